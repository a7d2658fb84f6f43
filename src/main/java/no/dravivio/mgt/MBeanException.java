package no.dravivio.mgt;

import no.dravivio.common.msg.AxxException;

/**
 * Wraps an exception thrown by an MBean, or by the management framework on behalf of an MBean,
 * while an operation was carried out on it.
 */
public class MBeanException extends AxxException {

	static final long serialVersionUID = 4066342430588744142L;

	/**
	 * Wraps the exception; its text becomes the message.
	 *
	 * @param e the exception or error thrown
	 */
	public MBeanException(Throwable e) {
		// A null cause gives a null message rather than failing on toString.
		this(e, e == null ? null : e.toString());
	}

	/**
	 * Wraps the exception with a message of its own.
	 *
	 * @param e the exception or error thrown
	 * @param message the message
	 */
	public MBeanException(Throwable e, String message) {
		// Only the message goes to the superclass; the cause is attached with initCause on the
		// next line.
		super(message);
		initCause(e);
	}
}
