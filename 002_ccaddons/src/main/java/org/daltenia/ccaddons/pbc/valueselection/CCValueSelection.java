/*
 * Shows a list of values in a modeless popup grid and reports the one the user picks to a
 * listener, with optional narrowing by filter text, typed key sequences or input matching.
 * createInstance or openInstance stores the listener through prepare, opens and configures the
 * popup, and the caller fills rows with addLine. Each line goes into m_allLines, the full list,
 * and into the grid's item list, the visible subset. Before each render, onBeforeRendering builds
 * the grid component tree once and then rebuilds the visible subset from m_allLines by the current
 * filter text. Executing a row ends in processSelectLine, which notifies the listener and closes
 * the popup, while m_requestFocus and m_filterRequestFocus decide whether the grid or the filter
 * field gets focus.
 */
package org.daltenia.ccaddons.pbc.valueselection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.IdTextSelection;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.elements.componentnodes.FIELDNode;
import org.daltenia.jsfserver.elements.componentnodes.FIXGRIDNode;
import org.daltenia.jsfserver.elements.componentnodes.GRIDCOLNode;
import org.daltenia.jsfserver.elements.componentnodes.GRIDHEADERNode;
import org.daltenia.jsfserver.elements.componentnodes.LABELNode;
import org.daltenia.jsfserver.elements.events.BaseActionEventKeySequence;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.i18n.I18N;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase="#{d.CCValueSelection}")
public class CCValueSelection<VALUECLASS> extends PageBeanComponent implements Serializable
{
  /**
   * Callback that processSelectLine invokes with the chosen line's value; it is Serializable
   * because the component keeps it in a field and is itself Serializable.
   */
  public interface IListener<VALUECLASS> extends Serializable
  {
    public void reactOnValueSelected (VALUECLASS vc);
  }
    
  /**
   * Static, so one value applies to every instance; it is copied into each popup at the moment
   * createInstance or openInstance opens it.
   */
  static boolean s_parentHotkeysActive = true;
  
  /**
   * Returns the same root expression that the class annotation declares.
   */
  public String getRootExpressionUsedInPage() {
    return "#{d.CCValueSelection}";
  }

  /**
   * Grid binding over the visible lines that adds key-sequence navigation and an initial selection
   * to the base grid behaviour.
   */
  public class MyGrid extends FIXGRIDListBinding<CCValueSelection<VALUECLASS>.ValueLine>
  {
    @Override
    public void onGridAction(ActionEvent actionEvent)
    {
      // Base handling runs first; key-sequence events are then passed on so the first line
      // matching the typed keys gets selected.
      super.onGridAction(actionEvent);   
      if (actionEvent instanceof BaseActionEventKeySequence)
        CCValueSelection.this.processKeySequence(((BaseActionEventKeySequence)actionEvent).getKeySequence());
    }

    @Override
    public void initialize()
    {
      super.initialize();
      try
      {
        // The first visible line is selected and focused only when nothing is selected yet, the
        // list is non-empty and the filter field has not asked for focus.
        if (getSelectedItem() == null && getItems().size() > 0 && m_filterRequestFocus == null)
          selectAndFocusItem(getItems().get(0));
      }
      catch (Throwable t)
      {}
    }
    
    
  }
  
  /**
   * Visible subset of m_allLines; filterItems, filterByInputValue and filterByInputText rebuild or
   * prune it, and it is what the grid renders.
   */
  MyGrid                                           m_lines = new MyGrid ();
  
  /**
   * Every line added since the last clear, in insertion or sort order; filterItems rebuilds the
   * visible list from here, and getFilterResultText counts against it.
   */
  List<CCValueSelection<VALUECLASS>.ValueLine>     m_allLines = new ArrayList<CCValueSelection<VALUECLASS>.ValueLine>();
  
  /**
   * Set while the popup is open and reset to null when the user closes it; setPopupWidth and
   * setPopupHeight use it without a null check, so they need an open popup.
   */
  ModelessPopup                                   m_popup;
  
  //
  // parameters to control the rendering
  //
  boolean                                         m_withButtonLine = true;
  boolean                                         m_suppressHeadline = false;
  boolean                                         m_renderIdColumn = true;
  boolean                                         m_renderTextColumn = true;
  String                                          m_gridStyleVariant = "ccaddons_datagridview2";
  /**
   * Initially asks the grid for focus on creation; requestFocusInFilterField moves that request to
   * the filter field.
   */
  String                                          m_requestFocus = "creation";
  /**
   * Null means the grid may take focus; a non-null value also makes MyGrid.initialize skip its
   * first-line selection and makes preselect select without focusing.
   */
  String                                          m_filterRequestFocus = null;
  String                                          m_filterText;
  /**
   * Filter text that filterItems last applied, used to skip refiltering; addLine resets it to null
   * so new lines invalidate that cache.
   */
  String                                          m_lastFilterText;
  boolean                                         m_renderFilterText = false;
  /**
   * filterItems does nothing while this is false; setFilterText and setRenderFilterText(true)
   * switch it on.
   */
  boolean                                         m_filterIsUsed = true;
  /**
   * Column header titles are read from I18N when the instance is built and can be replaced through
   * the setters.
   */
  String                                          m_titleId = I18N.getString("IDTEXTSELECTION_titleId");
  String                                          m_titleText = I18N.getString("IDTEXTSELECTION_titleText");
  
  /**
   * Created lazily by renderGridContent on the first render and reused afterwards.
   */
  ROWDYNAMICCONTENTBinding                        m_dynGridContent;

  /**
   * getFilterImageShown returns the inactive image while the filter text is empty, and
   * m_filterImage otherwise.
   */
  String                                          m_filterImageInactive = "/org.daltenia.ccaddons.pbc.resources.filter_16x16.#00000020.8x8.ccsvg";
  String                                          m_filterImage = "/org.daltenia.ccaddons.pbc.resources.filter_16x16.@flatImageColor@.8x8.ccsvg";
  
  public static <VALUECLASS> CCValueSelection<VALUECLASS> createInstance (
    final IPageBean                  i_owner,
    final IListener<VALUECLASS>      i_listener)
  {
    // The listener is stored before the popup opens, so it is in place for any selection.
    final CCValueSelection result = new CCValueSelection();
    result.prepare(i_listener);
    // Opens a 350 by 400 popup; when the user closes it, the owner drops the popup and m_popup is
    // reset to null, so the later null checks skip a closed popup.
    result.m_popup = i_owner.openModelessPopup(result, "Value selection", 350, 400, new ModelessPopup.IModelessPopupListener(){
      public void reactOnPopupClosedByUser () {
        i_owner.closePopup(result);
        result.m_popup = null;
      }
    });
    // The popup is undecorated but resizable, closes on a click outside, does not start from the
    // root window, isolates its updates and takes the parent hotkey setting from
    // s_parentHotkeysActive.
    result.m_popup.setClientname(IdTextSelection.class.getSimpleName());
    result.m_popup.setCloseonclickoutside(true);
    result.m_popup.setUndecorated(true);
    result.m_popup.setStartfromrootwindow(false);
    result.m_popup.setUpdateIsolation(true);
    result.m_popup.setSizeableIfUndecorated(true);
    result.m_popup.setParentHotkeysActive(s_parentHotkeysActive);
    return result;
  }
  
  /**
   * Reopens an existing instance, for example one whose lines are already filled, with the same
   * popup setup as createInstance; the caller already holds the instance, so nothing is returned.
   */
  public static <VALUECLASS> void openInstance (
    final IPageBean                  i_owner,
    final CCValueSelection<VALUECLASS>    i_valueSelection,
    final IListener<VALUECLASS>      i_listener)
  {
    // Replaces any listener left from an earlier opening.
    i_valueSelection.prepare(i_listener);
    i_valueSelection.m_popup = i_owner.openModelessPopup(i_valueSelection, "Value selection", 350, 400, new ModelessPopup.IModelessPopupListener(){
      public void reactOnPopupClosedByUser () {
        i_owner.closePopup(i_valueSelection);
        i_valueSelection.m_popup = null;
      }
    });
    i_valueSelection.m_popup.setClientname(IdTextSelection.class.getSimpleName());
    i_valueSelection.m_popup.setCloseonclickoutside(true);
    i_valueSelection.m_popup.setUndecorated(true);
    i_valueSelection.m_popup.setStartfromrootwindow(false);
    i_valueSelection.m_popup.setUpdateIsolation(true);
    i_valueSelection.m_popup.setSizeableIfUndecorated(true);
    i_valueSelection.m_popup.setParentHotkeysActive(s_parentHotkeysActive);
  }
  
  private IListener<VALUECLASS> m_listener;
  
  public void prepare (
    IListener<VALUECLASS>      i_listener)
  {
    m_listener = i_listener;
  }
  
  /** 
   * defines whether parent hotkeys stay active in popups opened afterwards
   */
  public static void initializeParentHotkeysActive (
    boolean                   i_parentHotkeysActive)
  {
    s_parentHotkeysActive = i_parentHotkeysActive;
  }
  
  public ModelessPopup getPopup () {
    return m_popup;
  }
  
  public ROWDYNAMICCONTENTBinding getDynGridContent () {
    return m_dynGridContent;
  }

  public String getGridStyleVariant()
  {
    return m_gridStyleVariant;
  }

  public void setGridStyleVariant(
    String                 i_gridStyleVariant)
  {
    m_gridStyleVariant = i_gridStyleVariant;
  }
  public String getRequestFocus()
  {
    return m_requestFocus;
  }
  public String getFilterRequestFocus() {
    return m_filterRequestFocus;
  }
  /**
   * The two fields feed the requestfocus bindings of the grid and of the filter field, so setting
   * one and clearing the other moves the initial focus to the filter field.
   */
  public void requestFocusInFilterField () {
    m_filterRequestFocus = "creation";
    m_requestFocus = null;
  }

  
  public void setTitleId(
    String                 i_titleId)
  {
    m_titleId = i_titleId;
  }

  public String getTitleId()
  {
    return m_titleId;
  }

  public void setTitleText(
    String                 i_titleText)
  {
    m_titleText = i_titleText;
  }

  public String getTitleText()
  {
    return m_titleText;
  }

  public String getFilterImageShown() {
    if (ValueManager.isEmpty(m_filterText))
      return m_filterImageInactive;
    return m_filterImage;
  }

  public String getFilterImage() {
    return m_filterImage;
  }

  public void setFilterImage(String filterImage) {
    m_filterImage = filterImage;
  }

  public String getFilterImageInactive() {
    return m_filterImageInactive;
  }

  public void setFilterImageInactive(String filterImageInactive) {
    m_filterImageInactive = filterImageInactive;
  }

  /**
   * Empties both lists but leaves m_lastFilterText unchanged; the next addLine resets it.
   */
  public void clear ()
  {
    m_lines.getItems().clear();
    m_allLines.clear();
  }

  /**
   * The new line is visible at once, even when a filter is active, until the next filterItems call
   * rebuilds the visible list.
   */
  public ValueLine addLine (
    VALUECLASS                  i_value,
    String                      i_name)
  {
    ValueLine itl = new ValueLine (i_value, i_name);
    m_lines.getItems().add(itl);
    m_allLines.add(itl);
    m_lastFilterText = null;
    return itl;
  }
  
  public void onPopupClosedByUser(ActionEvent ae) {
    reactOnPopupClosedByUser();
  }

  public FIXGRIDListBinding<CCValueSelection<VALUECLASS>.ValueLine> getLines () {
    return m_lines;
  }
  
  /**
   * Lines marked not selectable are ignored; otherwise the listener is notified first and the
   * popup is closed afterwards.
   */
  public void processSelectLine (
    CCValueSelection<VALUECLASS>.ValueLine                  i_itl)
  {
    if (i_itl.i_selectable == false)
      return;

    if (m_listener != null)
      m_listener.reactOnValueSelected(i_itl.getValue());

    if (m_popup != null)
      m_popup.close();
  }

  public void reactOnPopupClosedByUser()
  {
    if (m_popup != null)
      m_popup.close();
  }

  public void setSuppressHeadline(
    boolean                 i_suppressHeadline)
  {
    m_suppressHeadline = i_suppressHeadline;
  }

  public boolean getSuppressHeadline()
  {
    return m_suppressHeadline;
  }

  public void setRenderIdColumn(
    boolean                 i_renderIdColumn)
  {
    m_renderIdColumn = i_renderIdColumn;
  }

  public boolean getRenderIdColumn()
  {
    return m_renderIdColumn;
  }

  public void setRenderTextColumn(
    boolean                 i_renderTextColumn)
  {
    m_renderTextColumn = i_renderTextColumn;
  }

  public boolean getRenderTextColumn()
  {
    return m_renderTextColumn;
  }

  /**
   * Only stores the text; the visible list changes when filterItems runs through onBeforeRendering
   * or onFilterTextAction.
   */
  public void setFilterText(
    String                 i_filterText)
  {
    m_filterText = i_filterText;
    m_filterIsUsed = true;
  }

  public String getFilterText()
  {
    return m_filterText;
  }
  
  /**
   * The grid tree must exist before rendering, and filtering right before it keeps the visible
   * rows in step with the current filter text.
   */
  public void onBeforeRendering ()
  {
    renderGridContent();
    filterItems();
  }
  
  public void onFilterTextAction (ActionEvent ae) {
    filterItems();
  }

  /**
   * Counts hidden lines as the difference between all lines and visible lines. For example, 10
   * lines with 3 visible gives 10 - 3 = 7 and the text "Number of filtered items: 7"; it returns
   * null when nothing is hidden, and lines dropped as not selectable count as hidden too.
   */
  public String getFilterResultText () {
    int numberOfFilteredItems = m_allLines.size() - m_lines.getItems().size();
    if (numberOfFilteredItems == 0)
      return null;
    String s = new I18N().get("IDTEXTSEL_filterResult","Number of filtered items: $1$");
    s = s.replace("$1$",""+numberOfFilteredItems);
    return s;
  }
  
  /**
   * Rebuilds the visible list from m_allLines, always leaving out lines that are not selectable
   * and keeping those that fit the filter; the current selection is dropped first because the
   * selected line may no longer be visible.
   */
  public void filterItems ()
  {
    if (m_filterIsUsed == false)
      return;
    
    // no need to refilter if filter text is not changing
    if (ValueManager.checkIfStringsAreEqual(m_filterText, m_lastFilterText))
      return;
    
    m_lastFilterText = m_filterText;

    m_lines.getItems().clear();
    m_lines.deselectCurrentSelection();
    for (CCValueSelection<VALUECLASS>.ValueLine idtl : m_allLines)
    {
      if (idtl.getSelectable() == false)
        continue;
      
      if (checkIfValueLineFitsToFilter(idtl))
        m_lines.getItems().add(idtl);
    }

  }

  /**
   * Collects the display text of each visible line's value, in grid order; a line whose value is
   * null contributes null.
   */
  public List<Comparable> getCurrentSelectableIds ()
  {
    List<Comparable> result = new ArrayList<Comparable>();
    for (CCValueSelection<VALUECLASS>.ValueLine itl : m_lines.getItems())
    {
      result.add(itl.getValueText());
    }
    return result;
  }
  
  /**
   * A null text never matches and a null filter matches everything; other cases go to
   * ValueManager's AND search-string check.
   */
  protected boolean checkIfTextFitsToFilter (
    String                  i_text,
    String                  i_filterText)
  {
    if (i_text == null)
      return false;
    if (i_filterText == null)
      return true;
    
    return ValueManager.checkIfStringMatchesSearchStringAND(i_text, i_filterText, false);
  }

  public void setRenderFilterText(
    boolean                 i_renderFilterText)
  {
    m_renderFilterText = i_renderFilterText;
    if (i_renderFilterText)
      m_filterIsUsed = true;
  }

  public boolean getRenderFilterText()
  {
    return m_renderFilterText;
  }
  
  /**
   * When a selectable line's value text equals the input exactly, that line is selected and
   * focused. Otherwise, when some selectable lines start with it, every line that does not is
   * removed. For example, with value texts "10", "100" and "20", input "10" selects "10", while
   * input "1" removes only "20".
   */
  public void filterByInputValue (
    String                  i_text)
  {
    if (i_text == null)
      return;
    int matchingIndex = -1;
    ValueLine matchingLine = null;
    int startsWithCounter = 0;
    for (int i=0; i<m_lines.getItems().size(); i++)
    {
      ValueLine tl = m_lines.getItems().get(i);
      if (tl.i_selectable == false)
        continue;
      if (tl.i_value == null)
        continue;
      if (tl.getValueText().equals(i_text))
      {
        matchingIndex = i;
        matchingLine = tl;
        break;
      }
      else if (tl.getValueText().startsWith(i_text))
        startsWithCounter++;
    }
    if (matchingIndex >= 0)
    {
      m_lines.deselectCurrentSelection();
      m_lines.selectAndFocusItem(matchingLine);
    }
    else if (startsWithCounter > 0)
    {
      // Removal runs from the end so that removing an item does not shift the indexes still to be
      // visited.
      for (int i=m_lines.getItems().size()-1; i>=0; i--)
      {
        ValueLine tl = m_lines.getItems().get(i);
        if (tl.i_value == null)
          m_lines.getItems().remove(i);
        else if (tl.getValueText().startsWith(i_text) == false)
          m_lines.getItems().remove(i);
      }
    }
  }
  
  /**
   * Same matching as filterByInputValue but on the line text; an exact match is selected without
   * taking focus and scrolled into view by its index.
   */
  public void filterByInputText (
    String                  i_text)
  {
    if (i_text == null)
      return;
    int matchingIndex = -1;
    ValueLine matchingLine = null;
    int startsWithCounter = 0;
    for (int i=0; i<m_lines.getItems().size(); i++)
    {
      ValueLine tl = m_lines.getItems().get(i);
      if (tl.i_selectable == false)
        continue;
      if (tl.i_text == null)
        continue;
      if (tl.i_text.equals(i_text))
      {
        matchingIndex = i;
        matchingLine = tl;
        break;
      }
      else if (tl.i_text.startsWith(i_text))
        startsWithCounter++;
    }
    if (matchingIndex >= 0)
    {
      m_lines.deselectCurrentSelection();
      m_lines.selectItem(matchingLine);
      m_lines.ensureItemToBeDisplayed (matchingIndex);
    }
    else if (startsWithCounter > 0)
    {
      for (int i=m_lines.getItems().size()-1; i>=0; i--)
      {
        ValueLine tl = m_lines.getItems().get(i);
        if (tl.i_text == null)
          m_lines.getItems().remove(i);
        else if (tl.i_text.startsWith(i_text) == false)
          m_lines.getItems().remove(i);
      }
    }
  }
  
  /**
   * Needs an open popup, since m_popup is used without a null check.
   */
  public void setPopupWidth (int i_width)
  {
    m_popup.setWidth(i_width);
  }
  
  public void setPopupHeight (int i_height)
  {
    m_popup.setHeight(i_height);
  }
  
  /**
   * Selects the first selectable visible line whose value text equals i_id, or whose value text is
   * null when i_id is null. The line is focused only when the filter field has not asked for
   * focus; otherwise it is just selected and scrolled into view.
   */
  public void preselect (String i_id)
  {
    m_lines.deselectCurrentSelection();
    for (CCValueSelection<VALUECLASS>.ValueLine itl : m_lines.getItems())
    {
      if (itl.i_selectable == false)
        continue;
      
      boolean isSelected = false;
      
      if (i_id == null && itl.getValueText() == null)
        isSelected = true;
      if (i_id != null && i_id.equals(itl.getValueText()))
        isSelected = true;
      
      if (isSelected)
      {
        m_lines.deselectCurrentSelection();
        if (m_filterRequestFocus == null)
        {
          m_lines.selectAndFocusItem(itl);
          // Both focus requests are cleared once a line has taken focus.
          m_requestFocus = null;
          m_filterRequestFocus = null;
        }
        else
        {
          m_lines.selectItem(itl);
          m_lines.ensureItemToBeDisplayed(itl);
        }
        break;
      }
    }
  }
    
  /**
   * Both lists are sorted the same way, so the order stays the same after a refilter; the
   * comparison ignores case and treats null as "", so lines with null value text come first.
   */
  public void sortItemsById () {
    Comparator<ValueLine> comp = new Comparator<ValueLine>()
        {
      @Override
      public int compare(ValueLine o1, ValueLine o2)
      {
        String text1 = o1.getValueText();
        String text2 = o2.getValueText();
        if (text1 == null)
          text1 = "";
        if (text2 == null)
          text2 = "";
        return text1.compareToIgnoreCase(text2);
      }
    };
    Collections.sort(m_allLines, comp);
    Collections.sort(m_lines.getItems(), comp);
  }

  /**
   * Same as sortItemsById, but compares the line texts.
   */
  public void sortItemsByText () {
    Comparator<ValueLine> comp = new Comparator<ValueLine>()
        {
      @Override
      public int compare(ValueLine o1, ValueLine o2)
      {
        String text1 = o1.getText();
        String text2 = o2.getText();
        if (text1 == null)
          text1 = "";
        if (text2 == null)
          text2 = "";
        return text1.compareToIgnoreCase(text2);
      }
    };
    Collections.sort(m_allLines, comp);
    Collections.sort(m_lines.getItems(), comp);
  }

  //
  // the following methods are rendering the grid dynamically
  //
  protected void renderGridContent () {
    // Built only once, so overrides of the render methods take effect only if they are in place
    // before the first render.
    if (m_dynGridContent == null) {
      m_dynGridContent = new ROWDYNAMICCONTENTBinding ();
      ROWDYNAMICCONTENTBinding.ComponentNode fgn = renderFIXGRIDNode ();
      m_dynGridContent.setContentNode(fgn);
    }
  }
  
  /**
   * The pbx names match members of this class, such as lines with getLines, requestFocus with
   * getRequestFocus and suppressHeadline with getSuppressHeadline.
   */
  protected ROWDYNAMICCONTENTBinding.ComponentNode renderFIXGRIDNode () {
    
    FIXGRIDNode result = new FIXGRIDNode()
          .setAvoidroundtrips(true)
          .setHeight("100%")
          .setKeysensitive(true)
          .setObjectbinding(pbx("lines"))
          .setRequestfocus(pbx("requestFocus"))
          .setSingleclickexecute(true)
          .setStylevariant(pbx("gridStyleVariant"))
          .setSuppressheadline(pbx("suppressHeadline"))
          .setWidth("100%")
          ;
    renderHeader (result);
    renderColumns (result);
    return result;
  }

  protected void renderHeader (FIXGRIDNode result) {
    renderHeaderFilter(result);
  }

  /**
   * Header row holding the filter field, shown only while renderFilterText is true; a colspan of
   * 1000 lets the field stretch across all columns.
   */
  protected void renderHeaderFilter (FIXGRIDNode result) {
    GRIDHEADERNode ghn = (GRIDHEADERNode) new GRIDHEADERNode()
          .setRendered(pbx("renderFilterText"));
    result.addSubNode(ghn);
    FIELDNode fin = (FIELDNode) new FIELDNode()
          .setActionListener(pbx("onFilterTextAction"))
          .setFlush(true)
          .setFlushtimer(1000)
          .setRequestfocus(pbx("filterRequestFocus"))
          .setText(pbx("filterText"))
          .setTextimage(pbx("filterImageShown"))
          .setColspan(1000)
          .setStyleseq("ccaddons_datagridview2_field_crosscolumnfilter")
          ;
    ghn.addSubNode(fin);
  }
  
  /**
   * The value column is added before the text column, and that order is the column order in the
   * grid.
   */
  protected void renderColumns (FIXGRIDNode result) {
    renderColumnValue(result);
    renderTextValue(result);
  }
  
  /**
   * The text column takes the remaining width; its label reads each row's text and bgpaint through
   * the row-relative ".{...}" expressions, which match ValueLine's getText and getBgpaint.
   */
  protected void renderTextValue (FIXGRIDNode result) {
    GRIDCOLNode gcn = (GRIDCOLNode) new GRIDCOLNode ()
          .setFocusable(false)
          .setRendered(pbx("renderTextColumn"))
          .setStylevariant("IDVALUESELECTION")
          .setText(pbx("titleText"))
          .setWidth("100%")
          ;
    result.addSubNode(gcn);
    LABELNode lan = (LABELNode) new LABELNode ()
          .setBgpaint(".{bgpaint}")
          .setStylevariant("IDVALUESELECTION")
          .setText(".{text}")
          ;
    gcn.addSubNode(lan);
  }
  
  /**
   * The label reads ".{valueText}", so values are shown through convertValueToDisplayString.
   */
  protected void renderColumnValue (FIXGRIDNode result) {
    GRIDCOLNode gcn = (GRIDCOLNode) new GRIDCOLNode ()
          .setFocusable(false)
          .setRendered(pbx("renderIdColumn"))
          .setStylevariant("IDVALUESELECTION_ID")
          .setText(pbx("titleId"))
          ;
    result.addSubNode(gcn);
    LABELNode lan = (LABELNode) new LABELNode ()
          .setBgpaint(".{bgpaint}")
          .setStylevariant("IDVALUESELECTION")
          .setText(".{valueText}")
          ;
    gcn.addSubNode(lan);
  }

  /**
   * Selects and focuses the first selectable visible line whose value text or line text starts
   * with the key sequence, ignoring case. Columns that are not rendered are treated as empty, so
   * only the visible text can match. For example, "Ab" matches a line with text "abc"; if nothing
   * matches, the selection stays as it was.
   */
  protected void processKeySequence (
    String                            i_ks)
  {
    String kslc = ValueManager.toLowerCaseText(i_ks);
    for (CCValueSelection<VALUECLASS>.ValueLine itl : m_lines.getItems())
    {
      if (itl.i_selectable == false)
        continue;
      
      String idlc = itl.getValueText();
      if (idlc != null)
        idlc = ValueManager.toLowerCaseText(idlc);
      String telc = itl.getText();
      if (telc != null)
        telc = ValueManager.toLowerCaseText(telc);
      if (idlc == null)
        idlc = "";
      if (telc == null)
        telc = "";
      if (m_renderIdColumn == false)
        idlc = "";
      if (m_renderTextColumn == false)
        telc = "";
      if (idlc.startsWith(kslc) || telc.startsWith(kslc))
      {
        m_lines.deselectCurrentSelection();
        m_lines.selectAndFocusItem(itl);
        return;
      }
    }
  }
  
  /**
   * Only rendered columns are checked, and the text column is checked first.
   */
  protected boolean checkIfValueLineFitsToFilter (
    ValueLine               itl)
  {
    if (getRenderTextColumn() && checkIfTextFitsToFilter (itl.getText(), m_filterText))
      return true;
    if (getRenderIdColumn() && checkIfTextFitsToFilter (itl.getValueText(), m_filterText))
      return true;
    return false;
  }

  /**
   * Hook for changing how values are shown; getValueText uses it, so it affects display,
   * filtering, sorting, key matching and preselect.
   */
  protected String convertValueToDisplayString (
    VALUECLASS              i_value)
  {
    return ValueManager.convertObject2DisplayString(i_value);
  }
  
  /**
   * Inner non-static class, so each line holds its CCValueSelection, which getValueText and
   * onRowExecute rely on.
   */
  public class ValueLine extends FIXGRIDItem implements Serializable
  {
    VALUECLASS    i_value; // used as value in selection call-out
    String        i_text;
    String        i_image;
    String        i_bgpaint;
    /**
     * A line that is not selectable stays visible until filterItems runs, but selection, key
     * matching and preselect all skip it.
     */
    boolean       i_selectable = true;
    Map<String,Object> i_addData;
    
    public ValueLine (
      VALUECLASS                  i_value,
      String                      i_text)
    {
      this.i_value = i_value;
      this.i_text = i_text;
    }

    public ValueLine (
      VALUECLASS                  i_id,
      String                      i_text,
      String                      i_image)
    {
      this(i_id, i_text);
      this.i_image = i_image;
    }
    
    public VALUECLASS getValue() {
      return i_value;
    }
    
    public String getValueText () {
      return i_value != null ? convertValueToDisplayString(i_value) : null;
    }

    public String getText() {
      return i_text;
    }

    public String getImage() {
      return i_image;
    }

    public void setBgpaint(
      String                 i_bgpaint)
    {
      this.i_bgpaint = i_bgpaint;
    }

    public String getBgpaint()
    {
      return i_bgpaint;
    }

    public boolean getSelectable()
    {
      return i_selectable;
    }

    public void setSelectable(
      boolean                 i_selectable)
    {
      this.i_selectable = i_selectable;
    }

    /**
     * Creates the map on first access, so this getter never returns null, even after
     * setAddData(null).
     */
    public Map<String, Object> getAddData()
    {
      if (i_addData == null)
        i_addData = new HashMap<String, Object>();
      return i_addData;
    }

    public void setAddData(
      Map<String, Object>     i_addData)
    {
      this.i_addData = i_addData;
    }
    
    /**
     * Returns the line itself so calls can be chained, as in addLine(v, "x").addData("k", 1).
     */
    public ValueLine addData (
      String                  i_key,
      Object                  i_value)
    {
      if (i_addData == null)
        i_addData = new HashMap<String, Object>();
      i_addData.put(i_key, i_value);
      return this;
    }
    
    /**
     * A row execution in the grid reports this line through processSelectLine.
     */
    public void onRowExecute ()
    {
      processSelectLine (this);
    }

  }
  
  
}
