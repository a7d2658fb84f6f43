/*
 * Stand-in for the com.maverick SSH library (com.maverick.sshd.AccessManager),
 * written for this build from its callers in 018_dravivio (TMNAccessManager).
 * The server that wraps Apache SSHD asks it before each step of a connection.
 */
package com.maverick.sshd;

import java.net.SocketAddress;

/**
 * Decides what a user or a remote address may do on the SSH server.
 */
public interface AccessManager {

    /** May this user log on? */
    public boolean canConnect(String username);

    /** May a client connect from this address? */
    public boolean canConnect(SocketAddress remoteAddress);

    /** May the user open this channel? */
    public boolean canOpenChannel(byte[] sessionId, String username, Channel channel);

    /** May the user start a shell? */
    public boolean canStartShell(byte[] sessionId, String username);

    /** May the user execute this command? */
    public boolean canExecuteCommand(byte[] sessionId, String username, String command);

    /** May the user start this subsystem (for example "sftp")? */
    public boolean canStartSubsystem(byte[] sessionId, String username, String subsystem);

    /** May the user open this forwarding channel (remoteForward: server to client)? */
    public boolean canForward(byte[] sessionId, String username, ForwardingChannel channel, boolean remoteForward);

    /** May the user have the server listen on this address and port? */
    public boolean canListen(byte[] sessionId, String username, String bindAddress, int bindPort);
}
