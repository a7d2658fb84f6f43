package no.dravivio.mgt;

/**
 * Wraps a runtime exception thrown by an MBean.
 */
public class RuntimeMBeanException extends MGTRuntimeException {

	static final long serialVersionUID = 5274912751982730171L;

	/**
	 * @param e the runtime exception thrown by the MBean
	 */
	public RuntimeMBeanException(RuntimeException e) {
		// A null exception gives a null message and a null cause rather than a
		// NullPointerException.
		super(e == null ? null : e.toString(), e);
	}
}
