/*
 * Stand-in for the com.maverick SSH client library (com.maverick.ssh.SshException),
 * written for this build from its callers in 002_com and 004_com.
 */
package com.maverick.ssh;

/**
 * A failure of the SSH protocol: connecting, key exchange, authentication or a channel.
 */
public class SshException extends Exception {

    private static final long serialVersionUID = 1L;

    public SshException(String message) {
        super(message);
    }

    public SshException(String message, Throwable cause) {
        super(message, cause);
    }
}
