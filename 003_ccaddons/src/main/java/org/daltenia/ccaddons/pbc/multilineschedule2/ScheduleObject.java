/*
 * Plain serializable holder of a schedule row's id, display text, background and draw commands;
 * every field starts null and changes only through its setter, with no checks and no derived
 * values.
 */
package org.daltenia.ccaddons.pbc.multilineschedule2;

import java.io.Serializable;

/**
 * Owner of one row of the schedule; schedule items refer to it by its id (scheduleObjectId).
 */
public class ScheduleObject

    implements Serializable {

    String m_id;

    String m_text;

    String m_background;

    /**
     * Kept as one opaque string; nothing in this class parses or validates it.
     */
    String m_drawCommands;

    public String getId() {
        return m_id;
    }

    public void setId(String id) {
        this.m_id = id;
    }

    public String getText() {
        return m_text;
    }

    public void setText(String text) {
        this.m_text = text;
    }

    public String getBackground() {
        return m_background;
    }

    public void setBackground(String background) {
        this.m_background = background;
    }

    public String getDrawCommands() {
        return m_drawCommands;
    }

    public void setDrawCommands(String drawCommands) {
        this.m_drawCommands = drawCommands;
    }

}
