/*
 * Keeps fixed-point copies of minimum, maximum, step and value beside the SpinnerNumberModel
 * fields, each the number times 10000 rounded to a long, so Double stepping and step checks use
 * integer arithmetic. The overridden setters refresh a copy whenever the matching superclass field
 * is set. For Double values the next and previous values come from these copies and never step
 * past the maximum or minimum; other types use the superclass. isValid tests a number against the
 * step grid, getNearestValidNumber snaps the current value to it, and parseValue reads text as a
 * number of the current type.
 */
package no.dravivio.client.gui.spinner;

import javax.swing.SpinnerNumberModel;

/**
 * A number spinner model with partial Double/Long and custom step support.
 *
 *
 */
public class AxxSpinnerNumberModel extends SpinnerNumberModel {
    private static final double SCALE = 10000.0;

    private long longMin, longMax, longValue;
    private int intStep;

    /**
     * Set once any Double is passed to setValue and never cleared; parseValue then reads text with
     * a point or comma as a Double even when the current value is a Long.
     */
    private boolean doubleValue;

    /**
     * Default constructor. Constructs a model with long values and ranging from
     * 0 to 100, step 1.
     */
    public AxxSpinnerNumberModel() {
        this(new Long(0), new Long(0), new Long(100), new Long(1));
    }

    /**
     * Creates spinner with given values and range.
     *
     * @param value
     *            The current value
     * @param minimum
     *            The minimum value
     * @param maximum
     *            The maximum value
     * @param stepSize
     *            The step size
     */
    public AxxSpinnerNumberModel(Number value, Comparable minimum, Comparable maximum, Number stepSize) {
        // The setters run again after the superclass constructor to fill the scaled copies.
        super(value, minimum, maximum, stepSize);
        setMinimum(minimum);
        setMaximum(maximum);
        setStepSize(stepSize);
        setValue(value);
    }

    @Override
    public Object getNextValue() {
        Number value = (Number) getValue();
        if (value instanceof Double) {
            long next = longValue + intStep;
            // Near the top the result is capped at the maximum: maximum 10, step 0.3 and value 9.8
            // give 98000 > 97000, so the next value is 10.0.
            if (longValue > longMax - intStep) {
                next = longMax;
            }
            double scaled = next / SCALE;
            return new Double(scaled);
        }
        return super.getNextValue();
    }

    @Override
    public Object getPreviousValue() {
        Number value = (Number) getValue();
        if (value instanceof Double) {
            long next = longValue - intStep;
            if (next < longMin) {
                next = longMin;
            }
            double scaled = next / SCALE;
            return new Double(scaled);
        }
        return super.getPreviousValue();
    }

    public boolean isValid() {
        return isValid(((Number) getValue()).doubleValue());
    }

    public boolean isValid(double val) {
        // With minimum 0 and step 0.5 (intStep 5000): 1.5 becomes 15000 and passes, 1.2 becomes
        // 12000, leaves remainder 2000 and fails; the bounds themselves pass even when off the
        // grid.
        long value = Math.round(val * SCALE);
        if (value < longMin || value > longMax) {
            return false;
        } else if (value == longMax || value == longMin) {
            return true;
        }
        if ((value - longMin) % intStep == 0) {
            return true;
        }
        return false;
    }

    public Object getNearestValidNumber(int dir) {
        Number val = (Number) getValue();
        long currentValue = (long) (val.doubleValue() * SCALE);
        long newVal = longMin;
        if (currentValue > longMax) {
            newVal = longMax;
        } else if (currentValue < longMin) {
            newVal = longMin;
        } else {
            int count = 0;
            // Walks up from the minimum, stopping at least one step below the current value:
            // minimum 0, step 1 and value 3.5 stop at 30000, and dir > 0 adds a step to give 4.0,
            // otherwise 3.0.
            while (newVal < currentValue - intStep && newVal <= longMax - intStep) {
                newVal += intStep;
                count++;
            }
            if (dir > 0 && newVal <= longMax - intStep) {
                newVal += intStep;
            }
        }
        // Only longValue is updated; the value returned by getValue stays as it was.
        longValue = newVal;
        double scaled = newVal / SCALE;
        if (val instanceof Double) {
            return new Double(scaled);
        } else if (val instanceof Long) {
            return new Long((long) scaled);
        }
        return val;
    }

    public Object parseValue(String value) {
        Object val = getValue();
        // A comma is accepted as the decimal separator; unparsable text throws
        // NumberFormatException.
        if (val instanceof Double || doubleValue && (value.indexOf('.') != -1 || value.indexOf(',') != -1)) {
            return new Double(value.replace(',', '.'));
        } else if (val instanceof Long) {
            return new Long(value);
        }
        return val;
    }

    @Override
    public Object getValue() {
        return super.getValue();
    }

    @Override
    public void setStepSize(Number stepSize) {
        super.setStepSize(stepSize);
        // A step that rounds to zero at this scale is raised to 1.
        intStep = (int) Math.round(stepSize.doubleValue() * SCALE);
        if (intStep == 0) {
            intStep = 1;
        }
    }

    @Override
    public void setMinimum(Comparable minimum) {
        super.setMinimum(minimum);
        longMin = Math.round(((Number) minimum).doubleValue() * SCALE);
    }

    @Override
    public void setMaximum(Comparable maximum) {
        super.setMaximum(maximum);
        longMax = Math.round(((Number) maximum).doubleValue() * SCALE);
    }

    @Override
    public void setValue(Object value) {
        if (value instanceof Double) {
            doubleValue = true;
        }
        super.setValue(value);
        // A value that is not a Number is refused by super.setValue with IllegalArgumentException
        // before this cast.
        double doubleValue = ((Number) value).doubleValue() * SCALE;
        longValue = Math.round(doubleValue);
    }

}
