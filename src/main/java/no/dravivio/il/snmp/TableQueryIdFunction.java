/*
 * Identifies a device by scanning an SNMP table. init reads the table OID, the value to match, and
 * a query and a result column; index 0 holds the query column and index 1 the result column.
 * getIdentificationString then fetches those two columns one row at a time until the query
 * column's string form equals the value. init must run first.
 */
package no.dravivio.il.snmp;

import java.util.Properties;

/**
 * Identification based on a SNMP table query.
 */
public class TableQueryIdFunction implements IdentificationFunction {
    private String tableOid;
    private String queryValue;
    private String[] columnOids;

    public void init(Properties props) {
        tableOid = props.getProperty("table");
        queryValue = props.getProperty("queryValue");
        String queryColumn = props.getProperty("queryColumn");
        String resultColumn = props.getProperty("resultColumn");
        columnOids = new String[] {queryColumn, resultColumn};
    }

    public String getIdentificationString(SnmpAdapter adapter) {
        String idStr = null;
        SnmpTableIterator iter = adapter.getSnmpTableIterator(tableOid, columnOids, null);
        boolean iterClosed = false;
        while (iter.hasNext()) {
            SnmpTable row = iter.next_n_table(1);
            if (row == null) {
                continue;
            }
            // The first match wins and its result-column value, as a string, is the id. The
            // iterator is closed exactly once on either path, and the method returns null when no
            // row matches.
            Object val = row.getValueAt(0, columnOids[0]);
            if (val != null && queryValue.equals(val.toString())) {
                idStr = row.getValueAt(0, columnOids[1]).toString();
                iterClosed = true;
                iter.close();
                break;
            }
        }
        if (!iterClosed) {
            iter.close();
        }
        return idStr;
    }
}
