/*
 * Builds a grid-based workplace function tree from a hierarchy of WorkplaceFunctionTreeInfoNode
 * configuration objects, and starts workpages when its nodes are executed. prepare stores the root
 * configuration node and an optional listener, then loadFunctionTree walks the configuration
 * recursively and creates a FunctionNode under the grid's root item for each accepted node,
 * letting the listener filter and post-process them. Each FunctionNode wraps an optional
 * WorkpageStartInfo: nodes with start info can launch a workpage through the owning dispatcher,
 * while nodes without it act as folders that toggle open and closed. searchForText walks the built
 * tree and collects Hit objects for end nodes whose text, code or comment matches. The inner nodes
 * read the outer component's listener, owner, tree binding, default drop-receive string and
 * marking flag.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.resources.ResourceManager;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;
import org.daltenia.workplace.IWorkpage;
import org.daltenia.workplace.IWorkpageContainer;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.IWorkpageStartInfo;
import org.daltenia.workplace.WorkpageStartInfo;
import org.daltenia.workplace.WorkpageStarterFactory;
import org.daltenia.workplace.WorkplaceFunctionTreeInfoManager;
import org.daltenia.workplace.WorkplaceFunctionTreeInfoNode;
import org.daltenia.workplace.WorkplaceUtil;

/**
 * Component that provides the workplace function tree. The tree is built from a
 * hierarchy of WorkplaceFunctionTreeInfoNode objects; a listener can intercept
 * node rendering, node creation and node action events.
 * <p>
 * Tree node status values: 0 = opened, 1 = closed, 2 = end node.
 */
@CCGenClass(expressionBase = "#{d.CCWorkplaceFunctionTree}")
public class CCWorkplaceFunctionTree extends PageBeanComponent implements Serializable {
	/**
	 * Interface offering listener methods to get informed about tree loading,
	 * node creation and function node selection
	 *
	 */
	public static interface IListener {
		/**
		 * General preview of every node: if returns false, node is not rendered,
		 * also its sub nodes are not considered
		 *
		 * @param node
		 * @return true if the node is to be rendered
		 */
		public boolean checkIfToRenderNode(WorkplaceFunctionTreeInfoNode node);

		/**
		 * Called by workplace function tree when new aplication node created
		 * based on configuration node.
		 *
		 * @param configurationNode
		 * @param treeNode
		 */
		public void updateFunctionNodeAfterCreation(WorkplaceFunctionTreeInfoNode configurationNode, FunctionNode treeNode);

		/**
		 * Reacts on application node action event
		 *
		 * @param node
		 * @param event
		 */
		public void reacOnFunctionNodeActionEvent(FunctionNode node, ActionEvent event);
	}

	/**
	 * Listener implementation that renders every node and does nothing else.
	 *
	 */
	public class DefaultListener implements IListener {
		@Override
		public boolean checkIfToRenderNode(WorkplaceFunctionTreeInfoNode node) {
			// Accepting every node keeps each configuration node and its whole subtree in the
			// tree.
			return true;
		}

		@Override
		public void updateFunctionNodeAfterCreation(WorkplaceFunctionTreeInfoNode configurationNode, FunctionNode treeNode) {
		}

		@Override
		public void reacOnFunctionNodeActionEvent(FunctionNode node, ActionEvent event) {
		}
	}

	/**
	 * Dispatcher given to the constructor; loadContentPage uses its top owner to start workpages,
	 * and getFont uses its workpage container to find open workpages.
	 */
	IWorkpageDispatcher m_owner;

	/**
	 * Configuration root set by prepare; stays null until prepare has been called.
	 */
	WorkplaceFunctionTreeInfoNode m_rootNode;

	/**
	 * Optional listener set by prepare; every use in this class checks it for null first.
	 */
	IListener m_listener;

	/**
	 * One search result: the start info of a matching end node, the " > "-joined texts of its
	 * ancestors, whether the match came from an exact code comparison, and the path of tree nodes
	 * leading to it.
	 */
	public static class Hit {
		WorkpageStartInfo i_wpsi;
		String i_hierarchyText;
		boolean i_hitByCode;
		/**
		 * addHits replaces this stack with its own copy; the bottom holds the top-level node below
		 * the tree root, and the top holds the hit node itself.
		 */
		Stack<Object> i_references = new Stack<Object>();

		public WorkpageStartInfo getWpsi() {
			return i_wpsi;
		}

		public void setWpsi(WorkpageStartInfo wpsi) {
			this.i_wpsi = wpsi;
		}

		public String getHierarchyText() {
			return i_hierarchyText;
		}

		public void setHierarchyText(String text) {
			i_hierarchyText = text;
		}

		public boolean getHitByCode() {
			return i_hitByCode;
		}

		public void setHitByCode(boolean hitByCode) {
			i_hitByCode = hitByCode;
		}

		public Stack<Object> getReferences() {
			return i_references;
		}

	}

	/**
	 * Tree item that delegates most workpage properties to i_wpsi; when i_wpsi is null, the
	 * guarded getters return neutral defaults (null, false, -1, an empty map, or true for popup
	 * and close support) and the guarded setters do nothing.
	 */
	public class FunctionNode extends FIXGRIDTreeItem implements IWorkpageStartInfo, Serializable {

		/**
		 * Node-specific drag and drop strings; the getters append them after the generated or
		 * default value.
		 */
		String i_dropReceive;
		String i_dragSend;
		WorkpageStartInfo i_wpsi = null;
		/**
		 * Records the request in which this node last toggled, so onRowExecute and onToggle can
		 * tell whether a toggle already happened during the current request.
		 */
		String i_lastToggleRequestId = "inittini";
		String i_nodeTooltip = null;
		/**
		 * Explicit client name; when set, it takes precedence over every other source in
		 * getClientName.
		 */
		String i_clientName = null;

		/**
		 * Node without start info (used for roots and folders)
		 *
		 * @param parentNode
		 */
		public FunctionNode(FIXGRIDTreeItem parentNode) {
			// Folder constructor: there is no start info, so the node toggles on execute instead
			// of starting a workpage.
			super(parentNode);
		}

		public FunctionNode(FIXGRIDTreeItem parentNode, String page) {
			super(parentNode);
			i_wpsi = new WorkpageStartInfo();
			i_wpsi.setJspPage(page);
		}

		public FunctionNode(FIXGRIDTreeItem parentNode, WorkpageStartInfo wpsi) {
			super(parentNode);
			i_wpsi = wpsi;
			// setText is overridden below and writes the value back into wpsi as well, so the item
			// and the start info start out with the same text.
			setText(wpsi.getText());
		}

		@Override
		public void processTREENDOEAction(ActionEvent event) {
			// The listener runs after the superclass handling; any Throwable it throws is only
			// logged as a warning, so the event still completes.
			super.processTREENDOEAction(event);
			if (m_listener != null) {
				try {
					m_listener.reacOnFunctionNodeActionEvent(this, event);
				} catch (Throwable t) {
					CLog.L.log(CLog.LL_WAR, "Error returned from function node listener processing: " + this.getText(), t);
				}
			}
		}

		public int getSortIndex() {
			// Nodes without start info report -1.
			if (i_wpsi != null)
				return i_wpsi.getSortIndex();
			else
				return -1;
		}

		public void setClientName(String clientName) {
			i_clientName = clientName;
		}

		public void setDecorated(boolean value) {
			if (i_wpsi != null)
				i_wpsi.setDecorated(value);
		}

		public void setOpenMultipleInstances(boolean value) {
			if (i_wpsi != null)
				i_wpsi.setOpenMultipleInstances(value);
		}

		public String getWindowTitle() {
			if (i_wpsi != null)
				return i_wpsi.getWindowTitle();
			else
				return null;
		}

		public boolean isDecorated() {
			if (i_wpsi != null)
				return i_wpsi.isDecorated();
			else
				return false;
		}

		public boolean getOpenMultipleInstances() {
			if (i_wpsi != null)
				return i_wpsi.getOpenMultipleInstances();
			else
				return false;
		}

		public boolean getOpenAsPopupByDefault() {
			if (i_wpsi != null)
				return i_wpsi.getOpenAsPopupByDefault();
			else
				return false;
		}

		public String getJspPage() {
			if (i_wpsi != null)
				return i_wpsi.getJspPage();
			else
				return null;
		}

		public String getId() {
			if (i_wpsi != null)
				return i_wpsi.getId();
			else
				return null;
		}

		@Override
		public String getParam(String paramName) {
			if (i_wpsi != null)
				return i_wpsi.getParam(paramName);
			else
				return null;
		}

		public Map<String, String> getParamMap() {
			if (i_wpsi != null)
				return i_wpsi.getParamMap();
			else
				return new HashMap<String, String>();
		}

		public void setFunctionClassName(String functionClassName) {
			if (i_wpsi != null)
				i_wpsi.setFunctionClassName(functionClassName);
		}

		public String getFunctionClassName() {
			if (i_wpsi != null)
				return i_wpsi.getFunctionClassName();
			else
				return null;
		}

		/**
		 * Resolution order: explicit name, then the start info's client name, then a name built
		 * from the node's position in the grid rows; for example, index 3 gives
		 * "wp_functiontree_treenode_3".
		 */
		public String getClientName() {
			if (i_clientName != null) {
				return i_clientName;
			}
			if (i_wpsi != null && i_wpsi.getClientName() != null)
				return i_wpsi.getClientName();
			else {
				int index = m_ftree.getRows().indexOf(this);
				return "wp_functiontree_treenode_" + index;
			}
		}

		@Override
		public void onRowExecute() {
			// Nodes with start info launch their workpage through loadContentPage on every
			// execute, whether or not the node toggles.
			super.onRowExecute();
			if (i_wpsi != null)
				loadContentPage(i_wpsi);
			// toggle folder nodes unless already toggled within this request
			if (!i_lastToggleRequestId.equals(HttpSessionAccess.getCurrentRequestId())) {
				// Only folder nodes (no start info and not an end node) flip between opened and
				// closed; for example, an opened folder becomes closed.
				if (i_wpsi == null && getStatusInt() != FIXGRIDTreeItem.STATUS_ENDNODE) {
					if (getStatusInt() == FIXGRIDTreeItem.STATUS_OPENED)
						setStatus(FIXGRIDTreeItem.STATUS_CLOSED);
					else
						setStatus(FIXGRIDTreeItem.STATUS_OPENED);
				}
				// The request id is recorded even for nodes that did not flip, which blocks any
				// second flip through this method within the same request.
				i_lastToggleRequestId = HttpSessionAccess.getCurrentRequestId();
			}
		}

		@Override
		public void onToggle() {
			super.onToggle();
			// If the current request already recorded a toggle, for example from onRowExecute, the
			// status is flipped once more after the superclass handling; the request id is
			// recorded in either case.
			if (i_lastToggleRequestId.equals(HttpSessionAccess.getCurrentRequestId()) && getStatusInt() != FIXGRIDTreeItem.STATUS_ENDNODE) {
				if (getStatusInt() == FIXGRIDTreeItem.STATUS_OPENED)
					setStatus(FIXGRIDTreeItem.STATUS_CLOSED);
				else
					setStatus(FIXGRIDTreeItem.STATUS_OPENED);
			}
			i_lastToggleRequestId = HttpSessionAccess.getCurrentRequestId();
		}

		@Override
		public void onRowSelect() {
			super.onRowSelect();
		}

		/**
		 * Joins the encoded page info and the node's own drag value with ";"; for example, "X" and
		 * "grp" give "X;grp", and either part alone is returned unchanged.
		 */
		public String getDragSend() {
			String result = null;
			if (i_wpsi != null)
				result = WorkplaceUtil.encodePageInfo(i_wpsi);
			if (i_dragSend != null) {
				if (result != null) {
					result = result + ";" + i_dragSend;
				} else {
					result = i_dragSend;
				}
			}
			return result;
		}

		@Override
		public void setText(String value) {
			// Writing to both the item and the start info keeps getTextOriginal consistent
			// whichever source it reads.
			super.setText(value);
			if (i_wpsi != null)
				i_wpsi.setText(value);
		}

		@Override
		public void setImage(String value) {
			super.setImage(value);
			if (value != null) {
				// The image is copied into the start info only when the start info has no image
				// yet, so a configured image is kept there.
				if (i_wpsi != null && i_wpsi.getImage() == null) {
					i_wpsi.setImage(value);
				}
			}
		}

		public void setId(String value) {
			if (i_wpsi != null)
				i_wpsi.setId(value);
		}

		@Override
		public String getText() {
			// The stored text may be a resource key; ResourceManager resolves it for display,
			// while getTextOriginal returns it unresolved.
			String result = ResourceManager.findText(getTextOriginal());
			return result;
		}

		public String getTextOriginal() {
			String text = null;
			if (i_wpsi != null)
				text = i_wpsi.getText();
			else
				text = super.getText();
			return text;
		}

		@Override
		public String getImage() {
			String result = null;
			// The item's own image wins, and the start info's image is the fallback.
			result = super.getImage();
			if (result == null && i_wpsi != null)
				result = i_wpsi.getImage();
			return result;
		}

		public String getSelectorBgpaint() {
			if (i_wpsi != null)
				return i_wpsi.getSelectorBgpaint();
			else
				return null;
		}

		public void setSelectorBgpaint(String selectorBgpaint) {
			if (i_wpsi != null)
				i_wpsi.setSelectorBgpaint(selectorBgpaint);
		}

		public void setParam(String paramName, String paramValue) {
			if (i_wpsi != null)
				i_wpsi.setParam(paramName, paramValue);
		}

		public void removeParam(String paramName) {
			if (i_wpsi != null)
				i_wpsi.removeParam(paramName);
		}

		public void setJspPage(String jspPage) {
			if (i_wpsi != null)
				i_wpsi.setJspPage(jspPage);
		}

		public void setPopupSupported(boolean value) {
			if (i_wpsi != null)
				i_wpsi.setPopupSupported(value);
		}

		public void setCloseSupported(boolean value) {
			if (i_wpsi != null)
				i_wpsi.setCloseSupported(value);
		}

		public void setOpenAsPopupByDefault(boolean value) {
			if (i_wpsi != null)
				i_wpsi.setOpenAsPopupByDefault(value);
		}

		public void setSelectorTitle(String value) {
			if (i_wpsi != null)
				i_wpsi.setSelectorTitle(value);
		}

		public void setWindowTitle(String value) {
			if (i_wpsi != null)
				i_wpsi.setWindowTitle(value);
		}

		public void setDropReceive(String value) {
			i_dropReceive = value;
		}

		/**
		 * Puts the component-wide default first and appends the node's own value after ";"; for
		 * example, "A" and "B" give "A;B".
		 */
		public String getDropReceive() {
			String result = null;
			if (m_functionNodeDefaultDropReceive != null)
				result = m_functionNodeDefaultDropReceive;
			if (i_dropReceive != null) {
				if (result != null) {
					result = result + ";" + i_dropReceive;
				} else
					result = i_dropReceive;
			}
			return result;
		}

		public void setDragSend(String value) {
			i_dragSend = value;
		}

		public WorkpageStartInfo getWorkpageStartInfo() {
			return i_wpsi;
		}

		public void setStartSubWorkpageContainerId(String value) {
			if (i_wpsi != null)
				i_wpsi.setStartSubWorkpageContainerId(value);
		}

		public boolean getPopupSuppoted() {
			// Folders report popup and close support as true.
			if (i_wpsi != null)
				return i_wpsi.getPopupSuppoted();
			else
				return true;
		}

		public boolean getCloseSupported() {
			if (i_wpsi != null)
				return i_wpsi.getCloseSupported();
			else
				return true;
		}

		public String getStartSubWorkpageContainerId() {
			if (i_wpsi != null)
				return i_wpsi.getStartSubWorkpageContainerId();
			else
				return null;
		}

		public String getSelectorTitle() {
			if (i_wpsi != null)
				return i_wpsi.getSelectorTitle();
			else
				return null;
		}

		public void setPageBeanName(String pageBeanName) {
			if (i_wpsi != null)
				i_wpsi.setPageBeanName(pageBeanName);
		}

		public String getPageBeanName() {
			if (i_wpsi != null)
				return i_wpsi.getPageBeanName();
			else
				return null;
		}

		public void setNodeTooltip(String nodeTooltip) {
			i_nodeTooltip = nodeTooltip;
		}

		/**
		 * The tooltip source is, in order, the start info comment, then the node tooltip, then the
		 * display text; a non-empty code is then appended, so "Orders" with code ORD gives "Orders
		 * (ORD)".
		 */
		public String getTooltip() {
			String result = null;
			if (i_wpsi != null && i_wpsi.getComment() != null) {
				result = ResourceManager.findText(i_wpsi.getComment());
			} else if (i_nodeTooltip != null && i_nodeTooltip.length() > 0) {
				result = ResourceManager.findText(i_nodeTooltip);
			} else
				result = getText();
			if (i_wpsi != null && i_wpsi.getCode() != null && i_wpsi.getCode().length() > 0)
				result = result + " (" + i_wpsi.getCode() + ")";
			return result;
		}

		public boolean getExcludeFromSavePerspective() {
			if (i_wpsi != null)
				return i_wpsi.getExcludeFromSavePerspective();
			else
				return false;
		}

		public void setExcludeFromSavePerspective(boolean excludeFromSavePerspective) {
			i_wpsi.setExcludeFromSavePerspective(excludeFromSavePerspective);
		}

		public String getComment() {
			if (i_wpsi != null)
				return i_wpsi.getComment();
			else
				return null;
		}

		public void setComment(String comment) {
			i_wpsi.setComment(comment);
		}

		public String getCommentImage() {
			if (i_wpsi != null)
				return i_wpsi.getCommentImage();
			else
				return null;
		}

		public void setCommentImage(String commentImage) {
			i_wpsi.setCommentImage(commentImage);
		}

		public String getCode() {
			if (i_wpsi != null)
				return i_wpsi.getCode();
			else
				return null;
		}

		public void setCode(String code) {
			i_wpsi.setCode(code);
		}

		public String getAppReference1() {
			if (i_wpsi != null)
				return i_wpsi.getAppReference1();
			else
				return null;
		}

		public void setAppReference1(String appReference1) {
			i_wpsi.setAppReference1(appReference1);
		}

		public String getAppReference2() {
			if (i_wpsi != null)
				return i_wpsi.getAppReference2();
			else
				return null;
		}

		public void setAppReference2(String appReference2) {
			i_wpsi.setAppReference2(appReference2);
		}

		public String getAppReference3() {
			if (i_wpsi != null)
				return i_wpsi.getAppReference3();
			else
				return null;
		}

		public void setAppReference3(String appReference3) {
			i_wpsi.setAppReference3(appReference3);
		}

		public String getFont() {
			// Bold marking only applies when enabled and the owner's container holds a workpage
			// with this node's id; any lookup failure leaves the normal font.
			if (!m_withMarkingOpenedNodes)
				return null;
			if (getId() != null) {
				try {
					IWorkpage wp = m_owner.getWorkpageContainer().getWorkpageForId(getId());
					if (wp == null)
						return null;
					else
						return "weight:bold";
				} catch (Throwable e) {
					return null;
				}
			} else
				return null;
		}
	}

	String m_contentPage = "/eclntjsfserver/includes/empty.jsp";
	boolean m_withFunctions = true;
	/**
	 * Read by every FunctionNode in getFont; change it through setWithMarkingOpenedNodes so the
	 * grid setting follows.
	 */
	boolean m_withMarkingOpenedNodes = false;
	int m_category = 0;

	/** function tree */
	FIXGRIDTreeBinding<FunctionNode> m_ftree = new FIXGRIDTreeBinding(new FunctionNode(null));
	/**
	 * Prepended to every node's own drop-receive value in getDropReceive.
	 */
	String m_functionNodeDefaultDropReceive = null;
	String m_stylevariantGrid = "WP_FUNCTIONTREE";
	String m_stylevariantTreeNode = "WP_FUNCTIONTREE";

	public CCWorkplaceFunctionTree(IWorkpageDispatcher owner) {
		m_owner = owner;
	}

	public String getRootExpressionUsedInPage() {
		return "#{d.CCWorkplaceFunctionTree}";
	}

	/**
	 * Must run before the tree is shown: rootNode is dereferenced here, so it must not be null,
	 * while the listener may be null.
	 */
	public void prepare(WorkplaceFunctionTreeInfoNode rootNode, IListener listener) {
		m_rootNode = rootNode;
		m_listener = listener;
		// The grid root item gets the configuration root's text, and the configured sub nodes
		// become its children.
		getFtree().getRootNode().setText(m_rootNode.getText());
		loadFunctionTree(m_rootNode, getFtree().getRootNode());
	}

	public FIXGRIDTreeBinding<FunctionNode> getFtree() {
		return m_ftree;
	}

	public String getFunctionNodeDefaultDropReceive() {
		return m_functionNodeDefaultDropReceive;
	}

	public void setFunctionNodeDefaultDropReceive(String functionNodeDefaultDropReceive) {
		m_functionNodeDefaultDropReceive = functionNodeDefaultDropReceive;
	}

	public String getStylevariantGrid() {
		return m_stylevariantGrid;
	}

	public void setStylevariantGrid(String value) {
		m_stylevariantGrid = value;
	}

	public String getStylevariantTreeNode() {
		return m_stylevariantTreeNode;
	}

	public void setStylevariantTreeNode(String value) {
		m_stylevariantTreeNode = value;
	}

	/**
	 * Returns null when there is no owner; otherwise it returns the owner's workpage container,
	 * which loadContentPage passes on when starting a workpage.
	 */
	protected IWorkpageContainer getWorkpageContainer() {
		if (getOwningDispatcher() == null)
			return null;
		if (getOwningDispatcher() instanceof IWorkpageDispatcher) {
			return getOwningDispatcher().getWorkpageContainer();
		} else {
			throw new Error("This function tree is not ownede by an instance of IWorkpageDispatcher.");
		}
	}

	/**
	 * Appends results to the caller's list, starting from each top-level node; the root text, or
	 * an empty string if reading it fails, becomes the first hierarchy segment.
	 */
	public void searchForText(String searchText, List<Hit> hits) {
		List<FIXGRIDTreeItem> ftis = getFtree().getRootNode().getChildNodes();
		for (FIXGRIDTreeItem fti : ftis) {
			String rootText = "";
			try {
				rootText = getFtree().getRootNode().getText();
			} catch (Throwable e) {
			}
			addHits(searchText, (FunctionNode) fti, hits, rootText, new Stack<Object>(), false);
		}
	}

	public boolean getWithMarkingOpenedNodes() {
		return m_withMarkingOpenedNodes;
	}

	public void setWithMarkingOpenedNodes(boolean withMarkingOpenedNodes) {
		m_withMarkingOpenedNodes = withMarkingOpenedNodes;
		// Enabling marking turns off change-index support on the grid binding, and disabling
		// marking turns it back on.
		if (withMarkingOpenedNodes) {
			m_ftree.setChangeIndexIsSupported(false);
		} else {
			m_ftree.setChangeIndexIsSupported(true);
		}
	}

	/**
	 * Matching ignores case: text and comment match as substrings, while the code must match
	 * exactly. Once an ancestor matches, isHit passes down, so every end node below a matching
	 * folder becomes a hit. Only end nodes produce hits; other nodes keep recursing.
	 */
	private void addHits(String searchText, FunctionNode node, List<Hit> hits, String hierarchyText, Stack<Object> references, boolean isHit) {
		// Each call works on its own copy, so pushes made in one branch never show up in sibling
		// branches.
		Stack<Object> clonedReferences = new Stack<Object>();
		clonedReferences.addAll(references);
		clonedReferences.push(node);
		String nodeText = node.getText();
		boolean isHitByCode = false;
		if (ValueManager.toLowerCaseText(nodeText).contains(ValueManager.toLowerCaseText(searchText))) {
			isHit = true;
		}
		if (node.getWorkpageStartInfo() != null) {
			String code = node.getWorkpageStartInfo().getCode();
			if (code != null) {
				if (ValueManager.toLowerCaseText(code).equals(ValueManager.toLowerCaseText(searchText))) {
					isHit = true;
					// isHitByCode describes only this node and is not inherited by its children.
					isHitByCode = true;
				}
			}
			String comment = node.getWorkpageStartInfo().getComment();
			if (comment != null) {
				if (ValueManager.toLowerCaseText(comment).contains(ValueManager.toLowerCaseText(searchText))) {
					isHit = true;
				}
			}
		}
		// The hierarchy text of a hit excludes the hit node's own text; for example, root "Root"
		// and folder "Orders" give "Root > Orders".
		if (isHit && node.getStatusInt() == FIXGRIDTreeItem.STATUS_ENDNODE) {
			Hit hit = new Hit();
			hit.i_references = clonedReferences;
			hit.setHierarchyText(hierarchyText);
			hit.setWpsi(node.getWorkpageStartInfo());
			hit.setHitByCode(isHitByCode);
			hits.add(hit);
		} else {
			List<FIXGRIDTreeItem> subNodes = node.getChildNodes();
			for (FIXGRIDTreeItem subNode : subNodes) {
				String newHierarchyText = hierarchyText;
				// The separator is skipped while the prefix is empty, so an empty root text gives
				// just "Orders".
				if (newHierarchyText.length() > 0)
					newHierarchyText = newHierarchyText + " > ";
				newHierarchyText = newHierarchyText + nodeText;
				addHits(searchText, (FunctionNode) subNode, hits, newHierarchyText, clonedReferences, isHit);
			}
		}
	}

	protected IWorkpage loadContentPage(WorkpageStartInfo wpi) {
		// Starts the workpage for the dispatcher's top owner, placing it into this component's
		// workpage container.
		IWorkpage wp = WorkpageStarterFactory.getWorkpageStarter().startWorkpage((IWorkpageDispatcher) getOwningDispatcher().getTopOwner(), getWorkpageContainer(), wpi);
		return wp;
	}

	private IWorkpageDispatcher getOwningDispatcher() {
		return m_owner;
	}

	/**
	 * Mirrors the configuration under treeItem. A node with start info becomes an end node, and it
	 * becomes a folder instead when it also has sub nodes; a node without start info is always a
	 * folder. Nodes rejected by checkIfToRenderNode are skipped together with their whole subtree.
	 */
	private void loadFunctionTree(WorkplaceFunctionTreeInfoNode parentNode, FIXGRIDTreeItem treeItem) {
		if (parentNode == null)
			return;
		// An embedded tree reference replaces the given node, so the embedded tree's sub nodes are
		// attached directly under treeItem.
		if (parentNode.getEmbeddedTreeName() != null)
			parentNode = WorkplaceFunctionTreeInfoManager.loadFunctionTreeInfo(parentNode.getEmbeddedTreeName());
		List<WorkplaceFunctionTreeInfoNode> subNodes = parentNode.getSubNodes();
		for (WorkplaceFunctionTreeInfoNode subNode : subNodes) {
			boolean accept = checkIfToRenderNode(subNode);
			if (!accept)
				continue;
			WorkpageStartInfo wpsi = subNode.getWorkpageStartInfo();
			FunctionNode fn = null;
			if (wpsi != null) {
				fn = new FunctionNode(treeItem, wpsi);
				fn.setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
				fn.setText(subNode.getText());
				fn.setClientName(subNode.getNodeClientname());
				if (subNode.getNodeImage() != null)
					fn.setImage(subNode.getNodeImage());
				fn.setNodeTooltip(subNode.getNodeComment());
				if (m_listener != null)
					m_listener.updateFunctionNodeAfterCreation(subNode, fn);
			}
			// Folder handling covers nodes without start info, and also start-info nodes that have
			// children, whose end-node status is then overwritten by the folder status below.
			if (wpsi == null || subNode.getSubNodes().size() > 0) {
				boolean newFunctionNodeCreated = false;
				if (fn == null) {
					fn = new FunctionNode(treeItem);
					fn.setText(subNode.getText());
					fn.setClientName(subNode.getNodeClientname());
					if (subNode.getNodeImage() != null)
						fn.setImage(subNode.getNodeImage());
					fn.setNodeTooltip(subNode.getNodeComment());
					newFunctionNodeCreated = true;
				}
				// The initial folder state comes from the configuration.
				if (subNode.getFolderOpened())
					fn.setStatus(FIXGRIDTreeItem.STATUS_OPENED);
				else
					fn.setStatus(FIXGRIDTreeItem.STATUS_CLOSED);
				if (subNode.getEmbeddedTreeName() == null) {
					loadFunctionTree(subNode, fn);
				} else {
					// The embedded tree's contents become the children of this folder node.
					WorkplaceFunctionTreeInfoNode embeddedNode = WorkplaceFunctionTreeInfoManager.loadFunctionTreeInfo(subNode.getEmbeddedTreeName());
					loadFunctionTree(embeddedNode, fn);
				}
				// Folder nodes created here reach the listener only after their subtree has been
				// built, and each node is reported to the listener once.
				if (newFunctionNodeCreated && m_listener != null) {
					m_listener.updateFunctionNodeAfterCreation(subNode, fn);
				}
			}
		}
	}

	/**
	 * Protected hook that subclasses may override; by default it asks the listener and accepts the
	 * node when there is no listener.
	 */
	protected boolean checkIfToRenderNode(WorkplaceFunctionTreeInfoNode node) {
		if (m_listener != null) {
			return m_listener.checkIfToRenderNode(node);
		} else
			return true;
	}
}
