/*
 * Shows schedule objects and their timed items as two grids that share one list of GridItem rows:
 * the left grid names each object, and the right grid draws the object's items as positioned bars,
 * with arrow lines between dependent items. Setters store values and call markDirty. The next
 * onBeforeRendering then rebuilds the grid node trees if a structural change was flagged, and
 * afterwards regroups the items into rows with fillItems and recomputes the dependency lines with
 * renderLines. In multiline mode, separateScheduleItems splits each object's items into
 * non-overlapping rows. Clicks on bars change the selection and its highlight colours, while drops
 * and row executes go to the IListener set in prepare.
 */
package org.daltenia.ccaddons.pbc.multilineschedule2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.componentnodes.DRAWAREANode;
import org.daltenia.jsfserver.elements.componentnodes.DYNAMICCONTENTNode;
import org.daltenia.jsfserver.elements.componentnodes.FIXGRIDNode;
import org.daltenia.jsfserver.elements.componentnodes.GRIDCOLNode;
import org.daltenia.jsfserver.elements.componentnodes.LABELNode;
import org.daltenia.jsfserver.elements.componentnodes.PAGEBEANINCLUDENode;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREAITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREALINEITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREANode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.componentnodes.SCHEDULEITEMAREANode;
import org.daltenia.jsfserver.elements.componentnodes.SCHEDULENode;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventDropCopy;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.ArrayListWithChangeIndex;
import org.daltenia.jsfserver.util.StyleManager;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Multiline schedule component. This component renders a gantt-chart like schedule representation.
 * 
 * <p>
 * Multiline means that the schedule items of the schedule objects can be rendered in multiple
 * lines.
 * 
 * <p>
 * The component draws connections between the selected schedule item and its dependent
 * schedule items.
 * 
 * <p>
 * The component produces two grid objects, one for the schedule objects (left) and one
 * for the schedule items.
 *
 */
@CCGenClass(expressionBase = "#{d.CCMultiLineSchedule2}")
public class CCMultiLineSchedule2
        extends PageBeanComponent
        implements Serializable {

    /**
     * Line type codes kept in each LineInfoPerItem. drawLineBetweenItems picks one for every row a
     * connection passes through, and renderItemLinesContent turns it into paint segments. BEGIN
     * codes mark the row of the source item, END codes the row of the dependent item, DEFAULT the
     * rows in between, and SAMELINE a source and dependent that share a row. The code only
     * compares them for equality, so the numbers just have to differ.
     */
    private int ITEMLINETYPE_DEFAULT = 0;
    private int ITEMLINETYPE_BEGIN_UPWARDS = 1;
    private int ITEMLINETYPE_BEGIN_DOWNWARDS = 4;
    private int ITEMLINETYPE_END_UPWARDS = 2;
    private int ITEMLINETYPE_END_DOWNWARDS = 3;
    private int ITEMLINETYPE_BEGIN_END_SAMELINE = 5;

    //****************************************************************************************
    // Listener interface
    //****************************************************************************************
    public interface IListener {

        //****************************************************************************************
        // React on user interaction with schedule objects in grid
        //****************************************************************************************
        public void reactOnScheduleItemSelection(String scheduleItemId);

        /**
         * Called from ScheduleItemInfo.onAction when an invoke event reports more than one click;
         * a click count of one or less goes to reactOnScheduleItemSelection instead.
         */
        public void reactOnScheduleItemDoubleClickSelection(String scheduleItemId);

        //****************************************************************************************
        // INTERFACE FUNCTIONS USED TO ADD CONTENT TO THE GENERATED GRIDS
        //****************************************************************************************
        public void renderStructureUpdateGridLeftBeforeAddingGRIDCOL(FIXGRIDNode grid);

        /**
         * Called in renderGrid after the object column with its pane, row and label has been added
         * to the left grid, so the application can append columns or adjust the grid before it
         * becomes the left content node.
         */
        public void renderStructureUpdateGridLeftAfterAddingGRIDCOL(FIXGRIDNode grid);

        /**
         * Called after the right grid's id and vertical scroll mode are applied but before the
         * schedule column is added, so columns added here appear to the left of the schedule.
         */
        public void renderStructureUpdateGridRightBeforeAddingGRIDCOL(FIXGRIDNode grid);

        public void renderStructureUpdateGridRightAfterAddingGRIDCOL(FIXGRIDNode grid);

        //****************************************************************************************
        // INTERACTION WITH SCHEDULE ITEM
        //****************************************************************************************
        public void reactOnScheduleItemInternalDragDrop(
                ScheduleItem scheduleItem,
                ScheduleObject toScheduleObject,
                long schedulePos,
                String dropCommand,
                boolean isCopy);

        /**
         * Receives drops whose drag info starts with SCHEDULEDROPOUTSIDE:, with that prefix
         * stripped. It also gets the target row's schedule object, the position in schedule units,
         * the drop command and whether the drop was a copy.
         */
        public void reactOnScheduleDropFromOutside(
                String dragObject,
                ScheduleObject toScheduleObject,
                long schedulePos,
                String dropCommand,
                boolean isCopy);

        /**
         * Triggered by GridItem.onRowExecute with the schedule object of the executed row; in
         * multiline mode every row of that object reports the same object.
         */
        public void reactOnScheduleObjectExecute(ScheduleObject so);

        /**
         * Fired by setGridColWidthScheduleObject only when the new width string differs from the
         * stored one, and only after the new value has been stored.
         */
        public void reactOnGridColWidthScheduleObjectChanged(String newWidth);

        /**
         * Asked by ScheduleItemInfo.getPageBean each time until it returns a non-null bean, which
         * is then cached. renderItemContent binds that bean into the page bean include inside the
         * item's bar.
         */
        public IPageBean createPageBeanForScheduleItem(ScheduleItem si);

    }

    /**
     * Set only through prepare. Every use in this class checks it for null, so without a listener
     * the component still renders, but it reports no clicks, drops or row executes and includes no
     * page beans.
     */
    private IListener m_listener;

    /**
     * Returns the same expression as the expressionBase given in the CCGenClass annotation of this
     * class.
     */
    public String getRootExpressionUsedInPage() {
        return "#{d.CCMultiLineSchedule2}";
    }

    /**
     * The listener hooks in renderGrid only fire if prepare runs before the first
     * onBeforeRendering, because the grid structure is built once and rebuilt only after a
     * structural markDirty.
     */
    public void prepare(
            IPageBean owner,
            IListener listener) {
        m_owner = owner;
        m_listener = listener;
    }

    private IPageBean m_owner;

    public IPageBean getOwner() {
        return m_owner;
    }

    //****************************************************************************************
    // Rendering adoption
    //****************************************************************************************
    @Override
    public void onBeforeRendering() {
        // Structure comes first because renderGrid creates the node trees whose row expressions
        // such as .{content} and .{linesContent} are later resolved against the GridItems that
        // fillItems creates. Both flags start true, so the first call does both steps.
        if (m_renderingStructureRequired) {
            renderGrid();
            m_renderingStructureRequired = false;

        }
        // fillItems must run before renderLines, because renderLines looks up rows in
        // m_scheduleItemGridItemMap, which fillItems rebuilds, and writes line infos into the new
        // rows.
        if (m_renderingRequired) {
            m_renderingRequired = false;
            fillItems();
            renderLines();
        }
    }

    //****************************************************************************************
    // grid headline
    //****************************************************************************************
    int m_gridHeadelineRowheight = 30;

    public int getGridHeadelineRowheight() {
        return m_gridHeadelineRowheight;
    }

    public void setGridHeadelineRowheight(
            int gridHeadelineRowheight) {
        m_gridHeadelineRowheight = gridHeadelineRowheight;
    }

    //****************************************************************************************
    // grid id
    //****************************************************************************************
    String m_gridId = null;

    /**
     * The id is applied to the right grid only inside renderGrid, so changing it requests a
     * structural rebuild rather than just a content refresh.
     */
    public void setGridId(
            String gridId) {
        m_gridId = gridId;
        markDirty(true);
    }

    public String getGridId() {
        return m_gridId;
    }

    //****************************************************************************************
    // grid scroll reference
    //****************************************************************************************
    String m_gridScrollReference = null;

    /**
     * Passed to the right grid as its horizontal scroll reference in renderGrid, so a change needs
     * the structural rebuild that markDirty(true) requests.
     */
    public void setGridScrollReference(
            String gridScrollReference) {
        m_gridScrollReference = gridScrollReference;
        markDirty(true);
    }

    public String getGridScrollReference() {
        return m_gridScrollReference;
    }

    //****************************************************************************************
    // schedule standard values
    //****************************************************************************************
    String m_scheduleBackground = "#FFFFFF";
    /**
     * The number of blocks and the maximum reach the SCHEDULE node through expressions, so their
     * setters only request a content refresh, and they skip even that when the value is unchanged.
     */
    int m_scheduleNumberOfBlocks = 24;
    /**
     * Evaluates to 86,400,000. drawLineBetweenItems divides item positions by it to get fractions
     * of the row width, and onScheduleAction multiplies drop percentages by it, so item left and
     * width values must use the same unit as this maximum.
     */
    long m_scheduleMax = 24 /* hours */* 60 /* minutes */* 60 /* seconds */* 1000 /* milli */;

    public String getScheduleBackground() {
        return m_scheduleBackground;
    }

    public void setScheduleBackground(
            String scheduleBackground) {
        m_scheduleBackground = scheduleBackground;
    }

    String m_scheduleItemSelectionForegroundColor = "#000000";

    public String getScheduleItemSelectionForegroundColor() {
        return m_scheduleItemSelectionForegroundColor;
    }

    public void setScheduleItemSelectionForegroundColor(
            String scheduleItemSelectionForegroundColor) {
        m_scheduleItemSelectionForegroundColor = scheduleItemSelectionForegroundColor;
    }

    public int getScheduleNumberOfBlocks() {
        return m_scheduleNumberOfBlocks;
    }

    public void setScheduleNumberOfBlocks(
            int scheduleNumberoffBlocks) {
        if (m_scheduleNumberOfBlocks == scheduleNumberoffBlocks) {
            return;
        }
        m_scheduleNumberOfBlocks = scheduleNumberoffBlocks;
        markDirty(false);
    }

    public long getScheduleMax() {
        return m_scheduleMax;
    }

    public void setScheduleMax(
            long scheduleMax) {
        if (m_scheduleMax == scheduleMax) {
            return;
        }
        m_scheduleMax = scheduleMax;
        markDirty(false);
    }

    //****************************************************************************************
    // grid FIXGRID
    //****************************************************************************************
    int m_gridRowheight = 30;
    /**
     * Read directly rather than through an expression when renderGrid builds the nodes, as are the
     * headline suppression and scroll modes. A change only shows after the next structural
     * rebuild.
     */
    int m_gridSbvisibleAmount = 25;

    public int getGridRowheight() {
        return m_gridRowheight;
    }

    public void setGridRowheight(
            int gridRowheight) {
        m_gridRowheight = gridRowheight;
    }

    public int getGridSbvisibleAmount() {
        return m_gridSbvisibleAmount;
    }

    public void setGridSbvisibleAmount(
            int gridSbvisibleAmount) {
        m_gridSbvisibleAmount = gridSbvisibleAmount;
    }

    //****************************************************************************************
    // column headlines
    //****************************************************************************************
    String m_gridColTitleSchedule = "Schedule";
    String m_gridColTitleScheduleObject = "Object";

    public String getGridColTitleSchedule() {
        return m_gridColTitleSchedule;
    }

    public void setGridColTitleSchedule(
            String gridColTitleSchedule) {
        m_gridColTitleSchedule = gridColTitleSchedule;
    }

    public String getGridColTitleScheduleObject() {
        return m_gridColTitleScheduleObject;
    }

    public void setGridColTitleScheduleObject(
            String gridColTitleObject) {
        m_gridColTitleScheduleObject = gridColTitleObject;
    }

    //****************************************************************************************
    // content
    //****************************************************************************************
    List<ScheduleObject> m_scheduleObjects;
    List<ScheduleItem> m_scheduleItems;
    /**
     * Lookup from item id to item, rebuilt by setScheduleItems. With duplicate ids the later item
     * in the list wins. renderLines uses it to resolve dependent ids and the selected item.
     */
    Map<String, ScheduleItem> m_scheduleItemsMap = new HashMap<String, ScheduleItem>();
    /**
     * Row that holds each item, rebuilt at the end of every fillItems. Items whose schedule object
     * id matches no schedule object are placed in no row, so they are absent here.
     */
    Map<String, GridItem> m_scheduleItemGridItemMap = new HashMap<String, GridItem>();

    public List<ScheduleObject> getScheduleObjects() {
        return m_scheduleObjects;
    }

    /**
     * The list is stored as given, and fillItems iterates it in order, so its order becomes the
     * row order of both grids. It must be set before the first content rendering, since fillItems
     * loops over it.
     */
    public void setScheduleObjects(
            List<ScheduleObject> scheduleObjects) {
        m_scheduleObjects = scheduleObjects;
        markDirty(false);
    }

    public List<ScheduleItem> getScheduleItems() {
        return m_scheduleItems;
    }

    /**
     * The list is stored by reference, and fillItems later sorts it in place with
     * Collections.sort. ScheduleItem's natural ordering therefore decides the order in which items
     * are placed into rows, and the caller's list is reordered as well.
     */
    public void setScheduleItems(
            List<ScheduleItem> scheduleItems) {
        m_scheduleItems = scheduleItems;
        m_scheduleItemsMap.clear();
        for (ScheduleItem si : m_scheduleItems) {
            m_scheduleItemsMap.put(si.getItemId(), si);
        }
        markDirty(false);
    }

    //****************************************************************************************
    // mode
    //****************************************************************************************
    boolean m_multilineMode = false;

    public boolean getMultilineMode() {
        return m_multilineMode;
    }

    /**
     * The mode only changes how fillItems groups items into rows, so a content refresh is enough.
     */
    public void setMultilineMode(
            boolean multilineMode) {
        m_multilineMode = multilineMode;
        markDirty(false);
    }

    //****************************************************************************************
    // border color
    //****************************************************************************************
    String m_gridCellBorderColor = "#00000030";

    public String getGridCellBorderColor() {
        return m_gridCellBorderColor;
    }

    public void setGridCellBorderColor(
            String gridCellBorderColor) {
        m_gridCellBorderColor = gridCellBorderColor;
    }

    //****************************************************************************************
    // selection color
    //****************************************************************************************
    String m_scheduleItemSelectionColor;
    String m_scheduleItemFromDependentColor;
    String m_scheduleItemToDependentColor;

    {
        // The three highlight colours are read from the style manager when the component is
        // created; only the selection colour can be changed later through a setter.
        m_scheduleItemSelectionColor = StyleManager.getStyleValue("@ccaddons_multilineschedule2_selectionbackground@");
        m_scheduleItemFromDependentColor = StyleManager.getStyleValue("@ccaddons_multilineschedule2_fromdependentbackground@");
        m_scheduleItemToDependentColor = StyleManager.getStyleValue("@ccaddons_multilineschedule2_todependentbackground@");
    }

    public String getScheduleItemSelectionColor() {
        return m_scheduleItemSelectionColor;
    }

    public void setScheduleItemSelectionColor(
            String scheduleItemSelectionColor) {
        m_scheduleItemSelectionColor = scheduleItemSelectionColor;
    }

    //****************************************************************************************
    // col with for SCHEDULE
    //****************************************************************************************
    String m_gridColWidthSchedule = "100%";

    public String getGridColWidthSchedule() {
        return m_gridColWidthSchedule;
    }

    public void setGridColWidthSchedule(
            String gridColWidthSchedule) {
        m_gridColWidthSchedule = gridColWidthSchedule;
        markDirty(false);
    }

    //****************************************************************************************
    // col with for SCHEDULEOBJECT
    //****************************************************************************************
    String m_gridColWidthScheduleObject = "100";

    public String getGridColWidthScheduleObject() {
        return m_gridColWidthScheduleObject;
    }

    public void setGridColWidthScheduleObject(
            String gridColWidthScheduleObject) {
        // Compared before storing, so the listener only hears about a real change; equal strings
        // still trigger the content refresh below.
        boolean change = !ValueManager.checkIfStringsAreEqual(m_gridColWidthScheduleObject, gridColWidthScheduleObject);
        m_gridColWidthScheduleObject = gridColWidthScheduleObject;
        if (change)
            if (m_listener != null)
                m_listener.reactOnGridColWidthScheduleObjectChanged(m_gridColWidthScheduleObject);
        markDirty(false);
    }

    //****************************************************************************************
    // grids
    //
    // both FIXGRIDs share the same items list, the left FIXGRID is connected with the
    // right FIXGRID
    //****************************************************************************************
    FIXGRIDListBinding<GridItem> m_gridLeft = new FIXGRIDListBinding<GridItem>();
    FIXGRIDListBinding<GridItem> m_gridRight = new FIXGRIDListBinding<GridItem>();
    /**
     * Rows of both grids. Each GridItem carries one schedule object and the items shown in that
     * row. fillItems clears and refills this same instance instead of replacing it, so both
     * bindings keep pointing at the current rows.
     */
    ArrayListWithChangeIndex<GridItem> m_gridItems = new ArrayListWithChangeIndex<GridItem>();
    {
        // Both bindings receive the same list instance, so row i on the left and row i on the
        // right always describe the same GridItem, and the object name stays level with its bars.
        m_gridLeft.setItems(m_gridItems);
        m_gridRight.setItems(m_gridItems);
        m_gridLeft.connectWithBinding(m_gridRight);
    }

    public FIXGRIDListBinding<GridItem> getGridLeft() {
        return m_gridLeft;
    }

    public FIXGRIDListBinding<GridItem> getGridRight() {
        return m_gridRight;
    }

    //****************************************************************************************
    // grid header schedule
    //****************************************************************************************
    ROWDYNAMICCONTENTBinding m_headerScheduleContent = new ROWDYNAMICCONTENTBinding();

    public ROWDYNAMICCONTENTBinding getHeaderScheduleContent() {
        return m_headerScheduleContent;
    }

    String m_headerScheduleBackground = "#F0F0F0";

    public String getHeaderScheduleBackground() {
        return m_headerScheduleBackground;
    }

    public void setHeaderScheduleBackground(
            String headerScheduleBackground) {
        m_headerScheduleBackground = headerScheduleBackground;
    }

    String m_headerScheduleItemBackground = "#00000000";

    public String getHeaderScheduleItemBackground() {
        return m_headerScheduleItemBackground;
    }

    public void setHeaderScheduleItemBackground(
            String headerScheduleItemBackground) {
        m_headerScheduleItemBackground = headerScheduleItemBackground;
    }

    //****************************************************************************************
    // suppress headline
    //****************************************************************************************
    boolean m_gridSuppressHeadline = false;

    public boolean getGridSuppressHeadline() {
        return m_gridSuppressHeadline;
    }

    public void setGridSuppressHeadline(
            boolean gridSuppressHeadline) {
        m_gridSuppressHeadline = gridSuppressHeadline;
    }

    //****************************************************************************************
    // valign
    //****************************************************************************************
    String m_scheduleItemValign = "middle";

    public String getScheduleItemValign() {
        return m_scheduleItemValign;
    }

    public void setScheduleItemValign(
            String scheduleItemValign) {
        m_scheduleItemValign = scheduleItemValign;
    }

    //****************************************************************************************
    // scroll modes
    //****************************************************************************************
    String m_gridHorizontalScrollMode = "hidden";
    String m_gridVerticalScrollMode = null;

    public String getGridHorizontalScrollMode() {
        return m_gridHorizontalScrollMode;
    }

    public void setGridHorizontalScrollMode(
            String gridHorizontalScrollMode) {
        m_gridHorizontalScrollMode = gridHorizontalScrollMode;
    }

    public String getGridVerticalScrollMode() {
        return m_gridVerticalScrollMode;
    }

    public void setGridVerticalScrollMode(
            String gridVerticalScrollMode) {
        m_gridVerticalScrollMode = gridVerticalScrollMode;
    }

    //****************************************************************************************
    // connected multi line schedule
    //****************************************************************************************
    CCMultiLineSchedule2 m_connectedMultiLineSchedule;

    public CCMultiLineSchedule2 getConnectedMultiLineSchedule() {
        return m_connectedMultiLineSchedule;
    }

    /**
     * Links a second schedule, which is used in two ways. Drops of that schedule's items can be
     * resolved through findScheduleItem, and a click here clears that schedule's selected id. The
     * link is one-way unless the other schedule is given this one too.
     */
    public void setConnectedMultiLineSchedule(CCMultiLineSchedule2 connectedMultiLineSchedule) {
        m_connectedMultiLineSchedule = connectedMultiLineSchedule;
    }

    //****************************************************************************************
    // internal state
    //****************************************************************************************
    boolean m_renderingRequired = true;

    /**
     * Both flags start true, so the first onBeforeRendering builds the structure and the content.
     * markDirty sets them again.
     */
    boolean m_renderingStructureRequired = true;

    /**
     * Item id of the last clicked bar, set by ScheduleItemInfo.onAction and reset to null by a
     * connected schedule's onAction. It can name an id that is not in the current item list;
     * renderLines then draws no lines for it.
     */
    String m_selectedId = null;
    /**
     * Ids of items that list the selected item among their dependents. renderLines fills this set
     * and getBackground reads it.
     */
    Set<String> m_fromDependentIds = new HashSet<String>();
    /**
     * Dependent ids of the selected item, including ids with no matching item in this schedule.
     * renderLines fills this set and getBackground reads it.
     */
    Set<String> m_toDependentIds = new HashSet<String>();

    //****************************************************************************************
    // Internal objects
    //****************************************************************************************
    ROWDYNAMICCONTENTBinding m_rightGridContent = new ROWDYNAMICCONTENTBinding();
    /**
     * Hold the node trees that renderGrid builds; the page gets them through the getters below,
     * and they are replaced only when the structure is rebuilt.
     */
    ROWDYNAMICCONTENTBinding m_leftGridContent = new ROWDYNAMICCONTENTBinding();

    public ROWDYNAMICCONTENTBinding getRightGridContent() {
        return m_rightGridContent;
    }

    public ROWDYNAMICCONTENTBinding getLeftGridContent() {
        return m_leftGridContent;
    }

    /**
     * renders the structure of both grids; the listener is given the possibility to add
     * subnodes to both grids
     */
    private void renderGrid() {

        // create FIXGRIDNODE for left grid
        //
        FIXGRIDNode leftGrid = new FIXGRIDNode() //
                .setWidth("100%") //
                .setHeight("100%") //
                .setObjectbinding(pbx("gridLeft")) //
                .setDrawoddevenrows(false) //
                .setBordercolor("#00000030") //
                .setBorderwidth("1") //
                .setBorderheight("0") //
                .setHeadlinerowheight(pbx("gridHeadelineRowheight")) //
                .setHorizontalscrollmode(m_gridHorizontalScrollMode) //
                .setRowheight(pbx("gridRowheight")) //
                .setSbvisibleamount(m_gridSbvisibleAmount) //
                .setSuppressheadline(m_gridSuppressHeadline) //
                .setVerticalscrollmode("hidden") //
                .setEnabled(false);

        // callback to application
        //
        if (m_listener != null)
            m_listener.renderStructureUpdateGridLeftBeforeAddingGRIDCOL(leftGrid);

        // make rendering of grid col for left grid ..
        //
        GRIDCOLNode col = new GRIDCOLNode().setWidth("100%").setText(m_gridColTitleScheduleObject);
        // The ".{...}" expressions under this column are evaluated for each row against its
        // GridItem. For example, .{objectText} reads getObjectText and .{border} reads getBorder.
        leftGrid.addSubNode(col);

        PANENode p = new PANENode().setBackground(".{objectBackground}").setFocusdrawborder(false);
        col.addSubNode(p);

        ROWNode r = new ROWNode();
        p.addSubNode(r);

        LABELNode l = new LABELNode()//
                .setBorder(".{border}") //
                .setHeight("100%") //
                .setText(".{objectText}") //
                .setForeground(".{objectTextForeground}") //
                .setWidth("100%") //
                .setFocusdrawborder(false);
        r.addSubNode(l);

        // call back to application
        //
        if (m_listener != null)
            m_listener.renderStructureUpdateGridLeftAfterAddingGRIDCOL(leftGrid);

        // create FIXGRIDNODE for right grid
        //
        FIXGRIDNode rightGrid = new FIXGRIDNode() //
                .setWidth("100%") //
                .setHeight("100%") //
                .setObjectbinding(pbx("gridRight")) //
                .setDrawoddevenrows(false) //
                .setBordercolor("#00000030") //
                .setBorderwidth("1") //
                .setBorderheight("0") //
                .setHeadlinerowheight(pbx("gridHeadelineRowheight")) //
                .setHorizontalscrollmode(m_gridHorizontalScrollMode) //
                .setRowheight(pbx("gridRowheight")) //
                .setSbvisibleamount(m_gridSbvisibleAmount) //
                .setSuppressheadline(m_gridSuppressHeadline) //
                .setScrollreferencehorizontal(m_gridScrollReference) //
                .setEnabled(false);

        // Id and vertical scroll mode are set only when configured, so the node's defaults apply
        // otherwise. The left grid, by contrast, always hides vertical scrolling.
        if (m_gridId != null)
            rightGrid.setId(m_gridId);

        if (m_gridVerticalScrollMode != null)
            rightGrid.setVerticalscrollmode(m_gridVerticalScrollMode);

        // callback to application
        //
        if (m_listener != null)
            m_listener.renderStructureUpdateGridRightBeforeAddingGRIDCOL(rightGrid);

        // make rendering of gridcol
        //
        GRIDCOLNode col1 = new GRIDCOLNode().setWidth(m_gridColWidthSchedule).setText(m_gridColTitleSchedule);
        rightGrid.addSubNode(col1);

        // Layering of each schedule cell: the draw area takes the object's draw commands, the
        // paint area holds the row's lines content, and a full-size paint item holds the schedule
        // node with the bars. Bars and lines are separate dynamic contents, so renderLines can
        // replace lines without rebuilding bars.
        DRAWAREANode dan = new DRAWAREANode().setBackground(m_scheduleBackground).setDrawcommands(".{drawCommands}");
        col1.addSubNode(dan);

        PAINTAREANode pan = new PAINTAREANode();
        dan.addSubNode(pan);

        PAINTAREAITEMNode pan1 = new PAINTAREAITEMNode().setBounds("0;0;100%;100%;2");
        pan.addSubNode(pan1);

        // Drops on a row's schedule are sent to that row's GridItem.onScheduleAction, which
        // converts the drop into a schedule position for the listener.
        final SCHEDULENode scn = new SCHEDULENode() //
                .setBackground("#00000000") //
                .setBorder(".{border}") //
                .setHeight("100%") //
                .setWidth("100%") //
                .setNumberofblocks(pbx("scheduleNumberOfBlocks")) //
                .setSchedulemax(pbx("scheduleMax")) //
                .setDropreceive("SCHEDULEITEM") //
                .setActionListener(".{onScheduleAction}");
        pan1.addSubNode(scn);

        final DYNAMICCONTENTNode dcn = new DYNAMICCONTENTNode().setContentbinding(".{content}");
        final DYNAMICCONTENTNode dcnLines = new DYNAMICCONTENTNode().setContentbinding(".{linesContent}");
        pan.addSubNode(dcnLines);
        scn.addSubNode(dcn);

        // callback to application
        //
        if (m_listener != null)
            m_listener.renderStructureUpdateGridRightAfterAddingGRIDCOL(rightGrid);

        // return final result
        //
        m_leftGridContent.setContentNode(leftGrid);
        // Both trees are handed over only at the end, after all four listener hooks have had the
        // chance to change them.
        m_rightGridContent.setContentNode(rightGrid);
    }

    /**
     * renders the lines (information stored in LineInfoPerItem) to the respective itemLines 
     */
    private void renderLines() {

        // The highlight sets and every row's line infos are rebuilt from scratch on each call, so
        // a changed selection or changed dependencies leave no old highlight or line behind.
        m_fromDependentIds.clear();
        m_toDependentIds.clear();

        for (GridItem gi : m_gridItems) {
            gi.i_itemLineInfos.clear();
        }

        // Without a selection only the clearing above takes effect, which removes all drawn lines
        // when each row is re-rendered below.
        if (m_selectedId != null) {
            // Null when the selected id is not in the current item map. The incoming lines are
            // then skipped, but items that name the id as a dependent are still recorded in
            // m_fromDependentIds.
            final ScheduleItem selectedSi = m_scheduleItemsMap.get(m_selectedId);
            //
            // loop around to main items
            //
            for (ScheduleItem si : m_scheduleItems) {

                // handle selectd item (has "from" dependencies)
                //
                if (m_selectedId.equals(si.getItemId())) {

                    // loop around all dependents
                    //
                    for (String dependentId : si.getDependentScheduleItemIds()) {

                        // Recorded before the lookup, so an unknown dependent id still lands in
                        // the set, but no line is drawn for it.
                        m_toDependentIds.add(dependentId);
                        ScheduleItem depSi = m_scheduleItemsMap.get(dependentId);
                        if (depSi == null)
                            continue;

                        // draw line between items
                        //
                        drawLineBetweenItems(si, depSi);

                    }
                } else {

                    // handle others (only draw lines when having "to" dependencies)
                    //
                    if (si.getDependentScheduleItemIds().contains(m_selectedId)) {

                        // Every item that lists the selected item as a dependent is highlighted,
                        // and a line is drawn from its end to the selected item's start.
                        m_fromDependentIds.add(si.getItemId());

                        // draw line between items
                        //
                        if (selectedSi != null)
                            drawLineBetweenItems(si, selectedSi);

                    }
                }
            }

        }

        // Every row is re-rendered, including rows whose line infos were just cleared, which is
        // what removes their old segments.
        for (GridItem gi : m_gridItems)
            gi.renderItemLinesContent();
    }

    /**
     * draws lines between two items
     * @param si from item
     * @param depSi dependent item
     */
    private void drawLineBetweenItems(ScheduleItem si, ScheduleItem depSi) {

        // find line index range
        //
        GridItem giFrom = m_scheduleItemGridItemMap.get(si.getItemId());
        // Rows are taken from the map that fillItems built, so the rows found here are those the
        // current grid shows.
        GridItem giTo = m_scheduleItemGridItemMap.get(depSi.getItemId());
        int indexFrom = m_gridItems.indexOf(giFrom);
        int indexTo = m_gridItems.indexOf(giTo);
        // upwards is true when the source row index is not greater than the dependent's. For
        // example, a source in row 2 and a dependent in row 5 give rows 2 to 5: row 2 gets
        // BEGIN_UPWARDS, rows 3 and 4 get DEFAULT, and row 5 gets END_UPWARDS.
        boolean upwards = true;
        int lowerIndex = indexFrom;
        int upperIndex = indexTo;
        if (indexFrom > indexTo) {
            lowerIndex = indexTo;
            upperIndex = indexFrom;
            upwards = false;
        }

        // calculate the x-position values of from-point and to-point
        //
        final double xFrom = (double) (si.getScheduleLeft() + si.getScheduleWidth()) / m_scheduleMax;
        final double xTo = (double) (depSi.getScheduleLeft()) / m_scheduleMax;

        // create the link info objects
        //
        for (int i = lowerIndex; i <= upperIndex; i++) {

            // When source and dependent share a row, that single row gets one SAMELINE entry and
            // no vertical parts are added.
            if (i == indexFrom && i == indexTo) {

                LineInfoPerItem lipi = new LineInfoPerItem(xFrom, xTo, ITEMLINETYPE_BEGIN_END_SAMELINE);
                m_gridItems.get(i).i_itemLineInfos.add(lipi);

            } else if (i == indexFrom) {

                LineInfoPerItem lipi;
                if (upwards)
                    lipi = new LineInfoPerItem(xFrom, xTo, ITEMLINETYPE_BEGIN_UPWARDS);
                else
                    lipi = new LineInfoPerItem(xFrom, xTo, ITEMLINETYPE_BEGIN_DOWNWARDS);
                m_gridItems.get(i).i_itemLineInfos.add(lipi);

            } else if (i == indexTo) {

                LineInfoPerItem lipi;
                if (upwards)
                    lipi = new LineInfoPerItem(xFrom, xTo, ITEMLINETYPE_END_UPWARDS);
                else
                    lipi = new LineInfoPerItem(xFrom, xTo, ITEMLINETYPE_END_DOWNWARDS);
                m_gridItems.get(i).i_itemLineInfos.add(lipi);

            } else {

                LineInfoPerItem lipi = new LineInfoPerItem(xFrom, xTo, ITEMLINETYPE_DEFAULT);
                m_gridItems.get(i).i_itemLineInfos.add(lipi);

            }
        }

    }

    /**
     * builds up the GridItems list having the ScheduleItems divided into Lines and
     * with each GridItem knowing the ScheduleItems that are inside 
     */
    private void fillItems() {

        // The scroll position is saved before the rows are cleared and restored only if it is
        // still a valid row index. For example, a saved value of 12 with 10 rows now is not
        // restored.
        final int currentSbvalue = m_gridLeft.getSbvalue();

        // empty items list
        //
        m_gridItems.clear();
        // Sorting here decides the item order inside each object's list, which is the order
        // separateScheduleItems tries to place items in.
        Collections.sort(m_scheduleItems);

        //
        // loop around SCHEDULEOBJECTS
        //
        for (ScheduleObject so : m_scheduleObjects) {

            // find the schedule items linked to the so
            //
            final List<ScheduleItem> soItems = findScheduleItemsForScheduleObject(so.getId());

            // In single-line mode all items of an object share one row, whether they overlap or
            // not.
            if (!m_multilineMode) {

                // single one-line mode
                //
                final GridItem gi = new GridItem(so, soItems);
                m_gridItems.add(gi);

            } else {

                // in multi-one line mode we do have always at least one line
                //

                boolean oneLineAdded = false;
                // separateScheduleItems removes the items it returns from soItems, so the loop
                // ends once every item has a row. On the first pass the row is added even when
                // empty, so an object without items still gets one row.
                do {

                    // seprate items for line
                    //
                    List<ScheduleItem> itemsForLine = separateScheduleItems(soItems);

                    // add line range
                    //
                    if (!oneLineAdded || itemsForLine.size() > 0) {

                        oneLineAdded = true;

                        GridItem gi = new GridItem(so, itemsForLine);
                        m_gridItems.add(gi);

                    }
                } while (soItems.size() != 0);
            }
        }

        // Each new GridItem builds its bar nodes and an empty lines content here; the line
        // segments are filled in afterwards by renderLines.
        for (GridItem gi : m_gridItems) {
            gi.renderItemContent();
        }

        if (currentSbvalue < m_gridItems.size())
            m_gridLeft.setSbvalue(currentSbvalue);

        // Built last, from the finished rows, so every placed item maps to the row it ended up in.
        buildUpScheduleItemGridItemMap();

    }

    /**
     * Each placed item appears in exactly one row's item list, because the rows of an object split
     * its items without repeats; the map therefore has one entry per placed item id.
     */
    private void buildUpScheduleItemGridItemMap() {
        m_scheduleItemGridItemMap.clear();
        for (GridItem gi : m_gridItems) {
            for (ScheduleItem si : gi.i_items) {
                m_scheduleItemGridItemMap.put(si.getItemId(), gi);
            }
        }
    }

    /**
     * One row shown in both grids: its schedule object plus the items placed in that row, with the
     * nodes and line segments for those items. Several consecutive rows can share one schedule
     * object in multiline mode.
     */
    public class GridItem
            extends FIXGRIDItem
            implements Serializable {

        /**
         * Line segments this row has to draw, cleared and refilled by each renderLines call.
         */
        List<LineInfoPerItem> i_itemLineInfos = new ArrayList<LineInfoPerItem>();


        ScheduleObject i_so;
        List<ScheduleItem> i_items;
        /**
         * One info per entry of i_items, in the same order, so the index n used in the siis[n]
         * expressions of renderItemContent refers to item n of this row.
         */
        List<ScheduleItemInfo> i_siis = new ArrayList<ScheduleItemInfo>();

        /**
         * Binding target for one bar: it resolves the bar's background and click action, and
         * caches the page bean shown inside the bar.
         */
        public class ScheduleItemInfo {
            ScheduleItem i_si;
            IPageBean i_pageBean;

            public ScheduleItemInfo(ScheduleItem si) {
                i_si = si;
            }

            /**
             * Precedence is selection, then "from" dependent, then "to" dependent, and finally the
             * item's own background. An item that is both a dependent and a depender of the
             * selected item gets the "from" colour.
             */
            public String getBackground() {
                if (ValueManager.checkIfStringsAreEqual(m_selectedId, i_si.getItemId()))
                    return m_scheduleItemSelectionColor;
                if (m_fromDependentIds.contains(i_si.getItemId()))
                    return m_scheduleItemFromDependentColor;
                if (m_toDependentIds.contains(i_si.getItemId()))
                    return m_scheduleItemToDependentColor;
                return i_si.getBackground();
            }

            /**
             * Created lazily on first request and kept afterwards; it stays null, and is asked for
             * again on the next call, when there is no listener or the listener returns null.
             */
            public IPageBean getPageBean() {
                if (i_pageBean == null && m_listener != null) {
                    i_pageBean = m_listener.createPageBeanForScheduleItem(i_si);
                }
                return i_pageBean;
            }

            /**
             * The selection is set before the listener is told and lines are redrawn, so listener
             * code that reads the component already sees the new selection. Events other than
             * invoke events change the selection without notifying the listener.
             */
            public void onAction(ActionEvent event) {
                m_selectedId = i_si.getItemId();
                if (m_listener != null) {
                    if (event instanceof BaseActionEventInvoke) {
                        BaseActionEventInvoke e = (BaseActionEventInvoke) event;
                        if (e.getClickCount() <= 1)
                            m_listener.reactOnScheduleItemSelection(i_si.getItemId());
                        else
                            m_listener.reactOnScheduleItemDoubleClickSelection(i_si.getItemId());
                    }
                }
                // Only the connected schedule's field is reset here; its highlights and lines
                // follow the next time that schedule redraws them.
                if (m_connectedMultiLineSchedule != null) {
                    m_connectedMultiLineSchedule.m_selectedId = null;
                }
                renderLines();
            }
        }

        DYNAMICCONTENTBinding i_content = null;
        DYNAMICCONTENTBinding i_linesContent = null;

        public GridItem(
                ScheduleObject so,
                List<ScheduleItem> items) {
            i_so = so;
            i_items = items;
        }

        //
        // Getter (use only internally)
        //
        public ScheduleObject getSo() {
            return i_so;
        }

        public DYNAMICCONTENTBinding getContent() {
            return i_content;
        }

        public DYNAMICCONTENTBinding getLinesContent() {
            return i_linesContent;
        }

        public List<ScheduleItemInfo> getSiis() {
            return i_siis;
        }

        //
        // Getter for application
        //
        public String getDrawCommands() {
            return i_so.getDrawCommands();
        }

        public String getObjectBackground() {
            return i_so.getBackground();
        }

        /**
         * Continuation rows of an object get a transparent top border, so the rows of one object
         * appear as a single block. Only the first row of an object gets a coloured top line, and
         * the last row of the grid gets a coloured bottom line.
         */
        public String getBorder() {
            String result = null;
            boolean top = false;
            if (checkIfItemIsStartOfScheduleObject()) {
                top = true;
                if (m_gridItems.indexOf(this) < m_gridItems.size() - 1)
                    result = "left:0;right:0;bottom:0;top:1;color:" + m_gridCellBorderColor;
                else
                    result = "left:0;right:0;bottom:1;top:1;color:" + m_gridCellBorderColor;
            } else {
                if (m_gridItems.indexOf(this) < m_gridItems.size() - 1)
                    result = "left:0;right:0;bottom:0;top:1;color:#00000000";
                else
                    result = "left:0;right:0;bottom:1;top:0;color:" + m_gridCellBorderColor;
            }
            if (checkIfItemIsEndOfScheduleObject()) {
                // Also closes an object's last row at the bottom when it is the last visible row.
                // For example, with scroll value 10 and 5 visible rows, this applies to row index
                // 14.
                if (m_gridRight.getSbvalue() + m_gridRight.getClientvisibleamount() - 1 == m_gridItems.indexOf(this)) {
                    if (top)
                        result = "left:0;right:0;bottom:1;top:1;color:" + m_gridCellBorderColor;
                    else
                        result = "left:0;right:0;bottom:1;top:0;color:" + m_gridCellBorderColor;
                }
            }
            return result;
        }

        /**
         * A row ends its object when it is the last row of the grid or the next row belongs to a
         * different object id.
         */
        private boolean checkIfItemIsEndOfScheduleObject() {
            int index = m_gridItems.indexOf(this);
            if (index < m_gridItems.size() - 1) {
                GridItem nextItem = m_gridItems.get(index + 1);
                if (ValueManager.checkIfStringsAreEqual(nextItem.getSo().getId(), this.getSo().getId())) {
                    return false;
                } else
                    return true;
            } else
                return true;
        }

        /**
         * The name appears on the first row of each object and on whichever continuation row is
         * scrolled to the top, so a partly scrolled object is still labelled.
         */
        public String getObjectText() {
            if (checkIfItemIsStartOfScheduleObject()) {
                return i_so.getText();
            } else {
                if (m_gridLeft.getSbvalue() == m_gridLeft.getItems().indexOf(this)) {
                    return i_so.getText();
                } else
                    return null;
            }
        }

        /**
         * Only the label shown on a scrolled-in continuation row gets this foreground; all other
         * rows return null and keep the label's default colour.
         */
        public String getObjectTextForeground() {
            if (checkIfItemIsStartOfScheduleObject()) {
                return null;
            } else {
                if (m_gridLeft.getSbvalue() == m_gridLeft.getItems().indexOf(this)) {
                    return "#00000080";
                } else
                    return null;
            }
        }

        /**
         * Only drops are handled; any other action event, or any drop without a listener, is
         * ignored.
         */
        public void onScheduleAction(ActionEvent event) {
            if (m_listener == null)
                return;
            if (event instanceof BaseActionEventDrop) {
                BaseActionEventDrop e = (BaseActionEventDrop) event;
                boolean asCopy = e instanceof BaseActionEventDropCopy;
                // The drop percentage plus the drag delta, scaled to schedule units. For example
                // 25 + 0 percent with a max of 86400000 gives 21600000. Computed in double, so
                // that the position keeps the range of a long.
                long schedulePos = Math.round((0.01 * (e.getPercentageHorizontaAsFloat() + e.getPercentageDeltaX())) * m_scheduleMax);
                String dinfo = e.getDragInfo();
                String command = e.getCommand();
                // This prefix matches the drag send value that renderItemContent gives every bar,
                // so bars moved within this schedule or from a connected one arrive here.
                if (dinfo.startsWith("SCHEDULEITEM:")) {
                    String sid = e.getDragInfo().substring("SCHEDULEITEM:".length());
                    // Searches this schedule and then the connected one, so items dragged over
                    // from there are found. Null is passed on when neither schedule knows the id.
                    ScheduleItem si = findScheduleItem(sid, true);
                    m_listener.reactOnScheduleItemInternalDragDrop(si, i_so, schedulePos, command, asCopy);
                } else if (dinfo.startsWith("SCHEDULEDROPOUTSIDE:")) {
                    String id = e.getDragInfo().substring("SCHEDULEDROPOUTSIDE:".length());
                    m_listener.reactOnScheduleDropFromOutside(id, i_so, schedulePos, command, asCopy);
                }
            }
        }

        /**
         * A row starts its object when it is the first row of the grid or the previous row belongs
         * to a different object id.
         */
        private boolean checkIfItemIsStartOfScheduleObject() {
            int index = m_gridItems.indexOf(this);
            if (index > 0) {
                GridItem prevItem = m_gridItems.get(index - 1);
                if (ValueManager.checkIfStringsAreEqual(prevItem.getSo().getId(), this.getSo().getId())) {
                    return false;
                } else
                    return true;
            } else
                return true;
        }

        /**
         * Builds one schedule item area per item, each containing a page bean include, and then
         * initializes the lines content. It runs once for each GridItem, right after fillItems
         * creates it, which keeps i_siis aligned with the counter.
         */
        private void renderItemContent() {

            i_content = new DYNAMICCONTENTBinding();

            List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();

            int counter = -1;
            for (ScheduleItem item : i_items) {

                counter++;
                ScheduleItemInfo sii = new ScheduleItemInfo(item);
                i_siis.add(sii);

                item.getUuid();
                // Left and width are passed as raw schedule values; the schedule node positions
                // them against its schedule maximum. Background and click action go through the
                // siis[n] expressions, so highlight changes need no node rebuild.
                final SCHEDULEITEMAREANode sin = new SCHEDULEITEMAREANode() //
                        .setId(item.getUuid()) //
                        .setScheduleleft("" + item.getScheduleLeft()) //
                        .setSchedulewidth("" + item.getScheduleWidth()) //
                        .setBackground(".{siis[" + counter + "].background}") //
                        .setInvokeevent("leftanyclick") //
                        .setActionListener(".{siis[" + counter + "].onAction}") //
                        .setReference(item.getItemId()) //
                        .setDragsend("SCHEDULEITEM:" + item.getItemId()) //
                        .setBorder("0") //
                        .setStylevariant("ccgantt1");

                // The include's id is the bar's uuid with a prefix, so it differs from the bar's
                // own id.
                PAGEBEANINCLUDENode pin = new PAGEBEANINCLUDENode().setId("PBI_" + item.getUuid());
                sin.addSubNode(pin);

                // Calling getPageBean here creates the bean through the listener when the bar is
                // built, rather than when the page first reads it.
                pin.bindPagebeanbinding(sii.getPageBean());

                nodes.add(sin);

            }

            i_content.setContentNodes(nodes);

            // fillItems has just created this row, so its line infos are empty here and this only
            // prepares an empty lines content for renderLines to fill.
            renderItemLinesContent();
        }

        private void renderItemLinesContent() {

            // An existing binding is emptied when there is nothing to draw. A row without a
            // binding still gets one, with an empty node list, so .{linesContent} always resolves.
            if (i_itemLineInfos.size() == 0 && i_linesContent != null) {
                i_linesContent.setContentNode(null);
                return;
            }

            if (i_linesContent == null)
                i_linesContent = new DYNAMICCONTENTBinding();

            List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();

            for (LineInfoPerItem lineInfo : i_itemLineInfos) {

                // Fractions become percentages of the row width: 0.125 gives 12.5, and a width of
                // (0.25 - 0.125) * 100 gives 12.5. The width is negative when the dependent starts
                // before the source ends.
                String fromX = ValueManager.convertObject2ValueString(lineInfo.i_xFrom * 100.0);
                String width = ValueManager.convertObject2ValueString((lineInfo.i_xTo - lineInfo.i_xFrom) * 100.0);

                if (lineInfo.i_lineType == ITEMLINETYPE_DEFAULT)
                    nodes.add(new PAINTAREALINEITEMNode().setBounds(fromX + "%;0;0;100%"));
                else if (lineInfo.i_lineType == ITEMLINETYPE_BEGIN_UPWARDS)
                    nodes.add(new PAINTAREALINEITEMNode().setArrowfrom(16).setBounds(fromX + "%;50%;0;75%"));
                else if (lineInfo.i_lineType == ITEMLINETYPE_BEGIN_DOWNWARDS)
                    nodes.add(new PAINTAREALINEITEMNode().setArrowfrom(16).setBounds(fromX + "%;50%;0;-75%"));
                else if (lineInfo.i_lineType == ITEMLINETYPE_BEGIN_END_SAMELINE)
                    nodes.add(new PAINTAREALINEITEMNode().setBounds(fromX + "%;50%;" + width + "%;0").setArrowfrom(16).setArrowto(1));
                else if (lineInfo.i_lineType == ITEMLINETYPE_END_UPWARDS) {
                    // END rows draw two segments: a vertical part on the row at the source x
                    // position, and a horizontal part toward the dependent's start that carries
                    // the arrow head.
                    nodes.add(new PAINTAREALINEITEMNode().setBounds(fromX + "%;0;0;50%"));
                    nodes.add(new PAINTAREALINEITEMNode().setBounds(fromX + "%;50%;" + width + "%;0").setArrowto(1));
                } else if (lineInfo.i_lineType == ITEMLINETYPE_END_DOWNWARDS) {
                    nodes.add(new PAINTAREALINEITEMNode().setBounds(fromX + "%;50%;0;50%"));
                    nodes.add(new PAINTAREALINEITEMNode().setBounds(fromX + "%;50%;" + width + "%;0").setArrowto(1));
                }

            }

            i_linesContent.setContentNodes(nodes);
        }

        /**
         * Forwards a row execute to the listener with this row's object; without a listener it
         * does nothing.
         */
        public void onRowExecute() {
            if (m_listener != null)
                m_listener.reactOnScheduleObjectExecute(i_so);
        }

        public List<ScheduleItem> getItems() {
            return i_items;
        }

    }

    /**
     * One connection's share of a single row: the x fractions of the source end and dependent
     * start, and which part of the path this row draws.
     */
    public class LineInfoPerItem {

        int i_lineType;
        double i_xFrom;
        double i_xTo;

        public LineInfoPerItem(
                double xFrom,
                double xTo,
                int arrowType) {
            i_lineType = arrowType;
            i_xFrom = xFrom;
            i_xTo = xTo;
        }

        public double getXFrom() {
            return i_xFrom;
        }

        public double getXTo() {
            return i_xTo;
        }
    }

    /**
     * A linear search by id. When asked to, it searches the connected schedule too; that second
     * call passes false, so two schedules connected to each other cannot recurse endlessly.
     */
    private ScheduleItem findScheduleItem(
            String scheduleItemId,
            boolean alsoCheckingConnected) {
        for (ScheduleItem item : m_scheduleItems) {
            if (ValueManager.checkIfStringsAreEqual(scheduleItemId, item.getItemId()))
                return item;
        }
        if (alsoCheckingConnected && m_connectedMultiLineSchedule != null)
            return m_connectedMultiLineSchedule.findScheduleItem(scheduleItemId, false);
        return null;
    }

    /**
     * Returns a new list in the order of m_scheduleItems. separateScheduleItems removes items from
     * it, which leaves the component's own list untouched.
     */
    private List<ScheduleItem> findScheduleItemsForScheduleObject(String scheduleObjectId) {
        List<ScheduleItem> result = new ArrayList<ScheduleItem>();
        for (ScheduleItem item : m_scheduleItems) {
            if (ValueManager.checkIfStringsAreEqual(scheduleObjectId, item.getScheduleObjectId())) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Fills one row greedily: an item is taken when it overlaps none already taken, and taken
     * items are removed from the given list. For example, A at 0 with width 10, B at 5 with width
     * 10 and C at 20 with width 5 give the row A and C, leaving B for the next call. An empty
     * input returns an empty row.
     */
    public static List<ScheduleItem> separateScheduleItems(List<ScheduleItem> items) {

        // currentGroupId is the group of the most recently taken item. indexOfGroupIdChange is the
        // position in result where that group's run of items began, or -1 when the run has no
        // group.
        String currentGroupId = null;
        int indexOfGroupIdChange = -1;

        List<ScheduleItem> result = new ArrayList<ScheduleItem>();
        if (items.size() == 0)
            return result;

        // prepare removal
        //
        List<Integer> removeIndices = new ArrayList<Integer>();

        // loop around items
        //
        int counter = -1;
        // Set when an item of a group does not fit. Following items of the same group are then
        // skipped, until the first item of another group or without a group resets it.
        String groupIdToBeSkippped = null;
        for (ScheduleItem item : items) {

            counter++;

            // skip items of group if needed
            //
            if (item.getGroupId() != null) {
                // Skipped items stay in the source list because no remove index is recorded for
                // them, so they are tried again for the next row.
                if (item.getGroupId().equals(groupIdToBeSkippped))
                    continue;
            }

            groupIdToBeSkippped = null;

            // if the item can be added --> add it
            //
            boolean canBeAdded = checkIfItemCanBeAdded(result, item);
            if (canBeAdded) {

                // check index of group change
                //
                if (!ValueManager.checkIfStringsAreEqual(currentGroupId, item.getGroupId())) {
                    indexOfGroupIdChange = result.size();
                    if (item.getGroupId() == null)
                        indexOfGroupIdChange = -1;
                    currentGroupId = item.getGroupId();
                }
                currentGroupId = item.getGroupId();

                // add the item and remember index to be deleted
                //
                result.add(item);
                // Indices are inserted at the front, so the list is in descending order and
                // removing them one by one at the end does not shift indices that are still
                // waiting.
                removeIndices.add(0, counter);
                continue;
            }

            // if the item cannot be added and the GroupID is not null
            // --> I have a BUSINESS RULE 
            //     the item needs to be moved to the next line
            //
            // The GroupID refers to one logical object and their parts. In my
            // example it would be two logical schedule bars that are linked by one
            // line. By default every ScheduleItem is a single logical object.
            //
            //  1111   xxxxx
            //                yyyyyy
            //      222
            //
            // In this case
            //  - The yyyyyy cannot be added. If I let the logic ignore the fact
            //    that xxx and yyyy have the same group it would put the yyyy into
            //    the same line. The result would be
            //  1111   xxxxx  yyyyyy
            //        222
            //  - Since I do not want that I throw away the first xxxxx part that
            //    has already been added. The result will then look like this
            //  1111
            //       222 yyyyyy
            //  - Sincde the yyyyy CAN NOT be added as it has the same Group-ID than xxxxx
            //    the group of xxxxx and yyyyy will be skipped to force to group to be moved to
            //    the next line.
            //
            if (result.size() > 1 && indexOfGroupIdChange > 0 && currentGroupId != null) {
                if (item.getGroupId() != null) {
                    if (currentGroupId.equals(item.getGroupId())) {
                        // Takes back the current group's items, from the end of the result down to
                        // the start of their run, and drops the same number of newest remove
                        // indices so these items stay for a later row. For example, result A, X1,
                        // X2 with the run starting at 1 becomes just A. A group whose run began at
                        // position 0 is never taken back.
                        for (int i = result.size() - 1; i >= indexOfGroupIdChange; i--) {
                            result.remove(i);
                            removeIndices.remove(0);
                        }
                    }
                }

            }
            // Remembers the group of the item that did not fit, so that the rest of that group,
            // when it follows directly, is also left for a later row.
            groupIdToBeSkippped = item.getGroupId();
        }

        // if no item has been added --> we do have internal problem in the code
        //
        if (result.size() == 0) {
            // The first item always fits into an empty row, so a non-empty input cannot give an
            // empty result. If it did, the do-while in fillItems would never end, so the items are
            // logged and an Error is thrown instead.
            CLog.L.log(CLog.LL_ERR, "****************************************");
            for (ScheduleItem item : items) {
                CLog.L.log(CLog.LL_ERR, "ITEM: " + item.getText() + "///" + item.getItemId() + "///" + item.getScheduleObjectId() + "///"
                        + item.getGroupId() + "///" + item.getScheduleLeft() + "///" + item.getScheduleWidth() + "///");
            }
            CLog.L.log(CLog.LL_ERR, "****************************************");
            throw new Error("Should not happen. This error was thrown to prevent infinite looping.");
        }

        // remove from the source list which are the items that have been added to the result list
        //
        for (Integer removeIndex : removeIndices)
            items.remove(removeIndex.intValue());

        // The caller's list no longer contains the returned items, which is how fillItems' loop
        // makes progress.
        return result;

    }

    /**
     * Two items overlap when each one starts before the other ends. Bars that only touch may share
     * a row: one at 0 with width 10 and one at 10 with width 5 give 10 > 10, which is false, so
     * the second item can be added.
     */
    private static boolean checkIfItemCanBeAdded(
            List<ScheduleItem> items,
            ScheduleItem newItem) {
        for (ScheduleItem item : items) {
            // if there is overlap return false
            //
            if ((newItem.getScheduleLeft() + newItem.getScheduleWidth()) > item.getScheduleLeft()
                    && newItem.getScheduleLeft() < (item.getScheduleLeft() + item.getScheduleWidth())) {
                return false;
            }
        }
        return true;
    }

    // ****************************************************************************************
    // triggers re-rendering of component
    // ****************************************************************************************
    private void markDirty(boolean structuralChange) {
        // A structural change implies a content refresh too, because new grid nodes need freshly
        // built rows. A content change never forces a structural rebuild.
        m_renderingRequired = true;
        if (structuralChange)
            m_renderingStructureRequired = true;
    }
}
