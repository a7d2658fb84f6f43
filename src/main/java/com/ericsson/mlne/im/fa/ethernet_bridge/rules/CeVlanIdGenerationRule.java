/*
 * Suggests the lowest free CeVlanID for a new table row when the value arrives with no source
 * context. evaluate gathers the CeVlanID of each row from the provider's contexts and drops the
 * last entry if it equals the value being edited. It then counts the table's deleted rows and
 * reads the port's QinQ VLAN maximum from the SwitchPortConfig_UNI object, and createNewIndex
 * scans upward from 1 for the first unused id. The result goes to the table only through
 * propertyValueChange with userData, and evaluate itself always returns null.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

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
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class CeVlanIdGenerationRule extends AbstractDefaultRule {

    private static final String INTEGER_1_4094 = "INTEGER_1_4094";

    public CeVlanIdGenerationRule() {
        // Source attribute and destination of the rule
        super(new String[] { "CeVlanID" }, "CeVlanID");
        // Matches evaluate, which never returns the value and hands it on through
        // propertyValueChange instead.
        setReturnSynchronousResult(false);
    }

    /**
     * Runs only for a value set with no source context and a non-null attribute list and context
     * array; in every case it returns null.
     */
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider contextProvider, Object userData) {

        // In case the value changes, ie because of copy/paste, do nothing
        if (sourceContext != null) {
            return null; // ignore
        }

        Object[] ceVlans = contextProvider.getContexts();

        // There all nessessary init is done in order to calculate a new CeVlanID
        if ((ceVlans != null) && (list != null)) {

            Attribute attrib = list.getAttribute("CeVlanID");

            // Build list of used CeVlanID's
            List<Object> usedCeVlans = new ArrayList<Object>();

            for (int i = 0; i < ceVlans.length; i++) {
                // Each context is a row map keyed by attribute name, and only its CeVlanID entry
                // is used here.
                Map<?, ?> cvlan = (Map<?, ?>) ceVlans[i];

                Object id = cvlan.get("CeVlanID");
                // Rows without a CeVlanID add nothing, so the list can be shorter than the number
                // of rows.
                if (id != null) {
                    usedCeVlans.add(id);
                }
            }

            // Drop the last entry if it holds the value being edited
            if (((AxxInteger) usedCeVlans.get(usedCeVlans.size() - 1)).value() == ((AxxInteger) attrib.getValue()).value()) {
                // Only the last entry is compared and removed. For example, rows [1, 2, 3] whose
                // new last row already holds 3 become [1, 2], so 3 can be suggested again for that
                // row.
                usedCeVlans.remove(usedCeVlans.size() - 1);
            }

            AxxMBTableModel tablemodel = ((AxxMBTableModel) contextProvider);

            Object[] deleted = null;
            if (tablemodel != null) {
                // Only the number of deleted rows is used later; their contents are never
                // inspected.
                deleted = tablemodel.getDeletedRows().entrySet().toArray();
            }

            // Is 0 when reading the attribute fails, so the search bound then rests on the
            // deleted-row count alone.
            int max_cevlans = getMaxNumberOfQinQVLANs(contextProvider);

            // Example: max 4, no deleted rows, used [1, 3] gives 2.
            AxxInteger CVlanId = createNewIndex(max_cevlans, usedCeVlans, deleted);

            // The value that triggers this rule is not changed directly in the rule;
            // the suggested value is handed on through propertyValueChange instead.
            if (userData != null) {
                propertyValueChange(userData, CVlanId, null, userData);
            }

        }

        return null;
    }

    // =============================================================================================
    private int getMaxNumberOfQinQVLANs(IContextProvider contextProvider) {
        AxxMBTableModel tblModel = (AxxMBTableModel) contextProvider;
        RID rid = tblModel.getMOID().getResourceId();
        OID oid = tblModel.getMOID().getObjectId();
        // Addresses the SwitchPortConfig_UNI object that shares the table's object id and resource
        // id; the maximum is read from there and not from the table object.
        MOID moid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_UNI", oid.toString(), rid);

        int max_cevlans = 0;
        try {
            max_cevlans = ((Integer) MgtUtil.getInstance().getMgtService().getAttribute(moid, "MaxNumberOfQinQVLANs")).intValue();
        }
        catch (MBeanException me) {
            Logger.getLogger().error(me);
        }
        catch (OperationException op) {
            Logger.getLogger().error(op);
        }
        return max_cevlans;
    }

    // =============================================================================================
    private AxxInteger createNewIndex(int max_cevlans, List<Object> usedCeVlans, Object[] deleted) {

        // Starts at 1, so 0 is never suggested.
        int index = 1;

        // Deleted rows may still be present in usedCeVlans, so the search range
        // is extended by the number of deleted rows.
        int nofDeleted = (deleted == null ? 0 : deleted.length);
        boolean found = false;

        // Stops at the first free id or at the bound. Example: max 4, no deleted rows, used {1, 2,
        // 3}: index runs 1, 2, 3, 4, the test 4 < 4 fails, and 4 is returned without being
        // checked.
        while (!found && index < max_cevlans + nofDeleted) {

            Boolean present = false;

            for (Iterator<?> iterator = usedCeVlans.iterator(); iterator.hasNext();) {
                AxxInteger cevlanId = (AxxInteger) iterator.next();

                // Null entries are skipped, so they never mark an id as used.
                if (cevlanId == null) {
                    continue;
                }
                // The stored value is compared as a Long against the int index.
                Long usedCVlanId = ((Long) (cevlanId).getValue());

                if ((usedCVlanId != null) && (usedCVlanId.longValue() == index)) {
                    present = true;
                    break;
                }
            }


            if (!present) {
                found = true;
            } else {
                index++;
            }

        }

        // The suggested id is wrapped with the INTEGER_1_4094 constraint name.
        return new AxxInteger(index, INTEGER_1_4094);
    }

}
