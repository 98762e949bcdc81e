/*
 * Displays one stream as UTF-8 text and writes the edited text back. prepare stores the store, the
 * path and the listener, and immediately reads the stream into m_contentAsString, which the page
 * binds through its getter and setter. onSaveAction writes the whole string back to the same path
 * before notifying the listener, and onCancelAction only notifies it. Closing the popup is left to
 * the listener.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.streamstore.IStreamStore;
import org.daltenia.jsfserver.streamstore.IStreamStoreWithBinary;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.jsfserver.util.HttpSessionAccess;

/**
 * Editor to display and update one stream from the stream store
 * in UTF8 format
 *
 */
@CCGenClass(expressionBase="#{d.CCStreamStoreStreamEditor}")
	public class CCStreamStoreStreamEditor
	extends PageBeanComponent
	implements Serializable,
	ICCStreamStoreStreamEditor
	{
		//
		// members
		//
		private IStreamStore			m_stst;
		private String					m_path;
		private ICCStreamStoreStreamEditor.IListener			    m_listener;
		
		private String					m_contentAsString;
		/**
		 * Only stored and returned here; CCStreamStoreDirectoryExplorer sets it from its own
		 * enabled state.
		 */
		private boolean                 m_enabled = true;
		
		public CCStreamStoreStreamEditor()
			{
			// prepare for editor preview
			if (HttpSessionAccess.checkIfInLayoutEditorPreview())
				{
				// In the preview, a fixed path is loaded from the store returned by
				// getInstanceWithBinary.
				prepare("/system.xml_template", StreamStore.getInstanceWithBinary(), null);
				}
			}

		
		@Override
		public String getRootExpressionUsedInPage()
			{
			return "#{d.CCStreamStoreStreamEditor}";
			}

		@Override
		public void prepare (String path, IStreamStoreWithBinary stst, ICCStreamStoreStreamEditor.IListener listener)
			{
			m_stst = stst;
			m_path = path;
			m_listener = listener;
			refresh();
			}
        
		public boolean isEnabled()
			{
			return m_enabled;
			}
		
		@Override
		public void setEnabled (boolean enabled)
			{
			m_enabled = enabled;
			}
		
		public String getContentAsString()
			{
			return m_contentAsString;
			}
		public void setContentAsString( String contentAsString )
			{
			m_contentAsString = contentAsString;
			}
        
		public void onCancelAction(ActionEvent event){
			if (m_listener != null)
				m_listener.reactOnCancel();
        	}
		public void onSaveAction(ActionEvent event){
			// The write comes before reactOnSave, so the listener, which in
			// CCStreamStoreDirectoryExplorer closes the popup and reports a file update, acts
			// after the content is stored.
			m_stst.writeUTF8(m_path, m_contentAsString, true);
			if (m_listener != null)
				m_listener.reactOnSave();
        	}
        
    	private void refresh ()
    		{
    		m_contentAsString = m_stst.readUTF8(m_path, true);
    		}
	}
