/*
 * Page-bean component that edits a ChartConfiguration on behalf of a caller. prepare must run
 * first: it stores the configuration and the optional listener and fills the grid-spacing choices.
 * The close and property-change actions are only passed on to the listener. getSize reports the
 * chart area dimensions in text form.
 */
package org.daltenia.ccaddons.diagram.pbc;

import javax.faces.event.ActionEvent;

import org.daltenia.ccaddons.diagram.ChartConfiguration;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass(expressionBase="#{d.ChartConfigurationEditorUI}")
public class ChartConfigurationEditorUI extends PageBeanComponent 
{
	/**
	 * Each value becomes a choice whose key and label are both its decimal text, for example 15
	 * becomes "15"/"15".
	 */
	private static final int[] SPACING_VALUES = new int[] { 2, 4, 5, 10, 15, 20, 25, 50, 100 };
	//
	// kernel
	//
		private IListener m_listener;
		
		ChartConfiguration m_configuration;
		
		ValidValuesBinding m_gridSpacingVVs = new ValidValuesBinding();
	
	//
	// construction
	//
		public interface IListener 
		{
			public void propertyChanged ()
			;
			public void reactOnClose ()
			; 
		}
		
		public ChartConfigurationEditorUI()
		{
		}
		
		/**
		 * Stores the references without copying them; the editor later works on the caller's
		 * configuration object itself.
		 */
		public void prepare (ChartConfiguration p_configuration, IListener p_listener)
		{
			m_listener = p_listener;
			m_configuration = p_configuration;
			
			initGridSpacingVVs();
		}
	
		public String getRootExpressionUsedInPage ()
		{return "#{d.ChartConfigurationEditorUI}";}
	
	//
	// access
	//
		public ChartConfiguration getChartConfiguration ()
		{return m_configuration;};
		
		public ValidValuesBinding getGridSpacingVVs ()
		{return m_gridSpacingVVs;}

	//=======================================================================================================
	// action support
	//=======================================================================================================
	public void onPropertyChangeAction (ActionEvent event)
	{
		// Without a listener the action is silently ignored; the component never changes anything
		// itself.
		if (m_listener != null)
		{
			m_listener.propertyChanged();
		}
	}

	public void onCloseAction(ActionEvent event)
	{
		if (m_listener != null )
		{
			m_listener.reactOnClose();
		}
	}
	
	//=======================================================================================================
	// overall size
	//=======================================================================================================
	public String getSize () {
		// Both dimensions must be positive. For example, width 800 and height 600 give "800x600",
		// while a 0 or negative value in either gives the relative fallback. Calling this before
		// prepare throws NullPointerException, since m_configuration is still null.
		if (m_configuration.getChartAreaHeight() > 0 && m_configuration.getChartAreaWidth() > 0) {
			return "" + m_configuration.getChartAreaWidth() + "x" + m_configuration.getChartAreaHeight();
		}
		return "100% x 100%";
	}

	//=======================================================================================================
	// value-valid-value bindings
	//=======================================================================================================
	private void initGridSpacingVVs ()
	{
		// The list is cleared first, so calling prepare again does not append the spacing values a
		// second time.
		m_gridSpacingVVs.clear();
		for (int i : SPACING_VALUES)
			m_gridSpacingVVs.addValidValue(String.valueOf(i), String.valueOf(i));
	}
}
