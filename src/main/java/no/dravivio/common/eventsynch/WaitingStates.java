/*
 * Whether the sync loop runs or is parked awaiting a poll or a connection.
 */
package no.dravivio.common.eventsynch;

  enum WaitingStates {
      NOT_WAITING, AWAITING_POLL,  AWAITING_CONNECTION
    
}
