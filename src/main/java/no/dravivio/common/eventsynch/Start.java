package no.dravivio.common.eventsynch;

public class Start extends State {

    /**
     * Only startUp is accepted; it moves to Initializing.
     */
    public void startUp() {
        if (log.isDebugEnabled()) {
            log.debug("Start + startUp  = Initializing" )  ;
        }
    }

}
