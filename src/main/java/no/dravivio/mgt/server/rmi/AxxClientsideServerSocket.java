package no.dravivio.mgt.server.rmi;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import no.dravivio.common.Logger;

/**
 * A server socket on the client that does not listen: each accept opens a
 * connection to the server's {@link CallbackSocketDirectory}, sends the id
 * of this endpoint and hands the connection to RMI as if it had been
 * accepted. The server then makes its calls back to the client over these
 * connections. As RMI accepts again at once, the server always has one
 * connection in store.
 * <p>
 * The id goes first on each connection, as a 4 byte length and the bytes.
 */
public class AxxClientsideServerSocket extends ServerSocket {

    private static Logger log = Logger.getLogger();

    /** Wait between attempts to reach the server, in milliseconds. */
    private static final long RETRY_DELAY = 5000;

    private String host;
    private int port;
    private byte[] id;
    private volatile boolean closed = false;

    public AxxClientsideServerSocket(String host, int port, byte[] id) throws IOException {
        super();
        this.host = host;
        this.port = port;
        this.id = id;
    }

    /**
     * Loops until a connection has taken the id, retrying every RETRY_DELAY after a failure; only
     * close or an interrupt ends it early. The id is already written on each returned socket, so
     * RMI's own stream starts right after it.
     */
    public Socket accept() throws IOException {
        while (true) {
            if (closed) {
                throw new SocketException("Socket is closed");
            }
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(host, port));
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                // Must match the read in CallbackSocketDirectory.register, which rejects lengths
                // under 1 or over 1024. A 20 byte id goes as 4 length bytes followed by 20 bytes.
                out.writeInt(id.length);
                out.write(id);
                out.flush();
                return socket;
            } catch (IOException e) {
                try {
                    socket.close();
                } catch (IOException ignore) {
                }
                if (log.isDebugEnabled()) {
                    log.debug("Callback connection to " + host + ":" + port + " failed, retrying", e);
                }
                // Waits on this so close can cut the wait short. closed is checked under the lock,
                // so a close just before the wait is not missed.
                synchronized (this) {
                    try {
                        if (!closed) {
                            wait(RETRY_DELAY);
                        }
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                        throw new SocketException("Interrupted");
                    }
                }
            }
        }
    }

    /**
     * The socket is never bound, so the server's callback port is reported instead.
     */
    public int getLocalPort() {
        return port;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() throws IOException {
        synchronized (this) {
            closed = true;
            notifyAll();
        }
        super.close();
    }

    public String toString() {
        return "AxxClientsideServerSocket[" + host + ":" + port + ", " + new String(id) + "]";
    }
}
