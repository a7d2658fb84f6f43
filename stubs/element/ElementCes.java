/*
 * Stand-in of the element device (see ElementAgent): the interface of a pseudo-wire of its CES
 * server. When the client makes a pseudo-wire (createAndGo of xfCesPwRowStatus.<ifIndex>, at the
 * index the server's xfCesServerNextPwIndex told), the element makes its interface: in the
 * ifTable (CES-PW, out of service, its alias empty until the client names it), named after the
 * server ("<server's ifName>/<number>"), stacked on the server (ifStackTable, ifInvStackTable);
 * the server's next index moves on and ifTableLastChange moves. When the client destroys the
 * pseudo-wire's row, its interface goes.
 */
package element;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * The pseudo-wires' interfaces, following the rows of xfCesPwTable.
 */
public final class ElementCes {

    /** xfCesPwRowStatus */
    private static final OID PW_ROW_STATUS = new OID("1.3.6.1.4.1.193.81.2.124.3.1.3");

    /** xfCesServerNextPwIndex */
    private static final OID NEXT_PW_INDEX = new OID("1.3.6.1.4.1.193.81.2.124.1.1.3");

    /** ifEntry, ifName, ifLinkUpDownTrapEnable, ifAlias, ifStackStatus, ifInvStackStatus, ifTableLastChange */
    private static final String IF_ENTRY = "1.3.6.1.2.1.2.2.1.";
    private static final String IF_NAME = "1.3.6.1.2.1.31.1.1.1.1.";
    private static final String IF_TRAP_ENABLE = "1.3.6.1.2.1.31.1.1.1.14.";
    private static final String IF_ALIAS = "1.3.6.1.2.1.31.1.1.1.18.";
    private static final OID IF_STACK_STATUS = new OID("1.3.6.1.2.1.31.1.2.1.3");
    private static final OID IF_INV_STACK_STATUS = new OID("1.3.6.1.2.1.77.1.1.1.1");
    private static final OID IF_TABLE_LAST_CHANGE = new OID("1.3.6.1.2.1.31.1.5.0");

    private static final int CREATE_AND_GO = 4;
    private static final int CREATE_AND_WAIT = 5;
    private static final int DESTROY = 6;

    private ElementCes() {
    }

    /**
     * After a SET that made or removed rows: the interface of a pseudo-wire made or removed.
     *
     * @param objects the element's objects
     * @param vbs the objects set
     */
    public static void set(Map<OID, Variable> objects, List<? extends VariableBinding> vbs) {
        for (VariableBinding vb : vbs) {
            OID oid = vb.getOid();
            if (oid.size() != PW_ROW_STATUS.size() + 1 || !oid.startsWith(PW_ROW_STATUS)) {
                continue;
            }
            int pw = oid.last();
            int status = vb.getVariable().toInt();
            if ((status == CREATE_AND_GO || status == CREATE_AND_WAIT) && objects.containsKey(oid)) {
                made(objects, pw);
            } else if (status == DESTROY && !objects.containsKey(oid)) {
                removed(objects, pw);
            }
        }
    }

    /** The interface of the pseudo-wire pw, on the server whose next index it was. */
    private static void made(Map<OID, Variable> objects, int pw) {
        int server = 0;
        for (Map.Entry<OID, Variable> e : objects.entrySet()) {
            if (e.getKey().size() == NEXT_PW_INDEX.size() + 1 && e.getKey().startsWith(NEXT_PW_INDEX)
                    && e.getValue().toInt() == pw) {
                server = e.getKey().last();
                e.setValue(new Integer32(pw + 1));
                break;
            }
        }
        if (server == 0 || objects.containsKey(new OID(IF_ENTRY + "1." + pw))) {
            return;
        }
        int number = 1;
        for (OID stacked : objects.keySet()) {
            if (stacked.size() == IF_STACK_STATUS.size() + 2 && stacked.startsWith(IF_STACK_STATUS)
                    && stacked.last() == server) {
                number++;
            }
        }
        objects.put(new OID(IF_ENTRY + "1." + pw), new Integer32(pw));
        objects.put(new OID(IF_ENTRY + "2." + pw), new OctetString("CES-PW"));
        objects.put(new OID(IF_ENTRY + "3." + pw), new Integer32(1));
        objects.put(new OID(IF_ENTRY + "7." + pw), new Integer32(2));
        objects.put(new OID(IF_ENTRY + "8." + pw), new Integer32(2));
        objects.put(new OID(IF_NAME + pw), new OctetString(objects.get(new OID(IF_NAME + server)) + "/" + number));
        objects.put(new OID(IF_TRAP_ENABLE + pw), new Integer32(1));
        objects.put(new OID(IF_ALIAS + pw), new OctetString(""));
        objects.put(new OID(IF_STACK_STATUS.getValue(), new int[] { pw, server }), new Integer32(1));
        objects.put(new OID(IF_INV_STACK_STATUS.getValue(), new int[] { server, pw }), new Integer32(1));
        changed(objects);
    }

    /** The interface of the pseudo-wire pw removed. */
    private static void removed(Map<OID, Variable> objects, int pw) {
        List<OID> gone = new ArrayList<OID>();
        for (String column : new String[] { IF_ENTRY + "1.", IF_ENTRY + "2.", IF_ENTRY + "3.", IF_ENTRY + "7.",
                IF_ENTRY + "8.", IF_NAME, IF_TRAP_ENABLE, IF_ALIAS }) {
            gone.add(new OID(column + pw));
        }
        for (OID oid : objects.keySet()) {
            if ((oid.size() == IF_STACK_STATUS.size() + 2 && oid.startsWith(IF_STACK_STATUS)
                    && oid.get(IF_STACK_STATUS.size()) == pw)
                    || (oid.size() == IF_INV_STACK_STATUS.size() + 2 && oid.startsWith(IF_INV_STACK_STATUS)
                    && oid.last() == pw)) {
                gone.add(oid);
            }
        }
        if (objects.remove(gone.get(0)) != null) {
            for (OID oid : gone) {
                objects.remove(oid);
            }
            changed(objects);
        }
    }

    /** ifTableLastChange moved. */
    private static void changed(Map<OID, Variable> objects) {
        TimeTicks last = (TimeTicks) objects.get(IF_TABLE_LAST_CHANGE);
        objects.put(IF_TABLE_LAST_CHANGE, new TimeTicks(last == null ? 1 : last.getValue() + 1));
    }
}
