/*
 * Stand-in for the com.maverick SSH library (session channel of com.maverick.sshd),
 * written for this build from its callers in 018_dravivio (the "session" field of
 * ExecutableCommand); it wraps an Apache SSHD session channel
 * (org.apache.sshd.server.channel.ChannelSession).
 */
package com.maverick.sshd;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.IntSupplier;

import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.channel.ChannelSession;

/**
 * The session channel a shell or command runs on.
 */
public class SessionChannel extends Channel {

    private final ChannelSession session;
    private final ExitCallback exitCallback;
    private final IntSupplier exitCode;
    private final AtomicBoolean closed = new AtomicBoolean(false);

    /**
     * @param session the Apache SSHD channel
     * @param exitCallback told the exit code when the channel is closed
     * @param exitCode gives the exit code of what runs on the channel
     */
    public SessionChannel(ChannelSession session, ExitCallback exitCallback, IntSupplier exitCode) {
        super(session);
        this.session = session;
        this.exitCallback = exitCallback;
        this.exitCode = exitCode;
    }

    /**
     * @return the connection the channel belongs to
     */
    public Connection getConnection() {
        return new Connection(session.getSession());
    }

    /** @return the space left in the window for data from the client, in bytes */
    public int getLocalWindow() {
        return clip(session.getLocalWindow().getSize());
    }

    /** @return the largest packet the client may send, in bytes */
    public int getLocalPacket() {
        return clip(session.getLocalWindow().getPacketSize());
    }

    /** @return the space left in the window for data to the client, in bytes */
    public int getRemoteWindow() {
        return clip(session.getRemoteWindow().getSize());
    }

    /** @return the largest packet the client accepts, in bytes */
    public int getRemotePacket() {
        return clip(session.getRemoteWindow().getPacketSize());
    }

    /**
     * Ends what runs on the channel: the client is sent its exit code and the channel is
     * closed. Only the first call has an effect.
     */
    public void close() {
        if (closed.compareAndSet(false, true)) {
            exitCallback.onExit(exitCode.getAsInt());
        }
    }

    private static int clip(long value) {
        return (int) Math.min(value, Integer.MAX_VALUE);
    }
}
