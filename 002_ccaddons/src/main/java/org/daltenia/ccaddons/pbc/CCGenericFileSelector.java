/*
 * Lets a user browse the directory tree of an IGenericFileManager, collect files into a basket and
 * hand each one to a listener as a local temporary file. prepare stores the manager and listener
 * and builds the top tree node. Selecting a tree node fills the file grid, and executing a file
 * row moves that file into or out of the basket. onUploadAction then copies the basket files in a
 * background job that shows a progress popup. onRenderBeginAction compares the basket with the
 * configured limits and sets the flag that getEnabledUpload reads. openAsPopup puts all of this in
 * a modal popup that closes when the upload finishes or fails.
 */
package org.daltenia.ccaddons.pbc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.util.genericfile.GenericFileUtil;
import org.daltenia.ccaddons.pbc.util.genericfile.IGenericDirectoryInfo;
import org.daltenia.ccaddons.pbc.util.genericfile.IGenericFileInfo;
import org.daltenia.ccaddons.pbc.util.genericfile.IGenericFileManager;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeItem;
import org.daltenia.jsfserver.elements.util.DefaultModalPopupListener;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.file.FileManager;
import org.daltenia.util.valuemgmt.UniqueIdCreator;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass (expressionBase="#{d.CCGenericFileSelector}")
public class CCGenericFileSelector

	extends PageBeanComponent

	implements 

		Serializable
{		
	// Set in the constructor and ending with a slash, so writeInputStreamToFile can append a UUID
	// to it to get a unique temp file name.
	String 
		m_tempFileDir;

	private IListener
		m_listener;
	
	// Subdirectories are loaded lazily through readSubDirs, and i_subDirsRead ensures each node's
	// children are created only once, however often it is toggled.
	public class TreeNode extends FIXGRIDTreeItem implements Serializable
	{
		boolean
			i_subDirsRead = false;
		
		IGenericDirectoryInfo
			i_dir;
		
		public TreeNode (IGenericDirectoryInfo dir, FIXGRIDTreeItem parentNode)
		{
			super(parentNode);
			i_dir = dir;
			setText(dir.getName());
			setImage ("/org/daltenia/ccaddons/pbc/resources/stst_folder_16x16.svg");
		}
		
		public void onRowSelect()
		{
			selectDirectory(this);
		}
		
		public void onRowExecute()
		{
		}
		
		public void onToggle()
		{
			readSubDirs();
		}
		
		private void readSubDirs()
		{
			if (!i_subDirsRead)
			{
				i_subDirsRead = true;
				// readDirectory returns both files and directories, but only the directories are
				// used here; refreshFileGrid reads the same directory again for its files.
				List<IGenericDirectoryInfo> subDirs = m_gfm.readDirectory(i_dir.getAbsoluteName()).directories;
				GenericFileUtil.sortDirrectories(subDirs);
				for (IGenericDirectoryInfo subDir : subDirs)
				{
					TreeNode sub = new TreeNode (subDir, this);
					// Each child starts closed, so its own subdirectories are read only when the
					// user expands it.
					sub.setStatus(FIXGRIDTreeItem.STATUS_CLOSED);
				}
				// A directory without subdirectories is marked as an end node.
				if (subDirs.size() == 0)
				{
					this.setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
				}
			}
		}
	}
	
	public class FileGridItem extends FIXGRIDItem implements Serializable 
	{
		IGenericFileInfo
			i_file;
		
		private FileGridItem (IGenericFileInfo file)
		{
			i_file = file;
		}
		
		public IGenericFileInfo getFile()
		{
			return i_file;
		}
		
		public boolean getPartOfBasket()
		{
			return checkIfContainedInBasket(i_file);
		}

		public void onRowSelect()
		{
		}

		/**
		 * In multi-file mode this toggles the file's basket membership. In single-file mode it
		 * replaces the basket with this file and starts the upload at once; the null event is fine
		 * because onUploadAction never reads its argument.
		 */
		public void onRowExecute()
		{
			if (!getSingleFileOnly())
			{
				if (!getPartOfBasket())
				{
					addToBasket(i_file);
				}
				else
				{
					removeFromBasket(i_file);
				}
			}
			else
			{
				clearBasket();
				addToBasket(i_file);
				onUploadAction(null);
			}
		}
	}
	
	public class BasketItem extends FIXGRIDItem implements Serializable 
	{
		IGenericFileInfo
			i_file;
		
		private BasketItem (IGenericFileInfo file)
		{
			i_file = file;
		}
		
		public IGenericFileInfo getFile()
		{
			return i_file;
		}

		public void onRowSelect()
		{
		}

		public void onRowExecute()
		{
		}
		
		/**
		 * Removes this exact item object from the basket list.
		 */
		public void onRemoveItem (ActionEvent event)
		{
			m_basket.getItems().remove(this);
		}
	}
	
	// Returned by openAsPopup so the caller can reach both the popup and the selector, for example
	// to set limits before the user acts.
	public static class OpenPopupResult
	{
		ModalPopup
			i_popup;
		
		CCGenericFileSelector
			i_fileSelector;
		
		private OpenPopupResult (ModalPopup popup, CCGenericFileSelector fileSelector) 
		{
			i_popup = popup;
			i_fileSelector = fileSelector;
		}
		
		public CCGenericFileSelector getFileSelector ()
		{
			return i_fileSelector;
		}
		
		public ModalPopup getPopup ()
		{
			return i_popup;
		}
	}
 	
	FIXGRIDTreeBinding<TreeNode>
		m_tree = new FIXGRIDTreeBinding();
	
	IGenericFileManager
		m_gfm;
	
	FIXGRIDListBinding<FileGridItem>
		m_fileGrid = new FIXGRIDListBinding();
	
	FIXGRIDListBinding<BasketItem>
		m_basket = new FIXGRIDListBinding();
	
	// Compared with the newly selected node in selectDirectory so that selecting the same
	// directory again does not reload the file grid.
	TreeNode
		m_selectedTreeNode;
	
	// Assigned in onUploadAction before the background job starts; uploadFilesInOwnThread and
	// writeInputStreamToFile report protocol items and progress through it.
	CCAsynchronousJobProtocol
		m_protocol;
	
	boolean 
		m_singleFileOnly = false;
	
	// The three limits default to -1. onRenderBeginAction checks a limit only when it is greater
	// than zero, so zero or any negative value switches that check off.
	long
		m_maxTotalSize = -1;
	
	long
		m_maxSingleSize = -1;
	
	int
		m_maxNumberOfFiles = -1;
	
	Statusbar
		m_statusbar = new Statusbar ();
	
	boolean
		m_renderedStatusbar = false;
	
	boolean
		m_viewModeOnly = false;
	
	public CCGenericFileSelector ()
	{
		// FileManager is given the path of a file inside m_tempFileDir, so the directory that gets
		// ensured is m_tempFileDir itself.
		m_tempFileDir = HttpSessionAccess.getServletTempDirectory() + "ccgenericfileselector/";
		FileManager.ensureDirectoryForFileExists(m_tempFileDir + "test.test");
		if (HttpSessionAccess.checkIfInLayoutEditorPreview())
		{
		}
	}

	public String getRootExpressionUsedInPage()
	{
		return "#{d.CCGenericFileSelector}";
	}

	// Opens an 800 by 600 modal popup and wraps the caller's listener. Started and per-file events
	// pass straight through, while finished and error events also close the popup after notifying
	// the caller.
	public static OpenPopupResult openAsPopup (String title, final IPageBean caller, final IGenericFileManager gfm, final IListener listener)
	{
		final CCGenericFileSelector gfs = new CCGenericFileSelector ();
		final ModalPopup pop = caller.openModalPopup(gfs, title, 800, 600, new DefaultModalPopupListener(caller, gfs));
		
		IListener delegator = new IListener ()
		{
			public void onUploadStarted(int numberOfFiles, long totalSize)
			{
				listener.onUploadStarted(numberOfFiles, totalSize);
			}
			
			public void onUploadFinished ()
			{
				listener.onUploadFinished();
				caller.closePopup(gfs);
			}
			
			public void onUploadFile(String path, long size, File file)
			{
				listener.onUploadFile(path, size, file);
			}
			
			public void onUploadError(Throwable t)
			{
				listener.onUploadError(t);
				caller.closePopup(gfs);
			}
		};
		
		// Must run before the selector is used, because getTitle, the tree and the file grid all
		// read m_gfm.
		gfs.prepare (gfm, delegator);
		
		return new OpenPopupResult (pop, gfs);
	}

	// Creates the root node as already opened and reads its subdirectories immediately, so the
	// first tree level is visible without a toggle; the root is then selected in the tree.
	public void prepare (IGenericFileManager gfm, IListener listener)
	{
		m_gfm = gfm;
		m_listener = listener;
		
		TreeNode top = new TreeNode (m_gfm.getRootDirectory(), m_tree.getRootNode());
		top.setStatus(FIXGRIDTreeItem.STATUS_OPENED);
		top.readSubDirs();
		
		m_tree.selectItem(top);
	}
	
	public FIXGRIDTreeBinding<TreeNode> getTree()
	{
		return m_tree;
	}
	
	public FIXGRIDListBinding<FileGridItem> getFileGrid()
	{
		return m_fileGrid;
	}
	
	public FIXGRIDListBinding<BasketItem> getBasket()
	{
		return m_basket;
	}
	
	public Statusbar getStatusbar ()
	{
		return m_statusbar;
	}
	
	public boolean getRenderedStatusbar()
	{
		return m_renderedStatusbar;
	}
	
	public boolean getSingleFileOnly()
	{
		return m_singleFileOnly;
	}
	
	public void setSingleFileOnly (boolean singleFileOnly)
	{
		m_singleFileOnly = singleFileOnly;
	}
	
	public long getMaxTotalSize()
	{
		return m_maxTotalSize;
	}
	
	public void setMaxTotalSize (long maxTotalSize)
	{
		m_maxTotalSize = maxTotalSize;
	}
	
	public long getMaxSingleSize()
	{
		return m_maxSingleSize;
	}
	
	public void setMaxSingleSize (long maxSingleSize)
	{
		m_maxSingleSize = maxSingleSize;
	}
	
	public int getMaxNumberOfFiles()
	{
		return m_maxNumberOfFiles;
	}
	
	public void setMaxNumberOfFiles (int maxNumberOfFiles)
	{
		m_maxNumberOfFiles = maxNumberOfFiles;
	}
	
	public String getTitle()
	{
		return m_gfm.getRootDirectory().getAbsoluteName();
	}
	
	public boolean getEnabledClearBasket()
	{
		return m_basket.getItems().size() > 0;
	}
	
	public boolean getViewModeOnly()
	{
		return m_viewModeOnly;
	}
	
	public void setViewModeOnly(boolean value)
	{
		m_viewModeOnly = value;
	}
	
	public void onClearBasketAction (ActionEvent event)
	{
		m_basket.getItems().clear();
	}
	
	// The long operation runs uploadFilesInOwnThread. The finish operation empties the basket and
	// calls onUploadFinished, and the progress popup closes 2000 ms after it finishes.
	public void onUploadAction (ActionEvent event)
	{
		Runnable longOperation = new Runnable ()
		{
			public void run()
			{
				uploadFilesInOwnThread();
			}
		};
		Runnable finishOperation = new Runnable ()
		{
			public void run()
			{
				m_basket.getItems().clear();
				m_listener.onUploadFinished();
			}
		};
		CCAsynchronousJobProtocol.OpenPopupResult opr = CCAsynchronousJobProtocol.openAsBlockingPopup("File upload", this);
		m_protocol = opr.getProtocolBean();
		m_protocol.setFinishedClosePopup(true);
		m_protocol.setFinishedClosePopupDelay(2000);
		m_protocol.setWidthTitleColumn("0");
		m_protocol.setWithInfoPane(true);
		m_protocol.setInfoPaneImage("/org/daltenia/ccaddons/pbc/resources/upload_16x16.svg");
		CCAsynchronousJobProtocol.processLongOperation(m_protocol, longOperation, finishOperation);
	}
	
	// The flag is reset at the start of each call, so a basket that now fits every limit enables
	// uploading again. Several errors can be written in one pass, one for each oversized file.
	// Example: with a limit of 3 files and 4 files in the basket, "$1" in the message becomes 3.
	public void onRenderBeginAction (ActionEvent event)
	{
		m_renderedStatusbar = false;
		
		if (m_maxNumberOfFiles > 0 && m_basket.getItems().size() > m_maxNumberOfFiles)
		{
			String message = readLiteral("msgTooManyFilesSelected").replace("$1", "" + m_maxNumberOfFiles);
			m_statusbar.writeError(message);
			m_renderedStatusbar = true;
		}
		if (m_maxTotalSize > 0 && calculateTotalUploadSize() > m_maxTotalSize)
		{
			String message = readLiteral("msgTooMuchDataSelected").replace("$1", "" + m_maxTotalSize);
			m_statusbar.writeError(message);
			m_renderedStatusbar = true;			
		}
		if (m_maxSingleSize > 0)
		{
			for (BasketItem bi : m_basket.getItems())
			{
				if (bi.getFile().getSize() > m_maxSingleSize)
				{
					String message = 
							readLiteral("msgTooMuchDataSingelFile")
								.replace("$1", "" + m_maxSingleSize)
								.replace("$2", "" + bi.getFile().getAbsoluteName());
					m_statusbar.writeError(message);
					m_renderedStatusbar = true;							
				}
			}
		}
	}
	
	// Matches by absolute name rather than by object, so FileGridItems rebuilt by refreshFileGrid
	// still show whether their file is already in the basket.
	private boolean checkIfContainedInBasket(IGenericFileInfo file)
	{
		for (BasketItem bi : m_basket.getItems())
		{
			if (bi.i_file.getAbsoluteName().equals(file.getAbsoluteName()))
			{
				return true;
			}
		}
		return false;
	}
	
	private void selectDirectory (TreeNode node)
	{
		if (m_selectedTreeNode == node)
		{
			return;
		}
		m_selectedTreeNode = node;
		refreshFileGrid();
	}
	
	// The grid is cleared first, so when no node is selected it stays empty.
	private void refreshFileGrid()
	{
		m_fileGrid.getItems().clear();
		if (m_selectedTreeNode != null)
		{
			List<IGenericFileInfo> files = m_gfm.readDirectory(m_selectedTreeNode.i_dir.getAbsoluteName()).files;
			GenericFileUtil.sortFiles(files);
			for (IGenericFileInfo file : files)
			{
				m_fileGrid.getItems().add(new FileGridItem (file));						
			}
		}
	}
	
	public boolean getEnabledUpload()
	{
		if (m_basket.getItems().size() == 0)
		{
			return false;
		}
		if (m_renderedStatusbar)
		{
			return false;
		}
		return true;
	}

	// Removes only the first entry with a matching absolute name and returns right away, so the
	// loop never continues over a list it has just changed.
	public void removeFromBasket (IGenericFileInfo file)
	{
		for (BasketItem bi : m_basket.getItems())
		{
			if (bi.i_file.getAbsoluteName().equals(file.getAbsoluteName()))
			{
				m_basket.getItems().remove(bi);
				return;
			}
		}
	}

	public void clearBasket ()
	{
		m_basket.getItems().clear();
	}
	
	// Performs no duplicate check; FileGridItem.onRowExecute calls this only after getPartOfBasket
	// has returned false, or after clearing the basket.
	public void addToBasket (IGenericFileInfo file)
	{
		BasketItem bi = new BasketItem (file);
		m_basket.getItems().add(bi);
		m_basket.ensureItemToBeDisplayed(bi);				
	}
	
	// Does nothing when no listener is set. For each basket file it adds a protocol entry, copies
	// the manager's stream to a temp file, passes that file to onUploadFile and then deletes it,
	// so the listener must use the file during that call. Any throwable stops the loop and is
	// passed to onUploadError; files handed over before the failure are not revisited.
	private void uploadFilesInOwnThread()
	{
		if (m_listener != null)
		{
			try
			{
				long totalSize = calculateTotalUploadSize();
				long alreadyUploadedSize = 0;
				m_listener.onUploadStarted(m_basket.getItems().size(), totalSize);	
				
				for (BasketItem bi : m_basket.getItems())
				{
					IGenericFileInfo gfi = bi.getFile();
					
					String path = bi.getFile().getAbsoluteName();
					
					CCAsynchronousJobProtocol.ProtocolItem pi = new CCAsynchronousJobProtocol.ProtocolItem(
							gfi.getName(), 
							gfi.getAbsoluteName() + " (" + convertFileSize(gfi.getSize()) + ")", 
							null, 
							null);
					m_protocol.addProtocolItemFromAsynchronousProcessing(pi);

					InputStream is = m_gfm.readFile(path);
					
					File file = writeInputStreamToFile (gfi, is, totalSize, alreadyUploadedSize);
					// Advances by the file's declared size, not by the bytes actually copied, so
					// the progress of later files is based on declared sizes.
					alreadyUploadedSize += gfi.getSize();
					
					m_listener.onUploadFile(path, gfi.getSize(), file);	
					
					// The stream has already been closed in writeInputStreamToFile; any failure
					// from this second close is ignored.
					try
					{
						is.close();
					}
					catch (Throwable t)								
					{
					}
					
					FileManager.deleteFile(file.getAbsolutePath());
				}
			}
			catch (Throwable t)
			{
				m_listener.onUploadError(t);
			}
		}
	}
	
	private String convertFileSize (long size)
	{
		return ValueManager.convertObject2DisplayString(size, "int", null, null, false);
	}
	
	// Copies in 8192-byte chunks and updates progress after each one as (alreadyUploadedSize +
	// bytes read so far) * 100 / totalSize, rounded. Example: total 1000, 400 already uploaded,
	// 100 read of the current file gives 50.
	private File writeInputStreamToFile (IGenericFileInfo gfi, InputStream is, long totalSize, long alreadyUploadedSize)
	{
		String fileName = m_tempFileDir + UniqueIdCreator.createUUID();
		try
		{
			File file = new File (fileName);
			OutputStream os = new FileOutputStream (file);
			
			byte[]
			                                   buffer = new byte[8192];
			long 
				totalBytesRead = 0;
			
			int 
				bytesRead;
			while ((bytesRead = is.read(buffer)) != -1) 
			{
				totalBytesRead += bytesRead;

				int perc = Math.round(((float)alreadyUploadedSize + (float)totalBytesRead) * 100 / totalSize);
				
				m_protocol.setProgressValue(perc);
				
				os.write(buffer, 0, bytesRead);
			}
			
			is.close();
			
			os.flush();
			os.close();
			
			return file;

		}
		catch (Throwable t)
		{
			// Wraps any failure together with both the source name and the temp name; the catch in
			// uploadFilesInOwnThread turns it into onUploadError.
			throw new Error ("Problem reading input stream and writing to file: " + gfi.getAbsoluteName() + ", " + fileName, t);
		}
	}
	
	// Sums the declared sizes of the basket files, giving 0 for an empty basket.
	private long calculateTotalUploadSize ()
	{
		long result = 0;
		for (BasketItem bi: m_basket.getItems())
		{
			result += bi.i_file.getSize();
		}
		return result;
	}
	
	// uploadFilesInOwnThread calls onUploadStarted once, then onUploadFile once per file, and
	// onUploadError if something fails; onUploadFinished comes from the finish operation in
	// onUploadAction.
	public static interface IListener
	{
		public void onUploadStarted (int numberOfFiles, long totalSize);
		public void onUploadFile (String path, long size, File file);
		public void onUploadFinished ();
		public void onUploadError (Throwable t);
	}
}
