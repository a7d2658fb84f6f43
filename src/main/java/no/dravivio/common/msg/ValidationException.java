package no.dravivio.common.msg;

/**
 * Exception used for validation problems. Accepts a plain String instead of an Msg object.
 *
 */
public class ValidationException extends ApplicationException {

    /** versionID */
    private static final long serialVersionUID = 1L;

    public ValidationException(String msg)
    {
        // With no id given, the same -999999999 value as in ServiceException is used.
        this(-999999999, msg);
    }

    public ValidationException(int id, String msg)
    {
        super(id, msg);
    }
}
