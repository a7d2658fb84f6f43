/*
 * Reads a device's current alarm table over SNMP and turns each row into a notification.
 * Subclasses give the table OID, column order, trap variable OIDs and equipment class and OID.
 * getCurrentAlarms prepares an empty SnmpTable with those columns and returns a
 * CurrentTrapIterator. The iterator fetches rows in pages, wraps each row in a synthetic trap and
 * passes it to the TrapMapper found in the "traps" configuration under the equipment id. The
 * equipment id has to be set before iterating so that this mapper can be found.
 */
package no.dravivio.il.snmp;

import java.util.Calendar;
import java.util.Vector;

import no.dravivio.common.AbstractAxxIterator;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ConfigTypeManager;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.Notification;

import org.apache.log4j.Logger;

public abstract class AlarmStatusLoader {

    protected TrapMapper trapMapper = null;
    protected String ipAddress = null;
    protected SnmpAdapter adapter = null;
    protected RID rid = null;
    protected static Logger log = Logger.getLogger("il.snmp.AlarmStatusLoader");
    private String eqId = null;

    public AlarmStatusLoader() {
    }

    /**
     * On a null adapter or RID it only logs, leaving all fields null. Otherwise the RID is stored
     * before the ip fallback, because the fallback reads this.rid to use its id when the adapter
     * has no ip address.
     */
    public AlarmStatusLoader(SnmpAdapter adapter, RID rid) {
        this();

        if (adapter == null || rid == null) {
            log.error("Unable to create AlarmStatusLoader. adapter and/or rid is null");
        } else {
            setAdapter(adapter);
            setRID(rid);
            ipAddress = adapter.getIp();

            if (ipAddress == null) {
                log.warn("SNMPAdaper did no contain ip address, using RID");
                ipAddress = this.rid.getId();
            }
        }
    }

    /**
     * Builds a new MOID on each call from the subclass's class name and OID and the current RID.
     */
    public MOID getEqMoid() {
        return new MOID(getEqClassname(), getEqOID(), getRID());
    }

    public SnmpAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(SnmpAdapter adapter) {
        this.adapter = adapter;
    }

    public RID getRID() {
        return rid;
    }

    public void setRID(RID rid) {
        this.rid = rid;
    }

    /**
     * Also looks up the trap mapper again, so changing the id switches the mapper used by later
     * iterations.
     */
    public void setEqId(String eqId) {
        this.eqId = eqId;
        trapMapper = getTrapMapper();
    }

    public String getEqId() {
        return eqId;
    }

    /**
     * Returns null with a warning while no equipment id is set; otherwise the container stored
     * under that id must be a TrapMapper.
     */
    protected TrapMapper getTrapMapper() {
        ConfigManager confmgr = ConfigManager.Default.lookup();
        ConfigTypeManager typemgr = confmgr.getTypeManager("traps");
        String id = getEqId();
        if (id == null) {
            log.warn("EqId not set. ");
            return null;
        }
        return (TrapMapper) typemgr.getContainer(getEqId(), true);
    }

    protected abstract String getAlarmTableOID();

    protected abstract String[] getColumnOrder();

    protected abstract String[] getTrapOIDs();

    public abstract String getEqClassname();

    protected abstract String getEqOID();

    public AxxIterator getCurrentAlarms(OID eqtype) {
        //default implementation. reimplement if needed
        //to restrict which type of alarms to fetch
        return getCurrentAlarms();
    }

    /**
     * Looks up the trap mapper lazily if setEqId was never called. Without an adapter it returns
     * an iterator whose hasNext is false from the start.
     */
    public AxxIterator getCurrentAlarms() {
        if (adapter != null) {
            if (trapMapper == null) {
                trapMapper = getTrapMapper();

            }
            SnmpTable currentAlarms = new SnmpTable();
            String[] cols = getColumnOrder();
            for (int i = 0; i < cols.length; i++) {
                currentAlarms.addColumn(cols[i]);
            }
            return new CurrentTrapIterator(adapter, this, currentAlarms, getRID());
        }
        log.error("adapter is null, returning empty AlarmNotification array");
        return new CurrentTrapIterator();
    }

    /**
     * Inner class: it reads the enclosing loader's ipAddress and trapMapper when it builds traps.
     */
    protected class CurrentTrapIterator extends AbstractAxxIterator {
        /**
         * Accumulates every row fetched so far; cursor is the index of the next row to turn into a
         * notification.
         */
        private SnmpTable currentAlarms;
        private String[] trapOids;
        private String enterprise;
        private int rowCount, cursor;
        private RID rid;
        private SnmpTableIterator sti;

        /**
         * Stays false until the SNMP side reports no more rows; until then hasNext always answers
         * true.
         */
        private boolean snmpTableEmpty = false;

        /**
         * Any exception during setup is only logged, so the table iterator may stay null.
         */
        public CurrentTrapIterator(SnmpAdapter adapter,
                                   AlarmStatusLoader alarmStatusLoader,
                                   SnmpTable currentAlarms,
                                   RID rid) {
            try {
                this.currentAlarms = currentAlarms;
                trapOids = alarmStatusLoader.getTrapOIDs();
                rowCount = currentAlarms.getRowCount();
                this.rid = rid;
                sti = adapter.getSnmpTableIterator(alarmStatusLoader.getAlarmTableOID(),
                        alarmStatusLoader.getColumnOrder(),
                        currentAlarms.getRowCount(),
                        null);
            } catch (Exception ex) {
                log.error("TrapIterator problem", ex);
            }
        }

        /**
         * Variant for callers that give the table OID, columns, trap OIDs and an enterprise
         * directly instead of reading them from a loader.
         */
        public CurrentTrapIterator(SnmpAdapter adapter,
                                   String tableOid,
                                   String[] colOrder,
                                   String[] trapOids,
                                   String enterprise,
                                   SnmpTable currentAlarms,
                                   RID rid) {
            try {
                this.trapOids = trapOids;
                this.enterprise = enterprise;
                this.currentAlarms = currentAlarms;
                rowCount = currentAlarms.getRowCount();
                this.rid = rid;

                sti = adapter.getSnmpTableIterator(tableOid,
                        colOrder,
                        currentAlarms.getRowCount(), null);
            } catch (Exception ex) {
                log.error("TrapIterator problem", ex);
            }
        }

        // empty iterator, there is no table to read from
        public CurrentTrapIterator() {
            snmpTableEmpty = true;
        }

        /**
         * For example, with n = 10 and only 4 rows returned, n drops to 4, the table is marked
         * exhausted and the 4 rows are appended and converted. A null page or a page of 0 rows
         * returns null. Rows whose mapping returns null or throws a RuntimeException are skipped,
         * so the array can be shorter than n.
         */
        public Object[] next_n(int n) {
            if (hasNext()) {
                SnmpTable newEntries = sti.next_n_table(n);
                if (newEntries == null) {
                    snmpTableEmpty = true;
                    return null;
                } else if (newEntries.getRowCount() < n) {
                    n = newEntries.getRowCount();
                    snmpTableEmpty = true;
                    if (newEntries.getRowCount() == 0) {
                        return null;
                    }
                }
                //Append to currentAlarms
                int startRow = currentAlarms.getRowCount();
                currentAlarms.growTo(currentAlarms.getRowCount() + newEntries.getRowCount());
                for (int i = 0; i < newEntries.getRowCount(); i++) {
                    for (int j = 0; j < newEntries.getColumnCount(); j++) {
                        Object value = newEntries.getValueAt(i, j);
                        currentAlarms.setValueAt(startRow + i, j, value);
                    }
                }

                Vector v = new Vector(n);
                for (int i = 0; i < n; i++) {
                    if (log.isDebugEnabled()) log.debug("Creating alarm from row " + cursor);
                    Object[] tableRow = currentAlarms.getRow(cursor).toArray();
                    try {
                        Notification alarm = createAlarm(tableRow, rid);
                        if (alarm != null) {
                            v.add(alarm);
                        }
                    } catch (RuntimeException e) {
                        log.error("createAlarm throws exception", e);
                        //continue
                    }
                    // The cursor advances even when a row fails, so a bad row is not tried again.
                    cursor++;
                }

                if (!hasNext()) {
                    close();
                }
                Object[] retval = new Object[v.size()];
                for (int i = 0; i < v.size(); i++) {
                    retval[i] = v.get(i);
                }
                return retval;
            }
            return null;
        }

        public boolean hasNext() {
            if (snmpTableEmpty) {
                return (currentAlarms != null && cursor < rowCount);
            } else {
                return true;
            }

        }

        public int size() {
            return -1; // size is not known in advance
        }

        /**
         * Drops the accumulated table and resets the counters; once the table is marked exhausted,
         * hasNext is false from then on.
         */
        public void close() {
            currentAlarms = null;
            cursor = 0;
            rowCount = 0;
        }

        // builds an enterprise specific (6) alarm raised (1) trap from a table row
        public Notification createAlarm(Object[] alarmValues, RID rid) {
            Trap trap = new Trap(6,
                    1,
                    ipAddress,
                    ipAddress,
                    trapOids,
                    alarmValues,
                    Calendar.getInstance().getTime(),
                    161, "UNIQUEID!");
            if (enterprise != null) trap.setEnterprise(enterprise);

            Notification an = trapMapper.mapTrap(trap, rid);

            return an;
        }
    }
}
