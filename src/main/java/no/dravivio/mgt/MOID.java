package no.dravivio.mgt;

import java.io.Serializable;

/**
 * MOID names a managed object instance: the class name of the managed object,
 * its object id (OID) within the resource and the id of the resource (RID)
 * holding it.
 * <p>
 * The string form is <code>MOID[<i>classname</i>,<i>objectId</i>,<i>resourceId</i>]</code>,
 * for example <code>MOID[no.dravivio.im.NE,ne:1,10.0.0.1]</code>. A part that is
 * not set is written as an empty string, so <code>MOID[a.b.C,,10.0.0.1]</code>
 * names every object of class a.b.C in the resource; an object id of "*" is a
 * pattern. The MOID with no parts at all is {@link #NULL}, written
 * <code>MOID[NULL]</code>.
 * <p>
 * An object id may start with a context in angle brackets, e.g.
 * <code>&lt;slot1&gt;ifEntry:3</code>, see {@link #getContext()}.
 */
public class MOID implements Serializable, Comparable {

	static final long serialVersionUID = 4125926372954322891L;

	private static final String PREFIX = "MOID[";
	private static final String SUFFIX = "]";
	private static final char SEPARATOR = ',';
	/**
	 * The whole string "MOID[NULL]"; it has no separators, so it is matched before any parsing.
	 */
	private static final String NULL_STRING = PREFIX + "NULL" + SUFFIX;

	/**
	 * The MOID naming no object; class name, object id and resource id are all
	 * null.
	 */
	public static final MOID NULL = new MOID(null, null, null);

	private String classname;
	private OID objectId;
	private RID resourceId;

	/**
	 * Creates a MOID from its parts. Any part may be null.
	 *
	 * @param classname
	 *          class name of the managed object
	 * @param objectId
	 *          the object id within the resource
	 * @param resourceId
	 *          the resource holding the object
	 */
	public MOID(String classname, String objectId, RID resourceId) {
		this.classname = classname;
		// The object id is wrapped in an OID; null stays null.
		this.objectId = objectId == null ? null : new OID(objectId);
		this.resourceId = resourceId;
	}

	/**
	 * Creates a MOID from its string form, as given by {@link #toString()}.
	 *
	 * @param moid
	 *          the string form, <code>MOID[classname,objectId,resourceId]</code>
	 * @throws IllegalArgumentException
	 *           if the string is not a MOID
	 */
	public MOID(String moid) {
		if (!isMOID(moid)) {
			throw new IllegalArgumentException("Not a MOID: " + moid);
		}
		// MOID[NULL] leaves all three parts null, giving a MOID equal to NULL.
		if (moid.equals(NULL_STRING)) {
			return;
		}
		String body = moid.substring(PREFIX.length(), moid.length() - SUFFIX.length());
		// The class name ends at the first separator and the resource id starts after the last
		// one, so an object id may itself hold separators.
		int first = body.indexOf(SEPARATOR);
		int last = body.lastIndexOf(SEPARATOR);
		// isMOID ensures two distinct separators, so first is less than last and these substrings
		// are valid.
		classname = emptyToNull(body.substring(0, first));
		String oid = emptyToNull(body.substring(first + 1, last));
		objectId = oid == null ? null : new OID(oid);
		String rid = emptyToNull(body.substring(last + 1));
		resourceId = rid == null ? null : new RID(rid);
	}

	/**
	 * Creates a MOID from its string form.
	 *
	 * @param moid
	 *          the string form, <code>MOID[classname,objectId,resourceId]</code>
	 * @return the MOID, or null if moid is null
	 * @throws IllegalArgumentException
	 *           if the string is not a MOID
	 */
	public static MOID createMOID(String moid) {
		if (moid == null) {
			return null;
		}
		return new MOID(moid);
	}

	/**
	 * Tells whether the string is the string form of a MOID, so that
	 * {@link #createMOID(String)} accepts it.
	 *
	 * @param str
	 *          the string to test, may be null
	 * @return true if str is <code>MOID[NULL]</code> or has the form
	 *         <code>MOID[classname,objectId,resourceId]</code>
	 */
	public static boolean isMOID(String str) {
		if (str == null || !str.startsWith(PREFIX) || !str.endsWith(SUFFIX)
				|| str.length() < PREFIX.length() + SUFFIX.length()) {
			return false;
		}
		if (str.equals(NULL_STRING)) {
			return true;
		}
		String body = str.substring(PREFIX.length(), str.length() - SUFFIX.length());
		int first = body.indexOf(SEPARATOR);
		// At least two separators are required; more go into the object id. MOID[a,b] is rejected.
		return first != -1 && first != body.lastIndexOf(SEPARATOR);
	}

	private static String emptyToNull(String s) {
		// Only the empty string maps to null; blanks are kept.
		return s.length() == 0 ? null : s;
	}

	/** The class name of the managed object, may be null. */
	public String getClassname() {
		return classname;
	}

	/** The object id, may be null. */
	public OID getObjectId() {
		return objectId;
	}

	/** The id of the resource holding the object, may be null. */
	public RID getResourceId() {
		return resourceId;
	}

	/**
	 * Returns the context of the object id: its leading part in angle brackets,
	 * brackets included, e.g. "&lt;slot1&gt;" for the object id
	 * "&lt;slot1&gt;ifEntry:3".
	 *
	 * @return the context, or an empty string when the object id has none
	 */
	public String getContext() {
		if (objectId != null) {
			String id = objectId.getId();
			if (id != null && id.startsWith("<")) {
				// For <slot1>ifEntry:3 end is 6 and the context is <slot1>.
				int end = id.indexOf('>');
				// An opening bracket with no closing one counts as no context.
				if (end != -1) {
					return id.substring(0, end + 1);
				}
			}
		}
		return "";
	}

	/**
	 * Tells whether this MOID names no object, i.e. has no class name, object
	 * id or resource id, like {@link #NULL}.
	 */
	public boolean isNull() {
		return classname == null && objectId == null && resourceId == null;
	}

	/**
	 * Tells whether this MOID names exactly one object: class name, object id
	 * and resource id are all given and the object id is no pattern ("*").
	 * An incomplete MOID must be resolved by a query.
	 */
	public boolean isComplete() {
		// A '*' anywhere in the object id makes it a pattern, not only a lone "*".
		return classname != null && objectId != null && objectId.getId() != null
				&& objectId.getId().indexOf('*') == -1 && resourceId != null;
	}

	/**
	 * Two MOIDs are equal when class name, object id and resource id are equal;
	 * parts that are both null count as equal.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof MOID)) {
			return false;
		}
		MOID that = (MOID) obj;
		// The id strings of OID and RID are compared rather than the objects, so equality does not
		// rest on their equals.
		return same(classname, that.classname)
				&& same(objectId == null ? null : objectId.getId(),
						that.objectId == null ? null : that.objectId.getId())
				&& same(resourceId == null ? null : resourceId.getId(),
						that.resourceId == null ? null : that.resourceId.getId());
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public int hashCode() {
		int h = classname == null ? 0 : classname.hashCode();
		// Hashes the same id strings equals compares, so equal MOIDs hash alike.
		h = 31 * h + (objectId == null || objectId.getId() == null ? 0 : objectId.getId().hashCode());
		h = 31 * h + (resourceId == null || resourceId.getId() == null ? 0 : resourceId.getId().hashCode());
		return h;
	}

	/**
	 * Orders MOIDs by their string form.
	 *
	 * @throws ClassCastException
	 *           if o is not a MOID
	 */
	public int compareTo(Object o) {
		if (o == null) {
			// Null sorts before every MOID.
			return 1;
		}
		// Whole strings are compared, so the class name, written first, decides before object id
		// and resource id.
		return toString().compareTo(((MOID) o).toString());
	}

	/**
	 * Returns the string form <code>MOID[classname,objectId,resourceId]</code>,
	 * with an empty string for each part not set, or <code>MOID[NULL]</code> when
	 * no part is set. {@link #MOID(String)} reads it back.
	 */
	public String toString() {
		// All parts unset prints MOID[NULL] rather than MOID[,,]; both read back to a MOID equal
		// to NULL.
		if (isNull()) {
			return NULL_STRING;
		}
		StringBuffer sb = new StringBuffer(PREFIX);
		if (classname != null) {
			sb.append(classname);
		}
		sb.append(SEPARATOR);
		// An OID with a null id is written empty and reads back as no object id.
		if (objectId != null && objectId.getId() != null) {
			sb.append(objectId.getId());
		}
		sb.append(SEPARATOR);
		if (resourceId != null && resourceId.getId() != null) {
			sb.append(resourceId.getId());
		}
		sb.append(SUFFIX);
		return sb.toString();
	}
}
