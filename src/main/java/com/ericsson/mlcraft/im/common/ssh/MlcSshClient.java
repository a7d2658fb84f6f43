/*
 * Holds one shared SSH connection that runs an interactive shell through JSch and talks to it over
 * two pipe pairs. Text written by sendCommand goes from dataSource into inStream, which the
 * channel reads, and the channel writes its output into outStream, where it is read back from
 * resultStream. Each reply is fetched by a ResponseTask on a single-thread executor, after a delay
 * and with a bounded wait, so a silent shell ends in a TimeoutException rather than a hang.
 * connect must run before any send or read, because it creates the executor, pipes, session and
 * channel that the other methods use; disconnect releases them.
 */
package com.ericsson.mlcraft.im.common.ssh;

import com.ericsson.mlcraft.common.thread.DaemonThreadFactory;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.ConnectException;
import java.nio.charset.Charset;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class MlcSshClient {
    private static final String STRICT_HOST_KEY_CHECKING = "StrictHostKeyChecking";
    private static final String NO = "no";
    /**
     * Created eagerly, so every caller shares this one instance, and each connect call replaces
     * the executor, pipes, session and channel held in its fields.
     */
    private static MlcSshClient instance = new MlcSshClient();

    private final JSch jsch;
    private static final String endLine = "\n";

    private PipedInputStream inStream;
    private PipedOutputStream dataSource;
    private PipedInputStream resultStream;
    private PipedOutputStream outStream;

    private Channel channel;
    private Session session;
    private final int TIMEOUT_SSH_CONNECT = 5000;
    public static final int TIMEOUT_MAX = 20000;
    public static final int TIMEOUT_DEFAULT = 10000;
    public static final int TIMEOUT_MIN = 3000;
    public static final int DELAY_DEFAULT = 500;

    public static final int DELAY_MAX = 2000;
    public static final int DELAY_MIN = 100;
    public static ThreadFactory threadFactory = new DaemonThreadFactory("JSCH SSH2 Client");

    /**
     * Its 4096-byte length sets the size of both pipe buffers, and ResponseTask reads into it, so
     * one read returns at most 4096 bytes of shell output.
     */
    private byte[] cache = new byte[4096];
    private ExecutorService executor;

    private MlcSshClient() {
        jsch = new JSch();
    }

    public static MlcSshClient getInstance() {
        return instance;
    }

    public synchronized String connectAndGetReply(String host, String userName, int port)
            throws Exception {
        return connectAndGetReply(host, userName, null, port);
    }

    public synchronized String connectAndGetReply(String host, String userName, String password,
            int port) throws Exception {
        // Connects with the 5000 ms session timeout, then reads the shell's first output with the
        // default 10000 ms timeout and 500 ms delay.
        connect(host, userName, password, port, TIMEOUT_SSH_CONNECT);
        return getResponse();
    }

    public synchronized void connect(String host, String userName, int port)
            throws ConnectException {
        connect(host, userName, null, port, TIMEOUT_SSH_CONNECT);
    }

    public synchronized void connect(String host, String userName, String password, int port, int timeout)
            throws ConnectException {
        executor = Executors.newSingleThreadExecutor(threadFactory);
        dataSource = new PipedOutputStream();
        inStream = new PipedInputStream(cache.length);
        resultStream = new PipedInputStream(cache.length);
        outStream = new PipedOutputStream();

        // Both pipe pairs are joined before the channel gets their ends; an IOException here is
        // ignored.
        try {
            resultStream.connect(outStream);
            dataSource.connect(inStream);
        } catch (IOException e) {
        }

        try {
            session = jsch.getSession(userName, host, port);
            if(password != null) {
                session.setPassword(password);
            }
            Properties sshConfig = new Properties();
            // With StrictHostKeyChecking set to no, JSch accepts a host key that is not already in
            // its known hosts.
            sshConfig.put(STRICT_HOST_KEY_CHECKING, NO);
            session.setConfig(sshConfig);
            session.connect(timeout);
            channel = session.openChannel("shell");
            channel.setInputStream(inStream);
            channel.setOutputStream(outStream);
            channel.connect();
        } catch (JSchException e) {
            // Only the JSch message is kept, so callers see any session or channel failure as a
            // ConnectException.
            throw new ConnectException(e.getMessage());
        }
    }

    public synchronized void sendCommand(String command) {
        if(command == null) {
            return;
        }
        // The trailing newline makes the shell run the line, and the text is sent as UTF-8.
        String fullCom = command + endLine;
        byte[] temp = fullCom.getBytes(Charset.forName("UTF-8"));
        try {
            dataSource.write(temp);
            dataSource.flush();
        } catch (IOException e) {
        }
    }

    public synchronized String sendCommandAndGetResponse(String command) throws Exception {
        return sendCommandAndGetResponse(command, TIMEOUT_DEFAULT, DELAY_DEFAULT);
    }

    public synchronized String sendCommandAndGetResponse(String command, int timeout, int delay)
            throws Exception {
        sendCommand(command);
        try {
            String result = getResponse(timeout, delay);
            return result;
        } catch (TimeoutException e) {
            throw new Exception("failed to get response, timeout!", e);
        }
    }

    public String getResponse() throws TimeoutException {
        return getResponse(TIMEOUT_DEFAULT, DELAY_DEFAULT);
    }

    public String getResponse(int timeout, int delay) throws TimeoutException {
        String result = null;
        // Out-of-range limits are clamped, not rejected: a timeout of 50000 becomes 20000, a
        // timeout of 1000 becomes 3000, and a delay of 0 becomes 100.
        if(timeout > TIMEOUT_MAX) {
            timeout = TIMEOUT_MAX;
        } else if(timeout < TIMEOUT_MIN) {
            timeout = TIMEOUT_MIN;
        }
        if(delay > DELAY_MAX) {
            delay = DELAY_MAX;
        } else if(delay < DELAY_MIN) {
            delay = DELAY_MIN;
        }
        try {
            // The delay gives the shell time to produce output before the read starts, because a
            // single read returns as soon as any bytes are there.
            Thread.sleep(delay);
            Future<String> future = executor.submit(new ResponseTask());
            try {
                result = future.get(timeout, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                // cancel(true) interrupts the blocked pipe read, so the task does not keep the
                // executor's only thread after the caller gives up.
                future.cancel(true);
                throw e;
            }
        } catch (InterruptedException e) {
        } catch (ExecutionException e) {
        }

        // An interrupted sleep or wait, or a failed task, leaves result null, so callers get null
        // instead of an exception.
        return result;
    }

    private class ResponseTask implements Callable<String> {
        @Override
        public String call() throws Exception {
            try {
                int i = 0;
                // Blocks until at least one byte arrives, then takes what is available. End of
                // stream or any read error gives null, and the bytes are decoded with the platform
                // default charset.
                i = resultStream.read(cache, 0, cache.length);
                if(i <= 0) {
                    return null;
                }
                String result = new String(cache, 0, i);
                return result;
            } catch (Exception e) {
                return null;
            }
        }
    }

    public synchronized void disconnect() {
        // connect must have run first, because executor is only created there. The channel check
        // also covers session, since both are set together, and errors from closing the pipes are
        // ignored.
        executor.shutdown();
        executor = null;
        if(channel != null) {
            channel.disconnect();
            session.disconnect();
            channel = null;
            session = null;
        }
        try {
            dataSource.close();
            inStream.close();
            resultStream.close();
            outStream.close();
        } catch (IOException e) {
        }
    }
}
