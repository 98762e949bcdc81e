/*
 * Named group of images for the palette. Its text also serves as the key for selecting and
 * comparing categories.
 */
package org.daltenia.ccaddons.pbc.imagepalette.logic;

import java.util.ArrayList;
import java.util.List;

public class CategoryInfo {

	String m_image;
	String m_text;

	List<ImageInfo> m_imageInfos = new ArrayList<>();
	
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
	 * Returns the live list, which callers such as the previews add to directly.
	 */
	public List<ImageInfo> getImageInfos() {
		return m_imageInfos;
	}

	/**
	 * Replaces the list reference, so earlier holders of the old list no longer see changes.
	 */
	public void setImageInfos(List<ImageInfo> imageInfos) {
		this.m_imageInfos = imageInfos;
	}
	
	
	
	
}
