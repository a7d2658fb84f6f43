package no.dravivio.common.val;

/**
 * Constraint that covers a single integer number with a set of ranges limiting the intervals of possible
 * values. Change of the value for this kind of constraint will able to increase or decrease the value 
 * with a step size.
 * @see AxxInteger
 */
public class AxxStepInteger extends AxxInteger {

	private static final long serialVersionUID = 749983347091170197L;

	public AxxStepInteger(String cid) {
		super(cid);
	}
	
	/**
	 * @param cid this constraint's id
	 */
	public AxxStepInteger(long val, String cid) {
		super(cid);
		setValue(val);
	}
	
	/**
	 * @param value The value to display.
	 * @param min
	 * @param max
	 * @param step
	 */
	public AxxStepInteger(long value, long min, long max, long step) {
		// No constraint id is set; the step constraint is built here and attached directly.
		setValue(value);
		
		// Create the user handler constraint 
		AxxIntStepConstraint constraint = new AxxIntStepConstraint(null);
		constraint.addRange(min, max);
		constraint.setStepSize(step);
		setConstraint(constraint);
	}

	public AxxStepInteger() {
		// Defaults to value 0 with the full long range and a step of 1.
		this(0, Long.MIN_VALUE, Long.MAX_VALUE, 1);
	}

	/**
	 * Returns the step size for this step integer
	 * 
	 * @return integer with step size
	 */
	public long getStepSize() {
		AxxValueConstraint valueCon = getConstraint();
		if (valueCon != null) {
			// Throws ClassCastException if the attached constraint is not an AxxIntStepConstraint.
			AxxIntStepConstraint intCon = (AxxIntStepConstraint) getConstraint();
			return intCon.getStepSize();
		}
		// Zero is returned when there is no constraint.
		return 0;
	}
}
