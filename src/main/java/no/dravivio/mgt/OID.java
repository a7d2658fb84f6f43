package no.dravivio.mgt;

import java.io.Serializable;

/**
 * OID denotes the identity of management objects in the run time management
 * system.
 * 
 */
public class OID implements Comparable, Serializable {
	static final long serialVersionUID = -9129791544977664379L;
	private String id;

	public OID() {
		this((String) null);
	}

	public OID(String id) {
		this.id = id;
	}

	/**
	 * Throws ClassCastException when o is not an OID.
	 */
	public int compareTo(Object o) {
		if (o == null)
			return 1;
		else
			return compareTo((OID) o);
	}

	/**
	 * Null ids sort first, two null ids compare as equal.
	 */
	public int compareTo(OID oid) {
		if (oid == null)
			return 1;
		else if (id == null && oid.id == null)
			return 0;
		else if (id == null)
			return -1;
		else if (oid.id == null)
			return 1;
		else
			return id.compareTo(oid.id);
	}

	/**
	 * Two OIDs with null ids are not equal, though compareTo returns 0 for them and hashCode gives
	 * both 0.
	 */
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj != null) {
			try {
				OID toCompare = (OID) obj;

				/* A null ID is never equal to anything */
				if (id == null && toCompare.id == null) {
					// Leaves result false.
					;
				} else if (id == null) {
					result = false;
				} else {
					result = id.equals(toCompare.id);
				}
			} catch (ClassCastException ex) {
				/* just return false */
				;
			}

		}
		return result;
	}

	/** Get the ID */
	public String getId() {
		return id;
	}

	/**
	 * Return a hashcode for this OID. The hashcode is computed using the
	 * hashcode function of the ID string.
	 * 
	 * @return a hash code value for this object.
	 */
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	public String toString() {
		return id;
	}
}
