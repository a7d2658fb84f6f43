package no.dravivio.mgt;

/**
 * The attributes of one managed object together with its MOID.
 */
public class MoAttributeList extends AttributeList {

	static final long serialVersionUID = 2519370281958206468L;

	private MOID moid;

	public MoAttributeList(MOID moid) {
		super();
		this.moid = moid;
	}

	public MoAttributeList(MOID moid, AttributeList atts) {
		super(atts);
		this.moid = moid;
	}

	public MOID getMOID() {
		return moid;
	}

	public AttributeList getAttributeList() {
		return this;
	}
}
