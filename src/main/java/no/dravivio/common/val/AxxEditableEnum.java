package no.dravivio.common.val;

/**
 * Normally the AxxEnum is restricted regarding when to input. If other values than those defined in the enum should
 * be allowed, this class shall be used.
 */
public class AxxEditableEnum extends AxxEnum {
	private String userInput;

	public AxxEditableEnum(int val, String constraintId) {
		super(val, constraintId);
	}

	public AxxEditableEnum(AxxEnum enumValue) {
		super(enumValue.value(), enumValue.getConstraintId());
	}

	public AxxEditableEnum(int val, AxxEnumConstraint constraint) {
		super(val, constraint);
	}

	public boolean isValid() {
		if (userInput == null) {
			return super.isValid();
		} else {
			AxxEnumConstraint con = (AxxEnumConstraint) getConstraint();
			// Free input that the constraint does not know (Integer.MIN_VALUE) is accepted; a
			// known id or label must also satisfy the constraint.
			int found = con.getValue(userInput);
			return found == Integer.MIN_VALUE || con.isValid(found);
		}
	}

	public void setValue(int val) {
		// Choosing a numeric value discards any free input.
		userInput = null;
		super.setValue(val);
	}

	public boolean isValid(String value) {
		AxxEnumConstraint con = (AxxEnumConstraint) getConstraint();
		int val = con.getValue(value);
		return (val != Integer.MIN_VALUE) && con.isValid(val);
	}

	public void setValue(String val) {
		AxxEnumConstraint con = (AxxEnumConstraint) getConstraint();
		int found = con.getValue(val);
		// An unknown string is kept as free input and shown as the label; a known one clears it.
		if (found == Integer.MIN_VALUE) {
			setValue(found);
			userInput = val;
		} else {
			userInput = null;
		}
		super.setValue(val);
	}

	public String getLabel() {
		if (userInput != null) {
			return userInput;
		} else {
			return super.getLabel();
		}
	}
}
