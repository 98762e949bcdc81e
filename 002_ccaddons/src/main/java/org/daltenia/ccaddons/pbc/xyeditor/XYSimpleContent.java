/*
 * Page bean that draws one IXYContent inside the editor, taking text, alignment and style values
 * from the content's attributes and falling back to per-bean defaults. prepare supplies the
 * content and setXYEditor, called by CCXYEditor while building its nodes, supplies the editor.
 * getDropreceive and getBackground dereference both, and the attribute getters need the content,
 * so they must be set before the page reads these values. The editor's selection decides whether
 * the item accepts drops and whether its background is tinted.
 */
package org.daltenia.ccaddons.pbc.xyeditor;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.xyeditor.logic.IXYContent;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Simple content shown inside the xy editor.
 */
@CCGenClass(expressionBase = "#{d.XYSimpleContent}")
public class XYSimpleContent extends PageBeanComponent implements Serializable, CCXYEditor.IContentPageBean {

	CCXYEditor m_xyEditor;

	IXYContent m_xyContent;

	String m_bgpaint = null;

	/**
	 * Border used when the content has no "border" attribute.
	 */
	String m_defaultBorder = "#00000018";

	String m_defaultPadding = null;

	String m_defaultBackground = null;

	String m_defaultForeground = null;

	String m_defaultFont = null;

	Integer m_defaultFontSize = null;

	String m_defaultFontFamily = null;

	/**
	 * Drop value returned by getDropreceive only when the editor allows drops on this item.
	 */
	String m_dropreceive = null;

	public String getRootExpressionUsedInPage() {
		return "#{d.XYSimpleContent}";
	}

	public void prepare(IXYContent xyContent) {
		m_xyContent = xyContent;
	}

	public void setXYEditor(CCXYEditor xyEditor) {
		m_xyEditor = xyEditor;
	}

	public CCXYEditor getXYEditor() {
		return m_xyEditor;
	}

	/**
	 * With drop-only-on-selected off, every item returns the value; with it on, only selected
	 * items do, and others return null.
	 */
	public String getDropreceive() {
		if (m_xyEditor.getDropOnlyOnSelectedContent() == false) {
			return m_dropreceive;
		}
		if (m_xyEditor.checkIfContentIsSelected(m_xyContent)) {
			return m_dropreceive;
		}
		return null;
	}

	public void setDropreceive(String dropreceive) {
		m_dropreceive = dropreceive;
	}

	public String getBgpaint() {
		return m_bgpaint;
	}

	public void setBgpaint(String bgpaint) {
		m_bgpaint = bgpaint;
	}

	public String getForeground() {
		return readFromAttributes("forecolor", m_defaultForeground);
	}

	/**
	 * When drop-only-on-selected is on and this item is selected, a seven-character value gets
	 * "20" appended, e.g. "#FF0000" becomes "#FF000020"; values of other lengths are returned
	 * unchanged.
	 */
	public String getBackground() {
		String result = readFromAttributes("backcolor", m_defaultBackground);
		if (m_xyEditor.getDropOnlyOnSelectedContent()
				&& m_xyEditor.checkIfContentIsSelected(m_xyContent)
				&& result != null && result.length() == 7) {
			result = result + "20";
		}
		return result;
	}

	public String getBorder() {
		return readFromAttributes("border", m_defaultBorder);
	}

	public String getPadding() {
		return readFromAttributes("padding", m_defaultPadding);
	}

	/**
	 * Adds the default size and family only when the font string lacks them, tested by substring.
	 * Example: "family:Arial" with default size 12 gives "family:Arial;size:12"; a missing font
	 * with only size 12 set gives "size:12".
	 */
	public String getFont() {
		String result = readFromAttributes("font", m_defaultFont);
		if (m_defaultFontSize != null) {
			if (result == null) {
				result = "size:" + m_defaultFontSize;
			} else if (result.contains("size:") == false) {
				result = result + ";" + "size:" + m_defaultFontSize;
			}
		}
		if (m_defaultFontFamily != null) {
			if (result == null) {
				result = "family:" + m_defaultFontFamily;
			} else if (result.contains("family:") == false) {
				result = result + ";" + "family:" + m_defaultFontFamily;
			}
		}
		return result;
	}

	/**
	 * Raw attribute value; null when the content has no text.
	 */
	public String getText() {
		return m_xyContent.getAttributes().get("text");
	}

	/**
	 * Normalised through ValueManager.toLowerCaseId so the page gets a lower-case id.
	 */
	public String getAlign() {
		return ValueManager.toLowerCaseId(m_xyContent.getAttributes().get("align"));
	}

	public String getValign() {
		return ValueManager.toLowerCaseId(m_xyContent.getAttributes().get("valign"));
	}

	public boolean getFixSizeAndPosition() {
		return m_xyContent.getFixSizeAndPosition();
	}

	public String getDefaultBorder() {
		return m_defaultBorder;
	}

	public void setDefaultBorder(String defaultBorder) {
		m_defaultBorder = defaultBorder;
	}

	public String getDefaultBackground() {
		return m_defaultBackground;
	}

	public void setDefaultBackground(String defaultBackground) {
		m_defaultBackground = defaultBackground;
	}

	public String getDefaultForeground() {
		return m_defaultForeground;
	}

	public void setDefaultForeground(String defaultForeground) {
		m_defaultForeground = defaultForeground;
	}

	public String getDefaultFont() {
		return m_defaultFont;
	}

	public void setDefaultFont(String defaultFont) {
		m_defaultFont = defaultFont;
	}

	public String getDefaultFontFamily() {
		return m_defaultFontFamily;
	}

	public void setDefaultFontFamily(String defaultFontFamily) {
		m_defaultFontFamily = defaultFontFamily;
	}

	public Integer getDefaultFontSize() {
		return m_defaultFontSize;
	}

	public void setDefaultFontSize(Integer defaultFontSize) {
		m_defaultFontSize = defaultFontSize;
	}

	public IXYContent getXyContent() {
		return m_xyContent;
	}

	public void onPaneAction(ActionEvent event) {

	}

	/**
	 * Values that ValueManager.isEmpty treats as empty fall back to the default, which may itself
	 * be null.
	 */
	private String readFromAttributes(String name, String defaultValue) {
		String result = m_xyContent.getAttributes().get(name);
		if (ValueManager.isEmpty(result)) {
			result = defaultValue;
		}
		return result;
	}
}
