package no.dravivio.mgt;

/**
 * The attributes of one managed object together with its MOID, e.g. a row of a table or the
 * values to set on an object.
 */
public class MoAttributeList extends AttributeList {

	/**
	 * A fixed serialVersionUID keeps serialized lists readable after the class is recompiled.
	 */
	static final long serialVersionUID = 2519370281958206468L;

	private MOID moid;

	/**
	 * Creates an empty list for the managed object.
	 */
	public MoAttributeList(MOID moid) {
		super();
		this.moid = moid;
	}

	/**
	 * Creates a list for the managed object holding the given attributes.
	 */
	public MoAttributeList(MOID moid, AttributeList atts) {
		super(atts);
		this.moid = moid;
	}

	/** The MOID of the managed object. */
	public MOID getMOID() {
		// moid is not checked for null. If it is null, getClassname, getObjectId and getResourceId
		// throw NullPointerException.
		return moid;
	}

	/** The attributes; this list itself. */
	public AttributeList getAttributeList() {
		// This is the same object, not a copy, so changes made through it change this list.
		return this;
	}

	/** The class name of the managed object, see {@link MOID#getClassname()}. */
	public String getClassname() {
		return moid.getClassname();
	}

	/** The object id of the managed object, see {@link MOID#getObjectId()}. */
	public OID getObjectId() {
		return moid.getObjectId();
	}

	/** The resource id of the managed object, see {@link MOID#getResourceId()}. */
	public RID getResourceId() {
		return moid.getResourceId();
	}
}
