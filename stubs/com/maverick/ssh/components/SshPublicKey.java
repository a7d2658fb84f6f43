/*
 * Stand-in for the com.maverick SSH client library (com.maverick.ssh.components.SshPublicKey),
 * written for this build from its callers in 002_com and 004_com.
 */
package com.maverick.ssh.components;

/**
 * A server's host key, as handed to a host key verification.
 */
public interface SshPublicKey {

    /**
     * @return the SSH key type, e.g. "ssh-rsa" or "ssh-ed25519"
     */
    String getAlgorithm();

    /**
     * @return the key's fingerprint, e.g. "SHA256:..."
     */
    String getFingerprint();
}
