/*
 * Login failure carrying a numeric reason code and a quiet-login flag. getMessage prefixes the
 * base message with a connection-failure line and adds a hint chosen by the reason.
 */
package no.dravivio.mgt.security;

import javax.security.auth.login.LoginException;

public class AxxLoginException extends LoginException
{
    public static final int UNKNOWN_REASON           = 0;
    public static final int UNKNOWN_USER_OR_PASSWORD = 1;
    public static final int UNSUPPORTED_EQUIPMENT    = 2;
    public static final int WRONG_AUTH_OR_PRIV_PROTOCOL    = 3;
    public static final int NO_CONNECTION    = 4;

    /**
     * Any int is accepted, but only the four codes other than UNKNOWN_REASON change the message.
     */
    private int reason = UNKNOWN_REASON;

    private static final long serialVersionUID = 1373107258086013552L;

    /**
     * Only stored and returned here; it has no effect on the message.
     */
    private boolean quietLogin = false;

    public AxxLoginException(boolean quiet, String msg, int reason) {
        super(msg);
        this.reason = reason;
        quietLogin=quiet;
    }

    public AxxLoginException(String msg) {
        this(false, msg, UNKNOWN_REASON);
    }

    public int getReason() {
        return reason;
    }

    /**
     * For reason NO_CONNECTION and message "timeout", this returns "Unable to connect to
     * equipment.\ntimeout - No connection!". UNKNOWN_REASON or any unlisted code returns the base
     * message unchanged.
     */
    public String getMessage() {
        String msg = super.getMessage();
        final String UNABLE_TO_CONNECT = "Unable to connect to equipment.\n";
        switch (reason) {
        case UNKNOWN_USER_OR_PASSWORD:
            msg = UNABLE_TO_CONNECT+msg+" - Wrong username or password!\nCheck the AAA policy in use if the equipment supports AAA policy.";
            break;
        case UNSUPPORTED_EQUIPMENT:
            msg = UNABLE_TO_CONNECT+msg+" - Unsupported equipment type!";
            break;
        case WRONG_AUTH_OR_PRIV_PROTOCOL:
            msg = UNABLE_TO_CONNECT+msg+" - Wrong authentication or privacy protocol!\nPlease re-select them.";
            break;
        case NO_CONNECTION:
            msg = UNABLE_TO_CONNECT+msg+" - No connection!";
            break;
        case UNKNOWN_REASON:
            break;
        }
        return msg;
    }

	public boolean isQuietLogin() {
		return quietLogin;
	}

	public void setQuietLogin(boolean quietLogin) {
		this.quietLogin = quietLogin;
	}

}// AxxLoginException
