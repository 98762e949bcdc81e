package org.daltenia.ccaddons.pbc.text;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.ccpbc.BaseActionEventShowTextClose;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.elements.BaseActionEvent;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;
import org.junit.jupiter.api.Test;

class TextTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    IPageBean opener()
    {
        return (IPageBean) session.get("#{d.TestShowTextUI}");
    }

    @Test
    void showTextFiltersLines()
    {
        session.set("#{d.CCShowText.text}", "a\nb\nab");
        session.set("#{d.CCShowText.filter}", "a");
        session.invoke("#{d.CCShowText.onFitlerAction}");
        assertEquals("a\r\nab\r\n", session.get("#{d.CCShowText.text}"));
    }

    @Test
    void showTextFilterRules()
    {
        CCShowText st = (CCShowText) session.get("#{d.CCShowText}");
        st.setText("Red Apple\n\nred  pear\ngreen apple");
        st.onBeforeRendering();
        // no filter: the text as it is, spaces kept visible
        assertEquals("Red\u00A0Apple\n\nred\u00A0\u00A0pear\ngreen\u00A0apple", st.getText());
        // words are ANDed, case is ignored, empty lines dropped
        st.setFilter("APPLE red");
        st.onBeforeRendering();
        assertEquals("Red\u00A0Apple\n\nred\u00A0\u00A0pear\ngreen\u00A0apple", st.getText(), "a changed filter alone does not refilter");
        st.onFitlerAction(null);
        assertEquals("Red\u00A0Apple\r\n", st.getText());
        // a changed text refilters on rendering
        st.setText("red apple pie");
        st.onBeforeRendering();
        assertEquals("red\u00A0apple\u00A0pie\r\n", st.getText());
    }

    @Test
    void showTextPopupClosesAndTellsThePage()
    {
        List<ActionEvent> events = new ArrayList<ActionEvent>();
        CCShowText tag = (CCShowText) session.get("#{d.CCShowText}");
        tag.initializePageBean(Map.of("text", "x y"), null);
        tag.onBeforeRendering();
        assertEquals("x\u00A0y", tag.getText());

        ModelessPopup p = CCShowText.openPopupInstance(opener(), null, "line");
        CCShowText ui = (CCShowText) p.getContent();
        assertEquals("", p.getTitle());
        assertTrue(ui.getWithFooter());
        assertEquals("line", session.get(ui.pbx("text")));
        ui.initializePageBean(null, Map.of("actionListener", delegation(events)));
        session.invoke(ui.pbx("onCloseAction"));
        assertTrue(session.getPopups().isEmpty());
        assertTrue(events.get(0) instanceof BaseActionEventShowTextClose);
        assertEquals("showTextClose()", ((BaseActionEvent) events.get(0)).getEventInfo());

        BasePopup modal = CCShowText.openPopupInstance(opener(), "t", "x", true);
        assertTrue(modal instanceof ModalPopup);
        modal.closeByUser();
        assertTrue(session.getPopups().isEmpty());
    }

    static IValueDelegation<Object> delegation(List<ActionEvent> events)
    {
        return new IValueDelegationListener(events);
    }

    /** What a page binds as action listener: receives the delegated events. */
    static class IValueDelegationListener implements IValueDelegation<Object>, IActionListenerDelegation
    {
        List<ActionEvent> i_events;

        IValueDelegationListener(List<ActionEvent> events)
        {
            i_events = events;
        }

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

    static class Recorder extends CCEditText.DefaultListener
    {
        boolean i_accept;
        List<String> i_calls = new ArrayList<String>();

        public boolean checkText(String text)
        {
            return i_accept;
        }

        public void reactOnOK(String text)
        {
            i_calls.add("ok:" + text);
        }

        public void reactOnCancel()
        {
            i_calls.add("cancel");
        }
    }

    @Test
    void editTextAcceptsOnlyCheckedText()
    {
        Recorder r = new Recorder();
        CCEditText.openAsPopup(opener(), "draft", r);
        ModalPopup p = (ModalPopup) session.getPopups().get(0);
        assertEquals("Text editor", p.getTitle());
        CCEditText ui = (CCEditText) p.getContent();
        session.set(ui.pbx("text"), "final");
        session.invoke(ui.pbx("onOKAction"));
        assertTrue(r.i_calls.isEmpty());
        assertEquals(1, session.getPopups().size());
        r.i_accept = true;
        session.invoke(ui.pbx("onOKAction"));
        assertEquals(List.of("ok:final"), r.i_calls);
        assertTrue(session.getPopups().isEmpty());
    }

    @Test
    void editTextCancelAndUserCloseReportCancel()
    {
        Recorder r = new Recorder();
        CCEditText.openAsPopup(opener(), "draft", r);
        CCEditText ui = (CCEditText) ((BasePopup) session.getPopups().get(0)).getContent();
        session.invoke(ui.pbx("onCancelAction"));
        CCEditText.openAsPopup(opener(), "draft", r);
        ((BasePopup) session.getPopups().get(0)).closeByUser();
        assertEquals(List.of("cancel", "cancel"), r.i_calls);
        assertTrue(session.getPopups().isEmpty());
        // without a listener every text is accepted and the popup closes
        CCEditText.openAsPopup(opener(), "draft", null);
        ui = (CCEditText) ((BasePopup) session.getPopups().get(0)).getContent();
        ui.onOKAction(null);
        assertTrue(session.getPopups().isEmpty());
    }

    @Test
    void showHtmlOpensInBothForms()
    {
        BasePopup p = CCShowHTML.openPopupInstance(opener(), "t", "<b>x</b>", true, false);
        assertTrue(p instanceof ModelessPopup);
        CCShowHTML ui = (CCShowHTML) p.getContent();
        assertEquals("<b>x</b>", session.get(ui.pbx("html")));
        assertEquals(true, session.get(ui.pbx("avoidClientSanitizing")));
        assertEquals(1000, p.getWidth());

        BasePopup modal = CCShowHTML.openPopupInstance(opener(), null, "<i>y</i>", true);
        assertTrue(modal instanceof ModalPopup);
        assertFalse(((CCShowHTML) modal.getContent()).getAvoidClientSanitizing());
        session.invoke(ui.pbx("onCloseAction"));
        assertEquals(List.of(modal), session.getPopups());
    }

    @Test
    void sizeableTextareaSizesItsPaneAndPassesEvents()
    {
        CCSizeableTextarea ta = (CCSizeableTextarea) session.get("#{d.CCSizeableTextarea}");
        assertNull(ta.getSizeablePaneWidth());
        ta.initializePageBean(Map.of("width", "50%"), null);
        assertEquals("100%", session.get("#{d.CCSizeableTextarea.sizeablePaneWidth}"));
        ta.initializePageBean(Map.of("width", "200", "enabled", "false"), null);
        assertNull(ta.getSizeablePaneWidth());
        assertEquals(Boolean.FALSE, ta.getEnabled());

        String[] bound = { "outer" };
        List<ActionEvent> events = new ArrayList<ActionEvent>();
        ta.initializePageBean(null, Map.of("text", new IValueDelegation<String>()
        {
            public String getValue()
            {
                return bound[0];
            }

            public void setValue(String value)
            {
                bound[0] = value;
            }
        }, "actionListener", delegation(events)));
        assertEquals("outer", session.get("#{d.CCSizeableTextarea.text}"));
        session.set("#{d.CCSizeableTextarea.text}", "typed");
        assertEquals("typed", bound[0]);
        session.invoke("#{d.CCSizeableTextarea.onTextAreaAction}", new BaseActionEvent(new UIComponent(), "focusLost(3)"));
        assertEquals("focusLost(3)", ((BaseActionEvent) events.get(0)).getEventInfo());
        assertEquals("3", ((BaseActionEvent) events.get(0)).getParam(0));
    }
}
