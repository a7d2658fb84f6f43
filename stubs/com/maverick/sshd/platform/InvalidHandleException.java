/*
 * Stand-in for the com.maverick SSH library (com.maverick.sshd.platform.InvalidHandleException),
 * written for this build from its callers in 018_dravivio; plain Java.
 */
package com.maverick.sshd.platform;

/**
 * Thrown for a file handle that is not open (or never was).
 */
public class InvalidHandleException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidHandleException(String message) {
        super(message);
    }
}
