/*
 * A page bean component for a launch-pad tile that shows a title, a figure and a sub title, each
 * with its own text colour, plus two optional images on a background colour. The constructor fills
 * in sample texts when it runs inside the layout editor preview, then loads the colours from style
 * values. Owning code registers a listener through prepare, and onInvokeAction forwards the page
 * action on the tile to that listener.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.jsfserver.util.StyleManager;

@CCGenClass(expressionBase="#{d.CCLaunchPadInfoTile}")
public class CCLaunchPadInfoTile extends PageBeanComponent implements Serializable {
	/**
	 * Callback the owner implements to react when the tile's action is invoked.
	 */
	public interface IListener {
		public void reactOnSelection();
	}
	private IListener m_listener;
	String m_subTitle;
	String m_image;
	String m_imageLeft;
	String m_background = "#FFFFFF";
	String m_title;
	String m_figure;
	String m_titleTextColor;
	String m_figureTextColor;
	String m_subTitleTextColor;
	
	public CCLaunchPadInfoTile() {
		
		// Inside the layout editor preview no runtime data is set, so sample texts let the tile
		// render with visible content.
		if (HttpSessionAccess.checkIfInLayoutEditorPreview()) {
			m_subTitle = "Some sub title";
			m_background = "#FFFFFF";
			m_title = "Some title";
			m_figure = "Some figure";
		}
		
		// This runs after the preview branch, so the background and all three text colours come
		// from style values, replacing the "#FFFFFF" initial background.
		initStyleColors();
		
	}

	public String getRootExpressionUsedInPage() {
		return "#{d.CCLaunchPadInfoTile}";
	}
	
	/**
	 * Until this is called the listener is null, and onInvokeAction does nothing.
	 */
	public void prepare ( 
			IListener			listener) {
		
		m_listener = listener;
		
	}
	
	public String getSubTitle() {
		return m_subTitle;
	}
	public void setSubTitle(String value) {
		m_subTitle = value;
	}
	public String getImage() {
		return m_image;
	}
	public void setImage(String value) {
		this.m_image = value;
	}

	public String getImageLeft() {
		return m_imageLeft;
	}

	public void setImageLeft(String value) {
		this.m_imageLeft = value;
	}
	
	/**
	 * The image is rendered whenever its path is non-null, so an empty string still counts as
	 * present.
	 */
	public boolean getRenderedImage() {
		return getImage() != null;
	}
	
	public boolean getRenderedImageLeft() {
		return getImageLeft() != null;
	}
	
	public String getBackground() {
		return m_background;
	}

	public void setBackground(String value) {
		m_background = value;
	}
	
	public String getFigure() {
		return m_figure;
	}

	public void setFigure(String value) {
		this.m_figure = value;
	}

	public String getTitle() {
		return m_title;
	}

	public void setTitle(String value) {
		this.m_title = value;
	}
	
	public String getTitleTextColor() {
		return m_titleTextColor;
	}

	public void setTitleTextColor(String titleTextColor) {
		m_titleTextColor = titleTextColor;
	}
	
	public String getFigureTextColor() {
		return m_figureTextColor;
	}

	public void setFigureTextColor(String figureTextColor) {
		m_figureTextColor = figureTextColor;
	}
	
	public String getSubTitleTextColor() {
		return m_subTitleTextColor;
	}

	public void setSubTitleTextColor(String subTitleTextColor) {
		m_subTitleTextColor = subTitleTextColor;
	}
	
	/**
	 * Does nothing when no listener has been registered through prepare.
	 */
	public void onInvokeAction(ActionEvent e) {
		if (m_listener != null) {
			m_listener.reactOnSelection();
		}
		
	}
	
	protected void initStyleColors() {
		
		m_background = StyleManager.getStyleValue("@dialogBackground@");
		m_titleTextColor = StyleManager.getStyleValue("@textcolor@");
		m_subTitleTextColor = StyleManager.getStyleValue("@textcolor@");
		m_figureTextColor = StyleManager.getStyleValue("@textcolor@");

	}
}
