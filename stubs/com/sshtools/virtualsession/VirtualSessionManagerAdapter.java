/*
 * Stand-in for the SSHTools virtual session library (com.sshtools.virtualsession.VirtualSessionManagerAdapter),
 * written for this build from its callers in 002_com.
 */
package com.sshtools.virtualsession;

/**
 * Told when a VirtualSessionManager gains, loses or selects a session; every event is
 * ignored until a subclass overrides it.
 */
public abstract class VirtualSessionManagerAdapter {

    public void virtualSessionAdded(VirtualSession session) {
    }

    public void virtualSessionRemoved(VirtualSession session) {
    }

    /**
     * @param session the session now selected, or null
     */
    public void virtualSessionSelected(VirtualSession session) {
    }
}
