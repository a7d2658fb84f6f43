/*
 * Startup state that handles only success, which moves on to ProcessingTraps.
 */
package no.dravivio.common.eventsynch;

public class Initializing extends State {

    public void success() {
        if (log.isDebugEnabled()) {
            log.debug("Initializing + Success  = ProcessingTraps" )  ;
        }
    }

}
