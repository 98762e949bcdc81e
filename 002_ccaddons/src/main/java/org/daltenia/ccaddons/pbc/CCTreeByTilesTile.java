package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeItem;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.StyleManager;

/**
 * Tile component for rendering an individual node in the tree by tiles control.
 */
@CCGenClass(expressionBase = "#{d.CCTreeByTilesTile}")
public class CCTreeByTilesTile extends PageBeanComponent implements Serializable, CCTreeByTiles.ICCTreeByTilesTile {

	/**
	 * Event listener that transfers the click on the tile to the tree by tiles control.
	 */
	private CCTreeByTiles.ICCTreeByTilesTile.IListener m_listener;

	/**
	 * the tree item used for rendering
	 */
	private FIXGRIDTreeItem m_node;

	/**
	 * background color used for folder nodes
	 */
	private String m_backgroundFolderNode = "#FFFFFF";

	/**
	 * background color used for end nodes
	 */
	private String m_backgroundEndNode = "#FFFFC0";

	/**
	 * command send when tile is dragged/dropped
	 */
	String m_dragsend;

	/**
	 * color of the images rendered inside the tile
	 */
	String m_imageColor = "#A0A0A0";

	/**
	 * width of the images rendered
	 */
	int m_imageWidth = 16;

	/**
	 * height of the images rendered
	 */
	int m_imageHeight = 16;

	/**
	 * Forground color of tile
	 */
	String m_foreground;

	/**
	 * Style variant of tile
	 */
	String m_styleVariant;

	/**
	 * Border definition of tile
	 */
	String m_border;

	/**
	 * Constructor to initialize the colors from the styles
	 */
	public CCTreeByTilesTile() {
		// The theme values replace the field defaults, so the hard-coded colors on the fields are
		// only used until this call.
		initColorsFromStyle();
	}

	private void initColorsFromStyle() {
		m_backgroundFolderNode = StyleManager.getStyleValue("@backgroundColorLightGray@");
		m_backgroundEndNode = StyleManager.getStyleValue("@backgroundColorYellow@");
	}

	/**
	 * Root expression is required to access all the other backing beans.
	 */
	public String getRootExpressionUsedInPage() {
		return "#{d.CCTreeByTilesTile}";
	}

	/**
	 * Define the treeitem that is rendered by this tile and the listener reacting on clicks.
	 */
	@Override
	public void prepare(FIXGRIDTreeItem node, CCTreeByTiles.ICCTreeByTilesTile.IListener listener) {
		// This must be called before rendering. getText, getBackground and getStatusImage
		// dereference the node without a null check.
		m_node = node;
		m_listener = listener;
	}

	/**
	 * This method is automatically called before the begin of processing of the requests.
	 */
	@Override
	public void initializePageBean(Map<String, String> initData) {
		super.initializePageBean(initData);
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
	}

	/**
	 * Text from the tree item displayed in the tile
	 */
	public String getText() {
		// Shows the node's text, so the root tile shows "/" as set by the tree control.
		return m_node.getText();
	}

	/**
	 * Access to node
	 */
	@Override
	public FIXGRIDTreeItem getNode() {
		return m_node;
	}

	/**
	 * Depending on status either folder node background or end node background (status 2) is returned.
	 */
	public String getBackground() {
		// End nodes (status 2) use the end-node background. Every other status uses the folder
		// background.
		if (m_node.getStatusInt() == FIXGRIDTreeItem.STATUS_ENDNODE)
			return m_backgroundEndNode;
		return m_backgroundFolderNode;
	}

	/**
	 * Background color of the folder nodes.
	 */
	public String getBackgroundFolderNode() {
		return m_backgroundFolderNode;
	}

	@Override
	public void setBackgroundFolderNode(String backgroundFolderNode) {
		this.m_backgroundFolderNode = backgroundFolderNode;
	}

	/**
	 * Background color of the end nodes.
	 */
	public String getBackgroundEndNode() {
		return m_backgroundEndNode;
	}

	@Override
	public void setBackgroundEndNode(String backgroundEndNode) {
		this.m_backgroundEndNode = backgroundEndNode;
	}

	/**
	 * Color for images rendered in the tiled.
	 */
	public String getImageColor() {
		return m_imageColor;
	}

	public void setImageColor(String imageColor) {
		m_imageColor = imageColor;
	}

	/**
	 * Command send when tile is dragged/dropped.
	 */
	public String getDragsend() {
		return m_dragsend;
	}

	public void setDragsend(String value) {
		m_dragsend = value;
	}

	/**
	 * action is fired when the tile is clicked
	 */
	public void onPaneAction(ActionEvent event) {
		// A tile used without a listener ignores clicks instead of failing.
		if (m_listener != null)
			m_listener.reactOnClicked();
	}

	/**
	 * image to be displayed in the case of node status (0: opened, 1: closed)
	 */
	public String getStatusImage() {
		//
		switch (m_node.getStatusInt()) {
		// The image color is embedded in the icon name, so changing it selects a differently
		// colored icon. For example, with a color of "#A0A0A0" the name contains ".#A0A0A0.16x16".
		case 0:
			return "/eclntjsfserver.images.iconssvg.treenode_opened_16x16." + m_imageColor + ".16x16.ccsvg";
		case 1:
			return "/eclntjsfserver.images.iconssvg.treenode_closed_16x16." + m_imageColor + ".16x16.ccsvg";
		}
		//
		return null;

	}

	public int getImageWidth() {
		return m_imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.m_imageWidth = imageWidth;
	}

	public int getImageHeight() {
		return m_imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.m_imageHeight = imageHeight;
	}

	/**
	 * Forground color of the tile.
	 * 
	 * If null then theme default is taken
	 */
	public String getForeground() {
		// Null when no foreground was pushed from the tree control, leaving the theme default in
		// effect.
		return m_foreground;
	}

	@Override
	public void setForeground(String value) {
		this.m_foreground = value;
	}

	/**
	 * Style variant of the tile.
	 * 
	 * If null then theme default is taken
	 */
	public String getStyleVariant() {
		return m_styleVariant;
	}

	@Override
	public void setStyleVariant(String value) {
		this.m_styleVariant = value;
	}

	/**
	 * Border definition of the tile.
	 * 
	 * If null then theme default is taken
	 */
	public String getBorder() {
		return m_border;
	}

	@Override
	public void setBorder(String value) {
		this.m_border = value;
	}

}
