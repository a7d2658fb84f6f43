package no.dravivio.common.db.xmldb.rdbms;

import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;

import no.dravivio.common.db.IDataview;
import no.dravivio.common.db.InitializeException;

/**
 * A backend storage plugin.
 */
public interface IStorageBackend<T> extends IDataview<T> {

    /**
     * Key under which a plugin's select query is stored.
     */
    public static final String SELECT_STATEMENT = "SRC_SQL_QUERY";

    //------------------------------------------------

	public void configure(Properties connectionProps, Properties pluginProperties);

	/**
	 * Called after open, with the plugin properties including the connection URL and driver class.
	 */
	public void postConfigure(Properties properties);

    /**
     * Fully qualified class names; each is loaded with Class.forName and mapped to this plugin.
     */
    public String[] getSupportedClasses();

    public String getVersionString();

    public String getName();

    public void setName(String setName);

    /**
     * Starts the operation of the plugin.
     * @return true if successful.
     * @throws SQLException when encountering a SQL-error.
     * @throws InitializeException whenever something goes wrong.
     */
    public boolean open() throws SQLException, InitializeException;

    /**
     * DatabaseImpl.close passes true for every plugin.
     */
    public void close(boolean shutdown);

    public int getResourceCount() throws SQLException;

    public String[] getResourceList() throws SQLException;

    public String createUniqueId() throws SQLException;

    public Object createObject(Map<String, Object> values) throws IllegalArgumentException;
}
