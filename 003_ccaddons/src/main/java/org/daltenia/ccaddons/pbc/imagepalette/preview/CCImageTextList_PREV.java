/*
 * Preview setup for the image text list, using the same generated data as the palette preview: 10
 * categories of 10 images each. prepare selects Category 0 and fills the grid with its ten rows.
 * The null listener means row selections have no effect in the preview.
 */
package org.daltenia.ccaddons.pbc.imagepalette.preview;

import org.daltenia.ccaddons.pbc.imagepalette.CCImageTextList;
import org.daltenia.ccaddons.pbc.imagepalette.logic.CategoryInfo;
import org.daltenia.ccaddons.pbc.imagepalette.logic.ImageInfo;
import org.daltenia.ccaddons.pbc.imagepalette.logic.PaletteInfo;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class CCImageTextList_PREV implements IPreviewInstanceConfigurator<CCImageTextList> {

    @Override
    public void configureForPreview(String name, CCImageTextList instance) {
        PaletteInfo pi = createPaletteInfo();
        instance.prepare(pi, null);
    }
	
	private PaletteInfo createPaletteInfo () {
		PaletteInfo pi = new PaletteInfo();
		// Categories are added before their images, but since the list is held by reference the
		// category still ends up with all ten of them.
		for (int i=0; i<10; i++) {
			CategoryInfo ci = new CategoryInfo();
			ci.setText("Category " + i);
			pi.getCategories().add(ci);
			for (int j=0; j<10; j++) {
				ImageInfo ii = new ImageInfo();
				ii.setImage("/org.daltenia.ccaddons.pbc.resources.code_16x16._FF0000.16x16.ccsvg");
				// For i=0, j=9 this gives "Image 0,9", the last row of the first category.
				ii.setText("Image " + i + "," + j);
				ii.setDragsend("DUMMY:" + i + "," + j);
				ci.getImageInfos().add(ii);
			}
		}
		return pi;
	}

}
