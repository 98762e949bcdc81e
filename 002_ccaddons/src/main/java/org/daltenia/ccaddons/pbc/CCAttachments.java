/*
 * Keeps a server directory of attachment files and shows it as a grid that supports upload,
 * download and confirmed removal. prepare sets the directory and listener and fills the grid.
 * update rebuilds the grid from the directory after every addition, upload and removal. The
 * constructor registers the upload and download content objects with their managers, and only
 * close removes them again. While m_enabled is false, uploads and removals are ignored. A download
 * first records the chosen file and then fires a trigger, so the download content knows which file
 * to read.
 */
package org.daltenia.ccaddons.pbc;

import java.io.File;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.bufferedcontent.BufferedContentMgr;
import org.daltenia.jsfserver.bufferedcontent.DefaultBufferedContent;
import org.daltenia.jsfserver.bufferedcontent.DefaultUploadContent;
import org.daltenia.jsfserver.bufferedcontent.UploadContentMgr;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.file.FileManager;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase="#{d.CCAttachments}")
public class CCAttachments 
extends PageBeanComponent 
implements Serializable
{
	/**
	 * listener class for reaction on attachment changes
	 */
	public interface IListener
	{
		void reactOnAttachmentAdded (String fileName);
		
		void reactOnAttachmentRemoved (String fileName);
	}
	
	public class GridItem extends FIXGRIDItem implements Serializable
	{
		File i_file;
		
		public GridItem (File file)
		{
			this.i_file = file;
		}
		
		public String getFileName()
		{
			return this.i_file.getName();
		}
		
		public long getFileSize()
		{
			// Size in thousands of bytes, rounded up by adding one, so it is never zero: 0 bytes
			// gives 1, 2500 bytes gives 3, and exactly 1000 bytes gives 2.
			return this.i_file.length() / 1000 + 1;
		}
		
		public void onRemoveAction (ActionEvent event)
		{
			String title = getLit().get("remove_title");
			String text = getLit().get("remove_text");
		
			// The literal texts carry a "$0" placeholder that is replaced by the bare file name.
			title 	= title.replace("$0", i_file.getName());
			text 	= text.replace("$0", i_file.getName());
		
			YESNOPopup.createInstance(title, text, new YESNOPopup.IYesNoListener ()
			{
				public void reactOnYes ()
				{
					removeExecute();
				}
				
				public void reactOnNo ()
				{
					// nothing to be done
				}
			});
		}
		
		public void removeExecute ()
		{
			// The check is repeated here because the component may have been disabled while the
			// confirmation popup was open.
			if (!m_enabled)
				return;
			
			FileManager.deleteFile(i_file.getAbsolutePath());
			update();
			
			if (m_listener != null)
				m_listener.reactOnAttachmentRemoved(i_file.getAbsolutePath());
		}
		
		public void onDownloadAction (ActionEvent event)
		{
			// Must be set before the trigger fires, because getContent and getDownloadFileName
			// both read this field.
			m_currentDownloadFile = i_file;
			m_downloadTrigger.trigger();
		}
	}

	public class MyUploadContent
	extends DefaultUploadContent
	{
		public void beginPassing ()
		{
			
		}
		
		public void passClientFile (String fileName, byte[] content)
		{
			if (!m_enabled)
				return;
			
			// Only the part after the last '/' is kept, so the file is written directly into
			// m_dirName.
			fileName = ValueManager.encodeIntoValidFileName(fileName, false);
			int index = fileName.lastIndexOf('/');
			fileName = fileName.substring(index+1);
			
			String serverFileName = m_dirName + "/" + fileName;
			
			if (FileManager.checkIfFileExists(serverFileName))
			{
				// Appends a counter before the extension until the name is free: if report.pdf
				// exists, the file becomes report.1.pdf, then report.2.pdf; a name without a dot,
				// such as notes, becomes notes.1.
				int counter = 0;
				while (true)
				{
					counter ++;
					int indexDot = fileName.lastIndexOf('.');
					if (indexDot >= 0)
						serverFileName = m_dirName + "/" + fileName.substring(0, indexDot) + "." + counter + fileName.substring(indexDot);
					else
						serverFileName = m_dirName + "/" + fileName + "." + counter;
					if (!FileManager.checkIfFileExists(serverFileName))
						break;
				}
			}
			
			FileManager.writeFile(serverFileName, content, false);
			
			// Overwritten on each file, so onUploadAction reports only the most recently written
			// name to the listener.
			m_lastUploadedFileName = serverFileName;
		}
		
		public void endPassing ()
		{
			
		}

	}
	public class MyDownloadContent
	extends DefaultBufferedContent
	{
		public byte[] getContent ()
		{
			// Reads whichever file the latest onDownloadAction selected; it fails if no download
			// was started.
			return FileManager.readFile(m_currentDownloadFile.getAbsolutePath(), true);
		}
		
		public String getContentType()
		{
			return "application/octet-stream";
		}
	}
	
	String												m_dirName;
	
	private IListener									m_listener;
	
	FIXGRIDListBinding<GridItem>						m_grid						= new FIXGRIDListBinding<GridItem>();
	
	MyUploadContent										m_upload					= new MyUploadContent();
	
	MyDownloadContent									m_download					= new MyDownloadContent();
	
	File												m_currentDownloadFile;
	
	Trigger												m_downloadTrigger			= new Trigger();
	
	boolean												m_enabled					= true; 
	
	String												m_lastUploadedFileName		= null; 
	
	public CCAttachments()
	{
		// Both registrations last until close is called, so every instance should be closed.
		UploadContentMgr.add(m_upload);
		BufferedContentMgr.add(m_download);
	}
	
	public String getRootExpressionUsedInPage()
	{
		return "#{d.CCAttachments}";
	}

	public void prepare (String dirName, IListener listener) 
	{
		this.m_listener = listener;
		this.m_dirName = dirName;
		
		update();
	}
	
	public void initializePageBean(Map<String, String> initData)
	{
		super.initializePageBean(initData);
		
		if (initData.containsKey("enabled"))
		{
			// The flag changes only when an "enabled" entry is present; otherwise it keeps its
			// default of true.
			this.m_enabled = ValueManager.decodeBoolean(initData.get("enabled"), true);
		}
	}
	
	public boolean getEnabled()
	{
		return this.m_enabled;
	}
	
	public void setEnabled (boolean value)
	{
		this.m_enabled = value;
	}
	
	public FIXGRIDListBinding<GridItem> getGrid ()
	{
		return this.m_grid;
	}
	
	public Trigger getDownloadTrigger()
	{
		return this.m_downloadTrigger;
	}
	
	public String getUploadURL()
	{
		return this.m_upload.getURL();
	}
	
	public String getDownloadURL()
	{
		return this.m_download.getURL();
	}
	
	public String getDownloadFileName ()
	{
		// Depends on m_currentDownloadFile, which stays null until a download is requested.
		return "${temp}/" + m_currentDownloadFile.getName();
	}
	
	/**
	 * reads list of all attachments stored in dir
	 */
	public List<File> getAttachments()
	{
		return FileManager.getFilesOfDirectory(this.m_dirName);
	}


	/**
	 * adds a new external attachment to this component
	 * 
	 * @param fileName		filename of the attachment
	 * @param content		content (byte array)
	 */
	public void addAttachment (String fileName, byte[] content)
	{
		// Unlike an upload, this ignores m_enabled, keeps the given name without adding a counter,
		// and does not notify the listener.
		FileManager.writeFile(this.m_dirName  + "/" + fileName, content, true);
		
		update();
	}
	
	/**
	 * action taken on a just uploaded file; 
	 */
	public void onUploadAction (ActionEvent event)
	{
		update();
		if (m_listener != null)
			m_listener.reactOnAttachmentAdded(m_lastUploadedFileName);
	}
	
	
	public void close ()
	{
		UploadContentMgr.remove(m_upload);
		BufferedContentMgr.remove(m_download);
	}
	
	
	/******************************************************************************
	 * 
	 * INTERNAL METHODS
	 * 
	 ******************************************************************************/

	private void update()
	{
		// The grid is rebuilt from scratch each time. Sorting uses File's pathname order, so rows
		// keep a stable order between updates.
		this.m_grid.getItems().clear();
		
		List<File> files = FileManager.getFilesOfDirectory(this.m_dirName);
		Collections.sort(files);
		
		for (File file : files)
			this.m_grid.getItems().add (new GridItem (file));
	}
}
