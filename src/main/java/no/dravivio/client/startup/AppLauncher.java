package no.dravivio.client.startup;

import no.dravivio.mgt.security.AxxLaunchException;

/**
 * Interface for launching an application.
 * 
 */
public interface AppLauncher {
    /**
     * Launches the application.
     * 
     * @param node
     *          the node to connect to for the newly started application.
     * @throws AxxLaunchException thrown on launching the application.
     */
    void launch(Finger.Node node) throws AxxLaunchException;
}
