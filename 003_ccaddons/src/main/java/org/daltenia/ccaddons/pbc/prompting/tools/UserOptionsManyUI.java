/*
 * Multi-select dialog page bean for the prompt chat. prepare wraps each option in an
 * OptionsListItem whose selected flag the page binds through getOptionsList. onSelectAction
 * gathers the ids of the checked items and passes them to the listener, and cancel tells the
 * listener the user gave up.
 */
package org.daltenia.ccaddons.pbc.prompting.tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.daltenia.ccaddons.pbc.prompting.IPageBeanInPrompt;
import org.daltenia.ccaddons.pbc.util.combofieldidtext.IdTextObject;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Derive from class PageBeanComponent to get acces to automatically exposed API
 * for creating dialogs inside the prompting chat.
 */

@CCGenClass(expressionBase = "#{d.UserOptionsManyUI}")
public class UserOptionsManyUI extends PageBeanComponent implements IPageBeanInPrompt {

	String m_description;

	public String getDescription() {
		return m_description;
	}

	public void setDescription(String value) {
		m_description = value;
	}

	/**
	 * Inner class pairing one option with its check state, which starts as false.
	 */
	public class OptionsListItem implements Serializable {
		IdTextObject i_idto;
		boolean i_selected;

		public OptionsListItem(IdTextObject idto) {
			i_idto = idto;
		}

		public String getText() {
			return i_idto.getText();
		}

		public boolean getSelected() {
			return i_selected;
		}

		public void setSelected(boolean value) {
			i_selected = value;
		}
	}

	private IListener m_listener;

	public interface IListener extends Serializable {
		public void reactOnSelection(Collection<String> ids);

		public void reactOnCancel();
	}

	/**
	 * prepare appends to this list without clearing it, so a second prepare call adds options
	 * after the first ones.
	 */
	List<OptionsListItem> m_optionsList = new ArrayList<OptionsListItem>();

	public UserOptionsManyUI() {
	}

	public String getRootExpressionUsedInPage() {
		return "#{d.UserOptionsManyUI}";
	}

	public void prepare(String description, List<IdTextObject> options, IListener listener) {
		m_description = description;
		for (IdTextObject idto : options) {
			m_optionsList.add(new OptionsListItem(idto));
		}
		m_listener = listener;
	}

	public List<OptionsListItem> getOptionsList() {
		return m_optionsList;
	}

	public void onSelectAction(ActionEvent event) {

		// A set is used, so equal ids collapse into one. With ids equal to texts, two checked "A"
		// options give a single "A".
		Set<String> selectedIds = new HashSet<>();
		for (OptionsListItem item : m_optionsList) {
			if (item.getSelected()) {
				selectedIds.add(item.i_idto.getId());
			}
		}
		if (m_listener != null) {
			// The listener is called even when nothing is checked, receiving an empty set.
			m_listener.reactOnSelection(selectedIds);
		}
	}

	public void cancel() {
		if (m_listener != null) {
			m_listener.reactOnCancel();
		}
	}

	public boolean checkIfCancellingIsRequired() {
		// Returns true so the dialog's cancel path, which notifies the listener, is requested.
		return true;
	}

}
