package no.dravivio.im.common.feedback;

import no.dravivio.mgt.AttributeList;

/**
 * The attribute list of one feedback report to an {@link IMultiStatusFeedback}, with setters for
 * the attributes it reads.
 */
public class FeedbackAttributes extends AttributeList {

    private static final long serialVersionUID = -3950722640931436402L;

    /**
     * These names are those that updateFeedback of IMultiStatusFeedback reads; renaming one leaves
     * that attribute unread.
     */
    private static final String OPERATION = "Operation";
    private static final String PROGRESS = "Progress";
    private static final String TEXT = "Text";

    public FeedbackAttributes() {
        super();
    }

    /**
     * @param operation the name of the operation reported on
     */
    public void setOperation(String operation) {
        set(OPERATION, operation);
    }

    /**
     * @param text the message
     */
    public void setText(String text) {
        set(TEXT, text);
    }

    /**
     * @param progress the progress in percent; 100 means completed, -1024 cancelled
     */
    public void setProgress(int progress) {
        set(PROGRESS, Integer.valueOf(progress));
    }
}
