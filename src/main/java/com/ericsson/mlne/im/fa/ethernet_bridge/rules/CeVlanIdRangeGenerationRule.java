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
 * Rule that suggests the lowest CeVLAN id, starting from 1, not covered by any row's
 * CeVlanIDRange.
 */
public class CeVlanIdRangeGenerationRule extends EnhancedAbstractDefaultRule {

    public AttributeList evaluate(Object sourceContext, AttributeList inAtts, IContextProvider contextProvider, Object userData) {

        Object[] vlans = contextProvider.getContexts();

        // There all nessessary init is done in order to calculate a new CeVlanId
        if ((vlans != null) && (inAtts != null)) {

            Attribute attribute = inAtts.getAttribute("CeVlanIDRange");

            // In case the value changes, ie because of copy/paste, do nothing
            if (sourceContext != null) {
                return null; // ignore
            }

            AxxMBTableModel tablemodel = ((AxxMBTableModel) contextProvider);

            Object[] deleted = null;
            if (tablemodel != null) {
                // Only the count of deleted rows is used, to widen the search range.
                deleted = tablemodel.getDeletedRows().entrySet().toArray();
            }

            // This reads MaxNumberOfQinQVLANs, and it is 0 when the read fails.
            int maxVlanId = getMaxNumberOfVlans((AxxMBTableModel) contextProvider);
            Integer newVlanId = getNextAvailableVlanId(maxVlanId, vlans, deleted);

            // The value that triggers this rule is not changed directly in the rule;
            // the suggested value is handed on through propertyValueChange instead.
            if (userData != null) {
                AxxStringConstraint constraint = (AxxStringConstraint) ((AxxString) attribute.getValue()).getConstraint();
                // A null result, meaning no free id, becomes an empty string with the same
                // constraint as the current value.
                AxxString newValue = (newVlanId == null) ? new AxxString("", constraint) : new AxxString(Integer.toString(newVlanId),
                        constraint);
                propertyValueChange(userData, newValue, null, userData);
            }
        }

        return null;
    }

    // The attribute that triggers this rule
    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "CeVlanIDRange" };
    }

    // The rules destination
    @Override
    public String getDestinationAttributeName() {
        return "CeVlanIDRange";
    }

    // =============================================================================================
    private Integer getNextAvailableVlanId(int maxVlanId, Object[] vlans, Object[] deleted) {

        // collect the VLAN ids already in use
        ArrayList<Integer> usedIds = new ArrayList<Integer>();

        int nofDeleted = (deleted == null ? 0 : deleted.length);

        // Build list of used VLANS
        // extract them based on the range
        for (int i = 0; i < vlans.length; i++) {

            Map<?, ?> vlan = (Map<?, ?>) vlans[i];

            Object vlanIdRange = vlan.get("CeVlanIDRange");

            if (vlanIdRange != null) {
                VlanId id = VLANUtility.getVlanId(vlanIdRange.toString());

                // Unlike the CVLAN rule, id.isValid is not checked here, so the start and end of
                // unparsable text are added as well.
                if (id.isRange()) {

                    for (int j = id.start; j <= id.end; j++) {
                        usedIds.add(new Integer(j));
                    }
                } else {
                    // single integer
                    usedIds.add(id.start);
                }

            }
        } // for

        // Deleted rows may still be present among the used ids, so the search range
        // is extended by the number of deleted rows.
        for (int i = 1; i <= maxVlanId + nofDeleted; i++) {
            // if not in list of used, return
            if (!usedIds.contains(i)) {
                return i;
            }
        }

        return null;
    }

    // =============================================================================================
    private int getMaxNumberOfVlans(AxxMBTableModel contextProvider) {
        AxxMBTableModel tblModel = contextProvider;
        RID rid = tblModel.getMOID().getResourceId();
        OID oid = tblModel.getMOID().getObjectId();
        MOID moid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_UNI", oid.toString(), rid);

        try {
            return ((Integer) MgtUtil.getInstance().getMgtService().getAttribute(moid, "MaxNumberOfQinQVLANs")).intValue();
        }
        catch (MBeanException me) {
            Logger.getLogger().error(me);
        }
        catch (OperationException op) {
            Logger.getLogger().error(op);
        }
        return 0;
    }

}
