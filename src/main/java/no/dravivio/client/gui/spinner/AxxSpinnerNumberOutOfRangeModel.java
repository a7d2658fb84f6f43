package no.dravivio.client.gui.spinner;

/**
 * A number spinner model whose value may be outside its range or off the step
 * grid, e.g. a value read from an object that does not keep to its constraint.
 * Stepping from such a value goes to the nearest valid value in that direction.
 */
public class AxxSpinnerNumberOutOfRangeModel extends AxxSpinnerNumberModel {

    private static final long serialVersionUID = 1L;

    /**
     * @param value the current value, may be outside the range
     * @param minimum the minimum value
     * @param maximum the maximum value
     * @param stepSize the step size
     */
    public AxxSpinnerNumberOutOfRangeModel(Number value, Comparable minimum, Comparable maximum, Number stepSize) {
        // The super class gets the value moved into the range, and the raw value is then set. For
        // a range of 0 to 10 and a value of 15, the model is built with 10 and then holds 15.
        super(inRange(value, minimum, maximum), minimum, maximum, stepSize);
        setValue(value);
    }

    public Object getNextValue() {
        // From a value that is not valid, a step goes to the nearest valid number upwards (1) or
        // downwards (-1), not to the value plus or minus the step.
        if (!isValid()) {
            return getNearestValidNumber(1);
        }
        return super.getNextValue();
    }

    public Object getPreviousValue() {
        if (!isValid()) {
            return getNearestValidNumber(-1);
        }
        return super.getPreviousValue();
    }

    /**
     * The value moved into the range, as the super class requires it on construction.
     */
    private static Number inRange(Number value, Comparable minimum, Comparable maximum) {
        // A null bound sets no limit on that side. The bounds compare against the value, so they
        // must be of a type that can compare with it.
        if (minimum != null && minimum.compareTo(value) > 0) {
            return (Number) minimum;
        }
        if (maximum != null && maximum.compareTo(value) < 0) {
            return (Number) maximum;
        }
        return value;
    }
}
