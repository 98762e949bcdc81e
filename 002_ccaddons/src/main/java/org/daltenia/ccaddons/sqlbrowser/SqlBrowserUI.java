/*
 * Runs SQL typed into the page and shows the outcome, either as a grid of rows or as text. The
 * input is split at semicolons, each part runs in order on the data access context's connection,
 * and only the last statement decides the display: a result set fills the grid (at most 1000 rows,
 * column widths from the longest text), otherwise update counts or the error message go to the
 * text tab. Each query action then appends the input to a history walked by the next and previous
 * actions. prepare must run before a query; without a context, execute reports the failure in the
 * text tab.
 */
package org.daltenia.ccaddons.sqlbrowser;

import java.io.Serializable;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.impl.ARRAYGRIDItem;
import org.daltenia.jsfserver.elements.impl.ARRAYGRIDListBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.ArrayListWithChangeIndex;
import org.daltenia.util.log.CLog;
import org.daltenia.util.log.CLogConstants;

/**
 * Page bean component of the SQL browser.
 */
@CCGenClass(expressionBase = "#{d.SqlBrowserUI}")
public class SqlBrowserUI extends PageBeanComponent {

    /**
     * StringTokenizer splits at every semicolon, including one inside a quoted SQL literal.
     */
    private static final String SQLDELIMITER = ";";

    /**
     * Listener registered from outside in view.
     */
    public static interface IListener {
    }

    private IListener m_listener;

    private IDataAccessContext m_dataAccessContext;

    /**
     * Constructor of page bean
     */
    public SqlBrowserUI() {
        // Binds the grid to the item list once; execute refills this same list rather than
        // creating a new one.
        m_grid.setItems(m_items);
        resetOutput();
    }

    /**
     * Prepares the view with the listener and the data access context that provides the connection.
     */
    public void prepare(IListener listener,
            IDataAccessContext dataAccessContext) {
        m_listener = listener;
        m_dataAccessContext = dataAccessContext;
    }

    public String getRootExpressionUsedInPage() {
        return "#{d.SqlBrowserUI}";
    }

    public void onQueryAction(ActionEvent event) {
        execute();
        transferProperties();
    }

    /**
     * History of executed inputs; the index is -1 while it is empty and otherwise points at the
     * entry shown.
     */
    private ArrayList<String> m_sQLStatements = new ArrayList<String>();
    private int m_sQLStatementIndex = -1;

    public void setSqlStatement(String value) {
        m_sqlStatement = value;
    }

    public String getSqlStatement() {
        return m_sqlStatement;
    }

    public int getTappedIndex() {
        return m_tappedIndex;
    }

    /**
     * set tappedIndex to 0 to display table, 1 to display text
     * 
     * @param tappedIndex
     */
    public void setTappedIndex(int tappedIndex) {
        m_tappedIndex = tappedIndex;
    }

    public String getErrorMessage() {
        return m_errorStatement;
    }

    public ARRAYGRIDListBinding<GridItem> getGrid() {
        return m_grid;
    }

    private String m_sqlStatement;
    private String m_errorStatement;
    private int m_tappedIndex = 0; // 0= table is displayed, 1 = output is
                                   // displayed

    private ArrayListWithChangeIndex<GridItem> m_items = new ArrayListWithChangeIndex<>();
    private ARRAYGRIDListBinding<GridItem> m_grid = new ARRAYGRIDListBinding<>();

    /**
     * Expects a non-empty history; at the last entry the index stays put and that entry is
     * reloaded, e.g. with 3 entries and index 2 it stays 2.
     */
    public void onNextAction(ActionEvent event) {
        if (m_sQLStatementIndex < m_sQLStatements.size() - 1) {
            m_sQLStatementIndex++;
        }
        m_sqlStatement = m_sQLStatements.get(m_sQLStatementIndex);
    }

    public void onPreviousAction(ActionEvent event) {
        if (0 < m_sQLStatementIndex) {
            m_sQLStatementIndex--;
        }
        m_sqlStatement = m_sQLStatements.get(m_sQLStatementIndex);
    }

    /**
     * True while the index is below the last entry, e.g. with 3 entries index 1 gives true and
     * index 2 false.
     */
    public boolean isNextAvailable() {
        return m_sQLStatements.size() - 1 > m_sQLStatementIndex;
    }

    public boolean isPreviousAvailable() {
        return m_sQLStatementIndex > 0;
    }

    private void execute() {
        try {
            m_errorStatement = null;
            resetOutput();
            String[] sqls = buildSQLStatements(m_sqlStatement);
            ResultSet result = null;
            try {
                Statement statement = null;
                // The update is started before the connection is fetched, and every exit path
                // below commits or rolls back and then closes.
                m_dataAccessContext.startUpdate(SqlBrowserUI.this);
                Connection c = m_dataAccessContext.getConnection();
                StringBuffer sb = new StringBuffer();
                boolean b = false;
                // Each part gets its own Statement; b and statement are overwritten per part, so a
                // query followed by an update shows only the update count.
                for (int i = 0; i < sqls.length; i++) {
                    statement = c.createStatement();
                    b = statement.execute(sqls[i]);
                    // A false result with a count of zero or more is an update, and each adds a
                    // line such as "2 row(s) updated".
                    if (!b && statement.getUpdateCount() >= 0) {
                        sb.append(statement.getUpdateCount() + " row(s) updated").append("\n");
                    }
                }
                m_errorStatement = sb.toString();
                if (b) {
                    // The context stays open here because the rows are read from this result set
                    // further down.
                    result = statement.getResultSet();
                    m_tappedIndex = 0;
                } else {
                    // statement is still null when the input was blank, so empty input commits,
                    // closes and shows an empty text tab.
                    if (statement == null || statement.getUpdateCount() >= 0) {
                        m_tappedIndex = 1;
                        m_dataAccessContext.commit(SqlBrowserUI.this);
                        m_dataAccessContext.close();
                        return;
                    }
                }
            } catch (Throwable t) {
                // A rollback failure is swallowed so the first exception is rethrown; the outer
                // catch turns it into the message, which for the wrapping Error reads like
                // "java.sql.SQLException: ...".
                try {
                    m_dataAccessContext.getConnection().rollback();
                } catch (Throwable t2) {
                    // the original problem is reported
                }
                m_dataAccessContext.close();
                throw new Error(t);
            }
            ResultSetMetaData metaData = result.getMetaData();
            int columncount = metaData.getColumnCount();
            if (columncount > 0) {
                // Sized one larger so the 1-based JDBC column index can be used directly; slot 0
                // is unused.
                int[] maxWidths = new int[columncount + 1];
                int rscount = 0;
                m_items.clear();
                // rscount is checked first, so next() is not called again once 1000 rows have been
                // read.
                while (rscount < 1000 && result.next()) {
                    String[] values = new String[columncount];
                    rscount++;
                    for (int i = 1; i <= columncount; i++) {
                        Object obj = result.getObject(i);
                        // Date values are re-read as a Timestamp, which format prints with the
                        // default date-time pattern.
                        if (obj instanceof Date) {
                            obj = result.getTimestamp(i);
                        }
                        String value = format(obj);
                        int width = value != null ? value.length() : 0;
                        if (width > maxWidths[i]) {
                            maxWidths[i] = width;
                        }
                        values[i - 1] = value;
                    }
                    m_items.add(new GridItem(String.valueOf(rscount), values));
                }
                // Commit and close come only after all rows are read, since the result set needs
                // the open connection.
                m_dataAccessContext.commit(SqlBrowserUI.this);
                m_dataAccessContext.close();
                m_grid.setItems(m_items);
                String[] titles = new String[columncount];
                String[] aligns = new String[columncount];
                String[] widths = new String[columncount];
                for (int i = 1; i <= columncount; i++) {
                    String value = metaData.getColumnLabel(i);
                    titles[i - 1] = value;
                    // Header labels count toward the width too; a null label counts as 1.
                    int width = value != null ? value.length() : 1;
                    if (width > maxWidths[i]) {
                        maxWidths[i] = width;
                    }
                    aligns[i - 1] = "left";
                    // Width is 8 per character plus 10, e.g. a longest text of 12 characters gives
                    // "106"; a maximum of 0 or 1 gives "10".
                    widths[i - 1] = maxWidths[i] > 1 ? String.valueOf(maxWidths[i] * 8 + 10) : "10";
                }
                m_grid.setAligns(aligns);
                m_grid.setWidths(widths);
                m_grid.setTitles(titles);
                m_tappedIndex = 0;
            }
        } catch (Throwable t) {
            // Any failure replaces the update-count text with the message and switches to the text
            // tab.
            m_errorStatement = t.getLocalizedMessage();
            m_tappedIndex = 1;
            CLog.L.log(CLogConstants.LL_INF, "", t);
        }
    }

    /**
     * Blank input gives an empty array; otherwise whitespace-only parts are dropped and the rest
     * kept untrimmed, e.g. "a; b; ;" gives "a" and " b".
     */
    private String[] buildSQLStatements(String sqlStatement) {
        if (StringUtilsIsBlank(sqlStatement)) {
            return new String[0];
        }
        StringTokenizer st = new StringTokenizer(sqlStatement, SQLDELIMITER);
        List<String> list = new ArrayList<String>();
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (StringUtilsIsNotEmpty(token) && StringUtilsIsNotBlank(token)) {
                list.add(token);
            }
        }
        return list.isEmpty() ? new String[0] : list.toArray(new String[list.size()]);
    }

    /**
     * function to format output of the PBC
     */
    private String format(Object obj) {
        try {
            if (obj == null) {
                return "";
            }
            if (obj instanceof String) {
                return (String) obj;
            }
            if (obj instanceof Double) {
                return String.valueOf(((Double) obj).doubleValue());
            }
            if (obj instanceof Float) {
                return String.valueOf(((Float) obj).floatValue());
            }
            if (obj instanceof Long) {
                return String.valueOf(((Long) obj).longValue());
            }
            if (obj instanceof Integer) {
                return String.valueOf(((Integer) obj).intValue());
            }
            if (obj instanceof Date) {
                return DateFormat.getDateTimeInstance().format((Date) obj);
            }
            if (obj instanceof Number) {
                return ((Number) obj).toString();
            }
            if (obj instanceof java.sql.Clob) {
                // getSubString counts from position 1; a 100-character CLOB shows its first 70
                // characters followed by "...".
                if (((java.sql.Clob) obj).length() > 70) {
                    return ((java.sql.Clob) obj).getSubString(1, 70) + "...";
                } else {
                    if (((java.sql.Clob) obj).length() > 0) {
                        return ((java.sql.Clob) obj).getSubString(1, (int) ((java.sql.Clob) obj).length());
                    } else {
                        return "";
                    }
                }
            }
            return obj.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Clears rows, titles, widths and aligns together, so no headers from an earlier result remain
     * over an empty grid.
     */
    private void resetOutput() {
        m_grid.getItems().clear();
        m_grid.setTitles(new String[0]);
        m_grid.setWidths(new String[0]);
        m_grid.setAligns(new String[0]);
        m_errorStatement = "";
    }

    private void transferProperties() {
        // Runs after execute, which catches its own failures, so inputs that failed are kept in
        // the history too.
        m_sQLStatements.add(m_sqlStatement);
        m_sQLStatementIndex = m_sQLStatements.size() - 1;
    }

    /**
     * One grid row; the id is the 1-based row number as text, e.g. "1" for the first row read.
     */
    public class GridItem extends ARRAYGRIDItem implements Serializable {

        String m_id;

        public GridItem(String id, String[] values) {
            m_id = id;
            setValues(values);
        }

        public void setId(String value) {
            m_id = value;
        }

        public String getId() {
            return m_id;
        }

    }

    /**
     * True for null, empty, or text made only of characters that Character.isWhitespace accepts.
     */
    private static boolean StringUtilsIsBlank(CharSequence cs) {
        int strLen;
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (Character.isWhitespace(cs.charAt(i)) == false) {
                return false;
            }
        }
        return true;
    }

    private static boolean StringUtilsIsNotBlank(CharSequence cs) {
        return !StringUtilsIsBlank(cs);
    }

    public static boolean StringUtilsIsEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean StringUtilsIsNotEmpty(final CharSequence cs) {
        return !StringUtilsIsEmpty(cs);
    }

}
