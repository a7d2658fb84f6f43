/*
 * Runs an event-driven state machine over eight states. Each event method passes the event to the
 * State object at the current index, then looks up the next index in the transition table only if
 * that object has not flagged stateError. The states array, the name list and the table rows share
 * one index order, so all three must change together. The column for each event is fixed by the
 * number its method passes to next.
 */
package no.dravivio.common.eventsynch;

class FSM {

    /**
     * Index here equals the table row and the name index, so Start is 0 and End is 7.
     */
    protected State[] states = {
            new Start(),
            new Initializing(),
            new ProcessingTraps(),
            new CollectingTraps(),
            new AwaitingPoll(),
            new Polling(),
            new AwaitingConnection(),
            new End()
    };

    private String[] listOfStates = {
            "Start",
            "Initializing",
            "Processing Traps",
            "Collecting Traps",
            "Awaiting Poll",
            "Polling",
            "Awaiting Connection",
            "End"
    };

    WaitingStates ws = WaitingStates.NOT_WAITING;

    // rows are states, columns are events in the order of the event methods below (startUp .. connectionOK)
    private int[][] transition = {
            //           stUp succ rein shut unav inSq miss noTr recv tOut pErr cLst cOK
            /* start */  { 1,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0 },
            /* init  */  { 1,   2,   1,   1,   1,   1,   1,   1,   1,   1,   1,   1,   1 },
            /* pro   */  { 2,   2,   1,   7,   2,   2,   3,   4,   2,   2,   2,   2,   2 },
            /* colT  */  { 3,   2,   3,   2,   3,   3,   3,   3,   3,   3,   3,   6,   3 },
            /* AwaP  */  { 4,   4,   4,   2,   4,   4,   4,   4,   2,   5,   4,   4,   4 },
            /* pol   */  { 5,   2,   5,   5,   5,   5,   3,   5,   5,   5,   2,   6,   5 },
            /* AwaC  */  { 6,   6,   6,   2,   6,   6,   6,   6,   6,   6,   6,   6,   5 },
            /* end   */  { 7,   7,   7,   7,   7,   7,   7,   7,   7,   7,   7,   7,   7 }
    };

    private int current = 0;
    private int event = 0;

    /**
     * Row is the current state and column is the event; Polling (5) with trapsMissing (6) gives
     * transition[5][6] = 3, which is Collecting Traps.
     */
    private synchronized void next(int event) {
        current = transition[current][event];
    }

    /**
     * The handler runs before the check, so an event the state does not handle sets its flag and
     * the index stays put. For example, startUp in Initializing (1) calls defaultAction and
     * current stays 1. Every event method below follows the same pattern.
     */
    public void startUp() {
        states[current].startUp();
        if (!isStateError()) next(0);
    }

    public void success() {
        states[current].success();
        if (!isStateError()) next(1);
    }

    public void reinit() {
        states[current].reinit();
        if (!isStateError()) next(2);
    }

    public void shutdown() {
        states[current].shutdown();
        if (!isStateError()) next(3);
    }

    public void trapsUnavailable() {
        states[current].trapsUnavailable();
        if (!isStateError()) next(4);
    }

    public void trapsInSequence() {
        states[current].trapsInSequence();
        if (!isStateError()) next(5);
    }

    public void trapsMissing() {
        states[current].trapsMissing();
        if (!isStateError()) next(6);
    }
    public void noTraps() {
        states[current].noTraps() ;
        if (!isStateError()) next(7) ;
    }

    public void trapsReceived() {
        states[current].trapsReceived();
        if (!isStateError()) next(8);
    }

    public void timeOut() {
        states[current].timeOut();
        if (!isStateError()) next(9);
    }

    public void pollError() {
        states[current].pollError();
        if (!isStateError()) next(10);
    }

    public void connectionLost() {
        states[current].connectionLost();
        if (!isStateError()) next(11);
    }

    public void connectionOK() {
        states[current].connectionOK();
        if (!isStateError()) next(12);
    }

    /**
     * Reads the flag on the current state's own object, which defaultAction sets.
     */
    private synchronized boolean isStateError() {
        boolean stateError = false;

        if (states[current].stateError) {
            stateError = true;
        }
        return stateError;
    }

    protected synchronized int getCurrentState() {
        return current;
    }

    /**
     * Maps an index to its display name; indexes outside 0 to 7 throw.
     */
    protected synchronized String getCurrentState(int current) {
        return listOfStates[current];
    }

    /**
     * No range check is made; an index above 7 makes the next event's table lookup throw.
     */
    protected synchronized void setCurrentState(int currentState) {
        current = currentState;
    }

    protected synchronized int getEvent() {
        return event;
    }

    protected synchronized void setEvent(int event) {
        this.event = event;
    }
}
