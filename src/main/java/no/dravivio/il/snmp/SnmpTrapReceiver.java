/*
 * Trap receiver contract: register or remove listeners per unique id and community, then shut
 * down.
 */
package no.dravivio.il.snmp;

public interface SnmpTrapReceiver {

    public void removeTrapListener(String uniqueId, TrapListener listener);

    public void addTrapListener(String uniqueId, String community, TrapListener listener);

    public void shutdown();
}
