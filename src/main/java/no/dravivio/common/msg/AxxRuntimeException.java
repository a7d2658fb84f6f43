package no.dravivio.common.msg;

/**
 * Standard expected runtime exception.
 */
public class AxxRuntimeException extends java.lang.RuntimeException {

	/** The constant serialVersionUID */
	static final long serialVersionUID = -4606953527425634467L;

	/** The msg. */
	private Msg msg;

	/**
	 * Instantiates a new axx runtime exception.
	 */
	public AxxRuntimeException() {
		super();
		// -999998 marks an exception created without any message text.
		msg = new Msg(Msg.CAT_PROG, -999998, "No message provided");
	}

	/**
	 * Instantiates a new axx runtime exception.
	 * 
	 * @param s the message
	 */
	public AxxRuntimeException(String s) {
		super(s);
		// -999999 marks a plain-text exception; toString of its Msg shows the prefix "-999999:".
		msg = new Msg(Msg.CAT_PROG, -999999, s);
	}

	/**
	 * Instantiates a new axx runtime exception.
	 * 
	 * @param msg the msg
	 */
	public AxxRuntimeException(Msg msg) {
		// The superclass message is the Msg string form, so getMessage includes the id prefix when
		// an id is set.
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
	 * @return the id
	 */
	public int getMsgId() {
		return getMsg().getMsgId();
	}

	/**
	 * Gets the msg object of the exception.
	 * 
	 * @return msg object
	 */
	public Msg getMsg() {
		return msg;
	}
}
