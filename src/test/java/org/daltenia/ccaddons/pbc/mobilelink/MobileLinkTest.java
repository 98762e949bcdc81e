/*
 * Drives the phone-to-desktop text link end to end in two HeadlessSession instances built on the
 * same Dispatcher class. The desktop bean hands out a session id, and the phone bean presents it
 * as the ccmobileinputsession request parameter. The static request helper gives each session a
 * fake HttpServletRequest, so beans can read parameters and headers without a servlet container.
 * Further tests cover: an id resolving only once; the sender without an id and through the QR
 * connect popup; the image upload's extension check; the file saver's root directory bound; and
 * the icon writing results back into value delegations.
 */
package org.daltenia.ccaddons.pbc.mobilelink;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.mobilelink.util.ENUMMobileInputMode;
import org.daltenia.ccaddons.pbc.mobilelink.util.MobileInputMgr;
import org.daltenia.ccaddons.pbc.mobilelink.util.MobileInputSession;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.bufferedcontent.UploadContentMgr;
import org.daltenia.jsfserver.elements.events.BaseActionEventQRCodeScan;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.managedbean.DefaultDispatcher;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jakarta.servlet.http.HttpServletRequest;

class MobileLinkTest
{
    /**
     * JUnit creates a new test instance for each test method, so each test starts with its own
     * desktop session and no beans left over from another test.
     */
    HeadlessSession desktop = new HeadlessSession(Dispatcher.class);

    /** The request of a session: its parameters and headers. */
    static void request(HeadlessSession session, Map<String, String> parameters, Map<String, String> headers)
    {
        // The proxy answers getParameter and getHeader by looking up their first argument in the
        // given maps, so an absent key yields null. It returns null for every other
        // HttpServletRequest method. The put replaces any request already stored under
        // HttpSessionAccess.REQUEST.
        session.getContext().getSessionMap().put(HttpSessionAccess.REQUEST, Proxy.newProxyInstance(MobileLinkTest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
            (proxy, method, args) -> method.getName().equals("getParameter") ? parameters.get(args[0]) : method.getName().equals("getHeader") ? headers.get(args[0]) : null));
    }

    @Test
    void phoneSendsTextToTheDesktop()
    {
        // Each listener callback is recorded as text|browserFileName|serverFileName or as cancel,
        // so the final assertion checks both the values and that exactly one callback arrived.
        List<String> inputs = new ArrayList<String>();
        request(desktop, Map.of(), Map.of("daltenia-originalurl", "http://s:8080/app/faces/p"));
        CCMobileTextInput input = (CCMobileTextInput) desktop.get("#{d.CCMobileTextInput}");
        input.prepare("T", "hi", ENUMMobileInputMode.TEXT, null, new CCMobileTextInput.IListener()
        {
            public void reactOnTextInput(String text, String browserFileName, String serverFileName)
            {
                inputs.add(text + "|" + browserFileName + "|" + serverFileName);
            }

            public void reactOnCancel()
            {
                inputs.add("cancel");
            }
        });
        // senderId is the id of the shared mobile input session; the phone must present exactly
        // this value.
        String id = (String) desktop.get("#{d.CCMobileTextInput.senderId}");
        assertEquals("http://s:8080/app/org.daltenia.ccaddons.pbc.mobilelink.CCMobileTextInputSender.risc?ccmobileinputsession=" + id, desktop.get("#{d.CCMobileTextInput.senderURL}"));
        // Until a phone has connected, the desktop stays on the CONNECT tab.
        assertEquals("CONNECT", desktop.get("#{d.CCMobileTextInput.tabValue}"));

        // the phone opens the sender page with the session id
        HeadlessSession phone = new HeadlessSession(Dispatcher.class);
        request(phone, Map.of("ccmobileinputsession", id), Map.of());
        CCMobileTextInputSender sender = (CCMobileTextInputSender) phone.get("#{d.CCMobileTextInputSender}");
        // Before any polling, the sender already shows the desktop's initial text hi, read through
        // the session found by the id.
        assertEquals("hi", phone.get("#{d.CCMobileTextInputSender.text}"));
        // One poll on the phone picks the content UI by input mode, and TEXT gives
        // CCMobileTextInputSenderText. The desktop switches from CONNECT to TEXT only on its own
        // poll.
        phone.invoke("#{d.CCMobileTextInputSender.onPollingAction}");
        assertTrue(sender.getContentUI() instanceof CCMobileTextInputSenderText);
        desktop.invoke("#{d.CCMobileTextInput.onPollingAction}");
        assertEquals("TEXT", desktop.get("#{d.CCMobileTextInput.tabValue}"));

        // typed on the phone, finished with OK
        CCMobileTextInputSenderText text = (CCMobileTextInputSenderText) sender.getContentUI();
        // pbx turns a property name of the content bean into an expression bound to that bean.
        // Invoking onTextAction makes abc visible on the desktop at once, before any desktop poll.
        phone.set(text.pbx("text"), "abc");
        phone.invoke(text.pbx("onTextAction"));
        assertEquals("abc", desktop.get("#{d.CCMobileTextInput.mobileText}"));
        // OK on the phone reaches the desktop listener only through polling. Two polls still yield
        // the single entry abc|null|null, so a finished input is delivered once and text input
        // carries no file names.
        phone.invoke("#{d.CCMobileTextInputSender.onOKAction}");
        desktop.invoke("#{d.CCMobileTextInput.onPollingAction}");
        desktop.invoke("#{d.CCMobileTextInput.onPollingAction}");
        assertEquals(List.of("abc|null|null"), inputs);
    }

    @Test
    void sessionIdIsUsedOnce()
    {
        // MobileInputMgr is called directly rather than through an expression, so the desktop
        // session is activated first.
        desktop.activate();
        MobileInputSession mis = MobileInputMgr.instance().getMobileInputSessionForDesktopSide();
        String id = mis.getId();
        // An id resolves once: the first lookup returns the session and the second returns null.
        // Reading getId afterwards yields a fresh id that resolves again. A third lookup with the
        // spent id throws an Error instead of returning null.
        assertSame(mis, MobileInputMgr.instance().findMobileInputSessionForMobileSide(id));
        assertNull(MobileInputMgr.instance().findMobileInputSessionForMobileSide(id));
        assertNotEquals(id, mis.getId(), "a second access issues a new id");
        assertSame(mis, MobileInputMgr.instance().findMobileInputSessionForMobileSide(mis.getId()));
        assertThrows(Error.class, () -> MobileInputMgr.instance().findMobileInputSessionForMobileSide(id));
    }

    @Test
    void senderWithoutSessionAndConnectPopup()
    {
        HeadlessSession phone = new HeadlessSession(Dispatcher.class);
        // Without a ccmobileinputsession parameter, the sender starts with the no-connection
        // content.
        request(phone, Map.of(), Map.of());
        CCMobileTextInputSender sender = (CCMobileTextInputSender) phone.get("#{d.CCMobileTextInputSender}");
        assertTrue(sender.getContentUI() instanceof CCMobileTextInputSenderNoConnection);
        List<String> ids = new ArrayList<String>();
        CCMobileTextInputSenderConnect.openAsModalPopup(sender, new CCMobileTextInputSenderConnect.IListener()
        {
            public void reactOnConnect(String id)
            {
                ids.add(id);
            }

            public void reactOnCancel()
            {
            }
        });
        // The connect dialog is the content of the first popup opened on the phone session.
        CCMobileTextInputSenderConnect connect = (CCMobileTextInputSenderConnect) ((org.daltenia.jsfserver.defaultscreens.BasePopup) phone.getPopups().get(0)).getContent();
        // A scanned code without the ccmobileinputsession parameter raises the alert and leaves
        // the listener uncalled.
        phone.invoke(connect.pbx("onQRCodeAction"), new BaseActionEventQRCodeScan(new UIComponent(), "http://h/x".getBytes()));
        assertEquals("ALERT: This is not a valid connection code.", phone.getMessages().get(0));
        // Only the parameter value is passed on, cut at the next &, so abc arrives without y=1; a
        // valid code also closes the popup.
        phone.invoke(connect.pbx("onQRCodeAction"), new BaseActionEventQRCodeScan(new UIComponent(), "http://h/x?ccmobileinputsession=abc&y=1".getBytes()));
        assertEquals(List.of("abc"), ids);
        assertEquals(0, phone.getPopups().size());
    }

    @Test
    void imageUploadChecksTheExtension(@TempDir Path dir)
    {
        // The dispatcher resolves the short bean name to the upload bean's class.
        assertEquals(CCMobileTextInputSenderUpload.class, DefaultDispatcher.findBeanClass("CCMobileTextInputSenderUpload"));
        List<String> texts = new ArrayList<String>();
        // The image bean is made with new and given an owner in IMAGE mode; the owner records
        // setText as text|browserFileName and OK as ok.
        CCMobileTextInputSenderImage image = new CCMobileTextInputSenderImage();
        image.prepare(new CCMobileTextInputSender.IOwner()
        {
            public String getTitle()
            {
                return null;
            }

            public String getText()
            {
                return null;
            }

            public ENUMMobileInputMode getInputMode()
            {
                return ENUMMobileInputMode.IMAGE;
            }

            public void setText(String text, String browserFileName, String serverFileName)
            {
                texts.add(text + "|" + browserFileName);
            }

            public void reactOnOK()
            {
                texts.add("ok");
            }

            public void reactOnCancel()
            {
            }

            public void reactOnTextChange()
            {
            }
        });
        // The uploaded bytes reach setText as hex text, with 'A' and 'B' giving 4142, together
        // with the browser file name photo.png, and OK follows at once.
        UploadContentMgr.upload(image.getUploadURL(), Map.of("photo.png", new byte[] { 'A', 'B' }));
        desktop.invoke(image.pbx("onUploadAction"));
        assertEquals(List.of("4142|photo.png", "ok"), texts);
        // A .txt file is not an image, so onUploadAction calls neither setText nor OK and the list
        // keeps its two entries.
        UploadContentMgr.upload(image.getUploadURL(), Map.of("notes.txt", new byte[] { 'A' }));
        desktop.invoke(image.pbx("onUploadAction"));
        assertEquals(2, texts.size(), "not an image");
    }

    @Test
    void fileSaver(@TempDir Path dir) throws Exception
    {
        CCMobileLinkFileSaver saver = (CCMobileLinkFileSaver) desktop.get("#{d.CCMobileLinkFileSaver}");
        // The trailing slash matters because expected file names below are appended straight to
        // root.
        String root = dir.toString() + "/";
        saver.initializePageBean(Map.of("rootDirectory", root), Map.of());
        // ../x would point outside rootDirectory, so the server file name stays at the root
        // itself.
        desktop.set("#{d.CCMobileLinkFileSaver.mobileFileName}", "../x");
        desktop.invoke("#{d.CCMobileLinkFileSaver.onMobileValueAction}");
        assertEquals(root, saver.getServerFileField().getFileName(), "outside the directory: not taken");
        desktop.set("#{d.CCMobileLinkFileSaver.mobileFileName}", "a.png");
        desktop.invoke("#{d.CCMobileLinkFileSaver.onMobileValueAction}");
        assertEquals(root + "a.png", saver.getServerFileField().getFileName());
        // mobileValue is hex text; onSaveAction writes the decoded bytes 0x41 0x42, which read
        // back as AB.
        desktop.set("#{d.CCMobileLinkFileSaver.mobileValue}", "4142");
        desktop.invoke("#{d.CCMobileLinkFileSaver.onSaveAction}");
        assertEquals("AB", Files.readString(new File(root + "a.png").toPath()));
    }

    /**
     * Minimal value delegation that keeps the last written string in m_value, so the test can read
     * what the icon wrote.
     */
    static class Value implements org.daltenia.jsfserver.util.valuemgmt.IValueDelegation<String>
    {
        String m_value;

        public String getValue()
        {
            return m_value;
        }

        public void setValue(String value)
        {
            m_value = value;
        }
    }

    @Test
    @SuppressWarnings({ "unchecked", "rawtypes" })
    void iconWritesTheInputBack()
    {
        List<String> events = new ArrayList<String>();
        Value value = new Value(), fileName = new Value(), uploadFileName = new Value();
        CCMobileTextInputIcon icon = (CCMobileTextInputIcon) desktop.get("#{d.CCMobileTextInputIcon}");
        // The map is copied into a HashMap because Map.of is immutable and the action listener is
        // added afterwards.
        Map<String, Object> dynParams = new java.util.HashMap<String, Object>(Map.of("value", value, "valueFileName", fileName, "valueUploadFileName", uploadFileName));
        // The listener records the event info of each event it receives.
        dynParams.put("actionListener", (org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation) e -> events.add(((org.daltenia.jsfserver.elements.BaseActionEvent) e).getEventInfo()));
        // The raw Map cast lets the Object-valued map be passed, hence the suppressed warnings;
        // flush comes in as a static parameter.
        icon.initializePageBean(Map.of("flush", "true"), (Map) dynParams);
        // Clicking the icon opens the text input dialog in a popup.
        desktop.invoke("#{d.CCMobileTextInputIcon.onIconAction}");
        assertTrue(((org.daltenia.jsfserver.defaultscreens.BasePopup) desktop.getPopups().get(0)).getContent() instanceof CCMobileTextInput);
        // processTextInput writes text, browser file name and upload file name into the three
        // delegations in that order. Because flush is true, the action listener then receives one
        // event whose info is flush().
        icon.processTextInput("x", "a.png", "/t/u");
        assertEquals(List.of("x", "a.png", "/t/u"), List.of(value.m_value, fileName.m_value, uploadFileName.m_value));
        assertEquals(List.of("flush()"), events);
    }
}
