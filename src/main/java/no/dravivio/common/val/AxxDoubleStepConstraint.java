package no.dravivio.common.val;

import java.math.BigDecimal;

/**
 * This is a variant of AxxDoubleConstraint. The only difference is that it has a 'step size'. I.e
 * only values following the step size from the min value will be accepted as legal.
 */
public class AxxDoubleStepConstraint extends AxxDoubleConstraint {
	private static final long serialVersionUID = -4223730943265886966L;
	private double stepSize = 1d;
	private boolean mantadory = true;

	public AxxDoubleStepConstraint(String cid) {
		super(cid);
	}

	public AxxDoubleStepConstraint(String cid, Boolean mantadorySteps) {
		super(cid);
		mantadory = mantadorySteps;
	}

	public AxxValue createValue(Object defaultValue) {
		AxxStepDouble value = new AxxStepDouble(getConstraintId());
		if (defaultValue != null) {
			value.setValue((Number) defaultValue);
		}
		return value;
	}

	public boolean isMantadoryStepSize() {
		return mantadory;
	}

	public double getStepSize() {
		return stepSize;
	}

	public void setStepSize(double stepSize) {
		this.stepSize = stepSize;
	}

	/**
	 * Text for tool tips telling the legal values, e.g. "Legal values: 0.0..1.0, in steps of 0.1".
	 * Null when the constraint has no bounds.
	 */
	public String getLimitationDescription() {
		double min = getMinValue();
		double max = getMaxValue();
		String result = null;
		if (min != MIN && max != MAX) {
			result = (min == max) ? "Legal values: " + min : "Legal values: " + min + ".." + max;
		} else if (min != MIN) {
			result = "Minimum legal value " + min;
		} else if (max != MAX) {
			result = "Maximum legal value " + max;
		}
		if (result != null && stepSize != 1d) {
			result += ", in steps of " + stepSize;
		}
		return result;
	}

	public void parseDoubleConstraint(AxxDoubleStepConstraint con, String str,
			String step) throws NumberFormatException {
		AxxDoubleConstraint.parseDoubleConstraint(con, str);
		// Sets the step on this instance, not on con.
		this.stepSize = Double.parseDouble(step);
	}

	public boolean isLegal(double val) {
		boolean result = false;
		if (super.isLegal(val)) {
			BigDecimal remainder = null;
			try {
				// Values go through their decimal strings so that 0.3 - 0.1 with step 0.1 gives
				// remainder 0 instead of a binary rounding error.
				BigDecimal valueBig = new BigDecimal(Double.toString(val));
				BigDecimal baseValue = new BigDecimal(
						Double.toString(getMinValue()));
				BigDecimal step = new BigDecimal(Double.toString(stepSize));
				remainder = valueBig.subtract(baseValue).remainder(step);
				if (remainder.compareTo(new BigDecimal(0)) == 0) {
					result = true;
				}
			} catch (ArithmeticException e) {
				result = false;
			}
		}
		return result;
	}

	double getLegalValue(double value) {
		AxxDouble def = (AxxDouble) getDefaultValue();
		if (def != null) {
			value = def.doubleValue();
		}
		return value;
	}
}
