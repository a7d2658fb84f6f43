/*
 * Rule that fills VlanIdRange for a new row with the smallest free VLAN id. It reads every
 * existing row's VlanIdRange from the context provider and expands ranges into single ids. It gets
 * the upper limit from MaxVlanID on the switch's VLAN config object. The result is pushed to the
 * GUI as text, or as an empty string when every id is used, and evaluate always returns null.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.ArrayList;
import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.AxxStringConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Generates next available VlanId. If all VLANs from 1 to maxVlanId exist,
 * leaves the value empty.
 * 
 * 
 */
public class VLanIdRangeGenerationRule extends EnhancedAbstractDefaultRule {

    public VLanIdRangeGenerationRule() {
        // The proposal is delivered through propertyValueChange rather than as the return value.
        setReturnSynchronousResult(false);
    }

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList inAtts, IContextProvider contextProvider,
            Object userData) {
        Object[] vlans = contextProvider.getContexts();
        if (vlans == null || inAtts == null)
            return null;

        // Read before the context check because its constraint is reused for the new value.
        Attribute attribute = inAtts.getAttribute("VlanIdRange");

        // only act on a new row
        if (sourceContext != null)
            return null;

        // A failed lookup gives 0, which yields null and so an empty string.
        int maxVlanId = getMaxNumberOfVlans((AxxMBTableModel) contextProvider);
        Integer newVlanId = getNextAvailableVlanId(maxVlanId, vlans);

        if (userData != null) {
            AxxStringConstraint constraint = (AxxStringConstraint) ((AxxString) attribute.getValue()).getConstraint();
            // The new value keeps the existing value's string constraint.
            AxxString newValue = (newVlanId == null) ? new AxxString("", constraint) : new AxxString(Integer
                    .toString(newVlanId), constraint);
            propertyValueChange(userData, newValue, null, userData);
        }

        return null;
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] {
            "VlanIdRange" };
    }

    @Override
    public String getDestinationAttributeName() {
        return "VlanIdRange";
    }

    /**
     * Collects every id covered by existing rows, then returns the first id from 1 to maxVlanId
     * not among them. For example, rows "1" and "3-5" give used [1,3,4,5], and 2 is returned.
     */
    private Integer getNextAvailableVlanId(int maxVlanId, Object[] vlans) {
        ArrayList<Integer> usedIds = new ArrayList<Integer>();

        for (int i = 0; i < vlans.length; i++) {
            Map<?, ?> vlan = (Map<?, ?>) vlans[i];
            Object vlanIdRange = vlan.get("VlanIdRange");
            // Rows without a VlanIdRange value add nothing.
            if (vlanIdRange == null) {
                continue;
            }
            VlanId id = VLANUtility.getVlanId(vlanIdRange.toString());
            if (!id.isRange()) {
                usedIds.add(id.start);
            } else {
                // Both ends of a range are included.
                for (int j = id.start; j <= id.end.intValue(); j++) {
                    usedIds.add(new Integer(j));
                }
            }
        }

        // Unlike VLanIdGenerationRule, maxVlanId itself can be returned.
        for (int i = 1; i <= maxVlanId; i++) {
            if (!usedIds.contains(i))
                return (i);
        }

        // Null means every id from 1 to maxVlanId is taken.
        return (null);
    }

    private int getMaxNumberOfVlans(AxxMBTableModel contextProvider) {
        // Same VLAN config object and MaxVlanID attribute as VLanIdGenerationRule uses.
        AxxMBTableModel tblModel = contextProvider;
        RID rid = tblModel.getMOID().getResourceId();

        MOID moid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.VlanConfigAndStatus",
                "VlanConfigAndStatus.BridgeConfigAndStatus.EthernetSwitch", rid);

        try {
            return (Integer) MgtUtil.getInstance().getMgtService().getAttribute(moid, "MaxVlanID");
        } catch (MBeanException e) {
            Logger.getLogger().error(e);
        } catch (OperationException e) {
            Logger.getLogger().error(e);
        }

        // Reached only after a logged failure.
        return 0;
    }
}
