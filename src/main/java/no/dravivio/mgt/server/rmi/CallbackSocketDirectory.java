/*
 * Collects the callback connections that clients open to the server and hands them out by endpoint
 * id. An accept thread starts a short-lived thread for each connection. That thread reads a
 * length-prefixed id and appends the socket to a per-id list in arrival order. get takes the
 * oldest open socket for an id, waiting on the directory's monitor until one arrives or the
 * timeout passes. register and shutdown call notifyAll so that waiting callers check again, and
 * cleanSession, cleanDirectory and shutdown close or forget stored sockets.
 */
package no.dravivio.mgt.server.rmi;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.as.DefaultBaseService;
import no.dravivio.common.thread.AxxThread;

/**
 * Server service that keeps the callback sockets opened by one way clients
 * (see {@link AxxClientsideServerSocket}). It listens on the RMI registry
 * port plus 2, reads the endpoint id sent first on each connection and
 * stores the socket under it until {@link #get(byte[])} takes it.
 */
public class CallbackSocketDirectory extends DefaultBaseService implements ICallbackSocketDirectory {

    static Logger log = Logger.getLogger();

    /** How long get waits for a client to open a socket, in milliseconds. */
    private static final long GET_TIMEOUT = 30000;
    /** Longest endpoint id accepted. */
    private static final int MAX_ID_LENGTH = 1024;
    /** How long a new connection may take to send its id, in milliseconds. */
    private static final int ID_TIMEOUT = 10000;

    /**
     * Sockets per id, in arrival order. The id bytes are decoded with the default charset, and the
     * map is guarded by this object's monitor.
     */
    private Map<String, LinkedList<Socket>> sockets = new HashMap<String, LinkedList<Socket>>();
    private ServerSocket serverSocket;
    private AxxThread acceptThread;

    public void startup() {
        int port = RMIPortConfig.getInstance().getRMIRegistryPort() + 2;
        try {
            serverSocket = new ServerSocket(port);
        } catch (IOException e) {
            log.error("Unable to listen for callback sockets on port " + port, e);
            // When listening fails, no accept thread starts and super.startup is skipped.
            return;
        }
        acceptThread = new AxxThread(new Runnable() {
            public void run() {
                acceptLoop();
            }
        }, "CallbackSocketDirectory");
        // The thread is a daemon, so it does not keep the JVM alive.
        acceptThread.setDaemon(true);
        acceptThread.start();
        super.startup();
    }

    public void shutdown() {
        super.shutdown();
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            log.warn("Failed closing callback server socket", e);
        }
        serverSocket = null;
        synchronized (this) {
            for (Iterator<LinkedList<Socket>> iter = sockets.values().iterator(); iter.hasNext();) {
                closeAll(iter.next());
            }
            sockets.clear();
            notifyAll();
        }
    }

    private void acceptLoop() {
        // A local copy is used because shutdown sets the field to null. The loop ends once
        // shutdown closes this socket.
        ServerSocket ss = serverSocket;
        while (ss != null && !ss.isClosed()) {
            try {
                final Socket socket = ss.accept();
                // Each connection gets its own thread, so a client that is slow to send its id
                // does not hold up the accepting of others.
                new AxxThread(new Runnable() {
                    public void run() {
                        register(socket);
                    }
                }, "CallbackSocketDirectory.register").start();
            } catch (IOException e) {
                // Closing the socket in shutdown makes accept throw, and that case is not logged.
                if (!ss.isClosed()) {
                    log.warn("Failed accepting callback socket", e);
                }
            }
        }
    }

    private void register(Socket socket) {
        try {
            socket.setSoTimeout(ID_TIMEOUT);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            int length = in.readInt();
            // The length is checked before the array is allocated. For example, a length of 5000
            // is rejected.
            if (length <= 0 || length > MAX_ID_LENGTH) {
                throw new IOException("Invalid callback id length " + length);
            }
            byte[] id = new byte[length];
            in.readFully(id);
            // The read timeout is only for the id. A timeout of 0 means stored sockets have no
            // read timeout when they are used later.
            socket.setSoTimeout(0);
            String key = new String(id);
            synchronized (this) {
                LinkedList<Socket> list = sockets.get(key);
                if (list == null) {
                    list = new LinkedList<Socket>();
                    sockets.put(key, list);
                }
                list.add(socket);
                // This wakes any get call waiting for this id.
                notifyAll();
            }
            if (log.isDebugEnabled()) {
                log.debug("Registered callback socket " + key + ": " + socket);
            }
        } catch (IOException e) {
            log.warn("Dropping callback socket from " + socket.getRemoteSocketAddress(), e);
            close(socket);
        }
    }

    /**
     * The method is synchronized, but wait releases the monitor, so register can add sockets
     * meanwhile. It is keyed the same way as register.
     */
    public synchronized Socket get(byte[] id) throws IOException {
        String key = new String(id);
        long end = System.currentTimeMillis() + GET_TIMEOUT;
        while (true) {
            LinkedList<Socket> list = sockets.get(key);
            while (list != null && !list.isEmpty()) {
                // Sockets that were closed while stored are dropped here, and the next one is
                // tried.
                Socket socket = list.removeFirst();
                if (!socket.isClosed()) {
                    return socket;
                }
            }
            long left = end - System.currentTimeMillis();
            // The caller gets an IOException when the 30 second deadline has passed or the service
            // reports it is not ready.
            if (left <= 0 || !isReady()) {
                throw new IOException("No callback socket from client " + key);
            }
            try {
                // wait can return early. The loop recomputes the time left from the fixed
                // deadline.
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException("Interrupted waiting for callback socket from " + key);
            }
        }
    }

    /**
     * Closes and forgets the sockets of the session's endpoints. The ids end
     * with the session id (see {@link OnewayServerSocketFactory}).
     */
    public synchronized void cleanSession(String sessionId) {
        for (Iterator<Map.Entry<String, LinkedList<Socket>>> iter = sockets.entrySet().iterator(); iter.hasNext();) {
            Map.Entry<String, LinkedList<Socket>> entry = iter.next();
            // The brace keeps similar ids apart. For session "42", a key ending "}42" matches, but
            // one ending "}142" does not.
            if (entry.getKey().endsWith("}" + sessionId)) {
                closeAll(entry.getValue());
                iter.remove();
            }
        }
    }

    /**
     * Forgets closed sockets and ids without sockets.
     */
    public synchronized void cleanDirectory() {
        for (Iterator<LinkedList<Socket>> iter = sockets.values().iterator(); iter.hasNext();) {
            LinkedList<Socket> list = iter.next();
            // Removing through the iterators keeps the iteration valid while entries are dropped.
            for (Iterator<Socket> sIter = list.iterator(); sIter.hasNext();) {
                if (sIter.next().isClosed()) {
                    sIter.remove();
                }
            }
            if (list.isEmpty()) {
                iter.remove();
            }
        }
    }

    private static void closeAll(LinkedList<Socket> list) {
        for (Iterator<Socket> iter = list.iterator(); iter.hasNext();) {
            close(iter.next());
        }
        // The list is emptied after its sockets are closed, so no closed socket stays in it.
        list.clear();
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            log.debug("Failed closing callback socket", e);
        }
    }
}
