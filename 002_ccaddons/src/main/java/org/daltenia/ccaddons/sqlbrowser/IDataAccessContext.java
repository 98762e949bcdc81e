package org.daltenia.ccaddons.sqlbrowser;

import java.sql.Connection;

/**
 * Access to the database that the SQL browser works on: an update is started by its owner,
 * statements run on the context's connection, and the owner commits; close ends the access.
 */
public interface IDataAccessContext {

    /**
     * The owner given here is the one passed to commit.
     */
    void startUpdate(Object owner);

    Connection getConnection();

    void commit(Object owner);

    void close();
}
