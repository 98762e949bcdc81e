/*
 * Tests the image palette and the image text list on demo data of ten categories with ten images
 * each, named "Image <category>,<index>". Previous and next step through the categories and wrap
 * at both ends, and a category can also be picked by name. The text list reports a selected row to
 * the callback passed to prepare.
 */
package org.daltenia.ccaddons.pbc.imagepalette;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.imagepalette.logic.ImageInfo;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;

class ImagePaletteTest
{
    /**
     * The session opened with the extra true flag provides the demo categories and images these
     * tests assert on.
     */
    HeadlessSession preview = new HeadlessSession(Dispatcher.class, true);

    @Test
    void paletteShowsACategoryAndWrapsAround()
    {
        CCImagePalette palette = (CCImagePalette) preview.get("#{d.CCImagePalette}");
        assertEquals("Category 0", preview.get("#{d.CCImagePalette.category}"));
        assertEquals(10, palette.getCurrentImages().size());
        assertEquals("Image 0,3", preview.get("#{d.CCImagePalette.currentImages[3].text}"));
        // Stepping back from category 0 wraps around to the last category, 9.
        preview.invoke("#{d.CCImagePalette.onPreviousAction}");
        assertEquals("Category 9", palette.getCategory());
        // Two steps forward from 9: the first wraps to 0, the second reaches 1.
        preview.invoke("#{d.CCImagePalette.onNextAction}");
        preview.invoke("#{d.CCImagePalette.onNextAction}");
        assertEquals("Category 1", palette.getCategory());
        preview.set("#{d.CCImagePalette.category}", "Category 5");
        // Setting the category alone does not change the images; the category action loads
        // category 5.
        preview.invoke("#{d.CCImagePalette.onCategoryAction}");
        assertEquals("Image 5,0", palette.getCurrentImages().get(0).getText());
        // One selectable entry per category, ten in all.
        assertEquals(10, palette.getCategoryVVS().size());
    }

    @Test
    void textListReportsTheSelectedImage()
    {
        CCImageTextList list = (CCImageTextList) preview.get("#{d.CCImageTextList}");
        assertEquals(10, list.getGrid().getItems().size());
        // Next moves from category 0 to category 1, so the first row becomes "Image 1,0".
        preview.invoke("#{d.CCImageTextList.onNextAction}");
        assertEquals("Image 1,0", preview.get("#{d.CCImageTextList.grid.items[0].text}"));
        List<ImageInfo> selected = new ArrayList<ImageInfo>();
        // Re-preparing with the list's own palette info shows category 0 again, which is why row 2
        // is "Image 0,2" below.
        list.prepare(list.m_paletteInfo, selected::add);
        // Selecting a row hands that row's image to the callback.
        list.getGrid().getItems().get(2).onRowSelect();
        assertEquals("Image 0,2", selected.get(0).getText());
    }
}
