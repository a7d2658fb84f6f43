/*
 * Registers the MSM and MLEA launch actions under the context name "LaunchApp", with no
 * application class.
 */
package no.dravivio.client.appl.xf.mle;

import no.dravivio.client.appl.mgt.cmd.LaunchMleaAction;
import no.dravivio.client.appl.mgt.cmd.LaunchMsmAction;
import no.dravivio.client.gui.ApplicationContext;

public class MsmApplicationContext extends ApplicationContext {

	public MsmApplicationContext() {
		super("LaunchApp", null);
	}

    public void initialize() {
        add(new LaunchMsmAction());
        add(new LaunchMleaAction());
    }
}
