package no.dravivio.common.msg;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.IContextProvider;

/**
 * Structured message with category, id, text and optional attributes.
 */
public class Msg implements Serializable, IContextProvider {
	static final long serialVersionUID = -6263671491607660500L;

	/** Program error category. */
	public static final int CAT_PROG = 0;

	/** Configuration error category. */
	public static final int CAT_CONFIG = 1;

	/** Runtime error category. */
	public static final int CAT_RUN = 2;

	/** System error category. */
	public static final int CAT_SYSTEM = 3;

	/** User error category. */
	public static final int CAT_USER = 4;

	/** Communication error category. */
	public static final int CAT_COMM = 5;

	/** Environment error category. */
	public static final int CAT_ENV = 6;

	/** Service error category. */
	public static final int CAT_SERVICE = 7;

	/** Remote service error category. */
	public static final int CAT_REMOTE = 7;

	/** Error category. */
	public int category;

	/** The msg. */
	private String msg = null;

	/**
	 * Sentinel meaning no id; toString then prints the text without the "id:" prefix.
	 */
	public static final int UNSPECIFIED_ID = -999999999;

	/**
	 * Message id for a not authenticated request.
	 */
	public static final int NOT_AUTHENTICATED = 64;

	/** The message ID. */
	private int msgId;

	/** The attributes. */
	private Map attributes;

	/** The exception. */
	private Throwable exception;

	/**
	 * Create exception message with category and message.
	 * 
	 * @param cat the exception category
	 * @param msgId the exception ID
	 * @param msg the passed message
	 */
	public Msg(int cat, int msgId, String msg) {
		this.category = cat;
		this.msgId = msgId;
		this.msg = msg;
	}

	/**
	 * Create exception message with category, message and parent exception.
	 * 
	 * @param cat the exception category
	 * @param msgId the exception ID
	 * @param msg the passed message
	 * @param exception the parent exception
	 */
	public Msg(int cat, int msgId, String msg, Throwable exception) {
		this.category = cat;
		this.msgId = msgId;
		this.msg = msg;
		this.exception = exception;
	}

	/**
	 * Create exception with category, message and name-value attribute.
	 * 
	 * @param cat the exception category
	 * @param msgId the exception ID
	 * @param msg the passed message
	 * @param name the name of the parameter
	 * @param value the value of the parameter
	 */
	public Msg(int cat, int msgId, String msg, String name, String value) {
		this.category = cat;
		this.msgId = msgId;
		this.msg = msg;

		// The map holds only the name/value pair given; addAttributes adds more later.
		attributes = new HashMap();
		attributes.put(name, value);
	}

	/**
	 * Create exception with category, message and name-value attribute.
	 * 
	 * @param cat the exception category
	 * @param msgId the exception ID
	 * @param msg the passed message
	 * @param name the name of the parameter
	 * @param value the value of the parameter
	 * @param exception the parent exception
	 */
	public Msg(int cat, int msgId, String msg, String name, String value, Throwable exception) {
		this.category = cat;
		this.msgId = msgId;
		this.msg = msg;
		this.exception = exception;

		attributes = new HashMap();
		attributes.put(name, value);
	}

	/**
	 * Add context to exception message. Allocated when needed.
	 * 
	 * @param name the name
	 * @param value the value to add
	 */
	public void addAttributes(String name, Object value) {
		// The map is created on first use, so getAttributes returns null until an attribute is
		// added.
		if (attributes == null) {
			attributes = new HashMap();
		}
		attributes.put(name, value);
	}

	/**
	 * Gets the exception category.
	 * 
	 * @return the category
	 */
	public int getCategory() {
		return category;
	}

	/**
	 * Gets the exception ID.
	 * 
	 * @return the msg id
	 */
	public int getMsgId() {
		return msgId;
	}

	/**
	 * Gets the message.
	 * 
	 * @return the message
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * Gets the localized message.
	 * 
	 * @return the message
	 */
	public String getLocalizedMsg() {
		// Returns the same text as getMsg; no localisation is done.
		return msg;
	}

	/**
	 * Get the exception message attributes.
	 * 
	 * @return the map of attributes
	 */
	public Map getAttributes() {
		return attributes;
	}

	/**
	 * Get the parent exception.
	 * 
	 * @return the exception
	 */
	public Throwable getException() {
		return exception;
	}

	/*
	 * (non-Javadoc)
	 * @see no.dravivio.common.IContextProvider#getContext(java.lang.String)
	 */
	public String getContext(String id) {
		// Missing map, missing key and a null value all give null.
		if (attributes == null) {
			return null;
		}
		Object o = attributes.get(id);
		if (o != null) {
			return o.toString();
		}
		return null;
	}

	/**
	 * Represent message in readable format.
	 * 
	 * @return the exception as string
	 */
	public String toString() {
		// A null msg prints as "null", and as "id:null" when an id is set.
		if (msgId == UNSPECIFIED_ID) {
			return msg;
		}

		return "" + msgId + ":" + msg;
	}

}
