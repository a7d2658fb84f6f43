package no.dravivio.mgt;

/**
 * Gets attributes of a managed object in a batch. The result is an AttributeList.
 */
public class BatchGet extends BatchOp {

	static final long serialVersionUID = -2251316813036306398L;

	private String[] attributes;

	/**
	 * @param moid the managed object
	 * @param attributes the names of the attributes to get
	 */
	public BatchGet(MOID moid, String[] attributes) {
		super(GET, moid);
		// The array is kept as given, not copied, so later changes to it show here.
		this.attributes = attributes;
	}

	/** The names of the attributes to get. */
	public String[] getAttributes() {
		return attributes;
	}

	public void setAttributes(String[] attributes) {
		this.attributes = attributes;
	}
}
