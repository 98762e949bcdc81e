/*
 * Lists database kinds with the row-limit syntax each supports: SELECT TOP, FETCH FIRST or LIMIT.
 */
package org.daltenia.ccaddons.dof.util;

public enum DOFJdbcDBType {
    /**
     * Flags are in the order top, first, limit. POSTGRESQL supports both FETCH FIRST and LIMIT,
     * and each ANY_ entry enables exactly one syntax.
     */
    HSQLDB(true, false, false), POSTGRESQL(false, true, true), HANA(false, false, true), MSSQL(true, false, false), ANY_SELECTLIMIT(false, false, true),
    ANY_SELECTFIRST(false, true, false), ANY_SELECTTOP(true, false, false);

    private boolean m_selectTopSupported = false;
    private boolean m_selectFirstSupported = false;
    private boolean m_selectLimitSupported = false;

    private DOFJdbcDBType(boolean selectTopSupported, boolean selectFirstSupported, boolean selectLimitSupported) {
        m_selectTopSupported = selectTopSupported;
        m_selectFirstSupported = selectFirstSupported;
        m_selectLimitSupported = selectLimitSupported;
    }

    public boolean isSelectTopSupported() {
        return m_selectTopSupported;
    }

    public boolean isSelectFirstSupported() {
        return m_selectFirstSupported;
    }

    public boolean isSelectLimitSupported() {
        return m_selectLimitSupported;
    }

}
