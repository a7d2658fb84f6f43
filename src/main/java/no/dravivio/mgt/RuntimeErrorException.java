package no.dravivio.mgt;

/**
 * Wraps an error thrown by an MBean.
 */
public class RuntimeErrorException extends MGTRuntimeException {

	static final long serialVersionUID = 704338937753949796L;

	/**
	 * @param e the error thrown by the MBean
	 */
	public RuntimeErrorException(Error e) {
		// A null error gives a null message and a null cause rather than a NullPointerException.
		super(e == null ? null : e.toString(), e);
	}
}
