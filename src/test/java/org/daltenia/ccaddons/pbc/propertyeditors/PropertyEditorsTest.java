/*
 * Checks the font editor's value string and how editor popups report back to a listener through a
 * headless session.
 */
package org.daltenia.ccaddons.pbc.propertyeditors;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.junit.jupiter.api.Test;

class PropertyEditorsTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    @Test
    void fontEditorKeepsItsKeyOrderAndRemovesUnsetKeys()
    {
        session.set("#{d.EditorFont.bold}", "true");
        session.set("#{d.EditorFont.size}", "12");
        session.set("#{d.EditorFont.family}", "Arial");
        // Although set as bold, size, family, the value lists family, size, weight, with bold
        // turned into weight:bold.
        assertEquals("family:Arial;size:12;weight:bold", session.get("#{d.EditorFont.fontValue}"));
        session.set("#{d.EditorFont.bold}", "false");
        // Clearing bold drops the weight key instead of writing a false value.
        assertEquals("family:Arial;size:12", session.get("#{d.EditorFont.fontValue}"));
        // The size set as the string 12 is read back as the integer 12.
        assertEquals(12, session.get("#{d.EditorFont.size}"));
    }

    @Test
    void popupsReportOKAndCancelAndClose()
    {
        IPageBean owner = (IPageBean) session.get("#{d.EditorFont}");
        List<String> calls = new ArrayList<String>();
        EditorPopupBase.IListener listener = new EditorPopupBase.IListener()
        {
            public void reactOnOK(String value)
            {
                calls.add("ok " + value);
            }

            public void reactOnCancel()
            {
                calls.add("cancel");
            }
        };
        // The popup is opened on the font editor bean with a start value; OK reports the value
        // entered afterwards, left:2, and closes the popup.
        BasePopup popup = EditorPaddingPopup.openAsModelessPopup(owner, "left:1", listener);
        EditorPopupBase ui = (EditorPopupBase) popup.getContent();
        ui.setValue("left:2");
        ui.onOKAction(null);
        assertTrue(session.getPopups().isEmpty());
        popup = EditorFontPopup.openAsModelessPopup(owner, "size:3", listener);
        // Closing by the user counts as cancel and also removes the popup.
        popup.closeByUser();
        assertTrue(session.getPopups().isEmpty());
        assertEquals(List.of("ok left:2", "cancel"), calls);
        // each popup is its own bean of the dispatcher
        assertTrue(session.get("#{d.EditorPaddingPopup}") instanceof EditorPaddingPopup);
        assertTrue(session.get("#{d.EditorFontPopup}") instanceof EditorFontPopup);
    }
}
