/*
 * Variant of the image palette that shows the current category's images as rows of a grid, with
 * text and image per row. It uses the same category selection and navigation as the base class.
 * renderImages refills the grid from the current category, and selecting a row hands that row's
 * ImageInfo to the palette's listener. Three style variant strings are only stored and exposed for
 * the page.
 */
package org.daltenia.ccaddons.pbc.imagepalette;

import java.io.Serializable;

import org.daltenia.ccaddons.pbc.imagepalette.logic.CategoryInfo;
import org.daltenia.ccaddons.pbc.imagepalette.logic.ImageInfo;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;

@CCGenClass (expressionBase="#{d.CCImageTextList}")
public class CCImageTextList extends CCImagePaletteBase {

	// Inner class, so each row reads the enclosing list's current m_listener when it is selected.
	public class GridItem extends FIXGRIDItem implements Serializable {
		
		ImageInfo i_imageInfo;
		
		public GridItem(ImageInfo imageInfo) {
			i_imageInfo = imageInfo;
		}
		
		public String getText() {
			return i_imageInfo.getText();
		}
		
		public String getImage() {
			return i_imageInfo.getImage();
		}
		
		public String getDragsend() {
			return i_imageInfo.getDragsend();
		}
		
		@Override
		public void onRowSelect() {
			if (m_listener != null) {
				m_listener.reactOnImageSelection(i_imageInfo);
			}
		}
		
		/**
		 * Executing a row has no effect; only selecting a row reaches the listener.
		 */
		@Override
		public void onRowExecute() {
		}
		
	}
	
	FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding<>();

	String m_imageStyleVariant;
	String m_gridStyleVariant;
	String m_labelStyleVariant;
	
	
	@Override
	public String getRootExpressionUsedInPage() {
		return "#{d.CCImageTextList}";
	}

	@Override
    protected void renderImages () {
		// Cleared before the lookup, so a category that cannot be found leaves the grid empty.
		m_grid.getItems().clear();
		CategoryInfo ci = findCurrentCategory();
		if (ci == null) {
			return;
		}
		for (ImageInfo ii : ci.getImageInfos()) {
			m_grid.getItems().add(new GridItem(ii));
		}
	}

	
	
	public String getGridStyleVariant() {
		return m_gridStyleVariant;
	}
	public void setGridStyleVariant(String value) {
		m_gridStyleVariant = value;
	}
	
	public String getImageStyleVariant() {
		return m_imageStyleVariant;
	}
	public void setImageStyleVariant(String value) {
		m_imageStyleVariant = value;
	}
	
	public String getLabelStyleVariant() {
		return m_labelStyleVariant;
	}
	public void setLabelStyleVariant(String value) {
		m_labelStyleVariant = value;
	}
	public FIXGRIDListBinding<GridItem> getGrid() {
		return m_grid;
	}
}
