package no.dravivio.common.val;

import java.io.Serializable;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * This is a constraint including all valid values of an 
 * {@link AxxStringEnum}.
 * <p>
 * @see  AxxStringEnum
 * 
 */
public class AxxStringEnumConstraint extends AxxValueConstraint
{
    static final long serialVersionUID = 4924961455661488360L;
    
    /**
     * The Comparator that sorts the entries based on value. The value of
     * a StringEnumEntry is a String, and thus comparison is done according
     * to string sorting rules.
     */
    private static class EntryComparator implements Comparator, Serializable
    {
        static final long serialVersionUID = 9155198736626117917L;

        /**
         * Compares the two objects and returns an integer less than, 
         * equal or larger than zero according to the value of the objects.
         * 
         * @return {@code int <0 if o1 < o2, 0 if o1 == o2, >0 if o1 > o2} .
         */
        public int compare(Object o1, Object o2)
        {
            // Both values must be non-null, or compareTo throws NullPointerException.
            return ((StringEnumEntry) o1).value.compareTo(((StringEnumEntry) o2).value);
        }
    }

    /** 
     * The entries that make up this constraint. A {@code TreeSet} to
     * keep the entries sorted based on value (as result of using the
     * {@code EntryComparator}).
     */
    private Collection entries = new TreeSet(new EntryComparator());

    /** Cached value set, one for each entry. */
    private transient AxxStringEnum[] valueSet = null;

    /** Label that is used if getLabel does not find a matching value. */
    public static final String UNKNOWN_LABEL = "<Unknown>";
    
    
    /**
     * Constructs a new instance with no constraint id set.
     * @see #AxxStringEnumConstraint(String)
     * @see #addValue(String,String,String)
     */
    public AxxStringEnumConstraint()
    {
        super();
    }

    /**
     * Constructs a new instance with the constraint id set to the supplied
     * value.
     */
    public AxxStringEnumConstraint(String constraintId)
    {
        super(constraintId);
    }
    
    /**
     * Sets the entries for this {@code AxxStringEnumConstraint}.
     * 
     * @param entries Set this to the colletion containing the entries in
     * this constraint.
     */
    protected void setEntries(Collection entries)
    {
        // The collection replaces the sorted set; the ordering and duplicate rules now depend on
        // what the caller passes, and the cached valueSet is not cleared.
        this.entries = entries;
    }
    
    /**
     * Creates an AxxStringEnumConstraint. This method expects the constraint 
     * string to include all the necessary information.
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
     * and DEF the description of the second entry.
     * An entry without a value part takes the value of the preceding entry.
     * 
     * @param constraintString The constraint string.
     * @param description The description of the constraint.
     * @return AxxStringEnumConstraint
     */
    public static AxxStringEnumConstraint create(String constraintString,
                                                 String description)
    {
        AxxStringEnumConstraint cons = new AxxStringEnumConstraint();
        cons.setDescription(description);

        StringTokenizer st = new StringTokenizer(constraintString, "|");
        // The value is kept across tokens, so an entry without "(...)" reuses the previous value;
        // the TreeSet then drops it as a duplicate. A first entry without a value gets "".
        String val = "";
        while (st.hasMoreTokens()) {
            String element = st.nextToken();
            String label = element;
            String descr = null;
            // Only the first '(' ')' '[' ']' count, so brackets inside text split the entry at the
            // first occurrence.
            int vsidx = element.indexOf('(');
            int veidx = element.indexOf(')');
            int dsidx = element.indexOf('[');
            int deidx = element.indexOf(']');

            if ((vsidx != -1) && (veidx != -1)) {
                // If ')' comes before '(' this throws StringIndexOutOfBoundsException.
                val = element.substring(vsidx + 1, veidx);
                label = element.substring(0, vsidx);
            }
            if ((dsidx != -1) && (deidx != -1)) {
                descr = element.substring(dsidx + 1, deidx);
                // Without a value part the label ends where the
                // description starts.
                if (vsidx == -1) {
                    label = element.substring(0, dsidx);
                }
            }
            cons.addValue(val, label, descr);
        }

        return cons;
    }
    
    /**
     * Gets the complete value-set for this constraint.
     * 
     * @return an array containing all the values for the constraint
     */
    public AxxStringEnum[] getAxxValueSet()
    {
        if (valueSet == null)
        {
            // The local array is filled completely before it is published to the field, so the
            // field never holds a partly filled array.
            AxxStringEnum[] valueSet = new AxxStringEnum[entries.size()];
            int j = 0;
            for (Iterator i = entries.iterator(); i.hasNext();)
            {
                StringEnumEntry item = (StringEnumEntry) i.next();
                // Each element is bound to this constraint and does not look itself up in the
                // repository.
                valueSet[j++] = new AxxStringEnum(item.value, this);
            }
            this.valueSet = valueSet;
        }
        return this.valueSet;
    }
    
    /**
     * Whether or not the item with the supplied value is enabled.
     * 
     * @param value The value of the entry of interest.
     * @return The enabled flag of the corresponding entry.
     * @throws IllegalArgumentException In case no entry is found with the given
     * value.
     */
    public boolean isEnabled(String value) throws IllegalArgumentException
    {
        StringEnumEntry item = getEntry(value);
        return item.enabled;
    }

    /**
     * Sets whether or not the item with the supplied value is enabled.
     * 
     * @param value The value of the entry of interest.
     * @param enabled Set this to false in order to disable the entry.
     * @throws IllegalArgumentException In case there is no entry in this
     * constraint with the given value.
     * 
     */
    public void setEnabled(String value, boolean enabled) 
        throws IllegalArgumentException
    {
        StringEnumEntry item = getEntry(value);
        item.enabled = enabled;
    }
    
    /**
     * Gets the label for the specified value.
     * 
     * @param value The value of the entry of interest.
     * @return The label for the entry or {@code UNKNOWN_LABEL}
     * if no entry with the specified value was found.
     */
    public String getLabel(String value)
    {
        String label;
        try
        {
            StringEnumEntry item = getEntry(value);
            label = item.label;
        }
        catch (IllegalArgumentException iae)
        {
            label = UNKNOWN_LABEL;
        }
        return label;
    }
    
    /**
     * Gets the value for the specified label.
     * 
     * @param label The label of the entry of interest.
     * @return The value for the entry or empty string 
     * if no entry will all the specified label was found.
     */
    public String getValue(String label)
    {
        // A label with no match returns "" instead of throwing; a null label throws
        // NullPointerException.
        String result = "";
        Iterator i = entries.iterator();
        while (i.hasNext())
        {
            StringEnumEntry item = (StringEnumEntry) i.next();
            if (label.equals(item.label))
            {
                result = item.value;
                break;
            }
        }
        return result;
    }
    
    /**
     * Creates an AxxStringEnum for this constraint's id and container id.
     * The supplied value is ignored; the new instance gets the default
     * value of the constraint.
     * 
     * @see no.dravivio.common.val.AxxValueConstraint#createValue(java.lang.Object)
     * 
     * @param defaultValue Not used.
     * 
     */     
    public AxxValue createValue(Object defaultValue)
    {
        AxxStringEnum value;
        // The repository is queried by id and container, so the result may use another registered
        // constraint, or none, instead of this instance.
        value = new AxxStringEnum(getConstraintId(), getContainerId());
        return value;
    }

    /**
     * Gets a list of all labels in the constraint.
     * 
     * @return The list of labels for all entries in the constraint.
     */
    public String[] getLabels()
    {
        String[] labels = new String[entries.size()];
        int j = 0;
        for (Iterator i = entries.iterator(); i.hasNext();)
        {
            StringEnumEntry item = (StringEnumEntry) i.next();
            labels[j++] = item.label;
        }
        return labels;
    }

    /**
     * Gets the description for the supplied value 
     * 
     * @param value The value of the entry of interest.
     * @return The description for the entry with the specified value.
     * @throws IllegalArgumentException In case no entry is found with the given
     * value.
     */
    public String getDescription(String value)
    {
        // A value with no matching entry throws IllegalArgumentException, unlike getLabel.
        StringEnumEntry item = getEntry(value);
        return item.description;
    }

    /**
     * Generates a string which includes all entries in which each entry is
     * represented like this:<br>
     * <b>AxxStringEnum {AxxStringEnum.label}({AxxStringEnum.value})</b><br>
     * This method uses {@link #getAxxValueSet()}.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(getConstraintId()).append(":Enum( ");
        AxxValue[] vs = getAxxValueSet();
        for (int i = 0; i < vs.length; i++)
        {
            AxxStringEnum obj = (AxxStringEnum) vs[i];
            sb.append(obj.getLabel()).append("(");
            sb.append(obj.value()).append(")");
            if (i + 1 < vs.length)
            {
                sb.append(", ");
            }
        }
        sb.append(" )");
        
        AxxStringEnum defaultVal = (AxxStringEnum) getDefaultValue();
        if (defaultVal != null)
        {
            sb.append("[ default=").append(defaultVal.value());
            sb.append(" ]");
        }
        return sb.toString();
    }

    /**
     * Does nothing; this constraint is not passed to the visitor.
     */
    public void accept(IAxxValueConstraintVisitor visitor)
    {
    }

    /**
     * Adds a value to the value set for this constraint.
     * 
     * @param value The value of the item to add.
     * @param label The label of the item to add.
     * @param description The description of the item to add.
     */
    public void addValue(String value, String label, String description)
    {
        entries.add(new StringEnumEntry(value, label, description, true));
        // Clears the cached value set so the next getAxxValueSet includes the new entry.
        valueSet = null;
    }
    
    /**
     * Method used to remove specific value from the list of values returned.
     * 
     * @param value The value to remove from value set.
     */
    public void removeValue(String value)
    {
        // getEntry throws for an unknown value, so the null check never fails; callers get
        // IllegalArgumentException instead.
        StringEnumEntry entry = getEntry(value); 
        if (entry != null)
        {
            entries.remove(entry);
            valueSet = null;
        }
    }
    
    /**
     * Gets the entry with the specified value or throws an exception if no
     * entry found for the value.
     * 
     * @param value The value of the entry to retrieve.
     * @return The StringEnumEntry associated with the specified value.
     * @throws IllegalArgumentException In case no entry is found with the given
     * value.
     */
    private final StringEnumEntry getEntry(String value) 
        throws IllegalArgumentException
    {
        for (Iterator i = entries.iterator(); i.hasNext();)
        {
            StringEnumEntry item = (StringEnumEntry) i.next();
            // The lookup is a linear scan that treats a null argument as not found.
            if (item.value.equals(value))
            {
                return item;
            }
        }
        throw new IllegalArgumentException(getConstraintId() + 
            ": The enum item with value " + value + " not found in constraint");
    }
    
    /**
     * The class representing the different values in this constraint. Each
     * such value has a value, a label, a description, and an enabled/disabled
     * flag.
     */
    private static final class StringEnumEntry implements Serializable
    {
        static final long serialVersionUID = 3742977571785361693L;
        
        final String value;
        final String label;
        final String description;
        
        /** Whether or not this entry is enabled. */
        boolean enabled;
        
        StringEnumEntry(String value, String label, String description,
                        boolean enabled)
        {
            this.value = value;
            this.label = label;
            this.description = description;
            this.enabled = enabled;
        }
    }
}
