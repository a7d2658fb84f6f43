/*
 * Fans feedback events out to registered IFeedbackListener objects, turning attribute lists into
 * listener callbacks. Listeners are held in a TreeSet, so they must be mutually comparable and are
 * visited in their natural order. Every method that touches the set synchronizes on it, so
 * registration, updates and listener changes are serialized. Error-handling requests and
 * cancellation queries get fixed answers.
 */
package no.dravivio.im.common.feedback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import no.dravivio.common.Logger;
import no.dravivio.common.msg.CommunicationException;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

public class BasicMultiStatusFeedback implements IMultiStatusFeedback {
    /* preset reply options for error handling requests */
    public static Map<String, Integer> OPT_ROLLBACK_RETRY_CONTINUE, OPT_RETRY_CONTINUE, OPT_CONTINUE_CANCEL;

    /**
     * Each construction rebuilds the shared static option maps. The rollback map copies the retry
     * and continue entries before adding its own, so it holds three options.
     */
    public BasicMultiStatusFeedback() {
        /* Prepare options for requestErrorHandling */
        OPT_RETRY_CONTINUE = new HashMap<String, Integer>();
        OPT_RETRY_CONTINUE.put("Retry", new Integer(3));
        OPT_RETRY_CONTINUE.put("Continue", new Integer(2));

        OPT_CONTINUE_CANCEL = new HashMap<String, Integer>();
        OPT_CONTINUE_CANCEL.put("Continue", new Integer(2));
        OPT_CONTINUE_CANCEL.put("Cancel", new Integer(1));

        OPT_ROLLBACK_RETRY_CONTINUE = new HashMap<String, Integer>();
        OPT_ROLLBACK_RETRY_CONTINUE.putAll(OPT_RETRY_CONTINUE);
        OPT_ROLLBACK_RETRY_CONTINUE.put("Rollback", new Integer(1));

        listeners = new TreeSet<IFeedbackListener>();
    }

    protected static final Logger log = Logger.getLogger();
    private Set<IFeedbackListener> listeners;

    /**
     * The TreeSet decides membership by comparison, so a listener that compares equal to one
     * already present is not added.
     */
    public void addListener(IFeedbackListener l) {
        synchronized (listeners) {
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    /**
     * For every listener, each operation is registered and announced with progress -0x42, and then
     * the first operation is announced once more. operations must therefore hold at least one
     * entry, or indexing it fails.
     */
    public void registerFeedback(MOID root, String[] operations) {
        synchronized (listeners) {
            Iterator<IFeedbackListener> iter;
            iter = listeners.iterator();
            while (iter.hasNext()) {
                IFeedbackListener l = iter.next();

                for (int i = 0; i < operations.length; i++) {
                    l.registered(root, operations[i]);
                    l.update(System.currentTimeMillis(), root, operations[i], -0x42, null, null);
                }
                l.update(System.currentTimeMillis(), root, operations[0], -0x42, null, null);
            }
        }
    }

    public void removeListener(IFeedbackListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    public void updateFeedback(MOID root, AttributeList atts) {

        // Values are read by fixed attribute names, and a missing EmsTime falls back to the
        // current clock. These casts run outside the try block, so an attribute holding another
        // type throws to the caller.
        String op = (String) atts.getValue("Operation");
        Integer p = (Integer) atts.getValue("Progress");
        String txt = (String) atts.getValue("Text");
        String eta = (String) atts.getValue("ETA");
        long time = null == atts.getValue("EmsTime") ? System.currentTimeMillis() : ((Long) atts.getValue("EmsTime")).longValue();

        synchronized (listeners) {
            Iterator<IFeedbackListener> iter;
            iter = listeners.iterator();
            while (iter.hasNext()) {
                IFeedbackListener l = iter.next();
                boolean errorRemove = false;

                try {
                    if (null != p) {
                        // Progress -1024 signals cancellation and 100 signals completion. Any
                        // other value, such as 40, is forwarded as an ordinary update with text
                        // and ETA.
                        switch (p.intValue()) {
                            case -1024:
                                l.cancelled(time, root, op, txt);
                                break;

                            case 100:
                                l.completed(time, root, op);
                                break;

                            default:
                                l.update(time, root, op, p.intValue(), txt, eta);
                                break;
                        }
                    } else {
                        // Without a Progress attribute, the update carries -0x42 in place of a
                        // percentage.
                        l.update(time, root, op, -0x42, txt, eta);
                    }
                } catch (Throwable t) {
                    log.warn("Failed to update feedback listener: " + l.toString() + "\n" + atts.toColumnString(), t);
                    /* Brutal: could lead to the client loosing any information on remote exceptions */
                    errorRemove = (t instanceof CommunicationException || t instanceof IOException);
                }
                // Removal goes through the iterator so the set can change while it is being
                // walked. Other failures only log and keep the listener.
                if (errorRemove) {
                    log.info("Removing failed feedback listener: " + l.toString());
                    iter.remove();
                }
            }
        }
    }

    public boolean isCancelled() {
        return false;
    }

    /**
     * Always answers 1, the value the preset maps bind to Cancel and Rollback, whatever options
     * are passed in.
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
