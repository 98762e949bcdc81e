/*
 * Checks that a headless session built with the extra true flag hands out beans already filled
 * with preview values, while a plain session for the same class leaves them empty. Each bean is
 * fetched by its expression and its getters are compared with the expected values.
 */
package org.daltenia.ccaddons.pbc.preview;

import static org.junit.jupiter.api.Assertions.*;

import org.daltenia.ccaddons.pbc.CCTimeLineImageTextContent;
import org.daltenia.ccaddons.pbc.combo.CCTileSelection;
import org.daltenia.ccaddons.pbc.fileupload.CCClientFileUpload;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;

class PreviewsTest
{
    @Test
    void previewsConfigureTheirBeans()
    {
        HeadlessSession preview = new HeadlessSession(Dispatcher.class, true);
        CCTimeLineImageTextContent content = (CCTimeLineImageTextContent) preview.get("#{d.CCTimeLineImageTextContent}");
        assertEquals("Title", content.getTitle());
        assertEquals("leftclick", content.getPaneInvokeEvent());
        CCTileSelection tiles = (CCTileSelection) preview.get("#{d.CCTileSelection}");
        // Called by hand before the items are read, so the count of twenty is taken after the
        // render step.
        tiles.onBeforeRendering();
        assertEquals(20, tiles.getItems().size());
        assertNotNull(tiles.getItems().get(2).getBoxBackground());
        assertEquals("c:/temp/burkIconss/", ((CCClientFileUpload) preview.get("#{d.CCClientFileUpload}")).getServerDirectory());

        HeadlessSession plain = new HeadlessSession(Dispatcher.class);
        assertNull(((CCTimeLineImageTextContent) plain.get("#{d.CCTimeLineImageTextContent}")).getTitle());
    }
}
