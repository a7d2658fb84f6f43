/*
 * Main working state: reinit goes to Initializing, shutdown to End, trapsMissing to
 * CollectingTraps and noTraps to AwaitingPoll. trapsUnavailable and trapsInSequence keep it where
 * it is. Each handler only logs the move that FSM's table then makes.
 */
package no.dravivio.common.eventsynch;

public class ProcessingTraps extends State{

    public void reinit() {
        if (log.isDebugEnabled()) {
            log.debug("ProcessingTraps + Reinit  = Initializing" )  ;
        }
    }

    /**
     * Table row 2 maps this event back to 2; the override exists so the event is accepted instead
     * of flagging stateError.
     */
    public void trapsUnavailable() {
        if (log.isDebugEnabled()) {
            log.debug("ProcessingTraps + trapsUnavailable  = ProcessingTraps" )  ;
        }
    }

    public void trapsInSequence() {
        if (log.isDebugEnabled()) {
            log.debug("ProcessingTraps + trapsInSequence  = ProcessingTraps" )  ;
        }
    }

    public void trapsMissing() {
        if (log.isDebugEnabled()) {
            log.debug("ProcessingTraps + trapsMissing = CollectingTraps" ) ;
        }
    }

    public void noTraps() {
        if (log.isDebugEnabled()) {
            log.debug("ProcessingTraps + noTraps = AwaitingPoll" ) ;
        }
    }

    public void shutdown() {
        if (log.isDebugEnabled()) {
            log.debug("ProcessingTraps + ShutDown  = End" )  ;
        }
    }

}
