/*
 * Shows the folders and streams directly inside one stream store path as a grid, and offers
 * actions to open, create and remove files there. prepare stores the store, the path and the
 * listener, then fills the grid through refresh, which lists folders first and then streams, each
 * as a GridItem. Executing a folder row appends its name to the shared m_path and refills the
 * grid; executing a file row opens an editor popup, taken from the listener when it supplies one.
 * Creating, saving and removing a file report the current directory path to the listener through
 * reactOnFileUpdate. prepare has to run before any action, because refresh and the actions all
 * read m_stst.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.bufferedcontent.DefaultUploadContent;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.util.DefaultModalPopupListener;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.streamstore.IStreamStoreWithBinary;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.jsfserver.util.HttpSessionAccess;

/**
 * Used by CCStreamStoreExplorer.
 * Content of one stream store directory. And actions to manage.
 */
@CCGenClass(expressionBase="#{d.CCStreamStoreDirectoryExplorer}")
public class CCStreamStoreDirectoryExplorer 
	extends PageBeanComponent
	implements Serializable
	{
		
		//
		// listener interface
		//
		public static interface IListener
			{
			public void			reactOnPathExecuted (String path);
			public void			reactOnFileUpdate   (String path);
			public ICCStreamStoreStreamEditor
							    createStreamEditor	(String path);
			}
	
	    //
		// members
		//
		private IStreamStoreWithBinary	m_stst;
		private IListener			    m_listener;
		/**
		 * Names are appended directly to this path, so it must end with "/": "/conf/" + "a.xml"
		 * gives "/conf/a.xml".
		 */
		String m_path; // /....../
		
	    /**
	     * Each passClientFile call overwrites the outer component's current file name and content,
	     * so only the last file passed is kept.
	     */
	    public class MyUpload extends DefaultUploadContent
	    	{
    		public void beginPassing()
    			{}
    		public void passClientFile(String clientPath, byte[] content)
    			{
    			m_currentFileName = clientPath;
    			m_currentFileContent = content;
    			}
    		public void endPassing()
    			{}
	    	}
		
		/**
		 * One grid row; i_isFile chooses both the icon and whether executing the row navigates
		 * into a folder or opens a file.
		 */
		public class GridItem 
			extends FIXGRIDItem
			implements Serializable
			{
			boolean i_isFile;
			String i_fileName; // without path, just file name
			public GridItem (String fileName, boolean isFile)
				{
				i_isFile = isFile;
				i_fileName = fileName;
				}

			public String getFileName ()
				{
				return i_fileName;
				}
			public void setFileName (String value)
				{
				i_fileName = value;
				}
			
			public String getImage()
				{
				if (i_isFile)
					return "/org/daltenia/ccaddons/pbc/resources/stst_file_16x16.svg";
				else
					return "/org/daltenia/ccaddons/pbc/resources/stst_folder_16x16.svg";
				}
			
			public void onRowSelect()
				{
				}
			
			public void onRowExecute()
				{
				// With m_path "/conf/" and folder "sub", the path becomes "/conf/sub/" and the
				// grid is refilled before the listener hears of the new path.
				if (!i_isFile)
					{
					m_path = m_path + i_fileName + "/";
					refresh();
					if (m_listener != null)
						m_listener.reactOnPathExecuted(m_path);
					}
				else
					{
					openFile(i_fileName);
					}
				}
			}
		FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding<GridItem>();
		boolean m_enabled = true;
		String m_currentFileName;
		byte[] m_currentFileContent;
		
		/**
		 * Outside the layout editor preview the component stays unprepared until a caller invokes
		 * prepare.
		 */
		public CCStreamStoreDirectoryExplorer ()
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
			return "#{d.CCStreamStoreDirectoryExplorer}";
			}

		public void prepare( String path, IStreamStoreWithBinary stst, IListener listener )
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
		
		public void setEnabled( boolean enabled )
			{
			m_enabled = enabled;
			}
		
		public String getPath ()
			{
			return m_path;
			}
		public void setPath (String value)
			{
			m_path = value;
			}
		
		public FIXGRIDListBinding<GridItem> getGrid()
			{
			return m_grid;
			}
		
		/**
		 * Getter for the upload URL
		 */
		public String getUploadURL ()
			{
			return null;
			}

		/**
		 * The remove button shows only when the component is enabled and the selected row is a
		 * file, which matches remove, where folder rows throw an Error.
		 */
		public boolean getRenderedRemove(){
                		if(!m_enabled)
            		{
            			return false;
            		}
                		{
                			GridItem gi = m_grid.getSelectedItem();
                			return gi != null && gi.i_isFile;
                		}
                	}
				public void onRemoveAction(ActionEvent event){
      				GridItem fi = m_grid.getSelectedItem();
                		if(fi != null)
                			{
                			// The deletion runs only when the user confirms; the anonymous
                			// listener keeps the row that was selected when the button was
                			// pressed.
                			YESNOPopup.createInstance("Delete " + fi.getFileName(), "Do you really want to delete the selected file?", new YESNOPopup.IYesNoListener(){
                				public void reactOnYes()
                					{
                					remove(fi);
                					}
                				public void reactOnNo()
                					{}
                				});
                			}
                	}

		public void onNewFileAction(ActionEvent event){
			final CCStreamStoreFileNameInput ui = new CCStreamStoreFileNameInput();
			// reactOnOK arrives only after CCStreamStoreFileNameInput has accepted the name;
			// refresh then adds the new row before the popup closes.
			ui.prepare(m_path, m_stst, new CCStreamStoreFileNameInput.IListener()
				{
				@Override
				public void reactOnOK()
					{
					// createNewFile notifies the listener.
					createNewFile(ui.getFileName());
					refresh();
					closePopup(ui);
					}
				@Override
				public void reactOnCancel()
					{
					closePopup(ui);
					}
				});
			openModalPopup(ui, "Create new file in: " + m_path, 0, 0, new DefaultModalPopupListener(this, ui));
		}

		public void onUploadAction(ActionEvent event){
                	}

		/**
		 * The listener is told the directory path, not the removed file's path.
		 */
		private void remove (GridItem gi)
			{
			if (gi.i_isFile)
				{
				m_stst.removeStream(m_path + gi.getFileName(), true);
				refresh();
				if (m_listener != null)
					m_listener.reactOnFileUpdate(m_path);
				}
			else
				{
				throw new Error("Removal of directory is not possible.");
				}
			}
		
		/**
		 * The grid is rebuilt from scratch on each call, so rows whose streams have disappeared
		 * from the store are dropped.
		 */
		private void refresh ()
			{
			m_grid.getItems().clear();
			List<String> names = m_stst.getContainedFolders(m_path, false);
			for (String name : names)
				m_grid.getItems().add(new GridItem(name, false));
			names = m_stst.getContainedStreams(m_path, false);
			for (String name : names)
				m_grid.getItems().add(new GridItem(name, true));
			}
		
		private void createNewFile (String fileName)
			{
			String path = m_path + fileName;
			// Writing an empty UTF-8 string creates the stream; this method does not refresh the
			// grid, so callers such as onNewFileAction do it.
			m_stst.writeUTF8(path, "", true); 
			if (m_listener != null)
				m_listener.reactOnFileUpdate(m_path);
			}
		
		private void openFile (String fileName)
			{
			String path = m_path + fileName;
			final ICCStreamStoreStreamEditor editor = createEditor(path);
			
			editor.prepare(path, m_stst, new ICCStreamStoreStreamEditor.IListener()
				{
				@Override
				public void reactOnSave()
					{
					closePopup(editor);
					if (m_listener != null)
						m_listener.reactOnFileUpdate(m_path);
					}

				@Override
				public void reactOnCancel()
					{
					closePopup(editor);
					}
				});
			
			// The editor takes over this component's enabled state.
			editor.setEnabled(m_enabled);
			
			// The popup is titled with the full stream path and sized 800 by 640.
			openModalPopup(editor, path, 800, 640, new DefaultModalPopupListener(this, editor));
			}
		
		/**
		 * A listener may return null from createStreamEditor to fall back to the default
		 * CCStreamStoreStreamEditor.
		 */
		private ICCStreamStoreStreamEditor createEditor (String path)
			{
			ICCStreamStoreStreamEditor result = null;
			if (m_listener != null)
				result = m_listener.createStreamEditor(path);
			if (result == null)
				result = new CCStreamStoreStreamEditor();
			return result;
			}
	}
