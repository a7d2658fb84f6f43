package no.dravivio.im;

import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import no.dravivio.im.common.IPv4v6Address;
import no.dravivio.mgt.security.AxxLoginException;

/**
 * Class LoginDataValidator used by im login to decide if
 * login data like User, Password, IP/hostname makes sense.
 */
public class LoginDataValidator {

	// The regex patterns used
	private static final String PASSWORD_PATTERN = "[\\p{ASCII}&&[^\\\\\"]]+";
	private static final String HOST_NAME_PATTERN = "[\\p{Alnum}[-\\.]]+";
	private static final String HOST_NAME_FIRST_CHAR_PATTERN = 
		"[\\p{Alnum}]";
	private static final String HOST_NAME_LAST_CHAR_PATTERN = "[^-]";
	
	// The invalid host name messages 
	private static final String INVALID_HOST_NAME_BASIC_MSG =
		"Letters (A-Z, a-z), digits (0-9), and hyphen (-) are allowed.";
	private static final String INVALID_HOST_NAME_FIRST_CHAR_MSG =
		"Starts with letters and digits.";
	private static final String INVALID_HOST_NAME_LAST_CHAR_MSG = 
		"The last character must not end with a hyphen.";
	private static final String INVALID_HOST_NAME_LENGTH_MSG = 
		"Cannot be more than 253 ASCII characters.";

	/**
	 * Static state shared by all calls; preLoginValidate sets it and validateHostName may clear
	 * it, so concurrent logins would interfere.
	 */
	private static boolean iPHostnameInvalid = false;
	
	/**
	 * Does a pre-validation of data entered in the login dialog
	 *
	 * 
	 * @param host
	 *            IP address or hostname
	 * @param user
	 *            name
	 * @param password
	 *            or community
	 * @throws AxxLoginException
	 *             if any of the input field data are invalid.
	 * 
	 */
	public static void preLoginValidate(String host, String user,
			String password) throws AxxLoginException {
		// Throws NullPointerException on a null user or password; limits are 32 and 100
		// characters.
		Boolean userInvalid = user.length() > 32;
		Boolean communityInvalid = password.length() > 100;

		// A bad password throws at once with its own message, before the length checks are
		// reported.
		validatePassword(password);

		// Set before validateHostName, which may reset it to false, so the order of these two
		// calls matters.
		iPHostnameInvalid = !IPv4v6Address.validate(host);

		validateHostName(host);

		if ((userInvalid || communityInvalid || iPHostnameInvalid)) {

			String invalInput = "Invalid input in following fields: ";
			ArrayList<String> input = new ArrayList<String>();

			if (userInvalid)
				input.add("User");

			if (communityInvalid)
				input.add("Password");

			if (iPHostnameInvalid)
				input.add("IP/Hostname");

			if (input.size() > 0) {
				invalInput += input.get(0);

				for (int i = 1; i < input.size(); i++) {
					invalInput += ", " + input.get(i);
				}

				throw new AxxLoginException(invalInput + ".");
			}
		}
	}	

	/**
	 * Does a pre-validation of data entered in the login dialog, for a logon
	 * with an SNMPv3 privacy protocol.
	 *
	 * @param host
	 *            IP address or hostname
	 * @param user
	 *            name
	 * @param password
	 *            or community
	 * @param privProtocol
	 *            the privacy protocol chosen, "None" for none; the same checks
	 *            apply (SnmpTargetFactory lengthens a short pass phrase itself).
	 * @throws AxxLoginException
	 *             if any of the input field data are invalid.
	 */
	public static void preLoginValidate(String host, String user,
			String password, String privProtocol) throws AxxLoginException {
		preLoginValidate(host, user, password);
	}

	/** Validates the given password.
	 *
	 * @param	password	The given password.
	 * @throws	AxxLoginException	The given password contains invalid characters.
	 *          
	 */
	private static void validatePassword(String password) throws AxxLoginException {
		if (!Pattern.matches(PASSWORD_PATTERN, password)) {
			throw new AxxLoginException("Password may only contain letters from\n" 
				+	"the English alphabet, numbers and special characters. No international\n"
				+ "characters (å, ä, ü, Ø, æ, é etc) nor  and \\ are allowed. ");
		}
	}


	/**
	 * Validates the NE name (host name).
	 *
	 * @param	hostName	The NE name.
	 * @throws	AxxLoginException
	 *            The hostname must not be empty.
	 *          
	 */
	private static void validateHostName(String hostName) throws AxxLoginException {
		// Validates the NE name (e.g no empty values).
		boolean showMsg = false;
		// Concatenation turns null into "null", so a null host is not reported as empty here.
		int neNameLen = (hostName + "").length();
		if (neNameLen == 0) {
			throw new AxxLoginException("Hostname cannot be empty.");
		} else {
			String errorMsg = 
				"Recommend hostname conforms to the following criteria:\n"
				+ " " + INVALID_HOST_NAME_BASIC_MSG + "\n"
				+ " " + INVALID_HOST_NAME_LENGTH_MSG + "\n"
				+ " " + INVALID_HOST_NAME_FIRST_CHAR_MSG + "\n"
				+ " " + INVALID_HOST_NAME_LAST_CHAR_MSG;

			char[] chars = hostName.toCharArray();
			int Hostnamelength = chars.length;	
			/* If the IP address or hostname fails the length recommendation
			 * check, a warning is raised and the operation will continue as before.
			 */
			if (Hostnamelength > 253) {
				showMsg = true;
			} else {
				/* If the IP address or hostname fails the rules - excluding
				 * the length restriction, a warning is raised and the operation
				 * will continue as before.
				 */
				if (!Pattern.matches(HOST_NAME_PATTERN, hostName)) {
					if (skipIPv4IPv6format(hostName)) {
						showMsg = true;
					}
				} else {
					String first = hostName.substring(0,1);
					if (!Pattern.matches(HOST_NAME_FIRST_CHAR_PATTERN, first)) {
						if (skipIPv4IPv6format(hostName)) {
							showMsg = true;
						}
					} else {
						String last = hostName.substring(neNameLen-1,neNameLen);
						if (!Pattern.matches(HOST_NAME_LAST_CHAR_PATTERN, last)) {
							if (skipIPv4IPv6format(hostName)) {
								showMsg = true;
							}
						}
					}
				}
			}
			if (showMsg) {
				// After a warning dialog the host is accepted anyway and login continues.
				iPHostnameInvalid = false;
				JOptionPane.showMessageDialog(null, errorMsg,
						"Login warning",
						JOptionPane.WARNING_MESSAGE);
			}
			
			// A name that does not look like an IPv4 or IPv6 address and
			// passes the hostname rules cancels the error state
			if (skipIPv4IPv6format(hostName)) {
				if (!showMsg) {
					iPHostnameInvalid = false;
				}
			}
		}		
	}


	/** Skip recommendation for likely IP v4 or IPv6 format.
	 *
	 * @param  hostName IP address or hostname
	 * @return false if a likely IP v4 or IPv6 format is detected.
	 *          
	 */
	private static boolean skipIPv4IPv6format(String hostName) {
		boolean likeIPv4format = false;
		boolean likeIPv6format = false;
		
		// Case IP v4 format (3 dots)
		String[] tokens = hostName.split("\\.");
		if (tokens != null) {
			// Only four dot-separated numeric parts count, e.g. "10.0.0.1".
			if (tokens.length == 4 && hostName.matches("[0-9.]+")) {
				likeIPv4format = true;				
			}
		}
		// Case IP v6 format (contains a colon after the first character)
		if (hostName.indexOf(":") > 0) {
			likeIPv6format = true;
		}
		// Likely IP format
		if (likeIPv4format || likeIPv6format ) {
			// Returning false means the hostname warnings are skipped for IP-like input.
			return false;
		} else { // Not an IP-like format
			return true;
		}
	}
		
}
