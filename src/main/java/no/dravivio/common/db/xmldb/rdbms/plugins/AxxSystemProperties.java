/*
 * Keeps string settings as rows of the sys_prop table, one per key, each with a value, a comment
 * and a LastUpdate text stamp. The static helpers read, list, set and remove entries through the
 * Storage dataview registered under sys_prop, passing attribute maps keyed by the DBF column
 * names. The instance methods run JDBC statements against the table and turn result rows back into
 * such maps. insertSql calls the static getProperty to choose between INSERT and UPDATE, so each
 * write reads the key first.
 */
package no.dravivio.common.db.xmldb.rdbms.plugins;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.db.Storage;
import no.dravivio.common.db.xmldb.rdbms.AbstractStorageBackend;
import no.dravivio.common.db.xmldb.rdbms.PluginConfigContainer;
import no.dravivio.common.msg.CommunicationException;
import no.dravivio.common.msg.DatabaseException;

/**
 * Provides handling of a generic key-value Map, stored as system properties
 * in the sys_prop table.
 */
public class AxxSystemProperties extends AbstractStorageBackend {

    private static final String STORAGE_ID = "sys_prop";
    /**
     * Columns are addressed by index 1 to 4 (key, value, comment, last update); no method here
     * uses index 0.
     */
    public static final String[] DBF = { "", "AxxKey", "AxxValue", "AxxComment", "LastUpdate" };
    private static final String TABLE = "sys_prop";

    /**
     * LastUpdate is stored as text in this pattern, formatted from the current time on each insert
     * or update.
     */
    private final SimpleDateFormat TIMEFORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    protected void configure(Properties config) {
    }

    public void postConfigure(Properties config) {
    }

    /**
     * Any exception, including one from a missing table, leaves res false and returns it, and the
     * finally block still closes the statement. The filter on key '-1' only limits the rows
     * fetched.
     */
    public boolean assertSchema() throws SQLException {
        Statement stmt = null;
        boolean res = false;
        try {
            stmt = getConnection().createStatement();
            stmt.executeQuery("SELECT * FROM " + TABLE + " WHERE " + DBF[1] + " = '-1'");
            res = true;
        } 
        catch (Exception e) {
            return res;
        } 
        finally {
            if (stmt != null)
                stmt.close();
        }
        return res;
    }

    protected String[] getCreateStatements() {
        // The create statements are read from the database configuration container named DEFAULT,
        // not built here. They are looked up by this backend's name, its vendor and the action
        // "create", and init runs on the container before the lookup.
        ConfigManager cm = ConfigManager.Default.lookup();
        PluginConfigContainer cc = (PluginConfigContainer) cm.getContainer("database", "DEFAULT", true);
        cc.init();
        String[] stmts = cc.getStatements(getName(), getVendor(), "create");
        return stmts;
    }

    public static List getPropertyNames() {
        List rc = new ArrayList();
        AxxIterator it = null;
        try {
            String sql = "SELECT " + DBF[1] + " FROM " + TABLE + "";
            it = Storage.getInstance().getDataview(STORAGE_ID).query(sql);
            while (it.hasNext()) {
                // Each result row arrives as a map, from which only the AxxKey entry is kept; null
                // or empty rows are skipped. Any failure in the query or the loop becomes a
                // CommunicationException, which is unchecked since this method does not declare
                // it.
                Object[] res = it.next_n(1);
                if (res != null && res.length > 0) {
                    Map atts = (Map) res[0];
                    rc.add((String) atts.get(DBF[1]));
                }
            }
        } 
        catch (Exception e) {
            throw new CommunicationException("Could not retrieve list of property names from database", e);
        } 
        finally {
            if (it != null)
                it.close();
        }
        return rc;
    }

    public static String getProperty(String key) throws CommunicationException {
        // A null key gives null without a query. A key with no row also gives null.
        if (key == null)
            return null;
        String value = null;
        AxxIterator it = null;
        try {
            // Quotes in the key are doubled so it stays a single SQL literal
            String sql = "SELECT * FROM " + TABLE + " WHERE " + DBF[1] + "='" + key.replace("'", "''") + "'";
            // For the key a'b the WHERE clause becomes AxxKey='a''b'.
            it = Storage.getInstance().getDataview(STORAGE_ID).query(sql);
            // Only the first matching row is read.
            Object[] res = it.next_n(1);
            if (res != null && res.length > 0) {
                Map atts = (Map) res[0];
                value = (String) atts.get(DBF[2]);
            }
        } 
        catch (Exception e) {
            throw new CommunicationException("Could not retrieve property with key " + key + " from database", e);
        } 
        finally {
            if (it != null)
                it.close();
        }
        return value;
    }

    // Use this whenever a new key is created
    public static void setProperty(String key, String value) throws CommunicationException {
        // The comment column gets an empty string rather than null.
        setProperty(key, value, "");
    }

    // Use this whenever a new key is updated, creates if non found
    public static void setProperty(String key, String value, String comment) throws CommunicationException {
        try {
            // The map carries key, value and comment under their DBF names, the shape insertSql
            // reads; LastUpdate is not set here and the overwrite flag passed is false.
            Map atts = new HashMap();
            atts.put(DBF[1], key);
            atts.put(DBF[2], value);
            atts.put(DBF[3], comment);
            Storage.getInstance().getDataview(STORAGE_ID).insert(key, atts, false);
        } 
        catch (Exception e) {
            throw new CommunicationException("Could not set propery with key " + key + " into database", e);
        } 
    }

    // Use this whenever a new key is deleted
    public static void removeProperty(String key) {
        try {
            Map atts = new HashMap();
            // Only the key goes into the map, and the key is also passed as the id.
            atts.put(DBF[1], key);
            Storage.getInstance().getDataview(STORAGE_ID).delete(key, atts);
        }
        catch (Exception e) {
            throw new CommunicationException("Could not delete propery with key " + key + " from database", e);
        } 
    }

    /**
     * The id and overwrite arguments are not consulted; the key comes from the map. Any failure is
     * rethrown as a CommunicationException, so the method either returns true or throws.
     */
    public boolean insertSql(String id, Object object, boolean overwrite) throws SQLException, IllegalArgumentException {
        boolean res = false;
        PreparedStatement stmt = null;
        String key = "";
        try {
            Map atts = (Map) object;
            key = (String) atts.get(DBF[1]);
            String value = (String) atts.get(DBF[2]);
            String comment = (String) atts.get(DBF[3]);
            String lastUpdate = TIMEFORMAT.format(new Date());

            // The existence test is a separate query through getProperty and the dataview, made
            // before the write.
            if (getProperty(key) == null) {
                stmt = getConnection().prepareStatement(
                        "INSERT INTO " + TABLE +
                        " (" + DBF[1] + "," + DBF[2] + "," + DBF[3] + "," + DBF[4] + ")" +
                        " VALUES (?,?,?,?)");
                stmt.setString(1, key);
                stmt.setString(2, value);
                stmt.setString(3, comment);
                stmt.setString(4, lastUpdate);
            } else {
                stmt = getConnection().prepareStatement(
                        "UPDATE " + TABLE +
                        " SET " + DBF[2] + "=?" +
                        "," + DBF[3] + "=?" +
                        "," + DBF[4] + "=?" +
                        " WHERE " + DBF[1] + "=?");
                stmt.setString(1, value);
                stmt.setString(2, comment);
                stmt.setString(3, lastUpdate);
                stmt.setString(4, key);
            }
            stmt.executeUpdate();
            res = true;
        } 
        catch (Exception e) {
            throw new CommunicationException("Could not insert propery with key " + key, e);
        } 
        finally {
            if (stmt != null)
                stmt.close();
        }
        return res;
    }

    /**
     * Copies the four columns of one result row under their DBF names, the map shape that
     * getProperty and getPropertyNames read.
     */
    public Object createObject(Map rs) throws IllegalArgumentException {
        Map atts = new HashMap();
        atts.put(DBF[1], getString(rs, DBF[1])); 
        atts.put(DBF[2], getString(rs, DBF[2]));
        atts.put(DBF[3], getString(rs, DBF[3]));
        atts.put(DBF[4], getString(rs, DBF[4]));
        return atts;
    }

    /**
     * The data argument is ignored and the id selects the row. Any exception yields false instead
     * of propagating. True is returned even when no row matched, since the update count is not
     * checked.
     */
    protected boolean deleteSql(String id, Object data) throws SQLException, IllegalArgumentException {
        boolean res = false;
        PreparedStatement stmt = null;
        try {
            String stmtStr = "DELETE FROM " + TABLE + " WHERE " + DBF[1] + "=?";
            stmt = getConnection().prepareStatement(stmtStr);
            stmt.setString(1, id);
            stmt.executeUpdate();
            res = true;
        } 
        catch (Exception e) {
            return false;
        } 
        finally {
            if (stmt != null)
                stmt.close();
        }
        return res;
    }

    /**
     * The Statement closes when the returned ResultSet is closed, or at once when the query fails.
     */
    protected ResultSet doQuery(String sql) throws SQLException, IllegalArgumentException {
        Statement stmt = getConnection().createStatement();
        try {
            stmt.closeOnCompletion();
            return stmt.executeQuery(sql);
        } catch (SQLException | RuntimeException e) {
            stmt.close();
            throw e;
        }
    }

    public String[] getSupportedClasses() {
        String[] sc = { Map.class.getName() };
        return sc;
    }

    public String getVersionString() {
        return "1.0";
    }

    /**
     * These resource hooks do nothing for this table: the count is 0, no unique id is made, the
     * list is empty, and getSql always throws.
     */
    public int getResourceCount() throws SQLException {
        return 0;
    }

    public String createUniqueId() throws SQLException {
        return null;
    }

    public String[] getResourceList() throws SQLException {
        return new String[0];
    }

    public Object getSql(String id) throws SQLException, IOException, DatabaseException {
        throw new UnsupportedOperationException("get not supported for " + getName());
    }

}
