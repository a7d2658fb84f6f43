/*
 * Rule that proposes a VlanId for a new table row. It acts only when no row context is given and
 * the entered VlanId is still 1. It collects the VlanId of each row from the context provider and
 * reads MaxVlanID from the switch's VLAN config object. It then scans upward from 1 and pushes the
 * first unused id to the GUI through propertyValueChange, always returning null.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Generates the lowest VlanId below maxVlanId that is not used yet. If all of
 * them are used, maxVlanId is proposed.
 * 
 * 
 */
public class VLanIdGenerationRule extends AbstractDefaultRule {

    public VLanIdGenerationRule() {
        // Watches VlanId and writes VlanId.
        super(new String[] { "VlanId" }, "VlanId");
        setReturnSynchronousResult(false);
    }

    public AttributeList evaluate(Object ctx, AttributeList atts, IContextProvider callback, Object gui) {
        // Each context is a Map of one existing row's attribute values.
        Object[] vlans = callback.getContexts();
        if (vlans == null || atts == null)
            return null;

        Attribute attribute = atts.getAttribute("VlanId");

        // skip rule evaluation if VlanId != 1
        if (((Long) ((AxxInteger) attribute.getValue()).getValue()).longValue() != 1)
            return null;

        // only act on a new row
        if (ctx != null)
            return null;

        List<Object> usedVlans = new ArrayList<Object>();
        for (int i = 0; i < vlans.length; i++) {
            Map<?, ?> vlan = (Map<?, ?>) vlans[i];
            // Ids may be null; the search loop skips those.
            Object id = vlan.get("VlanId");
            usedVlans.add(id);
        }

        // The context provider must be the table model, since the resource id comes from its MOID.
        AxxMBTableModel tblModel = (AxxMBTableModel) callback;
        RID rid = tblModel.getMOID().getResourceId();

        MOID moid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.VlanConfigAndStatus",
                "VlanConfigAndStatus.BridgeConfigAndStatus.EthernetSwitch", rid);

        // Stays 0 when the lookup fails, so the search loop does not run and 1 is proposed.
        int maxVlans = 0;
        try {
            maxVlans = (Integer) MgtUtil.getInstance().getMgtService().getAttribute(moid, "MaxVlanID");
        } catch (MBeanException e) {
            Logger.getLogger().error(e);
        } catch (OperationException e) {
            Logger.getLogger().error(e);
        }

        int index = 1;
        boolean found = false;
        // Checks only ids below maxVlans. For example, with used ids {1,2,4}, 3 is proposed; if
        // every id from 1 to maxVlans-1 is taken, index ends equal to maxVlans.
        while (!found && index < maxVlans) {
            Boolean present = false;
            
            for(Iterator<Object> iterator = usedVlans.iterator();iterator.hasNext();) {
                // Each id is an AxxInteger holding a Long.
                AxxInteger vlanId = (AxxInteger) iterator.next();
                
                if(vlanId == null){
                    continue;
                }
                
                Long usedVlanId = (Long) vlanId.getValue();

                if (usedVlanId != null && usedVlanId.longValue() == index) {
                    present = true;
                    break;
                }
            }
            
            if (!present) {
                found = true;
            } else
                index++;
        }

        // The proposal is pushed only when a GUI object is supplied.
        if (gui != null)
            propertyValueChange(gui, new AxxInteger(index), null, gui);

        return null;
    }
}
