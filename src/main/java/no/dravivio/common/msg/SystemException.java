package no.dravivio.common.msg;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Base class for all system exceptions.
 *
 */
public abstract class SystemException extends AxxRuntimeException {


    /**
     * Used by inheriting classes
     * @param msg the message
     */
    public SystemException(Msg msg) {
        super(msg);
    }

    /**
     * Used by inheriting classes
     * @param msg the message
     * @param ex the cause
     */
    public SystemException(Msg msg, Throwable ex) {
        super(msg);
        // The cause is set through initCause, as the parent constructor takes only the message.
        initCause(ex);
    }
    public StringBuffer toStringBuffer() {/*Format stacktrace from Exception*/
        StringBuffer rc = new StringBuffer();
        StringWriter sr = new StringWriter(2000);

        // The buffer holds the full stack trace text, including any cause chain.
        printStackTrace(new PrintWriter(sr));
        rc.append(sr.toString());
        return rc;
    }
}
