/*
 * Integer constraint that, in addition to the parent's ranges, requires accepted values to be
 * whole multiples of a step size, which defaults to 1. The values it creates are AxxStepInteger
 * objects. getLimitationDescription turns the bounds and the step into user-facing text.
 */
package no.dravivio.common.val;

/**
 *  Integer constraint with stepSize. See also AxxIntConstraint
 */


public class AxxIntStepConstraint extends AxxIntConstraint 
{
	private static final long serialVersionUID = -3817807107095514754L;

	private long stepSize = 1;
	
	// Mantatory step size to create value
	private boolean mantadory = true;
	
	public AxxIntStepConstraint(String cid) {
		super(cid);
	}

	
	/**
	 * @see no.dravivio.common.val.AxxIntConstraint#createValue(java.lang.Object)
	 */
	public AxxValue createValue(Object defaultValue) {
		// Unlike the parent, a default given as a name is not resolved. Only an AxxStepInteger or
		// a Number is accepted; anything else throws RuntimeException.
		AxxStepInteger value = new AxxStepInteger(getConstraintId());
		if (defaultValue != null) {
			if ((defaultValue instanceof AxxStepInteger)) {
				value.setValue((Number) ((AxxStepInteger)defaultValue).getValue());				
			}
			else if ((defaultValue instanceof Number)) {
				value.setValue((Number)defaultValue);
			}
			else {
				throw new RuntimeException("Invalid data type.");
			}
		}						
		return value;
	}
	
	/**
	 * Use stepSize = 1 as default
	 * @param cid
	 */
	public AxxIntStepConstraint(String cid, Boolean mantadory) {
		super(cid);
		// A null Boolean fails on unboxing with NullPointerException.
		this.mantadory = mantadory;
	}
	
	public long getStepSize() {
		return stepSize;
	}
	
	public boolean isMantadoryStepSize() {
		return mantadory;
	}
	
	public void setStepSize(long stepSize) {
		this.stepSize = stepSize;
	}

	/**
	 * Text for tool tips telling the legal values, e.g. "Legal values: 0..100, in steps of 5".
	 * Null when the constraint has no bounds.
	 */
	public String getLimitationDescription() {
		long min = getMinValue();
		long max = getMaxValue();
		String result = null;
		if (min != MIN && max != MAX) {
			result = (min == max) ? "Legal values: " + min : "Legal values: " + min + ".." + max;
		} else if (min != MIN) {
			result = "Minimum legal value " + min;
		} else if (max != MAX) {
			result = "Maximum legal value " + max;
		}
		if (result != null && stepSize != 1) {
			result += ", in steps of " + stepSize;
		}
		return result;
	}

	public void parseIntegerConstraint(AxxIntStepConstraint con, String str, String step)
	throws NumberFormatException {
		// The ranges go into con, but the step is stored on this object. If the step text is not a
		// number, NumberFormatException is thrown after the ranges have already been added.
		AxxIntConstraint.parseIntegerConstraint(con, str);
		this.stepSize = Long.parseLong(step);
	}

	public boolean isLegal(long val) {
		if (super.isLegal(val)) {
			// Steps count from zero, not from the lower bound: with range 3..20 and step 5, the
			// values 5, 10, 15 and 20 pass, but 3 fails. stepSize must be non-zero, or % throws
			// ArithmeticException.
			return (val % this.stepSize) == 0;
		}
		return false;
	}

	long getLegalValue(long value) {
		AxxInteger def = (AxxInteger) getDefaultValue();
		if (def != null) {
			// Without a default, the given value is kept as it is, so AxxInteger(constraint)
			// starts at 0.
			value = def.value();
		}
		return value;
	}
}
