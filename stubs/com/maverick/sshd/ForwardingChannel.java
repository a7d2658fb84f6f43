/*
 * Stand-in for the com.maverick SSH library (com.maverick.sshd.ForwardingChannel),
 * written for this build from its callers in 018_dravivio; it wraps an Apache SSHD
 * port forwarding channel.
 */
package com.maverick.sshd;

/**
 * A port forwarding channel (TCP/IP forwarding).
 */
public class ForwardingChannel extends Channel {

    public ForwardingChannel(org.apache.sshd.common.channel.Channel channel) {
        super(channel);
    }
}
