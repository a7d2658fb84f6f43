/*
 * Stand-in for the SSHTools virtual session library (com.sshtools.virtualsession.VirtualSessionListener),
 * written for this build from its callers in 002_com.
 */
package com.sshtools.virtualsession;

/**
 * Told what happens on a virtual session.
 */
public interface VirtualSessionListener {

    void titleChanged(VirtualSession session, String title);

    void connected(VirtualSession session);

    /**
     * @param exception why the session ended, or null
     */
    void disconnected(VirtualSession session, Throwable exception);

    /**
     * @param data the bytes sent to the remote side; the first len count
     */
    void dataSent(VirtualSession session, byte[] data, int len);

    /**
     * @param data the bytes received from the remote side; the first len count
     */
    void dataReceived(VirtualSession session, byte[] data, int len);
}
