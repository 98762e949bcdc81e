package org.daltenia.ccaddons.dof;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.dof.util.DOFBeanListProperties;
import org.daltenia.ccaddons.dof.util.DOFBeanObjectProperties;

/**
 * DOF object type model class (POJO)
 * 
 */
@XmlRootElement
@DOFBeanObjectProperties(names = { "detailRendering" })
@DOFBeanListProperties(names = { "properties" })
public class DOFObjectType implements Serializable {

	/**
	 * Id of the object (should be unique)
	 */
	String m_id;

	/**
	 * Name of the object (labelling purpose)
	 */
	String m_name;

	/**
	 * Is a bean (i.e. the corresponding POJO is not using DOFObject as
	 * underlying object)
	 */
	boolean m_isBean = false;

	/**
	 * If we want to reference an existing object type from outside DOF the
	 * property "extReference" will be filled
	 */
	String m_extReference;

	/**
	 * Reference to ext order being used to sort list output
	 */
	String m_extReferenceOrder;

	/**
	 * Class name of the detail-ui being used when editing a DOF object instance of
	 * this type
	 */
	String m_classNameDetailUI;

	/**
	 * Class name of the list-ui being used when listing instances of this type
	 */
	String m_classNameListUI;

	/**
	 * Class name of the validator being used to validate the DOF object
	 * instances of this object type
	 */
	String m_classNameValidator;

	/**
	 * Class name of the persistor being used store and read the DOF object
	 * instances of this object type
	 */
	String m_classNamePersistor;

	/**
	 * Class name of the format helper being used 
	 */
	String m_classNameFormatHelper;

	/**
	 * Class name of the timezone provider being used
	 */
	String m_classNameTimeZoneProvider;

	/**
	 * Screen width using when editing instances of this object type
	 */
	int m_screenWidth = 500;

	/**
	 * Screen height using when editing instances of this object type
	 */
	int m_screenHeight = 600;

	/**
	 * If true, then the title bar of the browser (detail browser that opens the screen) 
	 * will have a vertical title text (object type name) appearing
	 */
	boolean m_renderVerticalTitleDetail = true;

	/**
	 * If true, then the title bar of the browser (list browser that opens the screen) 
	 * will have a vertical title text (object type name) appearing
	 */
	boolean m_renderVerticalTitleList = true;

	/**
	 * If this is true, the query will be executed automatically when the query
	 * screen is opened, so no need to hit the 'search' button first...
	 */
	boolean m_executeQueryAtStartup = true;

	/**
	 * If this is true, then the drag and drop mechanism can be used on the grid header to a) sequence the columns and/or b) turn visible columns to 
	 * invisible columns and/or turn invisible columns into visible columns
	 */
	boolean m_gridColumnDragDropEnabled = true;

	/**
	 * If this is true, then the last used list configuration will be kept
	 */
	boolean m_keepCurrentListConfiguration = false;

	/**
	 * If this is true, then the last used filter configuration will be kept
	 */
	boolean m_keepCurrentFilterConfiguration = false;

	/**
	 * The properties of an object type
	 */
	List<DOFPropertyType> m_properties = new ArrayList<DOFPropertyType>();

	// Never null by default, so callers can read the rendering without a check unless a setter
	// replaces it with null.
	DOFObjectTypeDetailRendering m_detailRendering = new DOFObjectTypeDetailRendering();

	// This map is not serialized. It is built lazily from m_properties on the first lookup and is
	// not rebuilt afterwards, so changes to the properties list made after that lookup are not
	// seen by the find methods.
	transient Map<String, DOFPropertyType> m_propertiesMap = null;

	/**
	 * Finding property type (throwing error if not found)
	 * 
	 * @param id
	 * @return
	 */
	public DOFPropertyType findPropertyType(String id) {
		return findPropertyType(id, true);
	}

	/**
	 * Finding property type
	 * 
	 * @param id
	 * @param withError
	 *            (if yes --> throwing error, if no --> returning null if not
	 *            found)
	 * @return
	 */
	public DOFPropertyType findPropertyType(String id, boolean withError) {
		if (m_propertiesMap == null) {
			m_propertiesMap = new HashMap<String, DOFPropertyType>();
			// When two properties share an id, the later one replaces the earlier, so lookups
			// return the last property with that id.
			for (DOFPropertyType pt : m_properties) {
				m_propertiesMap.put(pt.getId(), pt);
			}
		}
		DOFPropertyType result = m_propertiesMap.get(id);
		if (result == null && withError) {
			// This throws java.lang.Error, so catch blocks for Exception will not catch a missing
			// property.
			throw new Error("Property type " + id + " not found inf object type " + m_id);
		}
		return result;
	}

	public List<DOFPropertyType> findKeyPropertyTypes() {
		if (m_propertiesMap == null) {
			// builds the lookup map if not built yet
			findPropertyType(null, false);
		}
		List<DOFPropertyType> result = new ArrayList<DOFPropertyType>();
		// Only the map values are read, so with duplicate ids only the last property per id is
		// checked. HashMap order is arbitrary, which is why the result is sorted.
		for (DOFPropertyType pt : m_propertiesMap.values()) {
			if (pt.isKey()) {
				result.add(pt);
			}
		}
		// The key order comes from the compareTo of DOFPropertyType, not from the order of the
		// properties list.
		Collections.sort(result);
		return result;
	}

	/**
	 * Id of the object (should be unique)
	 */
	public String getId() {
		return m_id;
	}

	/**
	 * Id of the object (should be unique)
	 */
	public void setId(String id) {
		this.m_id = id;
	}

	/**
	 * Name of the object (labelling purpose)
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * Name of the object (labelling purpose)
	 */
	public void setName(String name) {
		this.m_name = name;
	}

	/**
	 * Is a bean (i.e. the corresponding POJO is not using DOFObject as
	 * underlying object)
	 */
	public boolean getIsBean() {
		return m_isBean;
	}

	/**
	 * Is a bean (i.e. the corresponding POJO is not using DOFObject as
	 * underlying object)
	 */
	public void setIsBean(boolean isBean) {
		this.m_isBean = isBean;
	}

	/**
	 * The properties of an object type
	 */
	public List<DOFPropertyType> getProperties() {
		// Returns the live list. Adding to it after the first findPropertyType call does not
		// update the lookup map.
		return m_properties;
	}

	/**
	 * The properties of an object type
	 */
	public void setProperties(List<DOFPropertyType> properties) {
		// Replacing the list leaves m_propertiesMap as it is, so an already built lookup map keeps
		// the old properties.
		this.m_properties = properties;
	}

	public DOFObjectTypeDetailRendering getDetailRendering() {
		return m_detailRendering;
	}

	public void setDetailRendering(DOFObjectTypeDetailRendering detailRendering) {
		m_detailRendering = detailRendering;
	}

	/**
	 * Screen width using when editing instances of this object type
	 */
	public int getScreenWidth() {
		// Defaults to 500.
		return m_screenWidth;
	}

	/**
	 * Screen width using when editing instances of this object type
	 */
	public void setScreenWidth(int screenWidth) {
		this.m_screenWidth = screenWidth;
	}

	/**
	 * Screen height using when editing instances of this object type
	 */
	public int getScreenHeight() {
		// Defaults to 600.
		return m_screenHeight;
	}

	/**
	 * Screen height using when editing instances of this object type
	 */
	public void setScreenHeight(int screenHeight) {
		this.m_screenHeight = screenHeight;
	}

	/**
	 * The class name of the validator being used to validate instances of this
	 * object type
	 */
	public String getClassNameValidator() {
		return m_classNameValidator;
	}

	/**
	 * The class name of the validator being used to validate instances of this
	 * object type
	 */
	public void setClassNameValidator(String classNameValidator) {
		this.m_classNameValidator = classNameValidator;
	}

	/**
	 * The class name of the persistor being used to persist instances of this
	 * object type
	 */
	public String getClassNamePersistor() {
		return m_classNamePersistor;
	}

	/**
	 * The class name of the persistor being used to persist instances of this
	 * object type
	 */
	public void setClassNamePersistor(String classNamePersistor) {
		this.m_classNamePersistor = classNamePersistor;
	}

	/**
	 * Class name of the detail-ui being used when editing a DOF object instance of
	 * this type
	 */
	public String getClassNameDetailUI() {
		return m_classNameDetailUI;
	}

	/**
	 * Class name of the detail-ui being used when editing a DOF object instance of
	 * this type
	 */
	public void setClassNameDetailUI(String classNameDetailUI) {
		this.m_classNameDetailUI = classNameDetailUI;
	}

	/**
	 * Class name of the list-ui being used when listing instances of this type
	 */
	public String getClassNameListUI() {
		return m_classNameListUI;
	}

	/**
	 * Class name of the list-ui being used when listing instances of this type
	 */
	public void setClassNameListUI(String classNameListUI) {
		this.m_classNameListUI = classNameListUI;
	}

	/**
	 * If we want to reference an existing object type from outside DOF the
	 * property "extReference" will be filled
	 */
	public String getExtReference() {
		return m_extReference;
	}

	/**
	 * If we want to reference an existing object type from outside DOF the
	 * property "extReference" will be filled
	 */
	public void setExtReference(String extReference) {
		this.m_extReference = extReference;
	}

	/**
	 * If true, then the title bar of the browser (detail browser that opens the screen) 
	 * will have a vertical title text (object type name) appearing
	 */
	public boolean getRenderVerticalTitleDetail() {
		// Defaults to true.
		return m_renderVerticalTitleDetail;
	}

	/**
	 * If true, then the title bar of the browser (detail browser that opens the screen) 
	 * will have a vertical title text (object type name) appearing
	 */
	public void setRenderVerticalTitleDetail(boolean renderVerticalTitle) {
		this.m_renderVerticalTitleDetail = renderVerticalTitle;
	}

	/**
	 * If true, then the title bar of the browser (list browser that opens the screen) 
	 * will have a vertical title text (object type name) appearing
	 */
	public boolean getRenderVerticalTitleList() {
		// Defaults to true.
		return m_renderVerticalTitleList;
	}

	/**
	 * If true, then the title bar of the browser (list browser that opens the screen) 
	 * will have a vertical title text (object type name) appearing
	 */
	public void setRenderVerticalTitleList(boolean renderVerticalTitleList) {
		this.m_renderVerticalTitleList = renderVerticalTitleList;
	}

	/**
	 * If this is true, the query will be executed automatically when the query
	 * screen is opened, so no need to hit the 'search' button first...
	 */
	public boolean getExecuteQueryAtStartup() {
		// Defaults to true.
		return m_executeQueryAtStartup;
	}

	/**
	 * If this is true, the query will be executed automatically when the query
	 * screen is opened, so no need to hit the 'search' button first...
	 */
	public void setExecuteQueryAtStartup(boolean executeQueryAtStartup) {
		this.m_executeQueryAtStartup = executeQueryAtStartup;
	}

	/**
	 * Class name of the format helper being used 
	 */
	public String getClassNameFormatHelper() {
		return m_classNameFormatHelper;
	}

	/**
	 * Class name of the format helper being used 
	 */
	public void setClassNameFormatHelper(String classNameFormatHelper) {
		this.m_classNameFormatHelper = classNameFormatHelper;
	}

	/**
	 * Reference to ext order being used to sort list output
	 */
	public String getExtReferenceOrder() {
		return m_extReferenceOrder;
	}

	/**
	 * Reference to ext order being used to sort list output
	 */
	public void setExtReferenceOrder(String extReferenceSort) {
		// The value passed as extReferenceSort is stored as the order reference.
		this.m_extReferenceOrder = extReferenceSort;
	}

	/**
	 * Class name of the timezone provider being used 
	 */
	public String getClassNameTimeZoneProvider() {
		return m_classNameTimeZoneProvider;
	}

	/**
	 * Class name of the timezone provider being used 
	 */
	public void setClassNameTimeZoneProvider(String classNameTimeZoneProvider) {
		this.m_classNameTimeZoneProvider = classNameTimeZoneProvider;
	}

	/**
	 * If this is true, then the drag and drop mechanism can be used to change the column layout
	 */
	public boolean getGridColumnDragDropEnabled() {
		// Defaults to true.
		return m_gridColumnDragDropEnabled;
	}

	/**
	 * If this is true, then the drag and drop mechanism can be used to change the column layout
	 */
	public void setGridColumnDragDropEnabled(boolean gridColumnDragDropEnabled) {
		this.m_gridColumnDragDropEnabled = gridColumnDragDropEnabled;
	}

	// Defaults to false, so the list configuration is not kept unless this is switched on.
	public boolean getKeepCurrentListConfiguration() {
		return m_keepCurrentListConfiguration;
	}

	public void setKeepCurrentListConfiguration(boolean keepCurrentListConfiguration) {
		this.m_keepCurrentListConfiguration = keepCurrentListConfiguration;
	}

	// Defaults to false, so the filter configuration is not kept unless this is switched on.
	public boolean getKeepCurrentFilterConfiguration() {
		return m_keepCurrentFilterConfiguration;
	}

	public void setKeepCurrentFilterConfiguration(boolean keepCurrentFilterConfiguration) {
		this.m_keepCurrentFilterConfiguration = keepCurrentFilterConfiguration;
	}

}
