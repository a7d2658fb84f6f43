/*
 * Writes feedback events as plain text to the sink it was built with: a print stream, a logger or
 * a status feedback object. Each constructor sets one sink and leaves the others null, so every
 * method checks all three, and the no-argument form discards everything. Listeners are never
 * stored, only reported to the stream.
 */
package no.dravivio.im.common.feedback;

import java.io.PrintStream;
import java.util.Map;

import no.dravivio.common.IStatusFeedback;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

public class MultiStatusFeedbackDrain implements IMultiStatusFeedback {

    public MultiStatusFeedbackDrain() {
        this.stream = null;
    }

    public MultiStatusFeedbackDrain(Logger log) {
        this.log = log;
    }

    public MultiStatusFeedbackDrain(PrintStream ps) {
        this.stream = ps;
    }

    public MultiStatusFeedbackDrain(IStatusFeedback fb) {
        sf = fb;
    }

    private PrintStream stream;
    private Logger log;
    private IStatusFeedback sf;

    /**
     * One line is emitted per operation, formatted as root, slash, operation name.
     */
    public void registerFeedback(MOID root, String[] operations) {
        if (null != stream) {
            for (int i = 0; i < operations.length; i++) {
                stream.println("Feedback registered: " + root + "/" + operations[i]);
            }
        }
        if (null != log) {
            for (int i = 0; i < operations.length; i++) {
                log.info("Feedback registered: " + root + "/" + operations[i]);
            }
        }
        if (null != sf) {
            for (int i = 0; i < operations.length; i++) {
                sf.setStatusText("Feedback registered: " + root + "/" + operations[i]);
            }
        }
    }

    /**
     * The whole attribute list is rendered in column form after the root.
     */
    public void updateFeedback(MOID root, AttributeList atts) {
        if (null != stream) {
            stream.println("Feedback: " + root + "/\n" + atts.toColumnString());
        }
        if (null != log) {
            log.info("Feedback: " + root + "/\n" + atts.toColumnString());
        }
        if (null != sf) {
            sf.setStatusText("Feedback: " + root + "/\n" + atts.toColumnString());
        }
    }

    /**
     * The logger and status sinks get nothing here; only a stream records listener changes.
     */
    public void addListener(IFeedbackListener l) {
        if (null != stream) {
            stream.println("Feedback Listener added: " + l);
        }
    }

    public void removeListener(IFeedbackListener l) {
        if (null != stream) {
            stream.println("Feedback Listener removed: " + l);
        }
    }

    public boolean isCancelled() {
        return false;
    }

    /**
     * Returns 1 without consulting the reply options.
     */
    public int requestErrorHandling(MOID root,
            int cause,
            String request,
            String fixHint,
            Throwable exception,
            Map<String, Integer> replyOptions) {
        return 1;
    }

}
