/*
 * Stand-in for the com.maverick SSH client library (com.maverick.ssh.components.jce.HmacSha512),
 * written for this build from its callers in 002_com. It is an Apache SSHD MAC
 * (org.apache.sshd.common.mac.BaseMac) over the JCE's HmacSHA512.
 */
package com.maverick.ssh.components.jce;

import org.apache.sshd.common.mac.BaseMac;

/**
 * The MAC "hmac-sha2-512".
 */
public class HmacSha512 extends BaseMac {

    public HmacSha512() {
        super("HmacSHA512", 64, 64, false);
    }
}
