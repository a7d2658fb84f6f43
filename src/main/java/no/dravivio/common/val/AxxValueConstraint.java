package no.dravivio.common.val;

import java.io.Serializable;
import java.text.Format;

import no.dravivio.common.config.ContId;

/**
 * This is the superclass for all constraints. Each constraint should be able to
 * validate an <code>AxxValue</code> and be able to tell what constraint-type
 * it represents.
 *
 */
public abstract class AxxValueConstraint implements Serializable, Cloneable 
{
    
    static final long serialVersionUID = 5150113603569893047L;

    /**
     * VALID, INVALID and EXCLUDE are validity codes for per-value results such as getValidity.
     */
    public static final int VALID = 0;
    
    public static final int INVALID = 1;

    public static final int EXCLUDE = 2;
    
    /** The id of this constraint. */
    private String constraintId;
    
    /**
     * The default value, {@code null} until set with
     * {@link #setDefaultValue(AxxValue) setDefaultValue}.
     */
    private AxxValue defaultVal = null;

    /** The constraint's description. */
    private String description;
    
    /** 
     * Whether this constraint is dynamic.
     */
    private boolean dynamic = false;
    
    private Format format = null;
    
    private ContId containerId;
    
    /**
     * Default constructor.
     */
    public AxxValueConstraint()
    {
        super();
    }
    
    /**
     * Constructs a new instance with the supplied constraint id.
     * 
     * @param constraintId The id of the constraint.
     */
    public AxxValueConstraint(String constraintId)
    {
        this();
        setConstraintId(constraintId);
    }
    
    /**
     * Gets the default value for this constraint. It will be null if no
     * default value has been set.
     * 
     * @return The default value for this constraint.
     
     */
    public AxxValue getDefaultValue()
    {
        return defaultVal;
    }
    
    /**
     * Sets the default value.
     * 
     * @param val The value to use as default.
     */
    public void setDefaultValue(AxxValue val)
    {
        this.defaultVal = val;
    }

    /**
     * Gets the default value for this constraint.
     * 
     * @return Always null in this implementation.
     * 
     */
    public AxxValue getDefaultValue(Object ctxId)
    {
        // Ignores the context and, unlike getDefaultValue(), returns null even when a default is
        // set.
        return null;
    }
        
    /**
     * Returns the validity of each value in the supplied value set.
     * @return Always null in this implementation.
     * @param vals  The value set to validate. May be {@code null}.
     * @param ctxId The context id of the caller. May be {@code null}.
     */
    public int[] getValidity(AxxValue[] vals, Object ctxId)
    {
        // A null return means that no per-value validity is given.
        return null;
    }
    
    /**
     * Gets this constraint's id.
     * 
     * @return The id of this {@code AxxValueConstraint}, or null if no id is set.
     */
    public String getConstraintId()
    {
        return constraintId;
    }
    
    /**
     * Sets this constraint's id.
     * 
     * @param constraintId The id of this {@code AxxValueConstraint} to set.
     */
    public void setConstraintId(String constraintId)
    {
        this.constraintId = constraintId;
    }

    /**
     * Validates the supplied value. This implementation accepts every value.
     *
     * @param  val The value to validate
     * @see    #validate(Object, Object)
     */
    public void validate(Object val)
    {
    }

    /**
     * Validates the supplied value. This implementation accepts every value.
     *
     * @param  val The value to validate, may be {@code null}.
     * @param  ctxId The context id of the caller. May be {@code null}.
     */
    public void validate(Object val, Object ctxId)
    {
    }

    /**
     * Implement this to let the constraint hierarchy be visited.
     * 
     * @param visitor The visitor to send this object to.
     */
    public abstract void accept(IAxxValueConstraintVisitor visitor);

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

	/**
	 * @return Returns the dynamic.
	 */
	public boolean isDynamic()
	{
		return dynamic;
	}

	/**
	 * @param val Sets the dynamic flag.
	 */
	public void setDynamic(boolean val)
	{
		this.dynamic = val;
	}
	
    /**
     * Creates a shallow copy of this AxxValueConstraint.
     * 
     * @see java.lang.Object#clone()
     */
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            //Should never happen
            throw new RuntimeException("Cloning failed unexpectedly");
        }
    }

    /**
     * Returns true only if the supplied object is this instance.
     *  
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
        // Object.equals compares references, so two constraints with the same id are not equal.
        return super.equals(obj);
    }
    
    public void setContainerId(ContId id)
    {
        containerId = id;
    }
    
    public ContId getContainerId()
    {
        return containerId;
    }

    /**
     * Creates a concrete AxxValue to be used in connection with this 
     * AxxValueConstraint.
     * 
     * @param defaultValue the value to use for the construction of the new 
     * AxxValue. This can be any of the concrete AxxValue types provided by 
     * the constraint type handled by an instance of this class. If the defaultValue
     * is null, the AxxValue will be constructed with its default value. If the 
     * instance is used as an identifier, specifying null in this argument will 
     * cause all AxxValue members to be default values, so be careful in using 
     * constraint classes as hash keys.
     * 
     * @return a concrete AxxValue instance.
     *
     */
    public abstract AxxValue createValue(Object defaultValue);
    
    /**
     * Returns the java.text.Format object to be used 
     * for formatting and parsing values handled by this
     * constraint instance. 
     * 
     * @return a java.text.Format instance, or null.
     */
    public Format getFormat()
    {
        return format;
    }
    
    
    
    /**
     * Sets the java.text.Format object to be used 
     * for formatting and parsing values handled by this
     * constraint instance.
     * 
     * @param format The java.text.Format instance.
     */
    public void setFormat(Format format)
    {
        this.format = format;
    }
    
}
