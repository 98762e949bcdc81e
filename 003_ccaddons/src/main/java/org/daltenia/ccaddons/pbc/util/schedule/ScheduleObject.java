package org.daltenia.ccaddons.pbc.util.schedule;

import java.io.Serializable;

/**
 * One row of a schedule (a resource such as a person or a machine). The schedule items of the row
 * refer to it by its id (ScheduleItem.getScheduleObjectId()).
 */
public class ScheduleObject implements Serializable {

    String m_id;

    String m_text;

    String m_background;

    /**
     * Draw commands painted behind the items of the row, e.g. to shade non-working hours.
     */
    String m_drawCommands;

    /**
     * Leaves every field null, for filling through the setters.
     */
    public ScheduleObject() {
    }

    /**
     * Background and draw commands stay null until set.
     */
    public ScheduleObject(String id, String text) {
        m_id = id;
        m_text = text;
    }

    public String getId() { return m_id; }
    public void setId(String id) { m_id = id; }

    public String getText() { return m_text; }
    public void setText(String text) { m_text = text; }

    public String getBackground() { return m_background; }
    public void setBackground(String background) { m_background = background; }

    public String getDrawCommands() { return m_drawCommands; }
    public void setDrawCommands(String drawCommands) { m_drawCommands = drawCommands; }

}
