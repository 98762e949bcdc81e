/*
 * Lays out page beans as rectangular items on a grid whose cells are m_raster pixels wide, with
 * each item's cell position and size held in an ItemInfo inside m_items. Adding or removing items
 * sets m_itemStructureChanged. The next onBeforeRendering then places unpositioned items, using
 * persisted positions where available, and rebuilds the dynamic content nodes that bind each item
 * through indexed expressions. Drops and popup-menu commands go through moveItem, which pushes
 * overlapping items to the right, notifies the listener, fires the render trigger and, for a
 * top-level move, writes all positions as XML to the StreamStore. prepare must be called first to
 * set the listener and persist id and to fill the four size-specific popup menus.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.util.JAXBLogic;
import org.daltenia.ccaddons.pbc.util.MatrixDashboardPosition;
import org.daltenia.ccaddons.pbc.util.MatrixDashboardPositions;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.componentnodes.MENUITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREAITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWPAGEBEANINCLUDENode;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.jsfserver.util.useraccess.UserAccessMgr;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass (expressionBase="#{d.CCMatrixDashboard}")
public class CCMatrixDashboard extends PageBeanComponent implements Serializable
{
    // Holds the generated node tree, one paint-area item per entry of m_items; it is rebuilt only
    // by renderNewExecute.
    DYNAMICCONTENTBinding                  m_dynContent             = new DYNAMICCONTENTBinding();

    // Beans implementing this are told their grid size and supply the id under which their
    // position is persisted; beans without it are still laid out but never persisted or resized by
    // callback.
    public static interface IMatrixDashboardAware
    {
        public String getIdForDashboard();
        
        public void sizeToMdbTiny();
        
        public void sizeToMdbSmall();
        
        public void sizeToMdbWide();
        
        public void sizeToMdbLarge();
    }
    
    // Grid placement of one bean; coordinates and size are in cells, and x or y below zero means
    // not yet placed.
    public class ItemInfo implements Comparable<ItemInfo>
    {
        int                                i_x;

        int                                i_y;

        int                                i_width;

        int                                i_height;

        String                             i_bounds;

        IPageBean                          i_bean;

        /**
         * Converts cells to pixels: each edge is inset by the padding. With raster 50 and padding
         * 2, position(3, 1, 2, 2) gives the CSV bounds 152, 52, 96, 96.
         */
        public void position(int x, int y, int width, int height)
        {
            i_x = x;
            i_y = y;
            i_width = width;
            i_height = height;
            i_bounds = ValueManager.encodeCSV(new String[] {
                    "" + (i_x * m_raster + m_padding),
                    "" + (i_y * m_raster + m_padding),
                    "" + (i_width * m_raster - 2 * m_padding),
                    "" + (i_height * m_raster - 2 * m_padding) });
        }

        public String getBounds()
        {
            return i_bounds;
        }

        public IPageBean getBean()
        {
            return i_bean;
        }

        /**
         * Orders row-major by the key y*1000+x, so (5,2) gives 2005 and sorts before (0,3) at
         * 3000; the ordering holds only while x stays below 1000.
         */
        public int compareTo(ItemInfo o)
        {
            int myIndex = i_y * 1000 + i_x;
            int oIndex = o.i_y * 1000 + o.i_x;
            return myIndex - oIndex;
        }

        /**
         * Returns a menu key only for the four supported shapes; any other width/height
         * combination yields null.
         */
        public String getPopupMenu()
        {
            if (i_width == 1 && i_height == 1)
            {
                return "MDBTINY";
            }
            if (i_width == 2 && i_height == 2)
            {
                return "MDBSMALL";
            }
            if (i_width == 4 && i_height == 2)
            {
                return "MDBWIDE";
            }
            if (i_width == 4 && i_height == 4)
            {
                return "MDBLARGE";
            }
            return null;
        }

        /**
         * Handles the popup-menu commands: the four size commands resize this item, and any other
         * non-null command is passed to the listener, if one is set.
         */
        public void onAction(ActionEvent event)
        {
            if (event instanceof BaseActionEventPopupMenuItem)
            {
                BaseActionEventPopupMenuItem e = (BaseActionEventPopupMenuItem) event;
                if ("CCMDBTINY".equals(e.getCommand()))
                {
                    CCMatrixDashboard.this.resizeItem(this, 1, 1);
                }
                else if ("CCMDBSMALL".equals(e.getCommand()))
                {
                    CCMatrixDashboard.this.resizeItem(this, 2, 2);
                }
                else if ("CCMDBWIDE".equals(e.getCommand()))
                {
                    CCMatrixDashboard.this.resizeItem(this, 4, 2);
                }
                else if ("CCMDBLARGE".equals(e.getCommand()))
                {
                    CCMatrixDashboard.this.resizeItem(this, 4, 4);
                }
                else if (e.getCommand() != null && m_listener != null)
                {
                    m_listener.reactOnMenuItemAction(this, e.getCommand());
                }
            }
        }
        
        /**
         * Maps the same four shapes as getPopupMenu to the enum, returning null for any other
         * shape.
         */
        public ItemSize getItemSize ()
        {
            if (i_width == 1 && i_height == 1)
            {
                return ItemSize.TINY;
            }
            if (i_width == 2 && i_height == 2)
            {
                return ItemSize.SMALL;
            }
            if (i_width == 4 && i_height == 2)
            {
                return ItemSize.WIDE;
            }
            if (i_width == 4 && i_height == 4)
            {
                return ItemSize.LARGE;
            }
            return null;
        }
        
        public int getItemWidth()
        {
            return i_width;
        }
        
        public int getItemHeight()
        {
            return i_height;
        }
        
        public int getItemX()
        {
            return i_x;
        }
        
        public int getItemY()
        {
            return i_y;
        }
    }

    // Command and label of one popup-menu entry, used only while the menus are built.
    public static class PopupMenuItemInfo
    {
        String                             i_command;

        String                             i_text;

        public PopupMenuItemInfo(String command, String text)
        {
            i_command = command;
            i_text = text;
        }

        public String getCommand()
        {
            return i_command;
        }

        public String getText()
        {
            return i_text;
        }
    }

    // Callbacks fired for every item moveItem repositions, including items pushed aside by a
    // cascade, and for menu commands the dashboard does not handle itself.
    public static interface IListener
    {
        public void reactOnMovedOrResized(ItemInfo item);

        public void reactOnMenuItemAction(ItemInfo item, String command);
    }

    // Set by prepare; may stay null, in which case notifications are skipped.
    private IListener m_listener;

    // Sorted in place by renderNewExecute; the index of an item here is the number used in its
    // expressions and in its drag token.
    List<ItemInfo> m_items = new ArrayList<>();

    // Pixels left free on each side of an item inside its cells.
    int                                m_padding                = 2;

    // Pixel size of one grid cell, used both for item bounds and to turn drop coordinates into
    // cells.
    int                                m_raster                 = 50;

    String                             m_background             = "#404040";

    String                             m_rasterColor            = "#FFFFFF04";
    
    private int                        m_rounding               = 0;

    // Fired after every move so the page picks up changed bounds without the nodes being rebuilt.
    Trigger m_renderTrigger = new Trigger();
    
    // Starts true so that the first onBeforeRendering builds the content.
    boolean                            m_itemStructureChanged   = true;

    DYNAMICCONTENTBinding              m_largePopupMenu         = new DYNAMICCONTENTBinding();

    DYNAMICCONTENTBinding              m_widePopupMenu          = new DYNAMICCONTENTBinding();

    DYNAMICCONTENTBinding              m_smallPopupMenu         = new DYNAMICCONTENTBinding();

    DYNAMICCONTENTBinding              m_tinyPopupMenu          = new DYNAMICCONTENTBinding();

    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCMatrixDashboard}";
    }

    public DYNAMICCONTENTBinding getLargePopupMenu()
    {
        return m_largePopupMenu;
    }

    public DYNAMICCONTENTBinding getWidePopupMenu()
    {
        return m_widePopupMenu;
    }

    public DYNAMICCONTENTBinding getSmallPopupMenu()
    {
        return m_smallPopupMenu;
    }

    public DYNAMICCONTENTBinding getTinyPopupMenu()
    {
        return m_tinyPopupMenu;
    }

    public int getPadding()
    {
        return m_padding;
    }

    public void setPadding(int padding)
    {
        m_padding = padding;
    }

    public int getRaster()
    {
        return m_raster;
    }

    public void setRaster(int raster)
    {
        m_raster = raster;
    }

    public String getRasterColor()
    {
        return m_rasterColor;
    }

    public void setRasterColor(String rasterColor)
    {
        m_rasterColor = rasterColor;
    }

    String m_persistId;
    
    public String getPersistId()
    {
        return m_persistId;
    }

    public void setPersistId(String persistId)
    {
        m_persistId = persistId;
    }

    // RISC clients get the plain token; other clients also get the grid size, e.g.
    // "mdbitem:grid(50)".
    public String getDropReceive()
    {
        if (HttpSessionAccess.checkIfCurrentClientTypeIsRisc() == false)
        {
            return "mdbitem:grid(" + m_raster + ")";
        }
        else
        {
            return "mdbitem";
        }
    }

    // Places the item at an explicit cell; the layout takes effect at the next onBeforeRendering.
    public void addItem(IPageBean bean, int x, int y, int width, int height)
    {
        ItemInfo item = new ItemInfo();
        item.i_bean = bean;
        item.position(x, y, width, height);
        m_items.add(item);

        m_itemStructureChanged = true;
    }

    // Uses -1/-1 to mark the item as unplaced, so positionItems later gives it a persisted
    // position or the origin, at tiny size.
    public void addItem(IPageBean bean)
    {
        ItemInfo item = new ItemInfo();
        item.i_bean = bean;
        item.position(-1, -1, 1, 1);
        m_items.add(item);

        m_itemStructureChanged = true;
    }
    
    public static enum ItemSize {TINY, SMALL, WIDE, LARGE}
    
    // Sizes follow the fixed shapes: 1x1, 2x2, 4x2 and 4x4 cells.
    public void addItem(IPageBean bean, ItemSize size)
    {
        ItemInfo item = new ItemInfo();
        item.i_bean = bean;
        
        switch (size)
        {
            case TINY:
                item.position(-1, -1, 1, 1);
                break;
            case SMALL:
                item.position(-1, -1, 2, 2);
                break;
            case WIDE:
                item.position(-1, -1, 4, 2);
                break;
            case LARGE:
                item.position(-1, -1, 4, 4);
                break;
            default:
                item.position(-1, -1, 1, 1);
                break;
        }
        
        m_items.add(item);

        m_itemStructureChanged = true;
    }

    // Matches by identity; a bean that is not on the dashboard is ignored.
    public void removeItem (IPageBean bean)
    {
        ItemInfo item = findItemInfoForBean(bean);
        if (item == null)
        {
            return;
        }
        m_items.remove(item);
        
        m_itemStructureChanged = true;
    }
    
    // Must run before the menus are shown; without the default entries all four popup menus are
    // empty.
    public void prepare(IListener listener, boolean withDefaultPopupMenu, String persistId)
    {
        m_listener = listener;
        m_persistId = persistId;

        renderPopupMenus(withDefaultPopupMenu);
    }

    // Rebuilds the layout only after a structural change, and clears the flag before rebuilding.
    public void onBeforeRendering()
    {
        super.onBeforeRendering();
        if (m_itemStructureChanged)
        {
            m_itemStructureChanged = false;

            renderNew();
        }
    }

    public List<ItemInfo> getItems()
    {
        return m_items;
    }

    public DYNAMICCONTENTBinding getDynContent()
    {
        return m_dynContent;
    }

    public Trigger getRenderTrigger ()
    {
        return m_renderTrigger;
    }
    
    // With the defaults this yields "grid(50,#FFFFFF04)".
    public String getBgpaint()
    {
        return "grid(" + m_raster + "," + m_rasterColor + ")";
    }

    public void setBackground(String value)
    {
        m_background = value;
    }

    public String getBackground()
    {
        return m_background;
    }

    public int getRounding()
    {
        return m_rounding;
    }

    
    public void setRounding(int rounding)
    {
        m_rounding = rounding;
    }

    // Reads the optional configuration keys, passing a default value to each integer decode, and
    // only then hands the map to the superclass.
    @Override
    public void initializePageBean(Map<String, String> initData)
    {
        String background = initData.get("background");
        if (background != null)
        {
            setBackground(background);
        }

        String raster = initData.get("raster");
        if (raster != null)
        {
            setRaster(ValueManager.decodeInt(raster, 50));
        }

        String rasterColor = initData.get("rastercolor");
        if (rasterColor != null)
        {
            setRasterColor(rasterColor);
        }

        String persistId = initData.get("persistid");
        if (persistId != null)
        {
            setPersistId(persistId);
        }

        String rounding = initData.get("rounding");
        if (rounding != null)
        {
            setRounding(ValueManager.decodeInt(rounding, 0));
        }

        String padding = initData.get("padding");
        if (padding != null)
        {
            setPadding(ValueManager.decodeInt(padding, 2));
        }

        super.initializePageBean(initData);
    }

    // Handles only drops whose drag info carries the "mdbitem:" token set in renderNewExecute; the
    // 8 characters of that prefix are stripped to get the item index.
    public void onPaintAreaAction(ActionEvent event)
    {
        if (event instanceof BaseActionEventDrop)
        {
            BaseActionEventDrop e = (BaseActionEventDrop) event;
            if (e.getDragInfo().startsWith("mdbitem:"))
            {
                int index = ValueManager.decodeInt(e.getDragInfo().substring(8), -1);

                // Converts the drop point to a cell by integer division: pixel 130 with delta -20
                // gives 110 / 50 = cell 2.
                int x = (e.getPixelX() + e.getDeltaX()) / m_raster;
                int y = (e.getPixelY() + e.getDeltaY()) / m_raster;

                ItemInfo item = m_items.get(index);
                moveItem(item, x, y, 0);
            }
        }
    }

    // Looks the bean up by identity and ignores null or unknown beans; the other three resize
    // methods work the same way with their own shapes.
    public void resizeToTiny (IPageBean bean)
    {
        if (bean == null)
        {
            return;
        }
        ItemInfo item = findItemInfoForBean(bean);
        if (item == null)
        {
            return;
        }
        resizeItem(item, 1, 1);
        if (item.getBean() instanceof IMatrixDashboardAware)
        {
            ((IMatrixDashboardAware)item.getBean()).sizeToMdbTiny();
        }
    }
    
    public void resizeToSmall (IPageBean bean)
    {
        if (bean == null)
        {
            return;
        }
        ItemInfo item = findItemInfoForBean(bean);
        if (item == null)
        {
            return;
        }
        resizeItem(item, 2, 2);
        if (item.getBean() instanceof IMatrixDashboardAware)
        {
            ((IMatrixDashboardAware)item.getBean()).sizeToMdbSmall();
        }
    }
    
    public void resizeToWide (IPageBean bean)
    {
        if (bean == null)
        {
            return;
        }
        ItemInfo item = findItemInfoForBean(bean);
        if (item == null)
        {
            return;
        }
        resizeItem(item, 4, 2);
        if (item.getBean() instanceof IMatrixDashboardAware)
        {
            ((IMatrixDashboardAware)item.getBean()).sizeToMdbWide();
        }
    }
    
    public void resizeToLarge (IPageBean bean)
    {
        if (bean == null)
        {
            return;
        }
        ItemInfo item = findItemInfoForBean(bean);
        if (item == null)
        {
            return;
        }
        resizeItem(item, 4, 4);
        if (item.getBean() instanceof IMatrixDashboardAware)
        {
            ((IMatrixDashboardAware)item.getBean()).sizeToMdbLarge();
        }
    }
    
    // Serialises the result of getCurrentPositions with JAXB; this is the form written to the
    // stream store.
    public String getCurrentPostionsAsXML ()
    {
        MatrixDashboardPositions result = getCurrentPositions();
        String xml = JAXBLogic.marshalObject(result);
        return xml;
    }
    
    // Includes only beans implementing IMatrixDashboardAware, since the others have no id to store
    // a position under.
    public MatrixDashboardPositions getCurrentPositions ()
    {
        MatrixDashboardPositions result = new MatrixDashboardPositions ();
        for (ItemInfo item : m_items)
        {
            if (item.i_bean instanceof IMatrixDashboardAware)
            {
                IMatrixDashboardAware ida = (IMatrixDashboardAware)item.i_bean;
                
                MatrixDashboardPosition p = new MatrixDashboardPosition();
                p.setId(ida.getIdForDashboard());
                p.setX(item.i_x);
                p.setY(item.i_y);
                p.setWidth(item.i_width);
                p.setHeight(item.i_height);
                
                result.getPositions().add(p);
            }
        }
        return result;
    }

    // Re-places the item at its current cell so that the larger footprint pushes overlapping
    // neighbours aside and the new layout is persisted.
    private void resizeItem(ItemInfo item, int width, int height)
    {
        item.i_width = width;
        item.i_height = height;
        moveItem(item, item.i_x, item.i_y, 0);

        informItemAboutSize(item);
    }
    
    // Placement must come before node generation, so that every item has bounds when the
    // expressions are bound.
    private void renderNew()
    {
        positionItems();
        
        renderNewExecute();
    }
    
    // Sorts first, so items appear in row-major order and the counter equals each item's index in
    // m_items, which the bound expressions and the drag token rely on.
    private void renderNewExecute()
    {
        List<ROWDYNAMICCONTENTBinding.ComponentNode> l = new ArrayList<>();
        Collections.sort(m_items);
        int counter = -1;
        for (ItemInfo item : m_items)
        {
            counter++;

            PAINTAREAITEMNode pi = new PAINTAREAITEMNode().setBounds(pbx("items[" + counter + "].bounds"));
            l.add(pi);
            PANENode pa = new PANENode()
                    .setRounding(m_rounding)
                    .setDragsend("mdbitem:" + counter)
                    .setPopupmenu(pbx("items[" + counter + "].popupMenu"))
                    .setActionListener(pbx("items[" + counter + "].onAction"));
            pi.addSubNode(pa);
            ROWPAGEBEANINCLUDENode pb = new ROWPAGEBEANINCLUDENode()
                    .setPagebeanbinding(pbx("items[" + counter + "].bean"));
            pa.addSubNode(pb);
            
            informItemAboutSize (item);
        }
        m_dynContent.setContentNodes(l);
    }

    // Shapes outside the four known sizes produce no callback.
    private void informItemAboutSize(ItemInfo item)
    {
        if (item.getBean() instanceof IMatrixDashboardAware)
        {
            IMatrixDashboardAware mda = (IMatrixDashboardAware)item.getBean();
            
            if (item.i_width == 1 && item.i_height == 1)
            {
                mda.sizeToMdbTiny();
            }
            else if (item.i_width == 2 && item.i_height == 2)
            {
                mda.sizeToMdbSmall();
            }
            else if (item.i_width == 4 && item.i_height == 2)
            {
                mda.sizeToMdbWide();
            }
            else if (item.i_width == 4 && item.i_height == 4)
            {
                mda.sizeToMdbLarge();
            }
        }
    }

    private void renderUpdate()
    {
        m_renderTrigger.trigger();
    }

    // The level argument marks recursion: conflicts are moved at level + 1, and only the outermost
    // call (level 0) persists, so a cascade is written once.
    private void moveItem(ItemInfo item, int newX, int newY, int level)
    {
        List<ItemInfo> conflictItems;

        List<ItemInfo> sortedItems = new ArrayList<>();
        Collections.sort(sortedItems);
        int itemIndex = sortedItems.indexOf(item);

        item.position(newX, newY, item.i_width, item.i_height);
        conflictItems = findConflicts(item);

        // overlapping items are pushed to the right of the moved item
        Collections.sort(conflictItems);
        // Walks the sorted conflicts from last to first and pushes each to the column right after
        // the moved item's right edge, keeping its row; each push can in turn displace further
        // items.
        for (int i = conflictItems.size() - 1; i >= 0; i--)
        {
            ItemInfo conflictItem = conflictItems.get(i);
            moveItem(conflictItem, item.i_x + item.i_width, conflictItem.i_y, level + 1);
        }

        if (m_listener != null)
        {
            m_listener.reactOnMovedOrResized(item);
        }
        renderUpdate();
        
        if (level == 0)
        {
            persistCurrentDashboardPositions();
        }
    }

    // Tests overlap on half-open cell ranges, so touching edges do not conflict: an item at x=2
    // does not conflict with one at x=0 of width 2. Unplaced items are skipped.
    private List<ItemInfo> findConflicts(ItemInfo movedItem)
    {
        List<ItemInfo> result = new ArrayList();
        for (ItemInfo item : m_items)
        {
            if (movedItem == item)
            {
                continue;
            }
            if (item.i_x < 0 || item.i_y < 0)
            {
                continue;
            }
            if (item.i_x >= movedItem.i_x + movedItem.i_width || item.i_x + item.i_width <= movedItem.i_x)
            {
                continue;
            }
            if (item.i_y >= movedItem.i_y + movedItem.i_height || item.i_y + item.i_height <= movedItem.i_y)
            {
                continue;
            }
            result.add(item);
        }
        return result;
    }

    // Entry labels come from getLit() under the keys tiny, small, wide and large.
    private void renderPopupMenus(boolean withDefaultPopupMenu)
    {
        List<PopupMenuItemInfo> piis = new ArrayList<>();
        
        if (withDefaultPopupMenu)
        {
            piis.add(new PopupMenuItemInfo("CCMDBTINY", getLit().get("tiny")));
            piis.add(new PopupMenuItemInfo("CCMDBSMALL", getLit().get("small")));
            piis.add(new PopupMenuItemInfo("CCMDBWIDE", getLit().get("wide")));
            piis.add(new PopupMenuItemInfo("CCMDBLARGE", getLit().get("large")));
        }
        
        // each size's menu offers all entries except the one for its own size
        List<ROWDYNAMICCONTENTBinding.ComponentNode> tinyList = new ArrayList ();
        List<ROWDYNAMICCONTENTBinding.ComponentNode> smallList = new ArrayList ();
        List<ROWDYNAMICCONTENTBinding.ComponentNode> wideList = new ArrayList ();
        List<ROWDYNAMICCONTENTBinding.ComponentNode> largeList = new ArrayList ();
        for (PopupMenuItemInfo pii : piis )
        {
            if ("CCMDBTINY".equals(pii.i_command) == false)
            {
            MENUITEMNode mi = new MENUITEMNode().setCommand(pii.i_command).setReference(pii.i_command).setText(pii.i_text);
            tinyList.add(mi);
            }
            if ("CCMDBSMALL".equals(pii.i_command) == false)
            {
            MENUITEMNode mi = new MENUITEMNode().setCommand(pii.i_command).setReference(pii.i_command).setText(pii.i_text);
            smallList.add(mi);
            }
            if ("CCMDBWIDE".equals(pii.i_command) == false)
            {
            MENUITEMNode mi = new MENUITEMNode().setCommand(pii.i_command).setReference(pii.i_command).setText(pii.i_text);
            wideList.add(mi);
            }
            if ("CCMDBLARGE".equals(pii.i_command) == false)
            {
            MENUITEMNode mi = new MENUITEMNode().setCommand(pii.i_command).setReference(pii.i_command).setText(pii.i_text);
            largeList.add(mi);
            }
            
        }
        
        m_tinyPopupMenu.setContentNodes(tinyList);
        m_smallPopupMenu.setContentNodes(smallList);
        m_widePopupMenu.setContentNodes(wideList);
        m_largePopupMenu.setContentNodes(largeList);
    }

    // Matches by identity, returning the first hit or null.
    private ItemInfo findItemInfoForBean (IPageBean bean)
    {
        for (ItemInfo item : m_items)
        {
            if (item.i_bean == bean)
            {
                return item;
            }
        }
        return null;
    }
    
    // Any failure, including a missing stream or bad XML, gives null, and callers then fall back
    // to default positions.
    private MatrixDashboardPositions readPersistedDashboardPositions ()
    {
        try
        {
            if (m_persistId == null)
            {
                return null;
            }
            String xml = StreamStore.getInstance().readUTF8(calculateStreamPath(), true);
            return (MatrixDashboardPositions)JAXBLogic.unmarshalObject(xml, MatrixDashboardPositions.class);
        }
        catch (Throwable t)
        {
            return null;
        }
    }
    
    // Writes nothing without a persist id; otherwise it overwrites the stored XML for the current
    // user.
    protected void persistCurrentDashboardPositions ()
    {
        if (m_persistId == null)
        {
            return;
        }
        
        String xml = getCurrentPostionsAsXML();
        StreamStore.getInstance().writeUTF8(calculateStreamPath(), xml, true);
    }

    // Positions are stored per current user and persist id.
    private String calculateStreamPath()
    {
        return "/ccmatrixdashboard/positions/" + UserAccessMgr.getCurrentUser() + "/" + m_persistId;
    }

    // Works on a copy of m_items, from last to first, and loads the persisted positions at most
    // once, only when the first unplaced item is met.
    private void positionItems ()
    {
        MatrixDashboardPositions poss = null;
        
        List<ItemInfo> unpositionedItems = new ArrayList ();
        unpositionedItems.addAll(m_items);
        boolean possRead = false;
        if (unpositionedItems.size() > 0)
        {
            for (int i=unpositionedItems.size() -1; i>=0; i--)
            {
                ItemInfo item = unpositionedItems.get(i);
                
                int x = item.i_x;
                int y = item.i_y;
                
                // items without a position take the persisted one, or the origin
                if (item.i_x < 0 || item.i_y < 0)
                {
                    if (m_persistId != null && possRead == false)
                    {
                    poss = readPersistedDashboardPositions();
                    possRead = true;
                    }
                    
                    // Without a persisted entry the item goes to the origin, keeping its size; if
                    // several items land there, the push-right in moveItem spreads them out.
                    x = 0;
                    y = 0;
                    int width = item.i_width;
                    int height = item.i_height;
                    if (poss != null && item.getBean () instanceof IMatrixDashboardAware)
                    {
                        IMatrixDashboardAware mda = (IMatrixDashboardAware)item.getBean();
                        MatrixDashboardPosition pos = poss.findPosition(mda.getIdForDashboard());
                        if (pos != null)
                        {
                            x = pos.getX();
                            y = pos.getY();
                            width = pos.getWidth();
                            height = pos.getHeight();
                        }
                    }
                    item.i_width = width;
                    item.i_height = height;
                }

                // Already-placed items are also moved onto their own cell, which resolves
                // overlaps. Level 1 keeps these moves from persisting each time.
                moveItem(item, x, y, 1);
                
            }
        }
    }
}
