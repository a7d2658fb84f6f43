/*
 * Stand-in for the com.maverick SSH library (com.maverick.sshd.platform.UnsupportedFileOperationException),
 * written for this build from its callers in 018_dravivio; plain Java.
 */
package com.maverick.sshd.platform;

/**
 * Thrown for a file operation the file system cannot do.
 */
public class UnsupportedFileOperationException extends Exception {

    private static final long serialVersionUID = 1L;

    public UnsupportedFileOperationException(String message) {
        super(message);
    }
}
