/*
 * Builds and drives an interactive pivot table from a PivotData. It grows two trees of GridLine
 * nodes from one root tuple: a left tree whose lines become grid rows, and a top tree whose
 * visible nodes become columns. Each row holds one GridCell per visible column, and each cell
 * computes its figures from the row and column tuples. prepare() runs a fixed sequence: reset
 * buffers and selection, build key infos, create both root lines and header lines, then generate
 * the grid components, header rows, figure headline, sizer row and row contents. Every
 * column-indexed expression reads the cached m_bufferedVisibleTopNodes, so clearBuffers() must
 * precede any re-render after the top tree changes. rePrepare() records the tuple strings of
 * opened lines so that rebuilt lines reopen themselves; the bean also switches between grid,
 * graphics and item-list modes, tracks cell selection and edits, notifies listeners and exports
 * the view.
 */
package org.daltenia.ccaddons.pivot.ui;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import org.daltenia.jsfserver.base.faces.context.FacesContext;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pivot.IPivotAttributeFigureEnum;
import org.daltenia.ccaddons.pivot.IPivotCellFormatter;
import org.daltenia.ccaddons.pivot.IPivotFigureCalculation;
import org.daltenia.ccaddons.pivot.IPivotIdText;
import org.daltenia.ccaddons.pivot.IPivotListener;
import org.daltenia.ccaddons.pivot.PivotAttribute;
import org.daltenia.ccaddons.pivot.PivotConfiguration;
import org.daltenia.ccaddons.pivot.PivotConfigurationAIL;
import org.daltenia.ccaddons.pivot.PivotConfigurationFigure;
import org.daltenia.ccaddons.pivot.PivotConfigurationFilter;
import org.daltenia.ccaddons.pivot.PivotConfigurationFilterInfo;
import org.daltenia.ccaddons.pivot.PivotConfigurationKey;
import org.daltenia.ccaddons.pivot.PivotData;
import org.daltenia.ccaddons.pivot.PivotDataItem;
import org.daltenia.ccaddons.pivot.PivotFigure;
import org.daltenia.ccaddons.pivot.PivotFigureCalculationSum;
import org.daltenia.ccaddons.pivot.PivotFilterData;
import org.daltenia.ccaddons.pivot.PivotKey;
import org.daltenia.ccaddons.pivot.PivotKeyTupel;
import org.daltenia.ccaddons.pivot.TestPivot;
import org.daltenia.jsfserver.bufferedcontent.BufferedContentMgr;
import org.daltenia.jsfserver.bufferedcontent.DefaultBufferedContent;
import org.daltenia.jsfserver.defaultscreens.Clipboard;
import org.daltenia.jsfserver.defaultscreens.ISetId;
import org.daltenia.jsfserver.defaultscreens.IdTextSelection;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.BaseActionEvent;
import org.daltenia.jsfserver.elements.componentnodes.BUTTONNode;
import org.daltenia.jsfserver.elements.componentnodes.COLDISTANCENode;
import org.daltenia.jsfserver.elements.componentnodes.COMBOFIELDNode;
import org.daltenia.jsfserver.elements.componentnodes.FIXGRIDNode;
import org.daltenia.jsfserver.elements.componentnodes.FORMATTEDFIELDNode;
import org.daltenia.jsfserver.elements.componentnodes.GRIDCOLNode;
import org.daltenia.jsfserver.elements.componentnodes.GRIDHEADERLABELNode;
import org.daltenia.jsfserver.elements.componentnodes.GRIDHEADERNode;
import org.daltenia.jsfserver.elements.componentnodes.LABELNode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWDYNAMICCONTENTNode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.componentnodes.ROWPAGEBEANINCLUDENode;
import org.daltenia.jsfserver.elements.componentnodes.SIZEABLEPANEHORIZONTALNode;
import org.daltenia.jsfserver.elements.componentnodes.SPLITPANENode;
import org.daltenia.jsfserver.elements.componentnodes.SPLITPANESPLITNode;
import org.daltenia.jsfserver.elements.componentnodes.TREENODENode;
import org.daltenia.jsfserver.elements.events.BaseActionEventFlush;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeItem;
import org.daltenia.jsfserver.elements.impl.TreeWithInvisibleNodesNode;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.phases.PhaseManager;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.resources.ResourceManager;
import org.daltenia.jsfserver.util.IPropertyTypeResolver;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageDefaultLifecycleListener;
import org.daltenia.workplace.WorkpageDispatchedPageBean;

/**
 * PageBean for the ccaddons pivot page.
 */
@CCGenClass(expressionBase = "#{d.PivotPageBean}")
public class PivotPageBean extends WorkpageDispatchedPageBean {

  ////////////////////////////////////////////////////////////
  // inner classes of the model
  ////////////////////////////////////////////////////////////

  /**
   * One grid line on left side 
   *
   */
  public class GridLine extends TreeWithInvisibleNodesNode {

    /**
     * Set by the first onToggle so child lines are built only once; later toggles just refresh the
     * icons, unless s_removeItemsOnToggle drops the children and clears this flag so the next
     * opening builds them again.
     */
    private boolean i_subItemsRead = false;

    /** 
     * Parent line - null for the root line
     */
    private GridLine i_parentLine = null;
    
    /**
     * Line tupel associated with that line
     */
    private PivotKeyTupel i_lineTupel;

    /**
     * true if it is a line on top
     */
    private boolean i_isTopLine = false;
    
    /**
     * Content binding of the line
     */
    private ROWDYNAMICCONTENTBinding i_content = new ROWDYNAMICCONTENTBinding();

    /**
     * tooltip 
     */
    private String i_tooltip;

    /**
     * last pivot key according to level this is creted in
     */
    private PivotKey i_lastPivotKey;
    
    /**
     * Root-line constructor: the line gets no last pivot key, so it is labelled with the localized
     * total literal and its tuple covers all filtered items. Used for the left root, attached
     * under the grid root node, and for the top root, which has no parent.
     */
    public GridLine(FIXGRIDTreeItem parentNode, PivotKeyTupel tupel, boolean isTopLine, boolean isLeft) {
      super(parentNode);
      i_lineTupel = tupel;
      i_isTopLine = isTopLine;
      i_isLeft = isLeft;
      setText(ResourceManager.findLiteral("ccaddons", "PivotTotal"));
      i_tooltip = PivotPageBean.this.buildTooltip(i_lineTupel);
      buildLeftTitles();
      buildLeftImages();
    }

    /**
     * Constructor for real hierarchy-nodes in tree
     * @param parentNode
     * @param tupel
     * @param isTopLine
     * @param pivotKey
     */
    public GridLine(GridLine parentNode, PivotKeyTupel tupel, boolean isTopLine, PivotKey pivotKey, boolean isLeft) {
      // Constructor for lines created by onToggle; the status starts as closed and is later set to
      // closed, opened or end node by the creating parent.
      super(parentNode);
      i_parentLine = parentNode;
      i_lineTupel = tupel;
      i_isTopLine = isTopLine;
      i_isLeft = isLeft;
      setStatus(STATUS_CLOSED);
      // Only a line with a parent carries a level key; its text is that key's value in its own
      // tuple, e.g. tuple {Region=North, Year=2020} with last key Year shows "2020".
      if (parentNode != null) {
        i_lastPivotKey = pivotKey;
        String text = i_lineTupel.get(i_lastPivotKey.getKeyAttribute()).toString();
        setText(text);

      }
      // The tooltip lists every key value of the tuple, see buildTooltip.
      i_tooltip = PivotPageBean.this.buildTooltip(i_lineTupel);
      //
      // if the tupel is highlighted, the whole line is highlighted
      //
      if (tupel.getAccumalatedHighlighted()) {
        i_accumulatedHighlighted = true;
      }
      // Non-null only while rePrepare rebuilds the trees: a line whose tuple string was open
      // before the rebuild is toggled open right here, which runs onToggle and recreates its
      // children, so the old open state is restored level by level.
      if (PivotPageBean.this.m_tupelStringsToBeOpened != null) {
        String myTupelString = i_lineTupel.getTupelString();
        if (PivotPageBean.this.m_tupelStringsToBeOpened.contains(myTupelString)) {
          // Forces the closed status before toggleNode so the toggle starts from a known state.
          setStatus(STATUS_CLOSED);
          toggleNode();
        }
      }
      else {
        setStatus(STATUS_CLOSED);
      }
      // Titles and icons are built after the status is final, because buildLeftImages picks the
      // opened or closed icon from it.
      buildLeftTitles();
      buildLeftImages();
    }
    
    /**
     * Drops every reference the line holds to tuples, content, cells and title lists; after this
     * call these fields are all null.
     */
    private void destroy() {
      i_lineTupel = null;
      i_parentLine = null;
      i_content = null;
      i_lastPivotKey = null;
      i_cells = null;
      i_topColWidths = null;
      i_leftTitles = null;
      i_leftImages = null;
      i_leftForegrounds = null;
    }
    
    /**
     * Width map for one top column, keyed by the figure index as a string and bound from the page
     * as topColWidths['0'], topColWidths['1'] and so on. The stored number is a user preference;
     * the cell formatter turns it into the width actually used.
     */
    public class TopColWidths extends HashMap<String,Integer> implements IPropertyTypeResolver {

      public TopColWidths() {
        super(2);
      }
      
      /**
       * Missing or negative stored widths become -1, meaning "no user width", and the formatter
       * returns the width for the figure from that hint. A key that cannot be decoded falls back
       * to index 0, the first figure.
       */
      public Integer get(Object key) {
        Integer result = super.get(key);
        if (result == null || result < 0) {
          result = -1;          
        }
        int figureIndex = ValueManager.decodeInt(key.toString(),0);
        PivotFigure figure = m_pivotData.getFigures().get(figureIndex);
        return m_pivotCellFormatter.getPivotFigureCellWidth(figure, result);
      }
      
      /**
       * Called when the user resizes a figure column: the width is stored, passed on to the
       * formatter and all grid and header widths are recomputed so every row and header stays
       * aligned.
       */
      public Integer put(String key, Integer value ) {
        Integer result = super.put(key, value);
        if (value != null) {
          int figureIndex = ValueManager.decodeInt(key.toString(),0);
          PivotFigure figure = m_pivotData.getFigures().get(figureIndex);
          m_pivotCellFormatter.reactOnUserCellWidthDefinition(figure, value);
          CLog.L.log(CLog.LL_INF,"User sizing was passed to cell formatter: " + figure.getValueAttribute().toString() + "/" + value);
        }
        // Runs for every put, also when a null width is stored and the formatter is not told about
        // it.
        updatePivotGridDataWidth();
        return result;
      }

      /**
       * Declares Integer as the type of every property of this map.
       */
      public Class resolveType(String propertyName) {
        return Integer.class;
      }
    }
    
    /**
     * Each line owns such a map, but only those of top lines are reached from the page, through
     * visibleTopNodes[i].topColWidths.
     */
    TopColWidths i_topColWidths = new TopColWidths();

    /**
     * List with titles to be displayed on left tree. 1 per level
     */
    List<String> i_leftTitles = new ArrayList<String>(4);
    /**
     * Icons per level for the condensed left columns; buildLeftImages fills one entry fewer than
     * i_leftTitles has.
     */
    List<String> i_leftImages = new ArrayList<String>(4);
    /**
     * Foreground per level: null keeps the default colour, m_textColorRepeatedText marks a title
     * repeated from an ancestor.
     */
    List<String> i_leftForegrounds = new ArrayList<String>(4);
    
    /**
     * false for top lines; titles and icons are only built for left lines.
     */
    private boolean i_isLeft = true;

    public TopColWidths getTopColWidths() {
      return i_topColWidths;
    }
    
    /**
     * returns the cummulated width of the column. If the node is an opened node, it delivers the width of the sum column, else
     * of the subsequent values. Func is used for calculating the width of the column showing the top-nodes (value or sum)
     * @return
     */
    public int getTopColWidth() {
      // Uses the whole list of visible top nodes, since the width rules depend on the node's key
      // and status, see calculateWidthOfTopNode.
      int result = calculateWidthOfTopNode(this, getVisibleTopNodes());
      return result;
    }
    
    
    /**
     * Builds one title per left key for the condensed layout: levels deeper than the line get "*",
     * levels shown by a visible ancestor row stay empty, the line's own level gets its value, and
     * hidden ancestors contribute their value on the first child chain. The root line puts "*" in
     * its first column.
     */
    private void buildLeftTitles() {
      if (i_isLeft == true) {
        //
        // Build the ordered list of nodes from top to bottom
        //
        List<GridLine> nodes = new ArrayList<GridLine>();
        // Collects the line and its ancestors up to level 1 (the root at level 0 is left out),
        // ordered from level 1 down to this line, so list index i matches left key i.
        GridLine gl = this;
        do {
          nodes.add(0, gl);
          FIXGRIDTreeItem parentNode = gl.getParentNode();
          if (parentNode instanceof GridLine == false)
            break;
          gl = (GridLine) parentNode;
          if (gl == null || gl.getLevelInt() == 0)
            break;
        } while (true);

        //
        // Now that the GridLine is the leaf-node of the list, execute the loop on the keyattributes list
        //
        for (int i = 0; i < m_pivotData.getKeyAttributesLeft().size(); i++) {
          // Levels the line reaches start empty and deeper ones get "*", e.g. a level-1 line with
          // three left keys starts as ["", "*", "*"].
          if (i < nodes.size()) {
            i_leftTitles.add("");
          }
          else {
            i_leftTitles.add("*");
          }
          i_leftForegrounds.add(null);
        }

        // Walks from the line upward; an ancestor's value is written only while that ancestor's
        // own row is hidden and this line sits on its first-child chain. E.g. under an opened
        // North line whose Region key hides subtotals, the first Year child shows ["North",
        // "2020"], the second only ["", "2021"].
        for (int i = nodes.size() - 1; i >= 0; i--) {
          GridLine gl1 = nodes.get(i);
          // The root line has no key, so the walk ends there.
          if (gl1.i_lastPivotKey == null) {
            break;
          }
          // A visible ancestor shows its own value in its own row, so the walk stops.
          if (gl1 == this || gl1.isNodeVisible() == false) {
          }
          else {
            break;
          }
          // Later siblings leave the ancestor columns empty; only the first child of the parent
          // repeats them.
          if (gl1 == this || getParentNode().getChildNodes().get(0) == this) {
          }
          else {
            break;
          }
          // Each ancestor must lead to the next node on the path through its first child,
          // otherwise the value belongs to an earlier row.
          if (gl1 != this && i<nodes.size()-1) {
            GridLine glSub = nodes.get(i+1);
            if (gl1.getChildNodes().get(0) != glSub) {
              break;
            }
          }
          Object o = i_lineTupel.get(gl1.i_lastPivotKey.getKeyAttribute());
          if (o != null) {
            String s = o.toString();
            i_leftTitles.set(i, s);
          }
        }
        // The total line marks its first column with "*".
        if (getLevelInt() == 0) {
          if (i_leftTitles.size() > 0) {
            i_leftTitles.set(0, "*");
          }
          else {
            i_leftTitles.add("*");
          }
        }
        //
        // check, if repeated text has to be written
        //
        if (m_condensedTreeModeRepeatLeftTitles) {
          // Repeat mode fills empty leading titles with the ancestor values in the lighter repeat
          // colour, stopping at the first level that already has text, so every row can be read on
          // its own.
          List<String> parentTitles = findParentTitles(this);
          for (int i=0; i<parentTitles.size(); i++) {
            if (i_leftTitles.get(i) != null && i_leftTitles.get(i).length()> 0) {
              break;
            }
            i_leftTitles.set(i, parentTitles.get(i));
            i_leftForegrounds.set(i, m_textColorRepeatedText);
          }
        }
      }
    }

    /**
     * Returns the key values of the ancestors of the given node, outermost first, stopping at the
     * root line (no last key) or a parent that is no GridLine; e.g. a Year line under North
     * returns ["North"].
     */
    private List<String> findParentTitles(FIXGRIDTreeItem current) {
      List<String> result = new ArrayList<String>();
      do {
        current = current.getParentNode();
        if (current != null) {
          if (current instanceof GridLine) {
            if (((GridLine) current).i_lastPivotKey == null)
              break;
            PivotAttribute pa = ((GridLine) current).i_lastPivotKey.getKeyAttribute();
            String s = ((GridLine) current).i_lineTupel.get(pa).toString();
            result.add(0,s);
          }
          else
            break;
        }
        else 
          break;
      } while (true);
      return result;
    }
    
    /**
     * Derives one icon per level from the titles: none for "*" or empty levels, a distance icon
     * for repeated titles, the closed or opened icon at the line's own level (where the next title
     * is "*"), and the opened icon for a level shown through a hidden ancestor. The last level
     * never gets an icon because the loop stops one short.
     */
    public void buildLeftImages() {
      if (i_isLeft == true) {
        try {
          // Recreated on each call, since onToggle calls this again whenever the status changes.
          i_leftImages= new ArrayList<>();
          for (int i=0; i<i_leftTitles.size()-1; i++) {
            String leftTitleI = i_leftTitles.get(i);
            String leftForegroundI = i_leftForegrounds.get(i);
            if (leftTitleI == null || leftTitleI.equals("*") == true) {
              i_leftImages.add(null);
            }
            else if (leftForegroundI != null) {
              i_leftImages.add("/ccaddons/images/tree_distance.png");
            }
            else {
              String leftTitleIp1 = i_leftTitles.get(i+1);
              i_leftTitles.get(i+1);
              if (leftTitleI == null || leftTitleI.length() == 0) {
                i_leftImages.add(null);
              }
              else if (leftTitleI.equals("*") == true) {
                i_leftImages.add("/ccaddons/images/refresh.png");
              }
              else if (leftTitleIp1.equals("*") == true ) {
                if (getStatusInt() == STATUS_CLOSED) {
                  i_leftImages.add("/ccaddons/images/tree_closed.png");
                }
                else {
                  i_leftImages.add("/ccaddons/images/tree_opened.png");
                }
              }
              else {
                i_leftImages.add("/ccaddons/images/tree_opened.png");
              }
            }
          }
        }
        catch (Throwable t) {
        }
      }
    }
    
    public List<String> getLeftTitles() {
      return i_leftTitles;
    }
    public List<String> getLeftForegrounds() {
      return i_leftForegrounds;
    }
    
    public List<String> getLeftImages() {
      return i_leftImages;
    }
    
    /**
     * Click on a condensed title column: the component reference is the column index, which is
     * tree level index+1, and the line or ancestor on that level is toggled unless it is an end
     * node. E.g. clicking column 0 in a level-2 line toggles its level-1 ancestor; columns deeper
     * than the line are ignored.
     */
    public void onLeftTitleAction(ActionEvent event) {
      BaseActionEvent bae = (BaseActionEvent) event;
      String sReference = bae.getSourceReference();
      // A reference that cannot be decoded gives -1 and the click is ignored.
      int reference = ValueManager.decodeInt(sReference,-1);
      if (reference <0) return;
      int referenceLevelInt = reference +1;
      if (referenceLevelInt > getLevelInt()) return;
      GridLine gl = this;
      do {
        if (gl.getLevelInt() == referenceLevelInt) {
          if (gl.getStatusInt() == STATUS_ENDNODE) {
            return;
          }
          else {
            gl.toggleNode();
            return;
          }
        }
        gl = (GridLine) gl.getParentNode();
      } while (gl != null);
    }
    
    

    /**
     * returns true for all cases, but if the option to supress the "Total"-values is active
     * (then only the hierarchy-nodes are false).
     */
    @Override 
    public boolean isNodeVisible() {
      // In full-tree mode every line is a visible row. Otherwise the root total row is hidden when
      // top totals on the left are off, and an opened line is hidden when its key suppresses
      // subtotals, so its values only appear in its children.
      if (m_pivotTreeMode == PIVOTMODE_FULLTREE) return true;
      if (getLevelInt() == 0 && !m_pivotData.getShowTopTotalsLeft()) return false;
      if (getStatusInt() == STATUS_OPENED && i_lastPivotKey != null) {
        if (i_lastPivotKey.getShowSubTotals() == false) {
          return false;
        }
      }
      return true;
    }

    /**
     * Grid line contains a binding with content - the content is setup during rendering of the grid
     * The content contains for each column a grid line "cell" whose information is taken from a 
     * central collection
     * @return
     */
    public ROWDYNAMICCONTENTBinding getContent() {
      return i_content;
    }

    /**
     * each top-column has own cell information - is filled during rendering (based on left line tupel and top line tupel)
     */
    List<GridCell> i_cells = new ArrayList<GridCell>(5);

    public List<GridCell> getCells() {
      return i_cells;
    }

    public String getTooltip() {
      return i_tooltip;
    }

    /**
     * Background from the level colours of the pivot data, with a fallback colour for levels
     * beyond them.
     */
    public String getBackground() {
      return findLevelColor(getLevelInt());
    }

    public PivotKey getLastPivotKey() {
      return i_lastPivotKey;
    }
    
    public PivotKeyTupel getLineTupel() {
      return i_lineTupel;
    }
    
    /**
     * default setting is false
     */
    private boolean i_accumulatedHighlighted = false;

    /**
     * Returns true, if cell or any subcell of the line is calculated based on a highlighted dataitem
     * @return
     */
    public boolean getAccumulatedHighlighted() {
      // An opened line's values are spread over its children, so it never reports a highlight
      // itself.
      if (getStatusInt() == STATUS_OPENED) return false;
      return i_accumulatedHighlighted;
    }

    /**
     * opening and closing a line
     */
    public void onToggle() {
      // Called on every open or close of the line. The first call builds one child line per
      // distinct value of the next key, grouping this line's data items by that value; later calls
      // only refresh the icons, or drop the children when s_removeItemsOnToggle is set.
      if (i_subItemsRead) {
        buildLeftImages();
        if (s_removeItemsOnToggle) {
          removeAllChildNodes(true);
          i_subItemsRead = false;
        }
        return;
      }
      // Marked before building, so this runs once even if the children turn out to be empty.
      i_subItemsRead = true;
      //
      // add lines for subnodes
      //
      PivotKey nextLevelKey = getAttribute(getLevelInt());
      // The key at the index equal to the line's level is the next key, e.g. a level-0 root
      // creates level-1 children keyed by key 0; null when the level is past the last key, and the
      // line then stays without children.
      if (nextLevelKey == null) {
        buildLeftImages();
        return;
      }
      // Distinct values of the next key among this line's data items, in the key's sort order;
      // their order is the order of the child rows.
      List<Object> nextLevelKeyValues = i_lineTupel.findKeyValues(nextLevelKey.getKeyAttribute(), nextLevelKey.getSortOrder());
      int counter = 0;

      //
      // Setup cross-reference between data items and key-value
      //
      Map<Object, List<PivotDataItem>> crossReference = new HashMap<Object, List<PivotDataItem>>();
      // Groups the line's data items by their value of the next key in one pass, so each child
      // tuple gets its items without another scan.
      for (PivotDataItem pdi : i_lineTupel.getDataItems()) {
        Object keyValue = pdi.getKeyValue(nextLevelKey.getKeyAttribute());
        List<PivotDataItem> l = crossReference.get(keyValue);
        if (l == null) {
          l = new ArrayList<PivotDataItem>();
          crossReference.put(keyValue, l);
        }
        l.add(pdi);
      }
      //
      // Foreach distinct key-value a new grid line is rendered
      //
      for (Object value : nextLevelKeyValues) {
        // A child tuple copies all key values of this line and adds the next key's value, e.g.
        // {Region=North} plus Year=2020 gives {Region=North, Year=2020}.
        Map<PivotAttribute, Object> keyValues = new HashMap<PivotAttribute, Object>();
        for (PivotAttribute ownKeyAttribute : i_lineTupel.keySet()) {
          keyValues.put(ownKeyAttribute, i_lineTupel.get(ownKeyAttribute));
        }
        keyValues.put(nextLevelKey.getKeyAttribute(), value);
        PivotKeyTupel tupel = new PivotKeyTupel(m_pivotData, i_lineTupel, keyValues, crossReference.get(value));
        GridLine subLine = new GridLine(this, tupel, i_isTopLine, nextLevelKey, i_isLeft);
        // Children above the last key level can be opened further; children on the last level
        // become end nodes.
        if (getLevelInt() + 1 < getKeyAttributesSize()) {
          //
          // sublines that are not opened are set to closed
          //
          if (subLine.getStatusInt() != STATUS_OPENED) {
            // A child that its constructor already reopened from m_tupelStringsToBeOpened keeps
            // its opened status.
            subLine.setStatus(STATUS_CLOSED);
          }
        }
        else {
          subLine.setStatus(STATUS_ENDNODE);
        }
        //
        // left lines are rendered immediately
        //
        if (i_isTopLine == false) {
          // Only left lines are grid rows and are rendered right away; top lines become columns
          // and reach the page through the header and row contents. A failed render of one child
          // is swallowed and the loop continues with the next value.
          try {
            subLine.render();
          }
          catch (Throwable t) {
          }
        }
        counter += 1;
      }
      // Without any distinct value there is nothing to open, so the line becomes an end node.
      if (counter == 0) {
        setStatus(STATUS_ENDNODE);
      }
      buildLeftImages();
    }

    /**
     * adds this node and - if this node is opened - the visible nodes below
     * @param dump
     */
    private void dump(List<GridLine> dump) {
      // Pre-order walk: a line is listed before its children, so top nodes come out in column
      // order, e.g. Total, 2020, Q1, Q2, 2021 with 2020 opened. Children of lines that are not
      // opened are left out.
      if (getLevelInt() >= 0) {
        dump.add(this);
      }
      if (getStatusInt() != STATUS_OPENED) {
        return;
      }
      for (Object child : getChildNodes()) {
        ((GridLine) child).dump(dump);
      }
    }

    /**
     * adds this node and the visible nodes of all direct children, whether this node is opened or not
     * @param dump
     */
    private void dumpAll(List<GridLine> dump) {
      // Like dump, but the line's direct children are always walked, whatever this line's own
      // status is.
      if (getLevelInt() >= 0) {
        dump.add(this);
      }
      for (Object child : getChildNodes()) {
        ((GridLine) child).dump(dump);
      }
    }

    /**
     * Returns the key at the given index on this line's side, or null when the index is out of
     * range, as any exception is caught.
     */
    private PivotKey getAttribute(int level) {
      try {
        if (i_isTopLine == false) {
          return m_pivotData.getKeyAttributesLeft().get(level);
        }
        else {
          return m_pivotData.getKeyAttributesTop().get(level);
        }
      }
      catch (Throwable t) {
        return null;
      }
    }

    /**
     * Number of keys on this line's side; a line on the level equal to this count is an end node.
     */
    private int getKeyAttributesSize() {
      if (i_isTopLine == false) {
        return m_pivotData.getKeyAttributesLeft().size();
      }
      return m_pivotData.getKeyAttributesTop().size();
    }

    /**
     * The line's tuple is refreshed before its cells and before its children, so each level works
     * on the refreshed state of the level above; the page bean runs this from both roots after an
     * edit.
     */
    public void recalculate() {
      i_lineTupel.calculateDataItemsFromParent();
      for (GridCell cell : i_cells) {
        cell.recalculate();
      }
      for (Object o : getChildNodes()) {
        GridLine gl = (GridLine) o;
        gl.recalculate();
      }
    }
    
    /**
     * renders the whole line
     */
    private void render() {
      // Builds the row content: per visible top node a pane with one field per figure, whose
      // values, colours and formats are bound through .{cells[i]...} to the GridCell objects
      // created here. The cell list is rebuilt so cell i always belongs to visible top node i.
      List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
      i_cells.clear();
      List<GridLine> visibleTopNodes = getVisibleTopNodes();
      for (int i = 0; i < visibleTopNodes.size(); i++) {
        GridLine topNode = visibleTopNodes.get(i);
        GridCell cell = new GridCell(this, i);
        i_cells.add(cell);
        //
        // Background pane including cell color and highlights
        // 
        PANENode pn = new PANENode();
        // Widths are bound to the top node, so resizing a column updates every row without
        // rebuilding the components.
        pn.setWidth("#{d.PivotPageBean.visibleTopNodes[" + i + "].topColWidth}");
        pn.setBackground(".{cells[" + i + "].color}");
        pn.setBgpaint(".{cells[" + i + "].bgpaint}");
        pn.setHeight("100%");
        if (i != 0) {
          pn.setBorder("left:1;color:#00000030;right2:2");
          pn.setPadding("left:1");
        }
        else {
          pn.setBorder("right:2");
          pn.setPadding("left:1");
        }
        nodes.add(pn);
        //
        // Row across all figures...
        //
        ROWNode rn = new ROWNode();
        pn.addSubNode(rn);
        //
        // Render all figures...
        //
        for (int ikf = 0; ikf < m_pivotData.getFigures().size(); ikf++) {
          PivotFigure figure = m_pivotData.getFigures().get(ikf);
          // Numeric figures get a formatted big-decimal field; enum figures get a non-editable
          // combo field whose choice list is opened by onFigureEditAction.
          if (figure.getValueAttribute() instanceof IPivotAttributeFigureEnum == false) {
            FORMATTEDFIELDNode ln = new FORMATTEDFIELDNode();
            ln.setWidth("#{d.PivotPageBean.visibleTopNodes[" + i + "].topColWidths['" + ikf + "']}");
            ln.setBackground("#FFFFFF00");
            ln.setValue(".{cells[" + i + "].displayValues[" + ikf + "]}");
            ln.setBgpaint(".{cells[" + i + "].bgpaints[\"" + ikf + "\"]}");
            ln.setFont(".{cells[" + i + "].figureCellFormats[" + ikf + "].font}");
            ln.setForeground(".{cells[" + i + "].figureCellFormats[" + ikf + "].foreground}");
            ln.setBackground(".{cells[" + i + "].figureCellFormats[" + ikf + "].background}");
            ln.setEnabled(".{cells[" + i + "].figureCellFormats[" + ikf + "].editable}");
            ln.setHeight("100%");
            if (figure.getValueAttribute() instanceof IPivotAttributeFigureEnum == false) {
              ln.setFormat("bigdecimal");
              ln.setFormatmask(".{cells[" + i + "].figureCellFormats[" + ikf + "].formatmask}");
            }
            ln.setAlign("right");
            ln.setBorder("right:2");
            ln.setFocusable(true);
            try {
              ln.setInvokeevent("leftanyclick");
            }
            catch (Throwable t) {
            }
            ln.setActionListener(".{onFigureEditAction}");
            // The reference "column;figure", e.g. "2;1", is decoded by the action handlers to
            // locate the cell and the figure.
            ln.setReference(i + ";" + ikf);
            ln.setFlush(true);
            ln.setTooltip(".{cells[" + i + "].tooltips[" + ikf +  "]}");
            // The popup menu comes from the pivot data; its commands reach the listeners through
            // onFigureAction.
            if (m_pivotData.getCellPopupMenuId() != null) {
              ln.setPopupmenu(m_pivotData.getCellPopupMenuId());              
            }
            rn.addSubNode(ln);
          } else {
            COMBOFIELDNode ln = new COMBOFIELDNode();
            ln.setWidth("#{d.PivotPageBean.visibleTopNodes[" + i + "].topColWidths['" + ikf + "']}");
            ln.setBackground("#FFFFFF00");
            ln.setText(".{cells[" + i + "].displayValues[" + ikf + "]}");
            ln.setBgpaint(".{cells[" + i + "].bgpaints[\"" + ikf + "\"]}");
            ln.setFont(".{cells[" + i + "].figureCellFormats[" + ikf + "].font}");
            ln.setForeground(".{cells[" + i + "].figureCellFormats[" + ikf + "].foreground}");
            ln.setBackground(".{cells[" + i + "].figureCellFormats[" + ikf + "].background}");
            ln.setEnabled(".{cells[" + i + "].figureCellFormats[" + ikf + "].editable}");
            ln.setHeight("100%");
            ln.setAlign("right");
            ln.setBorder("right:2");
            ln.setFocusable(true);
            try {
              ln.setInvokeevent("leftanyclick");
            }
            catch (Throwable t) {
            }
            ln.setActionListener(".{onFigureEditAction}");
            ln.setReference(i + ";" + ikf);
            ln.setFlush(true);
            ln.setTooltip(".{cells[" + i + "].tooltips[" + ikf +  "]}");
            ln.setEditable("false");
            if (m_pivotData.getCellPopupMenuId() != null) {
              ln.setPopupmenu(m_pivotData.getCellPopupMenuId());              
            }
            rn.addSubNode(ln);
          }
        }
        //
        // Cell extension only for last column
        //
        if (m_pivotData.getWithCellExtension() && topNode.getStatusInt() == STATUS_ENDNODE) {
          // The extension pane is added only under end-node columns; its page bean comes from
          // getCellExtension of the cell.
          PANENode cepn = new PANENode();
          cepn.setWidth(m_pivotData.getCellExtensionWidth());
          cepn.setHeight("100%");
          ROWPAGEBEANINCLUDENode rpbin = new ROWPAGEBEANINCLUDENode();
          cepn.addSubNode(rpbin);
          rpbin.setPagebeanbinding(".{cells[" + i + "].cellExtension}");
          rn.addSubNode(cepn);
        }
      }
      //
      // set the content binding for the line
      //
      if (m_gridLineContent == null) {
        // All rows share one content tree because their expressions are relative (.{...}) and
        // resolved per row: the first rendered line publishes its nodes in m_gridLineContent and
        // every later line takes that instead of its own. renderLines clears the field so a new
        // render starts fresh.
        i_content.setContentNodes(nodes);
        m_gridLineContent = i_content;
      }
      else {
        i_content = m_gridLineContent;
      }
    }
    
    
    /**
     * selects a figure
     * @param event
     */
    public void onFigureAction(ActionEvent event) {
      // Handles a click or a popup-menu choice on a figure field; both carry the "column;figure"
      // reference set in render.
      if (event instanceof BaseActionEventInvoke) {
        BaseActionEventInvoke e = (BaseActionEventInvoke) event;
        // "2;1" decodes to {2, 1}: cell 2 of this line and figure 1.
        int[] indices = ValueManager.decodeStraighIntCSV(e.getSourceReference());
        processInvokeAction(indices[0], indices[1], e.getClickCount(), e.isCtrlKeyPressed());
      }
      else if (event instanceof BaseActionEventPopupMenuItem) {
        // A popup-menu command is passed straight to the listeners together with the cell tuple,
        // figure, value and data items.
        BaseActionEventPopupMenuItem e = (BaseActionEventPopupMenuItem) event;
        String command = e.getCommand();
        int[] indices = ValueManager.decodeStraighIntCSV(e.getSourceReference());
        GridCell gc = i_cells.get(indices[0]);
        PivotFigure pf = m_pivotData.getFigures().get(indices[1]);
        PivotPageBean.this.throwPivotEventCellPopupMenu(gc.i_cellTupel, pf.getValueAttribute(), gc.getValues()[indices[1]], gc.i_cellTupel.getDataItems(), command);
      }
    }
    
    /**
     * Without Ctrl the selection is cleared first, so a plain click selects just this cell figure;
     * with Ctrl the click toggles it within the current selection. A single click fires the marked
     * event, a double click the selection event, other counts only change the selection.
     */
    public void processInvokeAction(int indexTop, int indexCell, int clickCount, boolean ctrlKeyPressed) {
      GridCell gc = i_cells.get(indexTop);
      PivotFigure pf = m_pivotData.getFigures().get(indexCell);
      GridCellSelectionInfo gci = new GridCellSelectionInfo(gc, indexCell);
      if (ctrlKeyPressed) {
      }
      else {
        PivotPageBean.this.clearSelection();
      }
      PivotPageBean.this.addCellSelectionInfo(gci);
      if (clickCount == 2) {
        PivotPageBean.this.throwPivotEventCellSelection(gc.i_cellTupel, pf.getValueAttribute(), gc.getValues()[indexCell], gc.i_cellTupel.getDataItems());
      }
      else if (clickCount == 1) {
        PivotPageBean.this.throwPivotEventCellMarked(gc.i_cellTupel, pf.getValueAttribute(), gc.getValues()[indexCell], gc.i_cellTupel.getDataItems());
      }
    }
    
    /**
     * Link action when entering some value
     * @param event
     */
    public void onFigureEditAction(ActionEvent event) {
      // Runs the selection handling first, then the editing. For an enum figure a single click
      // opens a list of its editable values; a flush event from a field stores the typed value.
      onFigureAction(event);
      if (event instanceof BaseActionEventInvoke) {
        BaseActionEventInvoke baei = (BaseActionEventInvoke) event;
        if (baei.getClickCount() == 1) {
          int[] indices = ValueManager.decodeStraighIntCSV(baei.getSourceReference());
          GridCell gc = i_cells.get(indices[0]);
          PivotFigure pf = m_pivotData.getFigures().get(indices[1]);
          // Numeric figures are edited directly in the field and only reach processValueEdit
          // through the flush event below.
          if (pf.getValueAttribute() instanceof IPivotAttributeFigureEnum) {
            final IPivotAttributeFigureEnum pafe = (IPivotAttributeFigureEnum) pf.getValueAttribute();
            // One line per editable value: the numeric value as id, the converted display string
            // as text.
            IdTextSelection idts = IdTextSelection.createListInstance();
            for (Number idNum : pafe.getEditableNumericValues()) {
              String id = idNum.toString();
              String text = pafe.convertNumericValueToDisplayString(idNum);
              idts.addLine(id, text);
            }
            // The callback runs later when the user picks an entry; the chosen id is turned back
            // into its display string, placed in the cell and stored like a typed value.
            idts.setCallBack(new ISetId() {
              public void setId(String id) {
                BigDecimal bd = new BigDecimal(id);
                String text = pafe.convertNumericValueToDisplayString(bd);
                gc.getDisplayValues()[indices[1]] = text;
                processValueEdit(gc, indices[1], pf);
              }
            });
          }
        }
      }
      // Flush carries the value the user typed; the field already wrote it into displayValues
      // through its binding before this point.
      if (event instanceof BaseActionEventFlush) {
        BaseActionEventFlush baei = (BaseActionEventFlush) event;
        int[] indices = ValueManager.decodeStraighIntCSV(baei.getSourceReference());
        GridCell gc = i_cells.get(indices[0]);
        PivotFigure pf = m_pivotData.getFigures().get(indices[1]);
        processValueEdit(gc, indices[1], pf);
      }
    }
    
    /**
     * Writes the cell's display value back to a data item, recalculates the whole pivot and
     * notifies edit listeners. Any error is logged and the edit goes no further.
     */
    private void processValueEdit(GridCell gc, int cellIndex, PivotFigure pf) {
      try {
        boolean isNewDataItem = false;
        PivotKeyTupel tupel = gc.i_cellTupel;
        PivotDataItem dataItem = null;
        // An empty cell gets a new data item carrying the tuple's String and IPivotIdText key
        // values; other key value types are not copied.
        if (tupel.getDataItems().size() <= 0) {
          isNewDataItem = true;
          dataItem = new PivotDataItem();
          for (PivotAttribute keyAttribute : tupel.keySet()) {
            Object keyValue = tupel.get(keyAttribute);
            if (keyValue instanceof String) {
              dataItem.putKeyValue(keyAttribute, (String) tupel.get(keyAttribute));
            }
            if (keyValue instanceof IPivotIdText) {
              dataItem.putKeyValue(keyAttribute, (IPivotIdText) tupel.get(keyAttribute));
            }
          }
          // Registered both in the pivot data and in the shared root tuple, so later recalculation
          // and rebuilt branches include it.
          addNewDataItem(dataItem);
        }
        else {
          // Editable cells hold at most one data item (see isEditable), so the first is the one
          // shown in the cell.
          dataItem = tupel.getDataItems().get(0);
        }
        Object objectValue = gc.getDisplayValues()[cellIndex];
        BigDecimal value = null;
        if (pf.getValueAttribute() instanceof IPivotAttributeFigureEnum == false) {
          if (objectValue == null) {
            value = null;
          }
          else if (objectValue instanceof BigDecimal) {
            value = (BigDecimal) objectValue;
          }
          else {
            // Any other value is converted through its string form.
            value = new BigDecimal(objectValue.toString());
          }
        }
        else {
          // Enum figures convert the display string back to its numeric value.
          if (objectValue == null) {
            value = null;
          }
          else {
            value = (BigDecimal) ((IPivotAttributeFigureEnum) pf.getValueAttribute()).convertDisplayStringToNumericValue(objectValue.toString());            
          }
        }
        // Passed through postCalcFigureReverse, the counterpart of the postCalcFigure applied when
        // the value was shown.
        value = pf.postCalcFigureReverse(value);
        dataItem.putFigureValue(pf.getValueAttribute(), value);
        // Recalculates every cell of both trees, not just this one, since aggregated cells above
        // depend on the new value.
        PivotPageBean.this.recalculate();
        throwPivotEditEvent(gc, dataItem, isNewDataItem, pf.getValueAttribute());
      }
      catch (Throwable t) {
        CLog.L.log(CLog.LL_ERR, "", t);
      }
    }

    
    /**
     * adds the tupel strings of the opened visible nodes
     * @param tupelStrings
     */
    private void addOpenedTupelStrings(Set<String> tupelStrings) {
      // Records the tuple string of each opened line; closed lines end the recursion, because
      // their children are not shown.
      if (getStatusInt() == STATUS_OPENED) {
        tupelStrings.add(i_lineTupel.getTupelString());
        for (Object child : getChildNodes()) {
          ((GridLine) child).addOpenedTupelStrings(tupelStrings);
        }
      }
    }
    
    
    /**
     * returns the line cell values (to be exported to Excel) - the columns left and the including 
     * line. For columns with figure=enum, the output is string - otherwise number
     * @return
     */
    private List<PivotExportCellValue> exportToExcelCellValue() {
      // Builds one export row: first the key columns, then one multi-value cell per GridCell with
      // a number and format mask per figure, or the display string for enum figures.
      List<PivotExportCellValue> result = new ArrayList<PivotExportCellValue>();
      // Full-tree mode uses one column more than there are left keys and writes the text in the
      // column of the line's level, e.g. with two left keys a level-1 North line gives ["",
      // "North", ""].
      if (m_pivotTreeMode == PivotPageBean.PIVOTMODE_FULLTREE) {        
        for (int i=0; i<m_pivotData.getKeyAttributesLeft().size()+1; i++) {
          if (i==getLevelInt()) {
            result.add(new PivotExportCellValue(this.getText(),this.getBackground()));            
          }
          else {
            result.add(new PivotExportCellValue("",this.getBackground()));
          }
        }
      }
      else {
        // Condensed mode exports the per-level titles built by buildLeftTitles, each in its level
        // colour.
        for (int i=0; i<m_pivotData.getKeyAttributesLeft().size(); i++) {
          result.add(new PivotExportCellValue(this.getLeftTitles().get(i), findLevelColor(i)));
        }
      }
      for (GridCell cell : i_cells) {
        List<Object> nums = new ArrayList<Object>();
        List<String> formatmasks = new ArrayList<String>();
        int counter = 0;
        // Suppressed values are null in getValues and are exported as such.
        for (Number num : cell.getValues()) {
          PivotAttribute pa = m_pivotData.getFigures().get(counter).getValueAttribute();
          if (pa instanceof IPivotAttributeFigureEnum == false) {
            final PivotFigure figure = m_pivotData.getFigures().get(counter);
            String formatmask = null;
            formatmask = cell.getFigureCellFormats()[counter].getFormatmask();
            nums.add(num);
            formatmasks.add(formatmask);
          }
          else {
            // Enum figures are exported as text with no format mask.
            String s = ((IPivotAttributeFigureEnum) pa).convertNumericValueToDisplayString(num);
            nums.add(s);
            formatmasks.add(null);
          }
          counter += 1;
        }
        result.add(new PivotExportCellValue(nums, cell.getColor(), formatmasks));
      }
      return result;
    }



    /**
     * returns true if one of the line nodes is opened for the line on the given level
     * @param level
     * @return
     */
    public boolean checkIfOneItemIsOpenedForLevel(int level) {
      // Depth-first search for an opened line exactly on the given level; subtrees deeper than
      // that level are not searched.
      if (getLevelInt() == level && getStatusInt() == STATUS_OPENED) return true;
      if (getLevelInt() > level) return false;
      for (Object child : getChildNodes() ) {
        boolean result = ((GridLine) child).checkIfOneItemIsOpenedForLevel(level);
        if (result) return true;
      }
      return false;
    }
    
    
    /**
     * shows or hides the nodes of the given level
     * @param level
     */
    public void showHideLevel(int level, boolean show) {
      //
      // nodes below the level are not touched
      //
      if (getLevelInt() > level) return;
      // show opens every closed line down to the given level, which builds their children as
      // needed; hide closes only the lines on that level and leaves their parents open. Lines
      // deeper than the level are left as they are.
      if (show) {
        if (getStatusInt() == STATUS_CLOSED) {
          toggleNode();
        }
        for (Object child : getChildNodes()) {
          ((GridLine) child).showHideLevel(level, show);
        }
      }
      else {
        if (getLevelInt() == level && getStatusInt() == STATUS_OPENED) {
          toggleNode();
        }
        for (Object child : getChildNodes()) {
          ((GridLine) child).showHideLevel(level, show);
        }
      }
      
    }

  }

  /**
   * One grid cell in a grid line. Grid cell information is calculated from the associated tupel
   */
  public class GridCell {

    /**
     * Per-figure background paint, keyed by the figure index as a string as bound by bgpaints["i"]
     * in the row fields; it adds the selection paint when that figure of this cell is selected.
     */
    public class BgpaintMap extends HashMap<String,String> {

      public BgpaintMap() {
        super(2);
      }
      
      public String get(Object key) {
        int keyIndex = ValueManager.decodeInt((String) key, -1);
        String bgpaint = null;
        if (i_figureCellFormats[keyIndex] != null) {
          bgpaint = i_figureCellFormats[keyIndex].getBgpaint();
        }
        //
        // add the selection background if required (i.e. on the normal cell bgpaint)
        //
        if (checkIfCellContainsSelectedFigure(i_cellThis)) {
          // The cell-level check is a set lookup; only then are the selection infos scanned for
          // the figure.
          if (checkIfCellFigureIsSelected(i_cellThis, keyIndex)) {
            if (bgpaint == null) {
              bgpaint = m_cellFigureSelectionBgpaint;
            }
            else {
              // Paints are chained with ";" so the selection is drawn in addition to the
              // formatter's paint.
              bgpaint = bgpaint + ";" + m_cellFigureSelectionBgpaint;
            }
          }
        }
        return bgpaint;
      }
    }
    
    /**
     * Reference to the cell itself for use inside BgpaintMap, where this means the map.
     */
    private GridCell i_cellThis = this;
    
    /**
     * Index of the visible top node (column) this cell belongs to.
     */
    private int i_cellIndex;
    /**
     * Tuple of the cell, built from the row and column tuples; set in calculateCellTupel only when
     * there is at least one figure.
     */
    private PivotKeyTupel i_cellTupel;

    private GridLine i_gridLine;

    /**
     * Shown value per figure after the display calculation and postCalcFigure; null when the value
     * is suppressed.
     */
    private BigDecimal[] i_values;
    /**
     * Value bound to the field per figure: the BigDecimal itself, or the display string for enum
     * figures.
     */
    private Object[] i_displayValues;
    /**
     * Plain aggregation per figure, kept even for suppressed cells, because neighbouring cells
     * read it for their display calculation.
     */
    private BigDecimal[] i_rawValues;

    private String[] i_tooltips;

    /**
     * bg paints for each figure
     */
    private BgpaintMap i_bgpaints = new BgpaintMap();

    /**
     * Per-figure formats from the cell formatter, with the format mask set afterwards in
     * calculateCellTupel.
     */
    private IPivotCellFormatter.PivotFigureCellFormat[] i_figureCellFormats;

    /**
     * Cell-wide format, source of the pane colour and the base bgpaint.
     */
    IPivotCellFormatter.PivotCellFormat i_cellFormat;


    /**
     * The tuple must be built before the format, because calculateCellFormat reads it.
     */
    public GridCell(GridLine gridLine, int cellIndex) {
      this.i_gridLine = gridLine;
      this.i_cellIndex = cellIndex;
      calculateCellTupel();
      calculateCellFormat();
    }

    /**
     * With no figures no tuple was ever built, and the cell is skipped.
     */
    public void recalculate() {
      if (i_cellTupel == null)
        return;
      // The tuple's items are refreshed before the values are recomputed from them.
      i_cellTupel.calculateDataItemsFromParent();
      calculateCellTupel();
      calculateCellFormat();
    }

    public BigDecimal[] getValues() {
      return i_values;
    }

    public BigDecimal[] getRawValues() {
      return i_rawValues;
    }

    public Object[] getDisplayValues() {
      return i_displayValues;
    }

    public String[] getTooltips() {
      return i_tooltips;
    }

    public BgpaintMap getBgpaints() {
      return i_bgpaints;
    }

    public IPivotCellFormatter.PivotFigureCellFormat[] getFigureCellFormats() {
      return i_figureCellFormats;
    }

    public String getColor() {
      if (i_cellFormat != null) {
        return i_cellFormat.getBackground();
      }
      return null;
    }
    

    /**
     * Combines the formatter's paint with the highlight paint when the row or column is
     * highlighted (each direction only when enabled in the pivot data), and with the comment
     * marker when the cell holds exactly one data item with a non-empty comment; parts are joined
     * by ";".
     */
    public String getBgpaint() {
      if (i_cellTupel == null) return null;
      String result = null;
      if (i_cellFormat != null) {
        result = i_cellFormat.getBgpaint();
      }
      boolean highlightedLeft = false;
      // The row highlight comes from the left line, the column highlight from the visible top node
      // of this cell.
      if (m_pivotData.getHighlightHorizontal()) {
        highlightedLeft = i_gridLine.getAccumulatedHighlighted(); 
      }
      boolean highlightedTop = false;
      if (m_pivotData.getHighlightVertical()) {
        highlightedTop = getVisibleTopNodes().get(i_cellIndex).getAccumulatedHighlighted();
      }
      boolean highlighted = highlightedLeft | highlightedTop;
      if (highlighted) {
        if (result == null) {
          result = m_highlightedCellBgpaint;
        }
        else {
          result = result + ";" + m_highlightedCellBgpaint;
        }
      }
      // A comment is only shown for a cell with a single data item; aggregates have no comment.
      if (i_cellTupel.getDataItems().size() == 1) {
        String comment = i_cellTupel.getDataItems().get(0).getComment();
        if (comment != null && comment.length() > 0) {
          if (result == null) {
            result = m_commentAvailableCellBgpaint;
          }
          else {
            result = result + ";" + m_commentAvailableCellBgpaint;
          }
        }
      }
      return result;
    }

    private void calculateCellFormat() {
      if (i_cellTupel == null)
        return;
      // Formatter decision for the whole cell, based on its tuple.
      i_cellFormat = m_pivotCellFormatter.getPivotCellFormat(i_cellTupel);
    }

    /**
     * calculates the cell tupel based on the left and the top tupel
     */
    private void calculateCellTupel() {
      // For each figure: builds the cell tuple, aggregates the figure values of its data items,
      // decides whether the value is suppressed, applies a display calculation that may need
      // neighbouring cells, post-processes the value and fills tooltip and format. All per-figure
      // arrays are recreated so their length always equals the figure count.
      boolean doCalculation = true;
      i_displayValues = new Object[m_pivotData.getFigures().size()];
      i_values = new BigDecimal[m_pivotData.getFigures().size()];
      i_rawValues = new BigDecimal[m_pivotData.getFigures().size()];
      i_tooltips = new String[m_pivotData.getFigures().size()];
      i_figureCellFormats = new IPivotCellFormatter.PivotFigureCellFormat[m_pivotData.getFigures().size()];
      for (int i = 0; i < m_pivotData.getFigures().size(); i++) {
        PivotKeyTupel lineTupel = i_gridLine.i_lineTupel;
        PivotKey lineLastPivotKey = i_gridLine.i_lastPivotKey;
        PivotKeyTupel columnTupel = getVisibleTopNodes().get(i_cellIndex).i_lineTupel;
        PivotKey columnLastPivotKey = getVisibleTopNodes().get(i_cellIndex).i_lastPivotKey;
        PivotKey rowLastPivotKey = i_gridLine.i_lastPivotKey;
        // Built from the same row and column tuples in each pass, so it does not depend on the
        // figure.
        i_cellTupel = new PivotKeyTupel(m_pivotData, lineTupel, columnTupel, null);
        boolean suppressValue = false;
        // When the cell tuple has fewer key attributes than the pivot data, the cell is an
        // aggregate and may be suppressed: in full-tree mode if the row or column key hides
        // subtotals or the row or column is a total that is switched off; in other modes only for
        // a switched-off top total.
        if (i_cellTupel.getKeyAttributes().size() < m_pivotData.getKeyAttributes().size()) {
          //
          // value is suppressed if any left or top pivot key is "closed" (i.e. no subtotals shown)
          //
          if (m_pivotTreeMode == PivotPageBean.PIVOTMODE_FULLTREE) {
            if (lineLastPivotKey != null && lineLastPivotKey.getShowSubTotals() == false) {
              suppressValue = true;
            }
            if (columnLastPivotKey != null && columnLastPivotKey.getShowSubTotals() == false) {
              suppressValue = true;
            }
            if (lineLastPivotKey == null && m_pivotData.getShowTopTotalsLeft() == false) {
              suppressValue = true;
            }
            if (columnLastPivotKey == null && m_pivotData.getShowTopTotalsTop() == false) {
              suppressValue = true;
            }
          }
          else {
            if (columnLastPivotKey == null && m_pivotData.getShowTopTotalsTop() == false) {
              suppressValue = true;
            }
          }
        }
        // One value per data item of the cell, in the item order; the calculation turns them into
        // one number.
        List<Number> numbers = new ArrayList<Number>();
        final PivotFigure figure = m_pivotData.getFigures().get(i);
        final PivotAttribute attribute = figure.getValueAttribute();
        for (final PivotDataItem dataItem : i_cellTupel.getDataItems()) {
          numbers.add(dataItem.getFigureValue(attribute));
        }
        // Enum figures may replace the configured calculation with one of their own.
        IPivotFigureCalculation calculation = m_pivotData.getFigures().get(i).getCalculation();
        if (figure.getValueAttribute() instanceof IPivotAttributeFigureEnum) {
          calculation = ((IPivotAttributeFigureEnum)figure.getValueAttribute()).getFigureCalculation(calculation);
        }
        
        BigDecimal rawValue = calculation.calculate(numbers);
        i_rawValues[i] = rawValue;
        IPivotFigureCalculation displayFigureCalculation = null;
        // Suppressed cells keep null values and display values; the raw value above is still
        // stored for neighbours.
        if(suppressValue == false) {
          i_values[i] = rawValue;
          //
          // in case it requires more information for calculating the display figure, get this information...
          //
          if (calculation.checkIfRequiresLeftOrTopFigureForDisplay()) {
            BigDecimal topAboveValue = null;
            BigDecimal leftAboveValue = null;
            BigDecimal topFirstValue = null;
            BigDecimal leftFirstValue = null;
            BigDecimal topBeforeValue = null;
            BigDecimal leftBeforeValue = null;
            //
            // index of the own line within its parent, and index of the parent top cell
            //
            int ownTopIndex = i_gridLine.getParentNode().getChildNodes().indexOf(i_gridLine);
            // Column of the parent top node, or -1 for the root column, in which case the left
            // lookups find nothing.
            int leftTopIndex = findLeftParentCellIndex();
            //
            // above value: value of the parent line at the same top-index
            //
            try {
              topAboveValue = ((GridLine)i_gridLine.getParentNode()).getCells().get(i_cellIndex).i_rawValues[i];
            }
            catch (Throwable e) {}
            //
            // top-first value: value of the first line below the same parent at the same top-index
            //
            try {
              // The first sibling would compare with itself, so it gets no top-first value.
              if (ownTopIndex != 0) {
                topFirstValue = ((GridLine)i_gridLine.getParentNode().getChildNodes().get(0)).getCells().get(i_cellIndex).i_rawValues[i];                
              }
            }
            catch (Throwable e) {}
            //
            // top-before value: is the figure of the previous line at the same top-index
            //
            try {
              topBeforeValue = ((GridLine)i_gridLine.getParentNode().getChildNodes().get(ownTopIndex-1)).getCells().get(i_cellIndex).i_rawValues[i];  
            }
            catch (Throwable e) {}
            //
            // left-above value: is the left parent index cell value of the own line 
            //
            try {
              int leftIndex = leftTopIndex;
              leftAboveValue = i_gridLine.getCells().get(leftIndex).i_rawValues[i];
            }
            catch (Throwable e) {}
            //
            // left-first value: cell right behind the parent cell on own line
            //
            try {
              int leftIndex = leftTopIndex+1;
              // Skipped when the first column after the parent column is this cell itself.
              if (leftIndex != i_cellIndex) {
                leftFirstValue = i_gridLine.getCells().get(leftIndex).i_rawValues[i];  
              }
            }
            catch (Throwable e) {}
            //
            // left-before-value: cell before on own line 
            //
            try {
              int leftIndex = i_cellIndex-1;
              // Skipped when the previous column is the parent column, which is already given as
              // left-above.
              if (leftIndex != leftTopIndex) {
                leftBeforeValue = i_gridLine.getCells().get(leftIndex).i_rawValues[i];
              }
            }
            catch (Throwable e) {}
            IPivotFigureCalculation.DisplayFigureCalculationResult res = calculation.calculateDisplayFigure(rawValue, topAboveValue, leftAboveValue, topFirstValue, leftFirstValue, topBeforeValue, leftBeforeValue);
            // A null result keeps the raw value; otherwise the result replaces it and the returned
            // calculation decides the format mask and the grey colour below.
            if (res != null) {
              i_values[i] = res.getResult();
              displayFigureCalculation = res.getActualFigure();
            }
          }
          // Post-processing of the figure is applied to every shown value, with or without a
          // display calculation.
          i_values[i] = figure.postCalcFigure(i_values[i]);
          if (figure.getValueAttribute() instanceof IPivotAttributeFigureEnum) {
            i_displayValues[i] = ((IPivotAttributeFigureEnum)figure.getValueAttribute()).convertNumericValueToDisplayString(i_values[i]);
          }
          else {
            i_displayValues[i] = i_values[i];
          }
        }
        // Suppressed cells get no tooltip.
        if (suppressValue == false) {
          String comment = null;
          if (i_cellTupel.getDataItems().size() == 1) {
            comment = i_cellTupel.getDataItems().get(0).getComment();
          }
          i_tooltips[i] = buildTooltip(i_cellTupel, m_pivotData.getFigures().get(i), comment);
        }
        String prefix = null;
        // Editability depends on the column's and the row's last keys (subtotal and total
        // switches), see isEditable.
        boolean isEditable = isEditable(i, columnLastPivotKey, rowLastPivotKey);
        IPivotCellFormatter.PivotFigureCellFormat figureCellFormat = m_pivotCellFormatter.getPivotFigureCellFormat(i_cellTupel, figure, rawValue, isEditable);
        i_figureCellFormats[i] = figureCellFormat;
        // Default mask for the figure, chosen with the display calculation when one was applied.
        String format = m_pivotData.findDefaultFormatMask(figure, displayFigureCalculation);
        i_figureCellFormats[i].setFormatmask(format);
        // Values produced by a display calculation get a grey foreground.
        if (displayFigureCalculation != null) {
          i_figureCellFormats[i].setForeground("#00000060");
        }
      }
    }


    /**
     * find the closest top cell before the own one that is on a higher top-level than the own top-level
     * @return
     */
    private int findLeftParentCellIndex() {
      // Scans the columns left of this cell for the nearest one on a lower level, i.e. the
      // column's parent in the top tree; e.g. columns Total(0), 2020(1), Q1(2), Q2(2) give 1 for
      // Q2 and 0 for 2020. Returns -1 for the root column.
      List<GridLine> visibleTopNodes = getVisibleTopNodes();
      final int myTopLevel =  visibleTopNodes.get(i_cellIndex).getLevelInt(); 
      for (int i=i_cellIndex-1; i>=0; i--) {
        GridLine gl = visibleTopNodes.get(i);
        if (gl.getLevelInt() < myTopLevel) {
          return i;
        }
      }
      return -1;
    }


    /**
     * cell is editable if the pivot data and the cell's data item are editable and the figure is a sum figure
     */
    public boolean isEditable(int figureIndex, PivotKey lastColumnKey, PivotKey lastLineKey) {
      // Rules in order: the pivot data is editable; at most one data item, and that one editable;
      // if aggregated editing is off the tuple has every key; an empty cell only on the lowest
      // level; neither row nor column is a hidden subtotal or switched-off total; and the figure's
      // calculation is exactly the sum class.
      if (i_cellTupel == null) return false;
      if (m_pivotData.isEditable() == false) return false;
      // A value over several items has no single item to write it to.
      if (i_cellTupel.getDataItems().size() > 1) return false;
      if (i_cellTupel.getDataItems().size() == 1 && i_cellTupel.getDataItems().get(0).isEditable() == false) return false;
      if (m_pivotData.isEditableOnAggregatedItems() == false) {
        if (i_cellTupel.size() != m_pivotData.getKeyAttributes().size()) {
          return false;
        }
      }
      // cells without data item are only editable on the lowest key level
      if (i_cellTupel.getDataItems().size() == 0 &&
          i_cellTupel.size() != m_pivotData.getKeyAttributes().size()) {
        return false;        
      }
      PivotFigure figure = m_pivotData.getFigures().get(figureIndex);
      // A column whose key hides subtotals, or a root column when top totals are off, does not
      // show this value, so it cannot be edited.
      boolean columnResult = true;
      if (lastColumnKey != null && lastColumnKey.getShowSubTotals() == false) {
        columnResult = false;        
      }
      if (lastColumnKey == null && m_pivotData.getShowTopTotalsTop() == false) {
        columnResult = false;
      }
      boolean rowResult = true;
      if (lastLineKey != null && lastLineKey.getShowSubTotals() == false) {
        rowResult = false;
      }
      if (lastLineKey == null && m_pivotData.getShowTopTotalsLeft() == false) {
        rowResult = false;
      }
      if (columnResult && rowResult) {
        IPivotFigureCalculation calculation = figure.getCalculation();
        // Exact class comparison, so subclasses of the sum calculation are not editable.
        if (calculation.getClass() == PivotFigureCalculationSum.class) {
          return true;          
        }
        else return false;
      }
      else return false;
    }
    
    /**
     * Returns the top key, or failing that the left key, whose attribute is the very same object
     * as the figure's value attribute; null if there is none.
     */
    private PivotKey findKeyForFigure(PivotFigure figure) {
      for (PivotKey pk : m_pivotData.getKeyAttributesTop()) {
        if (pk.getKeyAttribute() == figure.getValueAttribute()) {
          return pk;
        }
      }
      for (PivotKey pk : m_pivotData.getKeyAttributesLeft()) {
        if (pk.getKeyAttribute() == figure.getValueAttribute()) {
          return pk;
        }
      }
      return null;
    }

    /**
     * Only a fully specified cell with exactly one data item exposes that item's extension page
     * bean; aggregate cells return null.
     */
    public IPageBean getCellExtension() {
      if (i_cellTupel == null)
        return null;
      if (i_cellTupel.getDataItems().size() == 1 && i_cellTupel.size() == m_pivotData.getKeyAttributes().size()) {
        return i_cellTupel.getDataItems().get(0).getCellExtension();
      }
      return null;
    }

  }

  ////////////////////////////////////////////////////////
  // Callback interfaces for extensions of page beans
  ////////////////////////////////////////////////////////
  
  public interface IGraphicsPageBeanCreator {
    
    /**
     * Factory for the graphics view, called by showGraphics each time the graphics are built;
     * replaceable through setPivotGraphicsCreator.
     */
    public PivotGraphicsPageBean createPivotGraphicsPageBean(PivotPageBean owner);

  }
  public interface IItemListPageBeanCreator {
    
    public PivotItemListPageBean createPivotItemListPageBean(PivotPageBean owner);

    /**
     * Called by every constructor to create the aggregated item list used by the list mode.
     */
    public PivotAggItemListPageBean createPivotAggItemListPageBean(PivotPageBean owner);
  }
  
  
  public static class DefaultGraphicsPageBeanCreator implements IGraphicsPageBeanCreator {

    public PivotGraphicsPageBean createPivotGraphicsPageBean(PivotPageBean owner) {
      // The graphics bean is created with the owner's dispatcher.
      return new PivotGraphicsPageBean(owner.getOwningDispatcher());
    }
    
  }
  public static class DefaultItemListPageBeanCreator implements IItemListPageBeanCreator {

    public PivotItemListPageBean createPivotItemListPageBean(PivotPageBean owner) {
      PivotItemListPageBean result = new PivotItemListPageBean(owner.getOwningDispatcher());
      return result;
    }

    public PivotAggItemListPageBean createPivotAggItemListPageBean(PivotPageBean owner) {
      // The aggregated list also receives the owning pivot bean.
      PivotAggItemListPageBean result = new PivotAggItemListPageBean(owner.getOwningDispatcher(), owner);
      return result;
    }
    
  }
  
  
  /**
   * Legend entry for one key on the left or top, bound as keyInfosLeft[i] or keyInfosTop[i]; its
   * text carries the key's filter count and a click opens or closes a whole tree level.
   */
  public class KeyInfo {
  
    PivotKey i_key;
    String i_text;
    int i_index;
    boolean i_left;
    
    public KeyInfo(PivotKey key, int index, boolean left) {
      i_key = key;
      // Built once when the key infos are created, so a later filter change shows only after the
      // next prepare.
      i_text = buildLegendKeyAttributeString(key.getKeyAttribute());
      i_index = index;
      i_left = left;
    }
    
    public String getText() {
      return i_text;
    }
    
    public String getImage() {
      // A text ending with ")" carries the filter count added by buildLegendKeyAttributeString, so
      // the filter icon is shown.
      if (i_text.endsWith(")") == true) {
        return "/ccaddons/images/filterSmall.png";
      }
      return null;
    }
    
    public void onAction(ActionEvent event) {
      GridLine root;
      if (i_left == true) {
        root = PivotPageBean.this.m_leftRoot;
      }
      else {
        root = PivotPageBean.this.m_topRoot;
      }
      // If any line on the level is open the click closes the level, otherwise it opens all of it;
      // e.g. index 0 opens or closes the root, which shows or hides the lines of key 0.
      boolean oneItemIsOpenend = root.checkIfOneItemIsOpenedForLevel(i_index);
      root.showHideLevel(i_index, !oneItemIsOpenend);
      // Changing the top tree changes the columns, so the headers and all rows are rendered again.
      if (i_left == false) {
        rerenderAfterColumnUpdate();
      }
      
    }
  }
  
  /**
   * Row content shared by all grid rows; set by the first line rendered after renderLines cleared
   * it.
   */
  ROWDYNAMICCONTENTBinding m_gridLineContent = null;
  
  /**
   * Tree binding for a grid; the left tree grid and the data grid share one root node, see
   * construct.
   */
  public class Grid extends FIXGRIDTreeBinding<GridLine> {
    
    public Grid() {
      super();
    }
    
    public Grid(TreeWithInvisibleNodesNode rootNode) {
      super(rootNode);
    }
    
    @Override
    public List<GridLine> getListOfItems() {
      return super.getListOfItems();
    }
    
  }
  
  /**
   * One label of a header line: at the header's own level it shows the node's key value (or the
   * total literal at level 0) with a tree icon, and a click toggles that top node. Labels of nodes
   * on other levels stay empty and inactive.
   */
  public class HeaderLineColumn {
    
    String i_text = "";
    PivotAttribute i_lastAttribute;
    GridLine i_topLine;
    int i_topLevel = 0;
    boolean i_isActive = false;
    
    public HeaderLineColumn(GridLine topLine, int topLevel) {
      i_topLine = topLine;
      i_topLevel = topLevel;
      // Nodes on another level are placeholders in this header row.
      if (i_topLevel != i_topLine.getLevelInt()) {
        return;
      }
      if (i_topLevel != 0) {
        // Nodes on level L are labelled by top key L-1, e.g. level-2 columns show the value of top
        // key 1.
        i_lastAttribute = m_pivotData.getKeyAttributesTop().get(i_topLine.getLevelInt()-1).getKeyAttribute();
        Object keyValue = topLine.i_lineTupel.get(i_lastAttribute);
        if (keyValue != null) {
          i_text = keyValue.toString();
          i_isActive=true;
        }
      }
      else {
        // Level 0 is the root total column.
        i_text = ResourceManager.findLiteral("ccaddons", "PivotTotal");
        i_isActive = true;
      }
    }
    
    public String getText() {
      return i_text;
    }
    
    /**
     * Inactive labels show no icon.
     */
    public String getImage() {
      if (i_isActive) {
        if (i_topLine.getStatusInt() == FIXGRIDTreeItem.STATUS_ENDNODE) {
          return "/eclntjsfserver/images/tree_endnode.png";
        }
        if (i_topLine.getStatusInt() == FIXGRIDTreeItem.STATUS_OPENED) {
          return "/eclntjsfserver/images/tree_opened.png";
        }
        if (i_topLine.getStatusInt() == FIXGRIDTreeItem.STATUS_CLOSED) {
          return "/eclntjsfserver/images/tree_closed.png";
        }
      }
      return null;
    }
    
    public void onToggle(ActionEvent e) {
      // The deepest header row matches no key; its nodes are end nodes and cannot toggle.
      if (i_topLevel >= m_pivotData.getKeyAttributesTop().size()) return;
      if (!i_isActive) return;
      i_topLine.toggleNode();
      rerenderAfterColumnUpdate();
    }
  }
  
  /**
   * One header row above the data grid for one top-tree level; levels run from 0 to the number of
   * top keys. Its content has one component per visible column and spans each node of its level
   * over its deeper descendants.
   */
  public class HeaderLine {
    
    int i_topLevel;
    /**
     * Span widths per visible column, filled by calculateWidths and bound as calcWidths[i].
     */
    List<Integer> i_widths = new ArrayList<Integer>();
    
    /**
     * Rebuilt by render in the same order as the components, so columns[i] belongs to component i.
     */
    List<HeaderLineColumn> i_columns = new ArrayList<HeaderLineColumn>();
    /**
     * Content bound as headerLines[level].content in the data grid header.
     */
    ROWDYNAMICCONTENTBinding i_content = new ROWDYNAMICCONTENTBinding();

    public HeaderLine(int level) {
      i_topLevel = level;
    }
    
    public ROWDYNAMICCONTENTBinding getContent() {
      return i_content;
    }
    
    public List<HeaderLineColumn> getColumns() {
      return i_columns;
    }
    
    public List<Integer> getCalcWidths() {
      return i_widths;
    }
    
    public int getCalcWidth() {
      return 200;
    }

    /**
     * Builds one component per visible top node together with the matching HeaderLineColumn, so
     * calcWidths[i] and columns[i] address the same column.
     */
    public void render() {
      i_columns.clear();
      List<GridLine> topNodes = getVisibleTopNodes();
      List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
      int counter=0;
      for (GridLine topNode : topNodes) {
        final int width = calculateWidthOfTopNode(i_topLevel, topNode, topNodes);
        // On levels above 0 the first column (the root total) holds a right-aligned link to the
        // legend entry of the key for the previous level, e.g. header row 1 links to top key 0.
        if (i_topLevel != 0 && counter ==0 ) {
          PANENode pn = new PANENode();
          pn.setPadding("right:5");
          nodes.add(pn);
          pn.setHeight("100%");
          pn.setWidth("#{d.PivotPageBean.headerLines["+i_topLevel+"].calcWidths["+counter+"]}");
          pn.setBackground(PivotPageBean.this.findLevelColor(i_topLevel));
          ROWNode rn = new ROWNode();
          pn.addSubNode(rn);
          ROWDYNAMICCONTENTBinding.ComponentNode ln = PivotPageBean.this.buildKeyInfoLink(false, i_topLevel-1, true);
          ln.addAttribute("width", "100%");
          ln.addAttribute("align", "right");
          rn.addSubNode(ln);
        }
        else {
          BUTTONNode bn = new BUTTONNode();
          // Width, action, text and image are bound by index, so the same components show new
          // values after calculateWidths without a rebuild.
          bn.setWidth("#{d.PivotPageBean.headerLines["+i_topLevel+"].calcWidths["+counter+"]}");
          bn.setActionListener("#{d.PivotPageBean.headerLines["+i_topLevel+"].columns["+counter+"].onToggle}");
          bn.setText("#{d.PivotPageBean.headerLines["+i_topLevel+"].columns["+counter+"].text}");
          bn.setImage("#{d.PivotPageBean.headerLines["+i_topLevel+"].columns["+counter+"].image}");
          bn.setAlign("left");
          bn.setContentareafilled(false);
          bn.setBorder("left:3");
          bn.setHeight("100%");
          bn.setBackground(PivotPageBean.this.findLevelColor(i_topLevel));
          bn.setTooltip(PivotPageBean.this.buildTooltip(topNode.i_lineTupel));
          // Columns on this level or above start a new span and get the separating border; deeper
          // columns have width 0 in this row.
          if (counter != 0 && i_topLevel >= topNode.getLevelInt()) {
            bn.setBorder("left:1;color:#00000030;left2:2");
          }
          nodes.add(bn);
        }
        HeaderLineColumn column = new HeaderLineColumn(topNode, i_topLevel);
        i_columns.add(column);
        counter++;
      }
      i_content.setContentNodes(nodes);
      // Widths are computed after the columns list, because both are read by index from the page.
      calculateWidths();
    }
    
    /**
     * Recomputes the span widths without rebuilding components; runs whenever any column width
     * changes.
     */
    public void calculateWidths() {
      i_widths.clear();
      List<GridLine> topNodes = getVisibleTopNodes();
      int counter=0;
      for (GridLine topNode : topNodes) {
        final int width = calculateWidthOfTopNode(i_topLevel, topNode, topNodes);
        i_widths.add(width);
      }
    }

    /**
     * Header row for export: leading key columns, labelled with the left key names only when
     * withLeftColumnTexts is true, then one text per visible column in the level colour.
     */
    private List<PivotExportCellValue> exportToExcelCellValue(boolean withLeftColumnTexts) {
      List<PivotExportCellValue> result = new ArrayList<PivotExportCellValue>();
      // Full-tree mode leaves the first of its extra column empty and names the keys in the
      // following ones.
      if (m_pivotTreeMode == PivotPageBean.PIVOTMODE_FULLTREE) {        
        for (int i=0; i<m_pivotData.getKeyAttributesLeft().size()+1; i++) {
          if (i == 0 || withLeftColumnTexts == false) {
            result.add(new PivotExportCellValue("", null));            
          }
          else {
            result.add(new PivotExportCellValue(m_pivotData.getKeyAttributesLeft().get(i-1).getKeyAttribute().getText(), null));            
          }
        }
      }
      else {
        for (int i=0; i<m_pivotData.getKeyAttributesLeft().size(); i++) {
          if (withLeftColumnTexts == false) {
            result.add(new PivotExportCellValue("", null));
          }
          else {
            result.add(new PivotExportCellValue(m_pivotData.getKeyAttributesLeft().get(i).getKeyAttribute().getText(), null));
          }
        }
      }
      for (HeaderLineColumn column : i_columns ) {
        result.add(new PivotExportCellValue(column.getText(),findLevelColor(i_topLevel)));
      }
      return result;
    }

  }
  
  
  /**
   * Flat output of data
   *
   */
  public class BufferedContentFlat extends DefaultBufferedContent {
    
    private boolean i_withFilters;
    
    public BufferedContentFlat(boolean withFilters) {
      i_withFilters = withFilters;
    }

    /**
     * Produces the flat Excel file on download from all or only the filtered data items, as chosen
     * in the constructor; an error is logged and yields null.
     */
    public byte[] getContent() {
      try {
        List<PivotDataItem> dataItems = m_pivotData.getDataItems();
        if (i_withFilters) {
          dataItems = m_pivotData.findFilteredDataItems();
        }
        return PivotExporter.createExcelFlat(m_pivotData, dataItems, 500, m_pivotData.getFormatmask());
      }
      catch (Throwable t) {
        CLog.L.log(CLog.LL_ERR, "Error when creating Excel File", t);
        return null;
      }
    }

    public String getContentType() {
      return null;
    }
    
  }

  /**
   * Tree-like output of data
   *
   */
  public class BufferedContentTree extends DefaultBufferedContent {
    
    /**
     * Produces the Excel file of the current view, with headers and legend, as laid out by
     * exportPivotViewData.
     */
    public byte[] getContent() {
      try {
        List<List<PivotExportCellValue>> lines = exportPivotViewData(true, true);
        return PivotExporter.createExcelTree(m_pivotData, lines, m_pivotData.getFormatmask());
      }
      catch (Throwable t) {
        CLog.L.log(CLog.LL_ERR, "Error when creating Excel File", t);
        return null;
      }
    }

    public String getContentType() {
      return null;
    }

  }

  /**
   * Turns the current view into export rows: the header lines, a figure-name row when there is
   * more than one figure, one row per grid line in grid order, and optionally an empty row
   * followed by the key, figure and filter legends.
   */
  public List<List<PivotExportCellValue>> exportPivotViewData(boolean withHeader, boolean withLegend) {
    List<GridLine> gridLines = m_pivotGrid.getListOfItems();
    List<List<PivotExportCellValue>> lines = new ArrayList<List<PivotExportCellValue>>();
    if (withHeader) {
      //
      // build the headlines on different levels
      //
      int counter = 0;
      for (final HeaderLine headerLine : m_headerLines) {
        // Only the second header row (level 1) carries the left key names.
        lines.add(headerLine.exportToExcelCellValue(counter==1));
        counter +=1;
      }
      if (m_pivotData.getFigures().size() > 1) {
        List<PivotExportCellValue> figureLine = new ArrayList<PivotExportCellValue>();
        if (m_pivotTreeMode == PivotPageBean.PIVOTMODE_FULLTREE) {        
          for (int i=0; i<m_pivotData.getKeyAttributesLeft().size()+1; i++) {
            figureLine.add(new PivotExportCellValue("", null));
          }
        }
        else {
          for (int i=0; i<m_pivotData.getKeyAttributesLeft().size(); i++) {
            figureLine.add(new PivotExportCellValue("", null));
          }
        }
        // One figure-name cell per visible column, each listing the legend texts of all figures.
        final List<GridLine> tns = getVisibleTopNodes();
        List<String> figureTexts = new ArrayList<String>();
        for (PivotFigure pf : m_pivotData.getFigures()) {
          figureTexts.add(pf.findLegendText());
        }
        for (int i=0; i<tns.size(); i++) {
          PivotExportCellValue pecv = new PivotExportCellValue(figureTexts, "#F0F0FF");
          figureLine.add(pecv);
        }
        lines.add(figureLine);
      }
    }
    // The grid's item list gives the rows in display order.
    for (final GridLine gridLine : gridLines) {
      lines.add(gridLine.exportToExcelCellValue());
    }
    if (withLegend) {
      List<PivotExportCellValue> emptyLine = new ArrayList<PivotExportCellValue>();
      emptyLine.add(new PivotExportCellValue("", null));
      lines.add(emptyLine);
      //
      // add legend
      //
      List<PivotExportCellValue> keysLine = new ArrayList<PivotExportCellValue>();
      keysLine.add(new PivotExportCellValue(ResourceManager.findLiteral("ccaddons", "legendKeys"), null));
      keysLine.add(new PivotExportCellValue(getLegendKeys(), null));
      lines.add(keysLine);
      List<PivotExportCellValue> figuresLine = new ArrayList<PivotExportCellValue>();
      figuresLine.add(new PivotExportCellValue(ResourceManager.findLiteral("ccaddons", "legendFigures"), null));
      figuresLine.add(new PivotExportCellValue(getLegendFigures(), null));
      lines.add(figuresLine);
      List<PivotExportCellValue> filtersLine = new ArrayList<PivotExportCellValue>();
      filtersLine.add(new PivotExportCellValue(ResourceManager.findLiteral("ccaddons", "legendFilters"), null));
      filtersLine.add(new PivotExportCellValue(getLegendFilters(), null));
      lines.add(filtersLine);
    }
    return lines;
  }
  
  /**
   * Selection of one figure in one cell. Equality is object identity, so selecting the same figure
   * twice creates two objects; addCellSelectionInfo therefore compares cell and figure index
   * itself.
   */
  public class GridCellSelectionInfo {
    
    GridCell i_gridCell;
    int i_figureIndex;
    
    public GridCellSelectionInfo(GridCell gridCell, int figureIndex) {
      i_gridCell = gridCell;
      i_figureIndex = figureIndex;
    }
    
    public GridCell getGridCell() {
      return i_gridCell;
    }
    
    public int getFigureIndex() {
      return i_figureIndex;
    }
    
    /**
     * The cell tuple is the map of key attribute to value describing this cell.
     */
    public Map<PivotAttribute, Object> getTupel() {
      return i_gridCell.i_cellTupel;
    }
    
    public PivotAttribute getFigureAttribute() {
      return m_pivotData.getFigures().get(i_figureIndex).getValueAttribute();
    }
    
    public BigDecimal getValue() {
      return i_gridCell.getValues()[i_figureIndex];
    }
    
    public List<PivotDataItem> getCellDataItems() {
      return i_gridCell.i_cellTupel.getDataItems();
    }
    
  }

  /**
   * Global switch for all pivot pages: when true, closing a line drops its children, and reopening
   * builds them again.
   */
  static public boolean s_removeItemsOnToggle = false;
  
  /**
   * Height of the filter pop up window
   */
  static public int s_filterDialogHeight = 400;
  
  /**
   * Width of the filter pop up window
   */
  static public int s_filterDialogWidth = 700;
  
  /**
   * Height of the configuration pop up window
   */
  static public int s_configurationDialogHeight = 400;
  
  /**
   * Width of the configuration pop up window
   */
  static public int s_configurationDialogWidth = 700;
  
  /**
   * default: 0 - constant that can be used, otherwise other values can be used in case of such extensions are wanted 
   */
  static public int PIVOTMODE_FULLTREE = 0;

  /**
   * 1 - constant that can be used, otherwise other values can be used in case of such extensions are wanted
   */
  static public int PIVOTMODE_CONDENSEDTREE = 1;
  
  ////////////////////////////////////////////////////////
  // constants
  ////////////////////////////////////////////////////////
  final static int CELLWIDTH_OPENED_NOSUBTOTALS = 14;
  final static int CELLWIDTH_CLOSED_NOSUBTOTALS = 70;
  final static int CELLWIDTH_CLOSED_NOSUBTOTALS_TOPNODE = 100;
  /**
   * Scrollbar visible amount used for both grids.
   */
  final static int SBVISIBLEAMOUNT = 30;
  static final String ICON_CONFIGURATION = "/ccaddons/images/configure.png";
  static final String ICON_FILTER = "/ccaddons/images/filter.png";
  static final String ICON_EXCEL = "/ccaddons/images/excelFlat.png";
  static final String ICON_GRAPHICS = "/ccaddons/images/graphics.png";
  static final String ICON_GRID = "/ccaddons/images/grid.png";
  static final String ICON_ITEMLIST = "/ccaddons/images/itemlist.png";
  
  ////////////////////////////////////////////////////////
  // usage modes of pivot page bean
  ////////////////////////////////////////////////////////
  static int USAGEMODE_GRID = 0;
  /**
   * Usage modes: the grid, the graphics view or the aggregated item list.
   */
  static int USAGEMODE_GRPAHICS = 1;
  static int USAGEMODE_ITEMLIST = 2;
  
  ////////////////////////////////////////////////////////
  // elements of the page bean
  ////////////////////////////////////////////////////////
  PivotData m_pivotData;
  /**
   * The left tree grid gets the data grid's root node in construct, so both grids show the same
   * lines.
   */
  Grid m_pivotGridLeftTree = new Grid();
  Grid m_pivotGrid = new Grid(new TreeWithInvisibleNodesNode(null));
  /**
   * Left root line, a child of the grid root; its subtree gives the rows.
   */
  GridLine m_leftRoot;
  /**
   * Top root line, attached to no grid; its visible subtree gives the columns.
   */
  GridLine m_topRoot;
  
  /**
   * Cached visible top nodes in column order, null when stale; every column index in the page
   * expressions refers to this list.
   */
  List<GridLine> m_bufferedVisibleTopNodes;
  
  ////////////////////////////////////////////////////////
  // configuration parameters
  ////////////////////////////////////////////////////////  
  String m_iconConfiguration = ICON_CONFIGURATION;
  String m_iconFilter = ICON_FILTER;
  String m_iconExcel = ICON_EXCEL;
  String m_iconGraphics = ICON_GRAPHICS;
  String m_iconGrid = ICON_GRID;
  String m_iconItemList = ICON_ITEMLIST;
  boolean m_sidebarVisible = true;
  /**
   * Selected cell figures; m_selectedCells is derived from these after each change so the per-cell
   * check is a single set lookup.
   */
  Set<GridCellSelectionInfo> m_selectedCellInfos = new HashSet<GridCellSelectionInfo>();
  Set<GridCell> m_selectedCells = new HashSet<GridCell>();
  List<PivotKeyTupel> m_columnTupels = new ArrayList<PivotKeyTupel>();
  ROWDYNAMICCONTENTBinding m_pivotGridContent = new ROWDYNAMICCONTENTBinding();
  ROWDYNAMICCONTENTBinding m_figureHeadline = new ROWDYNAMICCONTENTBinding();
  ROWDYNAMICCONTENTBinding m_sizerHeadlineRight = new ROWDYNAMICCONTENTBinding();
  List<HeaderLine> m_headerLines = new ArrayList<HeaderLine>();
  /**
   * Sum of the formatter widths of all figures, set by renderInitialPivot.
   */
  int m_cellWidth = 100;
  ModalPopup m_configPopup = null;
  ModalPopup m_filterPopup = null;
  /**
   * Non-null only while rePrepare rebuilds the trees; holds the tuple strings of lines to reopen.
   */
  Set<String> m_tupelStringsToBeOpened = null;
  /**
   * Split pane divider position, written back from the client and recomputed in condensed mode.
   */
  int m_splitPaneDividerLocation = 250;
  int m_splitPaneDividerLoationMax = 500;
  String m_legendKeys = "";
  String m_legendFigures = "";
  String m_legendFilters = "";
  List<KeyInfo> m_keyInfosLeft = new ArrayList<KeyInfo>();
  List<KeyInfo> m_keyInfosTop = new ArrayList<KeyInfo>();
  /**
   * Attributes of keys that hide subtotals, filled by buildSubTotalInfos.
   */
  Set<PivotAttribute> m_keyAttributesWithoutTotals = new HashSet<PivotAttribute>();
  String m_configEditImage = "/ccaddons/images/edit_small.png";
  String m_configLegendColor = "#00000070";
  String m_configLegendFont = "size:10";
  /**
   * Paint strings that getBgpaint and BgpaintMap append to the cell paint.
   */
  String m_highlightedCellBgpaint = "rectangle(0,0,100%,100%,#0000FF20)";
  String m_commentAvailableCellBgpaint = "image(0,0,/ccaddons/images/commentindicator.png,lefttop)";
  String m_cellFigureSelectionBgpaint = "rectangle(0,0,100%,100%,#FFFF0050,#FFFF0030,vertical);border(0,0,100%,100%,#00000060,2)";
  /**
   * Download contents registered with the buffered content manager in construct and removed in
   * destroy.
   */
  BufferedContentFlat m_bufferedContentFlat = new BufferedContentFlat(true);
  BufferedContentFlat m_bufferedContentFlatAll = new BufferedContentFlat(false);
  BufferedContentTree m_bufferedContentTree = new BufferedContentTree();
  IPivotCellFormatter m_pivotCellFormatter;
  int m_usageMode = USAGEMODE_GRID;
  /**
   * The item list creator is read in the constructors, so m_pivotItemList is built with the
   * default creator.
   */
  IGraphicsPageBeanCreator m_pivotGraphicsCreator = new DefaultGraphicsPageBeanCreator();
  IItemListPageBeanCreator m_pivotItemListCreator = new DefaultItemListPageBeanCreator();
  PivotGraphicsPageBean m_pivotGraphics;
  PivotAggItemListPageBean m_pivotItemList;
  
  /**
   * -1 until the client has reported its size through setClientSize; showGraphics waits for a real
   * size.
   */
  int m_clientSizeWidth = -1;
  int m_clientSizeHeight = -1;
  /**
   * Raised to 100 to ask the client for its size, then reset to 0 after the response is rendered.
   */
  int m_sizeTransferTimerDuration = 0;
  /**
   * When true, the grid and graphics icons and menu items are not rendered.
   */
  boolean m_onlyAsItemList = false;
  /**
   * One of the PIVOTMODE constants; other values build no left tree columns in
   * renderPivotGridContent.
   */
  int m_pivotTreeMode = PivotPageBean.PIVOTMODE_FULLTREE;
  boolean m_withSizerLine = false;
  List<Integer> m_leftColWidths = new ArrayList<Integer>();
  String m_sizerLineBgpaint = "rectangle(0,0,100%,100%,#f0f0f0,#c0c0c0,vertical)";
  int m_sizerLineHeight = 10;
  /**
   * -1 means no default width; stored in and restored from the configuration.
   */
  int m_defaultCellWidth = -1;
  /**
   * When true, condensed rows repeat the ancestor titles in grey, see buildLeftTitles.
   */
  boolean m_condensedTreeModeRepeatLeftTitles = false;
  String m_textColorRepeatedText = "#A0A0A0";

  ////////////////////////////////////////////////////////
  // Construction 
  ////////////////////////////////////////////////////////

  public PivotPageBean(IWorkpageDispatcher dispatcher) {
    // Every constructor runs construct and then creates the aggregated item list, which prepare
    // relies on.
    super(dispatcher);
    construct(new PivotDefaultCellFormatter(this));
    //
    // create the item list for the setup of the grid
    //
    m_pivotItemList = m_pivotItemListCreator.createPivotAggItemListPageBean(this);
  }
  public PivotPageBean(IWorkpageDispatcher dispatcher, IPivotCellFormatter pivotCellFormatter) {
    super(dispatcher);
    construct(pivotCellFormatter);
    //
    // create the item list for the setup of the grid
    //
    m_pivotItemList = m_pivotItemListCreator.createPivotAggItemListPageBean(this);
  }
  public PivotPageBean(IWorkpageDispatcher dispatcher, IPivotCellFormatter pivotCellFormatter, int pivotTreeMode) {
    super(dispatcher);
    // The tree mode is set before anything is built so prepare already uses it.
    m_pivotTreeMode = pivotTreeMode;
    construct(pivotCellFormatter);
    //
    // create the item list for the setup of the grid
    //
    m_pivotItemList = m_pivotItemListCreator.createPivotAggItemListPageBean(this);
  }
  
  /**
   * Points the left tree grid at the data grid's root and connects the two bindings, registers the
   * three download contents and adds the workpage lifecycle listener that removes them again.
   */
  private void construct(IPivotCellFormatter pivotCellFormatter) {
    m_pivotCellFormatter = pivotCellFormatter;
    m_pivotGridLeftTree.setRootNode(m_pivotGrid.getRootNode());
    m_pivotGridLeftTree.connectWithBinding(m_pivotGrid);
    BufferedContentMgr.add(m_bufferedContentFlat);
    BufferedContentMgr.add(m_bufferedContentFlatAll);
    BufferedContentMgr.add(m_bufferedContentTree);
    getWorkpage().addLifecycleListener(m_wpLifecycleListener);
  }
  
  @Override
  public String getPageName() {
    return "/ccaddons/pivot.jsp";
  }

  @Override
  public String getRootExpressionUsedInPage() {
    return "#{d.PivotPageBean}";
  }
  
  public int getSizeTransferTimerDuration() {
    return m_sizeTransferTimerDuration;
  }
  
  public void setCondensedTreeModeRepeatLeftTitles(boolean condensedTreeModeRepeatLeftTitles) {
    m_condensedTreeModeRepeatLeftTitles = condensedTreeModeRepeatLeftTitles;
  }
  
  public boolean getCondensedTreeModeRepeatLeftTitles() {
    return m_condensedTreeModeRepeatLeftTitles;
  }
  
  public void setTextColorRepeatedText(String textColorRepeatedText) {
    m_textColorRepeatedText = textColorRepeatedText;
  }
  
  public String getTextColorRepeatedText() {
    return m_textColorRepeatedText;
  }
  
  
  public int getDefaultCellWidth() {
    return m_defaultCellWidth;
  }
  
  public void setDefaultCellWidth(int defaultCellWidth) {
    m_defaultCellWidth = defaultCellWidth;
  }
  
  public void setWithSizerLine(boolean withSizerLine) {
    m_withSizerLine = withSizerLine;
  }
  
  public boolean getWithSizerLine() {
    return m_withSizerLine;
  }
  
  public String getClientSize() {
    return m_clientSizeWidth + ";" + m_clientSizeHeight;
  }
  
  /**
   * The client sends "width;height", e.g. "1200;800".
   */
  public void setClientSize(String value) {
    int[] clientSizes = ValueManager.decodeStraighIntCSV(value);
    m_clientSizeWidth = clientSizes[0];
    m_clientSizeHeight = clientSizes[1];
  }
  
  public int getClientSizeWidth() {
    return m_clientSizeWidth;
  }
  
  public int getClientSizeHeight() {
    return m_clientSizeHeight;
  }
  
  public ROWDYNAMICCONTENTBinding getFigureHeadline() {
    return m_figureHeadline;
  }
  
  public ROWDYNAMICCONTENTBinding getSizerHeadlineRight() {
    return m_sizerHeadlineRight;
  }
  
  public void setPivotGraphicsCreator(IGraphicsPageBeanCreator pivotGraphicsCreator) {
    m_pivotGraphicsCreator = pivotGraphicsCreator;
  }
  
  public IGraphicsPageBeanCreator getPivotGraphicsCreator() {
    return m_pivotGraphicsCreator;
  }
  
  public boolean isUsageModeGrid() {
    if (m_usageMode == PivotPageBean.USAGEMODE_GRID) return true;
    return false;
  }
  
  public boolean isUsageModeGraphics() {
    if (m_usageMode == PivotPageBean.USAGEMODE_GRPAHICS) return true;
    return false;
  }
  
  public boolean isUsageModeItemList() {
    if (m_usageMode == USAGEMODE_ITEMLIST) return true;
    return false;
  }

  public boolean isNotUsageModeGrid() {
    return !isUsageModeGrid();
  }
  
  public boolean isNotUsageModeGraphics() {
    return !isUsageModeGraphics();
  }
  
  public boolean isNotUsageModeItemList() {
    return !isUsageModeItemList();
  }
  
  public boolean isExportPivotAvailable() {
    if (m_usageMode == PivotPageBean.USAGEMODE_GRID) return true;
    return false;
  }
  
  public boolean isExportGrpahicsAvailable() {
    if (m_usageMode == PivotPageBean.USAGEMODE_GRPAHICS) return true;
    return false;
  }
  
  public boolean isExportListAvailable() {
    return true;
  }
  
  public PivotGraphicsPageBean getPivotGraphics() {
    return m_pivotGraphics;
  }
  
  public PivotAggItemListPageBean getPivotItemList() {
    return m_pivotItemList;
  }

  
  /**
   * The tree mode changes the component structure, so the whole view is rebuilt; nothing happens
   * for the current mode.
   */
  public void updatePivotTreeMode(int mode) {
    if (m_pivotTreeMode== mode) return;
    m_pivotTreeMode = mode;
    rePrepare();
  }
  
  
  public boolean isIconGraphicsVisible() {
    if (isUsageModeGraphics()) {
      return false;
    }
    // Graphics need at least one figure.
    if (m_pivotData.getFigures().size() == 0) {
      return false;
    }
    return true;
  }
  
  public boolean isIconPivotVisible() {
    if (isUsageModeGrid()) {
      return false;
    }
    return true;
  }
  
  public boolean isIconItemListVisible() {
    if (isUsageModeItemList()) {
      return false;
    }
    return true;
  }
  
  public boolean isIconLinePivotRendered() {
    if (m_onlyAsItemList) { 
      return false;
    }
    return true;
  }
  
  public boolean isMenuItemExcelPivotRendered() {
    if (m_onlyAsItemList) { 
      return false;
    }
    return true;
  }
  
  public boolean isIconLineGraphicsRendered() {
    if (m_onlyAsItemList) { 
      return false;
    }
    return true;
  }
  
  public boolean isIconLineItemListRendered() {
    if (m_onlyAsItemList) { 
      return false;
    }
    return true;
  }
  

  public IPivotCellFormatter getPivotCellFormatter() {
    return m_pivotCellFormatter;
  }

  public boolean isSidebarVisible() {
    return m_sidebarVisible;
  }

  public void setSidebarVisible(boolean sidebarVisible) {
    m_sidebarVisible = sidebarVisible;
  }

  public String getHighlightedCellBgpaint() {
    return m_highlightedCellBgpaint;
  }

  public void setHighlightedCellBgpaint(String highlightedCellBgpaint) {
    m_highlightedCellBgpaint = highlightedCellBgpaint;
  }

  public String getCommentAvailableCellBgpaint() {
    return m_commentAvailableCellBgpaint;
  }

  public void setCommentAvailableCellBgpaint(String tooltipAvailableCellBgpaint) {
    m_commentAvailableCellBgpaint = tooltipAvailableCellBgpaint;
  }

  public String getIconConfiguration() {
    return m_iconConfiguration;
  }

  public void setIconConfiguration(String iconConfiguration) {
    m_iconConfiguration = iconConfiguration;
  }

  public String getIconItemList() {
    return m_iconItemList;
  }

  public void setIconItemList(String iconItemList) {
    m_iconItemList = iconItemList;
  }

  public String getIconFilter() {
    return m_iconFilter;
  }

  public void setIconFilter(String iconFilter) {
    m_iconFilter = iconFilter;
  }

  public String getIconExcel() {
    return m_iconExcel;
  }

  public void setIconExcel(String iconExcel) {
    m_iconExcel = iconExcel;
  }

  public String getIconGraphics() {
    return m_iconGraphics;
  }

  public void setIconGraphics(String iconGraphics) {
    m_iconGraphics = iconGraphics;
  }

  public String getIconGrid() {
    return m_iconGrid;
  }

  public void setIconGrid(String iconGrid) {
    m_iconGrid = iconGrid;
  }

  public String getBufferedContentFlatURL() {
    return m_bufferedContentFlat.getURL();
  }

  public String getBufferedContentFlatAllURL() {
    return m_bufferedContentFlatAll.getURL();
  }

  
  public String getBufferedContentTreeURL() {
    return m_bufferedContentTree.getURL();
  }
  
  public String getConfigEditImage() {
    return m_configEditImage;
  }
  
  /**
   * default: "/ccaddons/images/edit_small.png"
   * @param configEidtImage
   */
  public void setConfigEditImage(String configEidtImage) {
    m_configEditImage = configEidtImage;
  }
  
  public String getCellFigureSelectionBgpaint() {
    return m_cellFigureSelectionBgpaint;
  }
  
  public void setCellFigureSelectionBgpaint(String cellFigureSelectionBgpaint) {
    m_cellFigureSelectionBgpaint = cellFigureSelectionBgpaint;
  }
  
  public String getConfigLegendFont() {
    return m_configLegendFont;
  }
  
  public void setConfigLegendFont(String configLegendFont) {
    m_configLegendFont = configLegendFont;
  }
  
  public String getConfigLegendColor() {
    return m_configLegendColor;
  }
  
  public void setConfigLegendColor(String configLegendColor) {
    m_configLegendColor = configLegendColor;
  }
  
  public Grid getPivotGrid() {
    return m_pivotGrid;
  }

  public Grid getPivotGridLeftTree() {
    return m_pivotGridLeftTree;
  }
  
  public ROWDYNAMICCONTENTBinding getPivotGridContent() {
    return m_pivotGridContent;
  }

  public List<HeaderLine> getHeaderLines() {
    return m_headerLines;
  }

  public PivotData getPivotData() {
    return m_pivotData;
  }

  public List<KeyInfo> getKeyInfosLeft() {
    return m_keyInfosLeft;
  }

  public List<KeyInfo> getKeyInfosTop() {
    return m_keyInfosTop;
  }

  /**
   * In condensed mode, once the client has reported the left column widths, the divider is placed
   * at their sum plus 4, e.g. "100;80" gives 184.
   */
  public int getSplitPaneDividerLocation() {
    if (m_pivotTreeMode == PIVOTMODE_CONDENSEDTREE) {
      if (m_pivotGridLeftTree.getModcolumnwidths() != null) {
        int[] colWidths = ValueManager.decodeStraighIntCSV((String) m_pivotGridLeftTree.getModcolumnwidths());
        m_splitPaneDividerLocation = 4;
        for (int i=0; i<colWidths.length; i++) {
          m_splitPaneDividerLocation += colWidths[i];           
        }
      }
    }
    return m_splitPaneDividerLocation;
  }

  public void setSplitPaneDividerLocation(int splitPaneDividerSize) {
    m_splitPaneDividerLocation = splitPaneDividerSize;
  }

  public int getSplitPaneDividerLoationMax() {
    return m_splitPaneDividerLoationMax;
  }

  public void setSplitPaneDividerLoationMax(int splitPaneDividerLoationMax) {
    m_splitPaneDividerLoationMax = splitPaneDividerLoationMax;
  }

  public String getLegendKeys() {
    return m_legendKeys;
  }

  public String getLegendFigures() {
    return m_legendFigures;
  }

  public String getLegendFilters() {
    return m_legendFilters;
  }

  public GridLine getLeftRoot() {
    return m_leftRoot;
  }

  public GridLine getTopRoot() {
    return m_topRoot;
  }

  public boolean isLegendFiltersRendered() {
    if (m_legendFilters != null && m_legendFilters.length() > 0) {
      return true;
    }
    return false;
  }
  
  public Set<GridCellSelectionInfo> getSelectedCellInfos() {
    return this.m_selectedCellInfos;
  }
  
  public boolean getOnlyAsItemList() {
    return m_onlyAsItemList;
  }
  
  /////////////////////////////////////////////////////////////////////////
  // Public methods for API / programming model of the page bean
  /////////////////////////////////////////////////////////////////////////
  /**
   * Prepares all required structures in the pagebean based on the pivot data 
   * @param pivotData
   */
  public void prepare(PivotData pivotData) {
    // renderInitialPivot must run first because it creates both root lines and the header line
    // objects that the later render steps read; the item list gets the same data last.
    m_pivotData = pivotData;
    clearBuffers();
    clearSelection();
    buildSubTotalInfos();
    buildKeyInfos();
    renderInitialPivot();
    renderPivotGridContent();
    renderHeaderLines();
    renderFigureHeadLine();
    renderSizerHeadLineRight();
    renderLines();
    m_pivotItemList.prepareStructure(pivotData);
  }

  /**
   * Similar to prepare(PivotData pivotData) but prepares only the item list. 
   * The grid and graphics modes are not accessible in that case
   * @param pivotData
   */
  public void prepare(PivotData pivotData, boolean onlyAsItemList) {
    // The grid is still built; the mode switches to the item list only when requested.
    prepare(pivotData);
    m_onlyAsItemList = onlyAsItemList;
    if (onlyAsItemList) {
      // Opened without an event, as in a user action on the item list icon.
      onOpenItemList(null);
    }
  }
  
  /**
   * Resets the cell selection (both the cell and the selection info)
   */
  public void clearSelection() {
    this.m_selectedCells.clear();
    this.m_selectedCellInfos.clear();
  }
  
  /**
   * toggles left-side pivot tree on given level (in contrast to on-click-action that toggles the tree on the item-level)
   * @param level
   */
  public void toggleLeftTreeOnLevel(int level) {
    // Opens the level when none of its lines is open, otherwise closes it; only the tree changes,
    // the columns stay as they are.
    boolean oneItemIsOpened = m_leftRoot.checkIfOneItemIsOpenedForLevel(level);
    m_leftRoot.showHideLevel(level, !oneItemIsOpened);
  }
  
  public void toggleTopTreeOnLevel(int level) {
    boolean oneItemIsOpened = m_topRoot.checkIfOneItemIsOpenedForLevel(level);
    m_topRoot.showHideLevel(level, !oneItemIsOpened);
    rerenderAfterColumnUpdate();
  }

  /**
   * Adds a new data item to the pivot data, and puts it to the data items of the root tupel: This will ensure that when closing / opening a branch of the tree, 
   * the new data item is included in the newly construction sub branches 
   * @param dataItem
   */
  private void addNewDataItem(final PivotDataItem dataItem) {
    // Added to the root tuple that the left and top roots share (see renderInitialPivot), so the
    // item is part of every later recalculation and rebuilt branch.
    m_pivotData.addDataItem(dataItem);
    m_topRoot.i_lineTupel.getDataItems().add(dataItem);
  }

  /**
   * Refreshes both trees; graphics are recalculated in graphics mode and otherwise dropped, so
   * showGraphics builds them anew next time.
   */
  public void recalculate() {
    m_topRoot.recalculate();
    m_leftRoot.recalculate();    
    if (m_usageMode == USAGEMODE_GRPAHICS) {
      m_pivotGraphics.recalculate();
    }
    else {
      m_pivotGraphics = null;
    }
  }
  
  public void onOpenConfiguration(ActionEvent event) {
    // At most one configuration popup: each way of closing it clears the field so it can open
    // again.
    if (m_configPopup != null)
      return;
    PivotConfigPageBean pcpb = new PivotConfigPageBean(getOwningDispatcher());
    m_configPopup = openModalPopup(pcpb, ResourceManager.findLiteral("ccaddons", "PivotConfigurationPopupTitle"), s_configurationDialogWidth, s_configurationDialogHeight, null);
    m_configPopup.setPopupListener(new ModalPopup.IModalPopupListener() {

      @Override
      public void reactOnPopupClosedByUser() {
        m_configPopup.close();
        m_configPopup = null;
      }

    });
    // Set before the popup content is prepared.
    m_configPopup.setUpdateIsolation(true);
    //
    // in case only the AItemList is shown, a selected figure value is not required on the config
    //
    boolean oneFigureMustBeSelected = true;
    // The aggregated item list works without figures, so the configuration does not demand one.
    if (m_onlyAsItemList) {
      oneFigureMustBeSelected = false;      
    }
    pcpb.prepare(m_pivotData, new PivotConfigPageBean.IListener() {

      public void reactOnOK(PivotConfigPageBean pcpb) {
        try {
          // OK replaces the pivot data, rebuilds the view with the open lines kept, then notifies
          // listeners; a failure keeps the popup open and shows the error in the status bar.
          m_pivotData = pcpb.getUpdatedPivotData();
          rePrepare();
          throwPivotEventConfigurationUpdate();
          m_configPopup.close();
          m_configPopup = null;
        }
        catch (Exception exc) {
          CLog.L.log(CLog.LL_ERR, "Exception during pivot configuration update", exc);
          Statusbar.outputError(exc.toString());
        }
      }

      public void reactOnCancel(PivotConfigPageBean pcpb) {
        m_configPopup.close();
        m_configPopup = null;
      }

    }, oneFigureMustBeSelected);
  }

  public void onOpenFilter(ActionEvent event) {
    // At most one filter popup, handled like the configuration popup.
    if (m_filterPopup != null)
      return;
    PivotFilterPageBean pcpb = new PivotFilterPageBean(getOwningDispatcher());
    m_filterPopup = openModalPopup(pcpb, ResourceManager.findLiteral("ccaddons", "PivotFilterPopupTitle"), s_filterDialogWidth, s_filterDialogHeight, null);
    m_filterPopup.setPopupListener(new ModalPopup.IModalPopupListener() {

      @Override
      public void reactOnPopupClosedByUser() {
        m_filterPopup.close();
        m_filterPopup = null;
      }

    });
    m_filterPopup.setUpdateIsolation(true); 
    pcpb.prepare(m_pivotData, new PivotFilterPageBean.IListener() {
      public void reactOnOK(PivotFilterPageBean pcpb) {
        m_pivotData = pcpb.getUpdatedPivotData();
        m_filterPopup.close();
        m_filterPopup = null;
        // The popup is closed before the rebuild; the rebuild restores the horizontal scroll
        // position.
        rePrepare(true);
        // The root tuple holds the filtered items, so the message reports how many items the
        // filter removed, e.g. 100 of which 80 remain gives 20 removed.
        List<PivotDataItem> filteredItems = m_leftRoot.i_lineTupel.getDataItems();
        String message = createFilterMessage(m_pivotData.getDataItems(), filteredItems);
        Statusbar.outputMessage(message);
        throwPivotEventFilterUpdate();
      }

      public void reactOnCancel(PivotFilterPageBean pcpb) {
        m_filterPopup.close();
        m_filterPopup = null;
      }

    }, null);
  }
  
  public void onOpenGraphics(ActionEvent event) {
    // Graphics need keys on both sides and at least one figure, and the first figure's calculation
    // class name must contain neither "Abs" nor "Perc"; otherwise an error is shown and the mode
    // stays.
    if (m_pivotData.getKeyAttributesLeft().size() == 0 || m_pivotData.getKeyAttributesTop().size() == 0) {
      Statusbar.outputError(ResourceManager.findLiteral("ccaddons", "PivotGraphicsMissingKeys"));
      return;
    }
    if (m_pivotData.getFigures().size() == 0) {
      Statusbar.outputError(ResourceManager.findLiteral("ccaddons", "PivotGraphicsMissingFigure"));
      return;
    }
    String calculationClassName = m_pivotData.getFigures().get(0).getCalculation().getClass().getSimpleName();
    if (calculationClassName.contains("Abs") || calculationClassName.contains("Perc")) {
      Statusbar.outputError(ResourceManager.findLiteral("ccaddons", "PivotGraphicsWrongCalculationType"));
      return;
    }
    // On any failure while showing, the previous mode is restored and the message is shown as an
    // alert.
    int previousUsageMode = m_usageMode;
    try {
      m_usageMode = PivotPageBean.USAGEMODE_GRPAHICS;
      showGraphics(true, false);
    }
    catch (Throwable t) {
      CLog.L.log(CLog.LL_INF,"Error when opening graphics: ",t);
      m_usageMode = previousUsageMode;
      Statusbar.outputAlert(t.getMessage());
    }
  }
  
  public void onOpenItemList(ActionEvent event) {
    m_usageMode = PivotPageBean.USAGEMODE_ITEMLIST;
    showItemList();
  }
  
  public void onOpenGrid(ActionEvent event) {
    m_usageMode = PivotPageBean.USAGEMODE_GRID;
    // Takes over data changed in the item list before the grid is shown.
    updatePivtoDataDuringNavigation();
  }

  /**
   * Updates the pivot data from the currently opened item list - so that in a navigation from grid to graphics to item-list, the current item data is also used
   * in the graphics.
   */
  private void updatePivtoDataDuringNavigation() {
    // Identity comparison: the item list holds a different data object only after it produced one
    // of its own.
    if (m_pivotItemList.getPivotData() != m_pivotData) {
      m_pivotData = m_pivotItemList.getPivotData();
      m_pivotItemList.clearData();
      rePrepare();
    }
  }
  /**
   * Shows graphics to given data
   * @param withCheckRendering - engine checks if the graphic can be rendered in the given format
   *
   */
  private void showGraphics(boolean withCheckRendering, boolean reapplyCurrentNavigation) throws PivotGraphicsPageBean.ExceptionGraphicsCannotBeRendered {
    // Before the client has reported its size, the size transfer timer is requested and reset
    // after the response; the graphics are not built in this call.
    if (m_clientSizeWidth < 0) {
      m_sizeTransferTimerDuration = 100;
      PhaseManager.runAfterRenderResponsePhase(new Runnable() {
        public void run() {
          m_sizeTransferTimerDuration = 0;
        }
      });
      return;
    }
    // Data changed in the item list is applied first, then the list's content is released.
    updatePivtoDataDuringNavigation();
    m_pivotItemList.clearData();
    // Graphics already built for this same data object are only recalculated.
    if (m_pivotGraphics != null && m_pivotGraphics.getCurrentlyRenderedPivotData() == m_pivotData) {
      m_pivotGraphics.recalculate();
    }
    else {
      GridLine currentGraphicsLeft = null;
      GridLine currentGraphicsTop = null;
      // When reapplying, the drill-down shown so far is recorded as tuple strings, the graphics
      // are built on the new trees, and the shown nodes and navigation stack are mapped to the new
      // lines by tuple string; if a node no longer exists, the graphics cannot be rendered.
      if (reapplyCurrentNavigation && m_pivotGraphics != null) {
        currentGraphicsLeft = m_pivotGraphics.getCurrentlyRenderedLeft();
        currentGraphicsTop = m_pivotGraphics.getCurrentlyRenderedTop();
      }
      if (reapplyCurrentNavigation && currentGraphicsLeft != null && currentGraphicsTop != null) {
        try {
          String leftTupelString = currentGraphicsLeft.i_lineTupel.getTupelString();
          String topTupelString = currentGraphicsTop.i_lineTupel.getTupelString();
          Stack<PivotGraphicsPageBean.GridLineCombination> ns = m_pivotGraphics.getNavigationStack();
          m_pivotGraphics = m_pivotGraphicsCreator.createPivotGraphicsPageBean(this);
          m_pivotGraphics.prepare(this, m_leftRoot, m_topRoot, m_clientSizeWidth, m_clientSizeHeight, false);
          currentGraphicsLeft = findeNodeWithTupelString(m_leftRoot, leftTupelString);
          currentGraphicsTop = findeNodeWithTupelString(m_topRoot, topTupelString);
          if (currentGraphicsLeft == null || currentGraphicsTop == null) {
            throw new PivotGraphicsPageBean.ExceptionGraphicsCannotBeRendered(ResourceManager.findLiteral("ccaddons", "graphicCannotBeRenderedNoDataAvailable"));
          }
          for (int i=0; i<ns.size(); i++) {
            PivotGraphicsPageBean.GridLineCombination glc = ns.get(i);
            glc.i_left = findeNodeWithTupelString(m_leftRoot, glc.i_left.i_lineTupel.getTupelString());
            glc.i_top = findeNodeWithTupelString(m_topRoot, glc.i_top.i_lineTupel.getTupelString());
          }
          m_pivotGraphics.renderGraphics(currentGraphicsLeft, currentGraphicsTop, ns);
          return;
        }
        catch (Throwable t) {
          // A cannot-render exception passes through unchanged; anything else is logged and
          // reported as the same exception.
          if (t instanceof PivotGraphicsPageBean.ExceptionGraphicsCannotBeRendered) {
            throw (PivotGraphicsPageBean.ExceptionGraphicsCannotBeRendered) t;
          }
          else {
            CLog.L.log(CLog.LL_INF, "Error when reappying graphics", t);
          }
          throw new PivotGraphicsPageBean.ExceptionGraphicsCannotBeRendered(ResourceManager.findLiteral("ccaddons", "graphicCannotBeRenderedNoDataAvailable"));
        }
      }
      // Fresh graphics without restored navigation; withCheckRendering lets the graphics check
      // whether they can be drawn.
      m_pivotGraphics = m_pivotGraphicsCreator.createPivotGraphicsPageBean(this);
      m_pivotGraphics.prepare(this, m_leftRoot, m_topRoot, m_clientSizeWidth, m_clientSizeHeight, withCheckRendering);
    }
}
  
  private GridLine findeNodeWithTupelString(String tupelString) {
    // Searches the left tree first, then the top tree.
    GridLine result = findeNodeWithTupelString(m_leftRoot, tupelString);
    if (result != null) {
      return result;
    }
    else {
      result = findeNodeWithTupelString(m_topRoot, tupelString);
      return result;
    }
  }
  
  /**
   * Depth-first search by tuple string over all built children, opened or not; null when nothing
   * matches.
   */
  private GridLine findeNodeWithTupelString(GridLine line, String tupelString) {
    String lineTupelString = line.i_lineTupel.getTupelString();
    if (tupelString.equals(lineTupelString)) {
      return line;
    }
    for (Object childLine : line.getChildNodes()) {
      GridLine result = findeNodeWithTupelString((GridLine) childLine, tupelString);
      if (result != null) {
        return result;
      }
    }
    return null;
  }
    
  private void  showItemList() {
    // false: the list content is built anew.
    m_pivotItemList.prepareContent(m_pivotData, false);
  }

  
  public void onRecalculate(ActionEvent event) {
    this.recalculate();
  }
  
  /**
   * rePrepare can be called on any in-client operations like change of configuration / change of the filter
   */
  public void rePrepare() {
    rePrepare(false);
  }
  
  /**
   * Re-prepare after modification of the pivot data - including memorizing of all tree positions
   * @param structureIsStable
   */
  public void rePrepare(boolean structureIsStable) {
    // Records opened lines by tuple string, rebuilds everything through prepare (whose GridLine
    // constructors reopen them), then restores the current mode's view. structureIsStable also
    // restores the horizontal scroll position and lets the item list keep its state.
    if (structureIsStable == false) {
      clearBuffers();
      clearSelection();
    }
    // Collected from the current trees before prepare replaces them.
    m_tupelStringsToBeOpened = new HashSet<String>();
    addOpenedTupelStrings(m_tupelStringsToBeOpened);
    prepare(m_pivotData);
    m_tupelStringsToBeOpened = null;
    // The scroll restore comes after the rebuild, when the grid has its new content.
    if (structureIsStable) {
      m_pivotGrid.scrollHorizontallyToLastClientPosition();
    }
    // If the graphics can no longer be shown, the page falls back to the grid.
    if (m_usageMode == PivotPageBean.USAGEMODE_GRPAHICS) {
      try {
        showGraphics(true,true);
      }
      catch (Throwable t) {
        CLog.L.log(CLog.LL_INF, "Error when opeing graphics: ", t);
        Statusbar.outputAlert(t.getMessage());
        m_usageMode = PivotPageBean.USAGEMODE_GRID;
      }
    }
    else if (m_usageMode == PivotPageBean.USAGEMODE_ITEMLIST) {
      if (structureIsStable == false) {
        showItemList();
      }
      else {
        m_pivotItemList.prepareContent(m_pivotData, structureIsStable);
      }
    }
  }

  public void rePrepare(PivotData pivotData) {
    clearBuffers();
    rePrepare(pivotData, false);
  }
  
  /**
   * Re-prepare with the given pivot data - including memorizing of all tree positions
   * @param pivotData
   * @param keepHorizontalScrollPosition - if true, the horizontal scroll position is kept
   */
  public void rePrepare(PivotData pivotData, boolean keepHorizontalScrollPosition) {
    // Replaces the pivot data while keeping the open lines of the old trees.
    clearBuffers();
    m_tupelStringsToBeOpened = new HashSet<String>();
    // Collected from the old trees before the data is replaced.
    addOpenedTupelStrings(m_tupelStringsToBeOpened);
    m_pivotData = pivotData;
    prepare(m_pivotData);
    m_tupelStringsToBeOpened = null;
    if (keepHorizontalScrollPosition) {
      m_pivotGrid.scrollHorizontallyToLastClientPosition();
    }
  }
  
  public void openLeftNode(GridLine gl) {
    // Only closed lines are opened; end nodes and opened lines are left as they are.
    if (gl.getStatusInt() == FIXGRIDTreeItem.STATUS_CLOSED) {
      gl.toggleNode();
    }
  }
  
  public void openTopNode(GridLine gl) {
    if (gl.getStatusInt() == FIXGRIDTreeItem.STATUS_CLOSED) {
      gl.toggleNode();
      // Opening a top node adds columns, so headers and rows are rendered again.
      rerenderAfterColumnUpdate();
    }
  }

  /**
   * Exports the configuration of the pivot view
   * @return
   */
  public PivotConfiguration exportConfiguration() {
    // Condensed mode also saves the left column widths reported by the client.
    PivotConfiguration result = m_pivotData.exportConfiguration();
    result.setPivotTreeMode(m_pivotTreeMode);
    result.setDefaultCellWidth(m_defaultCellWidth);
    if (m_pivotTreeMode == PIVOTMODE_CONDENSEDTREE) {
      result.setCondensedTreeModColumnWidths(m_pivotGridLeftTree.getModcolumnwidths());
    }
    if (m_pivotItemList != null) {
      PivotConfigurationAIL pcail = m_pivotItemList.exportConfiguration();
      result.setAggItemListConfiguration(pcail);
    }
    return result;
  }
  
  /**
   * Exports the configuration of the pivot view to an XML string
   * @return
   */
  public String exportConfigurationToXML() {
    return PivotConfiguration.exportToXML(exportConfiguration());
  }
  
  /**
   * Imports a pivot configuration and immediately applies it from the view
   */
  public void importConfiguration(PivotConfiguration configuration) {
    // The configuration is first stripped of keys, figures and filters unknown to the current
    // data.
    rightsizeConfiguration(configuration);
    m_pivotData.importConfiguration(configuration);
    m_pivotTreeMode = configuration.getPivotTreeMode();
    m_defaultCellWidth = configuration.getDefaultCellWidth();
    m_pivotItemList.importConfiguration(configuration.getAggItemListConfiguration());
    rePrepare();
    // The condensed column widths are applied after rePrepare, because its clearBuffers resets
    // them.
    if (m_pivotTreeMode == PIVOTMODE_CONDENSEDTREE) {
      String colWidths = configuration.getCondensedTreeModColumnWidths();
      if (colWidths != null) {
        m_pivotGridLeftTree.setModcolumnwidths(colWidths);
      }
    }
  }
  
  /**
   * Imports a pivot configuration from the XML string and immediately applies it
   */
  public void importConfigurationFromXML(String xml) {
    importConfiguration(PivotConfiguration.importFromXML(xml));
  }

  public void onCopyGraphicsToClipboard(ActionEvent event) {
    if (m_pivotGraphics != null) {
      m_pivotGraphics.onCopyToClipboard(event);
    }
  }
  

  ////////////////////////////////////////////////////////
  // Private methods of the page bean
  ////////////////////////////////////////////////////////
  
  private ROWDYNAMICCONTENTBinding.ComponentNode buildKeyInfoLink(boolean left, int index, boolean asLink) {
    // Builds a link or label bound to keyInfosLeft[index] or keyInfosTop[index], e.g. left index 1
    // binds its text to #{d.PivotPageBean.keyInfosLeft[1].text}; a link also binds onAction so a
    // click toggles that tree level.
    final ROWDYNAMICCONTENTBinding.ComponentNode result;
    if (asLink) {
      result = new ROWDYNAMICCONTENTBinding.ComponentNode("t:link");
    }
    else {
      result = new ROWDYNAMICCONTENTBinding.ComponentNode("t:label");
    }
    String expressionBase="#{d.PivotPageBean.keyInfos";
    if (left) {
      expressionBase += "Left";
    }
    else {
      expressionBase += "Top";
    }
    expressionBase += "[" + index + "]";
    result.addAttribute("text", expressionBase+".text}");
    result.addAttribute("image", expressionBase+".image}");
    result.addAttribute("font", m_configLegendFont);
    result.addAttribute("foreground", m_configLegendColor);
    result.addAttribute("rowalignmenty", "center");
    result.addAttribute("height", "100%");
    if (asLink) {
      result.addAttribute("actionListener", expressionBase+".onAction}");
    }
    return result;
  }

  /**
   * adds the tupel strings of the opened visible nodes
   * @param tupelStrings
   */
  private void addOpenedTupelStrings(Set<String> tupelStrings) {
    // Both trees are recorded, so rebuilt rows and columns open again.
    m_leftRoot.addOpenedTupelStrings(tupelStrings);
    m_topRoot.addOpenedTupelStrings(tupelStrings);    
  }

  private void buildSubTotalInfos() {
    // Collects the attributes of all left and top keys whose subtotals are hidden.
    for (final PivotKey key : m_pivotData.getKeyAttributesLeft()) {
      if (key.getShowSubTotals() == false) {
        m_keyAttributesWithoutTotals.add(key.getKeyAttribute());
      }
    }
    for (final PivotKey key : m_pivotData.getKeyAttributesTop()) {
      if (key.getShowSubTotals() == false) {
        m_keyAttributesWithoutTotals.add(key.getKeyAttribute());
      }
    }
  }

  private void buildKeyInfos() {
    // One info per key with its position, used as the tree level in onAction.
    m_keyInfosLeft.clear();
    m_keyInfosTop.clear();
    int counter = 0;
    for (final PivotKey key : m_pivotData.getKeyAttributesLeft()) {
      m_keyInfosLeft.add(new KeyInfo(key, counter, true));
      counter++;
    }
    counter = 0;
    for (final PivotKey key : m_pivotData.getKeyAttributesTop()) {
      m_keyInfosTop.add(new KeyInfo(key, counter, false));
      counter++;
    }
  }

  private void renderInitialPivot() {
    // Column width for all figures together, from the cell formatter.
    m_cellWidth = findCellWidth(m_pivotData.getFigures().size());
    //
    // left root is simple - there is no header with extra levels needed, just the top line node...
    //
    m_pivotGrid.getRootNode().removeAllChildNodes(true);
    // Both grids share this root, but each binding's root is cleared.
    m_pivotGridLeftTree.getRootNode().removeAllChildNodes(true);
    
    // Both roots share this tuple over the filtered items, so a data item added to one is seen by
    // both.
    final List<PivotDataItem> filteredDataItems = m_pivotData.findFilteredDataItems();
    final PivotKeyTupel rootTupel = new PivotKeyTupel(m_pivotData, filteredDataItems);
    // The left root is attached to the grid root and opened, which builds and renders its child
    // rows through onToggle.
    m_leftRoot = new GridLine(m_pivotGrid.getRootNode(), rootTupel, false, true);
    m_leftRoot.toggleNode();
    m_leftRoot.setStatus(FIXGRIDTreeItem.STATUS_OPENED);
    // Rendering the left rows during the toggle can fill the visible-node cache from the previous
    // top root, so it is cleared before the new top root is built.
    clearBuffers();
    //
    // top root
    //
    m_topRoot = new GridLine(null, rootTupel, true, false);
    // The top root has no grid parent, so its level is set by hand.
    m_topRoot.setLevel(0);
    // With top keys the root is opened into columns; without them it stays a single end-node
    // column.
    if (m_pivotData.getKeyAttributesTop().size() > 0) {
      m_topRoot.setStatus(FIXGRIDTreeItem.STATUS_CLOSED);
      m_topRoot.toggleNode();
      m_topRoot.setStatus(FIXGRIDTreeItem.STATUS_OPENED);
    }
    else {
      m_topRoot.setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
    }
    m_headerLines = new ArrayList<HeaderLine>();
    int counter = 0;
    // One header line per top level, e.g. two top keys give three header lines, levels 0 to 2.
    for (int i = 0; i < m_pivotData.getKeyAttributesTop().size() + 1; i++) {
      HeaderLine hl = new HeaderLine(counter);
      m_headerLines.add(hl);
      counter += 1;
    }
  }

  /**
   * Builds the whole component tree of the grid view once per prepare: a split pane with the left
   * tree grid and the right data grid, whose header rows match one another in number, and a filter
   * legend below. The left side depends on the tree mode: one tree column in full-tree mode, one
   * label column per left key in condensed mode. Dynamic parts are bound by expression to header
   * lines, figure headline, sizer row and row contents, filled by the render methods that follow.
   */
  private void renderPivotGridContent() {
    //
    // Outer pane that includes all the content (grid-containing split-pane and legend)
    //
    PANENode outpn = new PANENode();
    outpn.setWidth("100%");
    outpn.setHeight("100%");
    //
    // ROW that is in the PANE
    //
    ROWNode r1n = new ROWNode();
    outpn.addSubNode(r1n);
    //
    // Split pane that will contain the actual grid
    //
    SPLITPANENode spn = new SPLITPANENode();
    r1n.addSubNode(spn);
    spn.setWidth("100%");
    spn.setHeight("100%");
    // The divider is bound to the bean and written back, so a user move survives a rebuild.
    spn.setDividerlocation("#{d.PivotPageBean.splitPaneDividerLocation}");
    spn.setWithwritebackdividerlocation(true);
    spn.setDividersize("2");
    //
    // Split-plane - first split - is the left hierarchy tree
    //
    SPLITPANESPLITNode spsn = new SPLITPANESPLITNode();
    spn.addSubNode(spsn);
    //
    // Row inside left split...
    //
    ROWNode rn = new ROWNode();
    spsn.addSubNode(rn);
    //
    // Fixed grid with left hierarchy tree
    //
    FIXGRIDNode fgn = new FIXGRIDNode();
    rn.addSubNode(fgn);
    fgn.addAttribute("id", "LEFTGRID");
    // Both grids are set up alike, so their rows stay in step.
    fgn.setAvoidroundtrips("1");
    fgn.setSbvisibleamount(SBVISIBLEAMOUNT);
    fgn.setWidth("100%");
    fgn.setHeight("100%");
    fgn.setObjectbinding("#{d.PivotPageBean.pivotGridLeftTree}");
    fgn.setBordercolor("#00000030");
    fgn.setBorderwidth(1);
    fgn.setBorderheight(1);
    fgn.setSuppressheadline(true);
    fgn.setSelectioncolor1("#00000000");
    fgn.setSelectioncolor2("#00000000");
    fgn.setHorizontalscrollmode("always");
    // The left grid hides its vertical scrollbar.
    fgn.setVerticalscrollmode("hidden");
    fgn.setFocusable(true);
    fgn.setFocusdrawborder(false);
    fgn.setFlushcolumnupdates(true);
    fgn.setColumndragdropenabled(false);
    // Optional sizer row on top, matched on the right side by the sizer headline.
    if (m_withSizerLine) {
      final GRIDHEADERNode ghn = new GRIDHEADERNode();
      fgn.addSubNode(ghn);
      ghn.setRowheight(m_sizerLineHeight);
      if (m_pivotTreeMode == PivotPageBean.PIVOTMODE_FULLTREE) {
        PANENode pn = new PANENode();
        ghn.addSubNode(pn);
        pn.setBgpaint(m_sizerLineBgpaint);
      }
      else if (m_pivotTreeMode == PivotPageBean.PIVOTMODE_CONDENSEDTREE) {
        // Condensed mode gets one sizer cell per left key column.
        int counter = 0;
        for (PivotKey key : m_pivotData.getKeyAttributesLeft()) {
          GRIDHEADERLABELNode ghln = new GRIDHEADERLABELNode();
          ghln.setText("");
          ghln.setBackground("null!");
          ghln.setBgpaint(m_sizerLineBgpaint);
          ghn.addSubNode(ghln);
        }
      }
    }
    //
    // first left-tree headerline - contains the caption for the figures - name, aggregation+values
    //
    final GRIDHEADERNode ghn = new GRIDHEADERNode(); 
    // First left header row, beside the first header line of the data grid.
    fgn.addSubNode(ghn);
    //
    // in the FULL TREE mode, the legends texts for the figures is put on the right side of the key columns...
    //
    if (m_pivotTreeMode == PivotPageBean.PIVOTMODE_FULLTREE) {
      PANENode pn = new PANENode();
      ghn.addSubNode(pn);
      pn.setPadding("left:23");
      pn.setWidth("100%");
      ROWNode prn = new ROWNode();
      pn.addSubNode(prn);
      LABELNode ln = new LABELNode();
      prn.addSubNode(ln);
      ln.setText("#{d.PivotPageBean.legendFigures}");
      ln.setTooltip("#{d.PivotPageBean.legendFigures}");
      ln.setForeground(m_configLegendColor);
      ln.setFont(m_configLegendFont);
      ln.setHeight("100%");
      ln.setCutwidth(true);
    }
    //
    // in the other modes, it is only shown if there is exactly one figure
    //
    else if (m_pivotData.getKeyAttributesLeft().size()>0) {
      // In condensed mode the figure legend is only shown for exactly one figure.
      if (m_pivotData.getFigures().size() == 1) {
        LABELNode ln = new LABELNode();
        ghn.addSubNode(ln);
        ln.setText("#{d.PivotPageBean.legendFigures}");
        ln.setTooltip("#{d.PivotPageBean.legendFigures}");
        ln.setForeground(m_configLegendColor);
        ln.setFont(m_configLegendFont);
        ln.setHeight("100%");
        ln.setCutwidth(true);
      }
    }
    //
    // Separation line for top-level nodes
    //
    for (int counter=0;counter<m_pivotData.getKeyAttributesTop().size()-1;counter++) {
      // One spacer row per extra top level keeps the left header rows level with the data grid's
      // header lines.
      GRIDHEADERNode ghn1 = new GRIDHEADERNode();
      fgn.addSubNode(ghn1);
      if (m_pivotTreeMode != PivotPageBean.PIVOTMODE_FULLTREE) {
        for (int i=0; i<m_pivotData.getKeyAttributesLeft().size(); i++) {
          COLDISTANCENode cdn = new COLDISTANCENode();
          ghn1.addSubNode(cdn);
        }
      }
      else {
        COLDISTANCENode cdn = new COLDISTANCENode();
        ghn1.addSubNode(cdn);
      }

    }
    //
    // header line on left side with front references
    //
    final GRIDHEADERNode ghn1 = new GRIDHEADERNode();
    // Left header row with a legend link per left key, used to open or close that level.
    fgn.addSubNode(ghn1);
    if (m_pivotTreeMode == PivotPageBean.PIVOTMODE_FULLTREE) {
      PANENode pn = new PANENode();
      pn.setBackground("#00000010");
      pn.setPadding("left:23");
      ghn1.addSubNode(pn);
      ROWNode prn = new ROWNode();
      pn.addSubNode(prn);
      
      int counter = 0;
      for (final PivotKey key : m_pivotData.getKeyAttributesLeft()) {
        final ROWDYNAMICCONTENTBinding.ComponentNode ln = buildKeyInfoLink(true, counter, true);
        prn.addSubNode(ln);
        COLDISTANCENode dn = new COLDISTANCENode();        
        prn.addSubNode(dn);
        dn.setWidth(8);
        counter++;
      }
    }
    else if (m_pivotTreeMode == PivotPageBean.PIVOTMODE_CONDENSEDTREE) {
      int counter = 0;
      for (final PivotKey key : m_pivotData.getKeyAttributesLeft()) {
        final ROWDYNAMICCONTENTBinding.ComponentNode ln = buildKeyInfoLink(true, counter, true);
        ln.addAttribute("align", "left");
        ln.addAttribute("background", "#00000010");
        ghn1.addSubNode(ln);
        counter++;
      }
    }
    //
    // in case of more than one figure: add an additional headline matching the figure headline on the right side
    //
    if (m_pivotData.getFigures().size() >= 2) {
      // Empty row matching the figure headline on the right when there are two or more figures.
      GRIDHEADERNode ghn2 = new GRIDHEADERNode();
      ghn2.setRowheight(14);
      fgn.addSubNode(ghn2);
      if (m_pivotTreeMode == PivotPageBean.PIVOTMODE_FULLTREE) {
        PANENode pn = new PANENode();
        ghn2.addSubNode(pn);
        pn.setBackground("#00000010");
      }
      else if (m_pivotTreeMode == PivotPageBean.PIVOTMODE_CONDENSEDTREE) {
        for (int i=0; i<m_pivotData.getKeyAttributesLeft().size(); i++) {
          PANENode pn = new PANENode();
          ghn2.addSubNode(pn);
          pn.setBackground("#00000010");
        }
      }
    }
    //
    // Fix column with trees 
    // - in case of FULLTREEMODE the tree is put below the headers by default
    //
    if (m_pivotTreeMode == PivotPageBean.PIVOTMODE_FULLTREE) {
      // Full-tree mode: a single tree column; its width follows the content.
      GRIDCOLNode gcn = new GRIDCOLNode();
      gcn.setText("Text");
      gcn.setWidth("100%");
      gcn.setDynamicwidthsizing(true);
      fgn.addSubNode(gcn);
      TREENODENode tnn = new TREENODENode();
      tnn.setBackground(".{background}");
      tnn.setTooltip(".{tooltip}");
      gcn.addSubNode(tnn);
    }
    //
    // in case of CONDENSED TREE MODE the colums for the different tree levels have to be rendered on the same line... 
    //
    else if (m_pivotTreeMode == PivotPageBean.PIVOTMODE_CONDENSEDTREE) {
      // Condensed mode: one label column per left key, bound to leftTitles, leftImages and
      // leftForegrounds of each line, with the column index as reference for onLeftTitleAction.
      int counter = 0;
      int totalColWidths = 0;
      for (PivotKey pk : m_pivotData.getKeyAttributesLeft()) {
        GRIDCOLNode gcn = new GRIDCOLNode();
        gcn.setText("Text");
        int characters = m_pivotData.calculateCharSizeForKey(pk.getKeyAttribute(), m_pivotData.getDataItems());
        // 7 per character of the longest value plus 15, capped at 150; e.g. 10 characters give 85.
        int colWidth = characters * 7 + 15;
        if (colWidth > 150) 
          colWidth = 150;
        gcn.setWidth(colWidth+"");
        totalColWidths += colWidth +2;
        fgn.addSubNode(gcn);
        LABELNode ln = new LABELNode();
        ln.setTooltip(".{tooltip}");
        ln.setImage(".{leftImages[" + counter +"]}");
        ln.setText(".{leftTitles[" + counter + "]}");
        ln.setForeground(".{leftForegrounds[" + counter + "]}");
        ln.setActionListener(".{onLeftTitleAction}");
        ln.setReference(counter+"");
        ln.setInvokeevent("leftclick");
        ln.setBackground(findLevelColor(counter));
        gcn.addSubNode(ln);
        counter++;
      }
      // The divider sits at the sum of all column widths plus 2 per column, capped at
      // m_splitPaneDividerLoationMax.
      m_splitPaneDividerLocation = totalColWidths;
      if (m_splitPaneDividerLocation > m_splitPaneDividerLoationMax)
        m_splitPaneDividerLocation = m_splitPaneDividerLoationMax;
    }
    //
    // right split with the figures grid
    //
    SPLITPANESPLITNode spsn1 = new SPLITPANESPLITNode();
    spn.addSubNode(spsn1);
    //
    // Row inside right side for grid
    //
    ROWNode rn1 = new ROWNode();
    spsn1.addSubNode(rn1);
    //
    // Right fixed grid to contain the figure tree
    //
    FIXGRIDNode fgn1 = new FIXGRIDNode();
    // Right grid with the figure values; its rows are the same lines as in the left grid.
    rn1.addSubNode(fgn1);
    fgn1.addAttribute("id", "RIGHTGRID");
    fgn1.setAvoidroundtrips("1");
    fgn1.setSbvisibleamount(SBVISIBLEAMOUNT);
    fgn1.setWidth("100%");
    fgn1.setHeight("100%");
    fgn1.setObjectbinding("#{d.PivotPageBean.pivotGrid}");
    fgn1.setBordercolor("#00000030");
    fgn1.setBorderwidth(1);
    fgn1.setBorderheight(1);
    fgn1.setSuppressheadline(true);
    fgn1.setSelectioncolor1("#00000000");
    fgn1.setSelectioncolor2("#00000000");
    fgn1.setHorizontalscrollmode("always");
    fgn1.setFocusable(true);
    fgn1.setFocusdrawborder(false);
    fgn1.setColumndragdropenabled(false);
    // Sizer row over the columns, filled by renderSizerHeadLineRight.
    if (m_withSizerLine) {
      final GRIDHEADERNode ghn2 = new GRIDHEADERNode();
      fgn1.addSubNode(ghn2);
      ghn2.setRowheight(m_sizerLineHeight);
      PANENode pn = new PANENode();
      ghn2.addSubNode(pn);
      pn.setBgpaint(m_sizerLineBgpaint);
      ROWDYNAMICCONTENTNode rdn = new ROWDYNAMICCONTENTNode();
      rdn.setContentbinding("#{d.PivotPageBean.sizerHeadlineRight}");
      pn.addSubNode(rdn);
    }
    //
    // headlines for the figure values
    //
    for (int counter=0;counter<m_pivotData.getKeyAttributesTop().size()+1;counter++) {
      // One header row per top level, each bound to its header line's content.
      GRIDHEADERNode ghn2 = new GRIDHEADERNode();
      fgn1.addSubNode(ghn2);
      PANENode pn = new PANENode();
      ghn2.addSubNode(pn);
      ROWDYNAMICCONTENTNode rdn = new ROWDYNAMICCONTENTNode();
      rdn.setContentbinding("#{d.PivotPageBean.headerLines["+counter+"].content}");
      pn.addSubNode(rdn);
    }
    //
    // in case there are no keys on the top (i.e. one single "line" is rendered), an additional header is added so that the full content is shown
    //
    if (m_pivotData.getKeyAttributesTop().size() == 0) {
      // Without top keys this extra row makes the two sides equal: two header rows on each.
      GRIDHEADERNode ghn2 = new GRIDHEADERNode();
      fgn1.addSubNode(ghn2);
      PANENode pn = new PANENode();
      ghn2.addSubNode(pn);
      pn.setBackground("#00000010");
    }
    //
    // figure headline for the figure values
    //
    if (m_pivotData.getFigures().size() >= 2) {
      // Figure-name row when there are two or more figures, filled by renderFigureHeadLine.
      GRIDHEADERNode ghn2 = new GRIDHEADERNode();
      ghn2.setRowheight(14);
      fgn1.addSubNode(ghn2);
      PANENode pn = new PANENode();
      ghn2.addSubNode(pn);
      pn.setBackground("#00000010");
      ROWDYNAMICCONTENTNode rdn = new ROWDYNAMICCONTENTNode();
      rdn.setContentbinding("#{d.PivotPageBean.figureHeadline}");
      pn.addSubNode(rdn);
    }
    //
    // Column with the line content
    //
    GRIDCOLNode gcn = new GRIDCOLNode();
    // A single grid column whose content is the shared row content of each line.
    gcn.setText("Texxt");
    gcn.setWidth("100%");
    fgn1.addSubNode(gcn);
    PANENode pn = new PANENode();
    gcn.addSubNode(pn);
    ROWDYNAMICCONTENTNode rdn = new ROWDYNAMICCONTENTNode();
    // Resolved per row, see render of GridLine.
    rdn.setContentbinding(".{content}");
    pn.addSubNode(rdn);
    //
    // Legend
    //
    ROWNode rn2 = new ROWNode();
    outpn.addSubNode(rn2);
    // The filter legend and its spacer are only rendered when a filter is active.
    COLDISTANCENode cdn = new COLDISTANCENode();
    rn2.addSubNode(cdn);
    cdn.setRendered("#{d.PivotPageBean.legendFiltersRendered}");
    LABELNode ln = new LABELNode();
    rn2.addSubNode(ln);
    ln.setFont("size:10");
    ln.setForeground("#808080");
    ln.setAlign("right");
    ln.setText("#{d.PivotPageBean.legendFilters}");
    ln.setRendered("#{d.PivotPageBean.legendFiltersRendered}");
    ln.setCutwidth(true);
    //
    // set the complete content and build the outer legend
    //
    m_pivotGridContent.setContentNode(outpn);
    // The legend strings are built after the component tree, but before the page reads them.
    buildLegend();
  }

  
  /**
   * Rebuilds every header row and then the widths that depend on the visible columns.
   */
  private void renderHeaderLines() {
    for (HeaderLine hl : m_headerLines) {
      hl.render();
    }
    updatePivotGridDataWidth();
  }

  /**
   * The total width of all visible columns becomes the data grid's column width, so the row
   * content fits; header spans are recomputed as well.
   */
  private void updatePivotGridDataWidth() {
    final int dataWidth = calculateWidthOfPivotGrid(getVisibleTopNodes());
    for (HeaderLine hl : m_headerLines) {
      hl.calculateWidths();
    }
    m_pivotGrid.setModcolumnwidths(dataWidth+"");    
  }
  
  /**
   * Renders the headline for the figure columns 
   */
  private void renderFigureHeadLine() {
    // Row with the figure names under each visible column, aligned with the row fields by the same
    // width expressions. Columns showing a hidden subtotal or a switched-off top total stay empty.
    List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
    List<GridLine> visibleTopNodes = getVisibleTopNodes();
    for (int i = 0; i < visibleTopNodes.size(); i++) {
      GridLine topNode = visibleTopNodes.get(i);
      calculateWidthOfTopNode(topNode, visibleTopNodes);
      PANENode pn = new PANENode();
      pn.setWidth("#{d.PivotPageBean.visibleTopNodes["+i+"].topColWidth}");
      pn.setHeight("100%");
      if (i != 0) {
        pn.setBorder("left:1;color:#00000030;right2:2");
        pn.setPadding("left:1");
      }
      else {
        pn.setBorder("right:2");
        pn.setPadding("left:1");
      }
      nodes.add(pn);
      ROWNode rn = new ROWNode();
      pn.addSubNode(rn);
      //
      // if it is an opened node and the last key does not show subtotals, then skip rendering
      //
      if (topNode.getStatusInt() == FIXGRIDTreeItem.STATUS_OPENED && topNode.i_lastPivotKey != null && topNode.i_lastPivotKey.getShowSubTotals() == false) {
      }
      //
      // if it is the top node and the top totals are not shown: skip rendering
      //
      else if (topNode.i_lastPivotKey == null && m_pivotData.getShowTopTotalsTop() == false) {
      }
      else {
        for (int ikf = 0; ikf < m_pivotData.getFigures().size(); ikf++) {
          PivotFigure figure = m_pivotData.getFigures().get(ikf);
          LABELNode ln = new LABELNode();
          ln.setWidth("#{d.PivotPageBean.visibleTopNodes["+i+"].topColWidths['" + ikf + "']}");
          ln.setText(figure.findLegendText());
          ln.setFont("size:10");
          ln.setForeground("#00000060");
          ln.setHeight("100%");
          ln.setAlign("right");
          ln.setBorder("right:2");
          ln.setCutwidth(true);
          rn.addSubNode(ln);
        }
        if (m_pivotData.getWithCellExtension() && topNode.getStatusInt() == FIXGRIDTreeItem.STATUS_ENDNODE) {
          PANENode cepn = new PANENode();
          cepn.setWidth(m_pivotData.getCellExtensionWidth());
          cepn.setHeight("100%");
        }
      }
    }
    m_figureHeadline.setContentNodes(nodes);
  }

  
  /**
   * Renders the sizer headline on the right grid
   */
  private void renderSizerHeadLineRight() {
    // Sizer row over the data grid: one horizontally sizeable pane per figure and column, its
    // width bound to topColWidths, so a drag writes the new width back through TopColWidths.put.
    List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
    List<GridLine> visibleTopNodes = getVisibleTopNodes();
    for (int i = 0; i < visibleTopNodes.size(); i++) {
      GridLine topNode = visibleTopNodes.get(i);
      PANENode pn = new PANENode();
      pn.setWidth("#{d.PivotPageBean.visibleTopNodes["+i+"].topColWidth}");
      pn.setHeight("100%");
      if (i != 0) {
        pn.setPadding("left:1");
      }
      else {
        pn.setPadding("left:1");
      }
      nodes.add(pn);
      ROWNode rn = new ROWNode();
      pn.addSubNode(rn);
      //
      // if it is an opened node and the last key does not show subtotals, then skip rendering
      //
      if (topNode.getStatusInt() == FIXGRIDTreeItem.STATUS_OPENED && topNode.i_lastPivotKey != null && topNode.i_lastPivotKey.getShowSubTotals() == false) {
      }
      //
      // if it is the top node and the top totals are not shown: skip rendering
      //
      else if (topNode.i_lastPivotKey == null && m_pivotData.getShowTopTotalsTop() == false) {
      }
      else {
        for (int ikf = 0; ikf < m_pivotData.getFigures().size(); ikf++) {
          final PivotFigure figure = m_pivotData.getFigures().get(ikf);
          //
          // cell width as calculated by the cell formatter
          //
          final int calcWidth = m_pivotCellFormatter.getPivotFigureCellWidth(figure, -1);
          SIZEABLEPANEHORIZONTALNode spn = new SIZEABLEPANEHORIZONTALNode();
          spn.setHeight("100%");
          spn.setWidth("#{d.PivotPageBean.visibleTopNodes["+i+"].topColWidths['" + ikf + "']}");
          spn.setSizeratrightorbottomside(true);
          // Flush sends the new width at once, so all widths are recomputed on the server right
          // away.
          spn.setFlush(true);
          spn.setSizersize("7");
          rn.addSubNode(spn);
          ROWNode sprn = new ROWNode();
          spn.addSubNode(sprn);
          LABELNode ln = new LABELNode();
          sprn.addSubNode(ln);
          ln.setWidth("100%");
          ln.setHeight("100%");
          ln.setCutwidth(true);
        }
        if (m_pivotData.getWithCellExtension() && topNode.getStatusInt() == FIXGRIDTreeItem.STATUS_ENDNODE) {
          PANENode cepn = new PANENode();
          cepn.setWidth(m_pivotData.getCellExtensionWidth());
          cepn.setHeight("100%");
        }
      }
    }
    // Content bound as sizerHeadlineRight in the data grid.
    m_sizerHeadlineRight.setContentNodes(nodes);
  }

  
  /**
   * Clears the shared row content so the first row builds it again, then renders the root and
   * every line under an opened line, in grid order.
   */
  private void renderLines() {
    m_gridLineContent = null;
    for (final GridLine line : getContentNodes()) {
      line.render();
    }
  }

  /**
   * After the top tree changes, the column cache, selection, header rows and all rows are rebuilt;
   * the left trees are not touched.
   */
  private void rerenderAfterColumnUpdate() {
    clearBuffers();
    clearSelection();
    renderHeaderLines();
    renderFigureHeadLine();
    renderSizerHeadLineRight();
    renderLines();
  }
  
  /**
   * Also drops the left column widths reported by the client.
   */
  void clearBuffers() {
    m_bufferedVisibleTopNodes=null;
    m_pivotGridLeftTree.setModcolumnwidths(null);
  }

  /**
   * Prepares the sample data of TestPivot.
   */
  private void test() {
    final PivotData pd = TestPivot.buildPivotData();
    prepare(pd);
  }

  //////////////////////////////////////////////////////
  // Public methods to be used on the page
  /////////////////////////////////////////////////////

  public List<GridLine> getVisibleTopNodes() {
    // Filled on first use after clearBuffers; index i is column i in every visibleTopNodes[i]
    // expression.
    if (m_bufferedVisibleTopNodes == null) {
      m_bufferedVisibleTopNodes = new ArrayList<GridLine>();
      m_topRoot.dump(m_bufferedVisibleTopNodes);
    }
    return m_bufferedVisibleTopNodes;
  }

  /**
   * The root and all lines reached through opened lines, in grid order.
   */
  private List<GridLine> getContentNodes() {
    List<GridLine> result = new ArrayList<GridLine>();
    m_leftRoot.dumpAll(result);
    return result;
  }
  
  /**
   * Each listener is called in its own try block, so one failing listener does not stop the
   * others; failures are only logged. The same pattern is used by all event methods below.
   */
  private void throwPivotEventCellMarked(Map<PivotAttribute, Object> tupel, final PivotAttribute figureAttribute, final BigDecimal value, final List<PivotDataItem> cellDataItems) {
    Set<IPivotListener> listeners = m_pivotData.findListeners();
    for (IPivotListener listener : listeners) {
      try {
        listener.reactOnCellMarked(tupel, figureAttribute, value, cellDataItems);
      }
      catch (Throwable t) {
        CLog.L.log(CLog.LL_INF, "Exception occurred during reacton on grid cell marked", t);
      }
    }
  }

  /**
   * Fired on a double click on a figure.
   */
  private void throwPivotEventCellSelection(Map<PivotAttribute, Object> tupel, final PivotAttribute figureAttribute, final BigDecimal value, final List<PivotDataItem> cellDataItems) {
    Set<IPivotListener> listeners = m_pivotData.findListeners();
    for (IPivotListener listener : listeners) {
      try {
        listener.reactOnCellSelection(tupel, figureAttribute, value, cellDataItems);
      }
      catch (Throwable t) {
        CLog.L.log(CLog.LL_INF, "Exception occurred during reacton on grid cell click", t);
      }
    }
  }

  /**
   * Fired with the command of the chosen popup-menu item.
   */
  private void throwPivotEventCellPopupMenu(Map<PivotAttribute, Object> tupel, final PivotAttribute figureAttribute, final BigDecimal value, final List<PivotDataItem> cellDataItems, final String command) {
    Set<IPivotListener> listeners = m_pivotData.findListeners();
    for (IPivotListener listener : listeners) {
      try {
        listener.reactOnCellPopupMenu(tupel, figureAttribute, value, cellDataItems, command);
      }
      catch (Throwable t) {
        CLog.L.log(CLog.LL_INF, "Exception occurred during reacton on grid cell click", t);
      }
    }
  }

  
  private void throwPivotEventConfigurationUpdate() {
    Set<IPivotListener> listeners = m_pivotData.findListeners();
    for (IPivotListener listener : listeners) {
      try {
        listener.reactOnConfigurationUpdate();
      }
      catch (Throwable t) {
        CLog.L.log(CLog.LL_INF, "Exception occurred during reacton on configuration update.", t);
      }
    }
  }
  
  private void throwPivotEventFilterUpdate() {
    Set<IPivotListener> listeners = m_pivotData.findListeners();
    for (IPivotListener listener : listeners) {
      try {
        listener.reactOnFilterUpdate();
      }
      catch (Throwable t) {
        CLog.L.log(CLog.LL_INF, "Exception occurred during reacton on filter update.", t);
      }
    }
  }

  /**
   * Fired after an edit was written and the pivot recalculated; isNewDataItem tells whether the
   * cell had no data item before.
   */
  private void throwPivotEditEvent(GridCell gc, PivotDataItem dataItem, boolean isNewDataItem, PivotAttribute attribute) {
    Set<IPivotListener> listeners = m_pivotData.findListeners();
    for (IPivotListener listener : listeners) {
      try {
        listener.reactOnCellEdit(gc.i_cellTupel, dataItem, isNewDataItem, attribute);
      }
      catch (Throwable t) {
        CLog.L.log(CLog.LL_INF, "Exception occurred during reacton on filter update.", t);
      }
    }
  }

  private String buildTooltip(PivotKeyTupel tupel) {
    return buildTooltip(tupel, null, null);
  }
  
  /**
   * HTML tooltip with the tuple's set left key values, then its top key values, then the figure
   * with its calculation, then the comment, separated by <br>; e.g. "Region: North<br>Year: 2020".
   * Returns null when nothing applies, e.g. for the root tuple without figure or comment.
   */
  private String buildTooltip(PivotKeyTupel tupel, PivotFigure figure, String comment) {
    StringBuffer sb = new StringBuffer();
    for (final PivotKey leftKey : m_pivotData.getKeyAttributesLeft()) {
      final Object value = tupel.get(leftKey.getKeyAttribute());
      final PivotAttribute attribute = leftKey.getKeyAttribute();
      if (value != null) {
        sb.append(attribute.toString() + ": " + value.toString() + "<br>");
      }
    }
    for (final PivotKey topKey : m_pivotData.getKeyAttributesTop()) {
      final Object value = tupel.get(topKey.getKeyAttribute());
      final PivotAttribute attribute = topKey.getKeyAttribute();
      if (value != null) {
        sb.append(attribute.toString() + ": " + value.toString() + "<br>");
      }
    }
    if (figure != null) {
      if (sb.length() > 0) 
        sb.append("<br>");
      sb.append(figure.getValueAttribute().toString());
      sb.append(" (");
      sb.append(figure.getCalculation().getCalculationString());
      sb.append(")");
    }
    if (comment != null) {
      if (sb.length() > 0) 
        sb.append("<br>");
      sb.append(comment);
    }
    if (sb.length() > 0) {
      return "<html>" + sb.toString() + "</html>";
    }
    return null;
  }

  /**
   * Key legend: left keys joined by "/", then " | ", then top keys, each with a filter count where
   * filtered, e.g. "Region/Product | Year(2)". The filter legend lists only attributes used on
   * neither side that have filter values.
   */
  private void buildLegend() {
    final StringBuffer sb = new StringBuffer();
    for (final PivotKey leftKey : m_pivotData.getKeyAttributesLeft()) {
      if (sb.length() != 0) 
        sb.append("/");
      sb.append(buildLegendKeyAttributeString(leftKey.getKeyAttribute()));
    }
    // The separator is only added when there are left keys.
    if (sb.length() != 0) 
      sb.append(" | ");
    int counter = 0;
    for (final PivotKey topKey : m_pivotData.getKeyAttributesTop()) {
      if (counter != 0) 
        sb.append("/");
      sb.append(buildLegendKeyAttributeString(topKey.getKeyAttribute()));
      counter++;
    }
    m_legendKeys = sb.toString();
    final StringBuffer sbFigures = new StringBuffer();
    for (final PivotFigure figure : m_pivotData.getFigures()) {
      if (sbFigures.length() != 0) 
        sbFigures.append("   ");
      sbFigures.append(figure.getValueAttribute().toString());
      sbFigures.append("(" + figure.getCalculation().getCalculationString() + ")");
    }
    m_legendFigures = sbFigures.toString();
    // Start from all key attributes and remove those placed left or top; the rest are candidates
    // for the filter legend.
    final Set<PivotAttribute> attributes = new HashSet<PivotAttribute>();
    for (PivotAttribute attribute : m_pivotData.getKeyAttributes()) {
      attributes.add(attribute);
    }
    for (PivotKey key : m_pivotData.getKeyAttributesLeft()) {
      attributes.remove(key.getKeyAttribute());
    }
    for (PivotKey key : m_pivotData.getKeyAttributesTop()) {
      attributes.remove(key.getKeyAttribute());
    }
    final StringBuffer sbFilters = new StringBuffer();
    for (PivotAttribute attribute : attributes) {
      String s = buildLegendFilterAttributeString(attribute);
      // Attributes without filter values are left out.
      if (s == null) continue;
      if (sbFilters.length() != 0) 
        sbFilters.append("/");
      sbFilters.append(s);
    }
    m_legendFilters = sbFilters.toString();
  }

  /**
   * Appends the number of filter values in brackets when the key is filtered; KeyInfo.getImage
   * relies on the closing bracket.
   */
  private String buildLegendKeyAttributeString(PivotAttribute keyAttribute) {
    String result = keyAttribute.toString();
    PivotFilterData filterData = m_pivotData.getKeyFilterValues().get(keyAttribute);
    if (filterData != null && filterData.findNumberOfFilterValuesAsInt() > 0) {
      result +=  "(" + filterData.findNumberOfFilterValuesAsString() + ")";
    }
    return result;
  }
  
  /**
   * Like buildLegendKeyAttributeString, but returns null for an unfiltered attribute.
   */
  private String buildLegendFilterAttributeString(PivotAttribute keyAttribute) {
    String result = keyAttribute.toString();
    PivotFilterData filterData = m_pivotData.getKeyFilterValues().get(keyAttribute);
    if (filterData != null && filterData.findNumberOfFilterValuesAsInt() > 0) {
      result +=  "(" + filterData.findNumberOfFilterValuesAsString() + ")";
      return result;
    }
    return null;
  }

  /**
   * Falls back to a fixed colour for levels beyond the configured colours.
   */
  private String findLevelColor(int index) {
    if (index < m_pivotData.getLevelColors().length)
      return m_pivotData.getLevelColors()[index];
    return "#FFC00000";
  }

  /**
   * Calculate the width of a single cell of the pivot grid
   * @param numberOfFigures
   * @return
   */
  private int findCellWidth(int numberOfFigures) {
    // Sums the formatter's width of each figure without a user width.
    int result = 0;
    for (PivotFigure figure : m_pivotData.getFigures()) {
      result += m_pivotCellFormatter.getPivotFigureCellWidth(figure, -1);
    }
    return result;
  }

  /**
   * Width of one column: a small fixed width for an opened node that hides subtotals and is not on
   * the last top level, an estimate from the top key names for a switched-off root total, and
   * otherwise the sum of the figure widths plus the extension width on end nodes; e.g. figures of
   * 80 and 60 with a 40 extension on an end node give 180.
   */
  private int calculateWidthOfTopNode(GridLine topNode, List<GridLine> topNodes) {
    //
    // opened nodes that are not on the last top level and do not show subtotals only get a small width
    //
    if (topNode.i_lastPivotKey != null && topNode.i_lastPivotKey.equals(findLastTopPivotKey()) == false) {
      if (topNode.i_lastPivotKey.getShowSubTotals() == false && topNode.getStatusInt() == FIXGRIDTreeItem.STATUS_OPENED) {
        return CELLWIDTH_OPENED_NOSUBTOTALS;
      }
    }
    if (topNode.i_lastPivotKey == null && m_pivotData.getShowTopTotalsTop() == false) {
      return estimateWidthOfTopKeyTitles();
    }
    int result = 0;
    for (int i = 0; i < m_pivotData.getFigures().size(); i++) {
      result += topNode.getTopColWidths().get("" + i);
    }
    // Only end-node columns carry the extension pane.
    if (m_pivotData.getWithCellExtension() && topNode.getStatusInt() == FIXGRIDTreeItem.STATUS_ENDNODE) {
      result += m_pivotData.getCellExtensionWidth();
    }
    return result;
  }

  /**
   * null without top keys.
   */
  private PivotKey findLastTopPivotKey() {
    int size = m_pivotData.getKeyAttributesTop().size();
    if (size == 0) {
      return null;
    }
    return m_pivotData.getKeyAttributesTop().get(size-1);
  }
  
  /**
   * 6 per character of the longest top key name plus a third of that count, e.g. 12 characters
   * give 76; 100 when there is no name or on error.
   */
  private int estimateWidthOfTopKeyTitles() {
    try {
      int maxLength = -1;
      for (PivotKey pk : m_pivotData.getKeyAttributesTop()) {
        String text = pk.getKeyAttribute().getText();
        if (text.length()> maxLength) {
          maxLength = text.length();
        }
      }
      if (maxLength > 0 ) {
        return maxLength * 6 + maxLength/3;
      }
      else {
        return 100;
      }
    }
    catch (Throwable e) {
      return 100;
    }
  }
  
  /**
   * Width of a column in a header row of the given level: nodes above the level keep their own
   * width, deeper nodes get 0, and a node on the level spans itself plus the following deeper
   * nodes up to the next node on or above the level. E.g. at level 1, node 2020 spans 2020, Q1 and
   * Q2.
   */
  private int calculateWidthOfTopNode(int headLineLevel, GridLine topNode, List<GridLine> topNodes) {
    if (topNode.getLevelInt() <  headLineLevel) {
      return calculateWidthOfTopNode(topNode, topNodes);
    }
    if (topNode.getLevelInt() >  headLineLevel) {
      return 0;
    }
    int result = 0;
    result += calculateWidthOfTopNode(topNode, topNodes);
    // Columns follow in pre-order, so descendants come right after the node.
    int index = topNodes.indexOf(topNode)+1;
    for (int i=index; i<topNodes.size(); i++ ) {
      GridLine nextNode = topNodes.get(i);
      if (nextNode.getLevelInt() <= headLineLevel) {
        break;
      }
      result += calculateWidthOfTopNode(nextNode, topNodes);
    }
    return result;
  }
  
  /**
   * Sum of the single widths of all visible columns, e.g. three columns of 180, 140 and 14 give
   * 334.
   */
  private int calculateWidthOfPivotGrid(List<GridLine> topNodes) {
    int result = 0;
    for (GridLine topNode : topNodes) {
      result += calculateWidthOfTopNode(topNode, topNodes);
    }
    return result;
  }
  
  
  private boolean checkIfCellContainsSelectedFigure(GridCell gc) {
    return m_selectedCells.contains(gc);
  }
  
  private boolean checkIfCellFigureIsSelected(GridCell gc, int figureIndex) {
    if (!m_selectedCells.contains(gc)) return false;
    for (GridCellSelectionInfo gcsi : m_selectedCellInfos) {
      if (gcsi.getGridCell() == gc && gcsi.getFigureIndex() == figureIndex) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Toggles the given cell figure: an entry with the same cell and figure is removed, otherwise
   * the new one is added; m_selectedCells is then rebuilt from the infos. The removal is followed
   * by break, so the loop does not continue after changing the set.
   */
  private void addCellSelectionInfo(GridCellSelectionInfo newGcsi) {
    m_selectedCells.clear();
    boolean alreadyProcessed = false;
    for (GridCellSelectionInfo gcsi : m_selectedCellInfos) {
      if (gcsi.getGridCell() == newGcsi.getGridCell() && gcsi.getFigureIndex() == newGcsi.getFigureIndex()) {
        m_selectedCellInfos.remove(gcsi);
        alreadyProcessed = true;
        break;
      }
    }
    if (alreadyProcessed == false) {
      m_selectedCellInfos.add(newGcsi);
    }
    for (GridCellSelectionInfo gcsi : m_selectedCellInfos) {
      m_selectedCells.add(gcsi.getGridCell());
    }
  }

  public void onCopyPivotViewToClipboard(ActionEvent event) {
    List<List<PivotExportCellValue>> lines = exportPivotViewData(true, true);
    // The view's locale decides the decimal separator, so pasted numbers match the user's format.
    char decimalSeparator = findCurrentDecimalSeparator();
    String s = PivotExporter.createTabSepStringTree(m_pivotData, lines, decimalSeparator);
    Clipboard.copyToClientClipboard(s);
  }
  
  
  /**
   * All data items, ignoring filters.
   */
  public void onCopyRawDataToClipboardAll(ActionEvent event) {
    List<PivotDataItem> dataItems = m_pivotData.getDataItems(); 
    String s = PivotExporter.createTabSepStringFlat(m_pivotData, dataItems, findCurrentDecimalSeparator());
    Clipboard.copyToClientClipboard(s);
  }
  
  
  /**
   * Only the items that pass the current filters.
   */
  public void onCopyRawDataToClipboardFiltered(ActionEvent event) {
    List<PivotDataItem> dataItems = m_pivotData.findFilteredDataItems(); 
    String s = PivotExporter.createTabSepStringFlat(m_pivotData, dataItems, findCurrentDecimalSeparator());
    Clipboard.copyToClientClipboard(s);
  }
  
  public void onCopyListToClipbard(ActionEvent event) {
    String s = m_pivotItemList.getItemGrid().getExporter().exportToTabSeparatedStringWholeGrid(false);
    // The grid export can contain empty or tab-only lines, which are collapsed before copying.
    s = removeEmptyLines(s);
    Clipboard.copyToClientClipboard(s);
  }
  
  private char findCurrentDecimalSeparator() {
    // Locale of the current view root.
    Locale l = FacesContext.getCurrentInstance().getViewRoot().getLocale();
    DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance(l);
    char decimalSeparator = dfs.getDecimalSeparator();
    return decimalSeparator;
  }
  
  /**
   * Collapses each run of empty or tab-only lines to a single CRLF and ends every kept line with
   * CRLF; e.g. "a\r\n\t\t\r\n\r\nb" gives "a\r\n\r\nb\r\n". On any error the input is returned
   * unchanged.
   */
  private String removeEmptyLines(String s) {
    try {
      boolean lastLineWasEmptyLine = false;
      String[] sLines = tokenize(s, "\r\n");
      StringBuffer sb = new StringBuffer();
      for (String sLine : sLines) {
        if (sLine.equals("")) {
          if (lastLineWasEmptyLine == false) {
            sb.append("\r\n");
          }
          lastLineWasEmptyLine = true;
        }
        else {
          // A line made only of tabs counts as empty.
          String sWithoutTabs = sLine.replace("\t", "");
          if (sWithoutTabs.length() == 0) {
            if (lastLineWasEmptyLine == false) {
              sb.append("\r\n");
            }
            lastLineWasEmptyLine = true;
          }
          else {
            sb.append(sLine + "\r\n");
            lastLineWasEmptyLine = false;
          }
        }        
      }
      return sb.toString();
    }
    catch (Throwable t) {
      CLog.L.log(CLog.LL_ERR, "Should never happen...", t);
      return s;
    }
  }
  
  /**
   * Splits on the whole separator string and keeps empty tokens: an empty input gives no tokens,
   * and a trailing separator gives a final empty token, e.g. "a\r\nb\r\n" gives ["a", "b", ""].
   */
  private static String[] tokenize(String inputs, String separator)
  {
      if (inputs.length() == 0)
      {
          String[] result = new String[0];
          return result;
      }
      Vector resultVector = new Vector();
      int nextSubStringStartIndex = 0;
      int nextIndex = inputs.indexOf(separator);
      String s = "";
      while (nextIndex >= 0)
      {
          s += inputs.substring(nextSubStringStartIndex, nextIndex);
          resultVector.addElement(s);
          s = "";
          nextSubStringStartIndex = nextIndex + separator.length();
          nextIndex = inputs.indexOf(separator, nextIndex + separator.length());
      }
      // The remainder after the last separator is always added, even when empty.
      resultVector.addElement(s + inputs.substring(nextSubStringStartIndex, inputs.length()));
      String[] result = new String[resultVector.size()];
      resultVector.copyInto(result);
      return result;
  }
  
  /**
   * Fills the placeholders: $1 all items, $2 removed items, $3 remaining items; e.g. 100 and 80
   * give 100, 20 and 80.
   */
  static String createFilterMessage(List<PivotDataItem> allDataItems, List<PivotDataItem> filteredDataItems) {
    String message = ResourceManager.findLiteral("ccaddons", "PivotFilterMessage");
    message = message.replace("$1", "" + allDataItems.size());
    message = message.replace("$2", "" + (allDataItems.size()-filteredDataItems.size()));
    message = message.replace("$3", "" + filteredDataItems.size());
    return message;
  }
  
  /**
   * Removes the download contents and the lifecycle listener.
   */
  public void destroy() {
    destroy(true);
  }

  /**
   * Called with false from the lifecycle listener itself, which is removed with the workpage
   * anyway.
   */
  private void destroy(boolean withWorkplaceDeregistration) {
    if (m_bufferedContentFlat != null) {
      BufferedContentMgr.remove(m_bufferedContentFlat);
    }
    if (m_bufferedContentFlatAll != null) {
      BufferedContentMgr.remove(m_bufferedContentFlatAll);
    }
    if (m_bufferedContentTree != null) {
      BufferedContentMgr.remove(m_bufferedContentTree);
    }
    if (withWorkplaceDeregistration) {
      getWorkpage().removeLifecycleListener(m_wpLifecycleListener);
    }
  }

  /**
   * Drops configuration entries whose attribute id is not among the current key or figure
   * attributes; each list is walked backwards so a removal does not shift entries still to be
   * checked. Errors only log a warning and leave the configuration partly trimmed.
   */
  private void rightsizeConfiguration(PivotConfiguration configuration) {
    try {
      final List<PivotAttribute> keyAttributes = m_pivotData.getKeyAttributes();
      final Set<String> keyAttributeStrings = new HashSet<String>();
      for (PivotAttribute keyAttribute : keyAttributes) {
        keyAttributeStrings.add(keyAttribute.getStringOfId());
      }
      final List<PivotAttribute> figureAttributes = m_pivotData.getFigureAttributes();
      final Set<String> figureAttributeStrings = new HashSet<String>();
      for (PivotAttribute figureAttribute : figureAttributes) {
        figureAttributeStrings.add(figureAttribute.getStringOfId());
      }
      // Keys, filters and filter infos are checked against key attributes, figures against figure
      // attributes.
      for (int i = configuration.getKeyAttributesLeft().size() - 1; i >= 0; i--) {
        PivotConfigurationKey pck = configuration.getKeyAttributesLeft().get(i);
        if (keyAttributeStrings.contains(pck.getId()) == false) {
          CLog.L.log(CLog.LL_INF, "----- Removing left key from configuration - attribute: " + pck.getId());
          configuration.getKeyAttributesLeft().remove(i);
        }
      }
      for (int i = configuration.getKeyAttributesTop().size() - 1; i >= 0; i--) {
        PivotConfigurationKey pck = configuration.getKeyAttributesTop().get(i);
        if (keyAttributeStrings.contains(pck.getId()) == false) {
          CLog.L.log(CLog.LL_INF, "----- Removing top key from configuration - attribute: " + pck.getId());
          configuration.getKeyAttributesTop().remove(i);
        }
      }
      for (int i = configuration.getFigures().size() - 1; i >= 0; i--) {
        PivotConfigurationFigure pcf= configuration.getFigures().get(i);
        if (figureAttributeStrings.contains(pcf.getId()) == false) {
          CLog.L.log(CLog.LL_INF, "----- Removing figure from configuration - attribute: " + pcf.getId());
          configuration.getFigures().remove(i);
        }
      }
      for (int i = configuration.getFilters().size() - 1; i >= 0; i--) {
        PivotConfigurationFilter pcf= configuration.getFilters().get(i);
        if (keyAttributeStrings.contains(pcf.getId()) == false) {
          CLog.L.log(CLog.LL_INF, "----- Removing filter from configuration - attribute: " + pcf.getId() + ", " + pcf.getKeyString());
          configuration.getFilters().remove(i);
        }
      }
      for (int i = configuration.getFilterInfos().size() - 1; i >= 0; i--) {
        PivotConfigurationFilterInfo pcf= configuration.getFilterInfos().get(i);
        if (keyAttributeStrings.contains(pcf.getId()) == false) {
          CLog.L.log(CLog.LL_INF, "----- Removing filter info from configuration - attribute: " + pcf.getId());
          configuration.getFilterInfos().remove(i);
        }
      }
      configuration.getAggItemListConfiguration();
    }
    catch (Throwable t) {
      CLog.L.log(CLog.LL_WAR, "Problem when rightsizing configuration");
    }
    
  }
  
  //////////////////////////////////////////////////////
  // life cycle management
  //////////////////////////////////////////////////////

  WorkpageDefaultLifecycleListener m_wpLifecycleListener = new WorkpageDefaultLifecycleListener() {

    // When the workpage is destroyed, the download contents are removed; the listener itself is
    // not removed from the workpage.
    public void reactOnDestroyed() {
      destroy(false);
    }

  };
  
}
