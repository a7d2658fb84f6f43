package no.dravivio.common.val;

import java.util.Objects;
import java.util.regex.Pattern;

import no.dravivio.common.Convertable;
import no.dravivio.common.config.ContId;

/**
 * An instance of this class contains enumerated values. The value is an integer.
 */
public class AxxEnum extends AxxValue implements Comparable<AxxEnum>, Convertable {
	private int value;
	static final long serialVersionUID = 5357025098129879541L;

	/**
	 * This only works when a constraint is added...
	 */
	public AxxEnum() {
		this(0);
	}

	public AxxEnum(int val) {
		this(val, (String) null);
	}

	public AxxEnum(int val, String constraintId) {
		super(constraintId);
		setValue(val);
	}

	public AxxEnum(int val, String constraintId, ContId containerId) {
		super(constraintId);
		setValue(val);
		setContainerId(containerId);
	}

	public AxxEnum(int val, AxxEnumConstraint constraint) {
		this(val, constraint.getConstraintId());
		setConstraint(constraint);
	}

	public AxxEnum(String constraintId) {
		this(constraintId, null);
	}

	public AxxEnum(String constraintId, ContId containerId) {
		super(constraintId);
		setContainerId(containerId);
		// With a constraint, the value starts at its default or, lacking one, the first item of
		// its value set; otherwise it stays 0.
		AxxEnumConstraint constr = (AxxEnumConstraint) getConstraint();
		AxxEnum defaultVal = null;
		if (constr != null) {
			defaultVal = (AxxEnum) constr.getDefaultValue();
			if (defaultVal == null) {
				AxxValue[] vset = constr.getAxxValueSet();
				if (vset != null && vset.length > 0) {
					defaultVal = (AxxEnum) vset[0];
				}
			}
			if (defaultVal != null) {
				setValue(defaultVal.value());
			}
		}
	}

	public static AxxEnum create(int defaultVal, String constraintString, String description) {
		AxxEnumConstraint con = AxxEnumConstraint.create(constraintString,
				description);
		return new AxxEnum(defaultVal, con);
	}

	/**
	 * Return constant.
	 */
	final public int value() {
		return value;
	}

	/**
	 * Convenience method.
	 */
	public String getId() {
		String id = null;
		AxxEnumConstraint constr = (AxxEnumConstraint) getConstraint();
		if (constr != null) {
			id = constr.getId(value());
		}
		return id;
	}

	/**
	 * Convenience method. The label is often the same as the id. The label is
	 * not neccessarily unique. The ident is the primary key.
	 */
	public String getLabel() {
		String label = null;
		AxxEnumConstraint constr = (AxxEnumConstraint) getConstraint();
		if (constr != null) {
			label = constr.getLabel(value());
		} else {
			// Without a constraint the label names the constraint id instead of returning null.
			label = "<Unknown Id:" + getConstraintId() + ">";
		}
		return label;
	}

	/**
	 * Convenience method.
	 */
	public String getDescription() {
		String desc = null;
		AxxEnumConstraint constr = (AxxEnumConstraint) getConstraint();
		if (constr != null) {
			desc = constr.getDescription(value());
		}
		return desc;
	}

	public Object getValue() {
		return new Integer(value());
	}

	/**
	 * Sets the value.
	 */
	public void setValue(int val) {
		value = val;
	}

	public void setValue(Number val) {
		setValue(val.intValue());
	}

	public void setValue(String val) {
		AxxEnumConstraint con = (AxxEnumConstraint) getConstraint();
		if (con != null) {
			int ival = con.getValue(val);
			// When the string is not a known id, it is taken as the number of the value; a string
			// that is neither leaves the value unchanged.
			if (ival == Integer.MIN_VALUE) {
				try {
					setValue(Integer.parseInt(val));
				} catch (NumberFormatException nfe) {
				}
			} else {
				setValue(ival);
			}
		}
	}

	public boolean isValid() {
		AxxValueConstraint valueCon = getConstraint();
		if (valueCon != null) {
			AxxEnumConstraint intCon = (AxxEnumConstraint) getConstraint();
			if (intCon != null && !intCon.isValid(value)) {
				return false;
			}
		}
		return true;
	}

	public boolean equals(Object o) {
		boolean result = false;
		if (this == o) {
			result = true;
		} else if (o instanceof AxxEnum) {
			AxxEnum obj = (AxxEnum) o;
			if (this.value == obj.value) {
				// Constraint ids are compared when either side has one; both must then be
				// non-null and equal.
				if (obj.getConstraintId() != null || getConstraintId() != null) {
					result = Objects.equals(getConstraintId(), obj.getConstraintId());
				} else if (getDynamicConstraint() != null) {
					result = getDynamicConstraint().equals(
							obj.getDynamicConstraint());
				} else if (getConstraint() != null) {
					result = getConstraint().equals(obj.getConstraint());
				}
			}
		}
		return result;
	}

	/**
	 * Uses only the value; equal objects share it, since equals requires equal values.
	 */
	public int hashCode() {
		return value();
	}

	public String toString() {
		String label = null;
		try {
			// A failing label lookup falls back to printing only the number, e.g. "3" instead of
			// "High(3)".
			label = getLabel();
		} catch (IllegalArgumentException iae) {
		}
		StringBuffer sb = new StringBuffer();
		if (label == null) {
			sb.append(value());
		} else {
			sb.append(label);
			sb.append("(").append(value()).append(")");
		}
		return sb.toString();
	}

	public int compareTo(Object o, boolean byString) {
		if (byString) {
			return getLabel().compareTo(((AxxEnum) o).getLabel());
		} else {
			return compareTo((AxxEnum) o);
		}
	}

	public int compareTo(AxxEnum o) {
		int thisVal = this.value();
		int anotherVal = o.value();
		return (thisVal < anotherVal ? -1 : (thisVal == anotherVal ? 0 : 1));
	}

	/**
	 * Converts a value to an AxxEnum. The converter accepts
	 *      - a Number, used as the enumeration value
	 *      - a string of the form label(n), parsed as a constraint; its first item is returned
	 *      - the id or label of one of the items of this enum's {@link AxxEnumConstraint}
	 * Otherwise null is returned.
	 * @param value the value to convert
	 * @return the converted value or null
	 */
	public Object createValue(Object value) {
		AxxEnum convertedVal = null;
		if (value instanceof Number) {
			int enumVal = (((Number) value).intValue());
			convertedVal = new AxxEnum(enumVal, getConstraintId());
		} else if (value instanceof String) {
			// Matches "label(n)", e.g. "High(3)", which is parsed as a one-item constraint whose
			// first item is returned.
			if (Pattern.matches("[^(]+[(][0-9]+[)]", (String) value)) { // label(n) form
				AxxEnumConstraint enumCon = AxxEnumConstraint.create((String) value, null);
				convertedVal = enumCon.getAxxValueSet()[0];
			} else {
				AxxEnumConstraint con = (AxxEnumConstraint) getConstraint();
				if (con != null) {
					AxxEnum[] valueSet = con.getAxxValueSet();
					for (int i = 0; i < valueSet.length; i++) {
						if (((String) value).equals(valueSet[i].getId())) {
							convertedVal = valueSet[i];
							break;
						}
					}
					for (int i = 0; i < valueSet.length; i++) {
						if (((String) value).equals(valueSet[i].getId())) {
							convertedVal = valueSet[i];
							break;
						}
					}// a match by label takes precedence
					// The label loop runs last and overwrites an id match, so a label match wins
					// when both differ.
					for (int i = 0; i < valueSet.length; i++) {
						if (((String) value).equals(valueSet[i].getLabel())) {
							convertedVal = valueSet[i];
							break;
						}
					}
				}
			}
		} // otherwise null
		return convertedVal;
	}
}
