package element;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;

/**
 * Part of the element stand-in (stubs/element, see ElementAgent): the spectrum scan of its RF
 * interfaces. A SET of xfRFSpectrumDiagAdminStatus.&lt;RF ifIndex&gt; (ELEMENT-MIB) to 2 (channel
 * scan) or 3 (sub band scan) starts a scan: xfRFSpectrumDiagOperStatus becomes 2 or 1 (ongoing),
 * the points of the last scan leave the result table, and after a few seconds the scan ends:
 * the measured points are rows of xfRFSpectrumDiagResultTable (Rx frequency in kHz, Rx power in
 * dBm, indexed by the RF's ifIndex and the point), xfRFSpectrumDiagScanDate says when, and the
 * OperStatus is 4 (finished). A SET to 255 stops a scan going on: OperStatus 3 (canceled), no
 * points. The band scanned is around one Rx frequency (RX_FREQUENCY below, kHz).
 * <p>
 * A SET of a radio terminal's protection (xfTermProtection.&lt;logical&gt;) from 1+0 to a 1+1 mode
 * (3 to 6) joins the modem unit of its pair slot (slot n+1 of its modem unit in an even slot n) to
 * the terminal: that modem unit is mapped to the terminal (entLPPhysicalIndex,
 * xfEntPLMappingLogicalIndex), its radio unit, RF and their interfaces with it as they are
 * contained in it, and the pair slot's own 1+0 terminal and its far end (their logical entities,
 * containment and mappings) are gone. A SET back to 1+0 (2) splits them again: the pair slot's
 * modem unit leaves the terminal and its own terminal is back as it was. Either change is a change
 * of the entity tables: entLastChangeTime takes the time of it (as the client's entity poller
 * sees a change of the element's units and terminals).
 */
public class ElementRadio {
    /** xfRFSpectrumDiagEntry and xfRFSpectrumDiagResultEntry of ELEMENT-MIB. */
    private static final OID DIAG_ENTRY = new OID("1.3.6.1.4.1.193.81.2.40.6.1");
    private static final OID RESULT_ENTRY = new OID("1.3.6.1.4.1.193.81.2.40.7.1");
    private static final int ADMIN_STATUS = 2, OPER_STATUS = 3, SCAN_DATE = 4;
    private static final int RESULT_FREQUENCY = 2, RESULT_POWER = 3;
    private static final int CHANNEL_SCAN = 2, SUB_BAND_SCAN = 3, STOP = 255;
    private static final int SUB_BAND_ONGOING = 1, CHANNEL_ONGOING = 2, CANCELED = 3, FINISHED = 4;
    /** How long a scan takes, in milliseconds. */
    private static final long SCAN_TIME = 3000;
    /** The Rx frequency of the RF interfaces (kHz), the middle of the band scanned. */
    private static final int RX_FREQUENCY = 23016000;

    private final TreeMap<OID, Variable> objects;
    /** The scan going on, by RF ifIndex: the thread that ends it. */
    private final TreeMap<Integer, Thread> scans = new TreeMap<Integer, Thread>();

    /** xfTermProtection (ELEMENT-MIB xfTermEntry 2), by the terminal's logical index. */
    private static final OID TERM_PROTECTION = new OID("1.3.6.1.4.1.193.81.2.40.9.1.2");
    private static final int UNPROTECTED = 2, HOT_STANDBY = 3, FREQUENCY_DIVERSITY = 6;
    /** entLPPhysicalIndex.&lt;logical&gt;.&lt;physical&gt; and xfEntPLMappingLogicalIndex.&lt;physical&gt;.&lt;logical&gt;. */
    private static final OID LP_MAPPING = new OID("1.3.6.1.2.1.47.1.3.1.1.1");
    private static final OID PL_MAPPING = new OID("1.3.6.1.4.1.193.81.2.40.8.1.1");
    /** entLogicalEntry, xfEntLogicalEntry (columns .&lt;logical&gt;) and xfEntLogicalChildIndex.&lt;logical&gt;.&lt;child&gt;. */
    private static final OID LOGICAL_ENTRY = new OID("1.3.6.1.2.1.47.1.2.1.1");
    private static final OID XF_LOGICAL_ENTRY = new OID("1.3.6.1.4.1.193.81.2.40.1.1");
    private static final OID LOGICAL_CHILD = new OID("1.3.6.1.4.1.193.81.2.40.5.1.1");
    /** entPhysicalDescr and entPhysicalName, by the physical index. */
    private static final OID PHYSICAL_DESCR = new OID("1.3.6.1.2.1.47.1.1.1.1.2");
    private static final OID PHYSICAL_NAME = new OID("1.3.6.1.2.1.47.1.1.1.1.7");
    /** entLastChangeTime.0 (ENTITY-MIB) and sysUpTime.0, which the agent sets at each request. */
    private static final OID ENTITY_LAST_CHANGE = new OID("1.3.6.1.2.1.47.1.4.1.0");
    private static final OID SYS_UP_TIME = new OID("1.3.6.1.2.1.1.3.0");
    /** The objects of the pair slot's terminal while its modem unit is joined, by the 1+1 terminal. */
    private final TreeMap<Integer, TreeMap<OID, Variable>> joined = new TreeMap<Integer, TreeMap<OID, Variable>>();

    public ElementRadio(TreeMap<OID, Variable> objects) {
        this.objects = objects;
    }

    /**
     * Called by the agent, holding the lock of the objects, after it has set an object.
     */
    public void set(OID oid, Variable value) {
        if (oid.size() == TERM_PROTECTION.size() + 1 && oid.startsWith(TERM_PROTECTION)) {
            protect(oid.last(), value.toInt());
            return;
        }
        if (oid.size() != DIAG_ENTRY.size() + 2 || !oid.startsWith(DIAG_ENTRY)
                || oid.get(DIAG_ENTRY.size()) != ADMIN_STATUS) {
            return;
        }
        final int rf = oid.get(oid.size() - 1);
        int command = value.toInt();
        Thread running = scans.remove(rf);
        if (running != null) {
            running.interrupt();
        }
        if (command == STOP) {
            objects.put(column(DIAG_ENTRY, OPER_STATUS, rf), new Integer32(CANCELED));
        } else if (command == CHANNEL_SCAN || command == SUB_BAND_SCAN) {
            final boolean channel = command == CHANNEL_SCAN;
            objects.put(column(DIAG_ENTRY, OPER_STATUS, rf), new Integer32(channel ? CHANNEL_ONGOING : SUB_BAND_ONGOING));
            clearResults(rf);
            Thread scan = new Thread("element-spectrum-scan-" + rf) {
                public void run() {
                    try {
                        Thread.sleep(SCAN_TIME);
                    } catch (InterruptedException e) {
                        return;
                    }
                    synchronized (objects) {
                        if (scans.get(rf) == this) {
                            scans.remove(rf);
                            finish(rf, channel);
                        }
                    }
                }
            };
            scan.setDaemon(true);
            scans.put(rf, scan);
            scan.start();
        }
    }

    /** The points of a finished scan: a channel scan 3.5 MHz around the Rx frequency, a sub band one 28 MHz. */
    private void finish(int rf, boolean channel) {
        // The points are computed, not measured. A channel scan gives 15 points 500 kHz apart,
        // from 23012500 to 23019500 kHz. Power is -40 dBm at the Rx frequency and 4 dB less for
        // each step out to three steps. Beyond that it is -90 to -86 dBm.
        int points = channel ? 15 : 57;
        int step = 500;
        int first = RX_FREQUENCY - (points / 2) * step;
        for (int i = 0; i < points; i++) {
            int frequency = first + i * step;
            int distance = Math.abs(frequency - RX_FREQUENCY) / step;
            // the own carrier at the Rx frequency, the noise floor away from it
            int power = distance <= 3 ? -40 - 4 * distance : -90 + (i * 7) % 5;
            objects.put(result(rf, i + 1, RESULT_FREQUENCY), new Integer32(frequency));
            objects.put(result(rf, i + 1, RESULT_POWER), new Integer32(power));
        }
        objects.put(column(DIAG_ENTRY, SCAN_DATE, rf),
                new OctetString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        objects.put(column(DIAG_ENTRY, OPER_STATUS, rf), new Integer32(FINISHED));
    }

    /**
     * Joins the pair slot's modem unit to the terminal set to a 1+1 mode, or splits it off again
     * when the terminal is set back to 1+0.
     */
    private void protect(int terminal, int protection) {
        if (protection == UNPROTECTED && joined.containsKey(terminal)) {
            TreeMap<OID, Variable> pair = joined.remove(terminal);
            for (OID oid : pair.keySet()) {
                if (oid.startsWith(LP_MAPPING)) {
                    objects.remove(new OID(LP_MAPPING).append(terminal).append(oid.last()));
                    objects.remove(new OID(PL_MAPPING).append(oid.last()).append(terminal));
                }
            }
            objects.putAll(pair);
            entitiesChanged();
        } else if (protection >= HOT_STANDBY && protection <= FREQUENCY_DIVERSITY && !joined.containsKey(terminal)) {
            List<Integer> units = modemUnits(terminal);
            if (units.size() != 1) {
                return;
            }
            String name = objects.get(new OID(PHYSICAL_NAME).append(units.get(0))).toString();
            int slot = Integer.parseInt(name.substring(name.lastIndexOf('/') + 1));
            Integer pairUnit = slot % 2 == 0 ? modemUnit("1/" + (slot + 1)) : null;
            if (pairUnit == null) {
                return;
            }
            // the pair slot's terminal and its far end, with their mappings
            TreeMap<OID, Variable> pair = new TreeMap<OID, Variable>();
            for (Map.Entry<OID, Variable> e : objects.tailMap(PL_MAPPING).entrySet()) {
                OID oid = e.getKey();
                if (!oid.startsWith(PL_MAPPING)) {
                    break;
                }
                if (oid.size() == PL_MAPPING.size() + 2 && oid.get(PL_MAPPING.size()) == pairUnit) {
                    int pairTerminal = oid.last();
                    if (pairTerminal == terminal) {
                        return;
                    }
                    collect(pair, pairTerminal);
                    for (Map.Entry<OID, Variable> child : objects.tailMap(new OID(LOGICAL_CHILD).append(pairTerminal)).entrySet()) {
                        if (!child.getKey().startsWith(new OID(LOGICAL_CHILD).append(pairTerminal))) {
                            break;
                        }
                        collect(pair, child.getValue().toInt());
                    }
                }
            }
            for (OID oid : pair.keySet()) {
                objects.remove(oid);
            }
            joined.put(terminal, pair);
            objects.put(new OID(LP_MAPPING).append(terminal).append(pairUnit), new Integer32(pairUnit));
            objects.put(new OID(PL_MAPPING).append(pairUnit).append(terminal), new Integer32(terminal));
            entitiesChanged();
        }
    }

    /** entLastChangeTime: now (sysUpTime), at least one tick after the last change. */
    private void entitiesChanged() {
        Variable last = objects.get(ENTITY_LAST_CHANGE);
        Variable now = objects.get(SYS_UP_TIME);
        // ENTITY-MIB gives sysUpTime at the change; here the value is at least one tick past the
        // previous one, so 500 with sysUpTime still at 500 gives 501. Nothing changes when
        // entLastChangeTime is not a TimeTicks.
        if (last instanceof TimeTicks) {
            long time = now instanceof TimeTicks ? ((TimeTicks) now).getValue() : 0;
            objects.put(ENTITY_LAST_CHANGE, new TimeTicks(Math.max(time, ((TimeTicks) last).getValue() + 1)));
        }
    }

    /** The modem units mapped to the logical entity. */
    private List<Integer> modemUnits(int logical) {
        List<Integer> units = new ArrayList<Integer>();
        OID prefix = new OID(LP_MAPPING).append(logical);
        for (OID oid : objects.tailMap(prefix).keySet()) {
            if (!oid.startsWith(prefix)) {
                break;
            }
            Variable descr = objects.get(new OID(PHYSICAL_DESCR).append(oid.last()));
            if (descr != null && descr.toString().startsWith("MMU")) {
                units.add(oid.last());
            }
        }
        return units;
    }

    /** The modem unit of the name (the slot's), null when there is none. */
    private Integer modemUnit(String name) {
        for (Map.Entry<OID, Variable> e : objects.tailMap(PHYSICAL_NAME).entrySet()) {
            if (!e.getKey().startsWith(PHYSICAL_NAME)) {
                break;
            }
            Variable descr = objects.get(new OID(PHYSICAL_DESCR).append(e.getKey().last()));
            if (e.getValue().toString().equals(name) && descr != null && descr.toString().startsWith("MMU")) {
                return e.getKey().last();
            }
        }
        return null;
    }

    /**
     * Adds the objects of the logical entity to the map: its rows of entLogicalTable,
     * xfEntLogicalTable, xfEntLogicalContainsTable and both mapping tables.
     */
    private void collect(TreeMap<OID, Variable> pair, int logical) {
        for (OID table : new OID[] { LOGICAL_ENTRY, XF_LOGICAL_ENTRY, LOGICAL_CHILD, LP_MAPPING, PL_MAPPING }) {
            for (Map.Entry<OID, Variable> e : objects.tailMap(table).entrySet()) {
                OID oid = e.getKey();
                if (!oid.startsWith(table)) {
                    break;
                }
                // the tables indexed by the logical entity last, or first
                boolean of = table == LOGICAL_CHILD || table == LP_MAPPING ? oid.get(table.size()) == logical
                        : oid.last() == logical;
                if (oid.size() == table.size() + 2 && of) {
                    pair.put(oid, e.getValue());
                }
            }
        }
    }

    private void clearResults(int rf) {
        List<OID> old = new ArrayList<OID>();
        for (OID oid : objects.tailMap(RESULT_ENTRY).keySet()) {
            if (!oid.startsWith(RESULT_ENTRY)) {
                break;
            }
            if (oid.size() == RESULT_ENTRY.size() + 3 && oid.get(RESULT_ENTRY.size() + 1) == rf) {
                old.add(oid);
            }
        }
        for (OID oid : old) {
            objects.remove(oid);
        }
    }

    private static OID column(OID entry, int column, int index) {
        OID oid = new OID(entry);
        oid.append(column);
        oid.append(index);
        return oid;
    }

    private static OID result(int rf, int point, int column) {
        OID oid = column(RESULT_ENTRY, column, rf);
        oid.append(point);
        return oid;
    }
}
