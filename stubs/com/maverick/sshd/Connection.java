/*
 * Stand-in for the com.maverick SSH library (com.maverick.sshd.Connection),
 * written for this build from its callers in 018_dravivio; it wraps an Apache SSHD
 * server session (org.apache.sshd.server.session.ServerSession).
 */
package com.maverick.sshd;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

import org.apache.sshd.server.session.ServerSession;

/**
 * One client connection to the SSH server.
 */
public class Connection {

    private final ServerSession session;

    public Connection(ServerSession session) {
        if (session == null) {
            throw new IllegalArgumentException("session is null");
        }
        this.session = session;
    }

    /**
     * @return the name the client logged on with, or null before authentication
     */
    public String getUsername() {
        return session.getUsername();
    }

    /**
     * @return the client's address, as host:port
     */
    public String toString() {
        SocketAddress remote = session.getClientAddress();
        if (remote instanceof InetSocketAddress) {
            InetSocketAddress inet = (InetSocketAddress) remote;
            return inet.getHostString() + ":" + inet.getPort();
        }
        return String.valueOf(remote);
    }
}
