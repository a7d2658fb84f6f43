package no.dravivio.im.common.wfm.oldimpl;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

/**
 * A workflow attribute kept in the information model: an attribute of a managed object.
 */
public abstract class IMAttribute extends Committable {

	/** The managed object. */
	private MOID moid;

	/** The name of the attribute on the managed object. */
	private String imAtt;

	/**
	 * Creates the attribute.
	 *
	 * @param name the workflow attribute id
	 * @param context the context of the attribute; not used
	 * @param group the activity group
	 * @param moid the managed object
	 * @param imAtt the name of the attribute on the managed object
	 * @param defData the default value
	 */
	public IMAttribute(String name, Object context, String group, MOID moid, String imAtt, Object defData) {
		// The context is not kept. The moid is not checked, but getRID needs it to be non-null.
		super(name, group, defData);
		this.moid = moid;
		this.imAtt = imAtt;
	}

	/**
	 * Creates the attribute without default value.
	 *
	 * @param name the workflow attribute id
	 * @param context the context of the attribute; not used
	 * @param group the activity group
	 * @param moid the managed object
	 * @param imAtt the name of the attribute on the managed object
	 */
	public IMAttribute(String name, Object context, String group, MOID moid, String imAtt) {
		// The attribute has a null default value.
		this(name, context, group, moid, imAtt, null);
	}

	/**
	 * Gets the managed object.
	 *
	 * @return the MOID
	 */
	public MOID getMOID() {
		return moid;
	}

	/**
	 * Gets the resource of the managed object.
	 *
	 * @return the resource id
	 */
	public RID getRID() {
		// Throws NullPointerException when the attribute was created without a managed object.
		return moid.getResourceId();
	}

	/**
	 * Prints out the attribute.
	 *
	 * @return the string
	 */
	public String toString() {
		// getId() is the workflow attribute id passed in as name.
		return "Attribute[name=" + getId() + ",mo=" + moid + "," + imAtt + "]";
	}
}
