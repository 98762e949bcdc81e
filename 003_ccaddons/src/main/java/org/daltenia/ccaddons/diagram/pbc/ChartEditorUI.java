/*
 * Hosts a diagram editor page made of a library browser and a charting area that share one
 * ShapeRepository. prepare wires both to the repository and gives the chart a fallback area size.
 * It also installs a charting area listener that forwards every event to the optional outer
 * IListener, and after a shape is selected or created it also calls showActions on the shape's
 * page bean. It sets the view locale from the chosen language and offers de, en and nl as choices.
 * The constructor already calls prepare, so an outer caller may prepare the instance again with
 * its own chart and listener.
 */
package org.daltenia.ccaddons.diagram.pbc;

import java.awt.Font;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ChartLineInstance;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.ShapeRepository;
import org.daltenia.ccaddons.diagram.test.TestLibraryProvider;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.context.FacesContext;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass (expressionBase="#{d.ChartEditorUI}")
public class ChartEditorUI extends PageBeanComponent implements Serializable {
	
	// May be null; every forwarding callback checks it first.
	private IListener                                  m_listener;

	ShapeRepository m_repository;
	
	// Kept as a string and exposed by getter and setter for the page.
	String m_libraryBrowserWidth = "280";
	
	LibraryBrowserUI m_libraryBrowser = new LibraryBrowserUI();
		
	ChartingAreaUI m_chartingArea = new ChartingAreaUI();

	ChartingAreaActionController m_actionController;
	
	// Only the language part of the view locale varies; the country is always "DE".
	String m_language = "de";
	ValidValuesBinding  m_languageVVB = new ValidValuesBinding();
	
    // Prepares at once so the page has a chart and repository before any outer prepare call.
    public ChartEditorUI() {
		
		//******* this is a provider for test libraries (intended for diagram test with small example elements)
		ShapeRepository sl = new ShapeRepository(TestLibraryProvider.createTestLibary());
		// A fresh empty Chart with no listener, so events are handled locally but not forwarded.
		prepare(sl, new Chart(), null); //start with a new empty chart
		//******* this is a provider for test libraries
	}
	
	public String getRootExpressionUsedInPage() {
		return "#{d.ChartEditorUI}";
	}
	
	/**
	 * prepare empty or existing diagram to edit
	 * @param repository
	 * @param chart chart to edit - needs to be instantiated
	 * @param listener
	 */
	public void prepare(ShapeRepository repository, Chart chart, IListener listener) {
				
		m_repository = repository;
		m_listener = listener;
		
		// The browser gets an anonymous listener that overrides nothing.
		m_libraryBrowser.prepare(repository, new LibraryBrowserUI.IListener() {
				
		});
		
		// The caller's chart configuration is modified in place: a zero height or width becomes
		// 11111.
		if( chart.getConfig().getChartAreaHeight() == 0) {
			chart.getConfig().setChartAreaHeight(11111);
		}
		if( chart.getConfig().getChartAreaWidth() == 0) {
			chart.getConfig().setChartAreaWidth(11111);
		}
		
		m_chartingArea.prepare(repository, chart, new ChartingAreaUI.IListener() {

			@Override
			public void reactOnShapeSelected(ChartShapeInstance shapeInstance) {
				if(  m_listener != null ) {
					m_listener.reactOnShapeSelected(shapeInstance);
				}
				// The page bean is cast to ShapePageBeanUI; any other type throws
				// ClassCastException here.
				if(shapeInstance.getPageBean() != null) {
					((ShapePageBeanUI) shapeInstance.getPageBean()).showActions();
				}
			}

			@Override
			public void reactOnShapeExecuted(ChartShapeInstance shapeInstance) {
				if(  m_listener != null ) {
					m_listener.reactOnShapeExecuted(shapeInstance);
				}
			}

			@Override
			public void reactOnLineSelected(ChartLineInstance lineInstance) {
				if(  m_listener != null ) {
					m_listener.reactOnLineSelected(lineInstance);
				}
			}
			
			@Override
			public void reactOnLineCreated(ChartLineInstance lineInstance) {
				if(  m_listener != null ) {
					m_listener.reactOnLineCreated(lineInstance);
				}
			}
			
			@Override
			public void reactOnLineRemoved(ChartLineInstance lineInstance) {
				if(  m_listener != null ) {
					m_listener.reactOnLineRemoved(lineInstance);
				}
			}
			
			@Override
			public void reactOnShapeCreated(ChartShapeInstance shapeInstance) {
				if(  m_listener != null ) {
					m_listener.reactOnShapeCreated(shapeInstance);
				}
				
				if(shapeInstance.getPageBean() != null) {
					((ShapePageBeanUI) shapeInstance.getPageBean()).showActions();
				}
			}
			
			@Override
			public void reactOnShapeRemoved(ChartShapeInstance shapeInstance) {
				if(  m_listener != null ) {
					m_listener.reactOnShapeRemoved(shapeInstance);
				}
			}
			
			@Override
			public void reactOnDeSelected() {
				if(  m_listener != null ) {
					m_listener.reactOnDeSelected();
				}
			}
			
			@Override
			public void reactOnChartChanged(Chart oldChart, Chart newChart) {
				if(  m_listener != null ) {
					m_listener.reactOnChartChanged(oldChart, newChart);
				}				
			}

			@Override
			public void reactOnChartAction(ActionEvent event) {
				if(  m_listener != null ) {
					m_listener.reactOnChartAction();
				}				
			}

			@Override
			public void reactOnShapeLinesCreatedByPaste(List<ChartShapeInstance> shapeInstances,
					List<ChartLineInstance> lineInstances) {
				if(  m_listener != null ) {
					m_listener.reactOnShapeLinesCreatedByPaste(shapeInstances, lineInstances);
				}
			}

			@Override
			public void reactOnLineChanged(ChartLineInstance lineInstance) {
				if(  m_listener != null ) {
					m_listener.reactOnLineChanged(lineInstance);
				}
			}

			@Override
			public void reactOnShapeChanged(ChartShapeInstance shapeInstance, String lastBounds, String newBounds) {
				if(  m_listener != null ) {
					m_listener.reactOnShapeChanged(shapeInstance);
				}
				
			}
			
		});
		
		m_chartingArea.setShowCCPDPopupmenu(true);
		m_chartingArea.triggerScrollByDragDrop();
		m_chartingArea.setShowFooterForZooming(false);
		m_chartingArea.setOpenEditorOnExecute(false);
		m_chartingArea.toggleScrollByDragDrop();
		m_chartingArea.setExternLabelsBackground("#FFFFFF40"); //Transparenz für Hintergrundfarbe des Textes
		m_chartingArea.setSVGFont(new Font("Segoe UI", Font.PLAIN, 11));
		
		// Relies on FacesContext.getCurrentInstance() returning a context; without one, prepare
		// and thus the constructor fail here.
		FacesContext.getCurrentInstance().getViewRoot().setLocale(new Locale(m_language, "DE"));
		// Cleared first so repeated prepare calls do not duplicate the three choices.
		m_languageVVB.clear();
		m_languageVVB.addValidValue("de", "de");
		m_languageVVB.addValidValue("en", "en");
		m_languageVVB.addValidValue("nl", "nl");
	}
	
	// --------------------------------------------------------------------------------------------
	// Getters and setters
	
	public String getLibraryBrowserWidth() {
		return m_libraryBrowserWidth;
	}
	
	public void setLibraryBrowserWidth(String value) {
		m_libraryBrowserWidth = value;
	}
	
	public LibraryBrowserUI getLibraryBrowser() {
		return m_libraryBrowser;
	}
	
	public ChartingAreaUI getChartingArea() {
		return m_chartingArea;
	}
	
	// Returns the charting area's controller.
	public ChartingAreaActionController getActionController() {
		return m_chartingArea.getActionController();
	}
	
	// Applies the flag to both child components, while isEditable reads only the charting area.
	public void setEditable(boolean editable) {
		m_chartingArea.setEnabled(editable);
		m_libraryBrowser.setEditable(editable);
	}
	public boolean isEditable() {
		return m_chartingArea.isEnabled();
	}
	
	public String getLanguage() {
		return m_language;
	}
	
	// The value is not checked against the offered choices, and the locale changes immediately.
	public void setLanguage(String value) {
		m_language = value;
	
		FacesContext.getCurrentInstance().getViewRoot().setLocale(new Locale(m_language, "DE"));
	}
	
	public ValidValuesBinding getLanguageVVB() {
		return m_languageVVB;
	}
	
	// ============================================================================================
	// CONTROLLER for the methods needing to be implemented by the instantiator 

	public interface IListener {
		
		void reactOnShapeSelected(ChartShapeInstance shapeInstance);
		
		void reactOnShapeExecuted(ChartShapeInstance shapeInstance);
		
		void reactOnLineSelected(ChartLineInstance lineInstance);
		
		void reactOnLineCreated(ChartLineInstance lineInstance);
		
		void reactOnLineChanged(ChartLineInstance lineInstance);
		
		void reactOnLineRemoved(ChartLineInstance lineInstance);
		
		void reactOnShapeCreated(ChartShapeInstance shapeInstance);
		
		void reactOnShapeChanged(ChartShapeInstance shapeInstance);
		
		void reactOnShapeRemoved(ChartShapeInstance shapeInstance);
		
		void reactOnDeSelected();
		
		void reactOnChartChanged(Chart oldChart, Chart newChart);
		
		void reactOnChartAction();
		
		void reactOnShapeLinesCreatedByPaste(List<ChartShapeInstance> shapeInstances, List<ChartLineInstance> lineInstances);
	}
}
