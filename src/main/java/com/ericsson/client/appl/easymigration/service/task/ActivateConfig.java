package com.ericsson.client.appl.easymigration.service.task;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.client.appl.easymigration.service.IConfigConvertController;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.common.util.task.TaskResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class ActivateConfig extends MigrationTask {
	public ActivateConfig(String name, IConfigConvertController controller) {
		super(name, controller);
	}
	
	@Override
	public TaskResult execute() {
		// The node drops its connection when the new configuration is activated, so the first loop
		// waits for the disconnect and the second for the reconnect; without the first wait the
		// second would return at once.
		controller.activateConfig();
		
		fireProgressUpdate("Activating new configuration...");
		
		while (controller.isNodeConnected()) {
			sleep(5000);
		}
		fireProgressUpdate("Warm Restarting the node...");
		
		while (!controller.isNodeConnected()) {
			sleep(5000);
		}
		
		//wait until the form viewer shows an object again after the restart
		ApplicationManager am = ApplicationManager.getInstance();
		MOID m = null;
		Address a = null;
		MLCraftFormViewer view = null;
		// Polls every 5 seconds with no time limit until the viewer shows a MOID again; a missing
		// viewer or address throws.
		do {
			view = (MLCraftFormViewer) (Object) am.getApplication(MLCraftFormViewer.class);
			a = view.getAddress();
			m = a.getMOID();
			
			sleep(5000);
		} while (m == null);
		
		//the viewed unit was an LTU_155_eo; look it up again as an LTU2_155
		if (m.getClassname().equals("com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo")) {
			// Without clearing the cache the query could return results from before the restart.
			MLNE_Loader.clearQueryMBeansCache(); //clear the cached query results before looking up the new unit
			// Matches any name with the same index, so the unit is found again after its class
			// changed.
			MOID ltuMOID = new MOID("com.ericsson.mlne.im.app.ltu.physical.LTU2_155", "*:"+ Util.getIndex(m), m.getResourceId());
			MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(ltuMOID);
					
			MOID moid = null;
			
			if (list.size() > 0) {
				moid = list.get(0);
				
				// The result is rechecked because the wildcard query may return another class.
				if (moid.getClassname().equals("com.ericsson.mlne.im.app.ltu.physical.LTU2_155")) {
					m = moid;
					
					//switch to the LTU2 form for the VC12 table
					if (a.getPath().endsWith("ConfigureAllVC12Table.form")) {
						// The VC12 table form differs for the new class, so the address is
						// replaced before the MOID substitution below.
						a.setAddress("form://../res/forms/LTU2_ConfigureAllVC12Table.form?moid='"+(moid)+"',help_id=LTU2_155.CFG_ALL_VC12");
					}
					
					//point the address at the new unit's MOID
					Pattern pattern = Pattern.compile("MOID\\[com.ericsson.mlne.im.app.ltu.physical.*LTU.*\\]");
				    Matcher matcher = pattern.matcher(a.toString());
				    
				    if (matcher.find()) {
				    	// Only the first LTU MOID in the address is replaced.
				    	a.setAddress(matcher.replaceFirst(moid.toString()));
				    }
				    
				    view.openLink(a);
				}
			} 
		}
		
		return TaskResult.OK;
	}
}
