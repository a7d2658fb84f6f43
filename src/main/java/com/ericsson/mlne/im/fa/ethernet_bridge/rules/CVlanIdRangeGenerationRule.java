package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.im.fa.ethernet_bridge.VLANUtility;
import com.ericsson.mlne.im.fa.ethernet_bridge.VlanId;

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
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Rule that suggests the lowest CVLAN id not yet covered by any row's CVlanIDRange, for a new row
 * in the table behind the context provider.
 */
public class CVlanIdRangeGenerationRule extends EnhancedAbstractDefaultRule {

    public AttributeList evaluate(Object sourceContext, AttributeList inAtts, IContextProvider contextProvider, Object userData) {

        Object[] vlans = contextProvider.getContexts();

        // There all nessessary init is done in order to calculate a new CVlanId
        if ((vlans != null) && (inAtts != null)) {

            Attribute attribute = inAtts.getAttribute("CVlanIDRange");

            // In case the value changes, ie because of copy/paste, do nothing
            if (sourceContext != null) {
                return null; // ignore
            }

            // The context provider is cast to AxxMBTableModel here and below, so this rule only
            // works when it is driven by a table model.
            int max_cvlans = getMaxNumberOfCVlans((AxxMBTableModel) contextProvider);

            // Returns null when every id up to max_cvlans is in use; the rule then hands on an
            // empty string instead of a number.
            Integer new_cvlanId = getNextAvailableCVlanId((AxxMBTableModel) contextProvider, max_cvlans, vlans);

            // The value that triggers this rule is not changed directly in the rule;
            // the suggested value is handed on through propertyValueChange instead.
            if (userData != null) {
                // The new value reuses the constraint of the current attribute value, so the
                // attribute must already hold an AxxString.
                AxxStringConstraint constraint = (AxxStringConstraint) ((AxxString) attribute.getValue()).getConstraint();
                AxxString newValue = (new_cvlanId == null) ? new AxxString("", constraint) : new AxxString(Integer.toString(new_cvlanId), constraint);
                propertyValueChange(userData, newValue, null, userData);
            }
        }

        return null;
    }

    // The attribute that triggers this rule
    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "CVlanIDRange" };
    }

    // The rules destination
    @Override
    public String getDestinationAttributeName() {
        return "CVlanIDRange";
    }

    // =============================================================================================
    private Integer getNextAvailableCVlanId(AxxMBTableModel contextProvider, int maxCVlanId, Object[] vlans) {

        // collect the VLAN ids already in use
        ArrayList<Integer> usedIds = new ArrayList<Integer>();

        AxxMBTableModel tblModel = contextProvider;
        RID rid = tblModel.getMOID().getResourceId();
        OID oid = tblModel.getMOID().getObjectId();
        // The UNI switch port config shares the table's object id and resource id; it is read to
        // find out whether id 0 is allowed.
        MOID moid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_UNI", oid.toString(), rid);

        // Build list of used VLANS
        // extract them based on the range
        for (int i = 0; i < vlans.length; i++) {

            Map<?, ?> vlan = (Map<?, ?>) vlans[i];

            Object vlanIdRange = vlan.get("CVlanIDRange");

            if (vlanIdRange != null) {
                // A range such as "10-12" marks 10, 11 and 12 as used; a single id marks only its
                // start, and invalid text is skipped.
                VlanId id = VLANUtility.getVlanId(vlanIdRange.toString());

                if (id.isValid) {
                    if (id.isRange()) {

                        for (int j = id.start; j <= id.end; j++) {
                            usedIds.add(new Integer(j));
                        }
                    } else {
                        // single integer
                        usedIds.add(id.start);
                    }
                }
            }
        } // for

        // get the allowed range: start at 0 if a zero CVLAN id is supported, otherwise at 1
        boolean zeroConstraint = supportsZeroCVLANID(moid);
        // With zero allowed and max 4 and ids 0 and 1 in use, the search returns 2; without zero
        // it starts at 1.
        int index = (zeroConstraint ? 0 : 1);

        // The bound is inclusive, so a max of 0 (the failure fallback) with zero not allowed
        // checks no ids and yields null.
        for (int i = index; i <= maxCVlanId; i++) {
            // if not in list of used, return
            if (!usedIds.contains(i)) {
                return i;
            }
        }

        return null;
    }

    // =============================================================================================
    private int getMaxNumberOfCVlans(AxxMBTableModel contextProvider) {
        AxxMBTableModel tblModel = contextProvider;
        RID rid = tblModel.getMOID().getResourceId();
        OID oid = tblModel.getMOID().getObjectId();
        MOID moid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_UNI", oid.toString(), rid);

        try {
            return ((Integer) MgtUtil.getInstance().getMgtService().getAttribute(moid, "MaximumNumberOfCVLAN")).intValue();
        }
        catch (MBeanException me) {
            Logger.getLogger().error(me);
        }
        catch (OperationException op) {
            Logger.getLogger().error(op);
        }
        // Reached only after a logged MBean or operation failure; 0 makes the caller find no free
        // id, or only 0.
        return 0;
    }

    /**
     * A maximum of exactly 1024 or any read or parse failure means no zero id; every other
     * readable maximum allows it.
     */
    public boolean supportsZeroCVLANID(MOID moid) {
        boolean currentConstraintValid = true;

        int val = -1;
        try {
            val = Integer.parseInt(MgtUtil.getInstance().getAttribute(moid, "MaximumNumberOfCVLAN").toString());
            if (val == 1024) // a maximum of 1024 means zero is not supported
                currentConstraintValid = false;
        }
        catch (Exception se) {
            currentConstraintValid = false;
        }

        return currentConstraintValid;
    }

}
