package no.dravivio.mgt;

/**
 * Sets attributes of a managed object in a batch.
 */
public class BatchSet extends BatchOp {

	static final long serialVersionUID = 3392658812736441925L;

	private MoAttributeList attributes;

	/**
	 * @param attributes the managed object and the attributes to set on it
	 */
	public BatchSet(MoAttributeList attributes) {
		// The MOID is taken from the list, so attributes must not be null.
		super(SET, attributes.getMOID());
		this.attributes = attributes;
	}

	/** The managed object and the attributes to set on it. */
	public MoAttributeList getAttributes() {
		return attributes;
	}
}
