/*
 * Base of every state: each event method falls back to defaultAction, which marks this state
 * object as having received an event it does not handle. Subclasses override just the events they
 * accept.
 */
package no.dravivio.common.eventsynch;

import no.dravivio.common.Logger;

abstract class State {

    protected static Logger log = Logger.getLogger();

    /**
     * FSM checks this after each event; while true, the transition is skipped.
     */
    protected boolean stateError = false;

    public void startUp() {
        defaultAction();
    }

    public void success() {
        defaultAction();
    }

    public void reinit() {
        defaultAction();
    }

    public void shutdown() {
        defaultAction();
    }

    public void trapsUnavailable() {
        defaultAction();
    }

    public void trapsInSequence() {
        defaultAction();
    }

    public void trapsMissing() {
        defaultAction();
    }

    public void noTraps() {
        defaultAction();
    }

    public void trapsReceived() {
        defaultAction();
    }

    public void timeOut() {
        defaultAction();
    }

    public void pollError() {
        defaultAction();
    }

    public void connectionLost() {
        defaultAction();
    }

    public void connectionOK() {
        defaultAction();
    }

    public synchronized void defaultAction() {
        stateError = true;
    }
}
