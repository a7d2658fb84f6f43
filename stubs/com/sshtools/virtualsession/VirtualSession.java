/*
 * Stand-in for the SSHTools virtual session library (com.sshtools.virtualsession.VirtualSession),
 * written for this build from its callers in 002_com.
 */
package com.sshtools.virtualsession;

import com.sshtools.profile.ProfileTransport;

/**
 * A session with a remote resource over a transport, e.g. a terminal on an SSH shell.
 */
public interface VirtualSession {

    boolean isConnected();

    /**
     * @return the transport the session is connected with, or null
     */
    ProfileTransport getTransport();

    /**
     * Ends the session.
     *
     * @param doDisconnect true to close the transport too
     * @param exception why the session ends, or null
     */
    void disconnect(boolean doDisconnect, Throwable exception);

    void addVirtualSessionListener(VirtualSessionListener listener);

    void removeVirtualSessionListener(VirtualSessionListener listener);
}
