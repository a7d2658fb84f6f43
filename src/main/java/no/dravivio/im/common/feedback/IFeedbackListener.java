package no.dravivio.im.common.feedback;

import no.dravivio.mgt.MOID;

/**
 * Listener of the feedback of one or more running operations, see {@link IMultiStatusFeedback}.
 * Listeners are kept in sorted sets, so they must be comparable with each other.
 */
public interface IFeedbackListener extends Comparable {

    /**
     * An operation on the root object has been registered.
     *
     * @param root the object the operation runs on
     * @param operation the name of the operation
     */
    public void registered(MOID root, String operation);

    /**
     * The operation has made progress.
     *
     * @param emsTime the time of the update, milliseconds since 1970
     * @param root the object the operation runs on
     * @param operation the name of the operation
     * @param progress the progress in percent; negative when not known, -666 on an error
     * @param txt a message, or null
     * @param eta the estimated time left, or null
     */
    public void update(long emsTime, MOID root, String operation, int progress, String txt, String eta);

    /**
     * The operation has completed.
     */
    public void completed(long emsTime, MOID root, String operation);

    /**
     * The operation was cancelled.
     *
     * @param description why, or null
     */
    public void cancelled(long emsTime, MOID root, String operation, String description);
}
