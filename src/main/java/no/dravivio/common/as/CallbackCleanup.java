package no.dravivio.common.as;

/**
 * A resource which requires cleanup and propagates the cleanup call to all CleanableCallbacks
 */
public interface CallbackCleanup {
    /**
     * Remove a CleanableCallback which is no longer used
     * @param callback the CleanableCallback to remove
     */
    void removeCallback(CleanableCallback callback);
}
