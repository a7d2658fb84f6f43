package no.dravivio.common.val;

public class ByteArrayConstraint extends AxxValueConstraint
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The same as the default maxBytes, which means no upper limit.
     */
    public static final int UNDEFINED = Integer.MAX_VALUE;
    
    private int minBytes = 0;
    private int maxBytes = Integer.MAX_VALUE;
    
    /**
     * Gets the lower limit for a byte array length. This should
     * be always positive or zero
     */
    public int getMinBytes()
    {
        return minBytes;
    }

    /**
     * Sets the lower limit for a byte array length.
     */
    public void setMinBytes(int minBytes)
    {
        this.minBytes = minBytes;
    }
    
    /**
     * Gets the upper limit for a byte array length. 
     * Should be set to UNDEFINED if max length is undefined,
     * but this is not enforced.
     * 
     * @see #UNDEFINED
     */
    public int getMaxBytes()
    {
        return maxBytes;
    }
   
    /**
     * Sets the upper limit for a byte array length. 
     * 
     */
    public void setMaxBytes(int maxBytes)
    {
        this.maxBytes = maxBytes;
    }
    
    /**
     * Gets a sensible string representation of the constraint.
     * 
     * @see <code>Object.toString()</code>
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // With min 0 and no max the result is "", and with min 2 and no max it is "2..".
        if (getMinBytes() == 0)
        {
            if (getMaxBytes() != UNDEFINED)
            {
                sb.append("0.." + getMaxBytes());
            }
        }
        else
        {
            sb.append(getMinBytes() + "..");
            if (getMaxBytes() != UNDEFINED)
            {
                sb.append(getMaxBytes());
            }
        }
        return sb.toString();
    }

    /*
     * @see no.dravivio.common.val.AxxValueConstraint#accept(no.dravivio.common.val.IAxxValueConstraintVisitor)
     */
    public void accept(IAxxValueConstraintVisitor visitor)
    {
        visitor.visit(this);
    }
    
    
    /**
     * Creates a concrete AxxValue to be used in connection with this 
     * AxxValueConstraint instance.
     * 
     * @param defaultValue the value to use for the construction of the new 
     * AxxValue. This can be any of the concrete AxxValue types provided by 
     * the constraint type handled by an instance of this class. If the defaultValue
     * is null, the AxxValue will be constructed with its default value. If the 
     * instance is used as an identifier, specifying null in this argument will 
     * cause all AxxValue members will be default values, so be careful in using 
     * constraint classes as hash keys.
     * 
     * @return a concrete AxxValue instance.
     *
     */
    public AxxValue createValue(Object defaultValue)
    {
        ByteArray value;
        if (defaultValue instanceof byte[])
        {
            // The array is not copied; the caller's array becomes the value.
            value = new ByteArray(
                    (byte[])defaultValue);
        }
        else if (defaultValue instanceof ByteArray)  
        {
            value = new ByteArray(((ByteArray)defaultValue).byteValue());
        }
        else if (defaultValue != null)
        {
            // Other objects are parsed as hex text; text that fails validation gives an empty
            // array.
            value = new ByteArray(String.valueOf(defaultValue));
        }
        else
        {
            // With no input, this gives an array of minBytes zero bytes, for example 4 zero bytes
            // when min is 4.
            byte[] arr = new byte[this.getMinBytes()];
            value = new ByteArray(arr);
        }
        value.setContainerId(getContainerId());
        // setConstraint overwrites the container id with this constraint's own, making the line
        // above redundant in effect.
        value.setConstraint(this);
        return value;
    }
}
