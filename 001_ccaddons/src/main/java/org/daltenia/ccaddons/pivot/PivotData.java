/*
 * Holds the model behind a pivot table: the key attributes (row and column dimensions), the figure
 * attributes (measured values), the raw data items, the filter per key attribute, the left and top
 * key layout with its figures, and the display settings. Callers register attributes first, then
 * add data items, keys and figures; findFilteredDataItems and the char-size methods read from this
 * shared state. The layout and filters can be turned into a PivotConfiguration or XML and read
 * back, with attribute ids resolved against the attributes already registered.
 * createCloneForUpdatingFilter builds a second instance that shares the data but has its own
 * layout and filters.
 */
package org.daltenia.ccaddons.pivot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.util.log.CLog;

public class PivotData 
{
	/**
	 * Base types for calculations
	 */
	public static String CALCULATION_BASETYPE_AVERAGE = "PivotFigureCalculationAverage";
	public static String CALCULATION_BASETYPE_COUNT = "PivotFigureCalculationCount";
	public static String CALCULATION_BASETYPE_LOWEST = "PivotFigureCalculationLowest";
	public static String CALCULATION_BASETYPE_HIGHEST = "PivotFigureCalculationHighest";
	public static String CALCULATION_BASETYPE_SUM = "PivotFigureCalculationSum";
	
	/**
	 * Gathers the five base type names in one array; entries of this form are the class-name
	 * prefixes that defineCalculationTypesForFigureAttribute expects.
	 */
	public static final String[] CALCULATION_BASETYPES = new String[]{
		CALCULATION_BASETYPE_AVERAGE,
		CALCULATION_BASETYPE_COUNT,
		CALCULATION_BASETYPE_LOWEST,
		CALCULATION_BASETYPE_HIGHEST,
		CALCULATION_BASETYPE_SUM
	};
	
	public static final int SORT_UP = 0;
	public static final int SORT_DOWN = 1;
	
	/**
	 * Values stored per figure through setGraphicTypeForFigure.
	 */
	public static final int GRAPHICTYPE_BAR_HORIZONTAL = 0;
	public static final int GRAPHICTYPE_BAR_VERTICAL = 1;
	
	/**
	 * Default returned by getLevelColors when no override is set; the first four entries differ
	 * and the rest repeat one value.
	 */
	static final String[] LEVELCOLORS = new String[]{"#ffdf7f","#fee79f","#feefbf","#feffcf", "#feffff", "#feffff", "#feffff", "#feffff", "#feffff", "#feffff", "#feffff", "#feffff", "#feffff", "#feffff", "#feffff", "#feffff", "#feffff", "#feffff", "#feffff"};
	// only the first four levels have a color, the remaining entries stay null
	static final String[] CELLCOLORS = new String[]{"#cfcfcf","#dfdfdf","#efefef","#fcfcfc", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null};
	/**
	 * Default returned by getCellWidths: 80 and 120, then 150 up to 1000 in steps of 50, twenty
	 * values in all.
	 */
	static final int[] CELLWIDTHS = new int[]{80, 120,150,200,250,300,350,400,450,500,550,600,650,700,750,800,850,900,950,1000};
	/**
	 * Default paint strings returned by getStatusBgpaints when no override is set.
	 */
	static final String[] STATUSBGPAINTS = new String[]{
		"rectangle(0,0,100%,10,#FFFF0020,#FFFF0000,vertical)",
		"rectangle(0,0,100%,10,#FFFF0040,#FFFF0000,vertical)",
		"rectangle(0,0,100%,10,#FF000020,#FF000000,vertical)",
		"rectangle(0,0,100%,10,#FF000040,#FF000000,vertical)",
	};
	
	boolean m_editable = false;
	boolean m_editableOnAggregatedItems = false;

	/**
	 * Global format mask, the lowest-priority choice in findDefaultFormatMask.
	 */
	String m_formatmask = "###,##0.00";
	/**
	 * Per-figure masks; findDefaultFormatMask uses one only when it is non-empty, and it then
	 * replaces the global mask.
	 */
	Map<PivotAttribute,String> m_figureFormatmasks = new HashMap();
	
	Map<PivotAttribute,Integer> m_figureWidths = new HashMap();

	/**
	 * Graphic type per figure attribute, holding one of the GRAPHICTYPE_ constants.
	 */
	Map<PivotAttribute,Integer> m_figureGraphicTypes = new HashMap();
	/**
	 * Allowed calculation class-name prefixes per figure; a figure with no entry here accepts any
	 * calculation.
	 */
	Map<PivotAttribute,List<String>> m_figureCalculationTypes = new HashMap();
	
	/**
	 * Overrides for the static defaults; while an override is null, its getter returns the
	 * matching static array.
	 */
	String[] m_cellColors;
	 
	/**
	 * When no override is set this returns the shared static array itself, so writing into it
	 * changes the defaults for every instance.
	 */
	public String[] getCellColors() {
		if (m_cellColors!=null) return m_cellColors;
		return CELLCOLORS;
	}

	public void setCellColors(String[] cellColors) {
		m_cellColors = cellColors;
	}

	public String[] getLevelColors() {
		if (m_levelColors!=null) return m_levelColors;
		return LEVELCOLORS;
	}

	public void setLevelColors(String[] levelColors) {
		m_levelColors = levelColors;
	}

	public String[] getStatusBgpaints() {
		if (m_statusBgpaints!=null) return m_statusBgpaints;
		return STATUSBGPAINTS;
	}

	public void setStatusBgpaints(String[] statusColors) {
		m_statusBgpaints = statusColors;
	}

	String[] m_levelColors;
	
	String[] m_statusBgpaints;
	 
	int[] m_cellWidths;
	
	public int[] getCellWidths() {
		if (m_cellWidths!=null) return m_cellWidths;
		return CELLWIDTHS;
	}

	public void setCellWidths(int[] cellWidths) {
		m_cellWidths = cellWidths;
	}

	/**
	 * Calculation per figure attribute, looked up through getFigureItemListCalculation.
	 */
	Map<PivotAttribute,IPivotFigureCalculation> m_figureItemListFooterCalculation = new HashMap<>();
	
	/**
	 * Paint string and axis flags for highlighting; by default only the horizontal direction is
	 * on.
	 */
	String m_highlightBgpaint = "rectangle(0,0,100%,100%,#0000FF20)";
	boolean m_highlightHorizontal = true;
	boolean m_highlightVertical = false;
	
	/**
	 * Kept sorted by addKeyAttribute, and indexed by id in the map below; the filter-only set is a
	 * subset of this list.
	 */
	List<PivotAttribute> m_keyAttributes = new ArrayList();
	Map<String,PivotAttribute> m_keyAttributesAsMap = new HashMap();
	Set<PivotAttribute> m_keyAttributesFilterOnly = new HashSet<>();

	List<PivotAttribute> m_figureAttributes = new ArrayList();
	Map<String,PivotAttribute> m_figureAttributesAsMap = new HashMap();
	
	/**
	 * Unfiltered rows; findFilteredDataItems derives the visible subset from them on each call.
	 */
	List<PivotDataItem> m_dataItems = new ArrayList();
	
	/**
	 * One filter object per key attribute, created lazily by addFilterValue or
	 * getFilterDataForAttribute(attribute, true).
	 */
	Map<PivotAttribute,PivotFilterData> m_keyFilterValues = new HashMap();
	
	/**
	 * Layout order of the keys; each entry must carry a key attribute, which addKeyAttributeLeft
	 * and addKeyAttributeTop check.
	 */
	List<PivotKey> m_keyAttributesLeft = new ArrayList();

	List<PivotKey> m_keyAttributesTop = new ArrayList();

	List<PivotFigure> m_figures = new ArrayList();

	boolean m_showTopTotalsTop = true;
	
	boolean m_showTopTotalsLeft = true;
	
	/**
	 * A HashSet, so listeners are held without duplicates and in no set order; clones share this
	 * same set.
	 */
	Set<IPivotListener> m_listeners = new HashSet();
	
	String m_cellPopupMenuId = null;

	boolean m_withCellExtension = false;
	
	int m_cellExtensionWidth = 100;
	
	public boolean getWithCellExtension() {
		return m_withCellExtension;
	}

	public void setWithCellExtension(boolean withCellExtension) {
		m_withCellExtension = withCellExtension;
	}

	public int getCellExtensionWidth() {
		return m_cellExtensionWidth;
	}

	public void setCellExtensionWidth(int cellExtensionWidth) {
		m_cellExtensionWidth = cellExtensionWidth;
	}

	public String getHighlightBgpaint() {
		return m_highlightBgpaint;
	}

	public void setHighlightBgpaint(String highlightBgpaint) {
		m_highlightBgpaint = highlightBgpaint;
	}
	
	public boolean getHighlightHorizontal() {
		return m_highlightHorizontal;
	}

	public void setHighlightHorizontal(boolean highlightHorizontal) {
		m_highlightHorizontal = highlightHorizontal;
	}

	public boolean getHighlightVertical() {
		return m_highlightVertical;
	}

	public void setHighlightVertical(boolean highlightVertical) {
		m_highlightVertical = highlightVertical;
	}

	
	public String getCellPopupMenuId() {
		return m_cellPopupMenuId;
	}

	public void setCellPopupMenuId(String cellPopupMenuId) {
		m_cellPopupMenuId = cellPopupMenuId;
	}

	public boolean getShowTopTotalsLeft() {
		return m_showTopTotalsLeft;
	}

	public void setShowTopTotalsLeft(boolean showTopTotalsLeft) {
		m_showTopTotalsLeft = showTopTotalsLeft;
	}

	public boolean getShowTopTotalsTop() {
		return m_showTopTotalsTop;
	}

	public void setShowTopTotalsTop(boolean showTopTotalsTop) {
		m_showTopTotalsTop = showTopTotalsTop;
	}

	public PivotData() 
	{
	}

	public boolean isEditable() {
		return m_editable;
	}

	public void setEditable(boolean editable) {
		m_editable = editable;
	}

	public boolean isEditableOnAggregatedItems() {
		return m_editableOnAggregatedItems;
	}

	public void setEditableOnAggregatedItems(boolean editableOnAggregatedItems) {
		m_editableOnAggregatedItems = editableOnAggregatedItems;
	}

	public String getFormatmask() {
		return m_formatmask;
	}

	public void setFormatmask(String formatmask) {
		m_formatmask = formatmask;
	}
	
	public void setFormatmaskForFigure(PivotAttribute figureAttribute, String formatmask) {
		m_figureFormatmasks.put(figureAttribute, formatmask);
	}
	
	public String getFormatmaskForFigure(PivotAttribute figureAttribute) {
		return m_figureFormatmasks.get(figureAttribute);
	}

	public void setGraphicTypeForFigure(PivotAttribute figureAttribute, Integer graphicType) {
		m_figureGraphicTypes.put(figureAttribute, graphicType);
	}
	
	public Integer getGraphicTypeForFigure(PivotAttribute figureAttribute) {
		return m_figureGraphicTypes.get(figureAttribute);
	}

	public List<PivotAttribute> getKeyAttributes() {
		return m_keyAttributes;
	}

	/**
	 * Re-sorts the whole list on each add, so PivotAttribute must be Comparable. A second
	 * attribute with the same id stays in the list, but the id map then points to the later one.
	 */
	public void addKeyAttribute(PivotAttribute keyAttribute) {
		m_keyAttributes.add(keyAttribute);
		m_keyAttributesAsMap.put(keyAttribute.getId(), keyAttribute);
		Collections.sort(m_keyAttributes);
	}

	/**
	 * The attribute also joins the main key list, so it is resolvable by id and sorted like any
	 * other key.
	 */
	public void addKeyAttributeFilterOnly(PivotAttribute keyAttribute) {
		addKeyAttribute(keyAttribute);
		m_keyAttributesFilterOnly.add(keyAttribute);
	}

	public PivotAttribute getKeyAttribute(String id) {
		return m_keyAttributesAsMap.get(id);
	}

	public Set<PivotAttribute> getKeyAttributesFilterOnly() {
		return m_keyAttributesFilterOnly;
	}
	
	public List<PivotAttribute> getFigureAttributes() {
		return m_figureAttributes;
	}

	/**
	 * Same pattern as addKeyAttribute: append, index by id, re-sort.
	 */
	public void addFigureAttribute(PivotAttribute figureAttribute) {
		m_figureAttributes.add(figureAttribute);
		m_figureAttributesAsMap.put(figureAttribute.getId(), figureAttribute);
		Collections.sort(m_figureAttributes);
	}
	
	public PivotAttribute getFigureAttribute(String id) {
		return m_figureAttributesAsMap.get(id);
	}

	/**
	 * defines the calculation types (= IPivotFigureCalculation class name prefixes) for a figure
	 * 
	 * The IPivotFigureCalculation class name of the pivot figure has to start with one of the given types.
	 */
	public void defineCalculationTypesForFigureAttribute(PivotAttribute figureAttribute, List<String> calculationTypes) {
		// Passing null removes the restriction, so every calculation becomes applicable to this
		// figure again.
		if (calculationTypes!=null) {
			m_figureCalculationTypes.put(figureAttribute, calculationTypes);
		} else {
			m_figureCalculationTypes.remove(figureAttribute);
		}
	}

	/**
	 * checks if the given calculation type starts with one of the types defined for the figure 
	 */
	public boolean checkIfCalculationTypeIsApplicableForFigure(PivotAttribute pa, String calculationTypeToCheck) {
		// Null arguments, a figure with no entry and an empty list all count as applicable. For
		// example, with the list holding only CALCULATION_BASETYPE_SUM, the type
		// "PivotFigureCalculationSum" matches by prefix, while "PivotFigureCalculationCount" falls
		// through to false.
		if (pa==null) return true;
		if (calculationTypeToCheck==null) return true;
		List<String> calculationTypes = m_figureCalculationTypes.get(pa);
		if (calculationTypes==null) return true;
		if (calculationTypes.size()==0) return true;
		for (String calculationType : calculationTypes) {
			if (calculationTypeToCheck.startsWith(calculationType)) {
				// we got a hit - so the calculation type is applicable for the figure
				return true;
			}
		}
		return false;
	}
	
	public List<PivotDataItem> getDataItems() {
		return m_dataItems;
	}

	/**
	 * Adding an item does not clear m_valuesCount, so counts that getValuesCount cached earlier
	 * keep their old values.
	 */
	public void addDataItem(PivotDataItem dataItem) {
		m_dataItems.add(dataItem);
		for (PivotAttribute key: m_keyAttributes) {
			Object value = dataItem.getKeyValue(key);
			String keyString = "" + value;
			if (value instanceof IPivotIdText) {
				keyString = ((IPivotIdText)value).getStringOfId();
			}
		}
	}
		
	public Map<PivotAttribute,PivotFilterData> getKeyFilterValues() {
		return m_keyFilterValues;
	}

	/**
	 * Creates the attribute's filter on first use, so callers need no setup before adding values.
	 */
	public void addFilterValue(PivotAttribute attribute, Object filterValue) {
		PivotFilterData filter = m_keyFilterValues.get(attribute);
		if (filter==null) {
			filter = new PivotFilterData(attribute);
			m_keyFilterValues.put(attribute, filter);
		}
		filter.addFilterValue(filterValue);
	}

	public void removeFilterValue(PivotAttribute attribute, Object filterValue) {
		PivotFilterData filter = m_keyFilterValues.get(attribute);
		// An attribute without a filter has nothing to remove, so the call returns quietly.
		if (filter==null) return;
		filter.removeFilterValue(filterValue);
	}
	
	public boolean checkIfValueIsFiltered(PivotAttribute attribute, Object filterValue) {
		PivotFilterData filter = m_keyFilterValues.get(attribute);
		// With no filter for the attribute, no value is filtered out.
		if (filter==null) return false;
		return filter.checkIfValueIsFiltered(filterValue);
	}
	public PivotFilterData getFilterDataForAttribute(PivotAttribute attribute) {
		PivotFilterData filter = m_keyFilterValues.get(attribute);
		return filter;
	}
	/**
	 * With createIfNotExists set, the new filter is stored in the map, so later calls return the
	 * same object.
	 */
	public PivotFilterData getFilterDataForAttribute(PivotAttribute attribute, boolean createIfNotExists) {
		PivotFilterData filter = m_keyFilterValues.get(attribute);
		if (filter==null && createIfNotExists) {
			filter = new PivotFilterData(attribute);
			m_keyFilterValues.put(attribute, filter);
		}
		return filter;
	}

	public List<PivotKey> getKeyAttributesLeft() {
		return m_keyAttributesLeft;
	}

	public void addKeyAttributeLeft(PivotKey key) {
		// Throws Error rather than Exception, so a catch on Exception would miss it;
		// importConfiguration catches Throwable to log and skip such keys.
		if (key.getKeyAttribute()==null) throw new Error("PivotKey added that does not have a key attribute");
		m_keyAttributesLeft.add(key);
	}

	public List<PivotKey> getKeyAttributesTop() {
		return m_keyAttributesTop;
	}

	public void addKeyAttributeTop(PivotKey key) {
		if (key.getKeyAttribute()==null) throw new Error("PivotKey added that does not have a key attribute");
		m_keyAttributesTop.add(key);
	}

	public List<PivotFigure> getFigures() {
		return m_figures;
	}

	public void addFigure(PivotFigure figure) {
		// Same guard as for keys: a figure without a value attribute is refused with an Error.
		if (figure.getValueAttribute()==null) throw new Error("PivotFigure added that does not have a figure attribute");
		m_figures.add(figure);
	}

	public void addPivotListener(IPivotListener listener) {
		m_listeners.add(listener);
	}
	
	public void removePivotListener(IPivotListener listener) {
		m_listeners.remove(listener);
	}
	
	public Set<IPivotListener> getPivotListeners() {
		return m_listeners;
	}

	/**
	 * Text appended to a format mask, keyed by post-calculation code; the two helpers below store
	 * under codes 1 and 2.
	 */
	Map<Integer,String> m_postCalcAppendices = new HashMap();
	
	public void setFigureItemListCalculation(PivotAttribute figureAttribute, IPivotFigureCalculation calculation) {
		m_figureItemListFooterCalculation.put(figureAttribute, calculation);
	}
	
	public IPivotFigureCalculation getFigureItemListCalculation(PivotAttribute figureAttribute) {
		return m_figureItemListFooterCalculation.get(figureAttribute);
	}

	public void setPostCalcAppendix(int postCalc, String appendix) {
		m_postCalcAppendices.put(postCalc, appendix);
	}
	public void setPostCalcAppendix1000(String appendix) {
		m_postCalcAppendices.put(1, appendix);
	}
	public void setPostCalcAppendix1000000(String appendix) {
		m_postCalcAppendices.put(2, appendix);
	}

	/**
	 * Collects distinct non-null values through a HashSet, so equality follows the values' equals
	 * and hashCode, and the list order is not defined.
	 */
	public List<Object> findAllKeyValues(PivotAttribute attribute) 
	{
		Set<Object> valueSet = new HashSet();
		for (PivotDataItem dataItem: m_dataItems) {
			Object value = dataItem.getKeyValue(attribute);
			if (value!=null) valueSet.add(value);
		}
		List<Object> valueList = new ArrayList();
		valueList.addAll(valueSet);
		return valueList;
	}
	
	/**
	 * An item is dropped as soon as any attribute's filter rejects its value, so filters combine
	 * with AND. With no filters at all, every item is returned. A missing key value is passed as
	 * null to the filter check.
	 */
	public List<PivotDataItem> findFilteredDataItems() {
		List<PivotDataItem> result = new ArrayList();
		for (PivotDataItem dataItem : m_dataItems) {
			boolean isFiltered = false;
			for (PivotAttribute attribute : m_keyFilterValues.keySet()) {
				PivotFilterData filterData = m_keyFilterValues.get(attribute);
				Object value = dataItem.getKeyValue(attribute);
				if (filterData.checkIfValueIsFiltered(value)) {
					isFiltered = true;
					break;
				}
			}
			if (!isFiltered) {
				result.add(dataItem);
			}
		}
		return result;
	}
	
	/**
	 * The clone shares data items, attribute lists and maps, listeners, override arrays and the
	 * per-figure maps by reference, so adding data or attributes affects both instances. It gets
	 * new PivotKey, PivotFigure and PivotFilterData objects, so layout and filter changes stay on
	 * one side. Its value-count cache starts empty.
	 */
	public PivotData createCloneForUpdatingFilter()
	{
		PivotData result = new PivotData();
		result.m_showTopTotalsLeft = m_showTopTotalsLeft;
		result.m_showTopTotalsTop = m_showTopTotalsTop;
		result.m_dataItems = m_dataItems;
		result.m_figureAttributes = m_figureAttributes;
		result.m_figureAttributesAsMap = m_figureAttributesAsMap;
		for (PivotFigure pf: m_figures) {
			// The copied figure still refers to the same calculation object as the original.
			result.m_figures.add(new PivotFigure(pf.m_valueAttribute, pf.m_calculation, pf.m_postCalc, pf.m_formatmask, pf.m_width));
		}
		result.m_keyAttributes = m_keyAttributes;
		result.m_keyAttributesAsMap = m_keyAttributesAsMap;
		result.m_keyAttributesFilterOnly = m_keyAttributesFilterOnly;
		for (PivotKey pk: m_keyAttributesLeft) {
			result.m_keyAttributesLeft.add(new PivotKey(pk.m_keyAttribute, pk.m_showSubTotals, pk.m_sortOrder));
		}
		for (PivotKey pk: m_keyAttributesTop) {
			result.m_keyAttributesTop.add(new PivotKey(pk.m_keyAttribute, pk.m_showSubTotals, pk.m_sortOrder));
		}
		result.m_listeners = m_listeners;
		result.m_editable = m_editable;
		result.m_editableOnAggregatedItems = m_editableOnAggregatedItems;
		result.m_cellColors = m_cellColors;
		result.m_levelColors = m_levelColors;
		result.m_statusBgpaints = m_statusBgpaints;
		result.m_cellWidths = m_cellWidths;
		result.m_highlightBgpaint = m_highlightBgpaint;
		result.m_highlightHorizontal = m_highlightHorizontal;
		result.m_highlightVertical = m_highlightVertical;
		result.m_withCellExtension = m_withCellExtension;
		result.m_cellExtensionWidth = m_cellExtensionWidth;
		result.m_formatmask = m_formatmask;
		result.m_figureFormatmasks = m_figureFormatmasks;
		result.m_figureItemListFooterCalculation = m_figureItemListFooterCalculation;
		result.m_postCalcAppendices = m_postCalcAppendices;
		result.m_figureCalculationTypes = m_figureCalculationTypes;
		result.m_figureCalculationClassFilter = m_figureCalculationClassFilter;
		result.m_figureGraphicTypes = m_figureGraphicTypes;
		result.m_cellPopupMenuId = m_cellPopupMenuId;
		
		// The filter is created before its values so that its type can be copied, then each value
		// is added through addFilterValue into the clone's own filter.
		for (PivotAttribute attribute : m_keyFilterValues.keySet()) {
			PivotFilterData filterData = m_keyFilterValues.get(attribute);
			PivotFilterData clonedFilterData = result.getFilterDataForAttribute(attribute, true);
			clonedFilterData.m_filterType = filterData.m_filterType;
			for (Object value:filterData.m_filterValues) {
				result.addFilterValue(attribute, value);
			}
		}
		return result;
	}
	
	/**
	 * Attributes are written as ids and calculations as class names. Each filter becomes one info
	 * entry carrying its type, plus one entry for each of its string values.
	 */
	public PivotConfiguration exportConfiguration()
	{
		PivotConfiguration result = new PivotConfiguration();
		result.setShowTopTotalsLeft(m_showTopTotalsLeft);
		result.setShowTopTotalsTop(m_showTopTotalsTop);
		result.setHighlightHorizontal(m_highlightHorizontal);
		result.setHighlightVertical(m_highlightVertical);
		for (PivotKey key: m_keyAttributesLeft) result.getKeyAttributesLeft().add(new PivotConfigurationKey(key.getKeyAttribute().getId(), key.getShowSubTotals(), key.getSortOrder()));
		for (PivotKey key: m_keyAttributesTop) result.getKeyAttributesTop().add(new PivotConfigurationKey(key.getKeyAttribute().getId(), key.getShowSubTotals(), key.getSortOrder()));
		for (PivotFigure figure: m_figures) result.getFigures().add(new PivotConfigurationFigure(figure.getValueAttribute().getId(), figure.getCalculation().getClass().getName(), figure.getPostCalc(), figure.getFormatmask(), figure.getWidth()));
		for (PivotFilterData filterData: m_keyFilterValues.values()) {
			PivotConfigurationFilterInfo pfi = new PivotConfigurationFilterInfo(filterData.getAttribute().getId(), filterData.getFilterType());
			result.getFilterInfos().add(pfi);
			for (String filterValue: filterData.getFilterValues()) {
				result.getFilters().add(new PivotConfigurationFilter(filterData.getAttribute().getId(), filterValue, filterData.getFilterType()));
			}
		}
		return result;
	}
	
	public String exportConfigurationToXML()
	{
		return PivotConfiguration.exportToXML(exportConfiguration());
	}
	
	/**
	 * The steps run in order: figures, left keys, top keys, filter types, then filter values. Each
	 * entry is tried on its own; one that fails, for example an unknown id or a calculation class
	 * that cannot be created, is logged as a warning and skipped, so a partial import is possible.
	 * Attributes must be registered before this call.
	 */
	public void importConfiguration(PivotConfiguration pc)
	{
		m_showTopTotalsLeft = pc.getShowTopTotalsLeft();
		m_showTopTotalsTop = pc.getShowTopTotalsTop();
		m_highlightHorizontal = pc.getHighlightHorizontal();
		m_highlightVertical = pc.getHighlightVertical();
		m_figures.clear();
		for (PivotConfigurationFigure cf: pc.getFigures()) {
			try {
				PivotAttribute pa = findFigurePivotAttribute(cf.getId());
				if (pa==null) throw new Error("Could not find PivotAttribute for: " + cf.getId());
				// Builds the calculation by reflection through its no-argument constructor, using
				// the class name that exportConfiguration wrote.
				IPivotFigureCalculation c = (IPivotFigureCalculation)Class.forName(cf.getCalculationClassName()).newInstance();
				PivotFigure figure = new PivotFigure(pa, c, cf.getPostCalc(), cf.getFormatmask(), cf.getWidth());
				addFigure(figure);
			} catch (Throwable t) {
				CLog.L.log(CLog.LL_WAR, "", t);
			}
		}
		m_keyAttributesLeft.clear();
		for (PivotConfigurationKey ck: pc.getKeyAttributesLeft()) {
			try {
				PivotAttribute pa = findKeyPivotAttribute(ck.getId());
				if (pa==null) throw new Error("Could not find PivotAttribute for: " + ck.getId());
				PivotKey key = new PivotKey(pa, ck.getShowSubTotals());
				key.setSortOrder(ck.getSortOrder());
				addKeyAttributeLeft(key);
			} catch (Throwable t) {
				CLog.L.log(CLog.LL_WAR, "", t);
			}
		}
		m_keyAttributesTop.clear();
		for (PivotConfigurationKey ck: pc.getKeyAttributesTop()) {
			try {
				PivotAttribute pa = findKeyPivotAttribute(ck.getId());
				if (pa==null) throw new Error("Could not find PivotAttribute for: " + ck.getId());
				PivotKey key = new PivotKey(pa, ck.getShowSubTotals());
				key.setSortOrder(ck.getSortOrder());
				addKeyAttributeTop(key);
			} catch (Throwable t) {
				CLog.L.log(CLog.LL_WAR, "", t);
			}
		}
		// Filter types are applied first and create the filter objects, so the values added next
		// land in filters whose type is already set.
		m_keyFilterValues.clear();
		for (PivotConfigurationFilterInfo cfi: pc.getFilterInfos()) {
			try {
				PivotAttribute pa = findKeyPivotAttribute(cfi.getId());
				if (pa==null) throw new Error("Could not find PivotAttribute for: " + cfi.getId());
				PivotFilterData pfd = getFilterDataForAttribute(pa, true);
				pfd.setFilterType(cfi.getFilterType());
			} catch (Throwable t) {
				CLog.L.log(CLog.LL_WAR, "", t);
			}
		}
		for (PivotConfigurationFilter cf: pc.getFilters()) {
			try {
				PivotAttribute pa = findKeyPivotAttribute(cf.getId());
				if (pa==null) throw new Error("Could not find PivotAttribute for: " + cf.getId());
				// Values come back as the key strings that were exported, not as the original key
				// objects.
				addFilterValue(pa, cf.getKeyString());
			} catch (Throwable t) {
				CLog.L.log(CLog.LL_WAR, "", t);
			}
		}
	}
	
	public void importConfigurationFromXML(String xml)
	{
		importConfiguration(PivotConfiguration.importFromXML(xml));
	}
	
	public Set<IPivotListener> findListeners()
	{
		return m_listeners;
	}
	
	/**
	 * Scans the list linearly and compares ids with equals, so an attribute whose id is null would
	 * raise a NullPointerException here.
	 */
	private PivotAttribute findKeyPivotAttribute(String id) {
		for (PivotAttribute pa: m_keyAttributes) if (pa.getId().equals(id)) return pa;
		return null;
	}
	private PivotAttribute findFigurePivotAttribute(String id) {
		for (PivotAttribute pa: m_figureAttributes) if (pa.getId().equals(id)) return pa;
		return null;
	}

	/**
	 * Caches the distinct non-null value count per key attribute; an entry is computed on the
	 * first request and kept from then on.
	 */
	transient Map<PivotAttribute, Integer> m_valuesCount = new HashMap();
	
	public int getValuesCount(PivotAttribute keyAttribute) {
		Integer result = m_valuesCount.get(keyAttribute);
		if (result==null) {
			Set<Object> values = new HashSet();
			for (PivotDataItem pdi: m_dataItems) {
				Object o = pdi.getKeyValue(keyAttribute);
				if (o!=null) {
					values.add(o);
				}
			}
			int count = values.size();
			m_valuesCount.put(keyAttribute, count);
			return count;
		}
		return result.intValue();
	}
	
	/**
	 * An enum figure gets its label length, but at least 8. A numeric figure gets a width from the
	 * largest absolute value among the filtered items: 3, or 6 above 1000, 9 above 1000000, 12
	 * above 1000000000, raised to the label length if that is longer. For example, a largest value
	 * of 2500000 with the label "Revenue" gives 9.
	 */
	public List<Integer> calculateCharSizeForFigures() {
		List<Integer> result = new ArrayList();
		List<PivotDataItem> filteredItems = findFilteredDataItems();
		for (PivotAttribute pa: m_figureAttributes) {
			int paLength = pa.getText().length();
			if (pa instanceof IPivotAttributeFigureEnum) {
				if (paLength>8) {
					result.add(paLength);
				} else {
					result.add(8);
				}
				continue;
			}
			float maxf = 0;
			for (PivotDataItem pdi: filteredItems) {
				Number num = pdi.getFigureValue(pa);
				if (num == null) continue;
				float f = num.floatValue();
				f = Math.abs(f);
				if (f>maxf) maxf = f;
			}
			int figureWidth = 3;
			if (maxf>1000) figureWidth = 6;
			if (maxf>1000000) figureWidth = 9;
			if (maxf>1000000000) figureWidth = 12;
			if (paLength>figureWidth) figureWidth = paLength;
			result.add(figureWidth);
		}
		return result;
	}
	/**
	 * Returns one width per key attribute, in the sorted order of m_keyAttributes, each measured
	 * over the filtered items.
	 */
	public List<Integer> calculateCharSizeForKeys() {
		List<Integer> result = new ArrayList();
		findFilteredDataItems();
		for (PivotAttribute pa: m_keyAttributes) {
			result.add(calculateCharSizeForKey(pa, findFilteredDataItems()));
		}
		return result;
	}

	/**
	 * Takes the longest of the label and the toString forms of the non-null values. For example,
	 * the label "Year" with values 2023 and 2024 gives 4.
	 */
	public int calculateCharSizeForKey(PivotAttribute pa, List<PivotDataItem> items) {
		int max = pa.getText().length();
		for (PivotDataItem pdi: items) {
			Object o = pdi.getKeyValue(pa);
			if (o==null) continue;
			int length = o.toString().length();
			if (length>max) max = length;
		}
		return max;
	}

	/**
	 * Held here and handed on to clones; no other method in this class reads it.
	 */
	IPivotFigureCalculationClassFilter m_figureCalculationClassFilter;
	
	public IPivotFigureCalculationClassFilter getFigureCalculationClassFilter() {
		return m_figureCalculationClassFilter;
	}

	public void setFigureCalculationClassFilter(IPivotFigureCalculationClassFilter figureCalculationClassFilter) {
		m_figureCalculationClassFilter = figureCalculationClassFilter;
	}

	/**
	 * An enum figure gets no mask. Otherwise the priority rises from the global mask to a
	 * non-empty per-figure mask, then to the figure's own mask, even an empty one. A non-zero
	 * postCalc adds a space and an appendix, taken from m_postCalcAppendices or else from
	 * PivotFigure. Finally the calculation's preferred mask, if it has one, replaces everything,
	 * appendix included. For example, "###,##0.00" with postCalc 1 mapped to "T" becomes
	 * "###,##0.00 T".
	 */
	public String findDefaultFormatMask(PivotFigure figure, IPivotFigureCalculation actualCalculation) {
		if (figure.getValueAttribute() instanceof IPivotAttributeFigureEnum) return null;
		String formatmask = getFormatmask();
		String figureFormatmask = getFormatmaskForFigure(figure.getValueAttribute());
		if (figureFormatmask!=null && figureFormatmask.length()>0) formatmask = figureFormatmask;
		if (figure.getFormatmask()!=null) formatmask = figure.getFormatmask();
		if (formatmask!=null && figure.getPostCalc()!=0) 
		{
			String abbreviation = m_postCalcAppendices.get(figure.getPostCalc());
			if (abbreviation==null) {
				abbreviation = PivotFigure.findPostCalcAppendix(figure.getPostCalc());
			}
			formatmask = formatmask + " " + abbreviation;
		}
		// Any Throwable raised while asking the calculation for its preferred mask is ignored, and
		// the mask built so far is returned.
		try {
			IPivotFigureCalculation pfc;
			if (actualCalculation!=null) {
				pfc = actualCalculation;
			} else {
				pfc = figure.getCalculation();
			}
			if (pfc.getPreferredFormatMask()!=null) {
				formatmask = pfc.getPreferredFormatMask();
			}
		} catch (Throwable t) {
		}
		return formatmask;
	}
}
