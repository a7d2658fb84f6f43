/*
 * Performs the inherited attribute set, then refreshes the form viewer so it shows the new values.
 */
package com.ericsson.client.appl.interfaces;

import com.ericsson.client.appl.MLCraftFormViewer;

import no.dravivio.client.appl.mgt.cmd.SetAttributesAction;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class SetAttributesWithRefreshAction extends SetAttributesAction{
	
	
	private static final long serialVersionUID = 4149183220522761653L;

	@Override
	public AxxResult execute(AxxParam param) {
		// The superclass result is ignored; OK is returned whatever it reported.
		super.execute(param);
		
		MLCraftFormViewer view = (MLCraftFormViewer)ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
		view.refresh();
		
		return OK;
	}

}
