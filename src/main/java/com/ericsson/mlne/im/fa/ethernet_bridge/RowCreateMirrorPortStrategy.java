/*
 * Creates a port mirror row over SNMP from the form's attributes. The destination port in
 * MirrorToPort supplies the row index. A first set writes the row-status create value to the port
 * role column, and a second set writes the mirrored source port, egress C-VID and mirroring mode
 * under the same index. The returned MOID identifies the new mirror row.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.RowCreateAndGoEntry;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

public class RowCreateMirrorPortStrategy extends MLCraftRowCreateAndGoStrategy {

    static private final String xfBridgePortMirroredPort = "xfBridgePortMirroredPort";

    static private final String xfBridgePortMirrorMode = "xfBridgePortMirrorMode";

    static private final String xfBridgePortMirrorrEgressCvid = "xfBridgePortMirrorrEgressCvid";

    static private final String xfBridgePortRole = "xfBridgePortRole";

    static private final String xfBridgePortMirrorEntry = "xfBridgePortMirrorEntry";

    @Override
    public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry entry) {
        // params[1] must be the AttributeList of the new row; MirrorToPort, MirrorFromPort,
        // EgressCvidOnMirroredPort and PortMirroringMode are all read without null checks.
        AttributeList list = (AttributeList)params[1];
        Integer idx = (Integer)((no.dravivio.common.val.AxxEnum)list.getValue("MirrorToPort")).getValue();

        HashMap<String, Object> portRoleOid = new HashMap<String, Object>();
        Integer statusCreateValue = (Integer)((RowCreateAndGoEntry)entry).getRowStatusCreateValue();
        // Column names are suffixed with the index, so port 3 gives xfBridgePortRole.3.
        portRoleOid.put(xfBridgePortRole + "." + idx, statusCreateValue);
        // The values are set onto the MIB by the SnmpAdapter passed in.
        adapter.setAttributes(portRoleOid, null);

        HashMap<String, Object> oids = new HashMap<String, Object>();
        AxxEnum mirrorFromPortAttribute = (AxxEnum)list.getAttribute("MirrorFromPort").getValue();
        Integer mirrorFromPort = (Integer)mirrorFromPortAttribute.getValue();
        oids.put(xfBridgePortMirroredPort + "." + idx, mirrorFromPort);

        AxxInteger egressCvidOnMirroredPortAttribute = (AxxInteger)list.getAttribute("EgressCvidOnMirroredPort")
                .getValue();
        oids.put(xfBridgePortMirrorrEgressCvid + "." + idx, egressCvidOnMirroredPortAttribute);

        AxxEnum portMirroringModeAttribute = (AxxEnum)list.getAttribute("PortMirroringMode").getValue();
        Integer portMirroringMode = (Integer)portMirroringModeAttribute.getValue();
        oids.put(xfBridgePortMirrorMode + "." + idx, portMirroringMode);

        // The values are set onto the MIB by the SnmpAdapter passed in.
        adapter.setAttributes(oids, null);

        // For port 3 the returned MOID index is xfBridgePortMirrorEntry:3, bound to the resource
        // of the adapter's root.
        return new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_MirrorPort", xfBridgePortMirrorEntry
                + ":" + idx, adapter.getRootMoid().getResourceId());
    }

}
