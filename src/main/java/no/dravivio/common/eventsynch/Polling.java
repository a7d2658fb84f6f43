/*
 * State that handles success and pollError, both leading to ProcessingTraps, trapsMissing, which
 * leads to CollectingTraps, and connectionLost, which leads to AwaitingConnection. Each handler
 * only logs, and every other event flags an error.
 */
package no.dravivio.common.eventsynch;

public class Polling extends State{

    public void success() {
        if (log.isDebugEnabled()) {
            log.debug("Polling + Success  = ProcessingTraps" )  ;
        }
    }

    public void trapsMissing() {
        if (log.isDebugEnabled()) {
            log.debug("Polling + trapsMissing  = CollectingTraps" )  ;
        }
    }

    public void pollError() {
        if (log.isDebugEnabled()) {
            log.debug("Polling + PollError  = ProcessingTraps" )  ;
        }
    }
    
    public void connectionLost() {
        if (log.isDebugEnabled()) {
            log.debug("Polling + ConnectionLost  = AwaitingConnection" )  ;
        }
    }

    
}
