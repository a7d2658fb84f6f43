package no.dravivio.mgt.security;

/**
 * Login succeeded, but the data of the user or the equipment does not match
 * what was expected (for instance a revision mismatch). The user may choose
 * to go on with the logon.
 */
public class AxxLoginMismatchException extends AxxLoginException
{
    private static final long serialVersionUID = -6000936806962407512L;

    /**
     * Carries only a message, unlike the fatal variant, which also passes a quiet flag and a
     * reason code.
     */
    public AxxLoginMismatchException(String msg) {
        super(msg);
    }

}// AxxLoginMismatchException
