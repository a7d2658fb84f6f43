package com.ericsson.mlne.im.fa.ces.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Keeps CVlanId consistent with CVlanTagging. It runs for one row when a context is given, or for
 * every added row when the context is null.
 */
public class CesIpTableCVlanIdRule extends EnhancedAbstractDefaultRule {

    private static final String ATTR_ID = "Id";
    private static final String VLAUE_NA = "N/A";

    @SuppressWarnings("rawtypes")
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        if (sourceContext != null) {
            if (sourceContext instanceof Map) {
                Map<?,?> row = (Map)sourceContext;
                // If number exists
                if (row.get(ATTR_ID) != null) {
                    // If VLAN tagging is disabled...
                    if (!list.getAttribute("CVlanTagging").getBooleanValue()) {
                        // VlanID should be disabled and be changed to N/A
                        if (!list.getAttribute("CVlanId").getValue().toString().equals(VLAUE_NA))
                            propertyValueChange(sourceContext, VLAUE_NA, null, userData);
                    }
                    // A row that already has an Id is locked for both fields, whatever the tagging
                    // state.
                    disableAttributes(sourceContext, "CVlanTagging", "CVlanId"); // Input fields not editable
                }
                // If Number does not exist
                else {
                    // If VLAN tagging is disabled...
                    if (!list.getAttribute("CVlanTagging").getBooleanValue()) {
                        // VlanID should be disabled and be changed to N/A
                        if (!list.getAttribute("CVlanId").getValue().toString().equals(VLAUE_NA))
                            propertyValueChange(sourceContext, VLAUE_NA, null, userData);
                        disableAttributes(sourceContext, "CVlanId"); // Vlan ID Input field is not editable
                    }
                    // If VLAN tagging is enabled...
                    else {
                        
                        // when necessary, replace "N/A" by "0"
                        if (list.getAttribute("CVlanId").getValue().toString().equals(VLAUE_NA)) {
                            // The replacement value is 0, which lies outside the 1..4094 range, so
                            // it stays illegal until the user enters a valid id.
                            AxxIntConstraint cons = new AxxIntConstraint();
                            cons.addRange(1L, 4094L);
                            propertyValueChange(sourceContext, new AxxInteger(0L, cons), null, null);
                        }
                            
                        enableAttributes(row, "CVlanId"); // Vlan ID input field is editable
                    }
                }
            }
        }
        else {
            // A null context means the rule runs from the table, so the callback must be a table
            // model or the cast fails.
            AxxMBTableModel tableModel = (AxxMBTableModel)callback;
            
            Map addedRow;
            // The entries are copied to an array first, because propertyValueChange may change the
            // added rows while they are being walked.
            for (Object element : tableModel.getAddedRows().entrySet().toArray()) {
            	Map.Entry entry = (Map.Entry)element;
            	addedRow = (Map)entry.getKey();
                // If VLAN tagging is disabled...
                if (!(Boolean)addedRow.get("CVlanTagging")) {
                    // VlanID should be disabled and be changed to N/A
                    propertyValueChange(addedRow, VLAUE_NA, null, userData);
                }
            }
        }
        return null;
    }
  
    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "CVlanTagging" };
    }

    @Override
    public String getDestinationAttributeName() {
        return "CVlanId";
    }

}
