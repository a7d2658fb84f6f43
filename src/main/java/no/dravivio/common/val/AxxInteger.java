/*
 * Wraps a long value that may be tied to an AxxIntConstraint, which supplies the starting value,
 * the legality check, the bounds and a display name. The constraint-based constructors and
 * setConstraint move the value to the constraint's legal value. Plain setValue calls store any
 * number without a check. getValue hands out a boxed copy that is cached until the next setValue.
 */
package no.dravivio.common.val;

import java.util.Objects;

import no.dravivio.common.Convertable;

public class AxxInteger extends AxxValue implements Convertable, Comparable<AxxInteger> 
{
    static final long serialVersionUID = -3064136214720313290L;

    private long value;

    /**
     * Cache of the boxed value, cleared by every setValue and rebuilt on demand. It is transient,
     * so it is rebuilt after deserialization.
     */
    private transient Long oval;

    public AxxInteger(long val, AxxIntConstraint constraint) {
        super(constraint);
        setValue(val);
    }

    public AxxInteger(String cid) {
        super(cid);
        AxxIntConstraint constr = (AxxIntConstraint) getConstraint();
        if (constr != null) {
            // value is still 0 at this point; only a constraint found for cid changes it.
            value = constr.getLegalValue(value);
        }
    }

    public AxxInteger(AxxIntConstraint constraint) {
        super(constraint);
        value = constraint.getLegalValue(0);
    }

    public AxxInteger(long val, String cid) {
        super(cid);
        setValue(val);
    }

    public AxxInteger(long val) {
        this(val, (String) null);
    }

    public AxxInteger() {
        this(0);
    }

    public static AxxInteger create(long defaultVal, String constraintString,
        String description) {
        AxxIntConstraint cons = AxxIntConstraint.create(constraintString,
            description);
        // defaultVal is stored without being checked against the parsed constraint.
        return new AxxInteger(defaultVal, cons);
    }

    public Object getValue() {
        if (oval == null) {
            oval = new Long(value);
        }
        return oval;
    }

    public void setValue(long val) {
        value = val;
        oval = null;
    }

    public void setValue(Number val) {
        setValue(val.longValue());
    }

    public void setValue(String str) {
        setValue(Long.parseLong(str));
    }

    public int value() {
        // Keeps only the low 32 bits, so values outside the int range wrap.
        return (int) value;
    }

    public long longValue() {
        return value;
    }

    public String toString() {
        AxxIntConstraint con = (AxxIntConstraint) getConstraint();
        String str = null;
        if (con != null) {
            // A name from the constraint's first matching element takes precedence over the number
            // text.
            str = con.getName(value);
        }
        if (str == null) {
            str = super.toString();
        }
        return str;
    }

    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof AxxInteger) {
            AxxInteger aint = (AxxInteger) o;
            // Constraint ids are compared with Objects.equals, so two unconstrained values with
            // the same number are equal. hashCode uses only the number, which keeps the two
            // methods consistent.
            result = (value == aint.value) && Objects.equals(getConstraintId(), aint.getConstraintId());
        }
        return result;
    }

    public int hashCode() {
        return (int) (value ^ (value >>> 32));
    }

    public void setConstraint(AxxValueConstraint con) {
        // con must be a non-null AxxIntConstraint, because the cast and isLegal run before the
        // superclass sees it. An illegal current value is replaced first, and the cache is
        // cleared.
        AxxIntConstraint intCon = (AxxIntConstraint) con;
        if (!intCon.isLegal(value)) {
            value = intCon.getLegalValue(value);
            oval = null;
        }
        super.setConstraint(con);
    }

    public boolean isLegal() {
        AxxValueConstraint valueCon = getConstraint();
        if (valueCon != null) {
            AxxIntConstraint intCon = (AxxIntConstraint) getConstraint();
            if (intCon != null) {
                if (!intCon.isLegal(value)) {
                    return false;
                }
            }
        }
        return true;
    }

	public long getMaxValue() {
		AxxValueConstraint valueCon = getConstraint();
		if (valueCon != null) {
			AxxIntConstraint intCon = (AxxIntConstraint) getConstraint();
			return intCon.getMaxValue();
		}
		// Without a constraint, both bounds report 0 rather than MIN or MAX.
		return 0L;
	}

	public long getMinValue() {
		AxxValueConstraint valueCon = getConstraint();
		if (valueCon != null) {
			AxxIntConstraint intCon = (AxxIntConstraint) getConstraint();
			return intCon.getMinValue();
		}
		return 0L;
	}
	public Object createValue(Object value) {
		// Builds an unconstrained value from a Number or a decimal string. Other types give null,
		// and bad text throws NumberFormatException.
		if (value instanceof Number) {
			return new AxxInteger(((Number)value).longValue());
		}
		else if (value instanceof String) {
			long longVal = Long.parseLong((String)value);
			return new AxxInteger(longVal);
		}
		else {
			return null;
		}
	}



	public int compareTo(AxxInteger o) {		
		long diff = this.value - o.value;
		if(diff < 0) {
			return -1;
		}
		if (diff > 0) {
			return 1;
		}
		return 0;
	}
}
