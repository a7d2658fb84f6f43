package no.dravivio.mgt.server;

import no.dravivio.common.as.SessionId;
import no.dravivio.common.user.CallbackObject;

/**
 * Manages the sessions of the remote clients of the server.
 */
public interface IClientMgtService {

    /**
     * Lets the session ping the client through the given callback object, so
     * that the session ends when the client can no longer be reached.
     * 
     * @param client callback object of the client
     * @param sessionId the session of the client
     */
    public void setPinger(CallbackObject client, SessionId sessionId);
}
