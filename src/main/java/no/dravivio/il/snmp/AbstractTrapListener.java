/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package no.dravivio.il.snmp;

public interface AbstractTrapListener {
}
