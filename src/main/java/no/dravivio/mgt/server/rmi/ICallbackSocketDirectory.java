package no.dravivio.mgt.server.rmi;

import java.io.IOException;
import java.net.Socket;

/**
 * Keeps the sockets that clients opened to the server for the server's
 * calls back to them.
 */
public interface ICallbackSocketDirectory {

    /**
     * Takes a callback socket that the client registered under the id,
     * waiting a while for one if none is there.
     * 
     * @param id id of the client's callback endpoint
     * @return a connected socket
     * @throws IOException if the client opened no socket in time
     */
    public Socket get(byte[] id) throws IOException;
}
