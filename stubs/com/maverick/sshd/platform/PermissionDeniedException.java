/*
 * Stand-in for the com.maverick SSH library (com.maverick.sshd.platform.PermissionDeniedException),
 * written for this build from its callers in 018_dravivio; plain Java.
 */
package com.maverick.sshd.platform;

/**
 * Thrown for an operation the user is not allowed.
 */
public class PermissionDeniedException extends Exception {

    private static final long serialVersionUID = 1L;

    public PermissionDeniedException(String message) {
        super(message);
    }
}
