package no.dravivio.common.as;

/**
 * A callback which requires clean up as clients do not remove
 * objects handed out for callbacks.
 * <p>
 * The CallbackCleanup implementation that hands out the callback should
 * call setCleanup().
 **/
public interface CleanableCallback {
    /**
     * Supply a reference to the implementation that cleanup can call back on.
     * @param cleanup wrapping reference to the callback object
     */
    void setCleanup(CallbackCleanup cleanup);
    /**
     * Call doCleanup when you detect the callback is no longer used
     */
    void doCleanup();
}
