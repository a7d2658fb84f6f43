/*
 * Holds one string id chosen from the value set of an AxxMOIDEnumConstraint, which also supplies
 * its label and description. The constructor that takes only ids starts from the constraint's
 * default value, or failing that from the first entry of its value set. createValue maps text back
 * to the matching shared entry of that value set.
 */
package no.dravivio.common.val;

import no.dravivio.common.Convertable;
import no.dravivio.common.config.ContId;

public class AxxMOIDEnum extends AxxValue implements Convertable {

	private static final long serialVersionUID = 8408426988221854170L;

	private String value;

	public AxxMOIDEnum() {
	}

	public AxxMOIDEnum(String constraintId) {
		this(constraintId, (ContId)null);
	}
	
	public AxxMOIDEnum(String constraintId, ContId containerId) {
		super(constraintId);
		setContainerId(containerId);
		AxxMOIDEnumConstraint constr = (AxxMOIDEnumConstraint) getConstraint();
		AxxMOIDEnum defaultVal = null;
		if (constr != null) {
			// test for default value
			defaultVal = (AxxMOIDEnum) constr.getDefaultValue();
			// A null default together with an empty or null value set leaves value null.
			if (defaultVal == null) {
				// take first constraint value
				AxxValue[] vset = constr.getAxxValueSet();
				if ((vset) != null && (vset.length > 0)) {
					defaultVal = (AxxMOIDEnum) vset[0];
				}
			}
			if (defaultVal != null) {
				setValue(defaultVal.value());
			}
		}
	}

	public AxxMOIDEnum(String val, String constraintId, ContId containerId) {
		super(constraintId);
		setContainerId(containerId);
		setValue(val);
	}

	public AxxMOIDEnum(String value, AxxMOIDEnumConstraint constraint) {
		this(value, constraint.getConstraintId(), constraint.getContainerId());
		// After the id-based setup, the given constraint object is also passed to
		// setDynamicConstraint.
		setDynamicConstraint(constraint);
	}

	public AxxMOIDEnum(String val, String constraintId) {
		super(constraintId);
		setValue(val);
	}

	public Object getValue() {
		return value();
	}

	public void setValue(String val) {
		this.value = val;
	}

	public final String value() {
		return value;
	}

	public Object getLabel() {
		Object label = null;
		AxxMOIDEnumConstraint constr = (AxxMOIDEnumConstraint) getConstraint();
		if (constr != null) {
			label = constr.getLabel(value());
		} else {
			// Without a constraint, a placeholder naming the id is returned, so toString always
			// has a label to append.
			label = "<Unknown Id:" + getConstraintId() + ">";
		}
		return label;
	}

	public String getDescription() {
		String description = null;
		AxxMOIDEnumConstraint constr = (AxxMOIDEnumConstraint) getConstraint();
		if (constr != null) {
			description = constr.getDescription(value());
		}
		return description;
	}

	public void selectLabel(Object label) {
		AxxMOIDEnumConstraint constr = (AxxMOIDEnumConstraint) getConstraint();
		// Requires a constraint; without one this throws NullPointerException.
		value = constr.getValue(label);
	}

	public String toString() {
		// Value and label are joined with no separator, e.g. the value "7" and the label "Port"
		// give "7Port".
		return value + getLabel().toString();
	}

	public boolean equals(Object o) {
		boolean result = false;

		if (o == null) {
			return result;
		}
		
		if (this == o) {
			result = true;
		} else if (o instanceof AxxMOIDEnum) {
			AxxMOIDEnum obj = (AxxMOIDEnum) o;

			// Two null values count as equal here, and hashCode gives 0 for null.
			if (value == null ? obj.value() == null : value.equals(obj.value())) {
				String thisConstrId = this.getConstraintId();
				AxxValueConstraint thisConstr = this.getConstraint();
				String objConstrId = obj.getConstraintId();
				AxxValueConstraint objConstr = obj.getConstraint();

				// Compares the constraint objects when both sides have one, or else the constraint
				// ids when both sides have one. In every other case the result stays false, even
				// when neither side has a constraint.
				if ((thisConstr != null) && (objConstr != null)) {
					result = thisConstr.equals(objConstr);
				} else if ((thisConstrId != null) && (objConstrId != null)) {
					result = thisConstrId.equals(objConstrId);
				}
			}
		}
		return result;
	}

	public int hashCode() {
		return value() == null ? 0 : value().hashCode();
	}

	public Object createValue(Object value) {
		AxxMOIDEnum convertedVal = null;
		if (value instanceof String) {
			// The text "null", in any letter case, maps to this object only while its own value is
			// null.
			if (((String) value).equalsIgnoreCase("null") && getValue() == null) {
				convertedVal = this;
				return convertedVal;
			}
			AxxMOIDEnumConstraint con = (AxxMOIDEnumConstraint) this
					.getConstraint();
			if (con != null) {
				AxxMOIDEnum[] valueSet = con.getAxxValueSet();
				// Returns the shared value-set entry whose value equals the text. A non-string
				// input or unmatched text gives null.
				for (int i = 0; i < valueSet.length; i++) {
					if (value.equals(valueSet[i].getValue())) {
						convertedVal = valueSet[i];
						break;
					}
				}
			}
		}
		return convertedVal;
	}
}
