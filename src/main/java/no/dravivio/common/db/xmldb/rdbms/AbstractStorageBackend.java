/*
 * Base for a JDBC storage backend that holds one connection per instance. configure opens the
 * connection from the configured URL, then passes the configuration to the subclass. open checks
 * that connection and asks the subclass whether its schema exists, running the subclass's create
 * statements if not. insert, delete, get and query each call an abstract SQL method and rethrow
 * SQLException as DatabaseException. close commits pending work and closes the connection inline
 * or on a daemon thread, after which open fails until a new connection is set.
 */
package no.dravivio.common.db.xmldb.rdbms;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.Properties;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.db.InitializeException;
import no.dravivio.common.db.Storage;
import no.dravivio.common.db.xmldb.AxxResourceIterator;
import no.dravivio.common.msg.DatabaseException;

/**
 * Description: Base functionality for a plugin storing to a RDBMS using JDBC.
 * <p/>
 * See also one of the concrete subclasses for information specific to
 * the backend used.
 */

public abstract class AbstractStorageBackend<T>
        implements IStorageBackend<T>
{
    /**
     * Debug category for connection and schema-creation traces.
     */
    private static Logger fwCat = Logger.getLogger("common.db.fw.rdbms");

    private Connection connection;

    private Properties config;

    private String name;

    private String conUrl;

    private Properties conProps;

    /**
     * Closes a given connection on its own thread for close(false). Failures are only logged,
     * because no caller waits for the result.
     */
    private class Shutdown implements Runnable
    {
        private Connection c;

        public Shutdown(Connection c)
        {
            this.c = c;
        }

        public void run()
        {
            try
            {
                c.close();
            }
            catch (SQLException e)
            {
                Logger.getLogger().error("Exception when"
                                         + " closing connection asynchronously", e);
            }
        }
    }

    /**
     * Defaults to 10000. In this class only its getter and setter touch it.
     */
    private int maxRowsInResultset = 10000;

    /**
     * Marks that connection metadata was logged, so later connections of this instance skip it. It
     * is set only while debug is enabled.
     */
    private boolean logged = false;

    public int getMaxRowsInResultset()
    {
        return maxRowsInResultset;
    }

    /**
     * The DatabaseException keeps the SQLException's vendor error code.
     */
    public int size(String path)
            throws DatabaseException
    {
        try
        {
            return getResourceCount();
        }
        catch (SQLException e)
        {
            throw new DatabaseException(e.getErrorCode(), e.getMessage(), e);
        }
    }
    /**
     * Both the storage id and the plugin id are the name given through setName.
     */
    public String getStorageId()
    {
        return getName();
    }

    public String getPluginId(){
    	return getName();
    }

    public void setMaxRowsInResultset(int maxRowsInResultset)
    {
        this.maxRowsInResultset = maxRowsInResultset;
    }

    /**
     * Configures the plugin.   The config property connection.url is
     * used as the JDBC Url.
     *
     * @param conProp Properties for the JDBC connection
     * @param cfg Properties to configure on
     */
    public void configure(Properties conProp, Properties cfg)
    {
        // Both fields are set before createConnection, which reads them.
        conUrl = (String) cfg.get("connection.url");
        conProps = conProp;

        try
        {
            connection = createConnection();
        }
        catch (SQLException e)
        {
            Logger.getLogger().error("Exception occurred when creating JDBC connection: " + conUrl, e);

            // The driver message is compared as exact text. Only that message gives
            // IllegalStateException, and any other failure is wrapped in RuntimeException; in both
            // cases config stays unset and the subclass is not configured.
            if ("The database is already in use by another process".equals(e.getMessage()))
            {
                throw new IllegalStateException(e.getMessage());
            }
            else
            {
                throw new RuntimeException(e);
            }
        }

        // Stored only once the connection succeeded. The subclass configure runs last so it can
        // use getConnection.
        config = cfg;

        configure(cfg);
    }

    /**
     * Opens a new connection on each call from the URL and properties saved by configure. Only
     * configure stores the result in the connection field.
     */
    public Connection createConnection() throws SQLException
    {
        Connection rc = null;
        try {
            rc = DriverManager.getConnection(conUrl, conProps);
        } catch (SQLException e){
            // Check for MySQL error codes 414 and 1044, which may point to
            // a database name mismatch.
            if( 414 == e.getErrorCode() ||
                1044 == e.getErrorCode() ){
                // The new exception keeps the SQL state and error code. It names the configuration
                // file from the system property, or the default name when the property is unset.
                throw new SQLException("Error creating connection; the exception had error code "+e.getErrorCode()+", for MySQL this might imply that a "+
                                       "database name mismatch - please review the database name "+
                                       " used in "+System.getProperty("dravivio.common.db.config", Storage.DEF_CONFIG_FILE_NAME )+", noting that database names in MySQL is case-sensitive"
                                       , e.getSQLState(), e.getErrorCode() );
            }else{
                throw e;
            }
        }
        // Metadata is logged once per instance. logged stays false while debug is off, so a later
        // connection tries again.
        if (null != rc && !logged) {
            DatabaseMetaData meta = rc.getMetaData();
            if (fwCat.isDebugEnabled()) {

                fwCat.debug("RDBMS plugin [" + name + "] connected."
                                   + "\nServer  : '" + meta.getDatabaseProductName() + "' version " + meta.getDatabaseProductVersion()
                                   + "\nDriver  : '" + meta.getDriverName() + "' version " + meta.getDriverVersion()
                                   + "\nJDBC URL: '" + meta.getURL() + "'");
                logged = true;
            }
        }
        return rc;
    }

    /**
     * Configure this plugin
     *
     * @param cfg Configuration object
     */
    protected abstract void configure(Properties cfg);

    /**
     * Pending work is committed first when auto-commit is off. With waitForCompletion false, a
     * daemon thread named after the plugin does the close and this method returns at once. The
     * field is cleared even after a logged SQLException, so a later open throws
     * InitializeException.
     */
    public void close(boolean waitForCompletion)
    {
        if (null != connection)
        {
            try
            {
                if (!connection.isClosed())
                {
                    // commit pending changes before closing
                    if (!connection.getAutoCommit())
                    {
                        connection.commit();
                    }

                    if (waitForCompletion)
                    {
                        connection.close();
                    }
                    else
                    {
                        Thread closeThread = new Thread(new Shutdown(connection), "JdbcTermination-" + getName());

                        closeThread.setDaemon(true);
                        closeThread.start();
                    }
                }
            }
            catch (SQLException e)
            {
                Logger.getLogger().warn("Exception when"
                                        + " closing connection for RDBMS plugin " + getName(), e);
            }
            connection = null;
        }
    }

    /**
     * Requires an open connection from configure or setConnection. It returns true or throws, and
     * creates the schema when assertSchema reports it missing.
     */
    public boolean open()
            throws SQLException, InitializeException
    {
        boolean rc = false;
        if (null == connection)
        {
            throw new InitializeException("RdbmsPlugin (" + getName() + "): No JDBC connection!");
        }

        if (connection.isClosed())
        {
            throw new InitializeException("RdbmsPlugin (" + getName() + "): JDBC connection closed!");
        }

        rc = assertSchema();

        if (!rc){
            rc = createSchema();
            if( !rc ){
                throw new InitializeException("RdbmsPlugins ("+getName()+"): " +
                                              "createSchema() returnes false");
            }
        }
        return rc;
    }

    /**
     * Creates schema in the database.  Executes all <code>CREATE</code>
     * statements returned by getCreateStatements.
     *
     * @return true if all statements executed without errors
     */
    private boolean createSchema()
            throws InitializeException
    {
        Logger.getLogger().info( "Creating schema for plugin '"+getVersionString()+"/"+getName()+"'");
        boolean rc = false;
        // Statements run in array order, each on its own Statement. The first failure throws
        // InitializeException naming that statement, and earlier statements stay executed; a null
        // or empty array also throws.
        String createStatements[] = getCreateStatements();
        if( null != createStatements &&
            0 < createStatements.length ) {
            Statement stmt;
            String create;
            Connection con = getConnection();
            for( int i=0; i < createStatements.length; i++ ) {
                create = createStatements[i];
                try{
                    stmt = con.createStatement();

                    if (fwCat.isDebugEnabled())
                    {
                        fwCat.debug(getName() + ": execute '" + create + "'");
                    }

                    // execute returns true when the statement produced a result set. Those rows
                    // are only logged as metadata.
                    if( stmt.execute(create) ){
                        ResultSet rs = stmt.getResultSet();
                        Logger.getLogger().info( getName()+": Statement produces complex result - showing metadata");
                        while( rs.next() ){
                            Logger.getLogger().info( getName()+": "+rs.getMetaData());
                        }
                    }else{
                        if (fwCat.isDebugEnabled()) fwCat.debug(getName() + ": update count = " + stmt.getUpdateCount());
                    }
                    stmt.close();
                } catch( SQLException se ){
                    throw new InitializeException( "Failed to execute statement: "+create,
                                                   se );
                }
            }
            rc = true;
        }else{
            throw new InitializeException( "RdbmsPlugin ("+getName()+"): No create statements!\n"+
                                           "Cannot create schema!");
        }
        return rc;
    }

    /**
     * Checks whether the schema managed by the plugin exists; if it returns
     * false, the schema is created from getCreateStatements.
     */
    public abstract boolean assertSchema()
            throws SQLException;

    /**
     * Returns the CREATE SQL statements.
     *
     * @return the statements
     */
    protected abstract String[] getCreateStatements();

    /**
     * Gets connection used by the plugin
     */
    public Connection getConnection()
    {
        return connection;
    }

    public void setConnection(Connection connection)
    {
        // Replaces the connection without closing the previous one, and later calls use the new
        // one.
        this.connection = connection;
    }

    /**
     * Get a reference to the config obj.
     */
    public Properties getConfig()
    {
        return config;
    }

    /**
     * Get JDBC Vendor for the config obj
     */
    public String getVendor()
    {
        // Requires configure to have completed, since config is null before then.
        Properties p = getConfig();
        String url = (String) p.get("connection.url");
        String vendor = getVendor(url);
        return vendor;
    }

    /**
     * Get JDBC Vendor for the connection URL
     *
     * @param url the connection url
     */
    public static String getVendor(String url)
    {
        String vendor = null;
        if (url != null && !url.equals(""))
        {
            int start = url.indexOf(':');
            if (start != -1)
            {
                start++;
                int end = url.indexOf(':', start);
                if (end != -1)
                {
                    vendor = url.substring(start, end);
                }
            }
        }
        return vendor;
    }

    protected abstract boolean deleteSql(String id, Object value)
            throws SQLException, IllegalArgumentException;

    public boolean delete(String id, Object value)
    {
        try
        {
            return deleteSql(id, value);
        }
        catch (SQLException e)
        {
            throw new DatabaseException(e.getErrorCode(), e.getMessage(), e);
        }
    }

    protected abstract boolean insertSql(String id, Object value, boolean replace)
            throws SQLException, IllegalArgumentException;

    public boolean insert(String id, Object value, boolean replace)
            throws DatabaseException, IllegalArgumentException
    {
        try
        {
            return insertSql(id, value, replace);

        }
        catch (SQLException e)
        {
            throw new DatabaseException(e.getErrorCode(), e.getMessage(), e);
        }
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    protected ResultSet querySql(String query)
            throws SQLException, IllegalArgumentException
    {
        ResultSet rc = null;

        // Example: "sql:SELECT 1" reaches doQuery as "SELECT 1", and a query without the prefix
        // passes unchanged.
        if (query.startsWith("sql:"))
        {
            // We don't need the header...just the sql statement
            query = query.substring("sql:".length());
        }

        rc = doQuery(query);
        return rc;
    }

    public AxxIterator<T> query(String query)
            throws DatabaseException, IllegalArgumentException
    {
        AxxIterator<T> rc = null;
        try
        {
            ResultSet resultSet = querySql(query);
             // The iterator reads rows from the result set through this backend. Unlike the other
             // wrappers, this DatabaseException carries no vendor error code.
             rc = new AxxResourceIterator<T>(resultSet, this);
            return rc;

        }
        catch (SQLException e)
        {
            throw new DatabaseException(e.getMessage(), e);
        }
    }

    /**
     * Execute the, already translated, query on this backend.
     *
     * @param query an sql query.
     * @return the result set.
     * @throws SQLException             on SQL errors
     * @throws IllegalArgumentException on syntax and semantic errors
     */
    protected abstract ResultSet doQuery(String query)
            throws SQLException, IllegalArgumentException;

    public T get(String id)
            throws DatabaseException
    {
        try
        {
            // The cast is unchecked because of erasure, so a value of the wrong type fails only
            // where the caller uses it as T.
            T value = (T) getSql(id);
            return value;
        }
        catch (SQLException e)
        {
            throw new DatabaseException(e.getErrorCode(), e.getMessage(), e);
        }
        catch (IOException e)
        {
            throw new DatabaseException(e.getMessage(), e);
        }
    }

    protected abstract Object getSql(String iid)
            throws SQLException, IOException, DatabaseException;


    /**
     * Parts are appended without separators, so the state, message and code run together on one
     * line.
     */
    public StringBuffer getMessage(SQLException ex)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("SQLState: " + ex.getSQLState());
        sb.append("Message: " + ex.getMessage());
        sb.append("Vendor: " + ex.getErrorCode());
        return sb;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append('[');
        sb.append(getName());
        sb.append("] ");
        sb.append(getVersionString());

        // An SQLException from isClosed is treated as not connected.
        boolean addUnconnected = true;
        try
        {
            if (null != connection && !connection.isClosed())
            {
                sb.append(" - connected to: ");
                sb.append(connection.toString());
                addUnconnected = false;
            }
        }
        catch (SQLException e)
        { //ignored
        }

        if (addUnconnected)
        {
            sb.append(" - not connected.");
        }

        return sb.toString();
    }

    protected String getString(Map<String, Object> rs, String columnName)
    {
        // Tries the exact column name, then its upper-case form, so a map keyed "NAME" answers
        // "name". A missing or null value gives "", and a non-String value throws
        // ClassCastException.
        String s = (String) rs.get(columnName);
        s = s == null ? (String) rs.get(columnName.toUpperCase()) : s;
        if (s == null)
        {
            s = "";
        }
        return s;
    }

    /**
     * Uses the same two-key lookup as getString; a missing value gives 0.
     */
    protected long getLong(Map<String, Object> rs, String columnName)
    {
        Number l = (Number) rs.get(columnName);
        if (l == null)
        {
            l = (Number) rs.get(columnName.toUpperCase());
        }
        return l == null ? 0 : l.longValue();
    }

    protected int getInt(Map<String, Object> rs, String columnName)
    {
        Number l = (Number) rs.get(columnName);
        if (l == null)
        {
            l = (Number) rs.get(columnName.toUpperCase());
        }
        return l == null ? 0 : l.intValue();
    }

    /**
     * Narrowing keeps only the low bits: a stored 70000 comes back as 4464.
     */
    protected short getShort(Map<String, Object> rs, String columnName)
    {
        Number l = (Number) rs.get(columnName);
        if (l == null)
        {
            l = (Number) rs.get(columnName.toUpperCase());
        }
        return l == null ? 0 : l.shortValue();
    }

}
