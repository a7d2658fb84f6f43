package no.dravivio.mgt.security;

/**
 * A login failure after which the client cannot go on and disconnects.
 */
public class AxxLoginFatalException extends AxxLoginException
{
    private static final long serialVersionUID = 2542709915532409468L;

    /**
     * The quiet flag, message and reason code are passed unchanged to AxxLoginException.
     */
    public AxxLoginFatalException(boolean quiet, String msg, int reason) {
        super(quiet, msg, reason);
    }

}// AxxLoginFatalException
