/*
 * Application context named "FetchLocalIP", bound by default to MLCraftFormViewer, that holds a
 * single FetchLocalIPAction.
 */
package no.dravivio.client.appl.localip;

import com.ericsson.client.appl.MLCraftFormViewer;

import no.dravivio.client.appl.mgt.cmd.SetAttributesAction;
import no.dravivio.client.gui.ApplicationContext;

public class FetchLocalIPContext extends ApplicationContext {

	public FetchLocalIPContext(String name, Class<?> applicationClass) {
		super(name, applicationClass);
	}	
	
	public FetchLocalIPContext() {
		this("FetchLocalIP", MLCraftFormViewer.class);
	}	
	
	public void initialize() {
		// The action receives this context before it is registered with it.
		SetAttributesAction action = new FetchLocalIPAction();
		action.setApplicationContext(this);
		super.add(action);
	}	
}
