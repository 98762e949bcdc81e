/*
 * A page-bean component that shows a list of beans in a fixed grid whose columns, header filter
 * fields and optional row popup menu are built at runtime from a Configuration. prepare or
 * refreshData hands over the objects, and fillGrid wraps each object in a GridItem, keeping only
 * those that pass the per-column filter texts. Work is deferred through two flags: configuration
 * changes set m_renderingDirty and filter edits set m_filterDirty. onBeforeRendering then rebuilds
 * the component tree and/or refills the grid just before the page is drawn. The listener supplies
 * row colours, reacts to selection and popup events, and can override how values become search
 * text and how they are matched.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.util.datagridview.Configuration;
import org.daltenia.ccaddons.pbc.util.datagridview.ConfigurationColumn;
import org.daltenia.ccaddons.pbc.util.datagridview.PropertyFormatData;
import org.daltenia.ccaddons.pbc.util.datagridview.Util;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.componentnodes.COLDISTANCENode;
import org.daltenia.jsfserver.elements.componentnodes.DYNAMICCONTENTNode;
import org.daltenia.jsfserver.elements.componentnodes.FIELDNode;
import org.daltenia.jsfserver.elements.componentnodes.FIXGRIDNode;
import org.daltenia.jsfserver.elements.componentnodes.GRIDCOLNode;
import org.daltenia.jsfserver.elements.componentnodes.GRIDFOOTERNode;
import org.daltenia.jsfserver.elements.componentnodes.GRIDHEADERNode;
import org.daltenia.jsfserver.elements.componentnodes.LABELNode;
import org.daltenia.jsfserver.elements.componentnodes.POPUPMENUNode;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuLoad;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.BeanIntrospector;
import org.daltenia.util.valuemgmt.PojoManager;
import org.daltenia.util.valuemgmt.UniqueIdCreator;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase = "#{d.CCDataGridView}")
public class CCDataGridView<BEANCLASS> extends PageBeanComponent implements Serializable {
  
  /**
   * Sentinel compared by identity (==) in findPropertySearchableStringValue. Because new String()
   * is a distinct instance, a listener that returns a literal "" is not mistaken for "no result".
   */
  public static final String NO_RESULT_STRING = new String();

  /**
   * Callbacks from the grid to the owning code; in every method, object is the bean of the
   * affected row.
   */
  public interface IListener<OBJCLASS> {
    public void reactOnGridSelect(OBJCLASS object);

    public void reactOnGridExecute(OBJCLASS object);

    public String calculateRowBackground(OBJCLASS object);

    public String calculateRowForeground(OBJCLASS object);

    public void reactOnPopupMenuLoad(OBJCLASS object, DYNAMICCONTENTBinding contentBinding);

    public void reactOnPopupMenuItemInvoke(OBJCLASS object, BaseActionEventPopupMenuItem ae);

    /**
     * Returning NO_RESULT_STRING (the same instance) makes the grid fall back to ValueManager's
     * display-string conversion.
     */
    public String convertValueToSearchableString(
        ConfigurationColumn configurationColumn,
        OBJCLASS object,
        Object propertyValue);

    /**
     * Returning null leaves the decision to the grid's default AND match; TRUE or FALSE overrides
     * it.
     */
    public Boolean checkIfFilterTextMatches(
        ConfigurationColumn cc,
        OBJCLASS object,
        Object propertyValue,
        String propertyValueAsString,
        String filtertext);
  }

  /**
   * Adapter for overriding only some callbacks; its defaults defer every conversion and match
   * decision to the grid's own logic and give no row colours.
   */
  public static class DefaultListener<OBJCLASS> implements IListener<OBJCLASS> {

    @Override
    public void reactOnGridSelect(OBJCLASS object) {

    }

    @Override
    public void reactOnGridExecute(OBJCLASS object) {

    }

    @Override
    public String calculateRowBackground(OBJCLASS object) {
      return null;
    }

    @Override
    public String calculateRowForeground(OBJCLASS object) {
      return null;
    }

    @Override
    public void reactOnPopupMenuLoad(OBJCLASS object, DYNAMICCONTENTBinding contentBinding) {

    }

    @Override
    public void reactOnPopupMenuItemInvoke(OBJCLASS object, BaseActionEventPopupMenuItem ae) {

    }

    @Override
    public String convertValueToSearchableString(ConfigurationColumn configurationColumn, OBJCLASS object, Object propertyValue) {
      return NO_RESULT_STRING;
    }

    @Override
    public Boolean checkIfFilterTextMatches(ConfigurationColumn configurationColumn, OBJCLASS object, Object propertyValue, String propertyValueAsString, String filterText) {
      return null;
    }

  }

  /**
   * Used to propose default align, format, mask and timezone per column; null if the no-arg
   * constructor could not resolve it.
   */
  Class<BEANCLASS> m_dataClass;

  /**
   * Makes the popup menu id "ROWPOPUP_" + id unique, so several grids on one page do not share a
   * menu.
   */
  final String m_instanceId = UniqueIdCreator.createId();

  /**
   * Bound into the page via pbx("grid") in renderFIXGRIDNode; holds the currently visible,
   * filtered items.
   */
  FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding<GridItem>();
  private IListener<BEANCLASS> m_listener;
  List<BEANCLASS> m_objects;

  /**
   * Receives the component tree built by render(); the page shows whatever nodes were last set
   * here.
   */
  ROWDYNAMICCONTENTBinding m_dynContent = new ROWDYNAMICCONTENTBinding();

  Configuration m_configuration = new Configuration();

  /**
   * Maps property name to filter text; header fields write here through the
   * "filterTexts.<property>" expressions. Blank entries are removed before filtering.
   */
  Map<String, String> m_filterTexts = new HashMap<>();

  DYNAMICCONTENTBinding m_dynPopupContent = new DYNAMICCONTENTBinding();

  /**
   * Starts true so the first onBeforeRendering builds the tree even if nothing else marked it
   * dirty.
   */
  boolean m_renderingDirty = true;
  boolean m_filterDirty = false;

  /**
   * Row wrapper. Colours are computed once in the constructor, so changes to a bean show in the
   * colours only after fillGrid recreates the items.
   */
  public class GridItem extends FIXGRIDItem implements Serializable {
    BEANCLASS i_object;
    String m_background;
    String m_foreground;

    /**
     * If no listener has been set yet, both colours stay null.
     */
    public GridItem(BEANCLASS object) {
      i_object = object;
      if (m_listener != null) {
        m_foreground = m_listener.calculateRowForeground(i_object);
        m_background = m_listener.calculateRowBackground(i_object);
      }
    }

    public BEANCLASS getObject() {
      return i_object;
    }

    @Override
    public void onRowSelect() {
      if (m_listener != null)
        m_listener.reactOnGridSelect(i_object);
    }

    public void onRowExecute() {
      if (m_listener != null)
        m_listener.reactOnGridExecute(i_object);
    }

    public void onRowPopupMenuItem(BaseActionEventPopupMenuItem ae) {
      if (m_listener != null)
        m_listener.reactOnPopupMenuItemInvoke(i_object, ae);
    }

    /**
     * The event itself is not forwarded; the listener fills the shared m_dynPopupContent, which
     * the popup menu's DYNAMICCONTENTNode is bound to.
     */
    public void onRowPopupMenuLoad(BaseActionEventPopupMenuLoad ae) {
      if (m_listener != null)
        m_listener.reactOnPopupMenuLoad(i_object, m_dynPopupContent);
    }

    public String getBackground() {
      return m_background;
    }

    public String getForeground() {
      return m_foreground;
    }

  }

  /**
   * Resolves BEANCLASS from the generic superclass, which works only for a subclass that fixes the
   * type, e.g. "extends CCDataGridView<Person>". For a direct instance the superclass is the raw
   * PageBeanComponent, the cast throws, and m_dataClass stays null until setDataClass is called.
   */
  public CCDataGridView() {
    try {
      m_dataClass = (Class<BEANCLASS>) ((ParameterizedType ) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    } catch (Throwable t) {
      m_dataClass = null;
    }
  }

  public CCDataGridView(Class<BEANCLASS> dataClass) {
    m_dataClass = dataClass;
  }

  public String getRootExpressionUsedInPage() {
    return "#{d.CCDataGridView}";
  }

  @Override
  public void initializePageBean(Map<String, String> initData) {
    super.initializePageBean(initData);
    // Copies the page's string init data into the configuration pojo; the flag makes the next
    // render rebuild columns from it.
    PojoManager.transferStringMapDataIntoPojoChangesOnly(initData, m_configuration, false);
    m_renderingDirty = true;
  }

  @Override
  public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems) {
    super.initializePageBeanConfigItems(configItems);
    // A null or empty item list keeps the existing columns; otherwise the column list is replaced
    // wholesale, one column per item in the given order.
    if (configItems != null && configItems.size() > 0) {
      m_configuration.getColumns().clear();
      for (PageBeanConfigItem ci : configItems) {
        ConfigurationColumn cc = (ConfigurationColumn) PojoManager.createPojoFromStringMapData(ConfigurationColumn.class, ci.getParams(), false);
        m_configuration.getColumns().add(cc);
      }
      m_renderingDirty = true;
    }
  }

  @Override
  public void onBeforeRendering() {
    super.onBeforeRendering();
    // Render runs before the refill; both are deferred to this point so that several changes in
    // one round trip cost one rebuild.
    if (m_renderingDirty)
      render();
    if (m_filterDirty)
      fillGrid();
  }

  /**
   * The list is stored as given, not copied; updateExisitingItem and removeItem later modify it in
   * place. Items are filled immediately, while the tree is rebuilt lazily.
   */
  public void prepare(
      List<BEANCLASS> objects,
      IListener<BEANCLASS> listener) {
    if (objects == null)
      throw new Error("objects must not be null");
    m_objects = objects;
    m_listener = listener;
    m_renderingDirty = true;
    fillGrid();
  }

  /**
   * Same as the two-argument prepare, but it also replaces the whole configuration.
   */
  public void prepare(
      Configuration configuration,
      List<BEANCLASS> objects,
      IListener<BEANCLASS> listener) {
    if (configuration == null)
      throw new Error("configuration must not be null");
    if (objects == null)
      throw new Error("objects must not be null");
    m_configuration = configuration;
    m_objects = objects;
    m_listener = listener;
    m_renderingDirty = true;
    fillGrid();
  }

  public void setDataClass(Class<BEANCLASS> dataClass) {
    m_dataClass = dataClass;
    m_renderingDirty = true;
  }

  public Class<BEANCLASS> getDataClass() {
    return m_dataClass;
  }

  /**
   * Keeps the current listener and configuration and does not re-render; it only rebuilds the
   * items.
   */
  public void refreshData(List<BEANCLASS> objects) {
    m_objects = objects;
    fillGrid();
  }

  /**
   * Matches by identity (==), not equals. Every identical occurrence in the list is replaced and
   * each matching row is repointed, but row colours are not recomputed.
   */
  public void updateExisitingItem(final BEANCLASS from, final BEANCLASS to) {
    for (int i = 0; i < m_objects.size(); i++)
      if (m_objects.get(i) == from)
        m_objects.set(i, to);
    for (GridItem gi : m_grid.getItems()) {
      if (gi.i_object == from)
        gi.i_object = to;
    }
  }

  /**
   * Only the first identical occurrence is removed from each collection. The break right after
   * each removal also stops iteration before the changed collection is traversed again.
   */
  public void removeItem(final BEANCLASS obj) {
    for (int i = 0; i < m_objects.size(); i++)
      if (m_objects.get(i) == obj) {
        m_objects.remove(i);
        break;
      }
    for (GridItem gi : m_grid.getItems()) {
      if (gi.i_object == obj) {
        m_grid.getItems().remove(gi);
        break;
      }
    }
  }

  /**
   * Only marks rendering as dirty; the items keep their current state until the next fill.
   */
  public void refreshConfiguration(Configuration configuration) {
    m_configuration = configuration;
    m_renderingDirty = true;
  }

  public ROWDYNAMICCONTENTBinding getDynContent() {
    return m_dynContent;
  }

  public DYNAMICCONTENTBinding getDynPopupContent() {
    return m_dynPopupContent;
  }

  public FIXGRIDListBinding<GridItem> getGrid() {
    return m_grid;
  }

  public Map<String, String> getFilterTexts() {
    return m_filterTexts;
  }

  /**
   * An empty or blank text is dropped by cleanUpFilterTexts during the refill, which clears the
   * filter for that column.
   */
  public void setFilterText(String propertyName, String filterText) {
    m_filterTexts.put(propertyName, filterText);
    m_filterDirty = true;
  }

  public String getFilterText(String propertyName) {
    return m_filterTexts.get(propertyName);
  }

  public void clearAllFilterTexts() {
    m_filterTexts.clear();
    m_filterDirty = true;
  }

  public BEANCLASS getSelectedObject() {
    GridItem gi = m_grid.getSelectedItem();
    if (gi == null)
      return null;
    return gi.i_object;
  }
  
  /**
   * Collected into a HashSet, so grid order is lost and beans that are equal by equals() collapse
   * into one entry.
   */
  public Set<BEANCLASS> getSelectedObjects() {
    Set<GridItem> items = m_grid.getSelectedItems();
    Set<BEANCLASS> result = new HashSet<BEANCLASS>();
    for (GridItem item : items)
      result.add(item.getObject());
    return result;
  }

  /**
   * Target of each filter field's action listener; it refills at once instead of waiting for
   * onBeforeRendering.
   */
  public void onFilterAction(ActionEvent event) {
    fillGrid();
  }

  /**
   * The grid node comes first and the popup menu, when configured, second; together they replace
   * all previous content nodes.
   */
  protected void render() {
    List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>(); // are part of RowDynamicContent

    // render the grid
    FIXGRIDNode gridNode = renderGrid();
    nodes.add(gridNode);

    // render the popupmenu
    POPUPMENUNode popupMenuNode = renderPopupMenu();
    if (popupMenuNode != null)
      nodes.add(popupMenuNode);
    
    m_dynContent.setContentNodes(nodes);
    
    m_renderingDirty = false;
  }

  /**
   * Structure is header, then one GRIDCOLNode per configured column in order, then footer, each
   * surrounded by empty hooks that subclasses can override.
   */
  protected FIXGRIDNode renderGrid() {
    FIXGRIDNode grid = renderFIXGRIDNode();
    
    beforeRenderHeader(grid);
    GRIDHEADERNode header = renderHeader();
    if (header != null)
      grid.addSubNode(header);
    afterRenderHeader(grid);

    for (ConfigurationColumn column : m_configuration.getColumns()) {
      beforeRenderGRIDCOLNode(grid, column);
      GRIDCOLNode colNode = renderGRIDCOLNode(column);
      grid.addSubNode(colNode);
      afterRenderGRIDCOLNode(grid, column);
    }

    beforeRenderFooter(grid);
    GRIDFOOTERNode footer = renderFooter();
    if (footer != null)
      grid.addSubNode(footer);
    afterRenderFooter(grid);
    
    return grid;
  }
  
  protected void afterRenderFooter(FIXGRIDNode grid) {
    
  }

  protected void beforeRenderFooter(FIXGRIDNode grid) {
    
  }

  protected GRIDFOOTERNode renderFooter() {
    return null;
  }

  protected void beforeRenderHeader(FIXGRIDNode grid) {
    
  }

  protected void afterRenderHeader(FIXGRIDNode grid) {
    
  }

  protected GRIDHEADERNode renderHeader() {
    GRIDHEADERNode headerNode = new GRIDHEADERNode();
    for (ConfigurationColumn column : m_configuration.getColumns()) {
      beforeRenderHeaderColumnNode(headerNode, column);
      ROWDYNAMICCONTENTBinding.ComponentNode headerColNode = renderHeaderColumnNode(column);
      headerNode.addSubNode(headerColNode);
      afterRenderHeaderColumnNode(headerNode, column);
    }
    return headerNode;
  }

  protected void beforeRenderHeaderColumnNode(GRIDHEADERNode headerNode, ConfigurationColumn column) {
    
  }

  protected void afterRenderHeaderColumnNode(GRIDHEADERNode headerNode, ConfigurationColumn column) {
    
  }

  /**
   * Filter columns get a field bound to filterTexts.<propertyName> with flush and flush timer, so
   * typing triggers onFilterAction. Other columns get a COLDISTANCENode, so each column still has
   * a header cell.
   */
  protected ROWDYNAMICCONTENTBinding.ComponentNode renderHeaderColumnNode(ConfigurationColumn column) {
    if (column.getWithFilter()) {
      return new FIELDNode().setStylevariant(m_configuration.getFilterFieldStyleVariant()).setText(pbx("filterTexts." + column.getPropertyName()))
          .setFlush(true).setFlushtimer(m_configuration.getFlushTimer()).setAlign(column.getAlign()).setActionListener(pbx("onFilterAction")).setTextimage(
              m_configuration.getFilterImage()).setPlaceholder(column.getSearchFieldPlaceHolder()).setTooltip(column.getSearchFieldTooltip());
    } else {
      return new COLDISTANCENode();
    }
  }

  protected void beforeRenderGRIDCOLNode(FIXGRIDNode grid, ConfigurationColumn column) {
    
  }
  
  protected void afterRenderGRIDCOLNode(FIXGRIDNode grid, ConfigurationColumn column) {
    
  }
  
  /**
   * An explicit column align wins; if it is null, the align proposed for the data class property
   * is used.
   */
  protected GRIDCOLNode renderGRIDCOLNode(ConfigurationColumn column) {
    PropertyFormatData defaultFormat = Util.proposePropertyFormatData(m_dataClass, column.getPropertyName());
    String align = column.getAlign();
    if (align == null)
      align = defaultFormat.getAlign();
    GRIDCOLNode colNode = new GRIDCOLNode().setWidth(column.getWidth()).setAlign(align).setText(column.getTitle());
    if (column.getTitleAbbreviation() != null)
      colNode.addAttribute("textabbreviation", column.getTitleAbbreviation());
    ROWDYNAMICCONTENTBinding.ComponentNode cellNode = renderCellNode(column);
    colNode.addSubNode(cellNode);
    return colNode;
  }

  /**
   * Format, mask, timezone and align each fall back to the proposed default on their own; e.g. a
   * column with only a format set still takes the proposed mask and timezone. The ".{...}"
   * expressions are evaluated per row against the GridItem, so ".{object.name}" reads
   * getObject().getName() and ".{background}" reads getBackground().
   */
  protected ROWDYNAMICCONTENTBinding.ComponentNode renderCellNode(ConfigurationColumn column) {
    PropertyFormatData defaultFormat = Util.proposePropertyFormatData(m_dataClass, column.getPropertyName());
    String format = column.getFormat();
    if (format == null)
      format = defaultFormat.getFormat();
    String formatmask = column.getFormatmask();
    if (formatmask == null)
      formatmask = defaultFormat.getFormatmask();
    String timezone = column.getTimezone();
    if (timezone == null)
      timezone = defaultFormat.getTimezone();
    String align = column.getAlign();
    if (align == null)
      align = defaultFormat.getAlign();
    LABELNode cellNode =
        new LABELNode().setStylevariant(m_configuration.getLabelStyleVariant()).setBackground(".{background}").setForeground(".{foreground}").setText(
            ".{object." + column.getPropertyName() + "}").setAlign(align).setFormat(format).setFormatmask(formatmask).setTimezone(timezone);

    if (column.getImagePropertyName() != null) {
      cellNode.setImage(".{object." + column.getImagePropertyName() + "}");
    }

    return cellNode;
  }

  /**
   * The row popup id must equal the POPUPMENUNode id set in renderPopupMenu; both derive from
   * m_instanceId.
   */
  protected FIXGRIDNode renderFIXGRIDNode() {
    FIXGRIDNode grid = new FIXGRIDNode().setObjectbinding(pbx("grid")).setWidth("100%").setHeight("100%").setSbvisibleamount(
        m_configuration.getSbvisibleamount()).setStylevariant(m_configuration.getGridStyleVariant()).setMultiselect(m_configuration.getMultiSelect()).setPersistid(
            m_configuration.getPersistId());
    if (m_configuration.getRowHeight() != null)
      grid.setRowheight(m_configuration.getRowHeight());
    if (m_configuration.getWithPopupMenu()) {
      grid.setRowpopupmenu("ROWPOPUP_" + m_instanceId);
      grid.setRowpopupmenuloadroundtrip("true");
    }
    return grid;
  }

  /**
   * Every object is wrapped anew, so row colours are recomputed on each fill. Clearing the dirty
   * flag last prevents onBeforeRendering from filling again.
   */
  protected void fillGrid() {
    m_grid.getItems().clear();
    for (BEANCLASS object : m_objects) {
      GridItem item = createGridItem(object);
      boolean display = checkIfItemIsDisplayed(item);
      if (display)
        m_grid.getItems().add(item);
    }
    m_grid.resort();
    m_filterDirty = false;
  }

  protected GridItem createGridItem(BEANCLASS object) {
    GridItem item = new GridItem(object);
    return item;
  }

  /**
   * Filters combine with AND: the first failing column hides the row. Filter keys with no matching
   * column are ignored. Example: {name:"ab", city:" "} → city is pruned as blank, and only name is
   * checked. A value that cannot be converted is treated as "".
   */
  protected boolean checkIfItemIsDisplayed(GridItem item) {
    cleanUpFilterTexts();
    if (m_filterTexts.size() == 0) {
      return true;
    }
    for (String propertyName : m_filterTexts.keySet()) {
      String filterText = m_filterTexts.get(propertyName);
      ConfigurationColumn cc = findConfigurationColumnForPropertyName(propertyName);
      if (cc != null) {
        Object propertyValue = findPropertyValue(item.getObject(), cc);
        String value = findPropertySearchableStringValue(item.getObject(), cc, propertyValue);
        if (value == null)
          value = "";
        boolean ok = checkIfFilterTextMatches(cc, item.getObject(), filterText, propertyValue, value);
        if (!ok)
          return false;
      }
    }
    return true;
  }

  /**
   * A non-null Boolean from the listener is final; otherwise ValueManager's AND match of value
   * against filterText decides.
   */
  protected boolean checkIfFilterTextMatches(ConfigurationColumn cc, BEANCLASS object, String filterText, Object propertyValue, String value) {
    if (m_listener != null) {
      Boolean listenerResult = m_listener.checkIfFilterTextMatches(cc, object, propertyValue, value, filterText);
      if (listenerResult != null)
        return listenerResult;
    }
    return ValueManager.checkIfStringMatchesSearchStringAND(value, filterText);
  }

  /**
   * The identity check against NO_RESULT_STRING decides whether the listener produced a value. Any
   * exception yields null, which checkIfItemIsDisplayed turns into "".
   */
  protected String findPropertySearchableStringValue(BEANCLASS object, ConfigurationColumn column, Object value) {
    try {
      String result = NO_RESULT_STRING;
      if (m_listener != null)
        result = m_listener.convertValueToSearchableString(column, object, value);
      if (result == NO_RESULT_STRING)
        result = ValueManager.convertObject2DisplayString(value, column.getFormat(), column.getFormatmask(), column.getTimezone(), true);
      return result;
    } catch (Throwable t) {
      return null;
    }
  }

  /**
   * Reads the property through its introspected getter. An unknown property name, a missing getter
   * or a throwing getter all end in the catch and return null.
   */
  protected Object findPropertyValue(BEANCLASS object, ConfigurationColumn column) {
    try {
      BeanIntrospector.PropertyIntrospectionInfo pii = BeanIntrospector.readProperties(object.getClass()).get(column.getPropertyName());
      Method getter = pii.getGetter();
      Object value = getter.invoke(object);
      return value;
    } catch (Throwable t) {
      return null;
    }
  }

  private POPUPMENUNode renderPopupMenu() {
    // The id here must match the Rowpopupmenu id set in renderFIXGRIDNode; the menu's content is
    // bound to dynPopupContent and filled by the listener on load.
    if (m_configuration.getWithPopupMenu()) {
      POPUPMENUNode result = new POPUPMENUNode().setId("ROWPOPUP_" + m_instanceId);
      DYNAMICCONTENTNode dyn = new DYNAMICCONTENTNode().setContentbinding(pbx("dynPopupContent"));
      result.addSubNode(dyn);
      return result;
    }
    return null;
  }

  /**
   * Returns the first column whose property name matches, or null if none does.
   */
  private ConfigurationColumn findConfigurationColumnForPropertyName(String propertyName) {
    for (ConfigurationColumn cc : m_configuration.getColumns()) {
      if (ValueManager.checkIfStringsAreEqual(propertyName, cc.getPropertyName()))
        return cc;
    }
    return null;
  }

  private void cleanUpFilterTexts() {
    // Iterates over a copy of the keys, so removing entries inside the loop does not disturb
    // iteration over the map.
    Set<String> keys = new HashSet<String>(m_filterTexts.keySet());
    for (String key : keys) {
      String value = m_filterTexts.get(key);
      if (checkIfStringIsEmpty(value)) {
        m_filterTexts.remove(key);
      }
    }
  }

  /**
   * True for null, empty, or whitespace-only text such as "  ".
   */
  private boolean checkIfStringIsEmpty(String s) {
    if (s == null)
      return true;
    if (s.trim().length() == 0)
      return true;
    return false;
  }

}
