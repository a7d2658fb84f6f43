/*
 * Stand-in for the com.maverick SSH client library (com.maverick.ssh.HostKeyVerification),
 * written for this build from its callers in 002_com and 004_com.
 */
package com.maverick.ssh;

import com.maverick.ssh.components.SshPublicKey;

/**
 * Decides whether the key a server shows during key exchange is accepted.
 */
public interface HostKeyVerification {

    /**
     * @param hostname the host the transport connected to
     * @param publicKey the server's host key
     * @return true to go on with the connection, false to drop it
     */
    boolean verifyHost(String hostname, SshPublicKey publicKey) throws SshException;
}
