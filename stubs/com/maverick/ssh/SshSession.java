/*
 * Stand-in for the com.maverick SSH client library (com.maverick.ssh.SshSession),
 * written for this build from its callers in 002_com; it hands the session on to an
 * Apache SSHD shell channel (org.apache.sshd.client.channel.ChannelShell).
 */
package com.maverick.ssh;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.sshd.client.channel.ChannelShell;
import org.apache.sshd.client.future.OpenFuture;
import org.apache.sshd.common.channel.PtyMode;

/**
 * A session channel of an SSH connection: ask for a pseudo terminal, start the shell, then
 * talk to it through the streams.
 */
public class SshSession {

    private static final long OPEN_TIMEOUT = 30000;

    private final SshClient client;
    private final ChannelShell channel;

    SshSession(SshClient client, ChannelShell channel) {
        this.client = client;
        this.channel = channel;
        // A terminal has no separate error stream: stderr reads with stdout.
        channel.setRedirectErrorStream(true);
        channel.setUsePty(false);
    }

    /**
     * Asks for a pseudo terminal; it is set up when the shell starts.
     *
     * @return true once the request is recorded
     */
    public boolean requestPseudoTerminal(String term, int cols, int rows, int width, int height,
            PseudoTerminalModes terminalModes) {
        if (terminalModes != null && terminalModes.getClient() != client) {
            throw new IllegalArgumentException("The terminal modes are for another client");
        }
        Map<PtyMode, Integer> modes = new LinkedHashMap<PtyMode, Integer>();
        if (terminalModes != null) {
            for (Map.Entry<Integer, Integer> e : terminalModes.getModes().entrySet()) {
                PtyMode mode = PtyMode.fromInt(e.getKey());
                if (mode != null) {
                    modes.put(mode, e.getValue());
                }
            }
        }
        channel.setUsePty(true);
        channel.setPtyType(term);
        channel.setPtyColumns(cols);
        channel.setPtyLines(rows);
        channel.setPtyWidth(width);
        channel.setPtyHeight(height);
        channel.setPtyModes(modes);
        // Always true in this stub, since nothing is sent until the shell starts; the library
        // sends the pty request here and returns the server's answer.
        return true;
    }

    /**
     * Opens the channel and starts the user's shell on it.
     *
     * @return true if the server started the shell
     */
    public boolean startShell() throws SshException {
        try {
            OpenFuture future = channel.open();
            future.await(OPEN_TIMEOUT);
            return future.isOpened();
        } catch (IOException e) {
            throw new SshException("Cannot start the shell", e);
        }
    }

    /**
     * @return what the shell prints
     */
    public InputStream getInputStream() {
        return channel.getInvertedOut();
    }

    /**
     * @return the shell's input
     */
    public OutputStream getOutputStream() {
        return channel.getInvertedIn();
    }
}
