package no.dravivio.il.cyberons;

import org.snmp4j.MessageDispatcher;
import org.snmp4j.Snmp;

/**
 * The SNMP4J session the cyberons interface layer shares (see
 * <code>SessionFactory.getSession()</code>): an SNMP4J <code>Snmp</code> session on the
 * given message dispatcher, with the transport mappings the dispatcher holds.
 * Callers cast the session to <code>Snmp</code> for get, getNext, getBulk, set and
 * the USM.
 */
public class MlcSnmp extends Snmp {

    /**
     * Creates the session on a dispatcher that already has its message processing models
     * and transport mappings; <code>listen()</code> starts the transports.
     */
    public MlcSnmp(MessageDispatcher messageDispatcher) {
        // Only passes the dispatcher to Snmp. No transport is added or started here.
        super(messageDispatcher);
    }
}
