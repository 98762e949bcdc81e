/*
 * Shows a grid of database objects that are read through DOFW queries; the list the caller passes
 * is always empty. A filter change runs refreshGrid, then loadFilterMap, then applyUpdatedFilter,
 * then readObjects. readObjects either lets the listener read the rows using the combined
 * conditions plus order by, or queries DOFW itself. That query has a row limit, a count when the
 * result is cut off, and optional range paging. Column filters, the cross column text and
 * application conditions are merged into one flat token array joined by "AND". Sorting is done in
 * memory by the grid when every match was loaded, and otherwise becomes an order by followed by a
 * reload. m_rangeOffsetForNextSelection is set for one refresh only and is reset after the render
 * response phase.
 */
package org.daltenia.ccaddons.pbc.datagridview2dofw;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.datagridview2.CCDataGridView2;
import org.daltenia.ccaddons.pbc.datagridview2.Configuration;
import org.daltenia.ccaddons.pbc.datagridview2.ConfigurationColumn;
import org.daltenia.ccaddons.pbc.datagridview2.IDGVColumnFilter;
import org.daltenia.ccaddons.pbc.datagridview2.PropertyFormatData;
import org.daltenia.ccee.ICCEEConstants;
import org.daltenia.ccee.db.dofw.DOFWDialect;
import org.daltenia.ccee.db.dofw.DOFWProperty;
import org.daltenia.ccee.db.dofw.DOFWRepository;
import org.daltenia.ccee.db.dofw.DOFWSql;
import org.daltenia.ccee.db.dofw.DynSqlAddon;
import org.daltenia.ccee.db.dofw.util.DOFWUtils;
import org.daltenia.ccee.db.dofw.util.QueryParameterFunction;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.elements.componentnodes.BUTTONMENUNode;
import org.daltenia.jsfserver.elements.componentnodes.COLDISTANCENode;
import org.daltenia.jsfserver.elements.componentnodes.ICONNode;
import org.daltenia.jsfserver.elements.componentnodes.MENUITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDComponent;
import org.daltenia.jsfserver.elements.impl.IFIXGRIDBinding;
import org.daltenia.jsfserver.elements.phases.PhaseManager;
import org.daltenia.jsfserver.elements.util.DefaultModelessPopupListener;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.util.BeanIntrospector;
import org.daltenia.jsfserver.util.StyleManager;
import org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation;
import org.daltenia.jsfserver.util.valuemgmt.impl.StringDelegation;
import org.daltenia.util.general.IExecuteOn2Objects;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Data grid view whose objects are read via DOFW. Column filters, the cross column
 * filter and additional conditions are transferred into DOFW query conditions; sorting
 * is done via the database when only a part of the items is loaded.
 *
 * @param <BEANCLASS> bean for one row
 */
@CCGenClass(expressionBase = "#{d.CCDataGridView2}")
public class CCDataGridView2DOFW<BEANCLASS> extends CCDataGridView2<BEANCLASS> implements Serializable, ICCEEConstants
{

    //
    // CONSTANT
    //
    static final String          CONFIGPARAM_ORDERBY              = "orderBy";

    //
    // Max number of items to be loaded, it can be defined via config method
    //
    static int                   s_maxNumberOfItemsToLoad         = 500;

    //
    // Max allowed number of items 
    //
    static int                   s_maxAllowedNumberOfItemsToLoad  = 2000;

    //
    // The fields for the data base consideration
    //
    Object[]                     m_orderBy                        = null;
    /**
     * Query tokens supplied by the application. getDOFWConditions wraps them in parentheses and
     * joins them to the other conditions with "AND".
     */
    Object[]                     m_additionalConditionColVals     = null;
    /**
     * Both limits are copied from the static defaults when the instance is created. Changing a
     * static default later affects only instances created afterwards.
     */
    int                          m_maxNumberOfItemsToLoad         = s_maxNumberOfItemsToLoad;
    int                          m_maxAllowedNumberOfItemsToLoad  = s_maxAllowedNumberOfItemsToLoad;
    boolean                      m_onlyPartOfItemsLoaded          = false;
    /**
     * Total number of matching rows, counted only when the top read was cut off. It is -1 when
     * every match was loaded or the query had no limit, and range reads leave it unchanged.
     */
    long                         m_numberOfAvailableItems         = -1;
    /**
     * Size of m_objects at the end of the last readObjectsFromDOFW, and -1 before the first one. A
     * listener that reads the objects itself does not update it.
     */
    long                         m_numberOfLoadedItems            = -1;
    /**
     * Start offset used by one range read. Any value of 0 or below makes readObjectsFromDOFW read
     * from the top, so the menu entry for offset 0 gives an ordinary top read.
     */
    long                         m_rangeOffsetForNextSelection    = -1;
    /**
     * When false, checkIfRangeSelectionIsSupported returns false and no range menu entries are
     * built, whatever the database dialect supports.
     */
    boolean                      m_withDataPaging                 = true;

    /**
     * When set, this is put in front of all other conditions as the first token of every DOFW
     * query this class sends itself.
     */
    DynSqlAddon                  m_dynSqlAddon                    = null;

    /**
     * Context name passed to every DOFWSql call and to the dialect check for range selection.
     */
    String                       m_contextName                    = "CCEE_DEFAULTCONTEXT";

    /**
     * True after a truncated read or a range read, so a sort request rebuilds the order by and
     * reloads. False when every match is in memory, so the grid sorts by itself.
     */
    boolean                      m_sortViaDatabase                = true;
    /**
     * Signature of the last database sort, built from property names and sort states. It lets an
     * unchanged sort request skip the reload.
     */
    String                       m_bufferedLastSortCompareString  = null;

    public CCDataGridView2DOFW()
    {
        super();
    }

    public CCDataGridView2DOFW(Class<BEANCLASS> dataClass)
    {
        super(dataClass);
    }

    public CCDataGridView2DOFW(Class<BEANCLASS> dataClass, boolean usedAsRow)
    {
        super(dataClass, usedAsRow);
    }

    @Override
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCDataGridView2}";
    }

    public boolean getWithDataPaging()
    {
        return m_withDataPaging;
    }

    public void setWithDataPaging(boolean withDataPaging)
    {
        m_withDataPaging = withDataPaging;
    }

    public String getContextName()
    {
        return m_contextName;
    }

    public void setContextName(String dataContext)
    {
        m_contextName = dataContext;
    }

    /**
     * Starts from an empty list; the real rows arrive later through readObjects when the grid
     * refreshes.
     */
    public void prepare(IListener<BEANCLASS> listener)
    {
        super.prepare(new ArrayList(), listener);
    }

    public void prepare(Configuration configuration, IListener<BEANCLASS> listener)
    {
        super.prepare(configuration, new ArrayList(), listener);
    }

    /**
     * The tokens are stored as given. Passing nothing gives an empty array, which
     * getDOFWConditions ignores in the same way as null.
     */
    public void setAdditionalConditionsColVals(Object... additionalConditions)
    {
        m_additionalConditionColVals = additionalConditions;
    }

    public Object[] getAdditionalConditionsColVals()
    {
        return m_additionalConditionColVals;
    }

    public DynSqlAddon getDynSqlAddon()
    {
        return m_dynSqlAddon;
    }

    public void setDynSqlAddon(DynSqlAddon dynSqlAddon)
    {
        m_dynSqlAddon = dynSqlAddon;
    }

    @Override
    public void refreshGrid()
    {
        // While m_waitWithRefresh is set nothing is reloaded. Otherwise the filter map is loaded
        // first, so that the database read started by applyUpdatedFilter sees the current filters.
        if (m_waitWithRefresh)
            return;
        loadFilterMap();
        applyUpdatedFilter();
    }

    /**
     * Returns the order by objects - from the listener or, if the listener returns
     * null, the ones set explicitly.
     */
    public Object[] getDOFWOrderBy()
    {
        Object[] result = null;

        // The cast requires the listener to implement this class's IListener; any other listener
        // type throws ClassCastException here.
        if (m_listener != null)
            result = ((CCDataGridView2DOFW.IListener) m_listener).getOrderByObjects();

        // A listener that returns null falls back to m_orderBy. That field is set by setOrderBy,
        // by the "orderBy" init parameter, or by database sorting.
        if (result == null)
            result = m_orderBy;

        return result;
    }

    /**
     * Calculate DOFW conditions including the order by clause.
     * 
     * @return
     */
    public Object[] getDOFWConditionsIncludingOrderBy()
    {
        Object[] conditions = getDOFWConditions();
        Object[] orderBy = getDOFWOrderBy();
        // With no order by, the conditions are returned unchanged, and they may be null. Example:
        // conditions [a, "=", 1] and order by [name, "ASC"] give [a, "=", 1, "order_by", name,
        // "ASC"].
        if (orderBy == null)
            return conditions;
        List<Object> resultList = new ArrayList<Object>();
        if (conditions != null)
            for (Object condition : conditions)
                resultList.add(condition);
        // An empty order by array adds no "order_by" marker, so when the conditions are null as
        // well the result at the end is null.
        if (orderBy != null && orderBy.length > 0)
        {
            resultList.add("order_by");
            for (Object orderByValue : orderBy)
                resultList.add(orderByValue);
        }
        if (resultList.size() == 0)
            return null;
        return resultList.toArray(new Object[resultList.size()]);
    }

    /**
     * Joins three sources in a fixed order: column filters, the cross column group, then the
     * application group. Example: column [x, "=", 1], cross ["(", ..., ")"] and additional [y,
     * ">", 2] give [x, "=", 1, "AND", "(", ..., ")", "AND", "(", y, ">", 2, ")"].
     */
    public Object[] getDOFWConditions()
    {
        //
        // Default DOFW conditions stemming from explicit filtering in column filtering
        //
        Object[] cols = getDOFWConditionsByColumnFilter();
        //
        // Default DOFW conditions for cross column condition
        //
        Object[] crossCols = getDOFWConditionsForCrossColumnFilter();
        //
        // Additional conditions given by app
        //            
        List<Object> all = new ArrayList<Object>();

        if (cols != null)
            for (Object col : cols)
                all.add(col);
        if (crossCols != null && crossCols.length > 0)
        {
            // "AND" is only inserted between non-empty parts, so the array never starts with a
            // connector.
            if (all.size() > 0)
                all.add("AND");
            for (Object col : crossCols)
                all.add(col);
        }
        if (m_additionalConditionColVals != null && m_additionalConditionColVals.length > 0)
        {
            if (all.size() > 0)
                all.add("AND");
            all.add("(");
            for (Object col : m_additionalConditionColVals)
                all.add(col);
            all.add(")");
        }

        // Returns null, not an empty array, when no source contributed anything. Callers and
        // DOFWSql therefore receive null for "no conditions".
        if (all.size() == 0)
            return null;

        return all.toArray();
    }

    /**
     * Only filters that implement IDGVColumnFilterDOFW contribute, and filters that return null or
     * empty conditions are skipped. Each condition is joined with "AND" without extra parentheses,
     * in the iteration order of the filter map, so every filter must return a self-contained
     * expression.
     */
    public Object[] getDOFWConditionsByColumnFilter()
    {
        //
        // Default DOFW conditions stemming from filter
        //
        Collection<IDGVColumnFilter> filters = getFilters().values();
        if (!filters.isEmpty())
        {
            List<Object> dofwFilter = new ArrayList<Object>();
            for (IDGVColumnFilter filter : filters)
            {
                if (filter instanceof IDGVColumnFilterDOFW)
                {
                    Object[] condition = ((IDGVColumnFilterDOFW) filter).getDOFWFilterCondition();
                    if (condition != null && condition.length > 0)
                    {
                        if (!dofwFilter.isEmpty())
                            dofwFilter.add("AND");
                        dofwFilter.addAll(Arrays.asList(condition));
                    }
                }
            }
            if (!dofwFilter.isEmpty())
                return dofwFilter.toArray();
        }
        return null;
    }

    /**
     * Method creating the conditions for the cross column filter. It looks for all
     * the columns that are based on property names of the data object. It explicitly
     * checks for supported data types and then builds WHERE AND, OR conditions.
     * 
     * @return
     */
    public Object[] getDOFWConditionsForCrossColumnFilter()
    {
        //
        // Check if there is filter pattern
        //
        if (ValueManager.isEmpty(getCrossColumnFilterText()))
            return null;
        //
        // Check if there are property names to be included
        //
        List<String> stringPropertyNames = findPropertyNamesForCrossColumnSearch();
        if (stringPropertyNames.size() == 0)
            return null;
        //
        // Build the query object list
        //
        List<Object> queryObjectList = new ArrayList<Object>();

        // Lowercasing the pattern matches the lower() applied to String columns below, which makes
        // text comparison case insensitive.
        String likeString = ValueManager.toLowerCaseText(getCrossColumnFilterText()); // case insensistive => lower case
        String[] parts = ValueManager.tokenizeStringWithQuotes(likeString, ' ');
        int partCounter = 0;
        for (String part : parts)
        {
            // A "*" typed by the user becomes the SQL wildcard "%", and the surrounding "%" lets
            // the token match anywhere in the value.
            part = "%" + part.replace("*", "%") + "%";
            if (partCounter != 0)
                queryObjectList.add("AND");
            int propertyCounter = 0;
            queryObjectList.add("(");
            for (String propertyName : stringPropertyNames)
            {
                DOFWProperty property = DOFWRepository.getProperty(getDataClass(), propertyName);
                if (propertyCounter != 0)
                    queryObjectList.add("OR");
                // Only String columns are wrapped in lower(); numeric columns are compared with
                // LIKE using the pattern as it is.
                if (property.getGetter().getReturnType() == String.class)
                {
                    queryObjectList.add(new QueryParameterFunction("lower", propertyName));
                }
                else
                    queryObjectList.add(propertyName);
                queryObjectList.add("LIKE");
                queryObjectList.add(part);
                propertyCounter++;
            }
            queryObjectList.add(")");
            partCounter++;
        }
        // The outer parentheses keep the whole OR/AND group together when getDOFWConditions joins
        // it to other conditions with "AND".
        queryObjectList.add(0, "(");
        queryObjectList.add(")");

        return queryObjectList.toArray();
    }

    /**
     * Indicate max number of items to be loaded (default is 500)
     * 
     * @param value
     */
    public static void initMaxNumberOfItemsToLoad(int value)
    {
        s_maxNumberOfItemsToLoad = value;
    }

    public static void initMaxAllowedNumberOfItemsToLoad(int value)
    {
        s_maxAllowedNumberOfItemsToLoad = value;
    }

    public int getMaxNumberOfItemsToLoad()
    {
        return m_maxNumberOfItemsToLoad;
    }

    public void setMaxNumberOfItemsToLoad(int maxNumberOfItemsToLoad)
    {
        m_maxNumberOfItemsToLoad = maxNumberOfItemsToLoad;
    }

    public int getMaxAllowedNumberOfItemsToLoad()
    {
        return m_maxAllowedNumberOfItemsToLoad;
    }

    public void setMaxAllowedNumberOfItemsToLoad(int maxAllowedNumberOfItemsToLoad)
    {
        m_maxAllowedNumberOfItemsToLoad = maxAllowedNumberOfItemsToLoad;
    }

    @Override
    public void initializePageBean(Map<String, String> initData)
    {
        super.initializePageBean(initData);
        // The "orderBy" init parameter is parsed through setOrderBy(String), where semicolons act
        // as separators.
        if (initData != null && initData.containsKey(CONFIGPARAM_ORDERBY))
        {
            String orderByString = initData.get(CONFIGPARAM_ORDERBY);
            setOrderBy(orderByString);
        }
    }

    public Object[] getOrderBy()
    {
        return m_orderBy;
    }

    public void setOrderBy(Object[] orderBy)
    {
        m_orderBy = orderBy;
    }

    /**
     * Collects the configured columns whose DOFW property has one of the types accepted by
     * checkIfPropertyIsIncludedInCrossColumnFiltering. If resolving a column throws, the column is
     * silently left out of the cross column search.
     */
    protected List<String> findPropertyNamesForCrossColumnSearch()
    {
        List<String> result = new ArrayList<String>();
        for (ConfigurationColumn cc : getConfiguration().getColumns())
        {
            try
            {
                String propertyName = cc.getPropertyName();
                DOFWProperty property = DOFWRepository.getProperty(getDataClass(), propertyName);
                if (checkIfPropertyIsIncludedInCrossColumnFiltering(property))
                {
                    result.add(propertyName);
                }
            }
            catch (Throwable e)
            {
            }

        }
        return result;
    }

    /**
     * Accepts String and the integer types: byte, short, int and long in primitive or boxed form,
     * plus BigInteger. Every other return type, such as decimals, dates or booleans, is excluded
     * from the LIKE search.
     */
    private boolean checkIfPropertyIsIncludedInCrossColumnFiltering(DOFWProperty property)
    {
        Class returnType = property.getGetter().getReturnType();
        if (returnType == String.class)
            return true;
        else if (returnType == Byte.class)
            return true;
        else if (returnType == Byte.TYPE)
            return true;
        else if (returnType == Short.class)
            return true;
        else if (returnType == Short.TYPE)
            return true;
        else if (returnType == Integer.class)
            return true;
        else if (returnType == Integer.TYPE)
            return true;
        else if (returnType == Long.class)
            return true;
        else if (returnType == Long.TYPE)
            return true;
        else if (returnType == BigInteger.class)
            return true;
        else
            return false;
    }

    /**
     * Message telling the number of loaded items and the number of available items.
     */
    @Override
    protected String buildMessageTooManyItems()
    {
        String message = getLit().get("msgLimitedNumberOfItemsLoaded");
        if (message != null)
            message = message.replace("%1", "" + m_numberOfLoadedItems).replace("%2", "" + m_numberOfAvailableItems);
        return message;
    }

    /**
     * The flag is true after a truncated top read and after every range read.
     */
    @Override
    protected boolean checkIfTooManyItems()
    {
        return m_onlyPartOfItemsLoaded;
    }

    /**
     * Maximum number of items to be loaded.
     * In case 0 or negative value is used, we do not limit the number of selected items.
     * 
     * @return
     */
    private int findMaximumNumberOfItems()
    {
        return m_maxNumberOfItemsToLoad;
    }

    private void setOrderBy(String orderByString)
    {
        // Semicolons are turned into spaces before DOFWUtils parses the string, so "name asc;id
        // desc" becomes "name asc id desc". A null string is passed on unchanged.
        if (orderByString != null)
            orderByString = orderByString.replace(";", " ");
        m_orderBy = DOFWUtils.transferSortStringIntoDOFWQueryObjects(orderByString);
    }

    @Override
    protected boolean getCrossColumnSearchIsTransient()
    {
        return false;
    }

    @Override
    protected PropertyFormatData proposePropertyFormatData(String propertyName)
    {
        // For key properties formatted as int, long or biginteger, the format mask becomes "####"
        // and the alignment left. If the property cannot be resolved through DOFW, the exception
        // is swallowed and the base proposal is kept.
        PropertyFormatData result = super.proposePropertyFormatData(propertyName);
        try
        {
            DOFWProperty p = DOFWRepository.getProperty(m_dataClass, propertyName);
            if (p.isKey())
            {
                if ("int".equals(result.getFormat()) || "long".equals(result.getFormat()) || "biginteger".equals(result.getFormat()))
                {
                    result.setFormatmask("####");
                    result.setAlign("left");
                }
            }
        }
        catch (Throwable e)
        {
            // we do nothing here - just leaving...
        }
        return result;
    }

    @Override
    public void applyUpdatedFilter()
    {
        // The objects are read first, so the base class rebuilds the grid from the fresh
        // m_objects.
        readObjects();
        super.applyUpdatedFilter();
    }

    protected void readObjects()
    {
        // The listener gets the conditions with the "order_by" marker appended. The DOFW path
        // instead passes the conditions and the order by as separate arguments. In both paths
        // updateObjectsAfterRead receives the final m_objects.
        List<BEANCLASS> objects = null;
        //
        // The listener may read the objects itself; if it returns null, the
        // objects are read via DOFW
        //
        if (m_listener != null)
            objects = ((CCDataGridView2DOFW.IListener) m_listener).readObjectsOnGridFilterUpdated(getDOFWConditionsIncludingOrderBy());
        if (objects != null)
            m_objects = objects;
        else
            readObjectsFromDOFW();

        //
        // Update hook for objects
        //
        if (m_listener != null)
            ((CCDataGridView2DOFW.IListener) m_listener).updateObjectsAfterRead(m_objects);
    }

    protected void readObjectsFromDOFW()
    {
        Object[] conditions = getDOFWConditions();
        Object[] orderBy = getDOFWOrderBy();

        // The DynSqlAddon is added only here, so a listener that reads its objects itself never
        // sees it in its conditions.
        conditions = addDynSqlAddonToConditions(conditions);

        //
        // Optimization of the selection: If we have a limit
        // on the maximum number of items to load, we do the following:
        // - read maxNumberOfItems + 1
        // - if we got maxNumberOfItems + 1 items then we
        //   - remove the last
        //   - load the number of available items with the same condition
        //   - set the flag onlyPartOfItemsLoaded
        // - in other case we simply create the objects (and we can save effort to load the number)
        // If a range offset is set, the range starting at this offset is read.
        //
        m_onlyPartOfItemsLoaded = false;
        int maxNumberOfItems = findMaximumNumberOfItems();
        // Example with a limit of 500: if 1234 rows match, 501 are read, the extra row is dropped
        // and COUNT gives 1234. The menu then offers 1 ... 500, 501 ... 1000 and 1001 ... 1234,
        // and sorting goes through the database. If only 300 match, all 300 are kept, nothing is
        // counted and the grid sorts itself.
        if (maxNumberOfItems > 0 && maxNumberOfItems != Integer.MAX_VALUE)
        {
            if( m_rangeOffsetForNextSelection <= 0 )
                {
                    m_objects = DOFWSql.queryTop(m_contextName, m_dataClass, maxNumberOfItems + 1, conditions, orderBy);
                    if (m_objects.size() > maxNumberOfItems)
                    {
                        m_objects.remove(m_objects.size() - 1);
                        m_onlyPartOfItemsLoaded = true;
                        // The count uses the same conditions, including the DynSqlAddon, but no
                        // order by.
                        m_numberOfAvailableItems = ((Number) DOFWSql.queryFunction(m_contextName, m_dataClass, "COUNT", "*", conditions))
                                .longValue();

                        buildDataOffsetLoadActionMenu(m_numberOfAvailableItems, maxNumberOfItems);
                            
                        m_sortViaDatabase = true;
                    }
                    else
                    {
                        m_onlyPartOfItemsLoaded = false;
                        m_numberOfAvailableItems = -1;

                        clearDataOffsetLoadActionMenu();
                            
                        m_sortViaDatabase = false;
                    }
                }
                else
                {
                    // Reads up to maxNumberOfItems rows starting at the chosen offset. The count
                    // and the range menu from the last top read stay in place, so the user can
                    // pick another range.
                    m_objects = DOFWSql.queryRange(m_contextName, m_dataClass, (int)m_rangeOffsetForNextSelection, maxNumberOfItems, conditions, orderBy);
                    m_onlyPartOfItemsLoaded = true;
                    
                    m_sortViaDatabase = true;
                }
                    

        }
        else
        {
            // No limit: every match is loaded, so there is no count, no paging menu, and sorting
            // happens in the grid.
            m_objects = DOFWSql.query(m_contextName, m_dataClass, conditions, orderBy);
            m_onlyPartOfItemsLoaded = false;
            m_numberOfAvailableItems = -1;

            clearDataOffsetLoadActionMenu();

            m_sortViaDatabase = false;
        }
        m_numberOfLoadedItems = m_objects.size();
    }

    private Object[] addDynSqlAddonToConditions(Object[] conditions)
    {
        // Example: [a, "=", 1] becomes [addon, a, "=", 1], and null conditions become [addon].
        // Without an addon the input is returned as it is, which may be null.
        if (m_dynSqlAddon != null)
        {
            if (conditions == null)
                conditions = new Object[] {};
            Object[] newConditions = new Object[conditions.length + 1];
            newConditions[0] = m_dynSqlAddon;
            for (int i = 0; i < conditions.length; i++)
            {
                newConditions[i + 1] = conditions[i];
            }
            conditions = newConditions;
        }
        return conditions;
    }

    @Override
    protected IDGVColumnFilter createColumnFilterForColumn(ConfigurationColumn cc, PropertyFormatData format)
    {
        // Precedence: a listener filter, then an explicit filter class, then the base filter for
        // "data." properties. After those come discrete values, boolean, enum, then from/to for
        // numeric or date formats, and a display string filter otherwise. Only the DOFW filter
        // types among these feed getDOFWConditionsByColumnFilter.
        if (m_listener != null)
        {
            IDGVColumnFilter filter = m_listener.createColumnFilter(cc, format);
            if (filter != null)
                return filter;
        }
        if (ValueManager.isNotEmpty(cc.getColumnFilterClass()))
        {
            return createExplicitCoumnFilter(cc, format);
        }
        if (cc.getPropertyName() != null && cc.getPropertyName().startsWith("data."))
        {
            return super.createColumnFilterForColumn(cc, format);
        }

        if (checkIfPropertyProvidesDiscreteValues(cc.getPropertyName()))
        {
            return new MyDGVColumnFilterDOFWDiscreteValues(cc.getPropertyName());
        }

        // pii is null when the property cannot be introspected; the enum branch is then skipped
        // and the format decides which filter is used.
        BeanIntrospector.PropertyIntrospectionInfo pii = BeanIntrospector.readProperty(m_dataClass, cc.getPropertyName());
        if ("boolean".equals(format.getFormat()))
            return new DGVColumnFilterBooleanDOFW();
        else if (pii != null && pii.getGetter().getReturnType().isEnum())
            return createEnumFilter(cc, pii);
        else
        {
            if (ValueManager.checkIfFormatIsNumeric(format.getFormat()) || ValueManager.checkIfFormatIsDate(format.getFormat()))
            {
                return new DGVColumnFilterFromToDOFW();
            }
            else
                return new DGVColumnFilterByDisplayStringDOFW();
        }
    }

    @Override
    protected IDGVColumnFilter createEnumFilter(ConfigurationColumn cc, BeanIntrospector.PropertyIntrospectionInfo pii)
    {
        // Each enum constant's toString() is used both as the id and as the shown text. For
        // constants A and B the filter offers ("A","A") and ("B","B").
        DGVColumnFilterExplicitValuesDOFW filter = new DGVColumnFilterExplicitValuesDOFW();
        Object[] values = pii.getGetter().getReturnType().getEnumConstants();
        for (Object value : values)
        {
            String id = value.toString();
            String text = value.toString();
            filter.addValue(id, text);
        }
        return filter;
    }

    /**
     * If there is no DOFW order by and the grid is not sorted yet, the grid is
     * sorted ascending by the first column that has a sort reference.
     */
    @Override
    protected void performInitialGridSorting()
    {
        // When a DOFW order by exists, the database order is kept. Otherwise, if the grid is not
        // sorted yet, the first column with a sort reference is sorted ascending, and only that
        // one.
        if (getDOFWOrderBy() != null)
            return;
        if (m_grid.checkIfSorted())
            return;
        List<FIXGRIDComponent.ColumnInfo> cis = m_grid.getColumnInfos();
        for (FIXGRIDComponent.ColumnInfo ci : cis)
        {
            if (ci.getSortreference() != null)
            {
                m_grid.sort(ci.getSortreference(), true);
                break;
            }
        }

    }

    protected void clearDataOffsetLoadActionMenu()
    {
        // Replacing the content with an empty COLDISTANCENode removes the range menu and the
        // configuration icon shown after a truncated read.
        getDynContentTooManyItems().setContentNode(new COLDISTANCENode());
    }

    /**
     * Must only be called with maxNumberOfItems greater than 0; with 0 the loop below would never
     * end. readObjectsFromDOFW calls it only inside its positive limit branch.
     */
    protected void buildDataOffsetLoadActionMenu(long numberOfAvailableItems, int maxNumberOfItems)
    {
        PANENode p = new PANENode();
        ROWNode r = new ROWNode().setColdistance(StyleManager.getStyleValue("@defaultcoldistance@"));
        p.addSubNode(r);
        if (checkIfRangeSelectionIsSupported())
        {
            BUTTONMENUNode b = new BUTTONMENUNode().setMenuposition("top").bindText(new StringDelegation()
                {
                    @Override
                    public String getValue()
                    {
                        return getButtonTextSelectDataOffset();
                    }
                });
            r.addSubNode(b);
            // Example with 1234 available and a limit of 500: i takes the values 0, 500 and 1000,
            // giving "1 ... 500", "501 ... 1000" and "1001 ... 1234". The last end is clipped to
            // the available count.
            for (int i = 0; i < numberOfAvailableItems; i += maxNumberOfItems)
            {
                // A per-iteration copy is needed because the anonymous listener can only capture
                // an effectively final variable, and i changes with each pass.
                int rangeOffset = i;
                long rangeEnd = i + maxNumberOfItems;
                if ((rangeEnd) > numberOfAvailableItems)
                {
                    rangeEnd = numberOfAvailableItems;
                }
                MENUITEMNode m = new MENUITEMNode().setText("" + (i + 1) + " ... " + rangeEnd).bindActionListener(new IActionListenerDelegation()
                    {
                        @Override
                        public void onAction(ActionEvent event)
                        {
                            loadCurrentSelectionWithRange(rangeOffset);
                        }
                    });
                b.addSubNode(m);
            }
        }
        // The configuration icon is added even when range selection is off, so the user can still
        // change the load limit.
        ICONNode b = new ICONNode().setImage("/org.daltenia.ccaddons.pbc.resources.tools_16x16.@iconDark@.@iconSmall@.ccsvg").bindActionListener(
            new IActionListenerDelegation()
                {
                    @Override
                    public void onAction(ActionEvent event)
                    {
                        openConfiguration();
                    }
                });
        r.addSubNode(b);

        getDynContentTooManyItems().setContentNode(p);
    }

    protected void openConfiguration()
    {
        // Choosing a new limit stores it, closes the popup and refreshes at once, so the next read
        // uses the new limit. The popup closes on a click outside and has no decoration.
        DGVConfigDataLoading ui = new DGVConfigDataLoading();
        ui.prepare(this, new DGVConfigDataLoading.IListener()
            {
                @Override
                public void reactOnNewMaxNumberOfItemsToLoad(int value)
                {
                    setMaxNumberOfItemsToLoad(value);
                    closePopup(ui);
                    refreshGrid();
                }
            });
        ModelessPopup p = openModelessPopup(ui, "", 0, 0, new DefaultModelessPopupListener(this, ui));
        p.setCloseonclickoutside(true);
        p.setUndecorated(true);
    }
    
    protected void loadCurrentSelectionWithRange( int rangeOffset )
    {
        // The offset applies to the refresh below only. The reset runs after the render response
        // phase, so any later refresh reads from the top again.
        m_rangeOffsetForNextSelection = rangeOffset;
        refreshGrid();
        PhaseManager.runAfterRenderResponsePhase(new Runnable() {public void run() { m_rangeOffsetForNextSelection = -1; }});  
    }

    
    /**
     * Range paging needs both the application switch and support from the database dialect of
     * m_contextName; if either is missing, no range entries are offered.
     */
    private boolean checkIfRangeSelectionIsSupported()
    {
        //
        // Switched by application?
        //
        if( m_withDataPaging == false )
            return false;
        //
        // Supported by the DB driver?
        //
        return DOFWDialect.checkIfRangeSelectionIsSupported(m_contextName);
    }

    @Override
    protected void processMultipleSortExecute(CCDataGridView2<BEANCLASS>.MyGrid myGrid, List<IFIXGRIDBinding.FIXGRIDSortInfo> currentSortInfo)
    {
        // When every match is in memory, the grid sorts by itself. Otherwise only sort references
        // that start with "object." are turned into an order by, and the data is reloaded.
        if (m_sortViaDatabase == false)
        {
            //
            // grid based sorting
            //
            super.processMultipleSortExecute(myGrid, currentSortInfo);
        }
        else
        {
            if (currentSortInfo.size() == 0)
                return;
            //
            // Sort via database: build the order by from the sort infos and reload
            //
            StringBuffer sortCompareStringSB = new StringBuffer();
            // Example: object.name ascending (state 1) and object.id descending (state 2) give the
            // signature "name/1/id/2/" and the order by [name, "ASC", id, "DESC"]. States other
            // than 1 or 2 change the signature but add no order by entry.
            crawlSortInfos(currentSortInfo, (si, p) -> {
                sortCompareStringSB.append(p + "/" + si.getSortStatusInt() + "/");
            });
            String sortCompareString = sortCompareStringSB.toString();

            // An identical signature means the same database sort, so the query is not sent again.
            if (ValueManager.checkIfStringsAreEqual(m_bufferedLastSortCompareString, sortCompareString))
                return; // same sorting as before
            m_bufferedLastSortCompareString = sortCompareString;

            List<Object> orderBy = new ArrayList<Object>();
            crawlSortInfos(currentSortInfo, (si, p) -> {
                if (si.getSortStatusInt() == 1)
                {
                    orderBy.add(p);
                    orderBy.add("ASC");
                }
                else if (si.getSortStatusInt() == 2)
                {
                    orderBy.add(p);
                    orderBy.add("DESC");
                }
            });

            setOrderBy(orderBy.toArray());

            // The reload can reset m_sortViaDatabase to false if the new result is no longer
            // truncated; later sorts then happen in the grid. If the listener supplies order by
            // objects, they take precedence over the m_orderBy just set.
            refreshGrid();

        }
    }

    /**
     * Skips null entries, references without the "object." prefix and the bare "object.", and
     * strips the prefix before the callback. For example, "object.name" is passed on as "name".
     */
    private void crawlSortInfos(List<IFIXGRIDBinding.FIXGRIDSortInfo> currentSortInfo, IExecuteOn2Objects<IFIXGRIDBinding.FIXGRIDSortInfo, String> x)
    {
        for (IFIXGRIDBinding.FIXGRIDSortInfo si : currentSortInfo)
        {
            if (si == null)
                continue;
            String name = si.getSortReference();
            if (name == null || !name.startsWith("object."))
                continue;
            String propertyName = name.substring("object.".length());
            if (propertyName.length() == 0)
                continue;
            x.execute(si, propertyName);
        }
    }

    /**
     * An inner class, so it can read the grid's discrete values through
     * findDiscreteValuesForProperty. Values are added at most once. If no binding is found,
     * i_loaded stays false and the lookup is tried again on the next lazy load.
     */
    public class MyDGVColumnFilterDOFWDiscreteValues extends DGVColumnFilterExplicitValuesDOFW
    {
        String  i_propertyName;
        boolean i_loaded = false;

        public MyDGVColumnFilterDOFWDiscreteValues(String propertyName)
        {
            i_propertyName = propertyName;
        }

        @Override
        protected void lazyLoadValues()
        {
            if (i_loaded == false)
            {
                ValidValuesBinding vvb = findDiscreteValuesForProperty(i_propertyName);
                if (vvb != null)
                {
                    Iterator<ValidValuesBinding.ValidValue> values = vvb.getValidValues();
                    while (values.hasNext())
                    {
                        ValidValuesBinding.ValidValue value = values.next();
                        addValue(value.getValue(), value.getText());
                    }
                    i_loaded = true;
                }
            }
        }

    }

    /**
     * Listener interface, extending the listener of CCDataGridView2 by DOFW specific methods.
     */
    public static interface IListener<OBJCLASS> extends CCDataGridView2.IListener<OBJCLASS>
    {
        /**
         * Lets the application read the objects itself. If null is returned, the objects
         * are read via DOFW.
         */
        public List<OBJCLASS> readObjectsOnGridFilterUpdated(Object[] conditions);

        /**
         * Application can hook in and provide order by conditions. If null is returned,
         * the explicitly set order by is used.
         *  
         * @return
         */
        public Object[] getOrderByObjects();

        /**
         * Called after the objects are read, before they are packed into the structures
         * of the grid view.
         */
        public void updateObjectsAfterRead(List<OBJCLASS> objects);

    }

    /**
     * Default implementation for the interface.
     */
    static public class DefaultListener<OBJCLASS> extends CCDataGridView2.DefaultListener<OBJCLASS> implements IListener<OBJCLASS>
    {
        @Override
        public List<OBJCLASS> readObjectsOnGridFilterUpdated(Object[] conditions)
        {
            // Returning null makes readObjects use the DOFW query path.
            return null;
        }

        @Override
        public void updateObjectsAfterRead(List<OBJCLASS> objects)
        {
            // nothing to be done here...
        }

        @Override
        public Object[] getOrderByObjects()
        {
            // Returning null makes getDOFWOrderBy fall back to the order by set on the grid.
            return null;
        }

    }

    /**
     * 
     * Delegation from one listener to another one
     * 
     *
     * @param <OBJCLASS>
     */
    static public class DelegationListener<OBJCLASS> implements IListener<OBJCLASS>
    {
        /**
         * Starts with a DefaultListener; the constructors and setDelegateTo replace a null
         * delegate with a new DefaultListener, so none of these methods leaves i_delegateTo null.
         */
        protected IListener<OBJCLASS> i_delegateTo = new DefaultListener<OBJCLASS>();

        public DelegationListener()
        {
            i_delegateTo.reactOnGridExecute(null);
        }

        public DelegationListener(IListener<OBJCLASS> delegateTo)
        {
            i_delegateTo.reactOnGridExecute(null);
            if (delegateTo == null)
                delegateTo = new DefaultListener<OBJCLASS>();
            i_delegateTo = delegateTo;
        }

        public void setDelegateTo(IListener<OBJCLASS> delegateTo)
        {
            if (delegateTo == null)
                delegateTo = new DefaultListener<OBJCLASS>();
            i_delegateTo = delegateTo;
        }

        /**
         * This and every method below pass their arguments to i_delegateTo unchanged and return
         * its result.
         */
        public void reactOnGridSelect(OBJCLASS object)
        {
            i_delegateTo.reactOnGridSelect(object);
        }

        public void reactOnGridExecute(OBJCLASS object)
        {
            i_delegateTo.reactOnGridExecute(object);
        }

        public String calculateRowBackground(OBJCLASS object)
        {
            return i_delegateTo.calculateRowBackground(object);
        }

        public String calculateRowForeground(OBJCLASS object)
        {
            return i_delegateTo.calculateRowForeground(object);
        }

        public void reactOnPopupMenuLoad(OBJCLASS object, DYNAMICCONTENTBinding dynPopupMenuContent)
        {
            i_delegateTo.reactOnPopupMenuLoad(object, dynPopupMenuContent);
        }

        public void reactOnPopupMenuItemInvoke(OBJCLASS object, BaseActionEventPopupMenuItem event)
        {
            i_delegateTo.reactOnPopupMenuItemInvoke(object, event);
        }

        public String calculateDisplayText(OBJCLASS object, String propertyName, Object propertyValue)
        {
            return i_delegateTo.calculateDisplayText(object, propertyName, propertyValue);
        }

        public IDGVColumnFilter createColumnFilter(ConfigurationColumn cc, PropertyFormatData format)
        {
            return i_delegateTo.createColumnFilter(cc, format);
        }

        public CCDataGridView2<OBJCLASS>.GridItem createGridItem(OBJCLASS object)
        {
            return i_delegateTo.createGridItem(object);
        }

        public void reactOnGridFiltered()
        {
            i_delegateTo.reactOnGridFiltered();

        }

        @Override
        public List<OBJCLASS> getAdditionalObjectsToBeAddedAtTopAfterFill()
        {
            return i_delegateTo.getAdditionalObjectsToBeAddedAtTopAfterFill();
        }

        @Override
        public List<OBJCLASS> readObjectsOnGridFilterUpdated(Object[] conditions)
        {
            return i_delegateTo.readObjectsOnGridFilterUpdated(conditions);
        }

        @Override
        public Object[] getOrderByObjects()
        {
            return i_delegateTo.getOrderByObjects();
        }

        @Override
        public void updateObjectsAfterRead(List<OBJCLASS> objects)
        {
            i_delegateTo.updateObjectsAfterRead(objects);
        }

        @Override
        public boolean checkIfPropertyProvidesDiscreteValues(String property)
        {
            return i_delegateTo.checkIfPropertyProvidesDiscreteValues(property);
        }

        @Override
        public ValidValuesBinding findDiscreteValuesForProperty(String property)
        {
            return i_delegateTo.findDiscreteValuesForProperty(property);
        }

        @Override
        public void reactOnGridDataRefreshed()
        {
            i_delegateTo.reactOnGridDataRefreshed();
        }

        @Override
        public boolean checkIfPropertyProvidesDisplayTextConversion(String property)
        {
            return i_delegateTo.checkIfPropertyProvidesDisplayTextConversion(property);
        }

    }
}
