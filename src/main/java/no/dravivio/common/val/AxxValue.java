package no.dravivio.common.val;

import java.io.Serializable;
import java.text.Format;
import java.text.MessageFormat;

import no.dravivio.common.config.ContId;

/**
 * This is the superclass for all values that are based on the basic value 
 * types (like Integer, float etc.). Each value should store a value and a 
 * reference to its 
 * corresponding constraint. This makes it possible to check the value against 
 * its corresponding constraint.
 * <p>
 * AxxValue is also {@code Clonable}.
 * 
 * @see AxxValueConstraint
 *
 */
public abstract class AxxValue implements Serializable, Cloneable 
{
    static final long serialVersionUID = 6246451846243118599L;

    /**
     * The id of the constraint for this AxxValue. It is used to look up
     * the constraint in the repository.
     */
    private String constraintId = null;
    
    /**
     * Stored with setExp and, unlike the transient expression field, kept through serialization.
     */
    private String exp = null;
    
    /** The constraint for this value if its a static one. */
    private transient AxxValueConstraint constraint;
    
    /** The constraint for this value if its a dynamic one. */
    private AxxValueConstraint dynamicConstraint = null;
    
    /** The expression for this value if it is dynamic */
    private transient String expression;
    
    /** The id of the container this AxxValue will be displayed in. */   
    private ContId containerId = null; 

    /**
     * Constructs a new instance with a null constraint id.
     */
    public AxxValue()
    {
        this((String) null);
    }
    
    /**
     * Constructs a new instance with the supplied constraint id.
     * 
     * @param constraintId The id of the constraint for this instance.
     */
    public AxxValue(String constraintId)
    {
        setConstraintId(constraintId);
    }
    
    /**
     * Constructs an instance with the supplied constraint.
     * 
     * @param constraint The constraint for this instance.
     */
    public AxxValue(AxxValueConstraint constraint)
    {
        this(constraint, false);
    }
    
    /**
     * Constructs an instance with the supplied constraint and the 
     * supplied dynamic flag.
     * 
     * @param constraint The constraint for this instance.
     * @param dynamic Set to true if the constraint is dynamic.
     */
    public AxxValue(AxxValueConstraint constraint, boolean dynamic)
    {
        if (constraint != null)
        {
            if (dynamic)
            {
                setDynamicConstraint(constraint);
            }
            else
            {
                setConstraint(constraint);
            }
        }
    }
    
    /**
     * Returns the constraint for this value. The user of this value can use this object
     * to enforce the constraints. If the constraint has not been set
     * before calling this method, the repository is queried with the
     * {@link #getConstraintId() constraint id} and
     * {@link #getContainerId() container id} of this instance.
     * 
     * @return  The constraint of this value class.
     */
    public AxxValueConstraint getConstraint()
    {
        // A dynamic constraint takes priority over both the cached constraint and the repository.
        AxxValueConstraint constraint = this.dynamicConstraint;
        if (constraint == null)
        {
            constraint = this.constraint;
            if (constraint == null)
            {
                if (constraintId != null)
                {
                    // The lookup uses the current containerId, so that id must be set before the
                    // first call; the result is then cached.
                    ConstraintRepository rep = 
                        ConstraintRepositoryImpl.getInstance(containerId);
                    constraint = rep.getConstraint(constraintId);
                    // A null result is not cached, so the repository is asked again on each call
                    // until it returns a constraint.
                    this.constraint = constraint;
                }
            }
        }
        return constraint;
    }
    
    /**
     * Gets the dynamic constraint from this AxxValue. 
     * 
     * @return The dynamic constraint, or null if none is set.
     */
    public AxxValueConstraint getDynamicConstraint()
    {
        return dynamicConstraint;
    }

    /**
     * Sets the dynamic constraint for this AxxValue.
     * 
     * @param con The AxxValueConstraint.
     */
    public void setDynamicConstraint(AxxValueConstraint con) 
    {
        dynamicConstraint = con;
        // Clears the static constraint so it does not outlive a change of constraint.
        constraint = null;
    }
    
    /**
     * Gets the String representing the expression used
     * for dynamic constraint. There is no validation of the
     * expression.
     * 
     * @return The expression as a string.
     */
    public String getExpression()
    {
        if (expression == null && exp != null)
        {
        }
        return expression;
    }
    
    /**
     * Returns the value of the <code>AxxValue</code>.
     * 
     * @return The internal value of this {@code AxxValue} instance.
     */
    public abstract Object getValue();

    /**
     * Sets the value of this instance. A sub-class that implements this
     * class may require that the supplied value is converted into the
     * appropriate class, so be cautious.
     * 
     * @param val The value to set to this instance.
     */
    public abstract void setValue(String val);
    
    /**
     * Sets the expression for this AxxValue.
     * 
     * @param exp the expression for this {@code AxxValue}.
     */
    public void setExp(String exp)
    {
        this.exp = exp;
    }
    
    /**
     * Sets the transient expression; the serialized exp field is left unchanged.
     */
    protected void setExpression(String expression)
    {
        this.expression = expression;
    }
    
    protected void setConstraint(AxxValueConstraint constraint)
    {
        this.constraint = constraint;
        if (constraint != null)
        {
            // Both ids are copied from the constraint so a later repository lookup resolves the
            // same constraint.
            setConstraintId(constraint.getConstraintId());
            setContainerId(constraint.getContainerId());
        }
        else
        {
            setConstraintId(null);
            setContainerId(null);
        }
        // Setting a static constraint removes any dynamic one, so the two are never both set.
        this.dynamicConstraint = null;
    }
    
    /**
     * Sets the id of this AxxValue's constraint. This id is used to
     * lookup the constraint in the repository.
     * 
     * @param id The id of this AxxValue's constraint.
     * 
     * @see #getConstraintId()
     */
    private void setConstraintId(String id)
    {
        if (id != null)
        {
            // Ids set here are interned; ids read back by deserialisation are not, so subclasses
            // compare them with equals.
            id = id.intern();
        }
        this.constraintId = id;
    }

    /**
     * Returns this AxxValue's constraint id.
     * 
     * @return The id of this AxxValue's constraint, or null if no constraint is set.
     */
    public String getConstraintId()
    {
        return constraintId;
    }

    /**
     * Creates and returns a clone of the {@code AxxValue} object.
     * 
     * @see java.lang.Object#clone()
     * @return  A clone of this AxxValue.
     */
    public Object clone()
    {
        try
        {
            // This is a shallow copy; the constraint objects and the container id are shared with
            // the clone.
            return super.clone();
        }
        catch (CloneNotSupportedException cnse)
        {
            throw new UnsupportedOperationException(
                    "The AxxValues should be clonable!");
        }
    }
    
    /**
     * Gets the id of the container the constraint for this instance is 
     * contained in.
     * 
     * @return The id of the container the constraint for this instance is 
     * contained in.
     */
    public ContId getContainerId()
    {
        return containerId;
    }
    
    /**
     * Sets the id of the container the constraint for this instance should
     * be contained in.
     * 
     * @param containerId The id of the container the constraint for this
     * instance should be contained in.
     */
    public void setContainerId(ContId containerId)
    {
        this.containerId = containerId;
    }

    /**
     * This method will use the {@link Format} object returned by
     * {@link AxxValueConstraint#getFormat()}, through the 
     * {@link #getConstraint()} method, to format its contents. If no constraint 
     * is set, or if a {@code Format} object cannot be obtained, this method 
     * returns the {@code toString()} value of the {@link #getValue()} method. 
     * 
     * @return the String representation of the value contained by this instance.
     */    
    public String toString()
    {
        AxxValueConstraint con = getConstraint();
        Object value = getValue();
        String result;
        if (con != null) {
            Format format = con.getFormat();
            if (format != null) {
                Object arg;
                // MessageFormat requires arguments in Object[] even though
                // only one value is specified. Other formats take the
                // value itself:
                if (format instanceof MessageFormat)
                {
                    // MessageFormat takes an argument array; for example pattern "{0} ms" with
                    // value 5 gives "5 ms".
                    arg = new Object[] {value};
                }
                else
                {
                    arg = value;
                }
                result = format.format(arg);
            }
            else
            {
                result = String.valueOf(value);
            }
        }
        else
        {
            result = String.valueOf(value);
        }
        return result;
    }
}
