/*
 * Client-side RMI socket factory that, instead of opening a connection to the requested host and
 * port, returns a socket found in the "CallbackSocketDirectory" service under the id copied from
 * an OnewayServerSocketFactory. associateServerSocketFactory must run before createSocket,
 * hashCode or toString, since all of them read that id. Equality and deserialization both go
 * through the hash code of the id string: readResolve hands back an instance already registered
 * under the same hash code where one is present. createSocket also binds the factory's session id
 * to the calling thread when the thread has none.
 */
package no.dravivio.mgt.server.rmi;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;
import java.util.Map;
import java.util.WeakHashMap;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;

/**
 * <p>This implementation gets its callback socket from a socket directory, identified
 *    by a callback id. Calls to createSocket() return the socket registered
 *    in the directory under the associated id.
 * </p>
 */
public class OnewayClientSocketFactory implements RMIClientSocketFactory, Serializable {
    private static final long serialVersionUID = 5149596002273002780L;

    /**
     * Not transient, so the id travels with the serialized factory and the receiving side can find
     * the matching directory entry.
     */
    byte associatedId[] = null;
    private String toString;
    
	private static final Logger log = Logger.getLogger();
	
	/**
	 * Serialized with the factory, so the side that deserializes it gets the session id of the
	 * side that created it.
	 */
	private final String sessionId;
	
	public OnewayClientSocketFactory(String sessionId) {
		this.sessionId = sessionId;
	}

    /**
     * The host and port arguments only appear in the debug log; the socket returned is whatever
     * the directory holds for associatedId.
     */
    public Socket createSocket(String host, int port) throws IOException {
    	String threadSessionId = ObjectConverter.getThreadSessionId();
    	if(threadSessionId == null) {
    		ObjectConverter.setThreadSessionId(sessionId);
    	} else if(!threadSessionId.equals(sessionId)) {
    		if(log.isDebugEnabled()) {
    			log.infoWhere("Mismatch between given factory id ("+sessionId+") and thread associated id ("+threadSessionId+")");
    		}
    	}
        Socket rc = null;
        ICallbackSocketDirectory cbd = (ICallbackSocketDirectory) ServiceLocator.getInstance().lookup("CallbackSocketDirectory", true);
        rc = cbd.get(associatedId);
        if (log.isDebugEnabled()) {
            log.debug("createSocket: " + new String(associatedId) + ": " + rc + " for request " + host + ":" + port);
        }
        return rc;
    }

    /**
     * This call must occur in order to associate a unique id to this instance.
     */
    public void associateServerSocketFactory(OnewayServerSocketFactory sf) {
        byte id[] = sf.getId();
        // A private copy is kept, so later changes to the server factory's array do not alter this
        // factory's identity.
        associatedId = new byte[id.length];
        System.arraycopy(id, 0, associatedId, 0, id.length);
        
        toString = "OnewayClientSocketFactory:" + new String(associatedId);
    }

    public boolean equals(Object obj) {
        boolean rc = false;
        if (obj instanceof OnewayClientSocketFactory) {
            OnewayClientSocketFactory f = (OnewayClientSocketFactory) obj;
            // Two factories are equal when the hash codes of their id strings are equal.
            rc = hashCode() == f.hashCode();
        }
        return rc;
    }

    static final Map instances = new WeakHashMap();

    protected Object readResolve() throws ObjectStreamException {
        // The map is static and is keyed by the id's hash code, so deserialized copies of the same
        // factory can resolve to one shared instance.
        Object rc = instances.get(new Integer(hashCode()));
        if (null == rc) {
            instances.put(new Integer(hashCode()), this);
            rc = this;
        }
        if (log.isDebugEnabled()) {
            log.debug("[" + instances.size() + "] " + toString() + " - hashCode: " + rc + "(" + Integer.toHexString(hashCode()) + ")");
        }
        return rc;
    }

    public int hashCode() {
        int rc = -1;
        String s = new String(associatedId);
        rc = s.hashCode();
        return rc;
    }
    public String toString() {
        return toString;
    }
}
