/*
 * Stand-in for the com.maverick SSH library (com.maverick.sshd.platform.NativeExecutableCommand),
 * written for this build from its callers in 018_dravivio (UnzipCommand); runs on Apache SSHD
 * through ExecutableCommand.
 */
package com.maverick.sshd.platform;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.apache.sshd.server.Environment;
import org.apache.sshd.server.channel.ChannelSession;

/**
 * A command that is given its standard input as it arrives (processStdinData) and writes
 * errors to the stderr stream.
 */
public abstract class NativeExecutableCommand extends ExecutableCommand {

    /** The stream to the client's standard error. */
    protected OutputStream stderr;

    private InputStream stdin;

    /**
     * Called with each piece of data the client sends to the command's standard input.
     */
    public abstract void processStdinData(byte[] data) throws IOException;

    public void setInputStream(InputStream in) {
        super.setInputStream(in);
        this.stdin = in;
    }

    public void setErrorStream(OutputStream err) {
        super.setErrorStream(err);
        this.stderr = err;
    }

    public void start(ChannelSession channel, Environment env) throws IOException {
        super.start(channel, env);
        if (stdin == null) {
            return;
        }
        Thread reader = new Thread(new Runnable() {
            public void run() {
                byte[] buf = new byte[4096];
                try {
                    int read;
                    while ((read = stdin.read(buf)) != -1) {
                        if (read > 0) {
                            processStdinData(Arrays.copyOf(buf, read));
                        }
                    }
                } catch (IOException e) {
                    // The channel was closed: there is no more input.
                }
            }
        }, "ssh-command-stdin");
        reader.setDaemon(true);
        reader.start();
    }
}
