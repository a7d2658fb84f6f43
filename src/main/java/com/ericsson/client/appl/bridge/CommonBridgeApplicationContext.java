/*
 * Sets up the CommonBridgeApp window application around CommonBridgeView; initialize passes the
 * Save, Close and Refresh command names in ACTIONS to addActions, then adds context-sensitive
 * help.
 */
package com.ericsson.client.appl.bridge;

import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

public class CommonBridgeApplicationContext extends CommonWindowApplicationContext{

	public CommonBridgeApplicationContext(){
		super("CommonBridgeApp",CommonBridgeView.class);
	}
	
	@Override
	public void initialize() {
		addActions(ACTIONS);
		add(new ContextSensitiveHelp());
	}

	static public String [] ACTIONS = {"Save","Close","Refresh"};
}
