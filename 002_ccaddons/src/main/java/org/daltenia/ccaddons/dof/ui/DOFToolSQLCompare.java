/*
 * Dialog bean that compares the columns of a SQL table with the properties of an object type and
 * lets the user take over the columns the type lacks. prepare stores the project info, object type
 * and listener, loads the saved JDBC access settings into the connection fields and picks the
 * table name. onReadMetaDataAction queries the table, has DOFJdbcUtil build an object type from
 * the result set and fills the grid, tinting and preselecting each column the object type does not
 * contain. onTakeOverAction hands the selected property types to the listener, and
 * onSaveJDBCInfoAction writes the connection settings back for later calls to prepare. prepare
 * must run before the read action, because the read uses the object type and project info it
 * stores.
 */
package org.daltenia.ccaddons.dof.ui;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.ui.tool.DOFProjectInfo;
import org.daltenia.ccaddons.dof.ui.tool.DOFTest;
import org.daltenia.ccaddons.dof.ui.tool.DOFToolLogic;
import org.daltenia.ccaddons.dof.util.DOFJdbcUtil;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * UI class for comparison of SQL table with object type
 */
@CCGenClass(expressionBase = "#{d.DOFToolSQLCompare}")
public class DOFToolSQLCompare extends PageBeanComponent implements Serializable
{
    /**
     * May be null, as in the preview constructor, so every action checks it before calling.
     */
    private IListener m_listener; // control the UI when it has finished its work

    /**
     * One grid row per column read from the table; the background is set only for columns missing
     * from the object type, so it doubles as the "missing" marker.
     */
    public class GridItem extends FIXGRIDItem implements Serializable
    {
        String i_background;

        public String getBackground()
        {
            return i_background;
        }

        public void setBackground(String value)
        {
            i_background = value;
        }

        DOFPropertyType i_pt;
        /**
         * Read and written directly by onTakeOverAction, onClearSelection and
         * onSelectMissingAction, not only through the accessors.
         */
        boolean i_sqlSelected;

        public GridItem(DOFPropertyType pt)
        {
            i_pt = pt;
        }

        public boolean getSqlSelected()
        {
            return i_sqlSelected;
        }

        public void setSqlSelected(boolean value)
        {
            i_sqlSelected = value;
        }

        public DOFPropertyType getPt()
        {
            return i_pt;
        }

        /**
         * True only when a background was set, which onReadMetaDataAction does only for columns
         * the object type lacks.
         */
        public boolean getSelectionEnabled()
        {
            return i_background == null ? false : true;
        }
    }

    /**
     * IListener implemented by parent needing to handle the event.
     */
    public interface IListener
    {
        public void reactOnTakeOver(List<DOFPropertyType> propertyTypes);

        public void reactOnCancel();
    }

    /**
     * Cleared and refilled on each metadata read.
     */
    FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding<GridItem>();
    String m_table;
    String m_sqlPassword;
    String m_sqlUser;
    String m_connectURL;
    String m_driverClassName;
    String m_dataSourceName;
    DOFObjectType m_objectType;
    DOFProjectInfo m_dofProjectInfo;
    /**
     * When true, column ids are upper-cased before they are compared with the object type, so the
     * comparison uses the converted ids.
     */
    boolean m_convertToUpperCase;

    /**
     * In the layout editor preview, uses test project info and a test object type with no
     * listener.
     */
    public DOFToolSQLCompare()
    {
        if (HttpSessionAccess.checkIfInLayoutEditorPreview())
        {
            DOFProjectInfo dpi = DOFTest.testCreateProjectInfo();
            DOFObjectType dot = DOFTest.testCreateObjectType();
            prepare(dpi, dot, null);
        }
    }

    @Override
    public String getRootExpressionUsedInPage()
    {
        return "#{d.DOFToolSQLCompare}";
    }

    /**
     * Prepares the UI
     * 
     * @param objectType
     *            objectType to be compared
     * @param listener
     *            listener controlling the entity closing this UI class
     */
    public void prepare(DOFProjectInfo dofProjectInfo, DOFObjectType objectType, IListener listener)
    {
        m_objectType = objectType;
        m_dofProjectInfo = dofProjectInfo;
        m_listener = listener;
        // Must follow the assignment of m_dofProjectInfo, which pouplateFields reads.
        pouplateFields();
        // Uses the external reference as the table name and falls back to the type id only when it
        // is null; for example, a null reference and id "Customer" give table "Customer".
        m_table = objectType.getExtReference();
        if (m_table == null)
        {
            m_table = m_objectType.getId();
        }
    }

    public String getDataSourceName()
    {
        return m_dataSourceName;
    }

    public void setDataSourceName(String value)
    {
        this.m_dataSourceName = value;
    }

    public boolean getConvertToUpperCase()
    {
        return m_convertToUpperCase;
    }

    public void setConvertToUpperCase(boolean value)
    {
        this.m_convertToUpperCase = value;
    }

    public String getSqlPassword()
    {
        return m_sqlPassword;
    }

    public void setSqlPassword(String value)
    {
        this.m_sqlPassword = value;
    }

    public String getSqlUser()
    {
        return m_sqlUser;
    }

    public void setSqlUser(String value)
    {
        this.m_sqlUser = value;
    }

    public String getConnectURL()
    {
        return m_connectURL;
    }

    public void setConnectURL(String value)
    {
        this.m_connectURL = value;
    }

    public String getDriverClassName()
    {
        return m_driverClassName;
    }

    public void setDriverClassName(String value)
    {
        this.m_driverClassName = value;
    }

    public String getTable()
    {
        return m_table;
    }

    public void setTable(String value)
    {
        this.m_table = value;
    }

    public FIXGRIDListBinding<GridItem> getGrid()
    {
        return m_grid;
    }

    /**
     * Cancel comparison.
     */
    public void onCancelAction(ActionEvent event)
    {
        // Without a listener, cancel has no effect.
        if (m_listener != null)
        {
            m_listener.reactOnCancel();
        }
    }

    /**
     * Return selected items.
     */
    public void onTakeOverAction(ActionEvent event)
    {
        // Collects the selected rows in grid order; an empty list is still passed to the listener.
        List<DOFPropertyType> pts = new ArrayList<DOFPropertyType>();
        for (GridItem gi : m_grid.getItems())
        {
            if (gi.i_sqlSelected)
            {
                pts.add(gi.i_pt);
            }
        }
        if (m_listener != null)
        {
            m_listener.reactOnTakeOver(pts);
        }
    }

    /**
     * Read the meta data of the SQL table and populate the grid.
     */
    public void onReadMetaDataAction(ActionEvent event)
    {
        // A blank name alerts and returns before the grid is cleared, so earlier results stay
        // visible.
        if (m_table == null || m_table.trim().equals(""))
        {
            Statusbar.outputAlert("Please define table name");
            return;
        }

        // empty grid
        m_grid.getItems().clear();

        DOFObjectType dot = null;
        Connection conn = null;
        Statement stat = null;
        try
        {
            DOFJdbcUtil dj = DOFJdbcUtil.designTimeInstance(m_dofProjectInfo);
            dj.setDriverClassName(m_driverClassName);
            dj.setConnectionURL(m_connectURL);
            dj.setUserName(m_sqlUser);
            dj.setPassword(m_sqlPassword);
            dj.setDataSourceName(m_dataSourceName);
            conn = dj.pickConnection();
            // Selects all columns; the result set is then passed to DOFJdbcUtil together with the
            // object type's id.
            String query = "SELECT * FROM " + m_table;
            stat = conn.createStatement();
            ResultSet rs = stat.executeQuery(query);
            dot = dj.createDOFObjectTypeFromResultSet(m_objectType.getId(), rs);
        }
        catch(Throwable t)
        {
            // Any failure while connecting or querying is shown as an alert; dot stays null, so
            // the cleared grid remains empty.
            Statusbar.outputAlert(t.getMessage());
        }
        finally
        {
            // The statement is closed before the connection, and errors on close are swallowed so
            // they cannot replace the original alert.
            if (stat != null)
                try
                {
                    stat.close();
                }
                catch(Throwable t)
                {

                }
            if (conn != null)
                try
                {
                    conn.close();
                }
                catch(Throwable t)
                {

                }
        }
        if (dot != null)
        {
            for (DOFPropertyType pt : dot.getProperties())
            {
                if (m_convertToUpperCase)
                {
                    // Done before the containment check, so the check sees the converted id.
                    pt.setId(ValueManager.toUpperCaseId(pt.getId()));
                }
                GridItem gi = new GridItem(pt);
                m_grid.getItems().add(gi);
                // Example: the object type has NAME and the table has NAME and CITY; the CITY row
                // is preselected and tinted, and the NAME row stays plain and unselected.
                boolean sqlSelected = DOFToolLogic.checkIfObjectTypeContainsColumn(m_objectType, pt.getId()) == false;
                if (sqlSelected)
                {
                    gi.setSqlSelected(true);
                    gi.setBackground("#FF000020");
                }
            }
        }
    }

    /**
     * Clears the current selection
     */
    public void onClearSelection(ActionEvent event)
    {
        for (GridItem gi : m_grid.getItems())
        {
            // Leaves backgrounds untouched, so onSelectMissingAction can restore the original
            // selection.
            gi.i_sqlSelected = false;
        }
    }

    /**
     * Select all entries missing in object type.
     */
    public void onSelectMissingAction(ActionEvent event)
    {
        for (GridItem gi : m_grid.getItems())
        {
            // Selects exactly the tinted rows and deselects all others.
            gi.i_sqlSelected = gi.i_background != null;
        }
    }

    /**
     * User want to store the JDBC info.
     */
    public void onSaveJDBCInfoAction(ActionEvent event)
    {
        // validation
        if (isDefined(m_dataSourceName) == false)
        {
            // Either a driver class or a data source is required; a data source alone passes,
            // while a driver without a URL is rejected below.
            if (isDefined(m_driverClassName) == false)
            {
                Statusbar.outputAlert("Either driver class name or data source name must be defined.");
                return;
            }
        }
        if (isDefined(m_driverClassName))
        {
            if (isDefined(m_connectURL) == false)
            {
                Statusbar.outputAlert("Connection URL must be defined.");
                return;
            }
        }
        // Writes only non-blank values, under the same keys pouplateFields reads, so the next
        // prepare reloads them.
        Properties ps = new Properties();
        if (isDefined(m_driverClassName))
        {
            ps.setProperty("driver", m_driverClassName);
        }
        if (isDefined(m_connectURL))
        {
            ps.setProperty("url", m_connectURL);
        }
        if (isDefined(m_sqlUser))
        {
            ps.setProperty("username", m_sqlUser);
        }
        if (isDefined(m_sqlPassword))
        {
            ps.setProperty("password", m_sqlPassword);
        }
        if (isDefined(m_dataSourceName))
        {
            ps.setProperty("datasource", m_dataSourceName);
        }
        DOFToolLogic.storeDBAccessProperties(ps, m_dofProjectInfo);
    }

    /**
     * Whitespace-only strings count as undefined.
     */
    private boolean isDefined(String s)
    {
        if (s == null)
            return false;
        if (s.trim().length() == 0)
            return false;
        return true;
    }

    /**
     * Keys absent from the stored properties leave the matching fields null.
     */
    private void pouplateFields()
    {
        Properties ps = DOFToolLogic.readJDBCAccessProperties(m_dofProjectInfo);
        m_driverClassName = ps.getProperty("driver");
        m_connectURL = ps.getProperty("url");
        m_sqlUser = ps.getProperty("username");
        m_sqlPassword = ps.getProperty("password");
        m_dataSourceName = ps.getProperty("datasource");
    }

}
