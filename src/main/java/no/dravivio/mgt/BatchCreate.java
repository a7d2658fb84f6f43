package no.dravivio.mgt;

/**
 * Creates a managed object in a batch. The result is the MOID of the new object.
 */
public class BatchCreate extends BatchOp {

	static final long serialVersionUID = 7045926617003392187L;

	private Object[] params;

	/**
	 * @param moid the managed object to create
	 * @param params the parameters of the creation; the attributes of the new object are given
	 *          as Attribute or AttributeList parameters
	 */
	public BatchCreate(MOID moid, Object[] params) {
		super(CREATE, moid);
		this.params = params;
	}

	/** The class name of the managed object to create. */
	public String getClassName() {
		// Throws NullPointerException when the operation was built without a MOID.
		return getMoid().getClassname();
	}

	/**
	 * The attributes of the new object: those given as Attribute or AttributeList parameters, in
	 * parameter order.
	 */
	public AttributeList getAttributeList() {
		// Builds a new list on each call. A null params array gives an empty list, and parameters
		// of other types are skipped.
		AttributeList list = new AttributeList();
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				// A list is merged element by element, while a single Attribute is appended.
				if (params[i] instanceof AttributeList) {
					list.addAll((AttributeList) params[i]);
				} else if (params[i] instanceof Attribute) {
					list.add((Attribute) params[i]);
				}
			}
		}
		return list;
	}
}
