/*
 * Final state; it overrides no event, so every event flags stateError.
 */
package no.dravivio.common.eventsynch;

public class End extends State{

}
