package com.ericsson.client.appl.timer;

/**
 * The form viewer operations whose duration {@link PerformanceTestTimer} logs: opening a page and
 * saving it, the two operations that start the form timers.
 */
public enum Operation {
    /**
     * Declaration order fixes the ordinals: Open is 0, Save is 1.
     */
    Open, Save
}
