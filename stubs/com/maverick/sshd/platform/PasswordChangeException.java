/*
 * Stand-in for the com.maverick SSH library (com.maverick.sshd.platform.PasswordChangeException),
 * written for this build from its callers in 018_dravivio; plain Java.
 */
package com.maverick.sshd.platform;

/**
 * Thrown for a password that must be changed, or a change that was refused.
 */
public class PasswordChangeException extends Exception {

    private static final long serialVersionUID = 1L;

    public PasswordChangeException(String message) {
        super(message);
    }
}
