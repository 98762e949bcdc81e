/*
 * Represents one bar in a schedule: the object it belongs to, its horizontal start and width,
 * display text, colour, comment, an optional group, a set of dependent item ids and a free
 * key-value map. Items sort by schedule object id, then by group id in descending order, then by
 * left edge, then by right edge. Each instance also gets its own generated uuid when it is
 * created.
 */
package org.daltenia.ccaddons.pbc.multilineschedule2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.daltenia.util.valuemgmt.UniqueIdCreator;

public class ScheduleItem

    implements Comparable<ScheduleItem>, Serializable {

    /**
     * Both items must have a non-null schedule object id, because it is compared first with
     * String.compareTo.
     */
    @Override
    public int compareTo(ScheduleItem other) {
        long result = m_scheduleObjectId.compareTo(other.m_scheduleObjectId);
        if (result != 0)
            return (int)result;
        // A null group id is treated as an empty string, so two items with no group compare equal
        // at this step.
        String thisgroupid = m_groupId;
        String otherid = other.m_groupId;
        if (thisgroupid == null)
            thisgroupid = "";
        if (otherid == null)
            otherid = "";
        // The operands are swapped here, so group ids sort in descending order: group B comes
        // before group A, and any non-empty group comes before an item with none.
        result = otherid.compareTo(thisgroupid);
        if (result != 0)
            return (int)result;
        // For example, left 10 against left 25 gives a negative result, so this item comes first.
        result = Long.compare(m_scheduleLeft, other.m_scheduleLeft);
        if (result != 0)
            return (int)result;
        // This compares right edges. Left 10 width 5 (edge 15) against left 10 width 8 (edge 18)
        // gives a negative result.
        result = Long.compare(m_scheduleLeft + m_scheduleWidth, other.m_scheduleLeft + other.m_scheduleWidth);
        return (int)result;
    }

    /**
     * Set once per instance by UniqueIdCreator and has no setter, unlike the item id in m_itemId.
     */
    String m_uuid = UniqueIdCreator.createUUID();

    String m_scheduleObjectId;

    String m_itemId;

    long m_scheduleLeft;

    long m_scheduleWidth;

    String m_text;

    String m_background = "#c0c0c0";
    
    String m_bgpaint = null;

    String m_comment;

    String m_groupId;

    Set<String> m_dependentScheduleItemIds = new HashSet<>();

    Map<String, Object> m_data = new HashMap<>();

    public String getUuid() {
        return m_uuid;
    }

    public String getBackground() {
        return m_background;
    }

    public void setBackground(String background) {
        this.m_background = background;
    }

    public String getScheduleObjectId() {
        return m_scheduleObjectId;
    }

    public void setScheduleObjectId(String scheduleObjectId) {
        this.m_scheduleObjectId = scheduleObjectId;
    }

    public String getItemId() {
        return m_itemId;
    }

    public void setItemId(String itemId) {
        this.m_itemId = itemId;
    }

    public String getText() {
        return m_text;
    }

    public void setText(String text) {
        this.m_text = text;
    }

    /**
     * Stores the given map itself, so later putData calls write into the caller's map.
     */
    public void setData(Map<String, Object> data) {
        m_data = data;
    }

    public Map<String, Object> getData() {
        return m_data;
    }

    public void putData(String key, Object value) {
        m_data.put(key, value);
    }

    public long getScheduleLeft() {
        return m_scheduleLeft;
    }

    public void setScheduleLeft(long scheduleLeft) {
        this.m_scheduleLeft = scheduleLeft;
    }

    public long getScheduleWidth() {
        return m_scheduleWidth;
    }

    public void setScheduleWidth(long scheduleWidth) {
        this.m_scheduleWidth = scheduleWidth;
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

    public Set<String> getDependentScheduleItemIds() {
        return m_dependentScheduleItemIds;
    }

    /**
     * Replaces the set itself, so later add and remove calls act on the passed set.
     */
    public void setDependentScheduleItemIds(Set<String> nextScheduleItemIds) {
        m_dependentScheduleItemIds = nextScheduleItemIds;
    }

    public void addDependentScheduleItemId(String scheduleItemId) {
        m_dependentScheduleItemIds.add(scheduleItemId);
    }

    public void removeDependentScheduleItemId(String scheduleItemId) {
        m_dependentScheduleItemIds.remove(scheduleItemId);
    }
}
