/*
 * Persists alarm notifications as rows of one SQL table named by getName(), building INSERT,
 * UPDATE, DELETE and SELECT statements from whatever columns that table actually has. Column
 * metadata is read once and cached, and column() matches field names to column names ignoring
 * case, so tables with upper, lower or mixed case names all work. Writing takes each column's
 * value from the alarm's getters or its own map and converts it to the column's SQL type. Reading
 * turns each row into a map that createObject rebuilds the alarm from. A full update is a delete
 * followed by an insert, and each write commits when the connection is not in auto-commit mode.
 */
package no.dravivio.bs.log;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import no.dravivio.bs.fm.SeverityInfo;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.MgtInfo;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.notification.filter.NotExprFilter;

/**
 * Storage plugin that keeps alarms in a database table, one row per alarm, for the alarm working
 * memory and the alarm logs. The table (named after the plugin) is made by the create statements
 * of the database configuration; its columns are named after the fields of the alarm
 * notification (Id, Source, NE, NE_Rid, Severity, AlarmId, ...). The columns the table has are
 * written from the alarm's values, and the alarms are rebuilt from them. A "Synch" column, when
 * there, holds whether the alarm was confirmed by the last synchronization with the element.
 */
public class AlarmStorage extends AbstractEventStorage<AlarmNotification> {

    private static final Logger log = Logger.getLogger("bs.log.AlarmStorage");

    /** Column of the synchronization state. */
    public static final String SYNCH = "Synch";

    /** Update id of a synchronization state update (see WorkingMemoryMBean.SYNCH_UPDATE). */
    private static final String SYNCH_UPDATE = "Synch";

    /** The columns of the table with their SQL types, in table order; read on first use. */
    private Map<String, Integer> columns = null;

    /** The most severe first. */
    private static final Severity[] SEVERITY_ORDER = {
        Severity.SEVERITY_CRITICAL, Severity.SEVERITY_MAJOR, Severity.SEVERITY_MINOR,
        Severity.SEVERITY_WARNING, Severity.SEVERITY_INDETERMINATE, Severity.SEVERITY_CLEARED };

    /**
     * No settings are read, here or in postConfigure; the table layout comes from the database
     * itself through getColumns.
     */
    protected void configure(Properties cfg) {
    }

    public void postConfigure(Properties properties) {
    }

    public String[] getSupportedClasses() {
        return new String[] { AlarmNotification.class.getName() };
    }

    /**
     * Creates the alarm a row is read back into; subclasses give their own kind of alarm.
     *
     * @param moid the source of the alarm
     * @param seqno the sequence number
     * @return a new alarm
     */
    protected AlarmNotification createAlarmNotification(MOID moid, long seqno) {
        return new AlarmNotification(moid, seqno);
    }

    // ------------------------------------------------------------------------------------
    // schema

    public boolean assertSchema() throws SQLException {
        DatabaseMetaData meta = getConnection().getMetaData();
        // The name is tried as given, upper-cased and lower-cased, since databases store unquoted
        // identifiers in different cases; e.g. a table created as alarms may be listed as ALARMS.
        String[] names = { getName(), getName().toUpperCase(), getName().toLowerCase() };
        for (int i = 0; i < names.length; i++) {
            ResultSet rs = meta.getTables(null, null, names[i], null);
            try {
                if (rs.next()) {
                    return true;
                }
            } finally {
                // Each result set is closed before the next spelling is tried, and also when the
                // method returns early with true.
                rs.close();
            }
        }
        return false;
    }

    /**
     * Reads the columns of the table, by name as the fields of the alarm are named.
     */
    private synchronized Map<String, Integer> getColumns() throws SQLException {
        // Lazily built and then kept for the life of this object, so columns added to the table
        // afterwards are not seen; the method is synchronized so only one thread reads the
        // metadata.
        if (columns == null) {
            Map<String, Integer> cols = new HashMap<String, Integer>();
            Statement stmt = getConnection().createStatement();
            try {
                // The always-false condition returns no rows but still gives the metadata of every
                // column.
                ResultSet rs = stmt.executeQuery("SELECT * FROM " + getName() + " WHERE 1=0");
                ResultSetMetaData meta = rs.getMetaData();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    // Keys are the names as the driver reports them, so their case depends on the
                    // database; column() bridges that case.
                    cols.put(meta.getColumnName(i), Integer.valueOf(meta.getColumnType(i)));
                }
                rs.close();
            } finally {
                stmt.close();
            }
            // Assigned only after the whole read succeeded, so a failure leaves the cache empty
            // and the next call tries again.
            columns = cols;
        }
        return columns;
    }

    /**
     * @return the name of the column for a field, in the case the table has it; null if none
     */
    private String column(String field) throws SQLException {
        // An exact match is tried first, then a case-insensitive scan; e.g. field "Severity"
        // against a table column "SEVERITY" returns "SEVERITY". Null means the table has no such
        // column.
        Map<String, Integer> cols = getColumns();
        if (cols.containsKey(field)) {
            return field;
        }
        for (Iterator<String> it = cols.keySet().iterator(); it.hasNext();) {
            String col = it.next();
            if (col.equalsIgnoreCase(field)) {
                return col;
            }
        }
        return null;
    }

    /**
     * BIT and BOOLEAN count as numeric, so a severity written to such a column becomes its integer
     * value.
     */
    private static boolean isNumeric(int type) {
        switch (type) {
        case Types.BIGINT:
        case Types.INTEGER:
        case Types.SMALLINT:
        case Types.TINYINT:
        case Types.NUMERIC:
        case Types.DECIMAL:
        case Types.BIT:
        case Types.BOOLEAN:
            return true;
        default:
            return false;
        }
    }

    /**
     * The value of a field as it is written to a column of the given type.
     */
    private static Object toColumnValue(Object value, int type) {
        // Null passes through, and add() then leaves that column out of the INSERT.
        if (value == null) {
            return null;
        }
        if (value instanceof Severity) {
            Severity sev = (Severity) value;
            // e.g. a severity goes to an INTEGER column as sev.value() and to a VARCHAR column as
            // its string form.
            return isNumeric(type) ? (Object) Integer.valueOf(sev.value()) : sev.toString();
        }
        if (value instanceof Boolean) {
            boolean b = ((Boolean) value).booleanValue();
            // A Boolean stays a Boolean for BIT or BOOLEAN columns, becomes 1 or 0 for other
            // numeric columns, and "true" or "false" for text columns.
            if (type == Types.BIT || type == Types.BOOLEAN) {
                return value;
            }
            return isNumeric(type) ? (Object) Integer.valueOf(b ? 1 : 0) : String.valueOf(b);
        }
        if (value instanceof Date) {
            long time = ((Date) value).getTime();
            // Dates become epoch milliseconds for numeric columns and a Timestamp for any other
            // type.
            return isNumeric(type) ? (Object) Long.valueOf(time) : new Timestamp(time);
        }
        if (value instanceof RID) {
            return ((RID) value).getId();
        }
        if (value instanceof Number) {
            // Numbers stay as they are for numeric columns and become text otherwise, e.g. Long 42
            // into a VARCHAR column gives "42".
            return isNumeric(type) ? value : value.toString();
        }
        // Any other object, such as the MOID from getMeMoid, is written as its toString, which is
        // the same form the query methods compare against.
        return value.toString();
    }

    // ------------------------------------------------------------------------------------
    // writing

    private void setParameters(PreparedStatement pst, List<Object> values, List<Integer> types) throws SQLException {
        // JDBC parameters are 1-based; a null is bound with setNull and the column's own SQL type.
        for (int i = 0; i < values.size(); i++) {
            Object v = values.get(i);
            if (v == null) {
                pst.setNull(i + 1, types.get(i).intValue());
            } else {
                pst.setObject(i + 1, v);
            }
        }
    }

    private void commit(Connection con) throws SQLException {
        // With auto-commit on the statement has already been committed, and JDBC does not allow
        // commit() in that mode.
        if (!con.getAutoCommit()) {
            con.commit();
        }
    }

    /**
     * Stores an alarm.
     *
     * @return true when the alarm was stored
     */
    public synchronized boolean add(AlarmNotification alarm) throws SQLException {
        // Every column of the table is tried; names, placeholders, values and types are appended
        // in the same loop, so they stay aligned whatever order the map gives.
        Map<String, Integer> cols = getColumns();
        StringBuffer names = new StringBuffer();
        StringBuffer marks = new StringBuffer();
        List<Object> values = new ArrayList<Object>();
        List<Integer> types = new ArrayList<Integer>();
        for (Iterator<Map.Entry<String, Integer>> it = cols.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, Integer> col = it.next();
            int type = col.getValue().intValue();
            Object value;
            // The Synch column never comes from the alarm's map but from its management info, and
            // is false when the alarm has none.
            if (col.getKey().equalsIgnoreCase(SYNCH)) {
                value = toColumnValue(Boolean.valueOf(alarm.getManagementInfo() != null
                        && alarm.getManagementInfo().isSynchronized()), type);
            } else {
                value = toColumnValue(fieldValue(alarm, col.getKey()), type);
            }
            // A column with no value in either the getters or the alarm's map is left out, so the
            // table's default applies to it.
            if (value == null) {
                continue;
            }
            if (names.length() > 0) {
                names.append(", ");
                marks.append(", ");
            }
            names.append(col.getKey());
            marks.append('?');
            values.add(value);
            types.add(col.getValue());
        }
        Connection con = getConnection();
        // One placeholder per chosen column; the values are bound as parameters rather than pasted
        // into the SQL text.
        PreparedStatement pst = con.prepareStatement("INSERT INTO " + getName() + " (" + names + ") VALUES (" + marks + ")");
        try {
            setParameters(pst, values, types);
            int n = pst.executeUpdate();
            commit(con);
            // Reported as stored only when exactly one row was inserted.
            return n == 1;
        } finally {
            pst.close();
        }
    }

    /**
     * The value of a field of the alarm, by column name (case ignored).
     */
    private static Object fieldValue(AlarmNotification alarm, String column) {
        // Getters come first, then an exact key in the alarm's own map, then a key that matches
        // ignoring case.
        Object value = alarmField(alarm, column);
        if (value != null) {
            return value;
        }
        value = alarm.get(column);
        if (value == null) {
            // The case-insensitive scan runs only when the exact lookup found nothing.
            for (Iterator<String> it = alarm.keySet().iterator(); it.hasNext();) {
                String key = it.next();
                if (key.equalsIgnoreCase(column)) {
                    return alarm.get(key);
                }
            }
        }
        return value;
    }

    /**
     * The value of a field that createObject rebuilds, read through the alarm's getters: the map
     * of a subclass (such as one that shows its fields under other names) may not hold it.
     *
     * @return null when the field is not set or is not one of these
     */
    private static Object alarmField(AlarmNotification alarm, String column) {
        // Management info may be null; the ack fields are then not matched here and fall back to
        // the alarm's map.
        MgtInfo info = alarm.getManagementInfo();
        // Both sides are upper-cased so that the column's case doesn't matter.
        String c = column.toUpperCase();
        if (c.equals(Notification.ID.toUpperCase())) {
            // The sequence number is always there, so every inserted row gets its Id.
            return Long.valueOf(alarm.getSequenceNumber());
        } else if (c.equals(Notification.SOURCE.toUpperCase())) {
            return alarm.getSource();
        } else if (c.equals(Notification.NE.toUpperCase())) {
            return alarm.getMeMoid();
        } else if (c.equals(Notification.NE_RID.toUpperCase())) {
            return alarm.getMeMoid() == null ? null : alarm.getMeMoid().getResourceId();
        } else if (c.equals(Notification.EMS_TIME.toUpperCase())) {
            // A time of 0, or a sequence of -1 below, means unset and gives null, so the column is
            // skipped unless the alarm's map holds a value for it.
            return alarm.getEmsTimeStamp() == 0 ? null : Long.valueOf(alarm.getEmsTimeStamp());
        } else if (c.equals(Notification.NE_TIME.toUpperCase())) {
            return alarm.getNeTimeStamp() == 0 ? null : Long.valueOf(alarm.getNeTimeStamp());
        } else if (c.equals(Notification.NE_SEQ.toUpperCase())) {
            return alarm.getNeSequenceNumber() == -1 ? null : Long.valueOf(alarm.getNeSequenceNumber());
        } else if (c.equals(Notification.ADD_TEXT.toUpperCase())) {
            return alarm.getAdditionalText();
        } else if (c.equals(AlarmNotification.SEVERITY.toUpperCase())) {
            return alarm.getSeverity();
        } else if (c.equals(AlarmNotification.ALARM_ID.toUpperCase())) {
            return alarm.getAlarmId();
        } else if (c.equals(AlarmNotification.ALARM_TYPE.toUpperCase())) {
            return alarm.getAlarmType();
        } else if (c.equals(AlarmNotification.PROB_CAUSE.toUpperCase())) {
            return alarm.getProbableCause();
        } else if (c.equals(AlarmNotification.PROB_CAUSE_Q.toUpperCase())) {
            return alarm.getProbCauseQual();
        } else if (c.equals(AlarmNotification.CLEARABLE.toUpperCase())) {
            // Clearable is always a Boolean, never null, so that column is always written.
            return Boolean.valueOf(alarm.isClearable());
        } else if (c.equals(AlarmNotification.PREV_ID.toUpperCase())) {
            return alarm.getPreviousSequence() == -1 ? null : Long.valueOf(alarm.getPreviousSequence());
        } else if (c.equals(AlarmNotification.RAISED_TIME.toUpperCase())) {
            return alarm.getRaisedTime() == 0 ? null : Long.valueOf(alarm.getRaisedTime());
        } else if (info != null && c.equals(AlarmNotification.ACKED.toUpperCase())) {
            return Boolean.valueOf(info.isAcked());
        } else if (info != null && c.equals(AlarmNotification.ACK_SIGN.toUpperCase())) {
            return info.getAckSign();
        } else if (info != null && c.equals(AlarmNotification.ACK_TIME.toUpperCase())) {
            return info.getAckTime() == 0 ? null : Long.valueOf(info.getAckTime());
        } else if (info != null && c.equals(AlarmNotification.COMMENT.toUpperCase())) {
            return info.getComment();
        } else if (info != null && c.equals(AlarmNotification.NUM_UPDATED.toUpperCase())) {
            return Integer.valueOf(info.getNumUpdated());
        }
        return null;
    }

    /**
     * Parameters are bound in array order; the affected row count is returned after the commit.
     */
    private int update(String sql, Object[] params) throws SQLException {
        Connection con = getConnection();
        PreparedStatement pst = con.prepareStatement(sql);
        try {
            for (int i = 0; i < params.length; i++) {
                pst.setObject(i + 1, params[i]);
            }
            int n = pst.executeUpdate();
            commit(con);
            return n;
        } finally {
            pst.close();
        }
    }

    /**
     * Removes the alarm with the sequence number.
     *
     * @return true when an alarm was removed
     */
    public synchronized boolean remove(long seqNum) throws SQLException {
        // True when at least one row had that sequence number.
        return update("DELETE FROM " + getName() + " WHERE " + column(Notification.ID) + " = ?",
                new Object[] { Long.valueOf(seqNum) }) > 0;
    }

    /**
     * Removes all alarms.
     */
    public synchronized void clear() throws SQLException {
        // Deletes every row; there are no parameters to bind.
        update("DELETE FROM " + getName(), new Object[0]);
    }

    /**
     * Updates a stored alarm: with the update id "Synch" only its synchronization state, else the
     * whole row.
     */
    public synchronized void update(String[] ids, AlarmNotification alarm) throws SQLException {
        String synch = column(SYNCH);
        // Only the first update id is looked at, and the short path needs a Synch column; e.g. ids
        // {"Synch"} on a table without one falls through to the full replacement.
        if (ids.length > 0 && SYNCH_UPDATE.equals(ids[0]) && synch != null) {
            // The column's type decides the encoding, e.g. a CHAR column gets "true" or "false"
            // and an INTEGER column 1 or 0.
            int type = getColumns().get(synch).intValue();
            boolean isSynch = alarm.getManagementInfo() != null && alarm.getManagementInfo().isSynchronized();
            update("UPDATE " + getName() + " SET " + synch + " = ? WHERE " + column(Notification.ID) + " = ?",
                    new Object[] { toColumnValue(Boolean.valueOf(isSynch), type), Long.valueOf(alarm.getSequenceNumber()) });
        } else {
            // The old row with this sequence number is deleted and the alarm inserted again with
            // all its current values; the monitor is held throughout, since both calls reenter it.
            remove(alarm.getSequenceNumber());
            add(alarm);
        }
    }

    /**
     * The id argument is not used; the sequence number is the key.
     */
    protected boolean insertSql(String id, Object value, boolean replace) throws SQLException, IllegalArgumentException {
        if (!(value instanceof AlarmNotification)) {
            throw new IllegalArgumentException("Not an alarm: " + value);
        }
        AlarmNotification alarm = (AlarmNotification) value;
        // With replace an existing row is deleted first, and a missing one just means a plain
        // insert; without it nothing is removed, so whether a duplicate sequence number is
        // accepted is up to the table's constraints.
        if (replace) {
            remove(alarm.getSequenceNumber());
        }
        return add(alarm);
    }

    protected boolean deleteSql(String id, Object value) throws SQLException, IllegalArgumentException {
        // A given alarm wins over the id.
        if (value instanceof AlarmNotification) {
            return remove(((AlarmNotification) value).getSequenceNumber());
        }
        if (id == null) {
            throw new IllegalArgumentException("No alarm given");
        }
        // The id must be a sequence number; text such as "abc" throws NumberFormatException, which
        // is an IllegalArgumentException.
        return remove(Long.parseLong(id));
    }

    // ------------------------------------------------------------------------------------
    // reading

    private List<AlarmNotification> select(String where, Object[] params) throws SQLException {
        // All matching alarms are built in memory before returning; a null condition selects the
        // whole table.
        List<AlarmNotification> rc = new ArrayList<AlarmNotification>();
        Connection con = getConnection();
        PreparedStatement pst = con.prepareStatement("SELECT * FROM " + getName() + (where == null ? "" : " WHERE " + where));
        try {
            for (int i = 0; i < params.length; i++) {
                pst.setObject(i + 1, params[i]);
            }
            ResultSet rs = pst.executeQuery();
            try {
                ResultSetMetaData meta = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> row = new HashMap<String, Object>();
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        // Keys keep the driver's case here; createObject upper-cases them.
                        row.put(meta.getColumnName(i), rs.getObject(i));
                    }
                    // A row without an Id throws here and aborts the whole select.
                    rc.add(createObject(row));
                }
            } finally {
                rs.close();
            }
        } finally {
            pst.close();
        }
        return rc;
    }

    private int count(String where, Object[] params) throws SQLException {
        Connection con = getConnection();
        PreparedStatement pst = con.prepareStatement("SELECT COUNT(*) FROM " + getName() + (where == null ? "" : " WHERE " + where));
        try {
            for (int i = 0; i < params.length; i++) {
                pst.setObject(i + 1, params[i]);
            }
            ResultSet rs = pst.executeQuery();
            try {
                // COUNT(*) always gives one row; the 0 is only a fallback.
                return rs.next() ? rs.getInt(1) : 0;
            } finally {
                rs.close();
            }
        } finally {
            pst.close();
        }
    }

    /**
     * @return the alarm with the sequence number, or null
     */
    public AlarmNotification query(long seqNum) throws SQLException {
        // The first match, or null when none.
        List<AlarmNotification> list = select(column(Notification.ID) + " = ?", new Object[] { Long.valueOf(seqNum) });
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean contains(long seqNum) throws SQLException {
        // A COUNT avoids rebuilding the alarm just to test that it exists.
        return count(column(Notification.ID) + " = ?", new Object[] { Long.valueOf(seqNum) }) > 0;
    }

    /**
     * @return the alarms of the alarm point: the source and the alarm id
     */
    public List<AlarmNotification> queryAlarmPoint(MOID moid, String alarmId) throws SQLException {
        // The MOID is compared by its toString, the same form add() writes for it.
        return select(column(Notification.SOURCE) + " = ? AND " + column(AlarmNotification.ALARM_ID) + " = ?",
                new Object[] { moid.toString(), alarmId });
    }

    /**
     * @return the alarms of the managed element
     */
    public List<AlarmNotification> queryManagedElement(MOID meMoid) throws SQLException {
        return select(column(Notification.NE) + " = ?", new Object[] { meMoid.toString() });
    }

    /**
     * @return the alarms of the source
     */
    public List<AlarmNotification> querySource(MOID moid) throws SQLException {
        return select(column(Notification.SOURCE) + " = ?", new Object[] { moid.toString() });
    }

    /**
     * @return the number of alarms stored
     */
    public int size() throws SQLException {
        // No condition, so every row is counted.
        return count(null, new Object[0]);
    }

    public int getResourceCount() throws SQLException {
        return size();
    }

    /**
     * The value a severity is stored as in the Severity column.
     */
    private Object severityValue(Severity sev) throws SQLException {
        // The severity is encoded as add() writes it, using the Severity column's type, so
        // comparisons match stored rows; the table must have a Severity column.
        String col = column(AlarmNotification.SEVERITY);
        return toColumnValue(sev, getColumns().get(col).intValue());
    }

    /**
     * @return the number of alarms with the severity
     */
    public int getSeverityCount(Severity sev) throws SQLException {
        return count(column(AlarmNotification.SEVERITY) + " = ?", new Object[] { severityValue(sev) });
    }

    /**
     * @return the number of alarms of each severity of the managed element
     */
    public SeverityInfo getSeverityInfo(MOID me) throws SQLException {
        // Six counts, one query per severity for the element, with indexes following
        // SEVERITY_ORDER: 0 is critical and 5 is cleared.
        int[] counts = new int[SEVERITY_ORDER.length];
        String where = column(Notification.NE) + " = ? AND " + column(AlarmNotification.SEVERITY) + " = ?";
        for (int i = 0; i < SEVERITY_ORDER.length; i++) {
            // The counts are then passed as cleared, indeterminate, critical, major, minor and
            // warning.
            counts[i] = count(where, new Object[] { me.toString(), severityValue(SEVERITY_ORDER[i]) });
        }
        // order: critical, major, minor, warning, indeterminate, cleared
        return new SeverityInfo(counts[5], counts[4], counts[0], counts[1], counts[2], counts[3]);
    }

    /**
     * @return the severity of the most severe alarm matching the filter; cleared when none
     *         matches
     */
    public Severity getMostSevereAlarm(NotExprFilter filter) throws SQLException {
        ResultSet rs = doQuery(filter == null ? "" : filter.getFilter());
        // Starts at the last index, cleared, which is also the answer when no row matches.
        int best = SEVERITY_ORDER.length - 1;
        try {
            String col = column(AlarmNotification.SEVERITY);
            // Stops once critical is reached since nothing is more severe; the inner loop only
            // checks entries above the current best. e.g. rows minor then critical take best from
            // 5 to 2 to 0.
            while (rs.next() && best > 0) {
                // A null or unknown severity equals no entry and leaves best unchanged.
                Severity sev = toSeverity(rs.getObject(col));
                for (int i = 0; i < best; i++) {
                    if (SEVERITY_ORDER[i].equals(sev)) {
                        best = i;
                        break;
                    }
                }
            }
        } finally {
            // The statement is taken before the result set is closed, and closed after it.
            Statement stmt = rs.getStatement();
            rs.close();
            if (stmt != null) {
                stmt.close();
            }
        }
        return SEVERITY_ORDER[best];
    }

    private static Severity toSeverity(Object value) {
        // A null column gives null, which callers take as no severity.
        return value == null ? null : (Severity) Severity.SEVERITY_UNKNOWN.createValue(value);
    }

    /**
     * Gets the alarm with the given sequence number, or with the id AbstractEventStorage.RES_NE
     * the managed elements that have alarms stored.
     */
    protected Object getSql(String id) throws SQLException {
        // The special id RES_NE lists the distinct element MOIDs in the NE column; any other id
        // must be a sequence number.
        if (RES_NE.equals(id)) {
            MOIDList list = new MOIDList();
            Statement stmt = getConnection().createStatement();
            try {
                ResultSet rs = stmt.executeQuery("SELECT DISTINCT " + column(Notification.NE) + " FROM " + getName());
                while (rs.next()) {
                    String ne = rs.getString(1);
                    // Rows with a null or empty element are skipped.
                    if (ne != null && ne.length() > 0) {
                        list.add(MOID.createMOID(ne));
                    }
                }
                rs.close();
            } finally {
                stmt.close();
            }
            return list;
        }
        // A non-numeric id throws NumberFormatException.
        return query(Long.parseLong(id));
    }

    /**
     * Rebuilds an alarm from the values of its row.
     */
    public AlarmNotification createObject(Map<String, Object> values) throws IllegalArgumentException {
        // Keys are upper-cased so lookups don't depend on the database's case; the helpers
        // upper-case the field name in the same way.
        Map<String, Object> row = new HashMap<String, Object>();
        for (Iterator<Map.Entry<String, Object>> it = values.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, Object> e = it.next();
            row.put(e.getKey().toUpperCase(), e.getValue());
        }
        Object id = row.get(Notification.ID.toUpperCase());
        if (id == null) {
            throw new IllegalArgumentException("Alarm row without " + Notification.ID);
        }
        // e.g. a NUMERIC column may give a BigDecimal, read with longValue, and a CHAR column "
        // 42", trimmed and parsed to 42.
        long seq = id instanceof Number ? ((Number) id).longValue() : Long.parseLong(id.toString().trim());
        String source = string(row, Notification.SOURCE);
        // A missing source gives MOID.NULL rather than null.
        AlarmNotification alarm = createAlarmNotification(source == null ? MOID.NULL : MOID.createMOID(source), seq);

        String ne = string(row, Notification.NE);
        if (ne != null) {
            alarm.setMeMoid(MOID.createMOID(ne));
        }
        // Severities stored as numbers or as text both go through toSeverity; a null leaves the
        // alarm's default in place.
        Severity sev = toSeverity(row.get(AlarmNotification.SEVERITY.toUpperCase()));
        if (sev != null) {
            alarm.setSeverity(sev);
        }
        Severity prevSev = toSeverity(row.get(AlarmNotification.PREV_SEVERITY.toUpperCase()));
        if (prevSev != null) {
            alarm.setPrevSeverity(prevSev);
        }
        alarm.setAlarmId(string(row, AlarmNotification.ALARM_ID));
        alarm.setAlarmType(string(row, AlarmNotification.ALARM_TYPE));
        alarm.setProbableCause(string(row, AlarmNotification.PROB_CAUSE));
        alarm.setProbCauseQual(string(row, AlarmNotification.PROB_CAUSE_Q));
        alarm.setAdditionalText(string(row, Notification.ADD_TEXT));
        // A missing Clearable column reads as false.
        alarm.setClearable(bool(row, AlarmNotification.CLEARABLE));
        // -1 means there is no previous alarm, so it is set only when stored.
        long prev = time(row, AlarmNotification.PREV_ID, -1);
        if (prev != -1) {
            alarm.setPreviousSequence(prev);
        }
        // The defaults 0 and -1 are the same unset markers alarmField turns into null on writing,
        // so unset values survive a write and read.
        alarm.setEmsTimeStamp(time(row, Notification.EMS_TIME, 0));
        alarm.setNeTimeStamp(time(row, Notification.NE_TIME, 0));
        alarm.setNeSequenceNumber(time(row, Notification.NE_SEQ, -1));
        alarm.setRaisedTime(time(row, AlarmNotification.RAISED_TIME, 0));

        // Info is created when the new alarm has none, so the ack fields always have somewhere to
        // go.
        MgtInfo info = alarm.getManagementInfo();
        if (info == null) {
            info = new MgtInfo();
            alarm.setManagementInfo(info);
        }
        info.setAcked(bool(row, AlarmNotification.ACKED));
        info.setAckSign(string(row, AlarmNotification.ACK_SIGN));
        info.setAckTime(time(row, AlarmNotification.ACK_TIME, 0));
        info.setComment(string(row, AlarmNotification.COMMENT));
        // The count is read as a long and cut to int.
        info.setNumUpdated((int) time(row, AlarmNotification.NUM_UPDATED, 0));
        // Synch is set only when the table has that column; otherwise the info keeps its own
        // default.
        if (row.containsKey(SYNCH.toUpperCase())) {
            info.setSynchronized(bool(row, SYNCH));
        }
        return alarm;
    }

    private static String string(Map<String, Object> row, String field) {
        // A blank text comes back as an empty string, not null.
        Object v = row.get(field.toUpperCase());
        if (v == null) {
            return null;
        }
        String s = v.toString();
        // CHAR columns may come back padded
        return s.trim();
    }

    /**
     * Booleans are taken as they are, numbers are true when not zero, and text is true only for
     * "true" (case ignored) or "1" after trimming; null and anything else, such as "yes", read as
     * false.
     */
    private static boolean bool(Map<String, Object> row, String field) {
        Object v = row.get(field.toUpperCase());
        if (v instanceof Boolean) {
            return ((Boolean) v).booleanValue();
        }
        if (v instanceof Number) {
            return ((Number) v).intValue() != 0;
        }
        return v != null && ("true".equalsIgnoreCase(v.toString().trim()) || "1".equals(v.toString().trim()));
    }

    /**
     * A time (ms) or number column; def when the column is missing or empty.
     */
    private static long time(Map<String, Object> row, String field, long def) {
        // Dates, including SQL Timestamps, give their milliseconds, numbers their long value, and
        // text is parsed after trimming, e.g. " 123 " gives 123; text that doesn't parse is logged
        // and def is returned.
        Object v = row.get(field.toUpperCase());
        if (v instanceof java.util.Date) {
            return ((java.util.Date) v).getTime();
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v != null) {
            try {
                return Long.parseLong(v.toString().trim());
            } catch (NumberFormatException e) {
                log.warn("Not a number in " + field + ": " + v);
            }
        }
        return def;
    }
}
