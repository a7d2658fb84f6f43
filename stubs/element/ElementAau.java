/*
 * Stand-in of the element device's ATM adaptation unit (AAU), written for this build beside
 * ElementAgent. A G.804 group made by the client (ElementRows, createAndGo of xfG804RowStatus,
 * ELEMENT-MIB elementAauObjects) holds its index, the E1's ifIndex, in xfG804IfIndex and gets its
 * ATM interface, indexed as the group. An IMA group (createAndGo of imaGroupRowStatus) gets its
 * ifIndex (1179648 + the group's number), its device (0 until the client sets it), notifications
 * enabled, and its ATM interface at its ifIndex + 8192 (named "IMA Group n"). An ATM interface is
 * made as the element makes it: VCI range type undefined, no active VPI/VCI bits, no connections.
 * A group removed (destroy) takes its ATM interface with it. After each SET the unit counts its
 * ATM interfaces, the interfaces of the normal VCI range type it may still have (4 less those of
 * that type), and the free ports of each device (its ports less its G.804 groups and the links of
 * its IMA groups). It counts the interfaces of the extended VCI range type (4 less those of that
 * type) and of the NNI VPI range (4 less those of 12 VPI bits) as well. A traffic descriptor made
 * (createAndGo of atmTrafficDescrRowStatus) gets the element's columns of it, xfAtmTrafficDescrParamX:
 * no name, no policing, no connections; destroyed, it loses them. A VC or VP link made
 * (createAndGo of atmVclRowStatus, atmVplRowStatus of the ATM MIB) is in no cross-connect (its
 * cross-connect identifier 0); a VC or VP cross-connect made (atmVcCrossConnectRowStatus,
 * atmVpCrossConnectRowStatus, index: the cross-connect, then its two sides) gives its index to the
 * links of its sides and moves the next index (atmVcCrossConnectIndexNext,
 * atmVpCrossConnectIndexNext) past the highest, is up in both directions and counts on the
 * interfaces of its sides (xfAtmConfVccs, xfAtmConfVpcs); destroyed, its links are in none again.
 */
package element;

import java.util.List;
import java.util.Map;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * What the element adds to the G.804 and IMA groups and their ATM interfaces after a SET.
 */
public final class ElementAau {

    private static final OID AAU = new OID("1.3.6.1.4.1.193.81.2.26");
    /** xfAtmTotalIfNum, xfAtmNormalIfNum */
    private static final OID ATM_TOTAL = new OID(AAU).append("3.0");
    private static final OID ATM_NORMAL = new OID(AAU).append("4.0");
    /** xfAtmExtendedIfNum, xfAtmNNIIfNum */
    private static final OID ATM_EXTENDED = new OID(AAU).append("13.0");
    private static final OID ATM_NNI = new OID(AAU).append("14.0");
    /** xfImaDevicesFreePorts, xfImaDevicesPorts */
    private static final OID FREE_PORTS = new OID(AAU).append("5.1.2");
    private static final OID PORTS = new OID(AAU).append("5.1.3");
    /** xfG804Entry: xfG804IfIndex, xfG804DeviceIndex, xfG804RowStatus */
    private static final OID G804_IF_INDEX = new OID(AAU).append("6.1.1");
    private static final OID G804_DEVICE = new OID(AAU).append("6.1.2");
    private static final OID G804_STATUS = new OID(AAU).append("6.1.3");
    /** xfAtmIfEntry: type, VPI bits, VCI bits, VP and VC connections */
    private static final OID ATM_IF = new OID(AAU).append("7.1");
    private static final OID ATM_IF_TYPE = new OID(ATM_IF).append(1);
    private static final OID ATM_IF_VPI_BITS = new OID(ATM_IF).append(2);
    private static final int ATM_IF_COLUMNS = 5;
    /** imaGroupEntry: imaGroupIfIndex, xfImaGroupDeviceIndex, imaGroupRowStatus */
    private static final OID IMA_IF_INDEX = new OID(AAU).append("10.1.2");
    private static final OID IMA_DEVICE = new OID(AAU).append("10.1.5");
    private static final OID IMA_STATUS = new OID(AAU).append("10.1.6");
    /** imaLinkEntry: imaLinkGroupIndex */
    private static final OID LINK_GROUP = new OID(AAU).append("11.1.2");
    /** xfImaGroupNotifications */
    private static final OID IMA_NOTIFICATIONS = new OID(AAU).append("12.1.1");
    private static final OID IF_NAME = new OID("1.3.6.1.2.1.31.1.1.1.1");
    /** atmTrafficDescrRowStatus; xfAtmTrafficDescrParamXEntry: name, policing, connections */
    private static final OID DESCR_STATUS = new OID("1.3.6.1.2.1.37.1.5.1.9");
    private static final OID DESCR_X = new OID(AAU).append("15.1");
    /** ATM MIB: atmVclEntry, atmVplEntry (their cross-connect identifier and row status columns) */
    private static final OID ATM_MIB = new OID("1.3.6.1.2.1.37.1");
    private static final OID VCL = new OID(ATM_MIB).append("7.1");
    private static final OID VPL = new OID(ATM_MIB).append("6.1");
    /** atmVcCrossConnectRowStatus, atmVcCrossConnectIndexNext; the same of the VP cross-connects */
    private static final OID VC_XC_STATUS = new OID(ATM_MIB).append("11.1.13");
    private static final OID VC_XC_NEXT = new OID(ATM_MIB).append("10.0");
    private static final OID VP_XC_STATUS = new OID(ATM_MIB).append("9.1.11");
    private static final OID VP_XC_NEXT = new OID(ATM_MIB).append("8.0");
    /** the ifIndex of IMA group n is this plus n; its ATM interface's that plus ATM_OFFSET */
    private static final int IMA_IF_BASE = 1179648;
    private static final int ATM_OFFSET = 8192;
    private static final int NORMAL = 1;
    /** the ATM interfaces of the normal VCI range type the unit can have */
    private static final int NORMAL_INTERFACES = 4;
    private static final int EXTENDED = 2;
    private static final int EXTENDED_INTERFACES = 4;
    private static final int NNI_VPI_BITS = 12;
    private static final int NNI_INTERFACES = 4;
    private static final int CREATE_AND_GO = 4;
    private static final int DESTROY = 6;

    private ElementAau() {
    }

    /**
     * Completes what a SET did to the groups and the ATM interfaces.
     */
    public static void set(Map<OID, Variable> objects, List<? extends VariableBinding> vbs) {
        for (VariableBinding vb : vbs) {
            OID oid = vb.getOid();
            if (!(vb.getVariable() instanceof Integer32)) {
                continue;
            }
            int status = vb.getVariable().toInt();
            if (isColumn(oid, G804_STATUS)) {
                int index = oid.last();
                if (status == CREATE_AND_GO && objects.containsKey(oid)) {
                    objects.put(new OID(G804_IF_INDEX).append(index), new Integer32(index));
                    makeAtm(objects, index);
                } else if (status == DESTROY && !objects.containsKey(oid)) {
                    objects.remove(new OID(G804_IF_INDEX).append(index));
                    removeAtm(objects, index);
                }
            } else if (isColumn(oid, IMA_STATUS)) {
                int group = oid.last();
                int ifIndex = IMA_IF_BASE + group;
                if (status == CREATE_AND_GO && objects.containsKey(oid)) {
                    objects.put(new OID(IMA_IF_INDEX).append(group), new Integer32(ifIndex));
                    OID device = new OID(IMA_DEVICE).append(group);
                    if (!objects.containsKey(device)) {
                        objects.put(device, new Integer32(0));
                    }
                    objects.put(new OID(IMA_NOTIFICATIONS).append(ifIndex), new Integer32(1));
                    objects.put(new OID(IF_NAME).append(ifIndex + ATM_OFFSET), new OctetString("IMA Group " + group));
                    makeAtm(objects, ifIndex + ATM_OFFSET);
                } else if (status == DESTROY && !objects.containsKey(oid)) {
                    objects.remove(new OID(IMA_NOTIFICATIONS).append(ifIndex));
                    objects.remove(new OID(IF_NAME).append(ifIndex + ATM_OFFSET));
                    removeAtm(objects, ifIndex + ATM_OFFSET);
                }
            } else if (oid.startsWith(VC_XC_STATUS) && oid.size() == VC_XC_STATUS.size() + 7) {
                crossConnect(objects, oid, status, VC_XC_STATUS, VC_XC_NEXT, new OID(VCL).append(12), 3, 5);
            } else if (oid.startsWith(VP_XC_STATUS) && oid.size() == VP_XC_STATUS.size() + 5) {
                crossConnect(objects, oid, status, VP_XC_STATUS, VP_XC_NEXT, new OID(VPL).append(7), 2, 4);
            } else if (oid.startsWith(new OID(VCL).append(13)) && status == CREATE_AND_GO && objects.containsKey(oid)) {
                objects.put(new OID(VCL).append(12).append(new OID(oid.getValue(), VCL.size() + 1, 3)), new Integer32(0));
            } else if (oid.startsWith(new OID(VPL).append(8)) && status == CREATE_AND_GO && objects.containsKey(oid)) {
                objects.put(new OID(VPL).append(7).append(new OID(oid.getValue(), VPL.size() + 1, 2)), new Integer32(0));
            } else if (isColumn(oid, DESCR_STATUS)) {
                int index = oid.last();
                if (status == CREATE_AND_GO && objects.containsKey(oid)) {
                    objects.put(new OID(DESCR_X).append(1).append(index), new OctetString(""));
                    objects.put(new OID(DESCR_X).append(2).append(index), new Integer32(0));
                    objects.put(new OID(DESCR_X).append(3).append(index), new org.snmp4j.smi.Gauge32(0));
                } else if (status == DESTROY && !objects.containsKey(oid)) {
                    for (int column = 1; column <= 3; column++) {
                        objects.remove(new OID(DESCR_X).append(column).append(index));
                    }
                }
            }
        }
        count(objects);
    }

    /**
     * A cross-connect made or removed: the links of its two sides (each of the given number of
     * index parts, after the cross-connect's own) are in it or in none; the next index is set.
     */
    private static void crossConnect(Map<OID, Variable> objects, OID oid, int status, OID column, OID next,
            OID identifier, int sideSize, int confColumn) {
        boolean made = status == CREATE_AND_GO && objects.containsKey(oid);
        if (!made && !(status == DESTROY && !objects.containsKey(oid))) {
            return;
        }
        int index = oid.get(column.size());
        for (int side = 0; side < 2; side++) {
            OID link = new OID(identifier).append(new OID(oid.getValue(), column.size() + 1 + side * sideSize, sideSize));
            if (objects.containsKey(link)) {
                objects.put(link, new Integer32(made ? index : 0));
            }
            OID conf = new OID(ATM_IF).append(confColumn).append(link.get(identifier.size()));
            if (objects.get(conf) instanceof Integer32) {
                objects.put(conf, new Integer32(Math.max(0, objects.get(conf).toInt() + (made ? 1 : -1))));
            }
        }
        // its admin status up (the column before its two directions' operational status) and both
        // directions up
        OID row = new OID(oid.getValue(), column.size(), oid.size() - column.size());
        OID entry = new OID(column.getValue(), 0, column.size() - 1);
        int directions = column.last() == 13 ? 9 : 7;
        for (int c = directions - 1; c <= directions + 1; c++) {
            if (made) {
                objects.put(new OID(entry).append(c).append(row), new Integer32(1));
            } else {
                objects.remove(new OID(entry).append(c).append(row));
            }
        }
        int highest = 0;
        for (OID o : objects.keySet()) {
            if (o.startsWith(column) && o.size() > column.size()) {
                highest = Math.max(highest, o.get(column.size()));
            }
        }
        objects.put(next, new Integer32(highest + 1));
    }

    private static boolean isColumn(OID oid, OID column) {
        return oid.size() == column.size() + 1 && oid.startsWith(column);
    }

    private static void makeAtm(Map<OID, Variable> objects, int index) {
        for (int column = 1; column <= ATM_IF_COLUMNS; column++) {
            objects.put(new OID(ATM_IF).append(column).append(index), new Integer32(0));
        }
    }

    private static void removeAtm(Map<OID, Variable> objects, int index) {
        for (int column = 1; column <= ATM_IF_COLUMNS; column++) {
            objects.remove(new OID(ATM_IF).append(column).append(index));
        }
    }

    private static int number(Variable v) {
        try {
            return Integer.parseInt(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Counts the ATM interfaces, the free ones of the normal type, and the free ports of each device.
     */
    private static void count(Map<OID, Variable> objects) {
        int total = 0;
        int normal = 0;
        int extended = 0;
        int nni = 0;
        Map<Integer, Integer> used = new java.util.HashMap<Integer, Integer>();
        for (Map.Entry<OID, Variable> e : objects.entrySet()) {
            OID oid = e.getKey();
            if (isColumn(oid, ATM_IF_TYPE)) {
                total++;
                if (e.getValue().toInt() == NORMAL) {
                    normal++;
                } else if (e.getValue().toInt() == EXTENDED) {
                    extended++;
                }
            } else if (isColumn(oid, ATM_IF_VPI_BITS)) {
                if (e.getValue().toInt() == NNI_VPI_BITS) {
                    nni++;
                }
            } else if (isColumn(oid, G804_DEVICE)) {
                use(used, number(e.getValue()), 1);
            } else if (isColumn(oid, LINK_GROUP)) {
                Variable device = objects.get(new OID(IMA_DEVICE).append(number(e.getValue())));
                if (device != null) {
                    use(used, number(device), 1);
                }
            }
        }
        objects.put(ATM_TOTAL, new Integer32(total));
        objects.put(ATM_NORMAL, new Integer32(NORMAL_INTERFACES - normal));
        objects.put(ATM_EXTENDED, new Integer32(EXTENDED_INTERFACES - extended));
        objects.put(ATM_NNI, new Integer32(NNI_INTERFACES - nni));
        Map<OID, Variable> free = new java.util.HashMap<OID, Variable>();
        for (Map.Entry<OID, Variable> e : objects.entrySet()) {
            if (isColumn(e.getKey(), PORTS)) {
                Integer n = used.get(Integer.valueOf(e.getKey().last()));
                free.put(new OID(FREE_PORTS).append(e.getKey().last()),
                    new Integer32(e.getValue().toInt() - (n == null ? 0 : n.intValue())));
            }
        }
        objects.putAll(free);
    }

    private static void use(Map<Integer, Integer> used, int device, int n) {
        Integer old = used.get(Integer.valueOf(device));
        used.put(Integer.valueOf(device), Integer.valueOf((old == null ? 0 : old.intValue()) + n));
    }
}
