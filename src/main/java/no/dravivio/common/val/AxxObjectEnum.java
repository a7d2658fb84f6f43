/*
 * Holds one string value of an enumeration whose entries, labels and order live in an
 * AxxObjectEnumConstraint found through getConstraint(). When the value is missing, it falls back
 * to the constraint's default value, then to the first element of its value set. Labels are not
 * stored here; the constraint translates them to and from values.
 */
package no.dravivio.common.val;

import no.dravivio.common.config.ContId;

/**
 * <p>
 * Used by UIs to ensure fixed #s in values. Reference is from constraint to numbers and labels.
 * </p>
 */
public abstract class AxxObjectEnum extends AxxValue {

	private String value;

	public AxxObjectEnum() {
		// default
	}

	public AxxObjectEnum(String constraintId) {
		this(constraintId, (ContId) null);
	}

	public AxxObjectEnum(String constraintId, ContId containerId) {
		super(constraintId);
		setContainerId(containerId);
		AxxObjectEnumConstraint constr = (AxxObjectEnumConstraint) this.getConstraint();
		AxxObjectEnum defaultVal = null;
		if (constr != null) {
			defaultVal = (AxxObjectEnum) constr.getDefaultValue();
			if (defaultVal == null) {
				AxxValue[] vset = constr.getAxxValueSet();
				if (vset != null && vset.length > 0) {
					defaultVal = (AxxObjectEnum) vset[0];
				}
			}
			if (defaultVal != null) {
				setValue(defaultVal.value());
			}
		}
	}

	public AxxObjectEnum(String val, String constraintId, ContId containerId) {
		super(constraintId);
		setContainerId(containerId);
		setValue(val);
	}

	public AxxObjectEnum(String value, AxxObjectEnumConstraint constraint) {
		this(value, constraint.getConstraintId(), constraint.getContainerId());
		// The given constraint is attached as the dynamic constraint only after the delegated
		// constructor has set the value.
		setDynamicConstraint(constraint);
	}

	/**
	 * Unlike the three-argument form, this leaves the container id unset.
	 */
	public AxxObjectEnum(String val, String constraintId) {
		super(constraintId);
		setValue(val);
	}

	public Object getValue() {
		return value();
	}

	public void setValue(String val) {
		this.value = val;
	}

	/**
	 * A label the constraint does not know sets the value to the empty string, because that is
	 * what getValue returns when no entry matches.
	 */
	public void setLabel(Object label) {
		AxxObjectEnumConstraint constr = (AxxObjectEnumConstraint) this.getConstraint();
		this.value = constr.getValue(label);
	}

	public Object getLabel() {
		Object label = null;
		AxxObjectEnumConstraint constr = (AxxObjectEnumConstraint) this.getConstraint();
		if (constr != null) {
			label = constr.getLabel(value());
		} else {
			label = "<Unknown Id:" + getConstraintId() + ">";
		}
		return label;
	}

	/**
	 * A null value is replaced and stored the first time it is read. Later calls therefore keep
	 * returning that value even if the constraint's default changes afterwards.
	 */
	public final String value() {
		if(value==null) { // override null value
			AxxObjectEnumConstraint constr = (AxxObjectEnumConstraint) this.getConstraint();
			AxxObjectEnum defaultVal = null;
			if (constr != null) {
				defaultVal = (AxxObjectEnum) constr.getDefaultValue();
				if (defaultVal == null) {
					AxxValue[] vset = constr.getAxxValueSet();
					if (vset != null && vset.length > 0) {
						defaultVal = (AxxObjectEnum) vset[0];
					}
				}
				if (defaultVal != null) {
					setValue(defaultVal.value());
				}
			}
		}

		return value;
	}

}
