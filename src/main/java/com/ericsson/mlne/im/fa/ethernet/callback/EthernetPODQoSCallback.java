package com.ericsson.mlne.im.fa.ethernet.callback;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.license.FormSaveCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.MoAttributeList;

/**
 * Asks for confirmation before saving a change to the QoS scheduling profile or mapping type,
 * since such a change can alter the active traffic class queues.
 */
public class EthernetPODQoSCallback extends FormSaveCallback {
	
    @Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		
    	MLCraftFormViewer mlcfv = (MLCraftFormViewer)(Object)appContext.instantiateApplication();
		AxxFormModel mdl = mlcfv.getModel();
		TranslationManager tm = TranslationManager.getInstance();
		
		if(mdl.getNode("SchedulingProfile").isEdited() ||
				mdl.getNode("MappingType").isEdited()) {
			// Show a confirm dialog informing that the active traffic class queues are
			// changed when one of the QoS scheduling parameters has been changed,
			// and return false if the operator chooses to abort.
            int res = appContext.showWarningDialog(
                        tm.getString(tm.getString("$ETHERNET.QOS_ACTIVE_TC_QUEUES_MAYBE_CHANGED_WARNING")),
                        tm.getString("$ETHERNET.CONFIGURE_QOS"), 
                        0);
            // Any choice other than the first button cancels the save.
            if(res != 0)
            	return false;
		}			
		
    	// Perform the default save callback validate
		if(!super.validate(appContext, list))
			return false;
		
		return true;
	}	    
       
}
