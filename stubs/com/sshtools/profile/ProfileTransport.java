/*
 * Stand-in for the SSHTools profile library (com.sshtools.profile.ProfileTransport),
 * written for this build from its callers in 002_com.
 */
package com.sshtools.profile;

/**
 * A connection to the resource a profile names, made with some protocol (SSH, Telnet ...).
 */
public interface ProfileTransport {

    boolean isConnected();

    /**
     * @return the protocol's short name, e.g. "SSH" or "Telnet"
     */
    String getProtocolDescription();

    /**
     * @return the object that carries the protocol, e.g. a com.maverick.ssh.SshClient
     */
    Object getProvider();

    /**
     * @return the profile the transport connected with, or null
     */
    ResourceProfile getProfile();
}
