package no.dravivio.im.common.feedback;

import java.util.Map;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

/**
 * Feedback of several operations running at the same time, each identified by the object it runs
 * on and its name. The feedback is handed on to the registered {@link IFeedbackListener}s.
 */
public interface IMultiStatusFeedback {

    /**
     * The root under which the overall status of all operations is reported.
     */
    public static final MOID MOID_OVERALL_STATUS = new MOID(IMultiStatusFeedback.class.getName(), "OverallStatus", null);

    /**
     * Registers the operations that will run on the root object.
     */
    public void registerFeedback(MOID root, String[] operations);

    /**
     * Reports on an operation. The attributes are those of {@link FeedbackAttributes}: Operation,
     * Progress (100 completed, -1024 cancelled), Text, ETA and EmsTime.
     */
    public void updateFeedback(MOID root, AttributeList atts);

    /**
     * Listeners are kept in sorted sets, so a listener that compares equal to one already
     * registered is not added a second time.
     */
    public void addListener(IFeedbackListener l);

    /**
     * Removal goes by compareTo, so the listener removed is whichever registered one compares
     * equal to the argument.
     */
    public void removeListener(IFeedbackListener l);

    /**
     * @return true when the user has asked for the operations to stop
     */
    public boolean isCancelled();

    /**
     * Asks how to go on after an error.
     *
     * @param root the object the failing operation runs on
     * @param cause the kind of error
     * @param request the question to put
     * @param fixHint a hint on how to fix the error, or null
     * @param exception the error, or null
     * @param replyOptions the possible replies, by label, with the value returned for each
     * @return the value of the reply chosen
     */
    public int requestErrorHandling(MOID root, int cause, String request, String fixHint, Throwable exception,
            Map<String, Integer> replyOptions);
}
