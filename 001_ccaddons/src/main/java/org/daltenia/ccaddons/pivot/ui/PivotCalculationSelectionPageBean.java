/*
 * Backs a page for choosing a pivot figure's calculation type, post calculation and format mask,
 * keeping each choice in a field that getters and setters expose. Each action handler passes the
 * field's current value to an optional listener, so the listener sees whatever value was set
 * before that action runs. Enabled calculation types are stored as map keys and read through a map
 * view that answers true or false.
 */
package org.daltenia.ccaddons.pivot.ui;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pivot.PivotFigure;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageDispatchedPageBean;

/**
 * Pagebean for selecting the calculation type, post calculation and format mask of a pivot figure.
 */
@CCGenClass(expressionBase = "#{d.PivotCalculationSelectionPageBean}")
public class PivotCalculationSelectionPageBean extends WorkpageDispatchedPageBean implements Serializable {

	/**
	 * Callback for committed choices; each method gets the bean's field value at the moment the
	 * matching action runs.
	 */
	public static interface IListener {
		public void reactOnSelection(String selection);
		public void reactOnPostCalcChange(int postCalc);
		public void reactOnFormatmaskChange(String formatmask);
	}

	/**
	 * Shared by all instances; each of the six entries uses the same mask as both value and label.
	 */
	static ValidValuesBinding s_formatmaskValidValues = new ValidValuesBinding();
	
	static {
		s_formatmaskValidValues.addValidValue("###,##0.00","###,##0.00");
		s_formatmaskValidValues.addValidValue("###,##0.000","###,##0.000");
		s_formatmaskValidValues.addValidValue("\u20ac ###,##0.00","\u20ac ###,##0.00");
		s_formatmaskValidValues.addValidValue("\u20ac ###,##0.000","\u20ac ###,##0.000");
		s_formatmaskValidValues.addValidValue("$ ###,##0.00","$ ###,##0.00");
		s_formatmaskValidValues.addValidValue("$ ###,##0.000","$ ###,##0.000");
	}
	
	String m_calculationType;
	IListener m_listener;
	int m_postCalc = 0;
	ValidValuesBinding m_postCalcVVS = new ValidValuesBinding();
	String m_formatmask = null;

	/**
	 * Post calculations 0, 1 and 2 are offered under the string keys "0", "1" and "2", labelled by
	 * PivotFigure. A bean built only this way has no listener, no calculation type and no enabled
	 * types.
	 */
	public PivotCalculationSelectionPageBean(IWorkpageDispatcher workpageDispatcher) {
		super(workpageDispatcher);
		m_postCalcVVS.addValidValue("0", PivotFigure.findPostCalcText(0));
		m_postCalcVVS.addValidValue("1", PivotFigure.findPostCalcText(1));
		m_postCalcVVS.addValidValue("2", PivotFigure.findPostCalcText(2));
	}

	public PivotCalculationSelectionPageBean(IWorkpageDispatcher workpageDispatcher, String calculationType,
			List<String> enabledCalculationTypes, int postCalc, String formatmask, IListener listener) {
		this(workpageDispatcher);
		m_calculationType = calculationType;
		m_listener = listener;
		m_postCalc = postCalc;
		m_formatmask = formatmask;
		// m_enableds is already set here because field initialisers run before the constructor
		// body; a null list throws NullPointerException in this loop.
		for (String calculationType2 : enabledCalculationTypes) {
			m_enableds.put(calculationType2, true);
		}
	}
	
	/**
	 * Replaces the shared binding, so from then on every instance, existing or new, returns it
	 * from getFormatmaskValidValues.
	 */
	public static void initFormatmaskValidValues(ValidValuesBinding validValues)
	{
		s_formatmaskValidValues = validValues;
	}
	
	public ValidValuesBinding getFormatmaskValidValues() {
		return s_formatmaskValidValues;
	}

	public ValidValuesBinding getPostCalcVVS() {
		return m_postCalcVVS;
	}

	public String getCalculationType() {
		return m_calculationType;
	}

	public void setCalculationType(String value) {
		m_calculationType = value;
	}

	@Override
	public String getPageName() {
		return "/ccaddons/pivotcalculationselection.jsp";
	}

	@Override
	public String getRootExpressionUsedInPage() {
		return "#{d.PivotCalculationSelectionPageBean}";
	}

	public int getPostCalc() {
		return m_postCalc;
	}

	public void setPostCalc(int postCalc) {
		this.m_postCalc = postCalc;
	}

	public void setFormatmask(String value) {
		this.m_formatmask = value;
	}

	public String getFormatmask() {
		return this.m_formatmask;
	}

	Map<String, Boolean> m_enableds = new HashMap<String, Boolean>();

	/**
	 * Only get is overridden: it answers true for any key present in m_enableds, even one mapped
	 * to false, and false for an absent key, never null. The map's own entries stay empty.
	 */
	public class EnabledsMap extends HashMap<String, Boolean> {
		@Override
		public Boolean get(Object key) {
			Boolean result = m_enableds.get(key);
			if (result == null) {
				return false;
			} else {
				return true;
			}
		}
	}

	Map<String, Boolean> m_enabledsMap = new EnabledsMap();

	public Map<String, Boolean> getEnableds() {
		return m_enabledsMap;
	}

	@SuppressWarnings("unused")
	public void onPostCalcAction(ActionEvent event) {
		// Without a listener the action does nothing; the event argument is not read.
		if (m_listener != null) {
			m_listener.reactOnPostCalcChange(m_postCalc);
		}
	}

	@SuppressWarnings("unused")
	public void onFormatmaskAction(ActionEvent event) {
		if (m_listener != null) {
			m_listener.reactOnFormatmaskChange(m_formatmask);
		}
	}

	@SuppressWarnings("unused")
	public void onRbaction(ActionEvent event) {
		if (m_listener != null) {
			m_listener.reactOnSelection(m_calculationType);
		}
	}

}
