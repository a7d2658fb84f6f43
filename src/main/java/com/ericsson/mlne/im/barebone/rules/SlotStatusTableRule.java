package com.ericsson.mlne.im.barebone.rules;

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

/**
 * Disable some columns of the table when user is to reset 
 */
public class SlotStatusTableRule extends EnhancedAbstractDefaultRule
{
    private static String[] COLUMNS_TO_DISABLE = {"ClearReservation", "Slot", "ClearReservationPossible", "EquipmentStatusBits", "ReservedMoc", "ReservedProdNo", "SlotState"};

    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData)
    {

        Attribute attrib = list.getAttribute("ClearReservation");
        // A missing attribute or a null value counts as false.
        boolean clearValue = (attrib != null) && attrib.getValue()!=null ? attrib.getBooleanValue() : false;
        
        attrib = list.getAttribute("Slot");
        String editedSlot = (attrib != null) && attrib.getValue()!=null ? attrib.getValue().toString() : null;

        // When a reservation is cleared, every sub-slot row whose first key part matches the
        // edited slot is locked. For example, editing slot "5" matches "5.5.0" but not "15.0.0" or
        // a bare "5".
        if (clearValue && editedSlot != null) 
        {
            AxxMBTableModel model = (AxxMBTableModel) callback;
            for ( Map<?,?> m : model.getRows() )
            {
                // Assumes every row has a non-null Slot value; a missing one throws here.
                String slotRow = m.get("Slot").toString();
                // receive something like "5.5.0"
                String[] keySplit = slotRow.split("\\."); // split on "."
                // The length check skips keys without a dot, so only sub-slot rows are affected.
                if ( keySplit.length > 1 && keySplit[0].equals(editedSlot) )
                {
                    // the first elem of keySplit == editedSlot
                    disableAttributes(m, COLUMNS_TO_DISABLE);
                }
            }
        }
        else if ( !clearValue && editedSlot != null) 
        {
            // enable all again - same row modified again and clearValue = false
            AxxMBTableModel model = (AxxMBTableModel) callback;
            for ( Map<?,?> m : model.getRows() )
            {
                String slotRow = m.get("Slot").toString();
                // receive something like "5.5.0"
                String[] keySplit = slotRow.split("\\."); // split on "."
                if ( keySplit.length > 1 && keySplit[0].equals(editedSlot) )
                {
                    // the first elem of keySplit == editedSlot
                    enableAttributes(m, COLUMNS_TO_DISABLE);
                }
            }
        }

        // Always returns null; the only effect is on the table rows.
        return null;
    }

    @Override
    public String[] getSourceAttributeNames() 
    {
        // The rule is triggered only by changes to ClearReservation.
        return new String[] {"ClearReservation"};
    }
    
    /**
     * @param slotNo could be an integer as string, like "9"
     * @param slotMap a hashmap where keys are strings like "9.5.0" for a CT, and "10.0.0" for a "Generic Slot"
     * this method returns a list of MOID of keys that match the first parameter like "9".
     * In previous example, "9.5.0" should be returned.
     * @return MOIDList
     */
    private MOIDList getSubSlots(String slotNo, HashMap<String,MOID> slotMap)
    {
        Iterator<String> myVeryOwnIterator = slotMap.keySet().iterator();
        MOIDList bar = new MOIDList();
        while(myVeryOwnIterator.hasNext())
        {
            String key = myVeryOwnIterator.next().toString();
            // receive something like "5.5.0"
            String[] keySplit = key.split("\\."); // split on "."
            // Only exact first-part matches count, so "9" selects "9.5.0" but not "19.0.0".
            if ( keySplit.length > 1 && keySplit[0].equals(slotNo) )
            {
                // the first elem of keySplit == slotNo
                bar.add(slotMap.get(key));
            }
        }
        return bar;
    }

}
