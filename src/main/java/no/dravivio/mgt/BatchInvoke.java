package no.dravivio.mgt;

/**
 * Invokes an operation on a managed object in a batch. The result is the return value.
 */
public class BatchInvoke extends BatchOp {

	static final long serialVersionUID = 1632207785143307536L;

	private String method;
	private Object[] args;

	/**
	 * @param moid the managed object
	 * @param method the name of the operation
	 * @param args the arguments
	 */
	public BatchInvoke(MOID moid, String method, Object[] args) {
		super(INVOKE, moid);
		this.method = method;
		// The arguments are kept as given, not copied. The result is the operation's return value.
		this.args = args;
	}

	/** The name of the operation. */
	public String getMethod() {
		return method;
	}

	/** The arguments. */
	public Object[] getArgs() {
		return args;
	}
}
