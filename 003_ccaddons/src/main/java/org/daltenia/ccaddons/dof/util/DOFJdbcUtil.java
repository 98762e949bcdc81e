/*
 * Turns JDBC query results into DOF object types and objects, wraps them in list editors, and
 * picks the JDBC connections used for that. Connection settings live on a lazily created shared
 * instance, filled by the initialize methods or setters, or on design-time instances kept one per
 * project XML root directory. When nothing was set explicitly, pickConnection reads the settings
 * from a "dbaccess" resource bundle on each call. A query result is first described as an object
 * type registered in DOFRepository under the query id, and its rows are then read into DOFObjects
 * of that type by column name. Methods that open their own connection close the statement and
 * connection before returning and rethrow any failure as an Error.
 */
package org.daltenia.ccaddons.dof.util;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.daltenia.ccaddons.dof.DOFENUMDataClass;
import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.pbc.DOFObjectListEditorUI;
import org.daltenia.ccaddons.dof.pbc.mode.IModeList;
import org.daltenia.ccaddons.dof.pbc.mode.ModeList;
import org.daltenia.ccaddons.dof.ui.tool.DOFProjectInfo;
import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.util.log.CLog;

/**
 * Helper-class that allows to create DOFObject-instances based on the result of
 * a SQL-statement. You need to provide a JDBC driver for being able to do that.
 * 
 */
public class DOFJdbcUtil {

	/**
	 * Passes every call straight to the wrapped driver. DriverManager only hands out drivers whose
	 * class it can reach from the caller's class loader, so a driver loaded through a separate
	 * JDBC class loader is registered inside this wrapper, whose class comes from this class's
	 * loader.
	 */
	static class DriverWrapper implements Driver {

		private Driver i_driver;

		DriverWrapper(Driver driver) {
			i_driver = driver;
		}

		@Override
		public boolean acceptsURL(String url) throws SQLException {
			return i_driver.acceptsURL(url);
		}

		@Override
		public Connection connect(String url, Properties info) throws SQLException {
			return i_driver.connect(url, info);
		}

		@Override
		public int getMajorVersion() {
			return i_driver.getMajorVersion();
		}

		@Override
		public int getMinorVersion() {
			return i_driver.getMinorVersion();
		}

		@Override
		public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
			return i_driver.getPropertyInfo(url, info);
		}

		@Override
		public boolean jdbcCompliant() {
			return i_driver.jdbcCompliant();
		}

		@Override
		public Logger getParentLogger() throws SQLFeatureNotSupportedException {
			return i_driver.getParentLogger();
		}

	}

	/**
	 * When the connection is explicitly configured and this is set, pickConnection returns its
	 * connections before looking at any other setting.
	 */
	IJDBCConnectionProvider m_connectionProvider = null;

	/**
	 * The driver and URL defaults only take effect once some setter marks the connection as
	 * explicitly configured; the initialize methods clear them first.
	 */
	String m_driverClassName = "org.hsqldb.jdbcDriver";

	String m_connectionURL = "jdbc:hsqldb:hsql://localhost:50100/PMS";

	String m_userName;

	String m_password;

	String m_dataSourceName = null;

	/**
	 * Set by setDbType, by the bundle's "dbtype" key, or by pickConnection from the URL text; the
	 * static SQL support checks read it from the shared instance.
	 */
	DOFJdbcDBType m_dbType = null;

	/**
	 * Chooses the settings source in pickConnection: true uses the fields above, false reads the
	 * "dbaccess" bundle.
	 */
	boolean m_connectionExplicitlyConfigured = false;

	/**
	 * Non-null only on design-time instances; supplies the project's class loader for JDBC driver
	 * and connection provider classes.
	 */
	DOFProjectInfo m_designTimeProjectInfo = null;

	static DOFJdbcUtil s_instance;

	/**
	 * Design-time instances keyed by the project's XML root directory, so two project infos with
	 * the same directory share one instance and its settings.
	 */
	static Map<String, DOFJdbcUtil> s_designTimeInstances = new HashMap<String, DOFJdbcUtil>();

	/**
	 * One wrapper per driver class, so a class is registered with DriverManager at most once;
	 * guarded by synchronizing on the map itself.
	 */
	private static Map<Class, Driver> s_wrappedDrivers = new HashMap<Class, Driver>();

	public static DOFJdbcUtil instance() {
		if (s_instance == null) {
			s_instance = new DOFJdbcUtil();
		}
		return s_instance;
	}

	/**
	 * A new design-time instance starts unconfigured, so its connections come from the "dbaccess"
	 * bundle until settings are set on it.
	 */
	public static DOFJdbcUtil designTimeInstance(DOFProjectInfo dpi) {
		DOFJdbcUtil result = s_designTimeInstances.get(dpi.getXmlRootDirectory());
		if (result == null) {
			result = new DOFJdbcUtil();
			result.m_designTimeProjectInfo = dpi;
			s_designTimeInstances.put(dpi.getXmlRootDirectory(), result);
		}
		return result;
	}

	/**
	 * Initialize with connection parameters (see classNam/connectionURL
	 * properties).
	 */
	public static void initialize(String driverClassName, String connectionURL) {
		DOFLog.L.log(DOFLog.LL_INF, "Initializing DB connection settings: " + driverClassName + "/" + connectionURL);
		// Clearing first drops any earlier provider, data source, credentials and db type, so this
		// call connects through DriverManager with the URL alone.
		instance().resetConnectionParameters();
		instance().m_driverClassName = driverClassName;
		instance().m_connectionURL = connectionURL;
		instance().m_connectionExplicitlyConfigured = true;
	}

	/**
	 * Initialize with connection parameters (see classNam/connectionURL
	 * properties).
	 */
	public static void initialize(String driverClassName, String connectionURL, String userName, String password) {
		DOFLog.L.log(DOFLog.LL_INF,
				"Initializing DB connection settings: " + driverClassName + "/" + connectionURL + "/" + userName);
		instance().resetConnectionParameters();
		instance().m_driverClassName = driverClassName;
		instance().m_connectionURL = connectionURL;
		instance().m_userName = userName;
		instance().m_password = password;
		instance().m_connectionExplicitlyConfigured = true;
	}

	/**
	 * Initialize with a connection provider that creates the connections.
	 */
	public static void initialize(IJDBCConnectionProvider connectionProvider) {
		DOFLog.L.log(DOFLog.LL_INF, "Initializing DB connection settings: " + connectionProvider.getClass().getName());
		// Clears the driver and data source settings, so pickConnection takes every connection
		// from this provider until another initialize call.
		instance().resetConnectionParameters();
		instance().m_connectionProvider = connectionProvider;
		instance().m_connectionExplicitlyConfigured = true;
	}

	/**
	 * Initialize connection based on datasource name.
	 */
	public static void initializeViaDataSource(String dataSourceName) {
		DOFLog.L.log(DOFLog.LL_INF, "Initializing DB connection settings via data source: " + dataSourceName);
		instance().resetConnectionParameters();
		instance().m_dataSourceName = dataSourceName;
		instance().m_connectionExplicitlyConfigured = true;
	}

	/**
	 * Initialize connection based on datasource name.
	 */
	public static void initializeViaDataSource(String dataSourceName, String userName, String password) {
		DOFLog.L.log(DOFLog.LL_INF, "Initializing DB connection settings via data source: " + dataSourceName);
		instance().resetConnectionParameters();
		instance().m_dataSourceName = dataSourceName;
		instance().m_userName = userName;
		instance().m_password = password;
		instance().m_connectionExplicitlyConfigured = true;
	}

	/**
	 * Also clears the explicit flag; every caller sets it back to true afterwards, and a setter
	 * alone keeps all other fields.
	 */
	private void resetConnectionParameters() {
		m_driverClassName = null;
		m_connectionURL = null;
		m_userName = null;
		m_password = null;
		m_connectionProvider = null;
		m_dataSourceName = null;
		m_connectionExplicitlyConfigured = false;
		m_dbType = null;
	}

	public DOFJdbcDBType getDbType() {
		return m_dbType;
	}

	public void setDbType(DOFJdbcDBType dbType) {
		m_dbType = dbType;
	}

	/**
	 * An id that names no DOFJdbcDBType constant is logged and leaves the previous db type in
	 * place.
	 */
	public void setDbTypeById(String id) {
		try {
			m_dbType = DOFJdbcDBType.valueOf(id);
		} catch (Throwable t) {
			DOFLog.L.log(DOFLog.LL_ERR, "Problem setting DBType" + id, t);
		}
	}

	public String getDriverClassName() {
		return m_driverClassName;
	}

	public void setDriverClassName(String driverClassName) {
		m_driverClassName = driverClassName;
		// Setting any single connection field switches pickConnection away from the bundle to the
		// fields, including the defaults of those not set.
		m_connectionExplicitlyConfigured = true;
	}

	public String getConnectionURL() {
		return m_connectionURL;
	}

	public void setConnectionURL(String connectionURL) {
		m_connectionURL = connectionURL;
		m_connectionExplicitlyConfigured = true;
	}

	public String getUserName() {
		return m_userName;
	}

	public void setUserName(String userName) {
		m_userName = userName;
		m_connectionExplicitlyConfigured = true;
	}

	public String getPassword() {
		return m_password;
	}

	public void setPassword(String password) {
		m_password = password;
		m_connectionExplicitlyConfigured = true;
	}

	public String getDataSourceName() {
		return m_dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		m_dataSourceName = dataSourceName;
		m_connectionExplicitlyConfigured = true;
	}

	/**
	 * Registers the object type for the table (if not yet there, with a
	 * DOFJdbcPersistor as persistor), then creates a list editor with an empty
	 * list.
	 */
	public DOFObjectListEditorUI createListEditor(String tableName) {
		return createListEditor(tableName, new ModeList());
	}

	/**
	 * Registers the object type for the table (if not yet there, with a
	 * DOFJdbcPersistor as persistor), then creates a list editor with an empty
	 * list.
	 */
	public DOFObjectListEditorUI createListEditor(String tableName, IModeList modeList) {
		// Opens a connection only if the table's type is not registered yet.
		DOFObjectType dot = registerObjectTypeForTable(tableName);
		List<DOFObject> doos = new ArrayList<DOFObject>();
		// make editor and return
		DOFObjectListEditorUI result = DOFUtil.createListUI(dot);
		// No persistor is passed here; the type itself names DOFJdbcPersistor as its persistor
		// class.
		result.prepare(dot, doos, modeList, null, null);
		return result;
	}

	public DOFObjectListEditorUI createListEditor(String queryId, String query, IModeList modeList) {
		Connection con = null;
		Statement sta = null;
		try {
			con = pickConnection();
			sta = con.createStatement();
			ResultSet rs = sta.executeQuery(query);

			// The result set is fully read into objects before the finally block closes statement
			// and connection.
			return createListEditor(queryId, rs, modeList);
		} catch (Throwable t) {
			throw new Error(t);
		} finally {
			if (sta != null) {
				try {
					sta.close();
				} catch (Throwable e) {
				}
			}
			if (con != null) {
				try {
					con.close();
				} catch (Throwable e) {
				}
			}
		}
	}

	public void updateListEditor(DOFObjectListEditorUI listEditor, String queryId, String query) {
		Connection con = null;
		Statement sta = null;
		try {
			con = pickConnection();
			sta = con.createStatement();
			ResultSet rs = sta.executeQuery(query);

			// Same connection handling as the query variant of createListEditor, but refills an
			// existing editor.
			updateListEditor(listEditor, queryId, rs);
		} catch (Throwable t) {
			throw new Error(t);
		} finally {
			if (sta != null) {
				try {
					sta.close();
				} catch (Throwable e) {
				}
			}
			if (con != null) {
				try {
					con.close();
				} catch (Throwable e) {
				}
			}
		}
	}

	public DOFObjectListEditorUI createListEditor(String queryId, ResultSet resultSet, IModeList modeList) {
		// If a type with this id is already registered, it is reused as is; the result set's
		// columns are not compared with it.
		DOFObjectType dot = getObjectType(queryId, resultSet);

		List<DOFObject> doos = createFromResultSet(queryId, resultSet);
		// make editor and return; the rows are kept in memory, as the query id names no table
		DOFObjectListPersistor persistor = new DOFObjectListPersistor(dot);
		persistor.getObjects().addAll(doos);
		DOFObjectListEditorUI result = DOFUtil.createListUI(dot);
		result.prepare(dot, doos, modeList, persistor, null);
		return result;

	}

	public void updateListEditor(DOFObjectListEditorUI listEditor, String queryId, ResultSet resultSet) {
		// Rows are reloaded into a fresh in-memory persistor, replacing the editor's previous
		// list.
		DOFObjectType dot = getObjectType(queryId, resultSet);
		List<DOFObject> doos = createFromResultSet(queryId, resultSet);
		DOFObjectListPersistor persistor = new DOFObjectListPersistor(dot);
		persistor.getObjects().addAll(doos);
		// Passing the editor's own mode keeps its current mode across the refresh.
		listEditor.prepare(dot, doos, listEditor.getMode(), persistor, null);
	}

	protected DOFObjectType getObjectType(String queryId, ResultSet resultSet) {
		try {
			// Registers only when the id is still unknown, so the later read finds a type.
			registerResultSetInRepository(queryId, resultSet);
			return DOFRepository.instance().readObjectType(queryId, true);
		} catch (Throwable t) {
			throw new Error(t);
		}
	}

	public static List<DOFObject> createFromResultSet(String queryId, ResultSet resultSet) {
		return createFromResultSet(queryId, resultSet, -1);
	}

	/**
	 * A maxCount of zero or less means no limit. With maxCount 3, rows one to three are read and
	 * the call returns on the fourth next(), which has already moved the cursor past that fourth
	 * row.
	 */
	public static List<DOFObject> createFromResultSet(String queryId, ResultSet resultSet, int maxCount) {
		try {
			int counter = 0;
			List<DOFObject> result = new ArrayList<DOFObject>();
			while (resultSet.next()) {
				counter++;
				if (maxCount > 0 && counter > maxCount)
					return result;

				DOFObject doo = createFromSingleResultSet(queryId, resultSet);
				result.add(doo);
			}
			return result;
		} catch (Throwable t) {
			throw new Error(t);
		}
	}

	protected static DOFObject createFromSingleResultSet(String queryId, ResultSet resultSet) {
		try {
			// Runs for each row but returns at once after the first row has registered the type.
			registerResultSetInRepository(queryId, resultSet);
			DOFObjectType type = DOFRepository.instance().readObjectType(queryId, true);
			DOFObject result = new DOFObject(type);
			for (DOFPropertyType pr : type.getProperties()) {
				Object value = null;
				// String properties with a length of at least 1000000 are read as Clob and copied
				// into one String, starting at position 1 since Clob positions are one-based.
				if (checkIfPropertyTypeIsClob(pr)) {
					Clob c = resultSet.getClob(pr.getId());
					if (c != null) {
						value = c.getSubString(1, (int) c.length());
					}
				} else {
					// Values are looked up by column name, the property id, so the type's
					// properties must match the result set's column names.
					value = resultSet.getObject(pr.getId());
				}
				DOFValueUtil.setExternalValueIntoInstance(result, pr, value);
			}
			// Values were just loaded from the database, so the new object starts as unchanged.
			result.resetDirty();
			return result;
		} catch (Throwable t) {
			throw new Error(t);
		}
	}

	protected static void registerResultSetInRepository(String queryId, ResultSet resultSet) {
		try {
			// An existing type wins; the result set metadata is then ignored.
			DOFObjectType ot = DOFRepository.instance().readObjectType(queryId, false);
			if (ot != null)
				return;

			ot = new DOFObjectType();

			ot.setId(queryId);
			ot.setClassNamePersistor(DOFJdbcPersistor.class.getName());
			ResultSetMetaData md = resultSet.getMetaData();

			int nofColumns = md.getColumnCount();
			for (int i = 1; i <= nofColumns; i++) {
				try {
					DOFPropertyType pt = new DOFPropertyType();
					// The column name becomes the property id used for reading values; the label
					// only becomes the display name.
					pt.setId(md.getColumnName(i));
					pt.setName(md.getColumnLabel(i));
					String colClassName = md.getColumnClassName(i);
					// A column whose class cannot be loaded fails here and is skipped with its
					// index logged, leaving the type without that property.
					Class colClass = Class.forName(colClassName);
					DOFBeanUtil.assignSimpleDataClassFromJavaClass(pt, colClass);

					// Drivers report zero when precision does not apply, so only positive values
					// set a length.
					if (md.getPrecision(i) > 0)
						pt.setLength(md.getPrecision(i));

					// A scale of 2, for example, gives the format mask "dec2".
					if (md.getScale(i) > 0)
						pt.setFormatMask("dec" + md.getScale(i));

					// Auto-increment and read-only columns both become read-only properties, so
					// the editor does not write them.
					if (md.isAutoIncrement(i)) {
						pt.setReadOnly(true);
					}

					if (md.isReadOnly(i)) {
						pt.setReadOnly(true);
					}

					ot.getProperties().add(pt);
				} catch (Throwable t) {
					DOFLog.L.log(DOFLog.LL_INF, "Problem when processing column: " + i, t);
				}
			}

			// The type is added only after all columns are done, so a partly built type is never
			// visible in the repository.
			DOFRepository.s_instance.addObjectType(ot);
		} catch (Throwable t) {
			throw new Error(t);
		}

	}

	public DOFObjectType createDOFObjectTypeFromResultSet(String id, ResultSet resultSet) {
		try {

			// Maps columns exactly as registerResultSetInRepository does, but neither checks nor
			// changes the repository and returns a new type on each call.
			DOFObjectType ot = new DOFObjectType();

			ot.setId(id);
			ot.setClassNamePersistor(DOFJdbcPersistor.class.getName());
			ResultSetMetaData md = resultSet.getMetaData();

			int nofColumns = md.getColumnCount();
			for (int i = 1; i <= nofColumns; i++) {
				try {
					DOFPropertyType pt = new DOFPropertyType();
					pt.setId(md.getColumnName(i));
					pt.setName(md.getColumnLabel(i));
					String colClassName = md.getColumnClassName(i);
					Class colClass = Class.forName(colClassName);
					DOFBeanUtil.assignSimpleDataClassFromJavaClass(pt, colClass);

					if (md.getPrecision(i) > 0)
						pt.setLength(md.getPrecision(i));

					if (md.getScale(i) > 0)
						pt.setFormatMask("dec" + md.getScale(i));

					if (md.isAutoIncrement(i)) {
						pt.setReadOnly(true);
					}

					if (md.isReadOnly(i)) {
						pt.setReadOnly(true);
					}

					ot.getProperties().add(pt);
				} catch (Throwable t) {
					DOFLog.L.log(DOFLog.LL_INF, "Problem when processing column: " + i, t);
				}
			}

			return ot;
		} catch (Throwable tt) {
			DOFLog.L.log(DOFLog.LL_INF, "Problem when processing object type/result set meta data: " + id, tt);
			throw new Error(tt);
		}
	}

	public Connection pickConnection() {
		try {
			String driverClassName = null;
			String connectionURL = null;
			String userName = null;
			String password = null;
			String dataSourceName = null;
			String connectionProviderClassName = null;

			// The connection provider takes precedence over every other explicit setting.
			if (m_connectionExplicitlyConfigured) {
				if (m_connectionProvider != null) {
					Connection con = m_connectionProvider.getConnection();
					return con;
				}

				driverClassName = m_driverClassName;
				connectionURL = m_connectionURL;
				userName = m_userName;
				password = m_password;
				dataSourceName = m_dataSourceName;
			} else {
				// read settings from the "dbaccess" resource bundle
				try {
					// The bundle is looked up through the hot-deploy class loader; if it is
					// missing or unreadable, every setting stays null and the call ends in the
					// "Could not create connection" error below.
					ClassLoader cl = HotDeployManager.currentClassLoader();
					ResourceBundle rb = ResourceBundle.getBundle("dbaccess", Locale.getDefault(), cl);
					driverClassName = readBundleValue(rb, "driver");
					connectionURL = readBundleValue(rb, "url");
					userName = readBundleValue(rb, "username");
					password = readBundleValue(rb, "password");
					dataSourceName = readBundleValue(rb, "datasource");
					connectionProviderClassName = readBundleValue(rb, "connectionprovider");
					String dbTypeId = readBundleValue(rb, "dbtype");
					// The bundle's db type is set first but can be replaced by the URL check
					// further down.
					if (dbTypeId != null)
						setDbTypeById(dbTypeId);

				} catch (Throwable t) {
				}
			}

			Connection con = null;
			// A driver class wins over a data source, and a data source over a connection provider
			// class.
			if (driverClassName != null) {
				DOFLog.L.log(CLog.LL_INF,
						"Picking DB connection: " + driverClassName + "/" + connectionURL + "/" + userName);
				registerDriverClass(driverClassName);
				if (userName == null) {
					con = DriverManager.getConnection(connectionURL);
				} else {
					con = DriverManager.getConnection(connectionURL, userName, password);
				}

				// Checks run in this order and each match overwrites, so a URL containing both
				// "hsqldb" and "postgres" ends as POSTGRESQL; a URL matching none keeps the
				// previous db type.
				if (connectionURL.contains("hsqldb"))
					m_dbType = DOFJdbcDBType.HSQLDB;

				if (connectionURL.contains("sqlserver"))
					m_dbType = DOFJdbcDBType.MSSQL;

				if (connectionURL.contains("postgres"))
					m_dbType = DOFJdbcDBType.POSTGRESQL;

			} else if (dataSourceName != null) {
				DOFLog.L.log(CLog.LL_INF, "Picking DB connection: " + dataSourceName + "/" + userName);
				InitialContext ctx = new InitialContext();
				// The name is resolved under the component's "java:comp/env/jdbc/" JNDI context,
				// so "PMS" looks up "java:comp/env/jdbc/PMS".
				DataSource ds = (DataSource) ctx.lookup("java:comp/env/jdbc/" + dataSourceName);
				if (userName == null) {
					con = ds.getConnection();
				} else {
					con = ds.getConnection(userName, password);
				}
			} else if (connectionProviderClassName != null) {
				DOFLog.L.log(CLog.LL_INF, "Picking DB connection: " + connectionProviderClassName);
				// The provider class needs a public no-argument constructor; a new instance is
				// made on every call.
				Class connectionProviderClass = loadJDBCConfigClass(connectionProviderClassName,
						m_designTimeProjectInfo);
				IJDBCConnectionProvider cp = (IJDBCConnectionProvider) connectionProviderClass.newInstance();
				return cp.getConnection();
			}

			// Reached only when a driver class or data source name was given but yielded no
			// connection, or when no source was configured at all.
			if (con == null)
				throw new Error(
						"Could not create connection: no proper passing of DB connection parameters. Either directly pass by initialize*()-methods or use dbaccess.properties resource file.");

			// Applies only to driver and data source connections; provider connections are
			// returned earlier with the provider's own commit mode.
			con.setAutoCommit(false);

			return con;
		} catch (Throwable t) {
			throw new Error(t);
		}
	}

	/**
	 * A key that the bundle does not hold reads as null, so each setting counts on its own.
	 */
	private static String readBundleValue(ResourceBundle rb, String key) {
		return rb.containsKey(key) ? rb.getString(key) : null;
	}

	private void registerDriverClass(String driverClassName) throws Exception {
		try {
			ClassLoader cl = HotDeployManager.currentClassLoader();
			// Loading and initializing the class lets a JDBC driver register itself through its
			// static initializer.
			Class.forName(driverClassName, true, cl);
		} catch (Throwable e) {

			// Only when the hot-deploy loader cannot find or initialize the driver is it loaded
			// through the project's JDBC class loader and registered in a wrapper.
			Class driverClass = loadJDBCConfigClass(driverClassName, m_designTimeProjectInfo);
			synchronized (s_wrappedDrivers) {
				if (!s_wrappedDrivers.containsKey(driverClass)) {
					Driver driver = (Driver) driverClass.newInstance();
					driver = new DriverWrapper(driver);
					DriverManager.registerDriver(driver);
					s_wrappedDrivers.put(driverClass, driver);
				}
			}

		}
	}

	/**
	 * Returns false while no db type is known, for example before the first connection when the
	 * bundle sets no "dbtype".
	 */
	public static boolean checkIfSQLSelectTopIsSupported() {
		DOFJdbcDBType dbType = instance().getDbType();
		if (dbType != null) {
			return dbType.isSelectTopSupported();
		} else {
			return false;
		}
	}

	public static boolean checkIfSQLSelectFirstIsSupported() {
		DOFJdbcDBType dbType = instance().getDbType();
		if (dbType != null) {
			return dbType.isSelectFirstSupported();
		} else {
			return false;
		}
	}

	public static boolean checkIfSQLSelectLimitIsSupported() {
		DOFJdbcDBType dbType = instance().getDbType();
		if (dbType != null) {
			return dbType.isSelectLimitSupported();
		} else {
			return false;
		}
	}

	public DOFObjectType registerObjectTypeForTable(String queryId) {
		// A registered type is returned without touching the database.
		DOFObjectType ot = DOFRepository.instance().readObjectType(queryId, false);
		if (ot != null) {
			return ot;
		}

		Connection con = null;
		Statement sta = null;

		try {
			con = pickConnection();
			sta = con.createStatement();
			// The table name is put straight into the SQL text, and the same id names the type and
			// the table.
			String query = "SELECT * FROM " + queryId;
			// Only column metadata is needed, so databases with TOP support fetch at most one row;
			// "SELECT * FROM T" becomes "SELECT TOP 1  * FROM T".
			if (checkIfSQLSelectTopIsSupported()) {
				query = query.replace("SELECT", "SELECT TOP 1 ");
			}
			ResultSet rs = sta.executeQuery(query);

			registerResultSetInRepository(queryId, rs);

			ot = DOFRepository.instance().readObjectType(queryId, false);
			// The table's primary key columns are the key properties, so update and remove hit
			// the row.
			ResultSet keys = con.getMetaData().getPrimaryKeys(null, null, queryId);
			// Primary key lookup matches the table name as passed; if none match, the type gets no
			// key properties.
			while (keys.next()) {
				DOFPropertyType pt = ot.findPropertyType(keys.getString("COLUMN_NAME"), false);
				if (pt != null)
					pt.setKey(true);
			}

			return ot;
		} catch (Throwable t) {
			throw new Error(t);
		} finally {
			if (sta != null) {
				try {
					sta.close();
				} catch (Throwable e) {
				}
			}
			if (con != null) {
				try {
					con.close();
				} catch (Throwable e) {
				}
			}
		}
	}

	public static boolean checkIfPropertyTypeIsClob(DOFPropertyType propertyType) {
		// A persistence data class, when set, decides over the plain data class; a STRING property
		// with a length of 1000000 or more counts as Clob, and one without a length never does.
		if ((propertyType.readDataClassPersistence() == DOFENUMDataClass.STRING
				|| (propertyType.readDataClassPersistence() == null
						&& propertyType.readDataClass() == DOFENUMDataClass.STRING))
				&& propertyType.getLength() != null && propertyType.getLength() >= 1000000) {
			return true;
		}
		return false;
	}

	private Class loadJDBCConfigClass(String className, DOFProjectInfo p) throws Exception {
		ClassLoader cl = getClass().getClassLoader();

		// Without project info or a callback loader, the class loader of this class is used.
		if (p != null) {
			if (p.getCallBack() != null && p.getCallBack().getClassLoaderForJDBC() != null) {
				cl = p.getCallBack().getClassLoaderForJDBC();
			}
		}

		return Class.forName(className, true, cl);
	}
}
