/*
 * Tests the mapper, which links items of a left list to items of a right list by dragging one item
 * onto an item of the other side. The test owns the left, right and link lists, and the mapper
 * changes the link list in place, reporting each added or removed link to its listener. The
 * mapping rule decides which existing links a new link replaces. A click on a drawn link removes
 * it.
 */
package org.daltenia.ccaddons.pbc.mapping;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.mapping.util.MapperItem;
import org.daltenia.ccaddons.pbc.mapping.util.MapperItemLink;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding.ComponentNode;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;

class MapperTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);
    List<String> events = new ArrayList<String>();
    /**
     * Three left items L0 to L2 and two right items R0 and R1; each id equals its label text.
     */
    List<MapperItem> lefts = items("L", 3);
    List<MapperItem> rights = items("R", 2);
    /**
     * Shared with the mapper, which adds and removes links in this list itself.
     */
    List<MapperItemLink> links = new ArrayList<MapperItemLink>();

    static List<MapperItem> items(String prefix, int n)
    {
        List<MapperItem> result = new ArrayList<MapperItem>();
        for (int i = 0; i < n; i++)
        {
            MapperItem item = new MapperItem();
            CCMapperLabelContent content = new CCMapperLabelContent();
            content.prepare(prefix + i, null);
            item.setPageBean(content);
            item.setId(prefix + i);
            result.add(item);
        }
        return result;
    }

    /**
     * Each call prepares the session's mapper again with the shared lists and the given rule,
     * logging "added" and "removed" as from->to.
     */
    CCMapper mapper(ENUMMappingRules rule)
    {
        CCMapper m = (CCMapper) session.get("#{d.CCMapper}");
        m.prepare(lefts, rights, links, rule, new CCMapper.IListener()
        {
            public void reactOnLinkAdded(MapperItemLink l)
            {
                events.add("added " + l.getFrom().getId() + "->" + l.getTo().getId());
            }

            public void reactOnLinkRemoved(MapperItemLink l)
            {
                events.add("removed " + l.getFrom().getId() + "->" + l.getTo().getId());
            }
        });
        return m;
    }

    /** Drops the item of one side (by its drag info) on item index of the other side. */
    static void dropOn(CCMapper m, int nodeIndex, String dragInfo)
    {
        // Content nodes list the left items and then the right items: 0 to 2 are L0 to L2, 3 and 4
        // are R0 and R1. The node's first sub node is the drop pane.
        ComponentNode pane = m.getContentFix().getContentNodes().get(nodeIndex).getSubNodes().get(0);
        pane.invokeAction(new BaseActionEventDrop(new UIComponent(), dragInfo, 50, 50));
    }

    static String dragsend(CCMapper m, int nodeIndex)
    {
        // The item's drag info, as read from its pane.
        return (String) m.getContentFix().getContentNodes().get(nodeIndex).getSubNodes().get(0).getAttribute("dragsend");
    }

    @Test
    void oneToOneReplacesTheLinkOfTheTarget()
    {
        links.add(new MapperItemLink(lefts.get(0), rights.get(0)));
        CCMapper m = mapper(ENUMMappingRules.RULE_1T1);
        // Node 3, the first right item, has the bounds "300;0;200;30".
        assertEquals("300;0;200;30", m.getContentFix().getContentNodes().get(3).getAttributeValue("bounds"));
        // left item 1 dragged onto right item 0 (node 3)
        dropOn(m, 3, dragsend(m, 1));
        assertEquals(1, links.size());
        assertSame(lefts.get(1), links.get(0).getFrom());
        // Under 1:1, R0 may keep one link, so L0->R0 is removed before L1->R0 is added.
        assertEquals(List.of("removed L0->R0", "added L1->R0"), events);
        assertEquals(1, m.getContentLinks().getContentNodes().size());
        // a click on the line removes the link
        m.getContentLinks().getContentNodes().get(0).invokeAction(null);
        assertTrue(links.isEmpty());
    }

    @Test
    void mappingRulesKeepTheirSide()
    {
        links.add(new MapperItemLink(lefts.get(0), rights.get(0)));
        CCMapper m = mapper(ENUMMappingRules.RULE_1TN);
        // one left to many rights: L0->R1 is added beside L0->R0
        dropOn(m, 0, dragsend(m, 4));
        assertEquals(2, links.size());
        // a right item keeps one left: L1->R1 replaces L0->R1
        dropOn(m, 4, dragsend(m, 1));
        assertEquals(List.of("added L0->R1", "removed L0->R1", "added L1->R1"), events);
        // the same link again is ignored
        dropOn(m, 4, dragsend(m, 1));
        // No new event: the repeated L1->R1 already exists.
        assertEquals(3, events.size());
        // n:n keeps everything
        events.clear();
        // The same shared lists now hold L0->R0 and L1->R1.
        CCMapper n = mapper(ENUMMappingRules.RULE_NTN);
        dropOn(n, 3, dragsend(n, 2));
        assertEquals(List.of("added L2->R0"), events);
        // The new link L2->R0 is added beside them, giving three links.
        assertEquals(3, links.size());
    }
}
