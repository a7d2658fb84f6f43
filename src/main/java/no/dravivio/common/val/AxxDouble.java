/*
 * Wraps a double that may be bound to an AxxDoubleConstraint, found by constraint id or passed in.
 * The constructor taking only a constraint id, and setConstraint, both pull the value into the
 * constraint's legal range through getLegalValue. The setters store any value, and isLegal reports
 * whether it still fits. getValue boxes the value once into oval, and each setter clears that
 * cache, so the two must change together. toString prints the plain value or applies a format
 * template.
 */
package no.dravivio.common.val;

import java.util.Objects;

import no.dravivio.common.Convertable;
import no.dravivio.common.config.ContId;

public class AxxDouble extends AxxValue implements Convertable, Comparable<AxxDouble>{

    private static final long serialVersionUID = -3008588950950037145L;
    private double value;
    /**
     * Transient, so it is null after deserialization and is rebuilt on the next getValue.
     */
    private transient Double oval;
    /**
     * An empty string means String.valueOf; otherwise it is a String.format template, so "%.2f"
     * prints 3.14159 as "3.14" in the default locale's number style.
     */
    private String format = "";

    public AxxDouble(double val, AxxDoubleConstraint constraint) {
        super(constraint);
        setValue(val);
    }

    public AxxDouble(double val, String cid, ContId contId) {
        super(cid);
        setValue(val);
        setContainerId(contId);
    }

    public AxxDouble(String cid) {
        super(cid);
        AxxDoubleConstraint constr = (AxxDoubleConstraint) getConstraint();
        if(constr != null) {
            // value is still 0.0 here, so the value starts at the constraint's legal value for
            // 0.0.
            value = constr.getLegalValue(value);
        }
    }

    public AxxDouble(double val, String cid) {
        super(cid);
        setValue(val);
    }

    public AxxDouble(double val) {
        this(val, (String)null);
    }

    public AxxDouble() {
        this(0.0);
    }

    public static AxxDouble create(double defaultVal, String constraintString, String description) {
       AxxDoubleConstraint cons = AxxDoubleConstraint.create(constraintString,description);
       return new AxxDouble(defaultVal, cons);
    }

    @Override
	public Object getValue() {
        if(oval==null){
            oval = new Double(value);
        }
        return oval;
    }

    public void setValue(double val) {
        value = val;
        oval = null;
    }

    public void setValue(Number val) {
        setValue(val.doubleValue());
    }

    @Override
	public void setValue(String str) {
        // Throws NumberFormatException for text that isn't a number and NullPointerException for
        // null.
        setValue(Double.parseDouble(str));
    }

    /**
     * Truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
     */
    public int value() {
        return (int)value;
    }

    public double doubleValue() {
        return value;
    }

    @Override
    public Object createValue(Object value) {
        // Created values carry no constraint id or container, unlike this one. Non-numeric text
        // throws NumberFormatException, and other types give null.
        if(value instanceof Number ){
            return new AxxDouble(((Number) value).doubleValue());
        }
        else if(value instanceof String ) {
            double doubleVal = Double.parseDouble((String)value);
            return new AxxDouble(doubleVal);
        }
        return null;
    }

    @Override
	public String toString() {
        return ("".equals(format)?String.valueOf(value):String.format(format, Double.valueOf(value) ));
    }

    @Override
	public boolean equals(Object o) {
        boolean result = false;
        if(o != null) {
            try {
                // A non-AxxDouble o makes the cast throw, which is caught so the result stays
                // false. == on doubles makes NaN unequal to itself and 0.0 equal to -0.0.
                AxxDouble aint = (AxxDouble) o;
                // Constraint ids are compared by content, so equal ids held in different String
                // instances count as equal.
                result = value == aint.value && Objects.equals(getConstraintId(), aint.getConstraintId());
            } catch (ClassCastException cce) {
            }
        }
        return result;
    }

    @Override
    public void setConstraint(AxxValueConstraint con) {
        AxxDoubleConstraint doubleCon = (AxxDoubleConstraint) con;
        if(!doubleCon.isLegal(value)){
            // Clamping happens before the constraint is attached, and oval is cleared so getValue
            // sees the new number; a legal value is kept as it is. con must be an
            // AxxDoubleConstraint, or the cast throws.
            value = doubleCon.getLegalValue(value);
            oval = null;
        }
        super.setConstraint(con);
    }

    public boolean isLegal() {
        AxxValueConstraint valueCon = getConstraint();
        if(valueCon != null) {
            AxxDoubleConstraint doubleCon = (AxxDoubleConstraint) getConstraint();
            if(doubleCon != null) {
                if(!doubleCon.isLegal(value)) {
                    return false;
                }
            }
        }
        return true;
    }

    public double getMaxValue(){
        AxxValueConstraint valueCon = getConstraint();
        if( valueCon != null) {
            AxxDoubleConstraint doubleCon = (AxxDoubleConstraint) getConstraint();
            return doubleCon.getMaxValue();
        } 
        // Without a constraint the result is 0, the same as a real bound of 0.
        return 0;
    }

    public double getMinValue(){
        AxxValueConstraint valueCon = getConstraint();
        if( valueCon != null) {
            AxxDoubleConstraint doubleCon = (AxxDoubleConstraint) getConstraint();
            return doubleCon.getMinValue();
        } 
        return 0;
    }

	@Override
	public int compareTo(AxxDouble o) {
		// Compares by the sign of the difference; a NaN on either side gives 0.
		double diff = value-o.value;
		if(diff<0){
			return -1;
		}else if(diff>0){
			return 1;
		}
		return 0;
	}

	public void setFormatTemplet( String templet ) {
		format = templet;
	}
}
