package org.daltenia.ccaddons.pbc.toolbars;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.util.valuemgmt.ValueManager;
import org.junit.jupiter.api.Test;

class ToolbarsTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    static class Value implements CCToolbarBase.IListener
    {
        String value;
        int updates;

        public String getValue()
        {
            return value;
        }

        public void setValue(String v)
        {
            value = v;
        }

        public void reactOnUpdate()
        {
            updates++;
        }
    }

    @Test
    void borderSizeSetsAllSidesWithOneUpdate()
    {
        Value v = new Value();
        ((CCToolbarBorder) session.get("#{d.CCToolbarBorder}")).prepare(v);
        session.set("#{d.CCToolbarBorder.color}", "#FF0000");
        session.set("#{d.CCToolbarBorder.size}", "2");
        assertEquals("2", ValueManager.decodeComplexValue(v.value).get("left"));
        assertEquals("2", ValueManager.decodeComplexValue(v.value).get("bottom"));
        assertEquals("#FF0000", ValueManager.decodeComplexValue(v.value).get("color"));
        assertEquals(2, v.updates);
        assertEquals(2, session.get("#{d.CCToolbarBorder.size}"));
    }

    @Test
    void combiBarHandsTheFontToItsListener()
    {
        List<String> calls = new ArrayList<String>();
        CCToolbarCombi combi = (CCToolbarCombi) session.get("#{d.CCToolbarCombi}");
        combi.prepare((CCToolbarCombi.IListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { CCToolbarCombi.IListener.class }, (p, m, a) ->
            {
                calls.add(m.getName() + (a == null ? "" : " " + a[0]));
                return m.getReturnType() == boolean.class ? true : null;
            }));
        session.set("#{d.CCToolbarCombi.fontBar.size}", "14");
        assertEquals(List.of("getFont", "setFont size:14", "reactOnUpdateFont"), calls);
    }
}
