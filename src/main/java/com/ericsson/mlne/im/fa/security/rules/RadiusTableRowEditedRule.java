/*
 * Disables test controls on the rows of a server table model while rows are added or edited. A
 * null source means the row parameters are being validated, so every added row loses both
 * TestConnection and TestStatus. A non-null source means changes are about to be applied, so each
 * edited row loses TestConnection only. Subclasses reuse this behaviour and override only the
 * source and destination attribute names.
 */
package com.ericsson.mlne.im.fa.security.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class RadiusTableRowEditedRule extends EnhancedAbstractDefaultRule {

    private String[] sources = { "Port", "Key", "Enable", "Address", "MaxRetries", "DeadTime", "Priority", "Timeout" };

    @Override
    public AttributeList evaluate(Object source, AttributeList list, IContextProvider callback, Object userData) {
        if (callback.getContexts() == null)
            return null;

        // The context provider is taken to be the table model itself, so the cast fails for any
        // other provider.
        AxxMBTableModel tblModel = (AxxMBTableModel) callback;

        if (source == null) { // Validating parameters
            Object[] addedRowsArray = (tblModel).getAddedRows().entrySet().toArray();

            for (Object i : addedRowsArray) { // For each added row disable attribute below
                // Each row is the key of an entry in the added-rows map; the edited rows below are
                // read the same way but cast to HashMap.
                Map<?, ?> row = (Map<?, ?>) ((Map.Entry<?, ?>) i).getKey();
                disableAttributes(row, "TestConnection", "TestStatus");
            }
        }
        else { // Before applying change
            Iterator<?> itr = (tblModel).getEditedRows().entrySet().iterator();
            while (itr.hasNext()) { //For each edited row disable testconnection button
                HashMap<?, ?> row = (HashMap<?, ?>) ((Map.Entry<?, ?>) itr.next()).getKey();
                disableAttributes(row, "TestConnection");
            }
        }

        return null;
    }

    @Override
    public String[] getSourceAttributeNames() {
        return sources;
    }
}
