/*
 * Data for one palette entry: an image reference, a label, a drag value and an enabled flag.
 */
package org.daltenia.ccaddons.pbc.imagepalette.logic;

public class ImageInfo {

	String m_image;
	String m_text;
	String m_dragsend;
	
	boolean m_enabled;
	
	public String getImage() {
		return m_image;
	}

	public void setImage(String image) {
		this.m_image = image;
	}

	public String getText() {
		return m_text;
	}

	public void setText(String text) {
		this.m_text = text;
	}

	/**
	 * Value that both palette item types return to the page for a drag operation.
	 */
	public String getDragsend() {
		return m_dragsend;
	}

	public void setDragsend(String dragsend) {
		this.m_dragsend = dragsend;
	}

	public boolean isEnabled() {
		return m_enabled;
	}

	public void setEnabled(boolean enabled) {
		this.m_enabled = enabled;
	}
	
	
}
