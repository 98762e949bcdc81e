package org.daltenia.ccaddons.sqlbrowser;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Data access context over JDBC (DriverManager with URL, user and password): an update opens a
 * connection without auto commit, commit commits it, close closes it.
 */
public class JdbcDataAccessContext implements IDataAccessContext {

    String m_url;
    String m_user;
    String m_password;
    Connection m_connection;

    public JdbcDataAccessContext(String url, String user, String password) {
        m_url = url;
        m_user = user;
        m_password = password;
    }

    public void startUpdate(Object owner) {
        getConnection();
    }

    public Connection getConnection() {
        try {
            if (m_connection == null || m_connection.isClosed()) {
                m_connection = DriverManager.getConnection(m_url, m_user, m_password);
                m_connection.setAutoCommit(false);
            }
            return m_connection;
        } catch (SQLException e) {
            throw new IllegalStateException("No connection to " + m_url, e);
        }
    }

    public void commit(Object owner) {
        try {
            if (m_connection != null)
                m_connection.commit();
        } catch (SQLException e) {
            throw new IllegalStateException("Commit failed", e);
        }
    }

    public void close() {
        try {
            if (m_connection != null)
                m_connection.close();
        } catch (SQLException e) {
            throw new IllegalStateException("Close failed", e);
        } finally {
            m_connection = null;
        }
    }
}
