/*
 * Base for relational event-log storage backends. It builds a newest-first SELECT over the table
 * named by getName, using getConnection and getMaxRowsInResultset, and turns network-element rows
 * into a MOIDList. It also reads create statements from the "database" configuration container
 * given by getContainerId. Two read-permission checks are provided: PERMISSION filters
 * notifications one at a time, and checkPermissions checks a managed object's class name. Several
 * backend hooks have fixed defaults here: version "1.0", a resource count of zero, no resource
 * list and no unique ids.
 */
package no.dravivio.bs.log;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;

import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.db.xmldb.rdbms.AbstractStorageBackend;
import no.dravivio.common.db.xmldb.rdbms.PluginConfigContainer;
import no.dravivio.il.db.DBTransformer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.security.AxxAccessController;
import no.dravivio.mgt.security.MBeanPermission;

import org.apache.commons.collections.Predicate;

public abstract class AbstractEventStorage<T> extends AbstractStorageBackend<T> {


    /**
     * Resource key for the list of stored network elements; AlarmLog passes it to dataview.get.
     */
    public static final String RES_NE = "queryDistNe";
    public static final String TRUE = "1";
    public static final String FALSE = "0";
    public static final SimpleDateFormat TIMEFORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    /**
     * Keeps an element only if it is a Notification whose source MOID has a non-empty class name
     * and which the access controller allows to be read. Anything else, including objects that are
     * not notifications, is rejected.
     */
    public static final Predicate PERMISSION = new Predicate() {
        public boolean evaluate(Object o) {
            boolean result = false;
            if (o instanceof Notification) {
                Notification notif = (Notification) o;
                MOID moid = (MOID) notif.getSource();
                if (moid.getClassname() == null || moid.getClassname().length() == 0) {
                    // Only query. Can not return real class name.
                    return false;
                }

                MBeanPermission perm = new MBeanPermission(moid, "read");
                result = AxxAccessController.getAccessController().isAllowed(perm);
            }
            return result;
        }
    };

    /**
     * Reads columns 1 to 3 of each row as class name, object id and resource id, then closes the
     * ResultSet, so callers must not use it afterwards. An empty result gives an empty list.
     */
    protected MOIDList getNetworkElements(ResultSet rs) throws SQLException {
        MOIDList moidList = new MOIDList();
        MOID ne;

        while (rs.next()) {
            ne = new MOID(rs.getString(1), rs.getString(2), new RID(rs.getString(3)));
            moidList.add(ne);
        }

        rs.close();
        return moidList;
    }

    public String getVersionString() {
        return "1.0";
    }

    public int getResourceCount() throws SQLException {
        return 0;
    }

    public String createUniqueId() {
        return null;
    }

    public String[] getResourceList() {
        return new String[0];
    }


    protected void checkPermissions(MOID moid) {
        // Checks read permission on the class name alone, while PERMISSION builds its permission
        // from the whole MOID.
        MBeanPermission perm = new MBeanPermission(moid.getClassname(), "read");
        AxxAccessController.getAccessController().checkPermission(perm);
    }

    protected PluginConfigContainer getConfigContainer() {
        ConfigManager cm = ConfigManager.Default.lookup();
        // Looks up the "database" container named by getContainerId; a subclass can override
        // getContainerId to use a container other than DEFAULT.
        PluginConfigContainer cc = (PluginConfigContainer) cm.getContainer("database", getContainerId(), true);
        return cc;
    }

    protected String getContainerId() {
        return "DEFAULT";
    }

    /**
     * Returns rows from the table named by getName, newest EmsTime first, capped at
     * getMaxRowsInResultset. An empty string selects every row; any other filter is converted by
     * DBTransformer into the WHERE clause.
     */
    protected ResultSet doQuery(String sql) throws SQLException, IllegalArgumentException {
        ResultSet rs = null;
        Statement stmt = getConnection().createStatement();

        try {
            // The statement closes itself once the returned ResultSet is closed, so callers only
            // need to close the ResultSet.
            stmt.closeOnCompletion();
            stmt.setMaxRows(getMaxRowsInResultset());
            if (sql.equals("")) {
                rs = stmt.executeQuery("SELECT * FROM " + getName() + " ORDER BY " + "EmsTime" + " DESC");
            } else {
                DBTransformer trans = new DBTransformer(sql);
                String normQuery = trans.toString();

                rs = stmt.executeQuery("SELECT * FROM " + getName() + " WHERE " + normQuery + " ORDER BY " + "EmsTime" + " DESC");
            }
        } catch (SQLException | RuntimeException e) {
            // On failure no ResultSet reaches the caller, so the statement is closed here before
            // the exception is rethrown.
            stmt.close();
            throw e;
        }

        return rs;
    }

    protected String[] getCreateStatements() {
        PluginConfigContainer cc = getConfigContainer();
        String[] stmts;

        // Fetches the "create" statements configured for this table name.
        stmts = cc.getStatements(getName(), null, "create");
        return stmts;
    }


}
