package no.dravivio.mgt.server.rmi;

import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;

/**
 * Ports and socket factories for the RMI connection between client and
 * server, read from the current profile:
 * <ul>
 * <li>RMIRegistry.port: port of the server's RMI registry (default 13170);
 * the callback sockets of one way clients go to this port plus 2;</li>
 * <li>RMIServer.port: port objects are exported on (default 0, any
 * port);</li>
 * <li>RMICallback.oneway: "true" makes a client open the connections for the
 * server's calls back to it itself, for clients the server cannot connect
 * to.</li>
 * </ul>
 * One way callbacks apply only once a client has named the registry it
 * connects to (setRMIRegistryConnectionString); until then the default RMI
 * sockets are used.
 */
public class RMIPortConfig {

    private static Logger log = Logger.getLogger();

    public static final int DEFAULT_REGISTRY_PORT = 13170;

    /**
     * Created lazily on the first getInstance, under the class lock. The profile is read only
     * then, so later profile changes are not seen.
     */
    private static RMIPortConfig instance = null;

    private String  registryHost = "localhost";
    private int     registryPort = DEFAULT_REGISTRY_PORT;
    /**
     * 0 lets RMI export on any free port.
     */
    private int     serverPort   = 0;
    private boolean oneway       = false;
    private boolean connected    = false;

    private Map<String, OnewayServerSocketFactory> serverSocketFactories =
        new HashMap<String, OnewayServerSocketFactory>();

    public static synchronized RMIPortConfig getInstance() {
        if (instance == null) {
            instance = new RMIPortConfig();
        }
        return instance;
    }

    private RMIPortConfig() {
        Properties profile = ApplicationRunner.getCurrentProfile();
        if (profile != null) {
            registryPort = getInt(profile, "RMIRegistry.port", registryPort);
            serverPort = getInt(profile, "RMIServer.port", serverPort);
            // "true" in any case turns this on; an absent or other value leaves it off.
            oneway = "true".equalsIgnoreCase(profile.getProperty("RMICallback.oneway"));
        }
    }

    /**
     * A missing or non-numeric value keeps the default. Spaces around the number are allowed.
     */
    private static int getInt(Properties props, String key, int defValue) {
        int result = defValue;
        String value = props.getProperty(key);
        if (value != null) {
            try {
                result = Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                log.warn("Ignoring " + key + "=" + value + ", not a number");
            }
        }
        return result;
    }

    /**
     * Sets the registry the client is connected to.
     * 
     * @param server "host" or "host:port"
     */
    public synchronized void setRMIRegistryConnectionString(String server) {
        // Only the text after the last colon is the port: "srv:13170" gives host "srv" and port
        // 13170. A port that is not a number throws NumberFormatException before connected is set.
        int idx = server.lastIndexOf(':');
        if (idx == -1) {
            registryHost = server;
        } else {
            registryHost = server.substring(0, idx);
            registryPort = Integer.parseInt(server.substring(idx + 1).trim());
        }
        // From here on the one way factories apply if RMICallback.oneway is set. Objects exported
        // before this keep the default sockets.
        connected = true;
    }

    public synchronized String getRMIRegistryHost() {
        return registryHost;
    }

    public synchronized int getRMIRegistryPort() {
        return registryPort;
    }

    public int getServerPort() {
        return serverPort;
    }

    private synchronized boolean isOneway() {
        return oneway && connected;
    }

    /**
     * Returns the factory for the server sockets of objects exported in the
     * session, or null for the default.
     */
    public synchronized RMIServerSocketFactory getServerSocketFactory(String sessionId) {
        // One server socket factory per session, kept and reused, so all objects exported in a
        // session share it.
        OnewayServerSocketFactory result = null;
        if (isOneway()) {
            result = serverSocketFactories.get(sessionId);
            if (result == null) {
                result = new OnewayServerSocketFactory(sessionId);
                serverSocketFactories.put(sessionId, result);
            }
        }
        return result;
    }

    /**
     * Returns the factory the other side uses for calls to objects exported
     * in the session, or null for the default.
     */
    public synchronized RMIClientSocketFactory getClientSocketFactory(String sessionId) {
        OnewayClientSocketFactory result = null;
        if (isOneway()) {
            result = new OnewayClientSocketFactory(sessionId);
            // Links the client factory to the session's server factory. The cast holds because
            // isOneway is true here, so getServerSocketFactory returns a
            // OnewayServerSocketFactory. The lock is reentrant.
            result.associateServerSocketFactory(
                    (OnewayServerSocketFactory)getServerSocketFactory(sessionId));
        }
        return result;
    }
}
