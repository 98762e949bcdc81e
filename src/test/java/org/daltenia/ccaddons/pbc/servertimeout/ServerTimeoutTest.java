package org.daltenia.ccaddons.pbc.servertimeout;

import static org.junit.jupiter.api.Assertions.*;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.defaultscreens.OKPopup;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ServerTimeoutTest
{
    @AfterEach
    void resetTimeout()
    {
        System.clearProperty("ccaddons.sessiontimeout.ms");
    }

    @Test
    void redLevelShowsOneMessageWithTheMinutesLeft()
    {
        System.setProperty("ccaddons.sessiontimeout.ms", "500000");
        HeadlessSession session = new HeadlessSession(Dispatcher.class);
        // before any level the clock icon shows nothing
        session.invoke("#{d.CCServerTimeoutObserver.onStopWatchIconAction}");
        assertTrue(session.getPopups().isEmpty());
        assertEquals("@backgroundColorRed@", session.get("#{d.CCServerTimeoutObserver.background}"));
        assertEquals("timeLong", session.get("#{d.CCServerTimeoutObserver.clockFormat}"));
        assertEquals(true, session.get("#{d.CCServerTimeoutObserver.serverTimeOutActive}"));
        session.invoke("#{d.CCServerTimeoutObserver.onRoundtripAction}");
        session.invoke("#{d.CCServerTimeoutObserver.onRoundtripAction}");
        assertEquals(1, session.getPopups().size());
        OKPopup popup = (OKPopup) session.getPopups().get(0);
        assertEquals("Session timeout", popup.getTitle());
        assertTrue(popup.getText().contains(" 8 minutes"), popup.getText());

        System.setProperty("ccaddons.sessiontimeout.ms", "4000000");
        HeadlessSession later = new HeadlessSession(Dispatcher.class);
        assertEquals(false, later.get("#{d.CCServerTimeoutObserver.serverTimeOutActive}"));
        assertEquals("@backgroundColorGreen@", later.get("#{d.CCServerTimeoutObserver.background}"));
    }
}
