/*
 * Stand-in for the com.maverick SSH library (com.maverick.sshd.platform.ExecutableCommand),
 * written for this build from its callers in 018_dravivio (LsCommand, UnzipCommand). It is an
 * Apache SSHD command (org.apache.sshd.server.command.Command): a CommandFactory gives it the
 * command line (setCommandLine) and returns it to the server, which then runs it on the
 * channel.
 */
package com.maverick.sshd.platform;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;

import com.maverick.sshd.SessionChannel;

/**
 * A command run on a session channel. When the client asks for it, createProcess is called
 * with the command line; if it accepts, onStart runs on a thread of its own. The command
 * ends by closing the session, which sends the client getExitCode().
 */
public abstract class ExecutableCommand implements Command {

    /** The channel the command runs on; set before createProcess is called. */
    protected SessionChannel session;

    private String commandLine = "";
    private InputStream stdin;
    private OutputStream stdout;
    private OutputStream stderr;
    private ExitCallback exitCallback;

    /**
     * Called when the client asks for the command.
     *
     * @param command the command line
     * @param environment the variables the client set
     * @return false to refuse the command
     */
    public abstract boolean createProcess(String command, Map environment);

    /** Called once the command was accepted; runs the command. */
    public abstract void onStart();

    /** Called when the channel is closed while the command runs. */
    public abstract void kill();

    /** @return the exit code sent to the client when the session closes */
    public abstract int getExitCode();

    /**
     * @param commandLine the command line the client sent (empty for a shell)
     */
    public void setCommandLine(String commandLine) {
        this.commandLine = commandLine == null ? "" : commandLine;
    }

    /** @return the stream to the client's standard output */
    public OutputStream getOutputStream() {
        return stdout;
    }

    /** @return the stream to the client's standard error */
    public OutputStream getStderrOutputStream() {
        return stderr;
    }

    public void setInputStream(InputStream in) {
        this.stdin = in;
    }

    public void setOutputStream(OutputStream out) {
        this.stdout = out;
    }

    public void setErrorStream(OutputStream err) {
        this.stderr = err;
    }

    public void setExitCallback(ExitCallback callback) {
        this.exitCallback = callback;
    }

    public void start(ChannelSession channel, Environment env) throws IOException {
        session = new SessionChannel(channel, new ExitCallback() {
            public void onExit(int exitValue, String exitMessage, boolean closeImmediately) {
                // what the command wrote reaches the client before the exit code
                flushQuietly(stdout);
                flushQuietly(stderr);
                exitCallback.onExit(exitValue, exitMessage, closeImmediately);
            }
        }, this::getExitCode);
        if (!createProcess(commandLine, env.getEnv())) {
            session.close();
            throw new IOException("Command refused: " + commandLine);
        }
        Thread runner = new Thread(new Runnable() {
            public void run() {
                try {
                    onStart();
                } catch (RuntimeException e) {
                    session.close();
                    throw e;
                }
            }
        }, "ssh-command: " + commandLine);
        runner.setDaemon(true);
        runner.start();
    }

    public void destroy(ChannelSession channel) throws Exception {
        kill();
    }

    private static void flushQuietly(OutputStream out) {
        if (out != null) {
            try {
                out.flush();
            } catch (IOException e) {
                // the channel is gone; there is no one left to tell
            }
        }
    }
}
