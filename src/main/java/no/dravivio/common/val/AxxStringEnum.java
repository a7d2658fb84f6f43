package no.dravivio.common.val;

import java.util.Objects;

import no.dravivio.common.Convertable;
import no.dravivio.common.config.ContId;

/**
 * AxxValue that has a value being one of the values precompiled in a 
 * {@code AxxStringEnumConstraint}.
 *
 */
public class AxxStringEnum extends AxxValue implements Convertable
{    
    static final long serialVersionUID = -7054000395155473446L;
    
    private String value;
    
    /**
     * Constructs a new instance with a null constraint id.
     */
    public AxxStringEnum()
    {
        // The cast picks the String constructor, which resolves the constraint from the
        // repository; a null id leaves value null.
        this((String) null);
    }
    
    /**
     * Sets the constraint id to the id of the supplied constraint and the 
     * constraint itself. Uses the default value of the constraint, or the
     * first value in its value set if no default is defined, as the value
     * (set with the {@link #setValue(String)} method) and sets the container
     * id to the container id of the supplied constraint.
     * 
     * @param constraint The constraint to copy id from.
     */
    public AxxStringEnum(AxxStringEnumConstraint constraint)
    {
        // The constraint id is set first so the String constructor can try a default from the
        // repository; setConstraint then replaces the looked-up constraint with the supplied one.
        this(constraint.getConstraintId());
        setConstraint(constraint);
    }
    
    /**
     * Constructs a new instance with the supplied constraint id and value.
     * The container id of the created instance will be {@code null}.
     * 
     * @param val The value that this {@code AxxValue} will hold.
     * @param constraintId The id of the constraint for this instance.
     */
    public AxxStringEnum(String val, String constraintId)
    {
        // No repository default is applied here; the supplied value is used as given, including
        // null.
        super(constraintId);
        setValue(val);
    }

    /**
     * Constructs a new instance with the supplied value, constraint id and 
     * container id.
     * 
     * @param val The value that this {@code AxxValue} will hold.
     * @param constraintId The id of the constraint for this instance.
     * @param containerId The container id for the created instance.
     */
    public AxxStringEnum(String val, String constraintId, ContId containerId)
    {
        this(val, constraintId);
        setContainerId(containerId);
    }

    /**
     * Creates a new instance with the supplied value and the supplied
     * constraint.
     * 
     * @param val The value of the instance.
     * @param constraint The constraint for the instance.
     */
    public AxxStringEnum(String val, AxxStringEnumConstraint constraint)
    {
        // The value is set before setConstraint, so the supplied value is kept and no default
        // replaces it.
        this(val, constraint.getConstraintId());
        setConstraint(constraint);
    }
    
    /**
     * Creates a new instance with the supplied constraint id and an 
     * {@code ContId} value that is {@code null}. The value is the default
     * from the constraint.
     * 
     * @param constraintId The constraint id for this instance.
     * @see #AxxStringEnum(String,ContId) 
     * @see #AxxStringEnum(String,String,ContId) 
     */
    public AxxStringEnum(String constraintId)
    {
        // The cast selects the (String, ContId) constructor; without it the call would be
        // ambiguous with the (String, String) constructor.
        this(constraintId, (ContId) null);
    }
    
    /**
     * Creates a new instance with the supplied constraintId and containerId. 
     * The value is the default value in the constraint if a constraint is 
     * found in the repository. If no constraint is found the value is
     * {@code null}.
     * 
     * @see #AxxStringEnum(String,String,ContId) 
     * 
     * @param constraintId The id of the constraint.
     * @param containerId The id of the container the constraint was found in.
     */
    public AxxStringEnum(String constraintId, ContId containerId)
    {
        super(constraintId);
        // The container id must be set before getConstraint, because the repository lookup is made
        // per container.
        setContainerId(containerId);
        AxxStringEnumConstraint constr = 
                (AxxStringEnumConstraint) getConstraint();
        AxxStringEnum defaultVal = null;
        if (constr != null)
        {
            // The cast assumes the constraint's default is an AxxStringEnum; any other AxxValue
            // type throws ClassCastException.
            defaultVal = (AxxStringEnum) constr.getDefaultValue();
            if (defaultVal == null)
            {
                // An empty or null value set leaves the value null.
                AxxValue[] vset = constr.getAxxValueSet();
                if ((vset != null) && (vset.length > 0))
                {
                    // Use the first item as default value if no default is defined.
                    defaultVal = (AxxStringEnum) vset[0];
                }
            }
            if (defaultVal != null)
            {
                setValue(defaultVal.value());
            }
        }
    }
 
    /**
     * Creates an AxxStringEnum from the provided constraint string.
     * This method expects the constraint string to include all the 
     * necessary information.
     * 
     * <p>
     * The general syntax is: <br>
     * <br>
     * {@code constraintString::= || entry ='|' entry ...}
     * <br>
     * {@code entry ::= text | ['(' value ')'] ['[' description ']']}
     * <br>
     * {@code text ::= 'text to show in list'}
     * <br>
     * {@code value ::= <value>}
     * <br>
     * {@code description ::=  'description for the selected value'}
     * 
     * <p>
     * Example: <br>
     * 1_1(1.1)[ABC]|2.1(2_1)[DEF]
     * <br>
     * means that 1.1 is the value, 1_1 is the text and ABC is the 
     * description of the first entry, and 2_1 is the value, 2.1 the text
     * and DEF the description of the second entry.<br>
     * If no default value is defined the first value in the value set will
     * be the default value. This will always be the value with the lowest
     * "alphabetic" value.
     * 
     * @param constraintString The constraint string
     * @param description The description of the constraint 
     * @return AxxStringEnum
     */
    public static AxxStringEnum create(String constraintString, 
                                       String description)
    {
        // Entries are kept sorted by value, so without a default the first value is the lowest in
        // String order, for example "1.1" before "2_1".
        AxxStringEnumConstraint con = 
            AxxStringEnumConstraint.create(constraintString, description);
        return new AxxStringEnum(con);
    }
    
    /**
     * Gets the internal value stored as a string.
     * 
     * @return The value as a string.
     * 
     * @see #getValue()
     */
    public final String value()
    {
        return value;
    }
    
    /**
     * Returns a label for the value of this instance. This method returns
     * {@code AxxStringEnumConstraint#UNKNOWN_LABEL} if the value is not
     * found in the constraint.
     * 
     * @return The label for the value.
     */
    public String getLabel()
    {
        String label = null;
        AxxStringEnumConstraint constr = 
                (AxxStringEnumConstraint) getConstraint();
        if (constr != null)
        {
            // A value not present in the constraint yields UNKNOWN_LABEL rather than an exception.
            label = constr.getLabel(value());
        }
        else
        {
            // Without a constraint the label names the id, for example "<Unknown Id:null>" when no
            // id is set.
            label = "<Unknown Id:" + getConstraintId() + ">";
        }
        return label;
    }
    
    /**
     * Returns the description of this value in the specified constraint.
     * 
     * @return The description of this value or null if no constraint was
     * found.
     */
    public String getDescription()
    {
        String desc = null;
        AxxStringEnumConstraint constr = 
                (AxxStringEnumConstraint) getConstraint();
        if (constr != null)
        {
            // This throws IllegalArgumentException when the value is not in the constraint; a null
            // value also fails this way.
            desc = constr.getDescription(value());
        }
        return desc;
    }
    
    /**
     * Same as {@link #value()}.
     * 
     * @see #value()
     */
    public Object getValue()
    {
        return value();
    }
    
    /**
     * Set the value for this instance.
     * 
     * @param val The value to set.
     * 
     * @see #AxxStringEnum(String,String)
     * @see #AxxStringEnum(String,AxxStringEnumConstraint)
     * @see #AxxStringEnum(String,String,ContId)
     * @see #create(String,String)
     * 
     * @see no.dravivio.common.val.AxxValue#setValue(java.lang.String)
     */
    @Override
    public void setValue(String val)
    {
        value = val;
    }

    /**
     * Selects a label from the constraint and sets the value according
     * to the label. If the label is unknown the value is set to an
     * empty string.
     * <p>
     * Another consequence of an unknown label is that validation 
     * conditions might fail later.
     * 
     * @param label The label to select and set values according to.
     */
    public void selectLabel(String label)
    {
        AxxStringEnumConstraint constr = 
            (AxxStringEnumConstraint) getConstraint();
        // This throws NullPointerException when no constraint is found; an unknown label gives an
        // empty string.
        value = constr.getValue(label);
    }
    
    /**
     * Returns true if the specified object is an instance {@code AxxStringEnum}
     * with the same value and the same constraint id as this instance.
     * This method does not compare constraints.
     * 
     * @param o the object to compare this instance with.
     * @return true in case of equality; false otherwise.
     */
    public boolean equals(Object o)
    {
        boolean result = false;
        if (o != null)
        {
            try
            {
                AxxStringEnum obj = (AxxStringEnum) o;
                // Constraint ids are compared by content, so equal ids held in different String
                // instances, e.g. after deserialisation, count as equal.
                result = (this.value == null ? obj.value == null
                                             : this.value.equals(obj.value)) && 
                         Objects.equals(this.getConstraintId(), obj.getConstraintId());
            }
            catch (ClassCastException cce)
            {
            }
        }
        return result;
    }
    
    public int hashCode()
    {
        // A null value hashes to 0, consistent with equals, which accepts null
        // values.
        return this.value == null ? 0 : this.value.hashCode();
    }

    /**
     * Returns a string representation of the contents of this instance. This
     * method returns the label from the constraint if available, or the value
     * if no constraint label is available.
     */
    public String toString()
    {
        String label = null;
        try
        {
            // getLabel does not throw for an unknown value, so this catch only covers exceptions
            // raised while resolving the constraint.
            label = getLabel();
        }
        catch (IllegalArgumentException iae)
        {
        }
        StringBuffer sb = new StringBuffer();
        // UNKNOWN_LABEL and null fall back to the raw value, so an unmatched value still prints.
        if (label != null && !AxxStringEnumConstraint.UNKNOWN_LABEL.equals(label))
        {
            sb.append(label);
        }
        else
        {
            sb.append(value());
        }
        return sb.toString();
    }
    
    /**
     * Try to convert to an AxxStringEnum of the type this AxxStringEnum 
     * represents. 
     * 
     * @see no.dravivio.common.Convertable#createValue(java.lang.Object)
     */
    public Object createValue(Object value)
    {
        AxxStringEnum convertedVal = null;
        AxxStringEnumConstraint con = 
            (AxxStringEnumConstraint) this.getConstraint();
        if (con != null)
        {
            // The three searches run in order and each match overwrites the earlier one, so
            // description takes priority over label, and label over value.
            AxxStringEnum[] valueSet = con.getAxxValueSet();
            if (value instanceof String)
            {
                int i;
                // Search for the value
                for (i = 0; i < valueSet.length; i++)
                {
                    if (value.equals(valueSet[i].getValue()))
                    {
                        convertedVal = valueSet[i];
                        break;
                    }
                }
                // Search for the label
                for (i = 0; i < valueSet.length; i++)
                {
                    // getLabel on a set member resolves through that member's constraint, which is
                    // this constraint.
                    if (value.equals(valueSet[i].getLabel()))
                    {
                        convertedVal = valueSet[i];
                        break;
                    }
                }
                // Search for the description
                for (i = 0; i < valueSet.length; i++)
                {
                    if (value.equals(valueSet[i].getDescription()))
                    {
                        convertedVal = valueSet[i];
                        break;
                    }
                }
            }
            else if (value == null)
            {
                // Defaults to value containing only zeros and decimal point.
                for (int j = 0; j < valueSet.length; j++)
                {
                    String val = String.valueOf(valueSet[j].getValue());
                    // A null input selects the first value made only of zeros and dots, such as
                    // "0" or "0.0", and gives null if there is none.
                    if (val.matches("[0\\.]+"))
                    {
                        convertedVal = valueSet[j];
                        break;
                    }
                }
            }
        }            
        // This returns null if there is no constraint or no match, and for inputs that are neither
        // a String nor null.
        return convertedVal;
    }
}
