/*
 * A popup form that collects a new file name and reports it through the listener only after
 * checking it. prepare records the target directory, the store and the listener without reading
 * the store. The page writes the input through setFileName, and onOKAction rejects an empty name,
 * a name containing "..", or a name whose full path already exists, each time with a status bar
 * alert and without closing anything. Only a name that passes all three checks triggers reactOnOK,
 * after which the caller reads getFileName.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.streamstore.IStreamStore;
import org.daltenia.jsfserver.streamstore.IStreamStoreWithBinary;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.jsfserver.util.HttpSessionAccess;

/**
 * Asks the user for a file name that is not used yet and
 * does not contain "..".
 */
@CCGenClass(expressionBase="#{d.CCStreamStoreFileNameInput}")
	public class CCStreamStoreFileNameInput
	extends PageBeanComponent
	implements Serializable
	{
		//
		// listener interface
		//
		public static interface IListener
			{
			public void			reactOnOK		();
			public void			reactOnCancel	();
			}
	
	    //
		// members
		//
		private IStreamStore			m_stst;
		private IListener			    m_listener;
		String m_fileName;
		/**
		 * Target directory ending with "/", used as the prefix of the candidate path.
		 */
		String m_path; // /....../
		
	    public CCStreamStoreFileNameInput ()
			{
			// prepare for editor preview
			if (HttpSessionAccess.checkIfInLayoutEditorPreview())
				{
				prepare("/", StreamStore.getInstanceWithBinary(), null);
				}
			}
		
		@Override
		public String getRootExpressionUsedInPage()
			{
			return "#{d.CCStreamStoreFileNameInput}";
			}

		public void prepare( String path, IStreamStoreWithBinary stst, IListener listener )
			{
			m_stst = stst;
			m_path = path;
			m_listener = listener;
			
			}
	
		public String getFileName()
			{
			return m_fileName;
			}
		public void setFileName( String value )
			{
			m_fileName = value;
			}
		
		public void onCancelAction(ActionEvent event){
				if (m_listener != null)
					m_listener.reactOnCancel();
                	}

		public void onOKAction(ActionEvent event){
				// special care must be taken on the file name input itself

				if (m_fileName == null || m_fileName.length() == 0)
					{
					Statusbar.outputAlert("Please define a valid file name.");
					return;
					}
				
				// Any name with "..", such as "../x" or "a..b", is rejected.
				if (m_fileName.contains(".."))
					{
					Statusbar.outputAlert("File name must not contain \"..\". Please define a valid file name.");
					return;
					}
				
				// With m_path "/conf/" and the name "a.xml", the store is asked whether
				// "/conf/a.xml" exists.
				String filePath = m_path + m_fileName;
				boolean alreadyExists = m_stst.checkIfStreamExists(filePath, true);
				if (alreadyExists)
					{
					Statusbar.outputAlert("The name \"" + m_fileName + "\" is already used. Please define a different name.");
					return;
					}
				
				// check passed
				if (m_listener != null)
					m_listener.reactOnOK();
                	}
	}
