package no.dravivio.il.xmlrpc;

import no.dravivio.common.Logger;

/**
 * Utility class to hold info about an XmlRpc object identifier
 */
public final class XmlRpcOID implements XmlRpcConstants {

	/**
	 * Process-wide logger shared by all instances.
	 */
	static Logger log = Logger.getLogger();

	private String classId = "0";

	private String objectId = null;

	private String objIdx = null;

	private String baseOid = null;

	private String idx_pattern = null;

	private String idx_numbers = null;

	private static final String COLON = ":";

	/**
	 * Create an instance of this object from a base OID and an index
	 * 
	 * @param clazz
	 *            Integer as a String to identify the XmlRpc Class
	 * @param baseOid
	 *            string containing the XmlRpc oid (top-level OID)
	 * @param idx
	 *            string containing the xmlrpc index as a constraint to the
	 *            top-level OID
	 * @param ptrn
	 *            operator, e.g. "==" or "LIKE"
	 * @param nbrs
	 *            numbers participating in constraint
	 */
	public XmlRpcOID(String clazz, String baseOid, String idx, String ptrn, String nbrs) {
		classId = clazz;
		idx_pattern = ptrn;
		idx_numbers = nbrs;
		this.baseOid = baseOid;
		this.objIdx = idx;
		// A null or empty index gives objectId equal to baseOid; otherwise "base:idx", for example
		// base "1.3.6" and idx "4" give "1.3.6:4".
		objectId = (idx == null) || (idx.length() == 0) ? baseOid : baseOid + COLON + idx;
	}

	/**
	 * Create an instance of this object from a complete OID
	 * 
	 * @param clazz
	 *            Integer as a String to identify the XmlRpc Class
	 * @param completeOid
	 *            string containing the XmlRpc oid, optionally followed by ':'
	 *            and the index
	 * @param ptrn
	 *            operator, e.g. "==" or "LIKE"
	 * @param nbrs
	 *            numbers participating in constraint
	 */
	public XmlRpcOID(String clazz, String completeOid, String ptrn, String nbrs) {
		classId = clazz;
		idx_pattern = ptrn;
		idx_numbers = nbrs;
		// The split is at the first colon, so the index keeps any later colons: "a:b:c" gives base
		// "a" and index "b:c".
		int idx = completeOid.indexOf(COLON);
		if (idx != -1) {
			baseOid = completeOid.substring(0, idx);
			objIdx = completeOid.substring(idx + 1);
		} else
			baseOid = completeOid;
		// objectId keeps the full string, with the colon and index, the same form the other
		// constructor builds.
		objectId = completeOid;
	}

	/**
	 * get unique class Id
	 */
	public String getClassId() {
		return classId;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getBaseOID() {
		return baseOid;
	}

	public String getOIDIndex() {
		return objIdx;
	}

	public String getOidPattern() {
		return idx_pattern;
	}

	public String getOidNumbers() {
		return idx_numbers;
	}

	public String toString() {
		String retval = "XmlRpcOID[" + objectId;
		if (idx_pattern != null)
			retval += "/" + idx_pattern;
		if (idx_numbers != null)
			retval += "/" + idx_numbers;
		retval += "]";
		return retval;
	}

	/**
	 * two objects are equal if their class ids and object indexes are equal
	 */
	public boolean equals(Object o) {
		boolean res = true;
		// Only the class id and index are compared; baseOid, pattern and numbers are ignored.
		res &= o instanceof XmlRpcOID;
		if (res) {
			XmlRpcOID oo = (XmlRpcOID) o;

			res &= (classId == null) ? (oo.classId == null) : classId.equals(oo.classId);

			// Comparing objectIds: use objIdx if one is null
			if (objIdx == null ^ oo.objIdx == null) {

				// if this is null use oo.-objectId
				if (objIdx == null)
					res &= (objectId == null) ? (oo.objIdx == null) : objectId.equals(oo.objIdx);
				else
					res &= objIdx.equals(oo.objectId);

			} else if (objIdx == null) // this.objIdx == oo.objIdx == null?
				res &= (objectId == null) ? (oo.objectId == null) : objectId.equals(oo.objectId);
			else
				// Check normal: both objIdx != null
				res &= (objIdx == null) ? (oo.objIdx == null) : objIdx.equals(oo.objIdx);

		}
		return res;
	}

	/**
	 * Consistent with equals
	 */
	public int hashCode() {

		// A null classId becomes the text "null" in this concatenation, not an exception.
		String hashString = classId;

		// Use the index if present, as equals does
		if (objIdx != null)
			hashString += objIdx;
		else
			hashString += objectId;

		return hashString.hashCode();
	}

}
