/*
 * Stand-in for the com.maverick SSH library (com.maverick.sshd.Channel),
 * written for this build from its callers in 018_dravivio; it wraps an Apache SSHD
 * channel (org.apache.sshd.common.channel.Channel).
 */
package com.maverick.sshd;

/**
 * A channel of an SSH connection, as shown to the callers' access manager and commands.
 */
public abstract class Channel {

    /** The Apache SSHD channel this one stands for. */
    protected final org.apache.sshd.common.channel.Channel channel;

    protected Channel(org.apache.sshd.common.channel.Channel channel) {
        if (channel == null) {
            throw new IllegalArgumentException("channel is null");
        }
        this.channel = channel;
    }
}
