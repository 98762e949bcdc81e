/*
 * Shows a list of data rows, each a map from column name to value, as a grid tree whose levels
 * come from the key columns and whose extra columns show aggregated figures. prepareData hands in
 * the rows and the listener and must come first; prepareView then sets the key and data columns,
 * builds the grid layout in renderDynContent and rebuilds the tree in renderData. Nodes are built
 * lazily: each TreeNode holds the key values of its path and the rows below it, and creates its
 * children on the first toggle by grouping those rows on the next key column. Figures are computed
 * per node on first access and then cached.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.componentnodes.FIXGRIDNode;
import org.daltenia.jsfserver.elements.componentnodes.GRIDCOLNode;
import org.daltenia.jsfserver.elements.componentnodes.LABELNode;
import org.daltenia.jsfserver.elements.componentnodes.TREENODENode;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeItem;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass (expressionBase="#{d.CCDataTree}")
public class CCDataTree 
    extends PageBeanComponent
    implements Serializable
{
    // Callback for tree rows; both methods receive the node's key values, one per level from the
    // top of the tree down to that node.
    public abstract static interface IListener
    {
        public abstract void reactOnSelect(List<String> keyValues);
        public abstract void reactOnExecute(List<String> keyValues);
    }
    
    // No-op listener for callers that need neither select nor execute events.
    public static class DefaultListener
        implements IListener
    {
        public void reactOnSelect(List<String> keyValues)
        {
            
        }    
        public void reactOnExecute(List<String> keyValues)
        {
            
        }    
    }
    
    // Aggregation that calculateFigure applies to one data column over the rows of a node.
    public static enum EnumCalculation { TOTAL, MAXIMUM, MINIMUM, COUNT, COUNTNOT0, AVERAGE };
    
    // Set by prepareData; may be null, in which case row select and execute events are ignored.
    private IListener m_listener;
    
    // One tree row: it holds the key values of its path and the subset of rows matching them, and
    // builds its children and figures on demand.
    public class TreeNode
        extends FIXGRIDTreeItem
        implements Serializable
    {
        /**
         * Guards onToggle so that the children are created only once per node.
         */
        boolean i_subNodesRead = false;
        List<String> i_keyValues;
        List<Map<String,Object>> i_dataItems;
        
        /**
         * Cached figures, one per data column in m_dataColumns order; null until getFigures first
         * runs.
         */
        List<BigDecimal> i_figures;
        
        public TreeNode(FIXGRIDTreeItem parentNode, List<String> keyValues, List<Map<String,Object>> dataItems)
        {
            super(parentNode);
            // The root has no key values and so gets no text; every other node shows its last key
            // value.
            if ( keyValues.size() > 0 )
            {
                setText(keyValues.get(keyValues.size()-1));
            }
            i_keyValues = keyValues;
            i_dataItems = dataItems;
            // A node whose path covers all key columns is a leaf and cannot be opened; with key
            // columns [country, city], a node with key values [DE, Berlin] is an end node and [DE]
            // starts closed.
            if ( keyValues.size() == m_keyColumns.size() )
               setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
            else
               setStatus(FIXGRIDTreeItem.STATUS_CLOSED);
        }
        
        public String getBackground()
        {
            try
            {
                // The deepest level uses index 0 and each level above moves one entry up; with
                // three key columns, level 2 uses m_levelColors[0] and level 0 uses
                // m_levelColors[2]. An index outside the array, for example from more key columns
                // than colors, lands in the catch and yields no background.
                int colorIndex = (m_keyColumns.size()-1) - getLevelInt();
                return m_levelColors[colorIndex];
            }
            catch ( Throwable t )
            {
                return null;
            }
        }
        
        public List<BigDecimal> getFigures()
        {
            // Figures are computed once and cached; a node with a negative level gets null.
            if ( i_figures == null && getLevelInt() >= 0 )
            {
                i_figures = new ArrayList();
                calculateFigures();
            }
            return i_figures;
        }

        @Override
        public void onToggle() 
        {
            // Sub nodes are read on the first toggle only; later toggles do not read them again.
            if ( i_subNodesRead == false )
            {
                createSubNodes();
                i_subNodesRead = true;
            }
        }
        
        public void createSubNodes()
        {
            Result_readSubKeyValues r = readSubKeyValues(i_keyValues, i_dataItems);
            for ( String subKey : r.subKeyValues )
            {
                // Each child gets its own copy of this node's path plus its own key value, so no
                // two nodes share a path list.
                List<String> subNodeKeyValues = new ArrayList<>(i_keyValues);
                subNodeKeyValues.add(subKey);
                // The new node is not kept in a local; its only tie to this node is the parent
                // argument.
                new TreeNode(TreeNode.this, subNodeKeyValues, r.dataItemsPerKeyValue.get(subKey));
            }
            // Sub keys come from a HashSet in no fixed order, so the tree's current sort is
            // reapplied to place the new children.
            m_tree.resort();
         }
        
        public void calculateFigures()
        {
            // Adds one figure per data column, keeping the list index aligned with the figures[i]
            // expressions in the grid and with the sort in sortByDataColumn.
            for ( DataColumnInfo dci : m_dataColumns )
            {
                BigDecimal f = calculateFigure(dci, i_dataItems);
                i_figures.add(f);
            }
        }
        
        @Override
        public void onRowSelect()
        {
           if ( m_listener != null )
               m_listener.reactOnSelect(i_keyValues);
        }

        @Override
        public void onRowExecute()
        {
            if ( m_listener != null )
                m_listener.reactOnExecute(i_keyValues);
        }
    }
        
    // Describes one figure column: m_key is the row map key whose BigDecimal values are
    // aggregated, m_text the column header, and m_formatmask the mask for the right-aligned label.
    public static class DataColumnInfo
    {
        String m_key;
        String m_text;
        EnumCalculation m_calculation;
        String m_formatmask;
        
        public DataColumnInfo(String key, String text, EnumCalculation calculation, String formatmask)
        {
            m_key         = key;
            m_text        = text;
            m_calculation = calculation;
            m_formatmask  = formatmask;
        }
    }
    // On initialize the tree sorts by node text unless a sort is already set, in which case that
    // sort is reapplied.
    FIXGRIDTreeBinding<TreeNode>        m_tree = new FIXGRIDTreeBinding<TreeNode>()
    {
        public void initialize()
        {
            if ( getSortInfo().size() == 0 )
                sort("text", true);
            else
               resort();
        }
    };
    // Row map keys that define the tree levels, top level first; its size is the depth of the
    // tree.
    List<String>                        m_keyColumns;
    List<DataColumnInfo>                m_dataColumns;
    List<Map<String,Object>>            m_data;
    ROWDYNAMICCONTENTBinding            m_dynContent = new ROWDYNAMICCONTENTBinding();
    String                              m_treeColumnTitle;
    // Background per level, indexed from the deepest level upward by TreeNode.getBackground;
    // setLevelColors can replace it.
    String[]                            m_levelColors = new String[] { "#00000000", "#00000008", "#00000010", "#00000018", "#00000020", "#00000028", "#00000030", "#00000038" };
        
    public String getRootExpressionUsedInPage() {
        return "#{d.CCDataTree}";
    }
    
    public List<String>  getKeyColumns()
    {
        return m_keyColumns;
    }
    
    public String getTreeColumnTitle()
    {
        return m_treeColumnTitle;
    }
    
    public List<DataColumnInfo> getDataColumns()
    {
        return m_dataColumns;
    }
    
    public void setLevelColors(String[] levelColors)
    {
        m_levelColors = levelColors;
    }
    public String[] getLevelColors()
    {
        return m_levelColors;
    }
    
        
    // Only stores the rows and the listener; nothing is rendered until prepareView, which must
    // follow.
    public void prepareData(List<Map<String,Object>> data, IListener listener)
    {
        m_data = data;
        m_listener = listener;
    }
    
    /**
     * the data of the prepared data set is inserted into a tree, whereby the keyColumns define the hierarchy in the tree.
     * For each node the data columns are calculated from the data items belonging to the node.
     * 
     * @param treeColumns
     * @param dataColumns 
     */
    public void prepareView(List<String> treeColumns, List<DataColumnInfo> dataColumns, String treeColumnTitle)
    {
        // The key columns must be set before renderData, since readSubKeyValues and the TreeNode
        // constructor read them.
        m_keyColumns    = treeColumns;
        m_dataColumns   = dataColumns;
        m_treeColumnTitle = treeColumnTitle;
     
        // Layout comes first, then data: the grid columns built here refer to figures[i] values
        // that the nodes compute later.
        renderDynContent();
        renderData();
    }
    
    /**
     * re-sorts by given data column.
     */
    public void sortByDataColumn(DataColumnInfo dci, boolean ascending)
    {
        // Clears the previous sort keys so that only the chosen column sorts the tree.
        m_tree.getSortInfo().clear();
        // indexOf relies on equals, which DataColumnInfo does not override, so dci must be the
        // same instance that was passed to prepareView; the index then matches the figures[i]
        // bound in renderDynContent.
        int index = m_dataColumns.indexOf(dci);
        m_tree.sort("figures[" + index + "]", ascending);
    }
    
    public FIXGRIDTreeBinding<TreeNode> getTree()
    {
        return m_tree;
    }
    
    public ROWDYNAMICCONTENTBinding getDynContent()
    {
        return m_dynContent;
    }
    
    private void renderDynContent()
    {
        // Builds the grid: one tree column for the key values, then one column per data column.
        FIXGRIDNode f = new FIXGRIDNode().setHeight("100%").setObjectbinding(pbx("tree")).setSbvisibleamount(35).setWidth("100%");
        
        GRIDCOLNode g = new GRIDCOLNode().setWidth("100%;250").setText(m_treeColumnTitle);
        f.addSubNode(g);
        // .{background} binds each cell to the row's getBackground, so cells are shaded by level.
        TREENODENode t = new TREENODENode().setBackground(".{background}");
        g.addSubNode(t);
        
        // Starts at -1 and is increased at the top of the loop, so the first data column binds to
        // figures[0].
        int counter = -1;
        for ( DataColumnInfo dci : m_dataColumns )
        {
            counter++;
            GRIDCOLNode g1 = new GRIDCOLNode().setWidth(110).setAlign("right").setText(dci.m_text);
            f.addSubNode(g1);
            // The label shows the node's figure at this data column's index, formatted as a
            // BigDecimal with the column's mask.
            LABELNode l = new LABELNode().setFormat("bigdecimal").setFormatmask(dci.m_formatmask).setAlign("right").setText(".{figures[" + counter + "]}").setBackground(".{background}");
            g1.addSubNode(l);
        } 
        
        m_dynContent.setContentNode(f);
    }

    private void renderData()
    {
        // Drops the tree from any earlier prepareView, together with its sort and scroll position,
        // before building the new one.
        m_tree.getRootNode().removeAllChildNodes(true);
        m_tree.getSortInfo().clear();
        m_tree.setSbvalue(0);
        // The root has an empty path and holds all rows, so its children group the rows on the
        // first key column.
        TreeNode rootNode = new TreeNode(null, new ArrayList(), m_data);
        m_tree.setRootNode(rootNode);
        // Toggling the root reads its first level of sub nodes through onToggle; the status is
        // then set to opened so that this level is shown.
        rootNode.toggleNode();
        rootNode.setStatus(FIXGRIDTreeItem.STATUS_OPENED);
        m_tree.sort("text", true);
        m_tree.getRootNode();
    }
        
    // Result of readSubKeyValues: the distinct next-level key values and the rows grouped under
    // each of them.
    class Result_readSubKeyValues
    {
        Collection<String> subKeyValues;
        Map<String,List<Map<String,Object>>> dataItemsPerKeyValue;
        
        public Result_readSubKeyValues(Collection<String> subKeyValues, Map<String,List<Map<String,Object>>> dataItemsPerKeyValue)
        {
            this.subKeyValues = subKeyValues;
            this.dataItemsPerKeyValue = dataItemsPerKeyValue;
        }
    }
    // Groups the given rows by the key column that follows the given path. keyValues must have
    // fewer entries than m_keyColumns, because its size is used as the index of the next key
    // column.
    private Result_readSubKeyValues readSubKeyValues(List<String> keyValues, List<Map<String,Object>> dataItems)
    {
        Set<String>                          resultKeyValues = new HashSet<>();
        Map<String,List<Map<String,Object>>> resultDataItemsPerKeyValue = new HashMap<>();
        
        String subKey = m_keyColumns.get(keyValues.size());
        // The path is compared as a string, e.g. "/DE/Berlin" for key values [DE, Berlin]; each
        // row is put into the same form from its first keyValues.size() key columns, with null as
        // an empty string, and kept only if the two strings match.
        StringBuffer keyValuesSB = new StringBuffer();
        for ( String keyValue : keyValues )
           keyValuesSB.append("/" +  keyValue);
        String keyValuesString = keyValuesSB.toString();
        
        for ( Map<String,Object> dataItem : dataItems )
        {
            StringBuffer dataItemSB = new StringBuffer();
            for ( int i=0;i<keyValues.size();i++ )
            {
                dataItemSB.append("/" + (dataItem.get(m_keyColumns.get(i)) == null ? "" : dataItem.get(m_keyColumns.get(i))));
            }
            String dataItemString = dataItemSB.toString();
            if ( dataItemString.equals(keyValuesString) )
            {
                // Next-level values must be Strings; a missing or null value groups the row under
                // the empty string.
                String keyValue = (String) dataItem.get(subKey);
                if ( keyValue == null )
                    keyValue = "";
                resultKeyValues.add(keyValue);
                List<Map<String,Object>> dis = resultDataItemsPerKeyValue.get(keyValue);
                if ( dis == null )
                {
                    dis = new ArrayList<>();
                    resultDataItemsPerKeyValue.put(keyValue, dis);
                }
                dis.add(dataItem);
            }
        }
        
        return new Result_readSubKeyValues(resultKeyValues, resultDataItemsPerKeyValue);
    }

    // Aggregates one data column over the given rows. Values are read as BigDecimal and rows
    // without a value are skipped, except in the AVERAGE divisor. For values 5, null and 3: TOTAL
    // 8, MAXIMUM 5, MINIMUM 3, COUNT 2, COUNTNOT0 2, AVERAGE 8/3 = 2.66667.
    private BigDecimal calculateFigure(DataColumnInfo dci, List<Map<String,Object>> dataItems)
    {
        BigDecimal result = new BigDecimal(0);
        BigDecimal totalForAverage = new BigDecimal(0);
        // maximum/minimum start from the first value found, not from 0
        boolean firstValue = true;
        for ( Map<String,Object> dataItem : dataItems )
        {
            BigDecimal n = (BigDecimal) dataItem.get(dci.m_key);
            if ( n != null )
            {
                if ( dci.m_calculation == EnumCalculation.TOTAL )
                {
                    result = result.add(n);
                }
                if ( dci.m_calculation == EnumCalculation.MAXIMUM )
                {
                    if ( firstValue || result.compareTo(n) < 0 )
                        result = n;
                }
                if ( dci.m_calculation == EnumCalculation.MINIMUM )
                {
                    if ( firstValue || result.compareTo(n) > 0 )
                        result = n;
                }
                if ( dci.m_calculation == EnumCalculation.COUNT )
                {
                    result = result.add(new BigDecimal(1));
                }
                if ( dci.m_calculation == EnumCalculation.COUNTNOT0 )
                {
                    if ( n.compareTo(new BigDecimal(0)) != 0 )
                       result = result.add(new BigDecimal(1));
                }
                if ( dci.m_calculation == EnumCalculation.AVERAGE )
                {
                    totalForAverage = totalForAverage.add(n);
                }
                // Cleared only after a non-null value, so MAXIMUM and MINIMUM return 0 when no row
                // has a value.
                firstValue = false;
            }
        }
        if ( dci.m_calculation == EnumCalculation.AVERAGE )
        {
            try
            {
               // Divides by the number of rows, including rows without a value, to five decimal
               // places rounded away from zero. With no rows the division throws, the trace is
               // printed and 0 is returned.
               result = totalForAverage.divide(new BigDecimal(dataItems.size()), 5, RoundingMode.UP);
            }
            catch ( Throwable t )
            {
                t.printStackTrace();
            }
        }
        return result;
    }
}
