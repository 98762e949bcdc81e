/*
 * Holds the value being edited and the listener that receives the outcome. prepare must be called
 * before OK or Cancel can reach a listener; without it both actions do nothing. OK reports
 * whatever value setValue last stored.
 */
package org.daltenia.ccaddons.pbc.propertyeditors;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass (expressionBase="#{d.EditorBorderPopup}")
public abstract class EditorPopupBase extends PageBeanComponent implements Serializable {

	//
	// LOCAL MEMBERS
	//
	private IListener m_listener;
	private String m_value;
	
	public void prepare ( String value, IListener listener ) {
		m_value = value;
		m_listener = listener;
	}
	
	public String getValue () { return m_value; }
	// The page writes edits here, and onOKAction hands on the value current at that moment.
	public void   setValue ( String value ) { m_value = value; }
	
	public void onCancelAction ( ActionEvent event ) {
		if ( m_listener != null )
			m_listener.reactOnCancel();
	}
	
	public void onOKAction ( ActionEvent event ) {
		if ( m_listener != null )
			m_listener.reactOnOK(m_value);
	}
	
	public interface IListener extends Serializable {
		public void reactOnOK ( String value );
		public void reactOnCancel ();
	}
}
