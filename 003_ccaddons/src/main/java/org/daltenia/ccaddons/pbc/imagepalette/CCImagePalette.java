/*
 * Image palette that lists the images of the currently selected category as plain items. The base
 * class picks the category, then calls renderImages, which rebuilds m_currentImages from it. Each
 * item's icon action passes its ImageInfo to the listener that the enclosing palette holds at the
 * moment of the click.
 */
package org.daltenia.ccaddons.pbc.imagepalette;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.imagepalette.logic.CategoryInfo;
import org.daltenia.ccaddons.pbc.imagepalette.logic.ImageInfo;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;

@CCGenClass (expressionBase="#{d.CCImagePalette}")
public class CCImagePalette extends CCImagePaletteBase {
	
	public class CurrentImagesItem implements Serializable {
		
		ImageInfo i_imageInfo;
		
		public CurrentImagesItem(ImageInfo imageInfo) {
			i_imageInfo = imageInfo;
		}
		
		public String getImage() {
			return i_imageInfo.getImage();
		}
		
		public String getText() {
			return i_imageInfo.getText();
		}
		
		public String getDragsend() {
			return i_imageInfo.getDragsend();
		}

		public void onIconAction (ActionEvent event) {
			if (m_listener != null) {
				m_listener.reactOnImageSelection(i_imageInfo);
			}
		}
	}

	// The same list instance is reused and refilled in place, so the page always reads the live
	// contents through getCurrentImages.
	List<CurrentImagesItem> m_currentImages = new ArrayList<>();

	@Override
	public String getRootExpressionUsedInPage() {
		return "#{d.CCImagePalette}";
	}
	
	
	public List<CurrentImagesItem> getCurrentImages() {
		return m_currentImages;
	}
	
	
	@Override
    protected void renderImages () {
		// The list is cleared first, so an unknown or null category leaves an empty palette rather
		// than the previous category's images.
		m_currentImages.clear();
		CategoryInfo ci = findCurrentCategory();
		if (ci == null) {
			return;
		}
		for (ImageInfo ii : ci.getImageInfos()) {
			CurrentImagesItem cii = new CurrentImagesItem(ii);
			m_currentImages.add(cii);
		}
	}
}
