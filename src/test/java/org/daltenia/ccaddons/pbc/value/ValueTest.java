/*
 * Checks that CCCSVString, prepared with a ValueString holder, shows the holder's text as
 * csvString and writes an edit made through an expression back into the holder.
 */
package org.daltenia.ccaddons.pbc.value;

import static org.junit.jupiter.api.Assertions.*;

import org.daltenia.ccaddons.pbc.CCCSVString;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;

class ValueTest
{
    @Test
    void aValueHolderServesTheCSVField()
    {
        HeadlessSession session = new HeadlessSession(Dispatcher.class);
        ValueString value = new ValueString("x;y");
        ((CCCSVString) session.get("#{d.CCCSVString}")).prepare(null, value);
        // Both expressions must resolve to the instance prepared just before, so the session keeps
        // one CCCSVString bean.
        assertEquals("x;y", session.get("#{d.CCCSVString.csvString}"));
        session.set("#{d.CCCSVString.csvString}", "z");
        assertEquals("z", value.getValue());
    }
}
