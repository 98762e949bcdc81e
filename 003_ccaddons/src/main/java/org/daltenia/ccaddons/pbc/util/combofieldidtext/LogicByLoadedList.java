package org.daltenia.ccaddons.pbc.util.combofieldidtext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.daltenia.ccaddons.pbc.CCComboFieldIdText.IIdTextObject;
import org.daltenia.ccaddons.pbc.CCComboFieldIdText.ILogic;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Abstract class that loads the data into a list and can sort the list. Second
 * time loading is not part of the functionality
 * 
 *
 */
public abstract class LogicByLoadedList implements ILogic {

	/**
	 * Kept in insertion order until one of the sort methods runs. findObjects may hand out this
	 * same list instance.
	 */
	List<IIdTextObject> m_objects = new ArrayList<>();

	public LogicByLoadedList() {

	}

	/**
	 * adds object to list
	 */
	public void addObject(String id, String text) {
		m_objects.add(new IdTextObject(id, text));
	}

	/**
	 * adds object to list. This object can be your internal bean - it has to
	 * support the IIdTextObject interface.
	 */
	public void addObject(IIdTextObject object) {
		m_objects.add(object);
	}

	/**
	 * clears the list
	 */
	public void clearObjects() {
		m_objects.clear();
	}

	/**
	 * sorts objects by text
	 */
	public void sortObjectsByText() {
		// Null texts compare as empty, so they sort first. compareTo is case-sensitive, so "Zebra"
		// sorts before "apple". Equal texts keep their relative order because Collections.sort is
		// stable.
		Collections.sort(m_objects, new Comparator<IIdTextObject>() {
			public int compare(IIdTextObject o1, IIdTextObject o2) {
				String s1 = o1.getText();
				String s2 = o2.getText();
				if (s1 == null) {
					s1 = "";
				}
				if (s2 == null)
					s2 = "";
				return s1.compareTo(s2);
			}
		});
	}

	/**
	 * sorts objects by id
	 */
	public void sortObjectsById() {
		// Same rules as the text sort, applied to ids.
		Collections.sort(m_objects, new Comparator<IIdTextObject>() {
			public int compare(IIdTextObject o1, IIdTextObject o2) {
				String s1 = o1.getId();
				String s2 = o2.getId();
				if (s1 == null) {
					s1 = "";
				}
				if (s2 == null)
					s2 = "";
				return s1.compareTo(s2);
			}
		});
	}

	@Override
	public IIdTextObject getIdTextObjectForId(String id) {
		// Linear scan. With duplicate ids, the first one added wins.
		for (IIdTextObject object : m_objects) {
			if (ValueManager.checkIfStringsAreEqual(id, object.getId())) {
				return object;
			}
		}
		return null;
	}

	@Override
	public List<IIdTextObject> findObjects(String searchString) {
		List<IIdTextObject> result = new ArrayList<IIdTextObject>();
		// A null search string becomes empty and matches every entry.
		if (searchString == null) {
			searchString = "";
		}
		// Matching is a case-insensitive substring test on the text only, so "ERM" finds
		// "Germany". Ids are never searched.
		searchString = searchString.toLowerCase();
		for (IIdTextObject object : m_objects) {
			String os = object.getText();
			if (os == null) {
				os = "";
			}
			os = os.toLowerCase();
			if (os.contains(searchString)) {
				result.add(object);
			}
		}
		if (result.size() > 0) {
			return result;
		}
		// When nothing matches, the complete list is returned instead of an empty one. It is the
		// internal list itself, so changes to it change this logic's data.
		return m_objects;
	}
}
