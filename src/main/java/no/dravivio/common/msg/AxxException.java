package no.dravivio.common.msg;

/**
 * Standard expected checked exception.
 */
public class AxxException extends Exception {
	static final long serialVersionUID = -9113516615623589713L;
	private Msg msg;

	/**
	 * Instantiates a new AxxException.
	 */
	public AxxException() {
		super();
		// -999998 marks an exception created without any message text.
		msg = new Msg(Msg.CAT_PROG, -999998, "No message provided");
	}

	/**
	 * Instantiates a new AxxException.
	 * 
	 * @param s the message
	 */
	public AxxException(String s) {
		super(s);
		// -999999 marks a plain-text exception; it differs from Msg.UNSPECIFIED_ID, so toString
		// shows the prefix "-999999:".
		msg = new Msg(Msg.CAT_PROG, -999999, s);
	}

	/**
	 * Instantiates a new AxxException.
	 * 
	 * @param msg the msg
	 */
	public AxxException(Msg msg) {
		// The superclass message is the Msg string form, with the id prefix unless the id is
		// UNSPECIFIED_ID.
		super(msg.toString());
		this.msg = msg;
	}

	/**
	 * Gets the exception category.
	 * 
	 * @return the category
	 */
	public int getCategory() {
		return getMsg().getCategory();
	}

	/**
	 * Gets the exception ID.
	 * 
	 * @return the msg id
	 */
	public int getMsgId() {
		return getMsg().getMsgId();
	}

	/**
	 * Gets the msg object.
	 * 
	 * @return msg object
	 */
	public Msg getMsg() {
		return msg;
	}
}
