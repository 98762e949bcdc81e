/*
 * Supplies a JDBC connection on request to code that needs one.
 */
package org.daltenia.ccaddons.dof.util;

import java.sql.Connection;

public interface IJDBCConnectionProvider {

    public Connection getConnection();

}
