/*
 * Stand-in for the com.maverick SSH client library (com.maverick.ssh.SecurityLevel),
 * written for this build from its callers in 002_com and 004_com.
 */
package com.maverick.ssh;

/**
 * Which algorithms a connector offers to the server.
 */
public enum SecurityLevel {

    /** Every algorithm Apache SSHD supports, weak ones (3des-cbc, diffie-hellman-group1-sha1, hmac-md5 ...) too. */
    NONE,

    /** Only Apache SSHD's default, strong algorithms. */
    STRONG
}
