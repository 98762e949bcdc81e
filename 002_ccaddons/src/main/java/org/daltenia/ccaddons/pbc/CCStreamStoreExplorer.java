/*
 * Pairs a lazily built folder tree with a CCStreamStoreDirectoryExplorer that shows the content of
 * the chosen folder. prepare normalises the root path, rebuilds the tree with one root TreeNode
 * whose children are read at once, and points the directory view at the root. Each TreeNode reads
 * its subfolders from the store the first time it is selected or toggled, and executing a node
 * shows that folder in the directory view. selectDirectoryPath gives the directory view a listener
 * that hands editor creation to this component's listener, opens the matching tree node when the
 * view navigates, and refreshes nodes and notifies the outer listener when files change.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.streamstore.IStreamStoreWithBinary;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Tree representation of the folders of a stream store, together with
 * a directory view showing the content of the selected folder.
 * 
 * The appearance can be influenced by the parent using the listener.
 */
@CCGenClass(expressionBase="#{d.CCStreamStoreExplorer}")
	public class CCStreamStoreExplorer 
	extends PageBeanComponent
	implements Serializable
	{
		//
		// listener interface
		//
		public static interface IListener
			{
			public ICCStreamStoreStreamEditor	createStreamEditor 	(String fileName);
			public void 						reactOnFileUpdate	(String fileName);
			}
		
		//
		// content
		//	
		public class TreeNode
			extends FIXGRIDTreeItem
			implements Serializable
			{
			/**
			 * Full folder path ending with "/"; child paths are built as i_path + name + "/".
			 */
			String i_path;
			/**
			 * Makes readChildren query the store only once until refresh clears the flag.
			 */
			boolean i_readChildren = false;
			/**
			 * The node starts closed so it appears expandable before its children are read; its
			 * label is the last path segment.
			 */
			public TreeNode (String path, FIXGRIDTreeItem parentNode)
				{
				super(parentNode);
				i_path = path;
				setText(i_path);
				setStatus(FIXGRIDTreeItem.STATUS_CLOSED);
				setText(extractText(path));
				setImage("/org/daltenia/ccaddons/pbc/resources/stst_folder_16x16.svg");
				}
			/**
			 * "/conf/sub/" loses its trailing slash to give "/conf/sub"; the last "/" is at index
			 * 5, so the label is "sub". The root "/" is labelled "Stream store".
			 */
			private String extractText (String path)
				{
				if (path.equals("/"))
					return "Stream store";
				if (path.endsWith("/"))
					path = path.substring(0, path.length()-1);
				int index = path.lastIndexOf("/");
				return path.substring(index+1);
				}
			@Override
			public void onRowSelect()
				{
				// read children on first select
				readChildren();
				}
			@Override
			public void onRowExecute()
				{
				selectDirectoryPath(i_path);
				}
			@Override
			public void onToggle()
				{
				// toggle event is always also selection
				readChildren();
				}
			/**
			 * The popup menu command "REFRESH" re-reads this node's subfolders and shows the
			 * folder again in the directory view.
			 */
			public void processTREENDOEAction(ActionEvent event)
				{
				super.processTREENDOEAction(event);
				if (event instanceof BaseActionEventPopupMenuItem) 
					{
					BaseActionEventPopupMenuItem e = (BaseActionEventPopupMenuItem) event;
					if ("REFRESH".equals(e.getCommand()))
						{
						refresh();
						selectDirectoryPath(i_path);
						}
					}
				}
			private void readChildren ()
				{
				if (!i_readChildren)
					{
					// Old child nodes are removed first, so reading again does not duplicate them.
					removeAllChildNodes(true);
					List<String> childFolders = m_stst.getContainedFolders(i_path, false);
					for (String childFolder : childFolders)
						{
						new TreeNode(i_path + childFolder + "/", this);
						}
					i_readChildren = true;
					
					// dtermine status from children
					if (getChildNodes().size()==0)
						{
						setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
						}
					else
						{
						setStatus(FIXGRIDTreeItem.STATUS_CLOSED);
						}
					}
				}
			private void refresh ()
				{
				// Clearing the flag forces readChildren to query the store again.
				i_readChildren = false;
				readChildren();
				}
			
			/**
			 * Opens path by opening subnodes of the current node and opens the 
			 * sub node getting closer to path. Method returns the tree node with the
			 * path, so it can be marked as currently edited.
			 */
			private TreeNode openPath( String path )
				{
				// The prefix test prunes whole subtrees: "/conf/sub/" fails at once against
				// "/data/". Because paths end with "/", "/co/" is not a prefix of "/conf/sub/"
				// either.
				if (!path.startsWith(i_path))
					return null;
				if (path.equals(i_path))
					{
					// On an exact match, any other selection is dropped, this node is selected,
					// and the tree is made to display it.
					m_tree.deselectCurrentSelection();
					m_tree.selectItem(this);
					m_tree.ensureItemToBeDisplayed(this);
					return this;
					}
				
				i_path.indexOf("/", path.length());
				// Children are loaded and a closed node is opened before descending, so every
				// folder on the way to the target ends up expanded.
				readChildren();
				if (getStatusInt() == FIXGRIDTreeItem.STATUS_CLOSED)
					setStatus(FIXGRIDTreeItem.STATUS_OPENED);
				// The first child that finds the path ends the search; if none does, for example
				// when the folder is not in the tree, null is returned.
				for (Object node : getChildNodes())
					{
					TreeNode result = ((TreeNode)node).openPath (path);
					if (result != null)
						return result;
					}
				return null;
				}
			}
		
		//
		// members
		//	
		FIXGRIDTreeBinding<TreeNode>	m_tree = new FIXGRIDTreeBinding<TreeNode>();
		IStreamStoreWithBinary 			m_stst;
		/**
		 * Created once and reused; each selectDirectoryPath call prepares it again.
		 */
		CCStreamStoreDirectoryExplorer	m_directoryUI = new CCStreamStoreDirectoryExplorer();
		String							m_rootPath = "/";
		TreeNode						m_rootNode;
		private IListener				m_listener;
		boolean							m_enabled = true;
		
		public CCStreamStoreExplorer ()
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
			return "#{d.CCStreamStoreExplorer}";
			}
		/**
		 * Standard method to prepare the tool
		 */
		public void prepare( String rootPath, IStreamStoreWithBinary streamStore, IListener listener )
			{
			m_stst = streamStore;
			m_listener = listener;
			// Executed paths in reactOnPathExecuted go through the same ValueManager call, so
			// openPath compares paths of the same form.
			m_rootPath = ValueManager.encodeIntoValidWebResourcePath(rootPath, true);
			
			// set top node inital
			m_tree.getRootNode().removeAllChildNodes(true);
			m_rootNode = new TreeNode(m_rootPath, m_tree.getRootNode());
			// The root's children are read and the root is opened, so the first level shows at
			// once.
			m_rootNode.readChildren();
			m_rootNode.setStatus(FIXGRIDTreeItem.STATUS_OPENED);
			
			selectDirectoryPath(m_rootPath);
			}
		
		public boolean isEnabled()
			{
			return m_enabled;
			}
		public void setEnabled( boolean enabled )
			{
			m_enabled = enabled;
			// The enabled state also reaches the directory view, which hands it on to each editor
			// it opens.
			m_directoryUI.setEnabled(m_enabled);
			}
		
		public FIXGRIDTreeBinding<TreeNode> getTree()
			{
			return m_tree;
			}
		
		public CCStreamStoreDirectoryExplorer getDirectoryUI()
			{
			return m_directoryUI;
			}
	
		/**
		 * Needs prepare to have run first, since m_rootNode is set there; the root is reopened if
		 * refresh left it closed.
		 */
		public void refresh()
			{
			m_rootNode.refresh();
			if (m_rootNode.getStatusInt() == FIXGRIDTreeItem.STATUS_CLOSED)
				m_rootNode.toggleNode();
			}
		
		/**
		 * Each call replaces the directory view's store, path and listener, and refills its grid.
		 */
		public void selectDirectoryPath(String path)
			{
			m_directoryUI.prepare(path, m_stst, new CCStreamStoreDirectoryExplorer.IListener()
				{
				@Override
				public ICCStreamStoreStreamEditor createStreamEditor(String path)
					{
					ICCStreamStoreStreamEditor result = null;
					if (m_listener != null)
						result = m_listener.createStreamEditor(path);
					if (result == null)
						result = new CCStreamStoreStreamEditor();
					return result;
					}

				@Override
				public void reactOnPathExecuted(String path)
					{
					// open the tree node of the executed path
					path = ValueManager.encodeIntoValidWebResourcePath(path, true);
					// Keeps the tree in step when the user moves into a folder from the directory
					// grid.
					m_rootNode.openPath(path);
					}

				@Override
				public void reactOnFileUpdate(String path)
					{
					// file has been updated: show relevant node
					TreeNode node = m_rootNode.openPath(path);
					if (node != null)
						{
						node.refresh();
						if (node.getStatusInt() == FIXGRIDTreeItem.STATUS_CLOSED)
							node.toggleNode();
						}
					// notify listener about the update
					if (m_listener != null)
						m_listener.reactOnFileUpdate(path);
					}
				});
			}
	}
