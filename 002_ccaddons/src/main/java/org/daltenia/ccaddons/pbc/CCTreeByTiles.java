package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.componentnodes.COLDISTANCENode;
import org.daltenia.jsfserver.elements.componentnodes.COLLINENode;
import org.daltenia.jsfserver.elements.componentnodes.PAGEBEANCOMPONENTNode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWDISTANCENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWLINENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeItem;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.StyleManager;
import org.daltenia.util.valuemgmt.PojoManager;

/**
 * Renders a treeitem using CCTreeByTilesTile pagebean components to render the individual nodes.
 */
@CCGenClass(expressionBase = "#{d.CCTreeByTiles}")
public class CCTreeByTiles extends PageBeanComponent implements Serializable {

	/**
	 * Listener providing the tile components for the tree nodes.
	 */
	public static interface IListener extends Serializable {

		/**
		 * Pagebean component that shall be rendered for tree node.
		 */
		public CCTreeByTilesTile createTileComponentForRootNode(FIXGRIDTreeItem treeitem);

		public CCTreeByTilesTile createTileComponent(FIXGRIDTreeItem treeitem);

	}

	/**
	 * Default implementation of listener.
	 */
	public static class DefaultListener implements IListener {

		@Override
		public CCTreeByTilesTile createTileComponent(FIXGRIDTreeItem treeitem) {
			return new CCTreeByTilesTile();
		}

		@Override
		public CCTreeByTilesTile createTileComponentForRootNode(FIXGRIDTreeItem treeitem) {
			return new CCTreeByTilesTile();
		}

	}

	/**
	 * page bean used in the pagebean component rendered to render the tree node tile
	 */
	public static interface ICCTreeByTilesTile extends IPageBean {
		public void prepare(FIXGRIDTreeItem treeitem, ICCTreeByTilesTile.IListener listener);

		public FIXGRIDTreeItem getNode();

		public void setBackgroundFolderNode(String value);

		public void setBackgroundEndNode(String value);

		public void setForeground(String value);

		public void setBorder(String value);

		public void setStyleVariant(String value);

		interface IListener extends Serializable {

			public void reactOnClicked();
		}
	}

	/** currently transfered listener */
	private IListener m_listener;

	/**
	 * dynamic content used on top of tree (holding active node)
	 */
	DYNAMICCONTENTBinding m_dynamicTopContent = new DYNAMICCONTENTBinding();

	/**
	 * dynamic content used below top component
	 */
	DYNAMICCONTENTBinding m_dynamicContent = new DYNAMICCONTENTBinding();

	/**
	 * tree which is rendered
	 */
	FIXGRIDTreeBinding<?> m_tree;

	/**
	 * animation trigger triggered as soon as top node is changed
	 */
	Trigger m_animationTriggerTop = new Trigger();

	String m_animationTypeTop;

	/**
	 * animation trigger triggered as soon as all other nodes are changed (all nodes except top)
	 */
	Trigger m_animationTrigger = new Trigger();

	String m_animationType;

	/**
	 * Flag to remember that it is required to render the tree again.
	 */
	boolean m_renderDirty = true;

	/**
	 * only used at rendering time: last top node COLLINE, last top node ROWLINE, first body left line, last body
	 * right line
	 */
	COLLINENode m_renderingLastTopNodeCOLLINE = null;

	ROWLINENode m_renderingLastTopNodeROWLINE = null;

	PANENode m_renderingFirstBodyLeftROWLINE = null;

	PANENode m_renderingLastBodyRightROWLINE = null;

	/**
	 * with of vertical tree line
	 */
	int m_treeLineWidth = 10;

	/**
	 * height of horizontal tree line
	 */
	int m_treeLineHeight = 10;

	/**
	 * line tree color
	 */
	String m_lineColor;

	/**
	 * width of individual tile
	 */
	int m_tileWidth = 100;

	/**
	 * height of individual tile
	 */
	int m_tileHeight = 100;

	/**
	 * background color of folder node
	 * 
	 * if null it is taken from theme
	 */
	String m_tileBackgroundFolderNode = null;

	/**
	 * background color of end node
	 * 
	 * if null it is taken from theme
	 */
	String m_tileBackgroundEndNode = null;

	/**
	 * forgeround color of folder and end node
	 * 
	 * if null it is taken from theme
	 */
	String m_tileForeground = null;

	/**
	 * border of folder and end node
	 * 
	 * if null it is taken from theme
	 */
	String m_tileBorder = null;

	/**
	 * style variant of folder and end node
	 * 
	 * if null it is taken from theme
	 */
	String m_tileStyleVariant = null;

	/**
	 * Constructor to initialize the colors from the styles
	 */
	public CCTreeByTiles() {
		// Line color comes from the theme at construction time; setLineColor overrides it and
		// marks the tree for re-rendering.
		initColorsFromStyle();
	}

	private void initColorsFromStyle() {
		m_lineColor = StyleManager.getStyleValue("@backgroundColorDarkGray@");
	}

	/**
	 * Root expression is required to access all the other backing beans.
	 */
	public String getRootExpressionUsedInPage() {
		return "#{d.CCTreeByTiles}";
	}

	/**
	 * Define the treeitem that should be rendered and the implementation for the individual tile components.
	 */
	public void prepare(FIXGRIDTreeBinding<?> tree, IListener listener) {
		// The listener may be null; createTileForTreeNode then falls back to plain
		// CCTreeByTilesTile instances.
		m_listener = listener;
		// The tree must be set before the first rendering, because renderTree reads its root node
		// without a null check.
		m_tree = tree;
		m_renderDirty = true;
	}

	/**
	 * This method is automatically called before the begin of processing of the requests.
	 */
	@Override
	public void initializePageBean(Map<String, String> initData) {
		super.initializePageBean(initData);
		// Only values that differ are copied from the page's init data into this bean's
		// properties, so the layout may have changed and the tree is rendered again.
		PojoManager.transferStringMapDataIntoPojoChangesOnly(initData, this, false);
		m_renderDirty = true;
	}

	/**
	 * This method is called automatically later when the content of the config items is not set yet.
	 */
	@Override
	public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems) {
		super.initializePageBeanConfigItems(configItems);
	}

	/**
	 * event called before pagebean is rendered inside its parent component
	 */
	@Override
	public void onBeforeRendering() {
		// Rendering is skipped while nothing has changed, so repeated render cycles reuse the
		// existing component nodes.
		if (m_renderDirty)
			renderTree();
	}

	/**
	 * Dynamic contents is the sub area of the rendered element, where the OPENED nodes are displayed
	 */
	public DYNAMICCONTENTBinding getDynamicContent() {
		return m_dynamicContent;
	}

	/**
	 * Dynamic top contents is the area, where the folder for the currently selected end node is displayed
	 */
	public DYNAMICCONTENTBinding getDynamicTopContent() {
		return m_dynamicTopContent;
	}

	/**
	 * Force re-rendering of the tree
	 */
	public void refreshTreeRendering() {
		// Unlike onBeforeRendering, this renders even when nothing is marked dirty, for example
		// after the tree's nodes were changed from outside.
		renderTree();
	}

	/**
	 * Trigger that is fired as soon as the top node is changed.
	 */
	public Trigger getAnimationTriggerTop() {
		return m_animationTriggerTop;
	}

	/**
	 * animation type to be used for the top tile
	 */
	public String getAnimationTypeTop() {
		return m_animationTypeTop;
	}

	/**
	 * Trigger that is fired as soon as one of the NON-top nodes is changed.
	 */
	public Trigger getAnimationTrigger() {
		return m_animationTrigger;
	}

	/**
	 * animation type to be used for all other tiles
	 */
	public String getAnimationType() {
		return m_animationType;
	}

	/**
	 * Width of vertical tree lines
	 */
	public int getTreeLineWidth() {
		return m_treeLineWidth;
	}

	/**
	 * Layout setters mark the tree dirty, so the next onBeforeRendering rebuilds all rows with the
	 * new size or color.
	 */
	public void setTreeLineWidth(int treeLineWidth) {
		m_treeLineWidth = treeLineWidth;
		m_renderDirty = true;
	}

	/**
	 * Height of horizontal tree lines
	 */
	public int getTreeLineHeight() {
		return m_treeLineHeight;
	}

	public void setTreeLineHeight(int treeLineHeight) {
		m_treeLineHeight = treeLineHeight;
		m_renderDirty = true;
	}

	/**
	 * Color of tree lines
	 */
	public String getLineColor() {
		return m_lineColor;
	}

	public void setLineColor(String lineColor) {
		m_lineColor = lineColor;
		m_renderDirty = true;
	}

	/**
	 * Width of an individual tile
	 */
	public int getTileWidth() {
		return m_tileWidth;
	}

	public void setTileWidth(int tileWidth) {
		m_tileWidth = tileWidth;
		m_renderDirty = true;
	}

	/**
	 * Height of an individual tile
	 */
	public int getTileHeight() {
		return m_tileHeight;
	}

	public void setTileHeight(int tileHeight) {
		m_tileHeight = tileHeight;
		m_renderDirty = true;
	}

	/**
	 * Background color of folder node 
	 * 
	 * if not set then default color is taken from theme
	 */
	public String getTileBackgroundFolderNode() {
		return m_tileBackgroundFolderNode;
	}

	/**
	 * The tile style setters do not mark the tree dirty. The value reaches tiles only when they
	 * are next created in renderTree.
	 */
	public void setTileBackgroundFolderNode(String tileBackgroundFolderNode) {
		this.m_tileBackgroundFolderNode = tileBackgroundFolderNode;
	}

	/**
	 * Background color of end node 
	 * 
	 * if not set then default color is taken from theme
	 */
	public String getTileBackgroundEndNode() {
		return m_tileBackgroundEndNode;
	}

	public void setTileBackgroundEndNode(String tileBackgroundEndNode) {
		this.m_tileBackgroundEndNode = tileBackgroundEndNode;
	}

	/**
	 * Foreground color of folder and end node 
	 * 
	 * if not set then default color is taken from theme
	 */
	public String getTileForeground() {
		return m_tileForeground;
	}

	public void setTileForeground(String tileForeground) {
		this.m_tileForeground = tileForeground;
	}

	/**
	 * border style of folder and end node 
	 * 
	 * if not set then default is taken from theme
	 */
	public String getTileBorder() {
		return m_tileBorder;
	}

	public void setTileBorder(String tileBorder) {
		this.m_tileBorder = tileBorder;
	}

	/**
	 * Style variant of of folder and end node 
	 * 
	 * if not set then default is taken from theme
	 */
	public String getTileStyleVariant() {
		return m_tileStyleVariant;
	}

	public void setTileStyleVariant(String tileStyleVaraint) {
		this.m_tileStyleVariant = tileStyleVaraint;
	}

	/**
	 * Tree rendering implementation
	 */
	protected void renderTree() {
		//
		// create components structure for the body and for the top area
		List<ROWDYNAMICCONTENTBinding.ComponentNode> components = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
		List<ROWDYNAMICCONTENTBinding.ComponentNode> topComponents = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();

		//
		m_renderingLastTopNodeCOLLINE = null;
		// These references collect the line segments that renderTree recolors after the recursion,
		// so they must start empty on each pass.
		m_renderingFirstBodyLeftROWLINE = null;
		m_renderingLastBodyRightROWLINE = null;

		//
		// root node is always opened (status 0)
		m_tree.getRootNode().setStatus(FIXGRIDTreeItem.STATUS_OPENED);
		// Forcing the root open makes the recursion always start at the root and always produce at
		// least one top component.
		m_tree.getRootNode().setText("/");

		//
		renderNode(components, topComponents, m_tree.getRootNode());

		//
		m_renderingLastTopNodeCOLLINE.setBackground(m_lineColor);
		m_renderingLastTopNodeROWLINE.setBackground("#00000000");

		// The outer ends of the bottom line are made transparent so it spans only from the first
		// tile to the last one. They stay null when no body row was added.
		if (m_renderingFirstBodyLeftROWLINE != null) {
			m_renderingFirstBodyLeftROWLINE.setBackground("#00000000");
		}

		if (m_renderingLastBodyRightROWLINE != null) {
			m_renderingLastBodyRightROWLINE.setBackground("#00000000");
		}

		//
		m_dynamicTopContent.setContentNodes(topComponents);
		m_dynamicContent.setContentNodes(components);

		//
		m_renderDirty = false;

	}

	/**
	 * Implementation of rendering an individual treeitem.
	 */
	private void renderNode(List<ROWDYNAMICCONTENTBinding.ComponentNode> components,
			List<ROWDYNAMICCONTENTBinding.ComponentNode> topComponents,
			FIXGRIDTreeItem node) {

		//
		// check if one of the child nodes is opened (status 0)
		FIXGRIDTreeItem openedChildNode = null;
		// Only the first opened child is followed. If several children have status 0, the others
		// are drawn neither in the top area nor in the body.
		for (FIXGRIDTreeItem subNode : node.getChildNodes()) {
			if (subNode.getStatusInt() == FIXGRIDTreeItem.STATUS_OPENED) {
				openedChildNode = subNode;
				break;
			}
		}

		//
		//
		// @Start :: no opened node found => render the components
		//
		if (openedChildNode == null) {

			//
			// we parse through all child nodes FOR ALL OF THEM WE HAVE TO RENDER A TREE
			// LINE
			for (FIXGRIDTreeItem childNode : node.getChildNodes()) {

				// Using the list size as suffix keeps ids unique across one pass, e.g. the third
				// body row gets "_BODY2".
				String idSuffix = "_BODY" + components.size();

				//
				// outest pane that tells us how high the row is
				PANENode o = new PANENode().setId("OUTEST" + idSuffix);
				components.add(o);

				//
				// treeline bottom
				ROWNode r3 = new ROWNode().setId("PANER3" + idSuffix);
				o.addSubNode(r3);
				//
				PANENode r3p1 = new PANENode().setHeight(1).setWidth("100%").setBackground(m_lineColor);
				r3.addSubNode(r3p1);
				// Only the first row's left half-line is remembered, to be hidden later. Every row
				// overwrites the right half, so the last row's right half is the one hidden.
				if (m_renderingFirstBodyLeftROWLINE == null)
					m_renderingFirstBodyLeftROWLINE = r3p1;
				//
				PANENode r3p2 = new PANENode().setHeight(1).setWidth("100%").setBackground(m_lineColor);
				m_renderingLastBodyRightROWLINE = r3p2;
				r3.addSubNode(r3p2);

				//
				// treeline middle
				ROWNode r2 = new ROWNode().setId("PANER2" + idSuffix);
				o.addSubNode(r2);
				//
				r2.addSubNode(new COLDISTANCENode().setWidth("100%").setId("PANER2CD1" + idSuffix));
				COLLINENode cl = new COLLINENode().setHeight(m_treeLineHeight).setBackground(m_lineColor).setId("PANER2CL" + idSuffix);
				r2.addSubNode(cl);
				r2.addSubNode(new COLDISTANCENode().setWidth("100%").setId("PANER2CD2" + idSuffix));

				//
				// the box that is rendered
				ROWNode ro = new ROWNode().setId("RO" + idSuffix);
				o.addSubNode(ro);

				//
				PANENode p = new PANENode().setId("PANE" + idSuffix).setWidth(m_tileWidth).setHeight(m_tileHeight);
				ro.addSubNode(p);

				//
				ROWNode r1 = new ROWNode().setId("PANER1" + idSuffix);
				p.addSubNode(r1);

				//
				PAGEBEANCOMPONENTNode comp = createTileContent(childNode, idSuffix);
				r1.addSubNode(comp);

				//
				// distance to the right
				ro.addSubNode(new COLDISTANCENode().setWidth(m_treeLineWidth).setId("CDRO" + idSuffix));

			}

			//
			// add empty node trees below to get a bit of free space
			int numberOfEmptyRows = topComponents.size() - components.size() + 1;
			for (int i = 0; i < numberOfEmptyRows; i++) {

				String idSuffix = "_EMPTY" + i;

				//
				// outest pane that tells us how high the row is
				PANENode o = new PANENode().setId("OUTEST" + idSuffix);
				components.add(o);

				//
				// treeline bottom
				ROWNode r3 = new ROWNode().setId("PANER3" + idSuffix);
				o.addSubNode(r3);
				//
				PANENode r3p1 = new PANENode().setHeight(1).setWidth("100%").setBackground(m_lineColor);
				r3.addSubNode(r3p1);
				if (m_renderingFirstBodyLeftROWLINE == null)
					m_renderingFirstBodyLeftROWLINE = r3p1;
				//
				PANENode r3p2 = new PANENode().setHeight(1).setWidth("100%").setBackground(m_lineColor);
				m_renderingLastBodyRightROWLINE = r3p2;
				r3.addSubNode(r3p2);

				//
				// treeline middle
				ROWNode r2 = new ROWNode().setId("PANER2" + idSuffix);
				o.addSubNode(r2);
				//
				r2.addSubNode(new COLDISTANCENode().setWidth("100%").setId("PANER2CD1" + idSuffix));
				// Filler rows draw no vertical connector, so no line leads to an empty tile slot.
				COLLINENode cl = new COLLINENode().setHeight(m_treeLineHeight).setBackground("#00000000").setId("PANER2CL" + idSuffix);
				r2.addSubNode(cl);
				r2.addSubNode(new COLDISTANCENode().setWidth("100%").setId("PANER2CD2" + idSuffix));

				//
				// the box that is rendered
				ROWNode ro = new ROWNode().setId("RO" + idSuffix);
				o.addSubNode(ro);

				//
				PANENode p = new PANENode().setId("PANE" + idSuffix).setWidth(m_tileWidth).setHeight(m_tileHeight);
				ro.addSubNode(p);

				//
				// distance to the right

				ro.addSubNode(new COLDISTANCENode().setWidth(m_treeLineWidth).setId("CDRO" + idSuffix));

			}

		}
		//
		//
		// @End :: no opened node found => render the components
		//
		//

		//
		// top component :: which ever is passed deeper into this method has apparently
		// to be rendered as top component => so if somebody says that we have to
		// render this node, then this node always has to be rendered inside a TOP
		// component
		String idSuffix = "_TOP" + topComponents.size();
		//
		PANENode outest = new PANENode().setId("OUTEST" + idSuffix);
		topComponents.add(outest);

		//
		//
		ROWNode outestR1 = new ROWNode().setId("OUTESTR1" + idSuffix);
		outest.addSubNode(outestR1);

		//
		PANENode p = new PANENode().setId("PANE" + idSuffix).setWidth(m_tileWidth).setHeight(m_tileHeight);
		outestR1.addSubNode(p);

		//
		ROWNode r1 = new ROWNode().setId("PANER1" + idSuffix);
		p.addSubNode(r1);

		//
		PAGEBEANCOMPONENTNode comp = createTileContent(node, idSuffix).setId("PBC" + idSuffix);
		r1.addSubNode(comp);

		//
		//
		String lineColor = m_lineColor;
		if (topComponents.size() != 0) {
			lineColor = "#00000000";
		}
		// The id uses the size after adding this node's component, e.g. the first top node gets
		// "TOP_1".
		PANENode p1 = new PANENode().setWidth(m_treeLineWidth).setHeight("100%").setId("TOP_" + topComponents.size());
		p1.addSubNode(new ROWDISTANCENode().setHeight("100%").setId("TOPRD1" + idSuffix));
		ROWLINENode rln = new ROWLINENode().setHeight(1).setBackground(m_lineColor).setId("TOPRL" + idSuffix);
		p1.addSubNode(rln);
		// Overwritten on each level, so after recursion it refers to the deepest top node's
		// horizontal line.
		m_renderingLastTopNodeROWLINE = rln;
		p1.addSubNode(new ROWDISTANCENode().setHeight("100%").setId("TOPRD2" + idSuffix));

		outestR1.addSubNode(p1);

		//
		//
		ROWNode r2 = new ROWNode().setId("PANER2" + idSuffix);
		outest.addSubNode(r2);

		//
		//
		r2.addSubNode(new COLDISTANCENode().setWidth("100%").setId("PANER2CD1" + idSuffix));
		// Top connectors are twice the body line height and transparent by default. renderTree
		// later colors only the deepest one.
		COLLINENode cl = new COLLINENode().setHeight(2 * m_treeLineHeight).setBackground("#00000000").setId("PANER2CL" + idSuffix);
		r2.addSubNode(cl);
		r2.addSubNode(new COLDISTANCENode().setWidth("100%").setId("PANER2CD2" + idSuffix));
		//
		m_renderingLastTopNodeCOLLINE = cl;

		//
		if (openedChildNode != null)
			//
			renderNode(components, topComponents, openedChildNode);

	}

	private PAGEBEANCOMPONENTNode createTileContent(FIXGRIDTreeItem childNode, String idSuffix) {
		//
		final ICCTreeByTilesTile tile = createTileForTreeNode(childNode);
		//
		tile.prepare(childNode, new ICCTreeByTilesTile.IListener() {

			@Override
			public void reactOnClicked() {
				processTileClicked(tile);
			}

		});
		//
		PAGEBEANCOMPONENTNode comp = new PAGEBEANCOMPONENTNode().setId("NODE_" + idSuffix).bindPagebeanbinding(tile);
		//
		return comp;
	}

	/**
	 * Tiles come from the listener if one is set, with a new CCTreeByTilesTile whenever the
	 * listener returns null. Nodes with a negative level are passed to
	 * createTileComponentForRootNode.
	 */
	protected ICCTreeByTilesTile createTileForTreeNode(FIXGRIDTreeItem node) {
		//
		ICCTreeByTilesTile tile;
		//
		if (m_listener == null) {
			tile = new CCTreeByTilesTile();
		} else {
			//
			CCTreeByTilesTile fromListenerTile = null;
			if (node.getLevelInt() >= 0) {
				fromListenerTile = m_listener.createTileComponent(node);
			} else {
				fromListenerTile = m_listener.createTileComponentForRootNode(node);
			}
			//
			if (fromListenerTile != null) {
				tile = fromListenerTile;
			} else {
				tile = new CCTreeByTilesTile();
			}
		}
		//
		if (m_tileBackgroundEndNode != null)
			tile.setBackgroundEndNode(m_tileBackgroundEndNode);
		if (m_tileBackgroundFolderNode != null)
			tile.setBackgroundFolderNode(m_tileBackgroundFolderNode);
		if (m_tileForeground != null)
			tile.setForeground(m_tileForeground);
		if (m_tileBorder != null)
			tile.setBorder(m_tileBorder);
		if (m_tileStyleVariant != null)
			tile.setStyleVariant(m_tileStyleVariant);
		//
		return tile;
	}

	/**
	 * Status 2 marks an end node and starts its row action instead of navigating. For other nodes,
	 * the animation direction depends on whether the clicked node was already open.
	 */
	protected void processTileClicked(ICCTreeByTilesTile tile) {
		//
		FIXGRIDTreeItem node = tile.getNode();

		//
		// status 2: end node, status 0: opened node
		if (node.getStatusInt() == FIXGRIDTreeItem.STATUS_ENDNODE) {
			node.onRowExecute();
		} else {
			//
			if (node.getStatusInt() == FIXGRIDTreeItem.STATUS_OPENED) {
				// Clicking an opened folder animates the content towards the bottom. Clicking a
				// closed one animates it towards the top.
				m_animationTypeTop = "hidecontenttobottom";
				m_animationTriggerTop.trigger();
				m_animationType = "hidecontenttobottom";
				m_animationTrigger.trigger();
			} else {
				m_animationTypeTop = "hidecontenttotop";
				m_animationTriggerTop.trigger();
				m_animationType = "hidecontenttotop";
				m_animationTrigger.trigger();
			}
			//
			openNode(node);
		}

	}

	/**
	 * End nodes are never opened, so a direct call with one changes nothing.
	 */
	private void openNode(FIXGRIDTreeItem node) {
		if (node.getStatusInt() == FIXGRIDTreeItem.STATUS_ENDNODE)
			return;
		//
		closeAllChildNodes(m_tree.getRootNode());
		//
		showChildNodes(node);
		//
		renderTree();
	}

	/**
	 * Walks up through the parents, toggling only closed nodes (status 1), so nodes that are
	 * already open are not toggled shut.
	 */
	private void showChildNodes(FIXGRIDTreeItem node) {
		if (node.getStatusInt() == FIXGRIDTreeItem.STATUS_ENDNODE)
			return;
		//
		// status 1: closed node
		if (node.getStatusInt() == FIXGRIDTreeItem.STATUS_CLOSED) {
			node.toggleNode();
		}
		//
		if (node.getParentNode() != null)
			showChildNodes(node.getParentNode());
	}

	/**
	 * The node passed in keeps its own status. End nodes are skipped, and their children are not
	 * visited.
	 */
	private void closeAllChildNodes(FIXGRIDTreeItem node) {
		for (FIXGRIDTreeItem child : node.getChildNodes()) {
			if (child.getStatusInt() == FIXGRIDTreeItem.STATUS_ENDNODE)
				continue;
			child.setStatus(FIXGRIDTreeItem.STATUS_CLOSED);
			closeAllChildNodes(child);
		}
	}

}
