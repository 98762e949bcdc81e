/*
 * Tests how a desktop-side mobile input session is paired with a mobile side that finds it by id,
 * inside a headless session. The mobile side's text must reach the desktop listener. The sender
 * URL is built from the current request, and clearing the desktop session makes its id
 * unresolvable.
 */
package org.daltenia.ccaddons.pbc.util.mobile;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.junit.jupiter.api.Test;

import jakarta.servlet.http.HttpServletRequest;

class MobileInputTest
{
    @Test
    void mobileSideReachesTheDesktopSession()
    {
        HeadlessSession session = new HeadlessSession(Dispatcher.class);
        MobileInputSession desktop = MobileInputMgr.getMobileInputSessionForDesktopSide();
        // The desktop session is created once; a second call returns the same object.
        assertSame(desktop, MobileInputMgr.getMobileInputSessionForDesktopSide());
        List<String> texts = new ArrayList<String>();
        // The listener proxy records each callback as its method name plus the first argument;
        // calls of Object methods answer with the proxy's identity hash instead.
        desktop.addMobileInputListener((IMobileInputListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IMobileInputListener.class },
            (p, m, a) -> m.getDeclaringClass() == Object.class ? (Object) System.identityHashCode(p) : (Object) texts.add(m.getName() + " " + (a == null ? "" : a[0]))));
        MobileInputMgr.getMobileInputSessionForMobileSide(desktop.getId()).setTextByMobile("hi");
        assertEquals(List.of("reactOnMobileTextUpdateByMobile hi"), texts);

        session.getContext().getSessionMap().put(HttpSessionAccess.REQUEST, Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> "http://h/app/faces/x"));
        assertEquals("http://h/app/ccpagebeancomponents.CCMobileTextInputSender.risc?ccstyle=default201812risc&ccscale=1.25&ccmobileinputsession=" + desktop.getId(),
            MobileInputMgr.calculateDefaultSenderURL());
        MobileInputMgr.clearMobileInputSessionForDesktopSide();
        assertNull(MobileInputMgr.getMobileInputSessionForMobileSide(desktop.getId()));
    }
}
