/*
 * Stand-in of the element device (see ElementAgent): which interface each port of its Ethernet
 * switch is connected to. A LAN is put on switch port n by setting its usage
 * (xfEthernetConfigUsage.<ifIndex>) to n; the element then answers the LAN's ifIndex in that
 * port's xfBridgePortConnectedIfIndex.n, and 0 in the port the LAN leaves (also when the LAN is
 * made unused, 513, or layer 1, 514).
 * An IM group (the PDH-IME) connected to the switch (usage 2) gets its WAN: the interface whose
 * xfBridgeIMReference names the group is in the ifTable (named as the group when it has no name),
 * unused (xfEthernetConfigUsage 513) until the client sets its usage, and ifTableLastChange moves.
 */
package element;

import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * The switch ports' connected interfaces, following the LANs' usage.
 */
public final class ElementBridgePorts {

    /** xfEthernetConfigUsage */
    private static final OID USAGE = new OID("1.3.6.1.4.1.193.81.2.13.23.1.4");

    /** xfBridgePortConnectedIfIndex */
    private static final OID CONNECTED_IF_INDEX = new OID("1.3.6.1.4.1.193.81.2.13.31.1.2");

    /** ifType */
    private static final OID IF_TYPE = new OID("1.3.6.1.2.1.2.2.1.3");

    /** xfBridgeIMReference, ifEntry, ifName, ifTableLastChange */
    private static final OID IM_REFERENCE = new OID("1.3.6.1.4.1.193.81.2.13.33.1.1");
    private static final String IF_ENTRY = "1.3.6.1.2.1.2.2.1.";
    private static final String IF_NAME = "1.3.6.1.2.1.31.1.1.1.1.";
    private static final OID IF_TABLE_LAST_CHANGE = new OID("1.3.6.1.2.1.31.1.5.0");

    /** ifType of a LAN (ethernetCsmacd) */
    private static final int ETHERNET_CSMACD = 6;

    private ElementBridgePorts() {
    }

    /**
     * After a SET of an object: when it is the usage of a LAN, the switch ports' connected
     * interfaces.
     *
     * @param objects the element's objects
     * @param vb the object set
     */
    public static void set(Map<OID, Variable> objects, VariableBinding vb) {
        OID oid = vb.getOid();
        if (oid.size() != USAGE.size() + 1 || !oid.startsWith(USAGE)) {
            return;
        }
        int ifIndex = oid.last();
        if (vb.getVariable().toInt() == 2) {
            imeWan(objects, ifIndex);
        }
        Variable type = objects.get(new OID(IF_TYPE.getValue(), new int[] { ifIndex }));
        if (type == null || type.toInt() != ETHERNET_CSMACD) {
            return;
        }
        for (Map.Entry<OID, Variable> e : objects.entrySet()) {
            if (e.getKey().size() == CONNECTED_IF_INDEX.size() + 1 && e.getKey().startsWith(CONNECTED_IF_INDEX)
                    && e.getValue().toInt() == ifIndex) {
                e.setValue(new Integer32(0));
            }
        }
        OID port = new OID(CONNECTED_IF_INDEX.getValue(), new int[] { vb.getVariable().toInt() });
        if (objects.containsKey(port)) {
            objects.put(port, new Integer32(ifIndex));
        }
    }

    /** The WAN of the IM group ifIndex (xfBridgeIMReference.<wan> = ifIndex) made an interface. */
    private static void imeWan(Map<OID, Variable> objects, int ifIndex) {
        for (Map.Entry<OID, Variable> e : new TreeMap<>(objects).entrySet()) {
            if (e.getKey().size() == IM_REFERENCE.size() + 1 && e.getKey().startsWith(IM_REFERENCE)
                    && e.getValue().toInt() == ifIndex) {
                int wan = e.getKey().last();
                objects.put(new OID(IF_ENTRY + "1." + wan), new Integer32(wan));
                objects.putIfAbsent(new OID(IF_ENTRY + "2." + wan), new OctetString("WAN"));
                objects.put(new OID(IF_ENTRY + "3." + wan), new Integer32(ETHERNET_CSMACD));
                objects.put(new OID(IF_ENTRY + "7." + wan), new Integer32(1));
                objects.put(new OID(IF_ENTRY + "8." + wan), new Integer32(1));
                objects.putIfAbsent(new OID(IF_NAME + wan), objects.get(new OID(IF_NAME + ifIndex)));
                objects.putIfAbsent(new OID(USAGE.toString() + "." + wan), new Integer32(513));
                TimeTicks last = (TimeTicks) objects.get(IF_TABLE_LAST_CHANGE);
                objects.put(IF_TABLE_LAST_CHANGE, new TimeTicks(last == null ? 1 : last.getValue() + 1));
            }
        }
    }
}
