/*
 * Creates a VLAN row, then writes the attributes that the plain row creation must not carry. It
 * strips the unregistered-multicast, L3-interface and range attributes from the request and lets
 * the base strategy create the row. It then writes the L3 interface flag and the
 * unregistered-multicast setting against the new row's index. What the node reports it supports
 * decides which write path is used.
 */
package com.ericsson.mlne.im.fa.vlan.strategy;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;
import com.ericsson.mlne.im.fa.ethernet_bridge.VLANUtility;

import java.util.HashMap;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.ByteArray;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class VLANRowCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {
    private static final String dot1qForwardUnregisteredStaticPorts = "dot1qForwardUnregisteredStaticPorts";

    private static final String PortToForwardUnregisterMulticast = "PortToForwardUnregisterMulticast";

    private static final String VLAN_L3_IF_ENABLE = "xfVlanL3IfEnable";

    @Override
    public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {
        // params[1] must be the request's AttributeList. It is edited in place, so the caller's
        // list loses these attributes too.
        AttributeList attributes = (AttributeList) params[1];
        attributes.removeAttribute("VlanIdRange");
        // These values are captured before removal so they are still available for the writes that
        // follow creation.
        Attribute unregisteredMulticast = attributes.getAttribute("UnregisteredMulticast");
        Attribute ptfunregisterMulticast = attributes.getAttribute("PortToForwardUnregisterMulticast");

        attributes.removeAttribute("UnregisteredMulticast");
        attributes.removeAttribute("PortToForwardUnregisterMulticast");
        Attribute l3VlanIf = attributes.getAttribute("L3VlanIf");
        attributes.removeAttribute("L3VlanIf");
        attributes.removeAttribute("L3IfName");

        // Both support checks run before the row exists and query the node under the adapter's
        // root MOID.
        Boolean isUnregisteredMulticastSupported = isUnregisteredMulticastSupported(adapter.getRootMoid());
        Boolean isDcnOverL3Supported = VLANUtility.isDcnOverL3Supported(adapter.getRootMoid());
        MOID row = (MOID) super.invoke(params, adapter, opEntry);
        // A null result means no row was created, so nothing more is written and null is returned.
        if (row != null) {
            try {
                if (isDcnOverL3Supported) {
                    String index = MOIDUtil.getIndexPart(row);
                    Boolean l3VlanEnable = l3VlanIf.getBooleanValue() && VLANUtility.dcnModeVlan();
                    HashMap<String, Object> oid = new HashMap<String, Object>();
                    // The key is the column name plus the row index, so index 12 gives
                    // xfVlanL3IfEnable.12. The flag is true only when L3VlanIf is true and the
                    // VLAN DCN mode check passes.
                    oid.put(VLAN_L3_IF_ENABLE + "." + index, l3VlanEnable);
                    adapter.setAttributes(oid, null);
                }
                // A node that supports UnregisteredMulticast gets it set on the new row through
                // the management service. Otherwise the raw port-bitmap bytes are written straight
                // to the dot1q static-ports column at the same index.
                if (isUnregisteredMulticastSupported) {
                    MgtUtil.getInstance().getMgtService().setAttribute(row, unregisteredMulticast);
                } else {
                    String index = MOIDUtil.getIndexPart(row);
                    AxxBitInteger value = (AxxBitInteger) ptfunregisterMulticast.getValue();
                    ByteArray valueInt = (ByteArray) value.getValue();
                    HashMap<String, Object> oid = new HashMap<String, Object>();
                    oid.put(dot1qForwardUnregisteredStaticPorts + "." + index, valueInt);
                    adapter.setAttributes(oid, null);
                }
            } catch (MBeanException e) {
                Logger.getLogger().error(e);
            }
        }
        return row;
    }

    /**
     * Reads UnregisteredMulticastSupported from the VLAN config object with instance *:1 on the
     * same resource. Any exception, or a null value, yields false.
     */
    private boolean isUnregisteredMulticastSupported(MOID moid) {
        MOID searchBean = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.VlanConfigAndStatus", "*:1", moid.getResourceId());
        Boolean supported = null;
        try {
            supported = (Boolean) MgtUtil.getInstance().getAttribute(searchBean, "UnregisteredMulticastSupported");
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }
        return supported != null && supported;
    }
}
