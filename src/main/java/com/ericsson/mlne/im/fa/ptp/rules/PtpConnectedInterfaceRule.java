/*
 * Narrows the choices of a PTP clock port's connected-interface enumeration to the bridge ports it
 * may use. evaluate reads the capability table of bridge ports over SNMP. It asks
 * getNodeConIfValue for the interface the node reports for this clock port.
 * removeInvalideInterface and then a second pass in evaluate strip options from the enumeration's
 * constraint in place. The rule returns null, so the narrowed constraint on the passed attribute
 * is its only effect; getBooleanValFromCapacity reads the single capability bits that both passes
 * test.
 */
package com.ericsson.mlne.im.fa.ptp.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.HashSet;
import java.util.Map;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.il.snmp.cache.CacheManagerHandler;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class PtpConnectedInterfaceRule extends EnhancedAbstractDefaultRule implements IMC {
    /**
     * SNMP table whose cache evaluate clears before reading, so both passes see the device's
     * current capability bits.
     */
    private static final String TABLE_ENTRY = "xfBridgePortEntry";

    /**
     * Only one column is requested, which is why every read of a row's capabilities uses column 0.
     */
    private static final String[] COLUMNS = { "xfBridgePortUsageCapabilities" };

    /**
     * The constant for the OID is ClockPortDot1dBasePort
     */
    private static final String CLOCK_PORT_MO = "xfPtpClockPortDot1dBasePort";

    /**
     * Key under which a map-style source context carries the clock port's MOID.
     */
    private static final String CLOCK_PORT_TABLE_ID_HEADER = "Id";

    /*
     * The members of the LAGs for the current node.
     */
    private HashSet<Integer> lagMembers = new HashSet<Integer>();

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "ClockPortEncapsulationType" };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDestinationAttributeName() {
        return "ClockPortDot1dBasePort";
    }

    /**
     * {@inheritDoc}
     */
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        // Nothing is narrowed when the list lacks the destination attribute; the method still
        // returns null.
        if (null != list.getAttribute("ClockPortDot1dBasePort")) {
            AxxEnum connectedInterface = (AxxEnum) list.getAttribute("ClockPortDot1dBasePort").getValue();
            AxxEnumConstraint cons = (AxxEnumConstraint) connectedInterface.getConstraint();

            // Compared later with equals against each row's port number, so matching is by value,
            // not identity.
            Integer connectedBridgePort = connectedInterface.value();

            // Only keep the existing interface and None in the enumeration by
            // removing
            // any other interfaces. None is only available when None is the
            // current connected interface.

            if (connectedBridgePort > 0) {
                // Option 0 is dropped only when a real port is already selected. Example: a
                // current value of 5 drops 0, while a current value of 0 keeps it offered.
                cons.removeValue(0);
            }

            // Clearing first makes the getTable calls here and in removeInvalideInterface fetch
            // fresh rows instead of cached ones.
            CacheManagerHandler.clearCache(TABLE_ENTRY);
            SnmpAdapter adapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();

            // Get the node connected to the PTP Clock Port
            AxxInteger nodeConIfValue = getNodeConIfValue(sourceContext, adapter);

            // Remove the Invalid Interface
            removeInvalideInterface(nodeConIfValue.value(), connectedBridgePort, cons);

            // Read again after removeInvalideInterface, which fetches the same table on its own.
            SnmpTable mappingTable = adapter.getTable(TABLE_ENTRY, COLUMNS, -1, null);
            // The index table gives each row's bridge port number in column 0, row for row with
            // the capability table.
            SnmpTable mappingTableIndex = mappingTable.getIndexTable();

            for (int i = 0; i < mappingTable.getRowCount(); i++) {
                // The port number is parsed from the index text, so an index that is not a decimal
                // integer throws NumberFormatException.
                Integer portnumber = Integer.valueOf(mappingTableIndex.getValueAt(i, 0).toString());
                // The current selection is exempt here; unlike the first pass, the node's reported
                // interface is not.
                if (!connectedBridgePort.equals(portnumber)) {

                    ByteArray capaBits = (ByteArray) mappingTable.getValueAt(i, 0);
                    // Ports with capability bit 4 set are removed. Example: with current port 5, a
                    // row for port 8 with bit 4 set loses option 8.
                    if (getBooleanValFromCapacity(capaBits, 4)) { // ap,
                        // Access
                        // port
                        // to
                        // VLAN
                        cons.removeValue(portnumber);
                    }
                }
            }
        }

        // Returns null; the result is the in-place edit of the constraint.
        return null;
    }

    /**
     * @param sourceContext
     * @param adapter
     * @return AxxInteger
     */
    private AxxInteger getNodeConIfValue(final Object sourceContext, final SnmpAdapter adapter) {
        // Without a context there is no clock port index, so 0 is used as the node value.
        if (sourceContext == null) {
            return new AxxInteger((long) 0);
        }
        // Accepts either a MOID or a map holding the MOID under Id; any other type fails the cast.
        MOID moid = sourceContext instanceof MOID ? (MOID) sourceContext : (MOID) ((Map<?, ?>) sourceContext).get(CLOCK_PORT_TABLE_ID_HEADER);

        if (moid == null) {
            return new AxxInteger((long) 0);
        }
        // Builds the instance OID from the MOID's index part; with index part 3 it reads
        // xfPtpClockPortDot1dBasePort.3.
        String oid = CLOCK_PORT_MO + "." + MOIDUtil.getIndexPart(moid);
        AxxInteger nodeConIfValue = (AxxInteger) adapter.getAttribute(oid, null);
        return nodeConIfValue;
    }

    /**
     * @param connectedBridgePort
     * @param cons
     */
    private void removeInvalideInterface(Integer nodeConIfValue, final Integer connectedBridgePort, final AxxEnumConstraint cons) {
        // Looks up the adapter and table itself rather than taking them from evaluate.
        SnmpAdapter adapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
        SnmpTable mappingTable = adapter.getTable(TABLE_ENTRY, COLUMNS, -1, null);
        SnmpTable mappingTableIndex = mappingTable.getIndexTable();

        for (int i = 0; i < mappingTable.getRowCount(); i++) {
            ByteArray capaBits = (ByteArray) mappingTable.getValueAt(i, 0);
            // Bit 3 marks a port able to act as PTP clock port; bit 2, read next, marks VLAN
            // membership.
            Boolean isPTPClockPortCap = getBooleanValFromCapacity(capaBits, 3); // bit
            // switch
            // to
            // 3, PTP
            // Clock
            // Port
            Boolean isVLANMember = getBooleanValFromCapacity(capaBits, 2); // vlanMember
            Boolean isLagMember = false;
            Integer portnumber = Integer.valueOf(mappingTableIndex.getValueAt(i, 0).toString());
            // The current selection and the port the node reports for this clock port are kept
            // whatever their bits.
            if (connectedBridgePort.equals(portnumber) || portnumber.equals(nodeConIfValue)) {
                continue;
            }
            if (lagMembers.size() > 0 && lagMembers.contains(portnumber)) {
                isLagMember = true;
            }
            // A port stays only if bit 3 is set, or if bit 2 is set and it is in lagMembers.
            // Example: bit 3 clear, bit 2 set, not in lagMembers: removed.
            if (!isPTPClockPortCap && !(isVLANMember && isLagMember)) {
                cons.removeValue(portnumber);
            }
        }

    }

    private Boolean getBooleanValFromCapacity(ByteArray capaBits, int BitsPos) {
        // A missing capability value counts as all bits clear, so such a row is removed in
        // removeInvalideInterface and untouched by evaluate's bit-4 pass.
        return capaBits == null ? false : BitsWrap.getBitValue(capaBits.byteValue(), BitsPos);
    }
}
