package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.util.combofieldidtext.IdTextObject;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ISetIdAndClose;
import org.daltenia.jsfserver.defaultscreens.IdTextSelection;
import org.daltenia.jsfserver.elements.events.BaseActionEventFlush;
import org.daltenia.jsfserver.elements.events.BaseActionEventValidate;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Control that provides a combo field for id/text combination. The id and text
 * is logically hidden behind this control. The user can just give a search
 * string in the control and the control will show a popup with matching objects
 * to decide between. The list shows both the id-text information but the input
 * field will finally hold only the id and not any information. Furthermore, the
 * control behaves like a combo field from a behavioral point of view
 */
@CCGenClass(expressionBase="#{d.CCComboFieldIdText}") 
   
public class CCComboFieldIdText extends PageBeanComponent implements Serializable {

	/**
	 * Contract the application supplies: it holds the selected id, resolves an id to its text and
	 * returns the candidates for a search string.
	 */
	public static interface ILogic {
		String getId();

		void setId(String id);

		IIdTextObject getIdTextObjectForId(String id);

		List<IIdTextObject> findObjects(String searchString);
	}

	public static interface IIdTextObject {
		String getId();

		String getText();
	}

	ILogic m_logic;

	/**
	 * Placeholder used only by the no-argument constructor; it returns ten entries with ids "0" to
	 * "9" for any search string.
	 */
	class DummyLogic implements ILogic {
		String i_id;

		@Override
		public String getId() {
			return i_id;
		}

		@Override
		public void setId(String id) {
			i_id = id;
		}

		@Override
		public IIdTextObject getIdTextObjectForId(String id) {
			return new IdTextObject(id, "Text " + id);
		}

		@Override
		public List<IIdTextObject> findObjects(String searchString) {
			List<IIdTextObject> result = new ArrayList<>();
			for (int i = 0; i < 10; i++) {
				result.add(new IdTextObject("" + i, searchString + " text"));
			}
			return result;
		}

	}
	
	String m_width = "100";
	String m_controlText;
	String m_styleVariant = "default";
	boolean m_showIdInPopup = false;
	String m_labelText;
	boolean m_valid = true;
	/**
	 * Last resolved object, reused by findTextForId while its id matches, so repeated rendering
	 * does not ask the logic again for the same id.
	 */
	IIdTextObject m_bufferedIdTextObject = null;
	String m_idTextFormat = null; // used in combination with ${id} and ${text}
	String m_creationHint;

	public CCComboFieldIdText() {
		m_logic = new DummyLogic();
		CLog.L.log(CLog.LL_ERR, "This constructor must not be used in application scenarios!");
	}

	public CCComboFieldIdText(ILogic logic) {
		m_logic = logic;
	}

	// CCGEN: the editor relies on that method to determine the expression base to 
	// be used for the pagebean component
	public String getRootExpressionUsedInPage() {
		return "#{d.CCComboFieldIdText}";
	}

	@Override
	public void initializePageBean(Map<String, String> initData) {
		super.initializePageBean(initData);
		if (initData.containsKey("width"))
			m_width = initData.get("width");
		if (initData.containsKey("labeltext"))
			m_labelText = initData.get("labeltext");
		if (initData.containsKey("idtextformat"))
			m_idTextFormat = initData.get("idtextformat");
		if (initData.containsKey("showidinpopup"))
			m_showIdInPopup = ValueManager.decodeBoolean(initData.get("showidinpopup"), false);
		if (initData.containsKey("stylevariant"))
			m_styleVariant = initData.get("stylevariant");
		if (initData.containsKey("creationhint"))
			m_creationHint = initData.get("creationhint");
	}

	// CCBEGIN:FREECODE
	public ILogic getLogic() {
		return m_logic;
	}
	// CCEND

	public String getId() {
		return m_logic.getId();
	}

	public void setId(String id) {
		updateId(id);
	}

	public String getWidth() {
		return m_width;
	}

	public void setWidth(String value) {
		m_width = value;
	}

	public String getStyleVariant() {
		return m_styleVariant;
	}

	public void setStyleVariant(String value) {
		m_styleVariant = value;
	}
	
	public String getCreationHint() {
		return m_creationHint;
	}

	public void setCreationHint(String value) {
		m_creationHint = value;
	}
	/**
	 * The label text
	 */
	public String getLabelText() {
		return m_labelText;
	}

	public void setLabelText(String value) {
		m_labelText = value;
	}

	/**
	 * The value that does make sense to be displayed to the user - depending on
	 * what ID he chose. If filter string is provided this is the filter string
	 */
	public String getControlText() {
		// With an id set, the shown text is derived from it and the typed search string is
		// ignored; format "${id} - ${text}" with id "7" and text "Seven" yields "7 - Seven".
		if (m_logic.getId() != null) {
			String text = findTextForId(m_logic.getId());
			if (m_idTextFormat == null)
				return text;
			String result = m_idTextFormat.replace("${id}", m_logic.getId()).replace("${text}", text);
			return result;
		} else
			return m_controlText;
	}

	public void setControlText(String value) {
		// Skipped when the value equals what is already shown, so posting back the rendered text
		// keeps the selected id; any real edit becomes a search string and drops the id.
		if (ValueManager.checkIfStringsAreEqual(value, getControlText()))
			return;
		m_controlText = value;
		m_logic.setId(null);
	}

	/**
	 * Only a failed leave-field check paints the field as an error; null keeps the default
	 * background.
	 */
	public String getBgpaint() {
		if (m_valid)
			return null;
		return "error()";
	}

	/**
	 * Non-null only while the selection popup is open; reactOnSelectionClosed resets it.
	 */
	IdTextSelection m_idts;

	/**
	 * Only timer-triggered flushes open or refresh the popup; other flushes are ignored. Validate
	 * runs the leave-field check.
	 */
	public void onAction(ActionEvent event) {
		if (event instanceof BaseActionEventFlush) {
			BaseActionEventFlush e = (BaseActionEventFlush) event;
			if (e.getFlushWasTriggeredByTimer())
				processValueHelp();
		} else if (event instanceof BaseActionEventValueHelp) {
			processValueHelp();
		} else if (event instanceof BaseActionEventValidate) {
			processLeaveField();
		}
	}

	protected String findTextForId(String id) {
		if (m_bufferedIdTextObject != null && ValueManager.checkIfStringsAreEqual(id, m_bufferedIdTextObject.getId()))
			return m_bufferedIdTextObject.getText();
		m_bufferedIdTextObject = m_logic.getIdTextObjectForId(id);
		return m_bufferedIdTextObject.getText();
	}

	/**
	 * The popup is created on the first call; later calls only replace its lines, so repeated
	 * searches reuse one popup.
	 */
	private void processValueHelp() {
		List<IIdTextObject> obs = m_logic.findObjects(m_controlText);
		if (m_idts == null) {
			m_idts = IdTextSelection.createInstance();
			if (!m_showIdInPopup) {
				m_idts.setRenderIdColumn(false);
				m_idts.setSuppressHeadline(true);
			} else {
				m_idts.setRenderIdColumn(true);
				m_idts.setSuppressHeadline(true);
			}
			m_idts.setCallBack(new ISetIdAndClose() {
				@Override
				public void setId(String id) {
					updateId(id);

				}

				public void reactOnSelectionClosed() {
					m_idts = null;
				}

			});
			m_idts.getPopup().setSkipBlockingOnClose(true);
			m_idts.getPopup().setCloseonclickoutsideIgnoreOpener(true);
		}
		m_idts.clear();
		for (IIdTextObject ob : obs) {
			m_idts.addLine(ob.getId(), ob.getText());
		}
	}

	/**
	 * Choosing an id discards the search string and clears the error state, so getControlText
	 * shows the id's text again.
	 */
	private void updateId(String id) {
		m_logic.setId(id);
		m_controlText = null;
		m_valid = true;
	}

	/**
	 * The field stays invalid unless the search string is blank or matches exactly one object.
	 * With zero or several matches the id stays null and the field is painted as an error.
	 */
	private void processLeaveField() {
		m_valid = false;
		if (m_controlText != null && m_controlText.trim().length() > 0) {
			List<IIdTextObject> obs = m_logic.findObjects(m_controlText);
			if (obs.size() == 1) {
				IIdTextObject ob = obs.get(0);
				updateId(ob.getId());
				m_valid = true;
			}
		} else
			m_valid = true;
	}

}
