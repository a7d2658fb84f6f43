package no.dravivio.common.val;

import no.dravivio.common.config.ContId;

/**
 * Constraint that covers a double with a set of ranges limiting the intervals
 * of possible values. A change of value for this kind of double will able to
 * increase or decrease the value with a step size.
 *
 * @see AxxDouble
 */
public class AxxStepDouble extends AxxDouble {

	private static final long serialVersionUID = 8968672013633205837L;

	public AxxStepDouble(String cid) {
		super(cid);
	}
	
	/**
	 * @param cid this constraint's id
	 */
	public AxxStepDouble(double val, String cid) {
		super(cid);
		setValue(val);
	}

	/**
	 * @param val the value
	 * @param cid this constraint's id
	 * @param contId the container of the constraint
	 */
	public AxxStepDouble(double val, String cid, ContId contId) {
		super(val, cid, contId);
	}
	
	/**
	 * @param value The value to display.
	 * @param min
	 * @param max
	 * @param step
	 */
	public AxxStepDouble(double value, double min, double max, double step) {
		// No constraint id is set; the constraint is attached directly and has a null id.
		setValue(value);
		
		// Create the user handler constraint
		AxxDoubleStepConstraint constraint = new AxxDoubleStepConstraint(null);
		constraint.addRange(min, max);
		constraint.setStepSize(step);
		setConstraint(constraint);
	}

	public AxxStepDouble() {
		super(0.0);
	}

	/**
	 * Returns the step size for this step double
	 * 
	 * @return double with step size
	 */
	public double getStepSize() {
		AxxValueConstraint valueCon = getConstraint();
		if (valueCon != null) {
			// Throws ClassCastException if a constraint of another type is attached.
			AxxDoubleStepConstraint doubleCon = (AxxDoubleStepConstraint) getConstraint();
			return doubleCon.getStepSize();
		}
		// Zero means there is no constraint and therefore no step.
		return 0;
	}
}
