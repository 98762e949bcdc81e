/*
 * Backs a page that edits a ChartConfiguration. prepare must run first: it stores the
 * configuration and an optional listener and refills the grid spacing choices. Page actions
 * forward property changes and close requests to the listener, and getSize formats the chart area
 * size for display.
 */
package org.daltenia.ccaddons.diagram.pbc;

import org.daltenia.ccaddons.diagram.ChartConfiguration;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass (expressionBase="#{d.ChartConfigurationEditorUI}")
public class ChartConfigurationEditorUI extends PageBeanComponent {

	// Each value becomes a choice whose key and label are both its decimal string.
	private static final int[] SPACING_VALUES           = new int[] {2, 4, 5, 10, 15, 20, 25, 50, 100};
	
	// May be null; both action handlers check it before calling.
	private IListener                                  m_listener;
	
	ChartConfiguration m_configuration;
	
	ValidValuesBinding m_gridSpacingVVs = new ValidValuesBinding();
	
	
	// getSize dereferences the configuration, so it needs this call first.
	public void prepare(ChartConfiguration configuration, IListener listener) {
		
		m_listener = listener;
		m_configuration = configuration;
		
		// initGridSpacingVVs clears before adding, so calling prepare again does not duplicate
		// choices.
		initGridSpacingVVs();
	}
	
	public String getRootExpressionUsedInPage() {
		return "#{d.ChartConfigurationEditorUI}";
	}
	
	// --------------------------------------------------------------------------------------------
	// Getters and setters
	
	public ChartConfiguration getChartConfiguration() {
		return m_configuration;
	}

	public ValidValuesBinding getGridSpacingVVs() {
		return m_gridSpacingVVs;
	}
	
	// --------------------------------------------------------------------------------------------
	// Action management
	
	public void onPropertyChangeAction(ActionEvent event) {
				
		if (m_listener != null) {
			m_listener.propertyChanged();
		}
	}
	
	public void onCloseAction(ActionEvent event) {
		
		if (m_listener != null) {
			m_listener.reactOnClose();
		}
	}
	
	// --------------------------------------------------------------------------------------------
	
	public String getSize() {
		
		// Example: width 800 and height 600 give "800x600"; if either is zero or negative the
		// fixed text below is shown.
		if( m_configuration.getChartAreaHeight() > 0 && m_configuration.getChartAreaWidth() > 0) {
			return "" + m_configuration.getChartAreaWidth() + "x" + m_configuration.getChartAreaHeight();
		} else {
			return "100% x 100%";
		}
	}
	
	// --------------------------------------------------------------------------------------------
	// Private methods
	
	private void initGridSpacingVVs() {

		m_gridSpacingVVs.clear();
		for (int value : SPACING_VALUES) {
			m_gridSpacingVVs.addValidValue(String.valueOf(value), String.valueOf(value));
		}
	}
	
	// ============================================================================================
	// CONTROLLER for the methods needing to be implemented by the instantiator of the editor UI

	public interface IListener {

		/**
		 * the editing of the configuration should be closed
		 */
		public void reactOnClose();
		
		/**
		 * a property of the configuration was changed - the instantiator can decide what to do now
		 */
		public void propertyChanged();

	}
}
