/*
 * Checked exception for launch failures that carries an int reason code and a Boolean signal;
 * getMessage prefixes a readable line for two of the reasons.
 */
package no.dravivio.mgt.security;

public class AxxLaunchException extends Exception {

	public static final int UNKNOWN_REASON = 0;
	public static final int INVALID_PATH = 1;
	public static final int INSTALLATION_CORRUPTED = 2;
	/**
	 * NO_CRAFT and UNKNOWN_REASON add no prefix in getMessage.
	 */
	public static final int NO_CRAFT = 4;

	private int reason = UNKNOWN_REASON;
	private Boolean signal = Boolean.TRUE;

	private static final long serialVersionUID = 1373107258086013552L;

	/**
	 * This form keeps no message, and reason stays UNKNOWN_REASON.
	 */
	public AxxLaunchException(Boolean signal) {
		this.signal = signal;
	}

	public AxxLaunchException(Throwable t) {
		super(t);
	}

	public AxxLaunchException(String msg, int reason) {
		super(msg);

		this.reason = reason;
	}

	public AxxLaunchException(String msg) {
		this(msg, UNKNOWN_REASON);
	}

	@Override
	public String getMessage() {
		String msg = super.getMessage();

		// For example, INVALID_PATH with message "x" yields "Invalid path in Windows!\nx"; with a
		// null message the prefix is followed by "null".
		switch (reason) {
		case INVALID_PATH:

			msg = "Invalid path in Windows!\n" + msg;
			break;
		case INSTALLATION_CORRUPTED:

			msg = "Installation may be corrupted!\n" + msg;
			break;
		}

		return msg;
	}

	public Boolean getSignal() {
		return signal;
	}
}
