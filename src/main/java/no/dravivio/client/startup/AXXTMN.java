package no.dravivio.client.startup;

import no.dravivio.client.gui.IStartup;
import no.dravivio.common.Env;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.ServiceStarter;

/**
 * The start of the desktop AXXTMN (Client -desktop AXXTMN): starts the services of the
 * current profile as ApplicationRunner does, among them the DesktopService, which shows
 * the login window (AXXClientStartup) and then the desktop.
 */
public class AXXTMN implements IStartup
{
	public void startup(Env config)
	{
		ServiceStarter starter = ServiceStarter.create(ApplicationRunner.getCurrentProfile());
		// The starter is set up and started before it is bound, so it can be looked up only after
		// its services have started.
		starter.init(null);
		starter.startup();
		ServiceLocator.getInstance().bind("ServiceStarter", starter);
	}
}
