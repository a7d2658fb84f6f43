/*
 * State reached when no traps were found; it handles trapsReceived and shutdown, which lead to
 * ProcessingTraps, and timeOut, which leads to Polling, by logging only.
 */
package no.dravivio.common.eventsynch;

public class AwaitingPoll extends State{

    public void trapsReceived() {
        if (log.isDebugEnabled()) {
            log.debug( "AwaitingPoll + TrapsReceived  = ProcessingTraps" )  ;
        }
    }

    public void shutdown() {
        if (log.isDebugEnabled()) {
            log.debug("AwaitingPoll + ShutDown  = ProcessingTraps" )  ;
        }        
    }

    public void timeOut() {
        if (log.isDebugEnabled()) {
            log.debug("AwaitingPoll + TimeOut  = Polling" )  ;
        }        
    }


}
