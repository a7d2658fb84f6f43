/*
 * Loads end-to-end connection rows for a management table, building one attribute list per
 * connection id. loadData opens a JDBC connection from the "tplgy" dataview and calls getE2EData,
 * which joins connections with their characterizations, turns customer and endpoint MOIDs into
 * labels and collects a map from termination name to config id. addAdditionalData then uses the
 * "Start" and "End" config ids to merge rate and admin status rows from TPLGY_ADT_DATA into the
 * same lists. The connection is closed before the map values are wrapped, together with a closure
 * that strips the internal Id and Config attributes, and getTypeInfo declares every remaining
 * column as String.
 */
package no.dravivio.im.mgttable.loader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.db.Storage;
import no.dravivio.common.db.xmldb.rdbms.AbstractStorageBackend;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.im.mgttable.SimpleLoader;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

import org.apache.commons.collections.Closure;

public class E2ELoader extends SimpleLoader {

    /**
     * Attribute names
     */
    public static final String ID = "Id";
    public static final String NAME = "Name";
    public static final String CON_TYPE = "ConType";
    public static final String CUSTOMER = "Customer";
    public static final String CUSTOMER_LABEL = "CustomerLabel";
    public static final String START_PTP = "StartPTP";
    public static final String END_PTP = "EndPTP";
    public static final String VALID = "Valid";
    public static final String STATUS = "Status";
    public static final String LAYER = "Layer";

    /**
     * Termination and Config are columns of the characterization table; in each attribute list,
     * Config holds a map from termination name to config id, not a single value.
     */
    public static final String TERMINATION = "Termination";
    public static final String CONFIG_ID = "Config";

    public static final String E2ECONNECTION_ID = "E2EConnection";

    // Attributes
    public static final String ATTRIBUTE = "Attribute";
    /**
     * Column names of TPLGY_ADT_DATA, also used as bind values for the attribute names being
     * looked up.
     */
    public static final String VALUE = "Value";

    // Combined attributes
    public static final String CONNECTION_RATE = "ConnectionRate";
    /**
     * AdminRate is never read from the database; queryAdditionalData sets it to "NA".
     */
    public static final String ADMIN_RATE = "AdminRate";
    public static final String ADMIN_STATUS = "AdminStatus";

    public E2ELoader(String name) {
        super(name);
    }


    /**
     * Rows sharing an Id (one per termination) collapse into one list: the first row supplies all
     * scalar attributes, later rows only add termination-to-config entries. A repeated termination
     * name overwrites its earlier config id. The result is a HashMap, so connection order is not
     * kept.
     */
    private Map getE2EData(Connection con, IMUtil imu) throws SQLException {
        Map dataMap = new HashMap();

        Statement stmt = con.createStatement();
        String query = getE2EStatement();
        ResultSet rs = stmt.executeQuery(query);

        AttributeList atts;
        while (rs.next()) {
            String id = rs.getString(ID);
            atts = (AttributeList) dataMap.get(id);
            if (atts == null) {
                atts = new AttributeList();
                dataMap.put(id, atts);

                atts.add(ID, id);
                atts.add(NAME, rs.getString(NAME));
                atts.add(CON_TYPE, rs.getString(CON_TYPE));

                String customerStr = rs.getString(CUSTOMER);
                atts.add(CUSTOMER, customerStr);
                // The literal "MOID[NULL]" is treated like SQL NULL; both give an empty label,
                // while Customer itself keeps the raw string.
                if (customerStr != null && !customerStr.equals("MOID[NULL]")) {
                    MOID customer = MOID.createMOID(customerStr);
                    customerStr = imu.getLabel(customer);

                }
                else {
                    customerStr = "";
                }
                atts.add(CUSTOMER_LABEL, customerStr);

                // Endpoint attributes hold the resolved labels, not the MOID strings read from the
                // row.
                MOID start = MOID.createMOID(rs.getString(START_PTP));
                atts.add(START_PTP, imu.getLabel(start));

                MOID end = MOID.createMOID(rs.getString(END_PTP));
                atts.add(END_PTP, imu.getLabel(end));

                int valid = rs.getInt(VALID);
                // For example 1 gives "valid"; 0, any other number, or SQL NULL (which getInt
                // returns as 0) gives "invalid".
                atts.add(VALID, valid == 1 ? "valid" : "invalid");

                atts.add(STATUS, rs.getString(STATUS));
                atts.add(LAYER, rs.getString(LAYER));

                String termination = rs.getString(TERMINATION);
                // getLong returns 0 for SQL NULL, so a missing config id is stored as 0.
                Long configId = new Long(rs.getLong(CONFIG_ID));
                Map m = new HashMap();
                m.put(termination, configId);
                atts.add(CONFIG_ID, m);

            }
            else { // Add the config id of a further termination of a known connection
                // The map stored on the first row is changed in place, so the list sees the added
                // termination.
                Map m = (Map) atts.getValue(CONFIG_ID);
                String termination = rs.getString(TERMINATION);
                Long configId = new Long(rs.getLong(CONFIG_ID));
                m.put(termination, configId);
            }
        }

        // Closing the statement also closes its result set under JDBC.
        stmt.close();

        return dataMap;
    }

    /**
     * Runs after getE2EData and relies on every list having a Config map. One prepared statement
     * is reused for all connections; only terminations named exactly "Start" and "End" are
     * queried, start first, so merged values read "start / end".
     */
    private void addAdditionalData(Connection con, IMUtil imu, Map e2eMap) throws SQLException {
        // Parameter 1 is the config id and 2 to 4 are the three attribute names, all bound in
        // queryAdditionalData.
        PreparedStatement pStmt = con.prepareStatement("" +
                "SELECT " + ATTRIBUTE + "," + VALUE +
                " FROM TPLGY_ADT_DATA" +
                " WHERE Id=?" +
                " AND (" + ATTRIBUTE + "=? OR " + ATTRIBUTE + "=? OR " + ATTRIBUTE + "=?)");

        Iterator iter = e2eMap.entrySet().iterator();
        Map.Entry entry;
        AttributeList atts;
        while (iter.hasNext()) {
            entry = (Map.Entry) iter.next();
            atts = (AttributeList) entry.getValue();

            // Hent ut start-info
            Map m = (Map) atts.getValue(CONFIG_ID);
            Long startId = (Long) m.get("Start");
            if (startId != null) queryAdditionalData(pStmt, startId, atts);

            // Hent ut end-info
            Long endId = (Long) m.get("End");
            if (endId != null) queryAdditionalData(pStmt, endId, atts);
        }
        pStmt.close();
    }

    /**
     * Merges each returned row into ConnectionRate or AdminStatus, appending with " / " when the
     * list already has a value. Example: start row "10M - 20M" becomes "10M", then an end row "5M"
     * gives "10M / 5M".
     */
    private void queryAdditionalData(PreparedStatement pStmt, long id, AttributeList atts) throws SQLException {
        pStmt.setLong(1, id);
        pStmt.setString(2, CONNECTION_RATE);
        pStmt.setString(3, CONNECTION_RATE + "Upstream");
        pStmt.setString(4, ADMIN_STATUS);

        ResultSet rs = pStmt.executeQuery();
        while (rs.next()) {
            String attName = rs.getString(ATTRIBUTE);
            String attValue = rs.getString(VALUE);

            // Downstream and upstream rates go into the same ConnectionRate, in the order the
            // query returns rows.
            if (attName.equals(CONNECTION_RATE) || attName.equals(CONNECTION_RATE + "Upstream")) {
                String curAttValue = (String) atts.getValue(CONNECTION_RATE);
                if (attValue != null) {
                    attValue = attValue.trim();
                    int idx = attValue.indexOf("M -");
                    if (idx != -1) {
                        // idx + 1 keeps the "M": in "10M - 20M" idx is 2, giving "10M".
                        attValue = attValue.substring(0, idx + 1);
                    }
                }
                if (curAttValue == null) {
                    atts.set(CONNECTION_RATE, attValue);
                }
                else {
                    atts.set(CONNECTION_RATE, curAttValue + " / " + attValue);
                }
            }
            else if (attName.equals(ADMIN_STATUS)) {
                String curAttValue = (String) atts.getValue(ADMIN_STATUS);
                if (curAttValue == null) {
                    atts.set(ADMIN_STATUS, attValue);
                }
                else {
                    atts.set(ADMIN_STATUS, curAttValue + " / " + attValue.trim());
                }
            }
            // Set once per returned row, so a connection with no additional rows gets no AdminRate
            // attribute.
            atts.set(ADMIN_RATE, "NA"); // Ikke noe data
        }
    }



    /**
     * All data is read eagerly: the connection is closed in the finally block before the iterator
     * is built. Any failure is rethrown as ApplicationException, and a failing close is ignored.
     */
    @Override
    public AxxIterator loadData(MOID source) {
        AxxIterator it = null;

        Connection con = null;
        Map e2eMap = null;
        try {
            IMUtil imu = IMUtil.getInstance();
            Object dv = Storage.getInstance().getDataview("tplgy");
            // The dataview must be a relational backend; any other type fails the cast, which is
            // wrapped like other errors.
            AbstractStorageBackend dbPlug = (AbstractStorageBackend) dv;
            con = dbPlug.createConnection();

            e2eMap = getE2EData(con, imu);
            addAdditionalData(con, imu, e2eMap);
        }
        catch (Exception e) {
            throw new ApplicationException("Could not load E2E data", e);
        }
        finally {
            if (con != null) {
                try {
                    con.close();
                }
                catch (SQLException e) {
                    // ignore
                }
            }
        }

        // e2eMap is set here because any failure above has already thrown.
        it = new AxxIteratorWrapper(e2eMap.values());
        // The second wrapper applies AttributeClosure to each list, matching getTypeInfo, which
        // lists neither Id nor Config.
        it = new AxxIteratorWrapper(it, new AttributeClosure());
        return it;
    }

    /**
     * Removes Id and Config, which are needed only for merging rows and looking up additional
     * data.
     */
    private static class AttributeClosure implements Closure {

        @Override
        public void execute(Object o) {
            AttributeList atts = (AttributeList) o;
            atts.removeAttribute(ID);
            atts.removeAttribute(CONFIG_ID);
        }
    }


    /**
     * An implicit inner join: a connection without a characterization row produces no row and so
     * no table entry.
     */
    private String getE2EStatement() {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT ");
        sb.append("A.").append(ID);
        sb.append(",");
        sb.append("A.").append(NAME);
        sb.append(",");
        sb.append("A.").append(CON_TYPE);
        sb.append(",");
        sb.append("A.").append(CUSTOMER);
        sb.append(",");
        sb.append("A.").append(START_PTP);
        sb.append(",");
        sb.append("A.").append(END_PTP);
        sb.append(",");
        sb.append("A.").append(VALID);
        sb.append(",");
        sb.append("A.").append(STATUS);
        sb.append(",");
        sb.append("A.").append(LAYER);
        sb.append(",");
        sb.append("A.").append(CON_TYPE);
        sb.append(",");
        sb.append("B.").append(TERMINATION);
        sb.append(",");
        sb.append("B.").append(CONFIG_ID);
        sb.append(" FROM E2E_CONNECTIONS A, E2E_CHARACTERIZATIONS B");
        sb.append(" WHERE A.Id = B.E2EConnection");
        return sb.toString();
    }

    /**
     * LinkedHashMap keeps the declared column order.
     */
    @Override
    public Map getTypeInfo() {
        LinkedHashMap rc = new LinkedHashMap();
        rc.put(NAME, String.class.getName());
        rc.put(CON_TYPE, String.class.getName());
        rc.put(CUSTOMER, String.class.getName());
        rc.put(CUSTOMER_LABEL, String.class.getName());
        rc.put(START_PTP, String.class.getName());
        rc.put(END_PTP, String.class.getName());
        rc.put(VALID, String.class.getName());
        rc.put(STATUS, String.class.getName());
        rc.put(LAYER, String.class.getName());
        rc.put(CONNECTION_RATE, String.class.getName());
        rc.put(ADMIN_STATUS, String.class.getName());
        rc.put(ADMIN_RATE, String.class.getName());

        return rc;
    }
}
