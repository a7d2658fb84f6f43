package no.dravivio.common.val;

import java.util.Objects;

public class AxxString extends AxxValue {

	static final long serialVersionUID = -2335885370320327837L;

	private String value;

	public AxxString() {
	}

	/**
	 * Create AxxString
	 * 
	 * @param val
	 *            The value to contain
	 */
	public AxxString(String val, AxxStringConstraint constraint) {
		setConstraint(constraint);
		setValue(val);
	}

	/**
	 * Create AxxString
	 * 
	 * @param val
	 *            The value to contain
	 * @param cid
	 *            This constraint's id
	 */
	public AxxString(String val, String cid) {
		super(cid);
		setValue(val);
	}

	/**
	 * Create AxxString
	 * 
	 * @param val
	 *            The value to contain
	 */
	public AxxString(String val) {
		setValue(val);
	}

	/**
	 * Creates an AxxString with a new string constraint built from the given pattern and description.
	 * 
	 * @param defaultVal
	 * @param constraintString
	 * @param description
	 * @return The created value
	 */
	public static AxxString create(String defaultVal, String constraintString, String description) {
		AxxStringConstraint cons = AxxStringConstraint.create(constraintString, description);
		return new AxxString(defaultVal, cons);
	}

	public Object getValue() {
		return value();
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String toString() {
		return super.toString();
	}

	public String value() {
		return value;
	}

	public boolean equals(Object o) {
		boolean result = false;
		if (o != null) {
			try {
				// Objects of another type fall into the ClassCastException catch and compare
				// unequal.
				AxxString astr = (AxxString) o;
				String val2 = astr.value();
				result = val2 == value || (value != null && value.equals(val2));
				if (result) {
					// Constraint ids are compared by content, so equal ids held in different
					// String instances count as equal.
					result = Objects.equals(this.getConstraintId(), astr.getConstraintId());
				}
			} catch (ClassCastException cce) {
			}
		}

		return result;
	}

	public int hashCode() {
		// Uses only the value, which is consistent with equals since equal objects have equal
		// values.
		return value == null ? 0 : value.hashCode();
	}

}
