/*
 * Holds one schedule entry: the schedule object id it belongs to, a start and width as longs, text
 * and styling, an optional group id and a free key/value map. Each instance gets its own UUID when
 * constructed. compareTo orders items by schedule object id, then by group with grouped items
 * ahead of ungrouped ones, then by start, then by end. A sorted list therefore keeps each object's
 * items together in time order. Styling starts with defaults (grey background, middle alignment,
 * line wrap on), and the other fields stay null until set.
 */
package org.daltenia.ccaddons.pbc.util.schedule;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.daltenia.util.valuemgmt.UniqueIdCreator;

public class ScheduleItem implements Comparable<ScheduleItem>, Serializable {
    
    /**
     * Each instance gets a fresh id at construction, and there is no setter, so the id stays fixed
     * for the object's life.
     */
    String m_uuid = UniqueIdCreator.createUUID();

    String m_scheduleObjectId;
    
    String m_itemId;
    
    long m_scheduleLeft;
    
    long m_scheduleWidth;
    
    String m_text;
    
    String m_background = "#c0c0c0";
    
    String m_bgpaint = null;
    
    String m_drawCommands = null;
    
    String m_valign = "middle";
    
    String m_foreground = null;
    
    String m_comment;
    
    String m_groupId;
    
    /**
     * setData replaces this map, and putData writes into whichever map is current.
     */
    Map<String, Object> m_data = new HashMap<>();

    boolean m_textWithLineWrap = true;
    
    String m_border;

    @Override
    public int compareTo(ScheduleItem other) {
        long result = 0;
        // compare object ids
        result = m_scheduleObjectId.compareTo(other.m_scheduleObjectId);
        if (result != 0)
            return (int) result;
        // sort groups first
        String groupId1 = m_groupId;
        String groupId2 = other.m_groupId;
        if (groupId1 == null)
            groupId1 = "";
        if (groupId2 == null)
            groupId2 = "";
        // The operands are swapped, so group ids sort in descending order, and null (treated as
        // empty) comes last. For example, this "B" against other "A" gives "A".compareTo("B") < 0,
        // so "B" sorts first. This "" against other "A" gives a positive result, so the ungrouped
        // item follows.
        result = groupId2.compareTo(groupId1);
        if (result != 0)
            return (int) result;
        // sort by earliest start first
        result = Long.compare(m_scheduleLeft, other.m_scheduleLeft);
        if (result != 0)
            return (int) result;
        // sort by earliest end first
        result = Long.compare(m_scheduleLeft + m_scheduleWidth, other.m_scheduleLeft + other.m_scheduleWidth);
        return (int) result;
    }
    
    public void putData(String key, Object value) {
        m_data.put(key, value);
    }

    public String getUuid() {
        return m_uuid;
    }

    public String getScheduleObjectId() {
        return m_scheduleObjectId;
    }

    public void setScheduleObjectId(String scheduleObjectId) {
        m_scheduleObjectId = scheduleObjectId;
    }

    public String getItemId() {
        return m_itemId;
    }

    public void setItemId(String itemId) {
        m_itemId = itemId;
    }

    public String getText() {
        return m_text;
    }

    public void setText(String text) {
        m_text = text;
    }

    public void setData(Map<String, Object> data) {
        m_data = data;
    }

    public Map<String, Object> getData() {
        return m_data;
    }

    public long getScheduleLeft() {
        return m_scheduleLeft;
    }

    public void setScheduleLeft(long scheduleLeft) {
        m_scheduleLeft = scheduleLeft;
    }

    public long getScheduleWidth() {
        return m_scheduleWidth;
    }

    public void setScheduleWidth(long scheduleWidth) {
        m_scheduleWidth = scheduleWidth;
    }

    public String getBackground() {
        return m_background;
    }

    public void setBackground(String background) {
        m_background = background;
    }

    public String getForeground() {
        return m_foreground;
    }

    public void setForeground(String foreground) {
        m_foreground = foreground;
    }


    public String getBgpaint() {
        return m_bgpaint;
    }


    public void setBgpaint(String bgpaint) {
        m_bgpaint = bgpaint;
    }


    public String getDrawCommands() {
        return m_drawCommands;
    }


    public void setDrawCommands(String drawCommands) {
        m_drawCommands = drawCommands;
    }

    public boolean getTextWithLineWrap() {
        return m_textWithLineWrap;
    }

    public void setTextWithLineWrap(boolean textWithLineWrap) {
        m_textWithLineWrap = textWithLineWrap;
    }

    public String getValign() {
        return m_valign;
    }

    public void setValign(String valign) {
        m_valign = valign;
    }

    public String getComment() {
        return m_comment;
    }

    public void setComment(String comment) {
        m_comment = comment;
    }

    public String getGroupId() {
        return m_groupId;
    }

    public void setGroupId(String groupId) {
        m_groupId = groupId;
    }

    public String getBorder() {
        return m_border;
    }

    public void setBorder(String border) {
        m_border = border;
    }

}
