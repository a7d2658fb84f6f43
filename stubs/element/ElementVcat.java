/*
 * Stand-in of the element device's virtual concatenation groups, written for this build beside
 * ElementAgent: a group's capacity follows the VC-12s assigned to it.
 */
package element;

import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * The virtual concatenation groups (VCG) of the element (elementVcatObjects of ELEMENT-MIB).
 * {@link #set} is called by the agent for each object a SET changed, while it holds the lock of
 * its objects: when the group a VC-12 is a member of changes (xfVcatVc12TtpConfigVcgIfIndexEgress),
 * the admin and oper capacity of every group (xfVcatConfigAdminCapacity,
 * xfVcatStatusOperCapacity) become the number of its member VC-12s.
 */
public class ElementVcat {

    /** xfVcatConfigEntry and xfVcatVc12ConfigEntry of ELEMENT-MIB. */
    private static final OID VCG_ENTRY = new OID("1.3.6.1.4.1.193.81.2.22.1.1");
    private static final OID VC12_ENTRY = new OID("1.3.6.1.4.1.193.81.2.22.2.1");
    private static final int VC_TYPE = 2, ADMIN_CAPACITY = 3, OPER_CAPACITY = 4;
    private static final int VCG_EGRESS = 4;

    public static void set(Map<OID, Variable> objects, VariableBinding vb) {
        OID oid = vb.getOid();
        if (oid.size() != VC12_ENTRY.size() + 2 || !oid.startsWith(VC12_ENTRY)
                || oid.get(VC12_ENTRY.size()) != VCG_EGRESS) {
            return;
        }
        // the members of each group, by the group's ifIndex
        TreeMap<Integer, Integer> members = new TreeMap<Integer, Integer>();
        OID egress = column(VC12_ENTRY, VCG_EGRESS);
        OID type = column(VCG_ENTRY, VC_TYPE);
        for (Map.Entry<OID, Variable> e : objects.entrySet()) {
            if (e.getKey().size() == type.size() + 1 && e.getKey().startsWith(type)) {
                members.put(e.getKey().get(type.size()), 0);
            }
        }
        for (Map.Entry<OID, Variable> e : objects.entrySet()) {
            if (e.getKey().size() == egress.size() + 1 && e.getKey().startsWith(egress)) {
                Integer count = members.get(e.getValue().toInt());
                if (count != null) {
                    members.put(e.getValue().toInt(), count + 1);
                }
            }
        }
        for (Map.Entry<Integer, Integer> group : members.entrySet()) {
            OID admin = column(VCG_ENTRY, ADMIN_CAPACITY);
            admin.append(group.getKey());
            OID oper = column(VCG_ENTRY, OPER_CAPACITY);
            oper.append(group.getKey());
            objects.put(admin, new Integer32(group.getValue()));
            objects.put(oper, new Integer32(group.getValue()));
        }
    }

    private static OID column(OID entry, int column) {
        OID oid = new OID(entry);
        oid.append(column);
        return oid;
    }
}
