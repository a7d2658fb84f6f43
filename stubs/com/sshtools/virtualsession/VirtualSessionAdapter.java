/*
 * Stand-in for the SSHTools virtual session library (com.sshtools.virtualsession.VirtualSessionAdapter),
 * written for this build from its callers in 002_com.
 */
package com.sshtools.virtualsession;

/**
 * A VirtualSessionListener that ignores every event; subclasses override those they want.
 */
public abstract class VirtualSessionAdapter implements VirtualSessionListener {

    public void titleChanged(VirtualSession session, String title) {
    }

    public void connected(VirtualSession session) {
    }

    public void disconnected(VirtualSession session, Throwable exception) {
    }

    public void dataSent(VirtualSession session, byte[] data, int len) {
    }

    public void dataReceived(VirtualSession session, byte[] data, int len) {
    }
}
