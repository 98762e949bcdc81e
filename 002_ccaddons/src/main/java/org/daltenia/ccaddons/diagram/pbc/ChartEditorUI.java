/*
 * Page-bean component that combines a shape library browser with a charting area into one diagram
 * editor. prepare links both to the same ShapeRepository and registers a ChartingAreaUI listener
 * that passes each charting-area event on to this class's own listener when one is set. It then
 * fixes the charting-area display defaults, sets the JSF view locale from m_language and fills the
 * language choices. The no-argument constructor already runs prepare with a test library, an empty
 * Chart and no listener, so a current FacesContext must exist when the bean is created.
 */
package org.daltenia.ccaddons.diagram.pbc;

import java.awt.Font;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ChartLineInstance;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.ShapeRepository;
import org.daltenia.ccaddons.diagram.test.TestLibraryProvider;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass (expressionBase = "#{d.ChartEditorUI}")
public class ChartEditorUI 
	extends PageBeanComponent
	implements Serializable
{
	//
	// internal state
	//
		private IListener m_listener;

		ShapeRepository m_repository;
		
		String m_libraryBrowserWidth = "280";
		
		LibraryBrowserUI m_libraryBrowser 
			= new LibraryBrowserUI ();
		
		ChartingAreaUI m_chartingArea 
			= new ChartingAreaUI ();
		
		ChartingAreaActionController m_actionController;
		
		// Only the language part is set by the user; it is always combined with the fixed country
		// "DE" when the view locale is built.
		String m_language = "de";
		ValidValuesBinding m_languageVVB = new ValidValuesBinding();
	//
	// constructor
	//
		
	    //
	    // Default constructor prepares the editor with a test library.
	    //
		public ChartEditorUI()  {
			ShapeRepository sl = new ShapeRepository(TestLibraryProvider.createTestLibary());
			prepare(sl, new Chart(), null);
		}
		
		public String getRootExpressionUsedInPage ()
		{return "#{d.ChartEditorUI}";}
	
		// p_chart must have a non-null configuration, because its chart area size is read and may
		// be written in place. p_listener may be null, and every forwarding callback checks for
		// that.
		public void prepare (ShapeRepository p_repository, Chart p_chart, final IListener p_listener)
		{
			this.m_repository = p_repository;
			m_listener = p_listener;
			
			// The library browser gets a listener that overrides nothing, so none of its events
			// are passed on from here.
			m_libraryBrowser.prepare(p_repository, new LibraryBrowserUI.IListener() {
				
			});
			
			// undefined chart area sizes are replaced by a large default
			if (p_chart.getConfig().getChartAreaHeight() == 0) p_chart.getConfig().setChartAreaHeight(11111);
			// Only an exact 0 is replaced, here as for the height; negative values are kept
			// unchanged.
			if (p_chart.getConfig().getChartAreaWidth() == 0) p_chart.getConfig().setChartAreaWidth(11111);

			m_chartingArea.prepare(p_repository, p_chart, new ChartingAreaUI.IListener() {
				
				@Override
				public void reactOnShapeSelected(ChartShapeInstance p_shapeInstance) {
					if (m_listener != null)
						m_listener.reactOnShapeSelected(p_shapeInstance);
					// The listener is told first, and then the shape's page bean shows its
					// actions. Any non-null page bean must be a ShapePageBeanUI, otherwise the
					// cast throws ClassCastException.
					if (p_shapeInstance.getPageBean()!=null)
						((ShapePageBeanUI) p_shapeInstance.getPageBean()).showActions();		
				}

				@Override
				public void reactOnShapeExecuted(ChartShapeInstance p_shapeInstance) {
					if (m_listener != null)
						m_listener.reactOnShapeExecuted(p_shapeInstance);
				}

				@Override
				public void reactOnLineSelected(ChartLineInstance p_lineInstance) {
					if (m_listener != null)
						m_listener.reactOnLineSelected(p_lineInstance);
				}

				@Override
				public void reactOnLineCreated(ChartLineInstance p_lineInstance) {
					if (m_listener != null)
						m_listener.reactOnLineCreated(p_lineInstance);
				}
				
				@Override
				public void reactOnLineRemoved(ChartLineInstance p_lineInstance) {
					if (m_listener != null)
						m_listener.reactOnLineRemoved(p_lineInstance);
				}

				@Override
				public void reactOnShapeCreated(ChartShapeInstance p_shapeInstance) {
					if (m_listener != null)
						m_listener.reactOnShapeCreated(p_shapeInstance);
					if (p_shapeInstance.getPageBean()!=null)
						((ShapePageBeanUI) p_shapeInstance.getPageBean()).showActions();						
				}
				
				@Override
				public void reactOnShapeRemoved(ChartShapeInstance p_shapeInstance) {
					if (m_listener != null)
						m_listener.reactOnShapeRemoved(p_shapeInstance);
				}

				@Override
				public void reactOnDeSelected() {
					if (m_listener != null)
						m_listener.reactOnDeSelected();
				}
				
				@Override
				public void reactOnChartChanged(Chart p_oldChart, Chart p_newChart) {
					if (m_listener != null)
						m_listener.reactOnChartChanged(p_oldChart, p_newChart);
				}

				// IListener.reactOnChartAction takes no argument, so the ActionEvent is not passed
				// on.
				@Override
				public void reactOnChartAction(ActionEvent event) {
					if (m_listener != null)
						m_listener.reactOnChartAction();
				}

				public void reactOnShapeLinesCreatedByPaste(List<ChartShapeInstance> shapes, List<ChartLineInstance> lines)
				{
					if (m_listener != null)
					{
						m_listener.reactOnShapeLinesCreatedByPaste(shapes, lines);
					}
				}
				
				public void reactOnLineChanged (ChartLineInstance p_lineInstance){
					if (m_listener != null)
						m_listener.reactOnLineChanged(p_lineInstance);
				}
				// Only the shape instance is passed on; the old and new bounds strings go no
				// further than this method.
				@Override
				public void reactOnShapeChanged (ChartShapeInstance p_shapeInstance, String lastBounds, String newBounds){
					if (m_listener != null)
						m_listener.reactOnShapeChanged(p_shapeInstance);
				}
			});
			m_chartingArea.setShowCCPDPopupmenu(true);
		    m_chartingArea.triggerScrollByDragDrop();
			//PBC Defaults :
		    m_chartingArea.setShowFooterForZooming(false);
		    m_chartingArea.setOpenEditorOnExecute(false);
		    m_chartingArea.toggleScrollByDragDrop();
		    m_chartingArea.setExternLabelsBackground("#FFFFFF40");
		    m_chartingArea.setSVGFont(new Font("Segoe UI", Font.PLAIN, 11));
		    
		    // The country is always "DE", so "en" becomes en_DE. ShapeType.getLocalText compares
		    // only the language, so the country has no effect on shape labels.
		    FacesContext.getCurrentInstance().getViewRoot().setLocale(new Locale(m_language, "DE"));
		    m_languageVVB.addValidValue("de","de");
		    m_languageVVB.addValidValue("en","en");
		    m_languageVVB.addValidValue("nl","nl");
		}
	//
	// access
	//
		public String getLibraryBrowserWidth ()
		{return m_libraryBrowserWidth;}
		public void setLibraryBrowserWidth (String p_value)
		{m_libraryBrowserWidth = p_value;}
		
		public LibraryBrowserUI getLibraryBrowser()
		{return m_libraryBrowser;}
		public ChartingAreaUI getChartingArea ()
		{return m_chartingArea;}
		public ChartingAreaActionController getActionController ()
		{return m_chartingArea.getActionController();}
	//=======================================================================================================
	// action support
	//=======================================================================================================
		public void setEditable (boolean p_editable)
		{
			m_chartingArea.setEnabled(p_editable);
			m_libraryBrowser.setEditable(p_editable);
		}
		public boolean isEditable ()
		{
			return m_chartingArea.isEnabled();
		}
		
		// Receives the charting-area events passed on by prepare. Shape changes arrive without
		// bounds, and chart actions arrive without the ActionEvent.
		public interface IListener
		{
			public void reactOnShapeSelected (ChartShapeInstance p_shapeInstance)
			;			
			public void reactOnShapeExecuted (ChartShapeInstance p_shapeInstance)
			;
			public void reactOnLineSelected (ChartLineInstance p_lineInstance)
			;			
			public void reactOnLineCreated (ChartLineInstance p_lineInstance)
			;
			public void reactOnLineChanged (ChartLineInstance p_lineInstance)
			;
			public void reactOnLineRemoved (ChartLineInstance p_lineInstance)
			;
			public void reactOnShapeCreated (ChartShapeInstance p_shapeInstance)
			;
			public void reactOnShapeChanged (ChartShapeInstance p_shapeInstance)
			;
			public void reactOnShapeRemoved (ChartShapeInstance p_shapeInstance)
			;
			public void reactOnDeSelected ()
			;
			public void reactOnChartChanged(Chart p_oldChart, Chart p_newChart)
			;
			public void reactOnChartAction()
			;
			public void reactOnShapeLinesCreatedByPaste (List<ChartShapeInstance> p_shapes, List<ChartLineInstance> p_lines)
			;
		}
		
		public String getLanguage() 
		{
			return m_language;
		}
		
		// Changes the locale of the current view right away, so a current FacesContext is needed.
		// The country is again fixed to "DE".
		public void setLanguage(String value) 
		{
			m_language = value;
			FacesContext.getCurrentInstance().getViewRoot().setLocale(new Locale(m_language, "DE"));
		}
		
		public ValidValuesBinding getLanguageVVB() 
		{
			return m_languageVVB;
		}
}
