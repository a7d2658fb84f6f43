/*
 * RMI server socket factory that gives each instance an identifying byte string. The id is built
 * from the local host name, or from a random number when the name lookup does not answer within
 * three seconds, followed by a per-JVM counter in braces and then the optional session id.
 * createServerSocket builds an AxxClientsideServerSocket carrying that id, on the configured
 * registry host, at the registry port plus two. OnewayClientSocketFactory copies the id to find
 * the matching callback socket, and equals and hashCode are also based on it.
 */
package no.dravivio.mgt.server.rmi;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.rmi.server.RMIServerSocketFactory;
import java.util.Arrays;

import no.dravivio.common.Logger;

/**
 * ClientOneway socket support
 */
public class OnewayServerSocketFactory implements RMIServerSocketFactory, Serializable {
    private static final long serialVersionUID = 4305560054914721693L;

    private static Logger log = Logger.getLogger();

    int thePort;

    public OnewayServerSocketFactory() {
        makeId(null);
    }

    public OnewayServerSocketFactory(String sessionId) {
        makeId(sessionId);
    }
    
    public ServerSocket createServerSocket(int port) throws IOException {
        ServerSocket rc = null;
        // The requested port is only used here; thePort is overwritten on the next line.
        if (0 == port)
            port = thePort;

        // The socket always uses the registry port plus two, whatever port was requested; for
        // example, a registry on 1099 gives 1101.
        thePort = RMIPortConfig.getInstance().getRMIRegistryPort() + 2;

        String host = RMIPortConfig.getInstance().getRMIRegistryHost();

        rc = new AxxClientsideServerSocket(host, thePort, getId());

        return rc;
    }

    public byte[] getId() {
        return id;
    }

    private void makeId(String sessionId) {
        StringBuffer sb = new StringBuffer();

        // The lookup runs on its own thread so that a slow name service cannot hold up
        // construction for more than the three-second join.
        HostNameLookup lu = new HostNameLookup(false);
        Thread t = new Thread(lu, "makeId");
        t.start();
        try {
            t.join(3000);
        } catch (InterruptedException ie) {}
        // Falls back to the random id when the thread is still running after the wait or when the
        // lookup left the name null.
        if (t.isAlive() || null == lu.getName()) {
            String fake = makeFakeId();
            CallbackSocketDirectory.log.warn("Nameservice did not reply within 3 seconds; using " + fake + " as identificator.");
            sb.append(fake);
        } else
            sb.append(lu.getName());

        sb.append("{");
        // The static counter starts at the class-load time in milliseconds and increases with each
        // id, so two factories in one JVM never share the middle part of the id.
        sb.append(atom++);
        sb.append("}");
        
        if(sessionId != null) {
        	sb.append(sessionId);
        } else {
        	if(log.isDebugEnabled()) log.infoWhere("Created OnewayServerSocket without session id");
        }

        // Bytes are taken in the platform default charset; the client factory and hashCode turn
        // them back into a String the same way.
        id = sb.toString().getBytes();
    }
    
    private String makeFakeId() {
        String rc = null;
        // Gives a whole number from 0 to 1e9 as text, for example "482913075".
        rc = "" + Math.round(Math.random() * 1e9);
        return rc;
    }

    /**
     * Holds the local host name found by run, or null if the lookup throws UnknownHostException.
     */
    private class HostNameLookup implements Runnable {
        private String name;
        private boolean useCanonicalHostName = false;

        public HostNameLookup(boolean flag) {
            useCanonicalHostName = flag;
        }
        public void run() {
            try {
                if (useCanonicalHostName) 
                    name = InetAddress.getLocalHost().getCanonicalHostName();
                else
                    name = InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException e) {}
        }
        public String getName() {
            return name;
        }
    }

    public boolean equals(Object obj) {
        boolean rc = false;
        if (obj instanceof OnewayServerSocketFactory) {
            // Compares the id bytes, so two instances built separately are equal only when host
            // part, counter and session id all match.
            rc = Arrays.equals(getId(), ((OnewayServerSocketFactory)obj).id);
        }
        return rc;
    }

    public int hashCode() {
        return new String(id).hashCode();
    }

    static long atom = System.currentTimeMillis();

    /**
     * <p>Identifies this entry
     */
    private byte[] id;
}
