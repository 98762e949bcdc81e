/*
 * Builds a two-dimensional pivot view from a SimplePivotData object, with left keys as expandable
 * rows and top keys as expandable columns. prepare stores the data and an optional listener, then
 * render creates hidden root items at level -1 on both sides and expands them, which reads the
 * first level of key values. Each left row item renders its key cells and one value cell per top
 * item, figure and calculation, and the value is looked up with the combined left and top key
 * tupel. Header lines, one per top key level, render cells whose widths match the value cells
 * below, so clicks on headers, keys or values map back to items by index. All listener calls are
 * guarded, so a null listener leaves default rendering and sorting.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.util.simplepivot.ENUMPivotCalculation;
import org.daltenia.ccaddons.pbc.util.simplepivot.SimplePivotData;
import org.daltenia.ccaddons.pbc.util.simplepivot.SimplePivotData.FigureInfo;
import org.daltenia.ccaddons.pbc.util.simplepivot.SimplePivotData.KeyInfo;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.impl.MULTILABELBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.ArrayListWithChangeIndex;
import org.daltenia.jsfserver.util.StyleManager;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Little pivot control that shows values in two dimensions, prepared by
 * a pivot data object. Key items on the left and on the top can be expanded
 * to show their sub items.
 */
@CCGenClass(expressionBase = "#{d.CCSimplePivot}")
public class CCSimplePivot extends PageBeanComponent implements Serializable {
  /**
   * Fallback width for key columns, figure columns and "???" cells when no positive width is
   * configured; copied into m_keyColumnWidth, which setKeyColumnWidth can change.
   */
  static final int KEY_COLUMNWIDTH = 80;
  //
  // listener
  //
  public static interface IListener {
    /**
     * Called for each top header cell that shows text, after its defaults are set and before it is
     * added, so the listener can change text, colours or width in place.
     */
    public void updateTextInfoForHeadlineCell(String[] tupel, int level, String value, MULTILABELBinding.TextInfo ti);

    /**
     * Receives the combined left-plus-top key tupel of the cell, not only the left part, together
     * with the computed value; called before the hide-below colour addon is applied.
     */
    public void updateTextInfoForValueCell(String[] leftTupel, FigureInfo figureInfo, ENUMPivotCalculation calculation, Number calculatedValue, MULTILABELBinding.TextInfo ti);

    /**
     * Called only for the one key cell of a left row that carries the row's value, while the row's
     * key line is rendered at construction time.
     */
    public void updateTextInfoForKeylineCell(String[] keyTupel, int level, String value, MULTILABELBinding.TextInfo ti);

    /**
     * Called on a click on a value cell, after its id has been decoded back into the top item,
     * figure and calculation.
     */
    public void reactOnValueSelection(String[] leftKeyTupel, FigureInfo figureInfo, ENUMPivotCalculation calculation);

    /**
     * Called after every toggle attempt, also for items on the deepest level that cannot expand,
     * with the state after toggling.
     */
    public void reactOnKeySelection(boolean left, String[] keyTupel, boolean subItemsShown);

    /**
     * Gets a list already in natural string order and may reorder it in place; keyIndex is the
     * data key index of the level these values belong to, or -1 if none.
     */
    public void sortKeyValues(int keyIndex, List<String> values);

  }

  /**
   * No-op implementation, so a subclass only needs to override the callbacks it uses.
   */
  public static class DefaultListener implements IListener {
    @Override
    public void updateTextInfoForValueCell(String[] leftTupel, FigureInfo figureInfo, ENUMPivotCalculation calculation, Number calculatedValue, MULTILABELBinding.TextInfo ti) {
    }

    @Override
    public void updateTextInfoForHeadlineCell(String tupel[], int level, String value, MULTILABELBinding.TextInfo ti) {

    }

    @Override
    public void updateTextInfoForKeylineCell(String[] keyTupel, int level, String value, MULTILABELBinding.TextInfo ti) {

    }

    @Override
    public void reactOnValueSelection(String[] leftKeyTupel, FigureInfo figureInfo, ENUMPivotCalculation calculation) {

    }

    @Override
    public void reactOnKeySelection(boolean fromLeft, String[] keyTupel, boolean subItemsShown) {

    }

    @Override
    public void sortKeyValues(int keyIndex, List<String> result) {

    }
  }

  //
  // internal datastructures
  //
  public class HeaderLine implements Serializable {
    /**
     * Index into the top keys that this header row shows; row 0 shows the outermost top key.
     */
    int i_level;

    private HeaderLine(int level) {
      i_level = level;
    }

    /**
     * Cells above the value grid, one per visible top item.
     */
    MULTILABELBinding i_mlb = new MULTILABELBinding();
    /**
     * Cells above the left key columns for this header row.
     */
    MULTILABELBinding i_leftMlb = new MULTILABELBinding();

    public MULTILABELBinding getMlb() {
      return i_mlb;
    }

    public MULTILABELBinding getLeftMlb() {
      return i_leftMlb;
    }

    /**
     * Rebuilds both label rows; must run after the top item list changes so that cell i still
     * matches top item i, which the click handler relies on.
     */
    private void renderHeaderLine() {
      i_mlb.clear();
      int counter = 0;
      for (PivotGridItem pgi : m_topGrid.getItems()) {
        String[] tupel = pgi.getKeyTupel();
        String value = tupel[i_level];
        String background = null;
        // Colours are chosen by the item's level plus one, so the level -1 root column takes index
        // 0.
        background = m_levelColorsKey[pgi.i_level + 1];
        // Each header cell spans all figure and calculation cells of one top item, so its width is
        // the sum of their widths.
        int width = calculateTotalFigureWidths();
        if (pgi.i_level == i_level) {
          // Only items on this header's level show text; the id is the column position, for
          // example "2" for the third top item, and is decoded by onInvokeAction.
          MULTILABELBinding.TextInfo ti = new MULTILABELBinding.TextInfo().setId(counter + "").setText(value).setWidth(width).setBackground(background);
          if (m_listener != null)
            m_listener.updateTextInfoForHeadlineCell(tupel, i_level, value, ti);
          i_mlb.addTextInfo(ti);
        } else {
          i_mlb.addTextInfo(new MULTILABELBinding.TextInfo().setWidth(width).setBackground(background));
        }
        counter++;
      }

      //
      // headline of left is the following:
      // blank space covering all left key columns but the last one,
      // in the last column the text of this level's top key in gray
      //
      i_leftMlb.clear();
      // Sums the widths of all left key columns except the last, so the key name lands in the last
      // column; with one left key the gap is 0.
      int totalGapWidth = 0;
      for (int i = 0; i < m_spd.getNumberOfLeftKeys() - 1; i++) {
        totalGapWidth = totalGapWidth + calculateLeftKeyColumnWidth(i);
      }
      i_leftMlb.addTextInfo(new MULTILABELBinding.TextInfo().setText("").setWidth(totalGapWidth));
      int columnWidth = calculateLeftKeyColumnWidth(m_spd.getNumberOfLeftKeys() - 1);
      // Maps this header level to the data's key index to get the key's display name.
      int index = m_spd.getTopKeys()[i_level];
      i_leftMlb.addTextInfo(new MULTILABELBinding.TextInfo().setText(m_spd.getKeyInfo(index).getText()).setWidth(columnWidth).setForeground(COLOR_LEGENDTEXT));
    }

    /**
     * Expands or collapses the top item whose cell was clicked, then re-renders all value rows and
     * headers because the column set changed.
     */
    public void onInvokeAction(ActionEvent event) {
      if (event instanceof BaseActionEventInvoke) {
        BaseActionEventInvoke e = (BaseActionEventInvoke) event;
        MULTILABELBinding.TextInfo ti = i_mlb.getTextInfoForEvent(e);
        if (ti == null)
          return;
        int columnIndex = ValueManager.decodeInt(ti.getId(), -1);
        // Ids that decode negative, such as the -1 fallback, are ignored.
        if (columnIndex < 0)
          return;
        m_topGrid.getItems().get(columnIndex).toggleItem();
        renderItems();
      }
    }

  }

  /**
   * A key node on either side; left items are grid rows, top items act as columns. Children are
   * built lazily from the data and inserted into or cut from the owning list on toggle.
   */
  public class PivotGridItem extends FIXGRIDItem implements Serializable {
    /**
     * True for row keys in the left grid, false for column keys in the top list.
     */
    boolean i_left;
    /**
     * Depth in the key hierarchy; -1 marks the hidden root on each side.
     */
    int i_level;
    String i_value;
    //
    boolean i_subItemsRead = false;
    /**
     * Whether children are currently in the grid; kept separately from i_subItemsRead so collapsed
     * children are reused on re-expansion.
     */
    boolean i_subItemsShown = false;
    MULTILABELBinding i_keyMlb = new MULTILABELBinding();
    MULTILABELBinding i_valueMlb = new MULTILABELBinding();

    /**
     * Parent link used by getKeyTupel to collect the values of all ancestors; null for roots.
     */
    PivotGridItem i_parent;
    List<PivotGridItem> i_children = new ArrayList<PivotGridItem>();

    /**
     * Left items render their key cells at once; top items have none, since headers draw them.
     */
    private PivotGridItem(boolean left, int level, String value, PivotGridItem parent) {
      i_left = left;
      i_level = level;
      i_value = value;
      i_parent = parent;
      if (i_left) {
        renderKeyMlb();
      }
    }

    public MULTILABELBinding getKeyMlb() {
      return i_keyMlb;
    }

    public MULTILABELBinding getValueMlb() {
      return i_valueMlb;
    }

    /**
     * Selection and execution of rows do nothing here; interaction goes through the multilabel
     * action methods.
     */
    @Override
    public void onRowSelect() {

    }

    public void onRowExecute() {
    }

    /**
     * Items on the deepest key level of their side are not expanded, but the listener is still
     * notified. Roots at level -1 expand whenever their side has at least one key.
     */
    protected void toggleItem() {
      if (!i_left || i_level < m_spd.getNumberOfLeftKeys() - 1) {
        if (i_left || i_level < m_spd.getNumberOfTopKeys() - 1) {
          readSubItems();
          i_subItemsShown = !i_subItemsShown;

          //
          // add / cut off the child items in the grid
          //
          int index = myGrid().getItems().indexOf(this);
          if (i_subItemsShown) {
            // Inserting at index+1 in reverse order leaves the children in their sorted order; for
            // children [a,b,c], c then b then a are inserted.
            for (int i = i_children.size() - 1; i >= 0; i--) {
              myGrid().getItems().add(index + 1, i_children.get(i));
            }
          } else if (i_children.size() > 0) {
            // Removes every following item deeper than this one, so visible grandchildren go as
            // well; it stops at the next sibling or shallower item, or at the end of the list.
            while (index + 1 < myGrid().getItems().size()) {
              PivotGridItem item = myGrid().getItems().get(index + 1);
              if (item.i_level <= i_level) {
                break;
              }
              myGrid().getItems().remove(index + 1);
            }
          }
        }
      }
      if (m_listener != null)
        m_listener.reactOnKeySelection(i_left, getKeyTupel(), i_subItemsShown);
    }

    /**
     * Reads children from the data once and caches them; later toggles reuse the same child
     * objects.
     */
    private void readSubItems() {
      if (i_subItemsRead) {
        return;
      }

      //
      // read the sub items
      //
      List<String> subValues = null;
      if (i_level >= 0) {
        int keyIndex = -1;
        int keyIndexBelow = -1;
        if (i_left) {
          keyIndex = m_spd.getLeftKeys()[i_level];
          try {
            // On the deepest level there is no key below; the array access fails, the error is
            // ignored, and keyIndexBelow stays -1.
            keyIndexBelow = m_spd.getLeftKeys()[i_level + 1];
          } catch (Throwable e) {
            // nop
          }
        } else {
          keyIndex = m_spd.getTopKeys()[i_level];
          try {
            keyIndexBelow = m_spd.getTopKeys()[i_level + 1];
          } catch (Throwable e) {
            // nop
          }
        }
        // Sorting uses the children's key index, since the returned values belong to the next
        // level down.
        subValues = sort(keyIndexBelow, m_spd.getChildValues(keyIndex, i_value));
      } else {
        // Roots take the calculated root value sets, and their children belong to the first key of
        // the side.
        if (i_left) {
          int keyIndex = m_spd.getLeftKeys()[0];
          subValues = sort(keyIndex, m_spd.getCalcLeftRootValues());
        } else {
          int keyIndex = m_spd.getTopKeys()[0];
          subValues = sort(keyIndex, m_spd.getCalcTopRootValues());
        }
      }
      // A null value set from the data leaves this item without children, but it is still marked
      // as read.
      if (subValues != null) {
        for (String value : subValues) {
          PivotGridItem item = newPivotGridItem(i_left, i_level + 1, value, this);
          i_children.add(item);
        }
      }
      i_subItemsRead = true;
    }

    /**
     * Builds one cell per left key column; only the column of this item's level holds its value,
     * and the others stay blank but share the level background so the row reads as one band.
     */
    protected void renderKeyMlb() {
      i_keyMlb.clear();
      for (int i = 0; i < m_spd.getNumberOfLeftKeys(); i++) {
        int keyColumnWidth = calculateLeftKeyColumnWidth(i);
        String background = null;
        background = m_levelColorsKey[i_level + 1];
        if (i == i_level) {
          MULTILABELBinding.TextInfo ti = new MULTILABELBinding.TextInfo().setText(i_value).setWidth(keyColumnWidth).setBackground(background);
          if (m_listener != null)
            m_listener.updateTextInfoForKeylineCell(getKeyTupel(), i_level, i_value, ti);
          i_keyMlb.addTextInfo(ti);
        } else {
          i_keyMlb.addTextInfo(new MULTILABELBinding.TextInfo().setText("").setWidth(keyColumnWidth).setBackground(background));
        }
      }
    }

    /**
     * Produces the row's value cells in the order top item, figure, calculation; this order must
     * match renderFigureLegend and the header widths.
     */
    protected void renderValueMlb() {
      i_valueMlb.clear();
      String[] leftTupel = getKeyTupel();
      int topItemCounter = -1;
      for (PivotGridItem topItem : m_topGrid.getItems()) {
        topItemCounter++;
        // Depth of the cell in both hierarchies; for example a left item at level 0 and a top item
        // at level 1 give 0+1+1 = 2, so the background comes from index 3.
        int lowestlevel = topItem.i_level + i_level + 1;
        String background = m_levelColorsValue[lowestlevel + 1];
        String[] topTupel = topItem.getKeyTupel();
        String[] tupel = combineTupels(leftTupel, topTupel);
        // Looks up the aggregate for the combined key tupel, where null entries are levels deeper
        // than either item.
        SimplePivotData.CalculationResult cr = m_spd.getCalculatedResult(tupel);
        if (cr != null) {
          for (int i = 0; i < m_spd.getNumberOfFigures(); i++) {
            SimplePivotData.FigureInfo figureInfo = m_spd.getFigureInfo(i);
            ENUMPivotCalculation[] calculations = figureInfo.getCalculations();
            int calculationCounter = -1;
            for (ENUMPivotCalculation calculation : calculations) {
              calculationCounter++;
              String formatMask = findFormatMask(m_spd.getFigureInfo(i), calculationCounter);
              // A figure-specific format mask wins; without one, the calculation's default mask
              // applies.
              if (formatMask == null) {
                formatMask = calculation.getFormatmask();
              }
              Number calculatedValue = cr.getCalculatedFigure(calculation, i);
              String text = ValueManager.convertObject2DisplayString(calculatedValue, "bigdecimal", formatMask, null, false);
              int columndWidth = calculateFigureWidth(figureInfo, calculationCounter);
              // The id "top;figure;calculation", for example "3;0;1", is decoded by
              // onValueMultilabelAction to find the clicked cell's source.
              MULTILABELBinding.TextInfo ti = new MULTILABELBinding.TextInfo().setId(topItemCounter + ";" + i + ";" + calculationCounter).setText(text).setWidth(columndWidth).setBackground(background).setForeground(m_valueForeground).setAlign("right");
              if (m_listener != null)
                m_listener.updateTextInfoForValueCell(tupel, figureInfo, calculation, calculatedValue, ti);
              //
              // if the calculated value is below a given boundary, the addon is appended to the foreground color
              //
              if (m_hideValuesBelowValue != null) {
                // Appending the addon changes the colour string, for example "#000000" plus "20"
                // gives "#00000020"; it is applied after the listener, so a colour set there is
                // extended too, and a null foreground is left as is.
                if (calculatedValue.doubleValue() < m_hideValuesBelowValue.doubleValue()) {
                  if (ti.getForeground() != null) {
                    ti.setForeground(ti.getForeground() + m_hideValuesBelowAddon);
                  }
                }
              }
              i_valueMlb.addTextInfo(ti);
            }
          }
        } else {
          for (int i = 0; i < m_spd.getNumberOfFigures(); i++) {
            SimplePivotData.FigureInfo figureInfo = m_spd.getFigureInfo(i);
            ENUMPivotCalculation[] calculations = figureInfo.getCalculations();
            for (ENUMPivotCalculation calculation : calculations) {
              // With no result for the tupel, the cell count still matches the figure legend, but
              // each placeholder uses the fallback width.
              MULTILABELBinding.TextInfo ti = new MULTILABELBinding.TextInfo().setText("???").setWidth(m_keyColumnWidth);
              i_valueMlb.addTextInfo(ti);
            }
          }
        }
      }
    }

    /**
     * Concatenates left then top values, for example ["A","x"] and ["2020",null] give
     * ["A","x","2020",null]; this layout is what the data lookup and listener receive.
     */
    private String[] combineTupels(String[] leftTupel, String[] topTupel) {
      String[] result = new String[leftTupel.length + topTupel.length];
      for (int i = 0; i < leftTupel.length; i++) {
        result[i] = leftTupel[i];
      }
      for (int i = 0; i < topTupel.length; i++) {
        result[leftTupel.length + i] = topTupel[i];
      }
      return result;
    }

    /**
     * Returns one entry per key on this item's side, filled from this level up through the
     * parents; deeper positions stay null, and a root gives an array of nulls.
     */
    private String[] getKeyTupel() {
      int maxi;
      if (i_left) {
        maxi = m_spd.getNumberOfLeftKeys();
      } else {
        maxi = m_spd.getNumberOfTopKeys();
      }
      String[] result = new String[maxi];
      PivotGridItem current = this;
      for (int i = i_level; i >= 0; i--) {
        result[i] = current.i_value;
        current = current.i_parent;
      }
      return result;
    }

    /**
     * The list this item lives in and expands within.
     */
    private FIXGRIDListBinding<PivotGridItem> myGrid() {
      if (i_left) {
        return m_leftGrid;
      } else {
        return m_topGrid;
      }
    }

    /**
     * Root items count as first children.
     */
    private boolean isFirstChildInParent() {
      if (i_parent == null)
        return true;
      return i_parent.i_children.get(0) == this;
    }

    /**
     * Only left key cells react; a cell whose text is null does not toggle. After toggling, all
     * visible rows are re-rendered.
     */
    public void onInvokeAction(ActionEvent event) {
      if (i_left) {
        if (event instanceof BaseActionEventInvoke) {
          BaseActionEventInvoke e = (BaseActionEventInvoke) event;
          MULTILABELBinding.TextInfo ti = i_keyMlb.getTextInfoForEvent(e);
          if (ti.getText() != null) {
            toggleItem();
            renderItems();
          }
        }
      }
    }

    public void onValueMultilabelAction(ActionEvent event) {
      BaseActionEventInvoke e = (BaseActionEventInvoke) event;
      MULTILABELBinding.TextInfo ti = i_valueMlb.getTextInfoForEvent(e);
      Statusbar.outputSuccess("Click on the right! " + ti.getText() + "," + ti.getId());
      // Splits the cell id back into top item position, figure index and calculation index.
      int[] indices = ValueManager.decodeStraighIntCSV(ti.getId());
      PivotGridItem topItem = m_topGrid.getItems().get(indices[0]);
      FigureInfo figure = m_spd.getFigureInfo(indices[1]);
      ENUMPivotCalculation calculation = figure.getCalculations()[indices[2]];
      String[] tupel = combineTupels(getKeyTupel(), topItem.getKeyTupel());
      if (m_listener != null)
        m_listener.reactOnValueSelection(tupel, figure, calculation);
    }

  }

  //
  // attributes
  //
  int m_keyColumnWidth = KEY_COLUMNWIDTH;

  /**
   * Colour for legend and header captions.
   */
  static final String COLOR_LEGENDTEXT = "#C0C0C0";
  /**
   * Key background per level plus one; index 0 serves the level -1 root.
   */
  static final String[] LEVELCOLORS = new String[] { "#ffdf7f", "#fee79f", "#feefbf", "#feffcf", "#feffff", "#feffff", "#feffff", "#feffff", "#feffff", "#feffff", "#feffff", "#feffff", "#feffff", "#feffff", "#feffff", "#feffff", "#feffff", "#feffff", "#feffff" };
  /**
   * Value cell background per combined depth plus one; entries past the sixth are null, which
   * leaves the background unset.
   */
  static final String[] CELLCOLORS = new String[] { "#ffffff", "#f4f4f4", "#e6e6e6", "#d8d8d8", "#cacaca", "#bcbcbc", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null };

  /**
   * Optional; every call on it is guarded by a null check.
   */
  private IListener m_listener;
  SimplePivotData m_spd;

  String[] m_levelColorsKey = LEVELCOLORS;
  String[] m_levelColorsValue = CELLCOLORS;

  /**
   * Rows shared by the left and right grids, so both always show the same items in the same order.
   */
  ArrayListWithChangeIndex<PivotGridItem> m_items = new ArrayListWithChangeIndex<PivotGridItem>();
  FIXGRIDListBinding<PivotGridItem> m_leftGrid = new FIXGRIDListBinding<PivotGridItem>();
  FIXGRIDListBinding<PivotGridItem> m_rightGrid = new FIXGRIDListBinding<PivotGridItem>();
  /**
   * Holds top items as column definitions; its order defines value cell and header cell positions.
   */
  FIXGRIDListBinding<PivotGridItem> m_topGrid = new FIXGRIDListBinding<PivotGridItem>();
  List<HeaderLine> m_headers = new ArrayList<HeaderLine>();
  MULTILABELBinding m_keyLegendMlb = new MULTILABELBinding();
  MULTILABELBinding m_figureLegendMlb = new MULTILABELBinding();
  String m_valueForeground = "#000000";
  /**
   * Threshold for the colour addon; null disables it.
   */
  BigDecimal m_hideValuesBelowValue = null;
  String m_hideValuesBelowAddon = "20";

  //
  // constructor
  //
  public CCSimplePivot() {
    // Both grids use one list, so expanding a row in the left grid adds the matching value row on
    // the right.
    m_leftGrid.setItems(m_items);
    m_rightGrid.setItems(m_items);
    m_leftGrid.connectWithBinding(m_rightGrid);
    // Style values override the defaults; null falls back to them.
    m_valueForeground = StyleManager.getStyleValue("@ccaddons_simplepivot_textcolor@");
    if (m_valueForeground == null)
      m_valueForeground = "#000000";
    m_hideValuesBelowAddon = StyleManager.getStyleValue("@ccaddons_simplepivot_textcolor_hideaddon@");
    if (m_hideValuesBelowAddon == null)
      m_hideValuesBelowAddon = "20";
  }

  //
  // simple getters/setters
  //
  public String getRootExpressionUsedInPage() {
    return "#{d.CCSimplePivot}";
  }

  //
  // prepare
  //
  public void prepare(SimplePivotData spd, IListener listener) {
    m_spd = spd;
    m_listener = listener;
    render();
  }

  //
  // setters and getters
  //
  public void setKeyColumnWidth(int keyColumnWidth) {
    m_keyColumnWidth = keyColumnWidth;
  }

  public int getKeyColumnWidth() {
    return m_keyColumnWidth;
  }

  public FIXGRIDListBinding<PivotGridItem> getLeftGrid() {
    return m_leftGrid;
  }

  public FIXGRIDListBinding<PivotGridItem> getRightGrid() {
    return m_rightGrid;
  }

  public List<HeaderLine> getHeaders() {
    return m_headers;
  }

  /**
   * Uses the first item, the root row, whose cells span all columns; this needs render to have
   * run.
   */
  public int getLeftGridWidth() {
    return m_items.get(0).i_keyMlb.getWidth();
  }

  public int getRightGridWidth() {
    return m_items.get(0).i_valueMlb.getWidth();
  }

  /**
   * The page offers up to four header rows; row 0 is always shown, and the others only when that
   * many top keys exist.
   */
  public boolean getAvailableHeader0() {
    return true;
  }

  public boolean getAvailableHeader1() {
    return m_headers.size() > 1;
  }

  public boolean getAvailableHeader2() {
    return m_headers.size() > 2;
  }

  public boolean getAvailableHeader3() {
    return m_headers.size() > 3;
  }

  public MULTILABELBinding getKeyLegendMlb() {
    return m_keyLegendMlb;
  }

  public MULTILABELBinding getFigureLegendMlb() {
    return m_figureLegendMlb;
  }

  public void setLevelColorsKey(String[] levelColorsKey) {
    m_levelColorsKey = levelColorsKey;
  }

  public String[] getLevelColorsKey() {
    return m_levelColorsKey;
  }

  public void setLevelColorsValue(String[] levelColorsValue) {
    m_levelColorsValue = levelColorsValue;
  }

  public String[] getLevelColorsValue() {
    return m_levelColorsValue;
  }

  public BigDecimal getHideValuesBelowValue() {
    return m_hideValuesBelowValue;
  }

  public void setHideValuesBelowValue(BigDecimal hideValuesBelowValue) {
    m_hideValuesBelowValue = hideValuesBelowValue;
  }

  /**
   * Recomputes value cells only, for example after changing the colours or the hide-below
   * threshold; key cells and headers stay as they are.
   */
  public void rerenderItemValues() {
    for (PivotGridItem pgi : m_rightGrid.getItems()) {
      pgi.renderValueMlb();
    }
  }

  //
  // helpers
  //
  protected HeaderLine newHeaderLine(int level) {
    return new HeaderLine(level);
  }

  protected PivotGridItem newPivotGridItem(boolean left, int level, String value, PivotGridItem parent) {
    return new PivotGridItem(left, level, value, parent);
  }

  //
  // rendering
  //
  protected void render() {
    // Clears both sides before creating new roots; the header list is only rebuilt when its size
    // changes.
    m_items.clear();
    m_topGrid.getItems().clear();

    //
    // create the root items
    //
    renderLeftGridData();

    //
    // now render all items
    //
    renderItems();

    //
    // render the headers
    //
    renderHeaders();

    //
    // render the key legend
    //
    renderKeyLegend();
  }

  protected void renderLeftGridData() {
    // The roots have level -1 and value null; the left root stays as the first row of the grid.
    m_items.add(newPivotGridItem(true, -1, null, null));
    m_topGrid.getItems().add(newPivotGridItem(false, -1, null, null));

    //
    // touch them to get them expanded. This will create the first level of sub items
    //
    m_items.get(0).toggleItem();
    m_topGrid.getItems().get(0).toggleItem();
  }

  /**
   * Renders every visible row's values and then the headers; values must come first, since
   * renderHeaders reads the current top items.
   */
  protected void renderItems() {
    for (PivotGridItem pgi : m_items) {
      pgi.renderValueMlb();
    }
    renderHeaders();
  }

  protected List<String> sort(int keyIndex, Set<String> values) {
    if (values == null)
      return null;
    // Copies the set so sorting and listener changes leave the data's set untouched.
    List<String> result = new ArrayList<>(values);
    Collections.sort(result);

    if (m_listener != null)
      m_listener.sortKeyValues(keyIndex, result);

    return result;
  }

  /**
   * Header objects are created again only when the number of top keys changes; otherwise they are
   * re-rendered in place.
   */
  protected void renderHeaders() {
    if (m_headers.size() != m_spd.getNumberOfTopKeys()) {
      m_headers.clear();

      for (int i = 0; i < m_spd.getNumberOfTopKeys(); i++) {
        HeaderLine hl = newHeaderLine(i);
        m_headers.add(hl);
      }
    }

    for (HeaderLine hl : m_headers) {
      hl.renderHeaderLine();
    }

    renderFigureLegend();
  }

  /**
   * Repeats each figure and calculation caption once per top item, with the same widths as the
   * value cells, so captions line up with the columns below.
   */
  protected void renderFigureLegend() {
    m_figureLegendMlb.clear();

    for (int i = 0; i < m_topGrid.getItems().size(); i++) {
      for (int j = 0; j < m_spd.getNumberOfFigures(); j++) {
        FigureInfo figureInfo = m_spd.getFigureInfo(j);
        int counter = -1;
        for (ENUMPivotCalculation calculation : figureInfo.getCalculations()) {
          counter++;
          int columnWidth = calculateFigureWidth(figureInfo, counter);

          MULTILABELBinding.TextInfo textInfo = new MULTILABELBinding.TextInfo().setWidth(columnWidth).setText(calculation.getText() + " " + figureInfo.getText()).setForeground(COLOR_LEGENDTEXT).setAlign("right");
          m_figureLegendMlb.addTextInfo(textInfo);
        }
      }
    }
  }

  /**
   * One caption per left key column, using the same widths as the key cells.
   */
  protected void renderKeyLegend() {
    m_keyLegendMlb.clear();
    for (int i = 0; i < m_spd.getLeftKeys().length; i++) {
      int keyIndex = m_spd.getLeftKeys()[i];
      MULTILABELBinding.TextInfo textInfo = new MULTILABELBinding.TextInfo().setWidth(calculateLeftKeyColumnWidth(i)).setText(m_spd.getKeyInfo(keyIndex).getText()).setForeground(COLOR_LEGENDTEXT);
      m_keyLegendMlb.addTextInfo(textInfo);
    }
  }

  /**
   * A configured width of 0 or less falls back to m_keyColumnWidth.
   */
  private int calculateLeftKeyColumnWidth(int leftKeyIndex) {
    int keyIndex = m_spd.getLeftKeys()[leftKeyIndex];
    KeyInfo keyInfo = m_spd.getKeyInfo(keyIndex);
    int keyColumnWidth = keyInfo.getColumnWidth();
    if (keyColumnWidth <= 0) {
      keyColumnWidth = m_keyColumnWidth;
    }
    return keyColumnWidth;
  }

  /**
   * A missing width array or index, or a width of 0 or less, falls back to m_keyColumnWidth.
   */
  private int calculateFigureWidth(FigureInfo figureInfo, int index) {
    try {
      int result = figureInfo.getColumnWidths()[index];
      if (result <= 0)
        result = m_keyColumnWidth;
      return result;
    } catch (Throwable t) {
      return m_keyColumnWidth;
    }
  }

  /**
   * For two figures with two and one calculations at widths 80, 60 and 100, the result is 240.
   */
  private int calculateTotalFigureWidths() {
    int result = 0;
    for (int i = 0; i < m_spd.getNumberOfFigures(); i++) {
      FigureInfo figure = m_spd.getFigureInfo(i);
      for (int j = 0; j < figure.getCalculations().length; j++) {
        result = result + calculateFigureWidth(figure, j);
      }
    }
    return result;
  }

  /**
   * Returns null when no mask exists for the index, so the caller uses the calculation's own mask.
   */
  private String findFormatMask(FigureInfo figure, int index) {
    try {
      return figure.getFormatmasks()[index];
    } catch (Throwable t) {
      return null;
    }
  }

}
