package no.dravivio.il.xmlrpc;

/**
 * Functional class for validating return codes. <br/><br/>
 * 
 * @category Core
 */
public class ErrorCodesUtil {

    /**
     * Searches for return codes that are violations of the user.
     * 
     * @param errorCode
     *            represents the return code
     * @return is <i>true</i> if the code is a user violation.
     */
    public static boolean isUserViolation(int errorCode) {
        // Only these five codes count as user violations. Other account and session codes, such as
        // RC_XRPC_SESSION_TIMEOUT or RC_XRPC_LOGON_FAILED, return false, and so do unknown values.
        switch (errorCode) {
            case ErrorCodes.RC_XRPC_USER_ACCOUNT_EXPIRED:
            case ErrorCodes.RC_XRPC_USER_PASSWORD_EXPIRED:
            case ErrorCodes.RC_XRPC_PASSWORD_VALIDATION_FAILED:
            case ErrorCodes.RC_XRPC_USER_NOTFOUND:
            case ErrorCodes.RC_XRPC_SESSION_LIMIT:
                return true;
            default:
                return false;
        }
    }
}
