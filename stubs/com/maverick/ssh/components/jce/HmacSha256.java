/*
 * Stand-in for the com.maverick SSH client library (com.maverick.ssh.components.jce.HmacSha256),
 * written for this build from its callers in 002_com. It is an Apache SSHD MAC
 * (org.apache.sshd.common.mac.BaseMac) over the JCE's HmacSHA256.
 */
package com.maverick.ssh.components.jce;

import org.apache.sshd.common.mac.BaseMac;

/**
 * The MAC "hmac-sha2-256".
 */
public class HmacSha256 extends BaseMac {

    public HmacSha256() {
        super("HmacSHA256", 32, 32, false);
    }
}
