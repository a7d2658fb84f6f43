/*
 * State that gathers missing traps; it handles shutdown and success, which return to
 * ProcessingTraps, and connectionLost, which moves to AwaitingConnection, by logging only.
 */
package no.dravivio.common.eventsynch;

public class CollectingTraps extends State {

    public void shutdown() {
        if (log.isDebugEnabled()) {
            log.debug("CollectingTraps + ShutDown  = ProcessingTraps" )  ;
        }
    }

    public void success() {
        if (log.isDebugEnabled()) {
            log.debug("CollectingTraps + Success  = ProcessingTraps" )  ;
        }
    }

    public void connectionLost() {
        if (log.isDebugEnabled()) {
            log.debug("CollectingTraps + ConnectionLost  = AwaitingConnection" )  ;
        }
    }

    

}
