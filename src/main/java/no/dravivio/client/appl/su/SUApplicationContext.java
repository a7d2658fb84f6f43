/*
 * Creates the SU application context, and initialize registers the five software-upgrade actions
 * with it.
 */
package no.dravivio.client.appl.su;

import no.dravivio.client.gui.ApplicationContext;

public class SUApplicationContext extends ApplicationContext {
	
    public SUApplicationContext() {
        super("SU", null);
    }

    public void initialize() {
    	add (new SelectUpgradeViewAction());
    	add (new SendCommandAction());
    	add (new AwaitUpgradeStateAction());
    	add (new BrowseFtpUpgradeAction());
    	add (new SoftwareUpgradeSelectorAction());
    }
    
}
