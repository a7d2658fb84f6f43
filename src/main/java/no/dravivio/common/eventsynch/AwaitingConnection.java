/*
 * State reached after a lost connection; only shutdown and connectionOK are handled, each just
 * logging, while FSM's table picks the next state.
 */
package no.dravivio.common.eventsynch;

public class AwaitingConnection extends State {

    public void shutdown() {
        if (log.isDebugEnabled()) {
            log.debug("AwaitingConnection + ShutDown  = ProcessingTraps" )  ;
        }
    }

    public void connectionOK() {
        if (log.isDebugEnabled()) {
            log.debug("AwaitingConnection + ConnectionOK  = Polling" )  ;
        }
    }
    
}
