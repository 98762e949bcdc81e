/*
 * Page bean component showing one net element: prepare stores the element and an optional drop
 * listener, the getters supply its text and drag strings, and drops on its pane are forwarded to
 * the listener.
 */
package org.daltenia.ccaddons.pbc.palayout.view.dialogs;

import java.io.Serializable;

import javax.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.palayout.logic.net.NetElement;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Page bean component rendering a single net element.
 */
@CCGenClass (expressionBase="#{d.RendererStep}")
public class RendererStep 

  extends PageBeanComponent 

  implements Serializable {

	
	//===========================================================================
	//===========================================================================
	// helper classes
	//===========================================================================
	//===========================================================================
	
	/**
	 * Callback for drops onto the step.
	 */
	public static interface IListener extends Serializable {
		/**
		 * Receives only drop events, and only when a listener was given to prepare.
		 */
		void reactOnDrop(BaseActionEventDrop event);
	}
	

	//===========================================================================
	//===========================================================================
	// member variables
	//===========================================================================
	//===========================================================================
	
	private IListener m_listener;
	private NetElement m_element;
	
	//===========================================================================
	//===========================================================================
	// overridden processing
	//===========================================================================
	//===========================================================================
	
	@Override
	public String getRootExpressionUsedInPage() {
		return "#{d.RendererStep}";
	}
	
	// Must be called before any getter that reads the element, which is null until then; a null
	// listener disables drop handling.
	public void prepare(NetElement element, IListener listener) {
		m_element = element;
		m_listener = listener;
	}

	public NetElement getElement() {
		return m_element;
	}
	
	
	public String getText() {
		// String concatenation, so a null object yields the text null.
		return m_element.getObject() + "";
	}

	public void onPaneAction(ActionEvent event) {
		// Other action events are ignored.
		if (event instanceof BaseActionEventDrop && m_listener != null) {
			m_listener.reactOnDrop((BaseActionEventDrop) event);
		}
	}

	// Drag payload made of a direction prefix followed by the element uuid.
	public String getDragsendDown() {
		return "STEPDOWN:" + m_element.getUuid(); 
	}

	public String getDragsendUp() {
		return "STEPUP:" + m_element.getUuid(); 
	}
}
