/*
 * IOException for synchronization failures; the cause variant attaches its cause with initCause,
 * leaving the message null.
 */
package no.dravivio.common.eventsynch;

import java.io.IOException;

public class SyncException extends IOException {

    public SyncException () {}

    public SyncException (Throwable cause) {
        initCause (cause) ;
    }

    public SyncException (String s) {
        super (s) ;
    }
    
}
