package no.dravivio.mgt;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.msg.SystemException;

/**
 * An operation of a {@link Batch} on one managed object. When the batch has been executed the
 * operation holds its result, or the exception that made it fail.
 */
public abstract class BatchOp implements Serializable {

	static final long serialVersionUID = 5790211843125712207L;

	/** Type code of a create operation. */
	static final int CREATE = 1;
	/** Type code of a delete operation. */
	static final int DELETE = 2;
	/** Type code of a set operation. */
	static final int SET = 3;
	/** Type code of an invoke operation. */
	static final int INVOKE = 4;
	/** Type code of a get operation. */
	static final int GET = 5;

	private int type;
	private MOID moid;
	private Object result;
	private SystemException exception;

	/**
	 * Data the executing parts keep on the operation while the batch is executed, by key.
	 */
	private transient Map<String, Object> executionData;

	/**
	 * @param type the type code: 1 create, 2 delete, 3 set, 4 invoke, 5 get
	 * @param moid the managed object operated on
	 */
	protected BatchOp(int type, MOID moid) {
		this.type = type;
		this.moid = moid;
	}

	/**
	 * The type code: 1 create, 2 delete, 3 set, 4 invoke, 5 get.
	 */
	public int getType() {
		return type;
	}

	/**
	 * The name of the type: CREATE, DELETE, SET, INVOKE or GET.
	 */
	public String getTypeString() {
		switch (type) {
		case CREATE:
			return "CREATE";
		case DELETE:
			return "DELETE";
		case SET:
			return "SET";
		case INVOKE:
			return "INVOKE";
		case GET:
			return "GET";
		default:
			// A type code outside 1 to 5 gives UNKNOWN rather than failing.
			return "UNKNOWN";
		}
	}

	/** The managed object operated on. */
	public MOID getMoid() {
		return moid;
	}

	/** The resource of the managed object operated on. */
	public RID getRID() {
		// Throws NullPointerException when the operation has no MOID.
		return moid.getResourceId();
	}

	/** The result of the operation, null until it has been executed. */
	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	/** The exception that made the operation fail, null if it did not fail. */
	public SystemException getException() {
		return exception;
	}

	public void setException(SystemException exception) {
		this.exception = exception;
	}

	/** Tells whether the operation failed. */
	public boolean hasErrors() {
		// Failure is judged only by the exception, so a null result is not an error.
		return exception != null;
	}

	/**
	 * Keeps data on the operation while the batch is executed. It is not sent with the batch.
	 */
	public void putExecutionData(String key, Object data) {
		// The map is created on first use. Because it is transient, it is null again after
		// deserialization, and this check and getExecutionData allow for that.
		if (executionData == null) {
			executionData = new HashMap<String, Object>();
		}
		executionData.put(key, data);
	}

	/**
	 * Returns data kept by {@link #putExecutionData(String, Object)}, or null.
	 */
	public Object getExecutionData(String key) {
		return executionData == null ? null : executionData.get(key);
	}

	public String toString() {
		return getClass().getName() + "[" + getTypeString() + "," + moid + "]";
	}
}
