/*
 * Shows two columns of items, each an embedded page bean, and lets the user connect a left item to
 * a right item by dragging one onto the other. A link is removed by clicking its line. prepare
 * stores the caller's lists and rule and builds two separate node sets: one for the item boxes and
 * one for the link lines. A drop resolves the dragged item's index against the current lists and
 * calls addLink. addLink first removes links that conflict under the mapping rule, then adds the
 * new one, tells the listener, and rebuilds only the lines. Layout setters raise a dirty flag so
 * both node sets are rebuilt in onBeforeRendering.
 */
package org.daltenia.ccaddons.pbc.mapping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.mapping.util.MapperItem;
import org.daltenia.ccaddons.pbc.mapping.util.MapperItemLink;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREAITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREALINEITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWPAGEBEANINCLUDENode;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation;
import org.daltenia.util.valuemgmt.PojoManager;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * The mapper establishes connections between left and right items.
 */
@CCGenClass(expressionBase = "#{d.CCMapper}")
public class CCMapper extends PageBeanComponent implements Serializable {

    /**
     * Each new instance takes the next number, so its drag-send and drop-receive names differ from
     * those of every other mapper.
     */
    private static int s_ddPrefixCounter = 0;

    /**
     * Optional; every add and remove notification is guarded by a null check.
     */
    private IListener m_listener;

    /**
     * Holds the item boxes; it is rebuilt only by prepare or when the dirty flag is set.
     */
    DYNAMICCONTENTBinding m_contentFix = new DYNAMICCONTENTBinding();

    /**
     * Holds the link lines, rebuilt separately after every link change so the item boxes stay as
     * they are.
     */
    DYNAMICCONTENTBinding m_contentLinks = new DYNAMICCONTENTBinding();

    List<MapperItem> m_leftItems = new ArrayList<MapperItem>();

    List<MapperItem> m_rightItems = new ArrayList<MapperItem>();

    /**
     * After prepare this is the caller's own list, so the additions and removals made here are
     * visible to the caller.
     */
    List<MapperItemLink> m_links = new ArrayList<MapperItemLink>();

    ENUMMappingRules m_mappingRules = ENUMMappingRules.RULE_1T1;

    String m_height = "100%";

    String m_width = "100%";

    int m_itemWidth = 200;

    int m_itemHeight = 30;

    int m_itemRowDistance = 0;

    int m_itemColDistance = 100;

    String m_itemBorder = "#00000010";

    String m_ddPrefixLEFT;

    String m_ddPrefixRIGHT;

    String m_lineColor = "#606060";

    String m_padding = "10";

    int m_arrowFrom = 0;

    int m_arrowTo = 1;

    boolean m_renderingDirty = false;

    /**
     * With counter 0 the prefixes are "CCMAPPERLEFT0" and "CCMAPPERRIGHT0".
     */
    public CCMapper() {
        int pc = s_ddPrefixCounter++;
        m_ddPrefixLEFT = "CCMAPPERLEFT" + pc;
        m_ddPrefixRIGHT = "CCMAPPERRIGHT" + pc;
    }

    public String getRootExpressionUsedInPage() {
        return "#{d.CCMapper}";
    }

    public void prepare(List<MapperItem> leftItems, List<MapperItem> rightItems, List<MapperItemLink> links, ENUMMappingRules mappingRules,
            IListener listener) {
        m_leftItems = leftItems;
        m_rightItems = rightItems;
        m_links = links;
        m_listener = listener;
        m_mappingRules = mappingRules;
        // Items must be laid out first, because line positions are derived from item indexes in
        // the same lists.
        renderFixContent();
        renderLinks();
    }

    @Override
    public void initializePageBean(Map<String, String> initData) {
        super.initializePageBean(initData);
        // Page init data is passed to PojoManager to be applied onto this bean's properties.
        PojoManager.transferStringMapDataIntoPojoChangesOnly(initData, this, false);
    }

    @Override
    public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems) {
        super.initializePageBeanConfigItems(configItems);
    }

    @Override
    public void onBeforeRendering() {
        // Bounds, colours and arrows are fixed into the nodes when they are built, so changed
        // layout values only show up after a rebuild.
        if (m_renderingDirty) {
            renderFixContent();
            renderLinks();
        }
    }

    public DYNAMICCONTENTBinding getContentFix() {
        return m_contentFix;
    }

    public DYNAMICCONTENTBinding getContentLinks() {
        return m_contentLinks;
    }

    public String getHeight() {
        return m_height;
    }

    public void setHeight(String value) {
        m_height = value;
        m_renderingDirty = true;
    }

    public String getWidth() {
        return m_width;
    }

    public void setWidth(String value) {
        m_width = value;
        m_renderingDirty = true;
    }

    public String getPadding() {
        return m_padding;
    }

    public void setPadding(String value) {
        m_padding = value;
        m_renderingDirty = true;
    }

    public int getItemWidth() {
        return m_itemWidth;
    }

    public void setItemWidth(int itemWidth) {
        m_itemWidth = itemWidth;
        m_renderingDirty = true;
    }

    public int getItemHeight() {
        return m_itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        m_itemHeight = itemHeight;
        m_renderingDirty = true;
    }

    public int getItemRowDistance() {
        return m_itemRowDistance;
    }

    public void setItemRowDistance(int itemRowDistance) {
        m_itemRowDistance = itemRowDistance;
        m_renderingDirty = true;
    }

    public int getItemColDistance() {
        return m_itemColDistance;
    }

    public void setItemColDistance(int itemColDistance) {
        m_itemColDistance = itemColDistance;
        m_renderingDirty = true;
    }

    public String getItemBorder() {
        return m_itemBorder;
    }

    public void setItemBorder(String itemBorder) {
        m_itemBorder = itemBorder;
        m_renderingDirty = true;
    }

    public String getLineColor() {
        return m_lineColor;
    }

    public void setLineColor(String lineColor) {
        m_lineColor = lineColor;
        m_renderingDirty = true;
    }

    public int getArrowFrom() {
        return m_arrowFrom;
    }

    public void setArrowFrom(int arrowFrom) {
        m_arrowFrom = arrowFrom;
        m_renderingDirty = true;
    }

    public int getArrowTo() {
        return m_arrowTo;
    }

    public void setArrowTo(int arrowTo) {
        m_arrowTo = arrowTo;
        m_renderingDirty = true;
    }

    protected void renderFixContent() {
        List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();

        int counter = 0;
        for (MapperItem item : m_leftItems) {
            // The pane inside is full size, so a drag or drop anywhere in the box hits it; it
            // sends "prefix:index" and accepts only the right column's prefix.
            PAINTAREAITEMNode pin = new PAINTAREAITEMNode().setBounds(calculateBoundsForLeftItem(counter)).setBorder(m_itemBorder);
            nodes.add(pin);
            PANENode pan = new PANENode().setWidth("100%").setHeight("100%").setDragsend(m_ddPrefixLEFT + ":" + counter).setDropreceive(m_ddPrefixRIGHT).bindActionListener(new IActionListenerDelegation() {

                public void onAction(ActionEvent event) {
                    processActionLeft(item, event);
                }

            });
            pin.addSubNode(pan);
            // The item's own page bean is rendered inside the pane.
            ROWPAGEBEANINCLUDENode rin = new ROWPAGEBEANINCLUDENode().bindPagebeanbinding(item.getPageBean());
            pan.addSubNode(rin);
            // The counter is the item's list position; the drop handler looks it up again with
            // get, so the lists must keep their order between a render and a drop.
            counter++;
        }
        counter = 0;
        for (MapperItem item : m_rightItems) {
            PAINTAREAITEMNode pin = new PAINTAREAITEMNode().setBounds(calculateBoundsForRightItem(counter)).setBorder(m_itemBorder);
            nodes.add(pin);
            // The mirror of the left column: sends with the right prefix and accepts drops only
            // from left panes.
            PANENode pan = new PANENode().setWidth("100%").setHeight("100%").setDragsend(m_ddPrefixRIGHT + ":" + counter).setDropreceive(m_ddPrefixLEFT).bindActionListener(new IActionListenerDelegation() {

                public void onAction(ActionEvent event) {
                    processActionRight(item, event);
                }

            });
            pin.addSubNode(pan);
            ROWPAGEBEANINCLUDENode rin = new ROWPAGEBEANINCLUDENode().bindPagebeanbinding(item.getPageBean());
            pan.addSubNode(rin);
            counter++;
        }
        m_contentFix.setContentNodes(nodes);
    }

    protected void renderLinks() {
        List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
        for (MapperItemLink link : m_links) {
            // indexOf compares with equals; if an endpoint is not in its list, the index is -1 and
            // the line is placed half a row above the first row.
            int fromIndex = m_leftItems.indexOf(link.getFrom());
            int toIndex = m_rightItems.indexOf(link.getTo());
            // The click handler captures the link object itself, so the right link is removed even
            // after the list has changed.
            PAINTAREALINEITEMNode line = new PAINTAREALINEITEMNode().setBounds(calculateLinkBounds(fromIndex, toIndex)).setLinecolor(m_lineColor)
                    .setArrowfrom(m_arrowFrom).setArrowto(m_arrowTo).setInvokeevent("leftclick").bindActionListener(new IActionListenerDelegation() {

                        public void onAction(ActionEvent event) {
                            removeLink(link);
                        }

                    });
            nodes.add(line);
        }
        m_contentLinks.setContentNodes(nodes);
    }

    protected void removeLink(MapperItemLink link) {
        // Only the lines are rebuilt, because the item boxes do not depend on the links.
        m_links.remove(link);
        if (m_listener != null) {
            m_listener.reactOnLinkRemoved(link);
        }
        renderLinks();
    }

    private String calculateLinkBounds(int fromIndex, int toIndex) {
        int xLeft = m_itemWidth;
        // The line starts at the right edge of the left column, at the vertical centre of the
        // source row. With height 30 and row distance 0, index 1 gives 30+0+15=45 and index 3
        // gives 105. The bounds height is then 60, and it is negative when the target row lies
        // higher.
        int yLeft = fromIndex * m_itemHeight + fromIndex * m_itemRowDistance + m_itemHeight / 2;
        int yRight = toIndex * m_itemHeight + toIndex * m_itemRowDistance + m_itemHeight / 2;
        return ValueManager.encodeCSV(new String[] { "0" + xLeft, "" + yLeft, "" + m_itemColDistance, "" + (yRight - yLeft) });
    }

    private String calculateBoundsForLeftItem(int counter) {
        // Rows are stacked at height plus row distance; with 30 and 0, row 2 starts at y=60.
        int y = counter * m_itemHeight + counter * m_itemRowDistance;
        return ValueManager.encodeCSV(new String[] { "0", "" + y, "" + m_itemWidth, "" + m_itemHeight });
    }

    private String calculateBoundsForRightItem(int counter) {
        // Right items start after the left column and the gap; the defaults give 200+100=300.
        int x = m_itemWidth + m_itemColDistance;
        int y = counter * m_itemHeight + counter * m_itemRowDistance;
        return ValueManager.encodeCSV(new String[] { "" + x, "" + y, "" + m_itemWidth, "" + m_itemHeight });
    }

    private void processActionRight(MapperItem item, ActionEvent event) {
        // Right panes only accept drops from left panes, so the drag info carries the left prefix.
        if (event instanceof BaseActionEventDrop) {
            // Skips the prefix and the colon: "CCMAPPERLEFT0:3" becomes "3".
            String sIndex = ((BaseActionEventDrop) event).getDragInfo().substring(m_ddPrefixLEFT.length() + 1);
            // A suffix that does not parse gives -1, and the drop is ignored.
            int leftIndex = ValueManager.decodeInt(sIndex, -1);
            if (leftIndex < 0) {
                return;
            }
            addLink(m_leftItems.get(leftIndex), item);
        }
    }

    private void processActionLeft(MapperItem item, ActionEvent event) {
        if (event instanceof BaseActionEventDrop) {
            String sIndex = ((BaseActionEventDrop) event).getDragInfo().substring(m_ddPrefixRIGHT.length() + 1);
            int rightIndex = ValueManager.decodeInt(sIndex, -1);
            if (rightIndex < 0) {
                return;
            }
            addLink(item, m_rightItems.get(rightIndex));
        }
    }

    private void addLink(MapperItem from, MapperItem to) {
        for (MapperItemLink link : m_links) {
            // Compares by identity; dropping a pair that is already linked changes nothing and
            // triggers no notification or re-render.
            if (link.getFrom() == from && link.getTo() == to) {
                return;
            }
        }
        // Walks backwards so that removing by index does not skip the element that moves into the
        // freed slot.
        for (int i = m_links.size() - 1; i >= 0; i--) {
            MapperItemLink link = m_links.get(i);
            // One-to-one: any link that shares either endpoint with the new pair is removed.
            if (m_mappingRules == ENUMMappingRules.RULE_1T1 && (link.getFrom() == from || link.getTo() == to)) {
                m_links.remove(i);
                if (m_listener != null) {
                    m_listener.reactOnLinkRemoved(link);
                }
            } else if (m_mappingRules == ENUMMappingRules.RULE_1TN && link.getTo() == to) {
                m_links.remove(i);
                if (m_listener != null) {
                    m_listener.reactOnLinkRemoved(link);
                }
            } else if (m_mappingRules == ENUMMappingRules.RULE_NT1 && link.getFrom() == from) {
                m_links.remove(i);
                if (m_listener != null) {
                    m_listener.reactOnLinkRemoved(link);
                }
            }

        }
        // Under RULE_NTN no branch above matches, so links are added freely apart from exact
        // duplicates.
        MapperItemLink link = new MapperItemLink(from, to);
        m_links.add(link);
        if (m_listener != null) {
            m_listener.reactOnLinkAdded(link);
        }
        renderLinks();
    }

    /**
     * Removals forced by the mapping rule are reported before the addition that caused them. Both
     * calls come before the lines are rebuilt. It extends Serializable because the bean that holds
     * it is Serializable.
     */
    static public interface IListener extends Serializable {
        public void reactOnLinkAdded(MapperItemLink addedLink);

        public void reactOnLinkRemoved(MapperItemLink removedLink);
    }

}
