/*
 * Stand-in of the element's command line (CLI), for trials and tests of the CLI tool; it is not
 * the element's software. A plain shell over SSH (Apache SSHD server) and over telnet, on the
 * loopback address only.
 */
package element;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.auth.UserAuthNoneFactory;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

/**
 * The element's command line as the CLI tool reaches it: SSH with the "none" authentication
 * (the tool logs in as view_user), or telnet; then, in band, view_user's password, and
 * "enable" with the user's password (see {@link ElementShellSession}). The user and the
 * passwords are settings. Each session and command is logged on standard output.
 * <p>
 * Start: {@code java element.ElementShell SSH-PORT TELNET-PORT USER PASSWORD [VIEW-USER-PASSWORD]};
 * a port 0 takes a free port, a port -1 leaves that protocol off; view_user's password is
 * PASSWORD unless given.
 */
public class ElementShell {
    private static final String LOOPBACK = InetAddress.getLoopbackAddress().getHostAddress();

    private final String user;
    private final String password;
    private final String viewUserPassword;
    private SshServer sshd = null;
    private ServerSocket telnetServer = null;
    private final Set<Socket> telnetSessions = Collections.newSetFromMap(new ConcurrentHashMap<Socket, Boolean>());

    /**
     * @param user the user that "enable" accepts
     * @param password that user's password
     * @param viewUserPassword the password the login asks for
     */
    public ElementShell(String user, String password, String viewUserPassword) {
        this.user = user;
        this.password = password;
        this.viewUserPassword = viewUserPassword;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getViewUserPassword() {
        return viewUserPassword;
    }

    /**
     * Starts the SSH server on the loopback address.
     *
     * @param port the port, 0 for a free one
     * @return the port it listens on
     */
    public synchronized int startSsh(int port) throws IOException {
        SshServer server = SshServer.setUpDefaultServer();
        server.setHost(LOOPBACK);
        server.setPort(port);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setUserAuthFactories(Collections.singletonList(UserAuthNoneFactory.INSTANCE));
        server.setShellFactory(channel -> new SshShell());
        server.start();
        sshd = server;
        return server.getPort();
    }

    /**
     * Starts the telnet server on the loopback address.
     *
     * @param port the port, 0 for a free one
     * @return the port it listens on
     */
    public synchronized int startTelnet(int port) throws IOException {
        final ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        telnetServer = server;
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    telnetSessions.add(socket);
                    start("telnet " + socket.getPort(), socket.getInputStream(), socket.getOutputStream(), true, () -> {
                        telnetSessions.remove(socket);
                        close(socket);
                    });
                } catch (IOException e) {
                    // closed by stop
                }
            }
        }, "ElementShell telnet");
        acceptor.setDaemon(true);
        acceptor.start();
        return server.getLocalPort();
    }

    /**
     * Stops both servers and ends their sessions.
     */
    public synchronized void stop() throws IOException {
        if (sshd != null) {
            sshd.stop(true);
            sshd = null;
        }
        if (telnetServer != null) {
            telnetServer.close();
            telnetServer = null;
        }
        for (Socket socket : telnetSessions) {
            close(socket);
        }
    }

    void log(String text) {
        System.out.println("ElementShell " + text);
    }

    /**
     * Runs a session on a thread of its own, then runs the end.
     */
    private void start(final String peer, final InputStream in, final OutputStream out, final boolean telnet,
            final Runnable end) {
        Thread t = new Thread(() -> {
            log(peer + ": connected");
            try {
                new ElementShellSession(this, peer, in, out, telnet).run();
            } catch (IOException e) {
                // the client went away
            } finally {
                log(peer + ": closed");
                end.run();
            }
        }, "ElementShell " + peer);
        t.setDaemon(true);
        t.start();
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /**
     * The shell of an SSH session channel.
     */
    private final class SshShell implements Command {
        private InputStream in;
        private OutputStream out;
        private ExitCallback exit;

        @Override
        public void setInputStream(InputStream in) {
            this.in = in;
        }

        @Override
        public void setOutputStream(OutputStream out) {
            this.out = out;
        }

        @Override
        public void setErrorStream(OutputStream err) {
            // the shell writes no errors apart
        }

        @Override
        public void setExitCallback(ExitCallback exit) {
            this.exit = exit;
        }

        @Override
        public void start(ChannelSession channel, Environment env) {
            String peer = "ssh " + channel.getSession().getUsername();
            ElementShell.this.start(peer, in, out, false, () -> exit.onExit(0));
        }

        @Override
        public void destroy(ChannelSession channel) throws IOException {
            in.close();
        }
    }

    /**
     * Starts the shell: SSH-PORT TELNET-PORT USER PASSWORD [VIEW-USER-PASSWORD]; a port 0 takes
     * a free port, -1 leaves that protocol off.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 4 || args.length > 5) {
            System.err.println("usage: element.ElementShell SSH-PORT TELNET-PORT USER PASSWORD [VIEW-USER-PASSWORD]");
            System.exit(2);
        }
        int sshPort = Integer.parseInt(args[0]);
        int telnetPort = Integer.parseInt(args[1]);
        ElementShell shell = new ElementShell(args[2], args[3], args.length == 5 ? args[4] : args[3]);
        if (sshPort >= 0) {
            System.out.println("ElementShell SSH on " + LOOPBACK + ":" + shell.startSsh(sshPort));
        }
        if (telnetPort >= 0) {
            System.out.println("ElementShell telnet on " + LOOPBACK + ":" + shell.startTelnet(telnetPort));
        }
        System.out.println("ElementShell user " + shell.getUser() + "; stop with Ctrl-C");
        Thread.currentThread().join();
    }
}
