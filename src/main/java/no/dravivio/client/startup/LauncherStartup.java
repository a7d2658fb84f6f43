/*
 * Adds the launch step to the client startup. runCraft reads the node stored in Env under
 * "touch/node" and uses its type as a property key to get a service name. It looks that service up
 * as an AppLauncher, records in a static flag whether it is MLCraftLaunchService, and launches the
 * node.
 */
package no.dravivio.client.startup;

import no.dravivio.common.Env;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.ServiceProperties;
import no.dravivio.mgt.security.AxxLaunchException;

public class LauncherStartup extends AXXClientStartup {

    private static boolean isMLCraft = false;
    
    public LauncherStartup(ServiceProperties props) {
        super(props);

    }

    public static boolean isMLCraft() {
        return isMLCraft;
    }

    synchronized public void runCraft(ServiceProperties props) throws AxxLaunchException {
        Finger.Node node = (Finger.Node)Env.getInstance().getObject("touch/node");
        String type = node.getType();
        String ln = props.getProperty(type);

        ServiceLocator sl = ServiceLocator.getInstance();

        AppLauncher launcher = (AppLauncher) sl.lookup(ln, true);

        if(launcher instanceof MLCraftLaunchService)
            isMLCraft = true;
        else
            isMLCraft = false;

        launcher.launch(node);

        try {
            // Blocks until another thread calls notify on this instance. An interrupt is only
            // printed, and runCraft then returns.
            wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
