/*
 * Extends the base save validation for the slot status table form. Once the base check passes, it
 * collects edited sub-slot rows under any top-level slot whose ClearReservation is true, drops
 * them from the table model and its edited rows, and then clears the resource's entity cache and
 * the loader's query cache. findRelations builds the removal set; removeChildren applies it.
 */
package com.ericsson.mlne.im.barebone;

import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MoAttributeList;

/**
 * Drops edited sub-slot rows whose parent slot reservation is being cleared, then clears the entity caches.
 */
public class SlotStatusSaveCallback extends FormSaveCallback {

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        if (!super.validate(appContext, list)) {
            return false;
        }
        if (list.length > 0) {
	    	// Only the first attribute list is used; it must hold a SlotStatusTable attribute
	    	// whose value is the table model.
	    	Attribute a = list[0].getAttribute("SlotStatusTable");
	        AxxMBTableModel model = (AxxMBTableModel) a.getValue();
	        Map rows = model.getEditedRows();
	        HashSet<String> removalList = new HashSet<String> ();
	        findRelations(rows, removalList);
	        removeChildren(model, removalList);

        }
        if (list.length > 0) {
            MLNE_EntityCacheIf cacheIf = MLNE_EntityCache.instance(list[0].getResourceId());
            if (cacheIf != null) {
                cacheIf.clear();
            }
            
            // Caches are cleared after pruning whenever the list is non-empty; false is returned
            // only when the base validation fails.
            MLNE_Loader.clearQueryMBeansCache();
        }
        return true;
    }
    
    private void removeChildren(AxxMBTableModel model, HashSet<String> removalList) {
    	boolean rebuild = false;
        List<Map<?, ?>> mlist = java.util.Arrays.<Map<?, ?>>asList(model.getRows());
        for (Iterator<?> iterator = mlist.iterator(); iterator.hasNext();) {
        	Map<?, ?> row = (Map<?, ?>) iterator.next();
        	String curr_slot = row.get("Slot").toString();
        	for (Iterator<String> ids = removalList.iterator(); ids.hasNext();) {
				String set = ids.next();	
				// A row whose Slot text equals a collected slot is removed from both the edited
				// rows and the model.
				if (curr_slot.equals(set.toString())){
					model.getEditedRows().remove(row);
					model.removeRow(row);
					rebuild = true;
				}
			}
		}
        if (rebuild){
        	model.fireTableDataChanged();
        }
    	
    }

	/**
	 * Called without slotPos, it finds top-level slots with ClearReservation "true" and calls
	 * itself with each; with slotPos, it collects edited slots whose part before the first dot
	 * equals that parent. Example: edited "3" (true) and "3.1" give {"3.1"}.
	 */
	private void findRelations(Map<?, ?> editedRows, HashSet<String> removalList, String... slotPos) {
		
		for (Iterator<?> entrySet = editedRows.entrySet().iterator(); entrySet.hasNext();) {
			boolean child = !(slotPos.length == 0);
			Map.Entry<?,?> entry = (Map.Entry<?,?>) entrySet.next();
			LinkedHashMap<String, Object> key = (LinkedHashMap<String, Object>) entry.getKey();
			String slot = key.get("Slot").toString();
			String keySplit[] = slot.split("\\.");
			if (!child){
				String clearReservation = key.get("ClearReservation").toString();
				if( keySplit.length == 1 && clearReservation.equals("true") ){
					findRelations(editedRows, removalList, slot);
				}
			} else {
				String parentSlot  = slotPos[0];
				if( keySplit.length > 1 && keySplit[0].equals(parentSlot)) {
					removalList.add(slot);
				}

			}
		}
	}
}
