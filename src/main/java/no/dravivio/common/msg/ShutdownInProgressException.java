package no.dravivio.common.msg;

/**
 * Class representing any exceptions thrown because of shutdown in progress
 */
public class ShutdownInProgressException extends ServiceException {

    /** SVUID */
    private static final long serialVersionUID = 314106494898263473L;

    /**
     * Constructor with overridable message
     *
     * @param message the message
     */
    public ShutdownInProgressException(String message) {
        // Gets the default id from ServiceException.
        super(message);
    }

    /**
     * Constructor with overridable message and inner cause
     *
     * @param message the message
     * @param cause   an inner cause
     */
    public ShutdownInProgressException(String message, Throwable cause) {
        // Gets the default id and keeps the cause.
        super(message, cause);
    }

    /**
     * Constructor with overridable Id and message
     *
     * @param id   a id
     * @param name the message
     */
    public ShutdownInProgressException(int id, String name) {
        // The message is built with the same category as every ServiceException.
        super(id, name);
    }

    /**
     * Constructor with overridable Id message and inner cause
     *
     * @param id    a id
     * @param name  the message
     * @param cause an inner cause
     */
    public ShutdownInProgressException(int id, String name, Throwable cause) {
        super(id, name, cause);
    }

    /**
     * Constructor with message object
     *
     * @param msg message
     */
    public ShutdownInProgressException(Msg msg) {
        // The given Msg is used as is, with its own category and id.
        super(msg);
    }

    /**
     * Constructor with message object and inner cause
     *
     * @param msg   message
     * @param cause an inner cause
     */
    public ShutdownInProgressException(Msg msg, Throwable cause) {
        super(msg, cause);
    }
}
