package no.dravivio.il.snmp;

import java.util.EventListener;
import java.util.List;

/**
 * Interface for classes that needs SNMP trap notifications.
 */
public interface TrapListener extends EventListener, AbstractTrapListener {
    /**
     * Single-trap and batched delivery of trap events, plus notification of connection management
     * changes.
     */
    public void trapReceived(TrapEvent evt);

    public void trapsReceived(List<TrapEvent> events);

    public void connectionMgtChange(ConnectionMgtEvent evt);
}
