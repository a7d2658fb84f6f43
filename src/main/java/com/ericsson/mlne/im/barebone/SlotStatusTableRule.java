/*
 * Enables or disables the status columns of sub-slot rows in a slot status table when the
 * ClearReservation value of an edited row changes. evaluate reads ClearReservation and Slot from
 * the incoming attribute list and treats the callback as the table model. It then walks every row
 * whose Slot value has a dotted form whose first part equals the edited slot. Those rows' listed
 * columns are disabled when the flag is true and enabled when it is false. evaluate returns null
 * in every case, and getSourceAttributeNames names ClearReservation as the attribute the rule
 * reacts to.
 */
package com.ericsson.mlne.im.barebone;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class SlotStatusTableRule extends EnhancedAbstractDefaultRule {

    /**
     * Column names switched off or on together in each matching sub-slot row; the same array
     * serves both the disable and the enable branch.
     */
    private static String[] COLUMNS_TO_DISABLE = new String[] { 
        "ClearReservation", "Slot", "ClearReservationPossible", 
        "EquipmentStatusBits", "ReservedMoc", "ReservedProdNo", "SlotState" };
    
	public AttributeList evaluate(Object sourceContext, AttributeList list,
								  IContextProvider callback, 
								  Object userData) {
	    
	    
	    //enable,disable subslots
	    boolean clearValue = false;
        Attribute attrib = list.getAttribute("ClearReservation");
        // A missing attribute or a null value counts as false, so when a slot is present the
        // enable branch runs.
        clearValue = (attrib != null && attrib.getValue() != null)
                      ? attrib.getBooleanValue() : false;
        
	    attrib = list.getAttribute("Slot");
	    String editedSlot = (attrib != null && attrib.getValue() != null)
	                        ? attrib.getValue().toString() : null;
	    
	    // Example: edited slot "2" with clear set disables rows "2.1" and "2.3" but leaves "2" and
	    // "12.1" alone. A row key must split into more than one dot-separated part, and its first
	    // part must equal the slot exactly.
	    if (clearValue && editedSlot != null) {
	        // The callback is cast to the table model, so this rule only works when invoked with
	        // the model as its context provider.
	        AxxMBTableModel model = (AxxMBTableModel)callback;
            for (Iterator i = java.util.Arrays.asList(model.getRows()).iterator(); i.hasNext();) {
                Map<?, ?> m = (Map<?, ?>)i.next();
                
                // Each row must carry a Slot entry; calling toString on a missing one throws a
                // NullPointerException.
                String slotRow = m.get("Slot").toString();
                String[] keySplit = slotRow.split("\\.");
                if (keySplit.length > 1 && keySplit[0].equals(editedSlot)) {
                    disableAttributes(m, COLUMNS_TO_DISABLE);
                }
            }            
	    } else if (!clearValue && editedSlot != null) {
	
            AxxMBTableModel model = (AxxMBTableModel)callback;
            for (Iterator i = java.util.Arrays.asList(model.getRows()).iterator(); i.hasNext();) {
                Map<?, ?> m = (Map<?, ?>)i.next();
                
                String slotRow = m.get("Slot").toString();
                String[] keySplit = slotRow.split("\\.");
                if (keySplit.length > 1 && keySplit[0].equals(editedSlot)) {
                    enableAttributes(m, COLUMNS_TO_DISABLE);
                }
            }            
        } // else do nothing.
	    
	    
		// All effects happen on the rows above; no attribute list is handed back.
		return null;
	}
	
	public String[] getSourceAttributeNames() {
		return new String[] { "ClearReservation" };
	}

    /**
     * Collects the MOIDs whose map key splits on dots into more than one part with the first part
     * equal to slotNo, which is the same match evaluate uses on row keys.
     */
    private MOIDList getSubSlots(String slotNo, HashMap<String, MOID> slotMap) {
        slotMap.keySet();
        Iterator<String> myVeryOwnIterator = slotMap.keySet().iterator();
        MOIDList bar = new MOIDList();

        while (myVeryOwnIterator.hasNext()) {
            String key = (myVeryOwnIterator.next()).toString();
            String[] keySplit = key.split("\\.");
            if (keySplit.length > 1 && keySplit[0].equals(slotNo)) {
                bar.add(slotMap.get(key));
            }
        }
        return bar;
    }
}
