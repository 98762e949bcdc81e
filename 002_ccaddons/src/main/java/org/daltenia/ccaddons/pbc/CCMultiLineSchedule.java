/*
 * Builds and fills a two-part schedule view, with a left grid that lists schedule objects and a
 * right grid that shows each object's schedule items as positioned entries on a schedule line.
 * Callers hand in objects and items through the setters, which mark the view dirty.
 * onBeforeRendering then builds the node structure once through renderGrid, and refills the rows
 * through fillItems whenever the view is dirty. Each GridItem renders its items as nodes whose
 * styling is bound by expression to matching ScheduleItemInfo entries. In multiline mode,
 * separateScheduleItems spreads overlapping items of one object over extra rows. Clicks, drops and
 * row execution flow back through GridItem and ScheduleItemInfo handlers to the IListener given to
 * prepare, and a connected schedule is consulted for item lookup and selection clearing.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.util.schedule.ScheduleItem;
import org.daltenia.ccaddons.pbc.util.schedule.ScheduleObject;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.componentnodes.DRAWAREANode;
import org.daltenia.jsfserver.elements.componentnodes.DYNAMICCONTENTNode;
import org.daltenia.jsfserver.elements.componentnodes.FIXGRIDNode;
import org.daltenia.jsfserver.elements.componentnodes.GRIDCOLNode;
import org.daltenia.jsfserver.elements.componentnodes.LABELNode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.componentnodes.SCHEDULEITEMAREANode;
import org.daltenia.jsfserver.elements.componentnodes.SCHEDULEITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.SCHEDULENode;
import org.daltenia.jsfserver.elements.componentnodes.TEXTPANENode;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventDropCopy;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.ArrayListWithChangeIndex;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * The expressionBase given here is the same string that getRootExpressionUsedInPage returns, so
 * the two must be kept identical.
 */
@CCGenClass (expressionBase="#{d.CCMultiLineSchedule}")
public class CCMultiLineSchedule
    extends PageBeanComponent 
    implements Serializable
{
    //==========================================================================
    // Public part of user-provided settings for the class
    //==========================================================================
    
    public interface IListener
    {
        /**
         * Called from ScheduleItemInfo.onAction with the clicked item's id when the invoke event
         * reports a click count of one or less.
         */
        public void reactOnScheduleItemSelection (String scheduleItemId);

        /**
         * Called instead of the single-click callback when the click count is above one.
         */
        public void reactOnScheduleItemDoubleClickSelection (String scheduleItemId);
        
        /**
         * The four render hooks run inside renderGrid, before and after the one GRIDCOL is added,
         * so the listener can adjust the grid node or add its own columns.
         */
        public void renderStructureUpdateGridLeftBeforeAddingGRIDCOL (FIXGRIDNode grid);

        public void renderStructureUpdateGridLeftAfterAddingGRIDCOL (FIXGRIDNode grid);

        public void renderStructureUpdateGridRightBeforeAddingGRIDCOL (FIXGRIDNode grid);

        public void renderStructureUpdateGridRightAfterAddingGRIDCOL (FIXGRIDNode grid);
        
        /**
         * The item is looked up in this schedule first and then in the connected one, so it can
         * come from the connected schedule, or be null when neither holds the id.
         */
        public void reactOnScheduleItemInternalDragDrop (ScheduleItem scheduleItem, ScheduleObject scheduleObject, long schedulePos, String command, boolean asCopy );
        
        /**
         * transporterInfo is the drag info with its "SCHEDULEDROPOUTSIDE:" prefix removed.
         */
        public void reactOnScheduleDropFromOutside (String transporterInfo, ScheduleObject scheduleObject, long schedulePos, String command, boolean asCopy );
        
        public void reactOnScheduleObjectExecute (ScheduleObject scheduleObject);
        
        /**
         * Fired only when the new width string differs from the stored one.
         */
        public void reactOnGridColWidthScheduleObjectChanged (String value);
    }
    
    // Stays null until prepare is called, and every callback site checks for null, so the
    // component works without a listener but reports nothing.
    private IListener m_listener;
    
    // Selects which GridItem subclass createGridItem builds, and so how each schedule item is
    // drawn.
    public enum ENUMRenderingMode
    {
        DEFAULT
        , WITHDRAWAREA
    }
    
    // Both grid bindings read the same row list, so the left and right grids always show the same
    // number and order of rows, and the left binding is then linked to the right one.
    public CCMultiLineSchedule ()
    {
        m_gridLeft.setItems(m_gridItems);
        m_gridRight.setItems(m_gridItems);
        m_gridLeft.connectWithBinding(m_gridRight);
    }
    
    // Must stay equal to the expressionBase of the class annotation.
    public String getRootExpressionUsedInPage()
    {
    	return "#{d.CCMultiLineSchedule}";
    }

    // Call this before the page sends events, since actions that arrive earlier are not forwarded
    // to any listener.
    public void prepare (IListener listener)
    {
        m_listener = listener;
    }
    
    // The structure is built before the rows are filled, so the content bindings already hold
    // their grids when the rows are recreated. The content flag is cleared before fillItems runs,
    // so if fillItems throws, the rows are not retried until markDirty is called again.
    @Override
    public void onBeforeRendering()
    {
        if ( m_renderingStructureRequired )
        {
            renderGrid();
            m_renderingStructureRequired = false;
        }
        if ( m_renderingRequired )
        {
            m_renderingRequired = false;
            fillItems();
        }
    }

    //==========================================================================
    // Internal part of user provided settings for the class (reachable from pagebean)
    //==========================================================================

    ENUMRenderingMode       m_renderingMode = ENUMRenderingMode.DEFAULT;
    
    // Passed to the grids through pbx expressions, so a changed value is read again at render time
    // without a structure rebuild.
    int                     m_gridHeadelineRowheight = 30;
    
    String                  m_scheduleBackground = "#FFFFFF";
    
    // Passed once to SCHEDULENode in renderGrid as its number of blocks.
    int                     m_scheduleNumberOfBlocks = 24;
    
    // Upper end of the schedule range, the product of 24, 60, 60 and 1000, which is 86,400,000 and
    // fits in an int before widening. It is also used to scale drop positions in onScheduleAction.
    long                    m_scheduleMax       = 24*60*60*1000;
    
    int                     m_gridRowheight     = 25;
    
    // Copied into both grids as a literal value during renderGrid, unlike the row heights, which
    // are bound by expression.
    int                     m_gridSbvisibleAmount = 25;

    // Applied only to the right grid, and only when it is not null.
    String                  m_gridId      = null;
    
    // Set on the right grid as its horizontal scroll reference.
    String                  m_gridScrollReference = null;

    // Colour of the row separators that GridItem.getBorder builds for the object rows.
    String                  m_gridCellBorderColor = "#00000030";
    
    String                  m_gridColTitleSchedule = "Schedule";
    
    String                  m_gridColTitleScheduleObject = "Object";

    // Background that ScheduleItemInfo.getBackground returns for the item whose id equals
    // m_selectedId.
    String                  m_scheduleItemSelectionColor = "#FF80C0";

    String                  m_scheduleItemSelectionForegroundColor = "#000000";
    
    String                  m_scheduleItemValign = "middle";
    
    // The two grid bindings share m_gridItems, which the constructor wires up. fillItems clears
    // and refills that list in place, so the same list object is kept.
    FIXGRIDListBinding<GridItem>  
                            m_gridLeft = new FIXGRIDListBinding ();
    
    FIXGRIDListBinding<GridItem>  
                            m_gridRight = new FIXGRIDListBinding ();
    
    ArrayListWithChangeIndex<GridItem>  
                            m_gridItems = new ArrayListWithChangeIndex ();    
  
    // Width of the right grid's schedule column. Like the other structure values, it is read only
    // when renderGrid runs.
    String                  m_gridColWidthSchedule = "100%";

    String                  m_gridColWidthScheduleObject = "100";
    
    String                  m_gridHorizontalScrollMode = "hidden";

    // When null, the right grid keeps the scroll mode the node has by default, while the left grid
    // is always set to "hidden".
    String                  m_gridVerticalScrollMode = null;

    String                  m_headerScheduleBackground = "#F0F0F0";

    String                  m_headerScheduleItemBackground = "#00000000";
    
    boolean                 m_gridSuppressHeadline = false;
    
    public ENUMRenderingMode getRenderingMode() { return m_renderingMode; }
    public void setRenderingMode(ENUMRenderingMode renderingMode) { m_renderingMode = renderingMode; }
    
    public int getGridHeadelineRowheight() { return m_gridHeadelineRowheight; }
    public void setGridHeadelineRowheight(int value) { m_gridHeadelineRowheight = value; }
    
    public void setGridId (String value) { m_gridId = value; markDirty(); }
    public String getGridId () { return m_gridId; }

    public void setGridScrollReference (String value) { m_gridScrollReference = value; markDirty (); }
    public String getGridScrollReference () { return m_gridScrollReference; }
    
    public String getScheduleBackground () { return m_scheduleBackground; }
    public void setScheduleBackground (String value) { m_scheduleBackground = value; }
    
    public String getScheduleItemSelectionForegroundColor() { return m_scheduleItemSelectionForegroundColor; }
    public void setScheduleItemSelectionForegroundColor(String scheduleItemSelectionForegroundColor) { m_scheduleItemSelectionForegroundColor = scheduleItemSelectionForegroundColor; }

    public int getScheduleNumberOfBlocks () { return m_scheduleNumberOfBlocks; }
    public void setScheduleNumberOfBlocks (int value) { m_scheduleNumberOfBlocks = value; }

    public long getScheduleMax () { return m_scheduleMax; }
    public void setScheduleMax (long value) { m_scheduleMax = value; }
  
    public int getGridRowheight () { return m_gridRowheight; }
    public void setGridRowheight (int value) { m_gridRowheight = value; }
    
    public int getGridSbvisibleAmount () { return m_gridSbvisibleAmount; }
    public void setGridSbvisibleAmount (int value) { m_gridSbvisibleAmount = value; }

    public String getGridColTitleSchedule () { return m_gridColTitleSchedule; }
    public void setGridColTitleSchedule (String value) { m_gridColTitleSchedule = value; }
    
    public String getGridColTitleScheduleObject () { return m_gridColTitleScheduleObject; }
    public void setGridColTitleScheduleObject (String value) { m_gridColTitleScheduleObject = value; }
    
    // Both lists must be set before the first fillItems, because that method iterates them without
    // a null check.
    List<ScheduleObject>    m_scheduleObjects;

    // fillItems sorts this list in place, so the list the caller passed in is reordered.
    List<ScheduleItem>      m_scheduleItems;
    
    public List<ScheduleObject> getScheduleObjects () { return m_scheduleObjects; }
    public void setScheduleObjects (List<ScheduleObject> scheduleObjects) { m_scheduleObjects = scheduleObjects; markDirty (); }

    public List<ScheduleItem> getScheduleItems () { return m_scheduleItems; }
    public void setScheduleItems (List<ScheduleItem> scheduleItems) { m_scheduleItems = scheduleItems; markDirty (); }

    // When true, an object whose items overlap gets several rows, one per set of non-overlapping
    // items.
    boolean                 m_multilineMode = false;
    
    public boolean getMultilineMode() { return m_multilineMode; }
    public void setMultilineMode(boolean multilineMode) { m_multilineMode = multilineMode; markDirty (); }

    public String getGridCellBorderColor() { return m_gridCellBorderColor; }
    public void setGridCellBorderColor(String gridCellBorderColor) { m_gridCellBorderColor = gridCellBorderColor; }

    public String getScheduleItemSelectionColor() { return m_scheduleItemSelectionColor; }
    public void setScheduleItemSelectionColor(String scheduleItemSelectionColor) { m_scheduleItemSelectionColor = scheduleItemSelectionColor; }

    public String getGridColWidthSchedule() { return m_gridColWidthSchedule; }
    public void setGridColWidthSchedule(String gridColWidthSchedule) { m_gridColWidthSchedule = gridColWidthSchedule; markDirty (); }

    public String getGridColWidthScheduleObject() { return m_gridColWidthScheduleObject; }
    public void setGridColWidthScheduleObject(String gridColWidthScheduleObject) 
    { 
        // The listener is told only when the value really changes, while the dirty mark is set in
        // either case.
        boolean change = !ValueManager.checkIfStringsAreEqual(m_gridColWidthScheduleObject, gridColWidthScheduleObject);
        m_gridColWidthScheduleObject = gridColWidthScheduleObject; 
        if ( change && m_listener != null ) {  m_listener.reactOnGridColWidthScheduleObjectChanged(m_gridColWidthScheduleObject); }
        markDirty (); 
    }

    public FIXGRIDListBinding<GridItem>  getGridLeft() { return m_gridLeft; }

    public FIXGRIDListBinding<GridItem>  getGridRight() { return m_gridRight; }

    public ROWDYNAMICCONTENTBinding getHeaderScheduleContent() { return m_headerScheduleContent; }
    
    public String getHeaderScheduleBackground() { return m_headerScheduleBackground; }
    public void setHeaderScheduleBackground(String headerScheduleBackground) { m_headerScheduleBackground = headerScheduleBackground; }

    public String getHeaderScheduleItemBackground() { return m_headerScheduleItemBackground; }
    public void setHeaderScheduleItemBackground(String headerScheduleItemBackground) { m_headerScheduleItemBackground = headerScheduleItemBackground; }

    public boolean getGridSuppressHeadline() { return m_gridSuppressHeadline; }
    public void setGridSuppressHeadline (boolean value) { m_gridSuppressHeadline = value; }

    public String getScheduleItemValign() { return m_scheduleItemValign; }
    public void setScheduleItemValign(String scheduleItemValign) { m_scheduleItemValign = scheduleItemValign; }

    public String getGridHorizontalScrollMode() { return m_gridHorizontalScrollMode; }
    public void setGridHorizontalScrollMode(String gridHorizontalScrollMode) { m_gridHorizontalScrollMode = gridHorizontalScrollMode; }

    public String getGridVerticalScrollMode() { return m_gridVerticalScrollMode; }
    public void setGridVerticalScrollMode(String gridVerticalScrollMode) { m_gridVerticalScrollMode = gridVerticalScrollMode; }

    // Used to find drag items that belong to the other schedule, and to clear its selection when
    // an item here is clicked.
    CCMultiLineSchedule     m_connectedMultiLineSchedule;
    
    public CCMultiLineSchedule getConnectedMultiLineSchedule() { return m_connectedMultiLineSchedule; }
    public void setConnectedMultiLineSchedule(CCMultiLineSchedule connectedMultiLineSchedule) { m_connectedMultiLineSchedule = connectedMultiLineSchedule; }

    public ROWDYNAMICCONTENTBinding getRightGridContent () { return m_rightGridContent; }
    
    public ROWDYNAMICCONTENTBinding getLeftGridContent () { return m_leftGridContent; }

    
    //==========================================================================
    // Internal state
    //==========================================================================
    
    boolean                 m_renderingRequired = true;
    
    // Set to false after the first renderGrid, and no method here sets it back. Setters that call
    // markDirty therefore only refill rows, and values read by renderGrid take effect only on that
    // first build.
    boolean                 m_renderingStructureRequired = true;

    // Id of the selected schedule item, or null for none. ScheduleItemInfo colour getters compare
    // against it on each read.
    String                  m_selectedId        = null;
    
    //==========================================================================
    // Content bindings and rendering
    //==========================================================================

    ROWDYNAMICCONTENTBinding m_headerScheduleContent = new ROWDYNAMICCONTENTBinding ();
    
    // The page embeds these bindings, and renderGrid places the right and left grid trees into
    // them.
    ROWDYNAMICCONTENTBinding m_rightGridContent = new ROWDYNAMICCONTENTBinding ();

    ROWDYNAMICCONTENTBinding m_leftGridContent = new ROWDYNAMICCONTENTBinding ();

    // Builds the node trees for both grids. Values written with ".{...}" are expressions evaluated
    // against each row's GridItem, while values passed directly are fixed at build time.
    private void renderGrid()
    {
        // left grid
        FIXGRIDNode gridleft = new FIXGRIDNode ()
            .setWidth("100%")
            .setHeight("100%")
            .setObjectbinding(pbx("gridLeft"))
            .setBordercolor("#00000030")
            .setBorderwidth("1")
            .setBorderheight("0")
            .setHeadlinerowheight(pbx("gridHeadelineRowheight"))
            .setHorizontalscrollmode(m_gridHorizontalScrollMode)
            .setRowheight(pbx("gridRowheight"))
            .setSbvisibleamount(m_gridSbvisibleAmount)
            .setSuppressheadline(m_gridSuppressHeadline)
            .setVerticalscrollmode("hidden")
            ;
        // The listener can change the grid before the object column is added, and it sees the
        // finished column in the after-hook.
        if ( m_listener != null ) { m_listener.renderStructureUpdateGridLeftBeforeAddingGRIDCOL(gridleft); }
        
        // left grid: column objects
        GRIDCOLNode colleft = new GRIDCOLNode ()
            .setWidth("100%")
            .setText(m_gridColTitleScheduleObject)
            ;
        gridleft.addSubNode(colleft);
        
        {
            // Background, border, text and text colour come from GridItem's getObjectBackground,
            // getBorder, getObjectText and getObjectTextForeground for each row.
            PANENode panenode = new PANENode ()
                .setBackground(".{objectBackground}")
                .setFocusdrawborder(false)
                ;
            colleft.addSubNode(panenode);

            ROWNode rownode = new ROWNode ();
            panenode.addSubNode(rownode);

            LABELNode labelnode = new LABELNode ()
                .setBorder(".{border}")
                .setHeight("100%")
                .setText(".{objectText}")
                .setForeground(".{objectTextForeground}")
                .setWidth("100%")
                .setFocusdrawborder(false)
                ;
            rownode.addSubNode(labelnode);
        }
        
        if ( m_listener != null ) { m_listener.renderStructureUpdateGridLeftAfterAddingGRIDCOL(gridleft); }
        
        // right grid
        FIXGRIDNode gridright = new FIXGRIDNode ()
            .setWidth("100%")
            .setHeight("100%")
            .setObjectbinding(pbx("gridRight"))
            .setBordercolor("#00000030")
            .setBorderwidth("1")
            .setBorderheight("0")
            .setHeadlinerowheight(pbx("gridHeadelineRowheight"))
            .setHorizontalscrollmode(m_gridHorizontalScrollMode)
            .setRowheight(pbx("gridRowheight"))
            .setSbvisibleamount(m_gridSbvisibleAmount)
            .setSuppressheadline(m_gridSuppressHeadline)
            .setScrollreferencehorizontal(m_gridScrollReference)
            ;
        // An id is set only when one was configured, so otherwise the framework's default id
        // handling applies.
        if ( m_gridId != null ) gridright.setId(m_gridId);
        if ( m_gridVerticalScrollMode != null ) gridright.setVerticalscrollmode(m_gridVerticalScrollMode);
        
        if ( m_listener != null ) { m_listener.renderStructureUpdateGridRightBeforeAddingGRIDCOL(gridright); }
        
        // right grid: column schedule
        GRIDCOLNode colright = new GRIDCOLNode ()
            .setWidth(m_gridColWidthSchedule)
            .setText(m_gridColTitleSchedule)
            ;
        gridright.addSubNode(colright);
        
        // Draws the object's own draw commands behind the schedule. The SCHEDULENode on top uses a
        // transparent background so this drawing shows through.
        DRAWAREANode danode = new DRAWAREANode ()
            .setBackground(m_scheduleBackground)
            .setDrawcommands(".{drawCommands}")
            ;
        colright.addSubNode(danode);
        
        // Accepts drops of "SCHEDULEITEM" drags, which the item nodes send, and routes its actions
        // to GridItem.onScheduleAction.
        SCHEDULENode sn = new SCHEDULENode ()
            .setBackground("#00000000")
            .setBorder(".{border}")
            .setHeight("100%")
            .setWidth("100%")
            .setNumberofblocks(m_scheduleNumberOfBlocks)
            .setSchedulemax("" + m_scheduleMax)
            .setDropreceive("SCHEDULEITEM")
            .setActionListener(".{onScheduleAction}")
            ;
        danode.addSubNode(sn);
            
        // Bound to GridItem.getContent, which holds the item nodes built in renderItemContent.
        DYNAMICCONTENTNode dcn = new DYNAMICCONTENTNode ()
            .setContentbinding(".{content}")
            ;
        sn.addSubNode(dcn);
        
        if ( m_listener != null ) { m_listener.renderStructureUpdateGridRightAfterAddingGRIDCOL(gridright); }
        // finally set output to content bindings
        m_leftGridContent.setContentNode(gridleft);
        
        m_rightGridContent.setContentNode (gridright);
    }
    
    
    // Recreates all rows from the current objects and items. It keeps the left grid's scroll
    // value, and puts it back only if that index still exists after the refill.
    private void fillItems ()
    {
        // remember upper position of grid if necessary
        int currentSbvalue = m_gridLeft.getSbvalue ();
        
        // Sorting first gives each object's item list a fixed order, which separateScheduleItems
        // relies on when it packs items into lines greedily.
        m_gridItems.clear();
        // sort schedule items
        Collections.sort(m_scheduleItems);

        // for each schedule object create a grid item
        for ( ScheduleObject so : m_scheduleObjects )
        {
            // Returns a fresh list, so the removals made by separateScheduleItems do not touch
            // m_scheduleItems.
            List<ScheduleItem> soItems = findScheduleItemsForScheduleObject (so.getId ());
            
            // In single-line mode, each object gets exactly one row holding all of its items,
            // overlapping or not.
            if ( ! m_multilineMode )
            {
                GridItem gi = createGridItem(so, soItems);
                m_gridItems.add (gi);
            }
            else
            {
                // The first row is always added even when it is empty, so an object with no items
                // still shows one row.
                boolean oneLineAdded = false;
                while ( true )
                {
                    // Removes the items it places from soItems, which is what makes the loop
                    // shrink soItems and end.
                    List<ScheduleItem> itemsForLine = separateScheduleItems(soItems);
                    // After the first row, empty lines are not added as rows.
                    if ( oneLineAdded == false || itemsForLine.size() > 0 )
                    {
                        oneLineAdded = true;
                        GridItem gi = createGridItem(so, itemsForLine);
                        m_gridItems.add (gi);
                    }
                    // if nothing is left in so items we end here
                    if ( soItems.size() == 0 )
                    {
                        break; // while true
                    }
                }
            }
        }
        
        // Item content is rendered only after the row list is complete, so the index-based checks
        // in GridItem see the final row order.
        for ( GridItem gi : m_gridItems )
            gi.renderItemContent ();
        
        // restore postion if necessary
        if ( currentSbvalue < m_gridItems.size() )
            m_gridLeft.setSbvalue (currentSbvalue);
    }
    
    // Protected, so a subclass can return its own GridItem type. Any mode other than WITHDRAWAREA
    // gets a plain GridItem.
    protected GridItem createGridItem (ScheduleObject so, List<ScheduleItem> soItems)
    {
        switch ( m_renderingMode )
        {
            case WITHDRAWAREA :
            {
                GridItemWithDrawArea gi = new GridItemWithDrawArea (so, soItems);
                return gi;
            }
            default:
            {
                GridItem gi = new GridItem (so, soItems);
                return gi;
            }
        }
    }
    
    // Linear search by item id. The recursive call passes false, so two schedules connected to
    // each other never call back and forth without end.
    private ScheduleItem findScheduleItem (String scheduleItemId, boolean alsoCheckingConnected)
    {
        for ( ScheduleItem item : m_scheduleItems )
        {
            if ( ValueManager.checkIfStringsAreEqual(scheduleItemId, item.getItemId()) )
                return item;
        }
        if ( alsoCheckingConnected == true && m_connectedMultiLineSchedule != null )
        {
            return m_connectedMultiLineSchedule.findScheduleItem(scheduleItemId, false);
        }
        return null;
    }
    
    // Keeps items in the order of m_scheduleItems, which fillItems has already sorted.
    private List<ScheduleItem> findScheduleItemsForScheduleObject (String scheduleObjectId)
    {
        List<ScheduleItem> result = new ArrayList ();
        for ( ScheduleItem item : m_scheduleItems )
        {
            if ( ValueManager.checkIfStringsAreEqual(scheduleObjectId, item.getScheduleObjectId()) )
                result.add (item);
        }
        return result;
    }
    
    // Picks one line of non-overlapping items from items and removes them from it. Items of one
    // group are kept together, unless the group starts the line. Example: X 0-10 with no group, Y
    // 20-30 in group g, Z 25-35 in group g. Z overlaps Y, so Y is taken back and the call returns
    // [X]. The next call returns [Y] and skips Z, and the third returns [Z].
    public static List<ScheduleItem> separateScheduleItems (List<ScheduleItem> items)
    {
        String currentGroupId = null;
        int indexOfGroupIdChange = -1;
        List<ScheduleItem> result = new ArrayList ();
        // An empty input returns an empty line without touching the input list.
        if ( items.size() == 0 ) return result;
        
        // Indices are inserted at the front, so the list runs from the highest index to the
        // lowest. Removing in that order keeps the lower indices valid.
        List<Integer> removeIndices = new ArrayList ();

        int counter = -1;
        String groupIdToBeSkippped = null;
        
        for ( ScheduleItem item : items )
        {
            counter ++;
            
            // After a grouped item failed to fit, the rest of that group is skipped. The first
            // item of another group, or one with no group, ends the skipping.
            if ( item.getGroupId() != null && item.getGroupId().equals(groupIdToBeSkippped) )
            {
                continue;
            }
            groupIdToBeSkippped = null;
            // The first item always fits into an empty line, so each call on non-empty input
            // places at least one item.
            if ( checkIfItemCanBeAdded (result, item) == true )
            {
                // Remembers where in the line the current group began, which is -1 for items
                // without a group. Only the part from that point on can be taken back.
                if ( ! ValueManager.checkIfStringsAreEqual (currentGroupId, item.getGroupId()) )
                {
                    indexOfGroupIdChange = result.size();
                    if ( item.getGroupId() == null )
                    {
                        indexOfGroupIdChange = -1;
                    }
                    currentGroupId = item.getGroupId();
                }
                currentGroupId = item.getGroupId();
                result.add (item);
                // Index within the input list, stored so the item can be removed from the input
                // once the line is final.
                removeIndices.add(0, counter);
            }
            else
            {
                // Takes back the partly placed group only when it did not start the line (index
                // above 0). The line therefore never becomes empty, and a group that starts the
                // line is split across lines.
                if ( result.size() > 1 && indexOfGroupIdChange > 0 && currentGroupId != null && item.getGroupId () != null && currentGroupId.equals (item.getGroupId()) )
                {
                    // Removes the group's entries from the end of the line. Each removal also pops
                    // the most recently stored index, since both lists grew in the same order.
                    for ( int i = result.size()-1; i >= indexOfGroupIdChange; i-- )
                    {
                        result.remove (i);
                        removeIndices.remove (0);
                    }
                }
                groupIdToBeSkippped = item.getGroupId();
            }
        }
        // Guard for fillItems, whose loop ends only when the item list empties. An empty line here
        // would repeat forever, so the items are logged and an Error is thrown instead.
        if ( result.size() == 0 )
        {
            CLog.L.log(CLog.LL_ERR, "****************************************");
            for ( ScheduleItem item : items )
            {
                CLog.L.log(CLog.LL_ERR, "ITEM: " + item.getText() + "///" + item.getItemId() + "///" + item.getScheduleObjectId() + "///" + item.getGroupId() + "///" + item.getScheduleLeft () + "///" + item.getScheduleWidth() + "///");
            }
            CLog.L.log(CLog.LL_ERR, "****************************************");
            throw new Error ("Should not happen. This error was thrown to prevent infinite looping.");
        }
        
        // Removes using the int index, not the object, since intValue selects the index form of
        // List.remove.
        for ( Integer removeIndex : removeIndices )
            items.remove (removeIndex.intValue());
        
        return result;
    }
    
    // Treats each item as the range from left to left plus width, with the end excluded. So 0+10
    // and 10+10 fit on one line, while 0+10 and 5+10 do not.
    private static boolean checkIfItemCanBeAdded (List<ScheduleItem> items, ScheduleItem newItem)
    {
        for ( ScheduleItem item : items )
        {
            if ( newItem.getScheduleLeft() + newItem.getScheduleWidth () > item.getScheduleLeft() 
                    && newItem.getScheduleLeft() < item.getScheduleLeft () + item.getScheduleWidth() )
            {
                return false;
            }
        }        
        return true;
    }
    
    // Only the row content is flagged. The grid structure is rebuilt only while
    // m_renderingStructureRequired is set.
    private void markDirty ()
    {
        m_renderingRequired = true;
    }
    
    // Row model shared by both grids. It is an inner class, so it reads the outer selection,
    // colours and row list directly.
    public class GridItem
        extends FIXGRIDItem
        implements Serializable
    {
        /**
         * Exposes one schedule item to the expressions that renderScheduleItem writes as siis[n],
         * and adds selection-dependent colours.
         */
        public class ScheduleItemInfo
        {
            ScheduleItem i_si;
            
            public ScheduleItemInfo (ScheduleItem si)
            {
                i_si = si;
            }

            public ScheduleItem getScheduleItem() { return i_si; }
            
            /**
             * Returns the selection colour for the selected item and the item's own background for
             * all others. The node reads it through its binding on each render.
             */
            public String getBackground () 
            { 
                if ( ValueManager.checkIfStringsAreEqual(m_selectedId, i_si.getItemId()) )
                    return m_scheduleItemSelectionColor; 
                return i_si.getBackground(); 
            }
            public String getForeground () 
            { 
                if ( ValueManager.checkIfStringsAreEqual(m_selectedId, i_si.getItemId()) )
                    return m_scheduleItemSelectionForegroundColor; 
                return i_si.getForeground(); 
            }
            public String getBgpaint () { return i_si.getBgpaint(); }
            public String getDrawCommands () { return i_si.getDrawCommands(); }
            public String getValign () { return i_si.getValign(); }
            public String getTooltip () { return i_si.getComment() ; } 
            public boolean getTextwithlinewrap () { return i_si.getTextWithLineWrap(); }
            /**
             * Falls back to a fixed faint border colour when the item defines none.
             */
            public String getBorder ()
            {
                if ( i_si.getBorder() != null )
                    return i_si.getBorder();
                return "#00000018";
            }
            
            /**
             * Records the clicked item as selected even when no listener is set.
             */
            public void onAction (ActionEvent event)
            {
                CCMultiLineSchedule.this.m_selectedId = i_si.getItemId();
                if ( CCMultiLineSchedule.this.m_listener != null && event instanceof BaseActionEventInvoke )
                {
                    BaseActionEventInvoke e = (BaseActionEventInvoke) (Object) event;
                    // A click count of zero or one counts as a single click.
                    if ( e.getClickCount() <= 1 )
                    {
                        CCMultiLineSchedule.this.m_listener.reactOnScheduleItemSelection(i_si.getItemId());
                    }
                    else
                    {
                        CCMultiLineSchedule.this.m_listener.reactOnScheduleItemDoubleClickSelection(i_si.getItemId());
                    }               
                }
                // Only one of two connected schedules shows a selection at a time.
                if ( CCMultiLineSchedule.this.m_connectedMultiLineSchedule != null )
                    m_connectedMultiLineSchedule.m_selectedId = null;
            }
        }
        
        /**
         * Filled by renderItemContent, and positions must match the indices written into the node
         * expressions.
         */
        List<ScheduleItemInfo>      i_siis = new ArrayList ();
        
        ScheduleObject              i_so;
        
        List<ScheduleItem>          i_items;
        
        /**
         * Null until renderItemContent runs, which fillItems does for every row after all rows are
         * created.
         */
        DYNAMICCONTENTBinding       i_content = null;
        
        public GridItem (ScheduleObject so, List<ScheduleItem> items)
        {
            i_so = so;
            i_items = items;
        }
        
        public ScheduleObject getSo () { return i_so; }
        
        public DYNAMICCONTENTBinding getContent () 
        { 
            return i_content; 
        }
        
        public List<ScheduleItemInfo> getSiis () { return i_siis; }
        

        public String getDrawCommands ()
        {
            return i_so.getDrawCommands ();
        }
        
        public String getObjectBackground () 
        { 
            return i_so.getBackground (); 
        }
        
        /**
         * Builds the row's border string. The object's first row gets a top line in the border
         * colour, and a row in the middle of an object gets a transparent top. The last row in the
         * list gets a bottom line.
         */
        public String getBorder ()
        {  
            String result = null;
            boolean top = false;
            if ( checkIfItemIsStartOfScheduleObject () )
            {
                top = true;
                // indexOf is a linear search, so each border read costs time that grows with the
                // number of rows.
                if ( m_gridItems.indexOf ( this ) < m_gridItems.size() - 1 )
                {
                    result = "left:0;right:0;bottom:0;top:1;color:" + m_gridCellBorderColor;
                    top = true;
                }
                else
                {
                    result = "left:0;right:0;bottom:1;top:1;color:" + m_gridCellBorderColor;
                }
            }
            else
            {
                if ( m_gridItems.indexOf ( this ) < m_gridItems.size() - 1 )
                    result = "left:0;right:0;bottom:0;top:1;color:#00000000";
                else
                    result = "left:0;right:0;bottom:1;top:0;color:" + m_gridCellBorderColor;
            }
            // The last row of an object that is also the last visible row (scroll value plus
            // visible count minus 1) gets a bottom line, so the view's lower edge stays closed.
            if ( checkIfItemIsEndOfScheduleObject() )
            {
                if ( ( m_gridRight.getSbvalue() + m_gridRight.getClientvisibleamount() - 1) == m_gridItems.indexOf ( this ) )
                {
                    if ( top )
                        result = "left:0;right:0;bottom:1;top:1;color:" + m_gridCellBorderColor;
                    else
                        result = "left:0;right:0;bottom:1;top:0;color:" + m_gridCellBorderColor;
                }
            }
            return result;
        }
        
        /**
         * The last row in the list always counts as an object's end row.
         */
        private boolean checkIfItemIsEndOfScheduleObject ()
        {
            int index = m_gridItems.indexOf(this);
            if (index < m_gridItems.size() - 1)
            {
                GridItem nextItem = m_gridItems.get (index+1);
                if ( ValueManager.checkIfStringsAreEqual (nextItem.getSo().getId(), this.getSo().getId()) )
                    return false;
                return true;
            }
            return true;
        }
        
        /**
         * The name appears on an object's first row, and also on whichever row sits at the top of
         * the left grid. A scrolled object therefore keeps a visible name.
         */
        public String getObjectText ()
        {
            if ( checkIfItemIsStartOfScheduleObject () )
                return i_so.getText ();
            
            if ( CCMultiLineSchedule.this.m_gridLeft.getSbvalue() == CCMultiLineSchedule.this.m_gridLeft.getItems().indexOf(this) )
                return i_so.getText();
            
            return null;
        }
        
        /**
         * A name repeated only because its row is at the top of the view is drawn half
         * transparent, and first rows keep the default colour.
         */
        public String getObjectTextForeground ()
        {
            if ( checkIfItemIsStartOfScheduleObject () )
                return null;
            
            if ( CCMultiLineSchedule.this.m_gridLeft.getSbvalue() == CCMultiLineSchedule.this.m_gridLeft.getItems().indexOf(this) )
                return "#00000080";
            
            return null;
        }
        
        /**
         * Only drops are handled, and only when a listener is set. Drag info is split by prefix
         * into drags of items from inside the schedules and drops from elsewhere.
         */
        public void onScheduleAction (ActionEvent event)
        {
            if ( m_listener == null ) return;
            if ( event instanceof BaseActionEventDrop )
            {
                BaseActionEventDrop e = (BaseActionEventDrop) (Object) event;
                boolean asCopy = e instanceof BaseActionEventDropCopy;
                // The drop point's percentage of 0 to 100 plus the drag offset, scaled to the
                // schedule range. With 25, delta 0 and the default max of 86,400,000 the position
                // is 21,600,000. The product is computed in double, so that it keeps the range of a long.
                long schedulePos = Math.round ( 0.01 * (e.getPercentageHorizontaAsFloat() + e.getPercentageDeltaX()) * m_scheduleMax );
                String dinfo = e.getDragInfo ();
                String command = e.getCommand();
                
                // check if this was an internal drag & drop
                if ( dinfo.startsWith ("SCHEDULEITEM:") )
                {
                    // The id after the prefix matches the "SCHEDULEITEM:" plus item id that
                    // renderScheduleItem sends.
                    String sid = e.getDragInfo().substring("SCHEDULEITEM:".length ());
                    // Passing true also searches the connected schedule, so an item dragged over
                    // from there is found.
                    ScheduleItem si = findScheduleItem (sid, true);
                    m_listener.reactOnScheduleItemInternalDragDrop (si, i_so, schedulePos, command, asCopy);
                }
                else if ( dinfo.startsWith ("SCHEDULEDROPOUTSIDE:") )
                {
                    String id = e.getDragInfo().substring("SCHEDULEDROPOUTSIDE:".length ());
                    m_listener.reactOnScheduleDropFromOutside(id, i_so, schedulePos, command, asCopy);
                }
            }
        }
        
        /**
         * The first row in the list always counts as an object's start row.
         */
        private boolean checkIfItemIsStartOfScheduleObject ()
        {
            int index = m_gridItems.indexOf(this);
            if (index > 0)
            {
                GridItem prevItem = m_gridItems.get (index-1);
                if ( ValueManager.checkIfStringsAreEqual (prevItem.getSo().getId(), this.getSo().getId()) )
                    return false;
                return true;
            }
            return true;
        }

        /**
         * Builds one node per item. The counter keeps each node's siis index equal to its position
         * in i_siis.
         */
        protected void renderItemContent ()
        {
            i_content = new DYNAMICCONTENTBinding ();
            
            List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes = new ArrayList ();
            int counter = -1;
            
            for ( ScheduleItem item : i_items )
            {
                counter ++;
                
                // Goes through the protected factory, so subclasses can supply their own
                // ScheduleItemInfo.
                ScheduleItemInfo sii = createScheduleItemInfo(item);
                i_siis.add(sii);
                
                ROWDYNAMICCONTENTBinding.ComponentNode sin = renderScheduleItem (sii, counter);
                nodes.add(sin);
            }
            
            // set nodes to content
            i_content.setContentNodes(nodes);
        }
        
        /**
         * Override point for a ScheduleItemInfo subclass with extra bound properties.
         */
        protected ScheduleItemInfo createScheduleItemInfo (ScheduleItem item)
        {
            ScheduleItemInfo sii = new ScheduleItemInfo (item);
            return sii;
        }
          
        /**
         * Position and text are fixed when the node is built, while colours, border, tooltip and
         * actions are bound by expression to siis[siiIndex]. A wrong index would bind another
         * item's state.
         */
        protected ROWDYNAMICCONTENTBinding.ComponentNode renderScheduleItem (ScheduleItemInfo sii, int siiIndex)
        {
            SCHEDULEITEMNode sin = new SCHEDULEITEMNode ()
                .setId(sii.getScheduleItem().getUuid())
                .setText(sii.getScheduleItem().getText())
                .setScheduleleft("" + sii.getScheduleItem().getScheduleLeft())
                .setSchedulewidth("" + sii.getScheduleItem().getScheduleWidth())
                .setBackground(".{siis[" + siiIndex + "].background}")
                .setForeground(".{siis[" + siiIndex + "].foreground}")
                .setBgpaint(".{siis[" + siiIndex + "].bgpaint}")
                .setValign(".{siis[" + siiIndex + "].valign}")
                .setBorder(".{siis[" + siiIndex + "].border}")
                .setInvokeevent("leftanyclick")
                .setActionListener(".{siis[" + siiIndex + "].onAction}")
                .setReference(sii.getScheduleItem().getItemId())
                .setResizingenabled(false)
                .setDragsend("SCHEDULEITEM:" + sii.getScheduleItem().getItemId())
                .setTooltip(".{siis[" + siiIndex + "].tooltip}")
                .setValign(m_scheduleItemValign)
                .setTextwithlinewrap(".{siis[" + siiIndex + "].textwithlinewrap}")
                ;
        
            return sin;
        }
        
        /**
         * Forwards to the listener with this row's object. Nothing happens when no listener is
         * set.
         */
        public void onRowExecute ()
        {
            if ( CCMultiLineSchedule.this.m_listener != null )
            {
                CCMultiLineSchedule.this.m_listener.reactOnScheduleObjectExecute(i_so);
            }
        }
              
        public List<ScheduleItem> getItems () { return i_items; }
    }
    
    // Used in WITHDRAWAREA mode. Each item becomes an area that holds a draw area, with a text
    // pane on top.
    public class GridItemWithDrawArea
        extends GridItem
    {
        public GridItemWithDrawArea (ScheduleObject so, List<ScheduleItem> items)
        {
            super (so, items);
        }
        
        /**
         * The inner nodes get ids made from the item's uuid plus a suffix, so they differ from the
         * area node's id and from each other.
         */
        @Override
        protected ROWDYNAMICCONTENTBinding.ComponentNode renderScheduleItem (ScheduleItemInfo sii, int siiIndex)
        {
            SCHEDULEITEMAREANode sin = new SCHEDULEITEMAREANode ()
                .setId(sii.getScheduleItem().getUuid())
                .setScheduleleft("" + sii.getScheduleItem().getScheduleLeft())
                .setSchedulewidth("" + sii.getScheduleItem().getScheduleWidth())
                .setBackground(".{siis[" + siiIndex + "].background}")
                .setBgpaint(".{siis[" + siiIndex + "].bgpaint}")
                .setBorder(".{siis[" + siiIndex + "].border}")
                .setInvokeevent("leftanyclick")
                .setActionListener(".{siis[" + siiIndex + "].onAction}")
                .setReference(sii.getScheduleItem().getItemId())
                .setDragsend("SCHEDULEITEM:" + sii.getScheduleItem().getItemId())
                .setTooltip(".{siis[" + siiIndex + "].tooltip}")
                ;
            
            // Draws the item's own draw commands inside its area.
            DRAWAREANode dan = new DRAWAREANode ()
                .setId(sii.getScheduleItem().getUuid() + "_DAN")
                .setDrawcommands(".{siis[" + siiIndex + "].drawCommands}")
                ;
            sin.addSubNode (dan);
            
            // The text pane sits inside the draw area, so the text is placed over the drawing.
            TEXTPANENode tpn = new TEXTPANENode ()
                .setId(sii.getScheduleItem().getUuid() + "_TPN")
                .setText(sii.getScheduleItem().getText())
                .setForeground(".{siis[" + siiIndex + "].foreground}")
                .setValign(".{siis[" + siiIndex + "].valign}")
                .setValign(m_scheduleItemValign)
                .setWordwrap(".{siis[" + siiIndex + "].textwithlinewrap}")
                ;
            dan.addSubNode (tpn);
            
            return sin;
        }
    }
   
}
