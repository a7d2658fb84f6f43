/*
 * Stand-in for the SSHTools virtual session library (com.sshtools.virtualsession.VirtualSessionManager),
 * written for this build from its callers in 002_com.
 */
package com.sshtools.virtualsession;

/**
 * Holds the virtual sessions of a window, one of them selected.
 */
public interface VirtualSessionManager {

    /**
     * @return the selected session, or null
     */
    VirtualSession getSelectedVirtualSession();

    void addVirtualSessionManagerListener(VirtualSessionManagerAdapter listener);

    void removeVirtualSessionManagerListener(VirtualSessionManagerAdapter listener);
}
