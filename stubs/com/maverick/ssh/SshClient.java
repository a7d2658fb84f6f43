/*
 * Stand-in for the com.maverick SSH client library (com.maverick.ssh.SshClient),
 * written for this build from its callers in 002_com and 004_com; it wraps an Apache SSHD
 * client session (org.apache.sshd.client.session.ClientSession).
 */
package com.maverick.ssh;

import java.io.IOException;

import org.apache.sshd.client.session.ClientSession;

/**
 * An SSH connection made by SshConnector.connect.
 */
public class SshClient {

    private final org.apache.sshd.client.SshClient sshd;
    private final ClientSession session;

    SshClient(org.apache.sshd.client.SshClient sshd, ClientSession session) {
        this.sshd = sshd;
        this.session = session;
    }

    /**
     * @return the identification line the server sent, e.g. "SSH-2.0-OpenSSH_9.2"
     */
    public String getRemoteIdentification() {
        return session.getServerVersion();
    }

    /**
     * @return the protocol version, always 2
     */
    public int getVersion() {
        return 2;
    }

    public boolean isAuthenticated() {
        return session.isAuthenticated();
    }

    public boolean isConnected() {
        return session.isOpen();
    }

    /**
     * @return a new session channel, not yet open; start it with SshSession.startShell
     */
    public SshSession openSessionChannel() throws SshException {
        if (!isAuthenticated()) {
            throw new SshException("The connection is not authenticated");
        }
        try {
            return new SshSession(this, session.createShellChannel());
        } catch (IOException e) {
            throw new SshException("Cannot create a session channel", e);
        }
    }

    /**
     * Closes the connection and its channels.
     */
    public void disconnect() {
        session.close(true);
        sshd.stop();
    }
}
