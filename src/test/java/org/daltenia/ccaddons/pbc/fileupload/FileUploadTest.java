/*
 * Tests the client and server upload page beans. The client bean takes an uploaded file and writes
 * it into the configured server directory. The bound action listener then receives a file-selected
 * event, and the displayed text changes from the empty text to the file name. Listener serves as
 * both the value binding and the action listener binding given to the bean. A server bean without
 * a directory is expected to refuse an upload.
 */
package org.daltenia.ccaddons.pbc.fileupload;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.ccpbc.BaseActionEventFileSelected;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUploadTest
{
    /** What a page binds as action listener: receives the delegated events. */
    static class Listener implements IValueDelegation<Object>, IActionListenerDelegation
    {
        /**
         * List owned by the test; each onAction call appends to it in call order.
         */
        List<ActionEvent> i_events;

        Listener(List<ActionEvent> events)
        {
            i_events = events;
        }

        /**
         * getValue returns the listener itself, and setValue ignores any write.
         */
        public Object getValue()
        {
            return this;
        }

        public void setValue(Object value)
        {
        }

        public void onAction(ActionEvent event)
        {
            i_events.add(event);
        }
    }

    @Test
    void uploadWritesIntoTheServerDirectoryAndTellsThePage(@TempDir Path dir) throws Exception
    {
        HeadlessSession session = new HeadlessSession(Dispatcher.class);
        List<ActionEvent> events = new ArrayList<ActionEvent>();
        CCClientFileUpload upload = (CCClientFileUpload) session.get("#{d.CCClientFileUpload}");
        upload.initializePageBean(Map.of("textwhenempty", "Drop here"), Map.of("actionListener", new Listener(events)));
        assertEquals("Drop here", session.get("#{d.CCClientFileUpload.text}"));
        upload.initServerDirectory(dir.resolve("in").toString());
        // Only the last segment of the Windows client path, report.txt, is used as the file name
        // in the server directory.
        upload.passClientFile("C:\\Users\\x\\report.txt", "data".getBytes());
        assertEquals("data", Files.readString(dir.resolve("in/report.txt")));
        BaseActionEventFileSelected e = (BaseActionEventFileSelected) events.get(0);
        assertEquals("report.txt", e.getFileName());
        // The absolute name uses forward slashes, so the expected path has its backslashes
        // replaced.
        assertEquals(dir.resolve("in/report.txt").toString().replace('\\', '/'), e.getAbsoluteFileName());
        // After the upload the displayed text is the file name instead of the empty text.
        assertEquals("report.txt", session.get("#{d.CCClientFileUpload.text}"));
        // without a directory nothing is written
        CCServerFileUpload server = (CCServerFileUpload) session.get("#{d.CCServerFileUpload}");
        // A server upload bean without an initServerDirectory call rejects the file with
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> server.passClientFile("a.txt", new byte[0]));
    }
}
