/*
 * Adapts single-status IStatusFeedback calls onto an IMultiStatusFeedback, reporting everything
 * under MOID.NULL with one of three operation names. Construction registers those names. curOp
 * tracks the current one, so each update is tagged Idle, Working or Done.
 */
package no.dravivio.im.common.feedback;

import no.dravivio.common.IStatusFeedback;
import no.dravivio.mgt.MOID;

public class StatusFeedbackBridge implements IStatusFeedback {
    /**
     * delegates <code>IStatusFeedback</code> methods to a <code>IMultiStatusFeedback</code> instance
     */

    private static String OPS[] = { "Idle", "Working", "Done" };

    private int curOp = 0; /* 0 = Idle, 1 = Working, 2 = Done */
    private IMultiStatusFeedback fb;

    public StatusFeedbackBridge(IMultiStatusFeedback mfb) {
        fb = mfb;
        mfb.registerFeedback(MOID.NULL, OPS);
    }

    public void setStatusText(String status) {
        FeedbackAttributes fbatts = new FeedbackAttributes();
        fbatts.setOperation(OPS[curOp]);
        fbatts.setText(status);
        fb.updateFeedback(MOID.NULL, fbatts);
    }

    /**
     * The mode is appended in parentheses, so status Saving with mode 2 becomes Saving(2).
     */
    public void setStatusText(String status, int mode) {
        FeedbackAttributes fbatts = new FeedbackAttributes();
        fbatts.setOperation(OPS[curOp]);
        fbatts.setText(status + '(' + mode + ')');
        fb.updateFeedback(MOID.NULL, fbatts);
    }

    /**
     * The first progress call moves Idle to Working. A value of 100 is still sent as Working and
     * only then switches to Done, which nothing resets.
     */
    public void setStatusProgress(int value) {
        if (0 == curOp) {
            curOp = 1;
        }
        FeedbackAttributes fbatts = new FeedbackAttributes();
        fbatts.setOperation(OPS[curOp]);
        fbatts.setProgress(value);
        fb.updateFeedback(MOID.NULL, fbatts);
        if (100 == value) {
            curOp = 2;
        }
    }

    public void setStatus(Object id, Object statusValue) {
        FeedbackAttributes fbatts = new FeedbackAttributes();
        fbatts.setOperation(OPS[curOp]);
        fbatts.setText(id + ": " + statusValue);
        fb.updateFeedback(MOID.NULL, fbatts);
    }
}
