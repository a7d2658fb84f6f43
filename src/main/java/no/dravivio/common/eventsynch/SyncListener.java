package no.dravivio.common.eventsynch;

import java.util.List;

/**
 * Receives synchronized events per session.
 */
public interface SyncListener {

    /**
     * Events are delivered in a batch with the session they belong to.
     */
    public void handleEvents (List<Syncable> events, String sessionId) ;

    /**
     * Occurs when a gap of unretrievable events were encountered.
     */
    public void lostEvents (String sessionId) ;
}
