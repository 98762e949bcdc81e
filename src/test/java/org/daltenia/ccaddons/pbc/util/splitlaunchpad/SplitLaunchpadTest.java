/*
 * Checks that split dashboard layouts are saved and read back per page id through the stream
 * store. The store's directory property points at a JUnit temporary directory during the test. It
 * is restored in finally, and cleared when it was unset before, so later tests see the original
 * setting. A page with nothing stored reads as one content split at 50%, unless the caller demands
 * a stored entry, which raises an Error.
 */
package org.daltenia.ccaddons.pbc.util.splitlaunchpad;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SplitLaunchpadTest
{
    @Test
    void splitInfoIsKeptPerUserInTheStreamStore(@TempDir Path dir)
    {
        String before = System.getProperty(StreamStore.DIR_PROPERTY);
        System.setProperty(StreamStore.DIR_PROPERTY, dir.toString());
        try
        {
            // The headless session is built before any store access; the split info is read and
            // written within it.
            new HeadlessSession(Dispatcher.class);
            SplitInfo empty = CCSplitDashboardLogic.readSplitInfo("p1", false);
            assertEquals(ENUMSplitInfoType.CONTENT, empty.getType());
            assertEquals("50%", empty.getSplitPaneDividerLocation());
            assertThrows(Error.class, () -> CCSplitDashboardLogic.readSplitInfo("p1", true));

            // A split pane with one content child and a 30% divider is stored and must read back
            // whole, including the nested child's content type.
            SplitInfo split = new SplitInfo(ENUMSplitInfoType.SPLITPANE);
            split.setSplitPaneSplit1(new SplitInfo());
            split.getSplitPaneSplit1().setContentType("chart");
            split.setSplitPaneDividerLocation("30%");
            CCSplitDashboardLogic.saveSplitInfo("p1", split);
            SplitInfo read = CCSplitDashboardLogic.readSplitInfo("p1", true);
            assertEquals(ENUMSplitInfoType.SPLITPANE, read.getType());
            assertEquals("30%", read.getSplitPaneDividerLocation());
            assertEquals("chart", read.getSplitPaneSplit1().getContentType());
        }
        finally
        {
            if (before == null)
                System.clearProperty(StreamStore.DIR_PROPERTY);
            else
                System.setProperty(StreamStore.DIR_PROPERTY, before);
        }
    }
}
