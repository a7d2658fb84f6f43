package no.dravivio.common.val;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import no.dravivio.common.msg.EnvironmentException;

/**
 * A constraint that limits the value set for an int-based AxxMS parameter.
 */
public class AxxEnumConstraint extends AxxValueConstraint {
    static final long serialVersionUID = 1690554582555645604L;
    
    /**
     * Returned by {@link #getValue(String)} if the label is not found.
     */
    public static final int VALUE_NOT_FOUND = Integer.MIN_VALUE;

    /**
     * Orders entries by numeric value, so iteration, the value set and getLabels all come out in
     * ascending value order rather than insertion order.
     */
    private static final class EnumEntryComparator implements Comparator<EnumEntry>, Serializable {
        static final long serialVersionUID = -1585858975050063611L;

        public int compare(EnumEntry o1, EnumEntry o2) {
            // The subtraction can overflow for values far apart, so ordering and duplicate
            // detection hold only when the difference fits in an int; the TreeSet treats equal
            // values as the same entry, so adding a second entry with an existing value is
            // silently dropped.
            return o1.value - o2.value;
        }
    }

    /**
     * Always a TreeSet keyed by value after construction, so at most one entry exists per value.
     */
    private Collection<EnumEntry> entries = null;

    /**
     * Cached array rebuilt on demand by getAxxValueSet; transient so a deserialized instance
     * starts empty and rebuilds it on first use.
     */
    private transient AxxEnum[] valueSet = null;

    private Set<String> parentIds = Collections.emptySet();

    /**
     * Label returned for values that are not in the enum set.
     */
    public static final String UNKNOWN_LABEL = "<Unknown>";

    /**
     * Problem description returned for values that are not in the enum set.
     */
    public static final String INVALID_VALUE_PROBLEM = "Value not in enum set";

    /**
     * Constructor.
     */
    public AxxEnumConstraint() {
        setEntries(new TreeSet<EnumEntry>(new EnumEntryComparator()));
    }

    /**
     * Constructor.
     *
     * @param constraintId The constraint Id. This is the Id of the criterion
     * that is attached to this constraint.
     */
    public AxxEnumConstraint(String constraintId) {
        super(constraintId);
        setEntries(new TreeSet<EnumEntry>(new EnumEntryComparator()));
    }

    /**
     * Set the set of parent Ids that are associated with this object.
     * 
     * @param parentIds the Parent Ids
     */
    void setParentIds(Set<String> parentIds) {
        this.parentIds = parentIds;
    }

    /**
     * @return the set of parent Ids that are associated with this object.
     */
    Set<String> getParentIds() {
        return parentIds;
    }

    /**
     * {@inheritDoc}
     */
    public Object clone() {
        // The shallow parent clone would share the entry collection; entries are mutable (state,
        // problem description), so each is cloned into a fresh set before handing it to the copy.
        AxxEnumConstraint constraintClone = (AxxEnumConstraint)super.clone();
        TreeSet<EnumEntry> entriesClone = new TreeSet<EnumEntry>(new EnumEntryComparator());
        Iterator<EnumEntry> iter = entries.iterator();
        while (iter.hasNext()) {
            EnumEntry entry = iter.next();
            entriesClone.add((EnumEntry)entry.clone());
        }
        // The cached value set copied by the parent clone still holds AxxEnum objects bound to the
        // original constraint, so it is dropped here and rebuilt for the copy on first use.
        constraintClone.setEntries(entriesClone);
        constraintClone.valueSet = null;
        return constraintClone;
    }

    /**
     * Set the current collection of enum entries.
     * Used internally by {@link #clone()}.
     * @param entries the enum entries
     */
    protected void setEntries(Collection<EnumEntry> entries) {
        this.entries = entries;
    }
    
    /**
     * @return the current collection of enum entries.
     */
    protected Collection<EnumEntry> getEntries() {
        return entries;
    }

    /**
     * Static factory method.
     *
     * This method creates an enumeration-based constraint, based on the supplied constraint expression.
     * A constraint expression is a string with specially formatted elements, describing the values and labels for each enumeration value.
     *
     * Example format of a constraint expression:<br>
     * <code><pre>AxxEnumConstraint cons = AxxEnumConstraint.create("Enabled|Disabled|Unknown", null);</pre></code>
     *
     * A value can be optionally supplied by enclosing an integer in parentheses.
     * If not, the first value is indexed at zero and the succeeding values
     * are implicitly indexed by incrementing the previous index.
     * A description can be supplied in square brackets and an id in curly braces.
     *
     * Spaces are not trimmed; a label containing white space chars is different
     * from one without.
     *
     * @param constraintStr A constraint expression describing the constraint. Cannot be null.
     * @param description The description for the constraint
     * @return A constraint parsed from the supplied constraint string
     *
     * @throws java.lang.NullPointerException if the constraint expression is null
     */
    public static AxxEnumConstraint create(String constraintStr, String description) {
        if (constraintStr == null) {
            throw new NullPointerException("The constraint expression cannot be null");
        }

        AxxEnumConstraint cons = new AxxEnumConstraint();
        cons.setDescription(description);

        // Empty elements between consecutive separators are skipped by the tokenizer, so "A||B"
        // yields values 0 and 1, not 0 and 2.
        StringTokenizer st = new StringTokenizer(constraintStr, "|");
        // Carries across elements: an explicit "(n)" resets the counter, and later elements
        // continue from n+1, e.g. "A|B(5)|C" gives A=0, B=5, C=6.
        int entryValue = 0;
        while (st.hasMoreTokens()) {
            String element = st.nextToken();
            String label = element;
            String descr = null;
            String id = null;
            int valueStartIdx = element.indexOf('(');
            int valueEndIdx = element.indexOf(')');
            int descrStartIdx = element.indexOf('[');
            int descrEndIdx = element.indexOf(']');
            int idStartIdx = element.indexOf('{');
            int idEndIdx = element.indexOf('}');
            if ((valueStartIdx != -1) && (valueEndIdx != -1)) {
                // Throws NumberFormatException if the text inside the parentheses is not an
                // integer.
                entryValue = Integer.parseInt(element.substring(valueStartIdx + 1, valueEndIdx));
                label = element.substring(0, valueStartIdx);
            }
            if ((descrStartIdx != -1) && (descrEndIdx != -1)) {
                descr = element.substring(descrStartIdx + 1, descrEndIdx);
                // An explicit value already cut the label at the parenthesis; otherwise the label
                // ends where the description starts. An id in braces is never cut from the label,
                // so "A{x}" keeps the label "A{x}".
                if (valueStartIdx == -1) {
                    label = element.substring(0, descrStartIdx);
                }
            }
            if ((idStartIdx != -1) && (idEndIdx != -1)) {
                id = element.substring(idStartIdx + 1, idEndIdx);
            }
                        
            cons.addValue(entryValue, label, descr, id);
            entryValue++;
        }
        return cons;
    }

    /**
     * @return all enum values of this constraint, built lazily and cached
     */
    public AxxEnum[] getAxxValueSet() {
    	// TODO make this thread-safe
        if (valueSet == null) {
            // Not synchronized: concurrent callers may each build and publish their own array.
            AxxEnum[] valueSetBuilder = new AxxEnum[entries.size()];
            int j = 0;
            Iterator<EnumEntry> i = entries.iterator();
            while (i.hasNext()) {
                EnumEntry item = i.next();
                // Each AxxEnum holds the value and this constraint, so labels are looked up live
                // rather than copied.
                valueSetBuilder[j++] = new AxxEnum(item.value, this);
            }
            valueSet = valueSetBuilder;
        }
        return valueSet;
    }


    /**
     * @param value The value to check for
     * @return <code>true</code> if there is an enum value with the supplied value
     * @see #setValid(int, boolean)
     */
    public boolean containsValue(int value) {
        Iterator<EnumEntry> i = entries.iterator();
        while (i.hasNext()) {
            EnumEntry item = i.next();
            if (item.value == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns <code>true</code> if the enum value for the supplied enum value
     * is valid for any testing.
     *
     *
     * @param value The enum value to look up
     * @return <code>true</code> if the enum value is valid for any testing,
     * <code>false</code> if it is invalid or unknown
     * @see #setValid(int, boolean)
     * @see #setWarning(int, String)
     * @see #getProblemDescription(int)
     */
    public boolean isValid(int value) throws IllegalArgumentException {
        boolean isValid = false;
        if (containsValue(value)) {
            EnumEntry item = getEntry(value);
            // A warning counts as valid here; only STATE_INVALID makes this false.
            isValid = (item.state != EnumEntry.STATE_INVALID);
        }
        return isValid;
    }

    /**
     * Returns <code>true</code> if the enum value for the supplied enum value
     * is valid, but constitutes a warning for generating test cases.
     *
     *
     * @param value The value to look up
     * @return <code>true</code> if the enum value is valid but constitutes a warning,
     * <code>false</code> otherwise or if the value is unknown
     * @see #setValid(int, boolean)
     * @see #setWarning(int, String)
     * @see #getProblemDescription(int)
     */
    public boolean isWarning(int value) throws IllegalArgumentException {
        boolean isWarning = false;
        if (containsValue(value)) {
            EnumEntry item = getEntry(value);
            isWarning = item.state == EnumEntry.STATE_WARNING;
        }
        return isWarning;
    }
    
    /**
     * Sets whether an enum is valid for any testing.
     *
     * @param value The enum item to set valid status for.
     * @param valid Whether the enum should be valid
     * @throws IllegalArgumentException if the enum is unknown
     * @see #setWarning(int, String)
     * @see #isValid(int)
     * @see #getProblemDescription(int)
     */
    public void setValid(int value, boolean valid) throws IllegalArgumentException {
        EnumEntry item = getEntry(value);
        // Overwrites a warning state, but leaves any problem description in place.
        item.state = valid ? EnumEntry.STATE_OK : EnumEntry.STATE_INVALID;
    }
   
    /**
     * Sets whether an enum is valid, but constitutes a warning for generating test cases.
     *
     * Use this if you think an enum is okay in general, but should not be tested.
     * To mark the enum completely valid or invalid, use {@link #setValid(int, boolean)}
     *
     * @param value The enum item to mark
     * @param comment An optional comment that should show up in reports and
     * UIs describing the problem. Can be null.
     * @throws IllegalArgumentException if the enum is unknown
     * @see #isValid(int)
     * @see #getProblemDescription(int)
     */
    public void setWarning(int value, String comment) {
        EnumEntry item = getEntry(value);
        item.state = EnumEntry.STATE_WARNING;
        item.problemDescription = comment;
    }

    /**
     * Gets the label for an enum value.
     *
     * If the enum value is unknown, does not throw an exception, but returns {@link #UNKNOWN_LABEL}.
     *
     * @see #containsValue(int)
     */
    public String getLabel(int value) {
        String label;
        try {
            EnumEntry item = getEntry(value);
            label = item.label;
        } catch (IllegalArgumentException iae) {
            label = UNKNOWN_LABEL;
        }
        return label;
    }

    /**
     * Gets the id for an enum value.
     * If the enum value is unknown, does not throw an exception, but returns null.
     */
    public String getId(int value) {
        String id = null;
        try {
            EnumEntry item = getEntry(value);
            id = item.id;
        } catch (IllegalArgumentException iae) {
            // Do nothing
        }
        return id;
    }
    
    /**
     * Gets the value for an enum id or label.
     * If the enum label is unknown, returns {@link #VALUE_NOT_FOUND}
     *
     * @param label the id or label of the enum item
     * @return the value associated with the enum label
     */
    public int getValue(String label) {
        int result = VALUE_NOT_FOUND;
        Iterator<EnumEntry> i = entries.iterator();
        while (i.hasNext()) {
            EnumEntry item = i.next();
            // Ids are checked before labels within each entry, and the first entry in value order
            // that matches either wins. A null label throws NullPointerException.
            if (label.equals(item.id) || label.equals(item.label)) {
                result = item.value;
                break;
            }
        }
        return result;
    }

    /**
     * @return The labels of all enumerated items
     */
    public String[] getLabels(){
    	String[] labels = new String[entries.size()];
        int j = 0;
        Iterator<EnumEntry> i = entries.iterator();
        while (i.hasNext()) {
            EnumEntry item = i.next();
            labels[j++] = item.label;
        }
        return labels;
    }
    
    /**
     * Gets the description for an enum value.
     * If the enum value is unknown, does not throw an exception, but returns "&lt;Unknown&gt;".
     *
     * @see #containsValue(int)
     */
    public String getDescription(int value) {
        String description;
        try {
            EnumEntry item = getEntry(value);
            description = item.description;
        } catch (IllegalArgumentException iae) {
            description = "<Unknown>";
        }
        return description;
    }
    
    /**
     * Returns a description of why the enum value is invalid or should not be tested.
     *
     * This is might not describe the whole issue. You can mark a value as
     * valid but constituting a warning for the test cases, which means the
     * value is technically valid, but should not be tested for some reason.
     * Marking a value as a warning does not override the "invalid" status, and
     * confusion might arise.
     *
     * Example: Isis level-1-only and level-2 only are both "valid", but constitute a warning.
     * This means hat the values can be found valid in a SetConfiguration operation,
     * but should not be in a randomized test case.
     *
     * @param value The value to look up
     * @return a description of the flaw, or null if none is set, or
     * {@link #INVALID_VALUE_PROBLEM} if the enum value is unknown
     * @see #setWarning(int, String)
     * @see #setValid(int, boolean)
     * @see #isValid(int)
     */
    public String getProblemDescription(int value) {
        String problem;
        try {
            EnumEntry item = getEntry(value);
            problem = item.problemDescription;
        } catch (IllegalArgumentException iae) {
            problem = INVALID_VALUE_PROBLEM;
        }
        return problem;
    }

    /**
     * Sets the problem description for an enum value.
     * Note that unlike {@link #setValid(int, boolean)} and {@link #setWarning(int, String)},
     * setting a description does not change the valid or warning status.
     *
     * @param value The enum value to look up
     * @param invalidReason Free text that shows up in {@link #getProblemDescription(int)}
     * @throws java.lang.IllegalArgumentException if the enum value is unknown, that is {@link #containsValue(int)} returns <code>false</code>
     * @see #getProblemDescription(int)
     * @see #setWarning(int, String)
     * @see #isValid(int)
     */
    public void setProblemDescription(int value, String invalidReason) {
        EnumEntry item = getEntry(value);
        item.problemDescription = invalidReason;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (getConstraintId() != null) {
            sb.append(getConstraintId()).append(":");
        }

        sb.append("Enum( ");
        AxxValue[] vs = getAxxValueSet();
        for (int i = 0; i < vs.length; i++) {
            AxxEnum obj = (AxxEnum) vs[i];
            sb.append(obj.getLabel()).append("(");
            sb.append(obj.value()).append(")");
            if ((i + 1) < vs.length) {
                sb.append(", ");
            }
        }
        sb.append(" )");

        //Add default value
        AxxEnum defaultVal = (AxxEnum) getDefaultValue();
        if (defaultVal != null) {
            sb.append("[ default=").append(defaultVal.value());
            sb.append(" ]");
        }

        return sb.toString();
    }

    /**
     * Adds a value with a label and description to the enum set.
     *
     * @param value The enum value
     * @param label A label for the value
     * @param description A description for UIs and reports
     */
    public void addValue(int value, String label, String description) {
        addEntry(new EnumEntry(value, label, description, null, true, null));
        // Any add invalidates the cached value set so the next getAxxValueSet sees the new entry.
        valueSet = null;
    }

    /**
     * Adds a value with a label, description and id to the enum set.
     *
     * @param value The enum value
     * @param label A label for the value
     * @param description A description for UIs and reports
     * @param id An id for the value
     */
    public void addValue(int value, String label, String description, String id) {
        addEntry(new EnumEntry(value, label, description, id, true, null));
        valueSet = null;
    }

    /**
     * Adds a value to the enum set with the given valid status.
     *
     * @param value The enum value
     * @param label A label for the value
     * @param description A description for UIs and reports
     * @param id An id for the value
     * @param valid Whether the value is valid
     * @param invalidDescription The problem description for the value
     */
    public void addValue(int value, String label, String description, String id, boolean valid, String invalidDescription) {
        addEntry(new EnumEntry(value, label, description, id, valid, invalidDescription));
        valueSet = null;
    }

    /**
     * Removes an enum value from the enum set.
     * If the enum does not exist, nothing happens and no exception is thrown.
     *
     * @param value The value of which enum item to remove
     */
    public void removeValue(int value) {
        if (containsValue(value)) {
            EnumEntry entry = getEntry(value);
            // As an add, a removal invalidates the cached value set,
            // so the next getAxxValueSet no longer returns the removed value.
            entries.remove(entry);
            valueSet = null;
            // If we removed the default value, set default to null
            AxxEnum currentDefault = (AxxEnum) this.getDefaultValue();
            // Keeps the default from pointing at a value no longer in the set.
            if (currentDefault != null && currentDefault.value() == entry.value) {
                this.setDefaultValue(null);
            }
        }
    }

    /**
     * Removes several enum values from the enum set. Unknown values are ignored.
     * If a specified enum value is not defined, nothing happens.
     * A convenience method calling {@link #removeValue(int)} for each value.
     *
     * @param values Some enum values to remove (can include values that do not already exist)
     * @see #removeAllBut(int...)
     */
    public void removeValues(int... values) {
        for (int value : values) {
            removeValue(value);
        }
    }

    /**
     * Removes all enum values except the ones specified.
     * Values not defined are ignored.
     *
     * If you're using this method to limit the enum set, remember that the enum can change between releases!
     * Consider using {@link #setProblemDescription(int, String)} to mark down which values were excluded.
     *
     * @param values All values that should remain
     * @see #removeValues(int...)
     */
    public void removeAllBut(int... values) {
        // Sorts the caller's array in place; binarySearch below requires the sorted order.
        Arrays.sort(values);
        // Iterates over a snapshot because removeValue mutates the live set.
        for (EnumEntry e : entries.toArray(new EnumEntry[0])) {
            if (Arrays.binarySearch(values, e.value) < 0) {
                removeValue(e.value);
            }
        }
    }

    void addEntry(EnumEntry entry) {
        entries.add(entry);
    }

    /**
     * Gets the EnumEntry for the supplied value.
     *
     * @return the EnumEntry associated with the specified value
     * @throws IllegalArgumentException if the value is unknown
     */
    private final EnumEntry getEntry(int value) throws IllegalArgumentException {
        Iterator<EnumEntry> i = entries.iterator();
        while (i.hasNext()) {
            EnumEntry item = i.next();
            if (item.value == value) {
                return item;
            }
        }
        // Callers such as getLabel, getId and getProblemDescription rely on this exception to
        // return their fallback values.
        throw new IllegalArgumentException(getConstraintId() + ": The enum item with value " + value + " not found in constraint");
    }


    /**
     * Instances of this class hold enumeration values that can be used to create {@link AxxEnum} objects.
     */
    static final class EnumEntry implements Serializable, Cloneable {
        /**
         * Held in the TreeSet by value; value is final so an entry's position never goes stale.
         */
        static final long serialVersionUID = 1183387957042844366L;

        public static final int STATE_OK = 0;
        public static final int STATE_WARNING = 1;
        public static final int STATE_INVALID = 2;

        final int value;
        final String label;
        final String description;
        final String id;
        int state;
        String problemDescription;

        EnumEntry(int value, String label, String description, String id, boolean valid, String invalidDescription) {
            this.value = value;
            this.label = label;
            this.description = description;
            this.id = id;
            // Construction only yields OK or INVALID; WARNING is reachable only through
            // setWarning.
            state = valid ? STATE_OK : STATE_INVALID;
            this.problemDescription = invalidDescription;
        }

        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                throw new EnvironmentException("Should not be possible...");
            }
        }
    }

    @Override
    public void accept(IAxxValueConstraintVisitor visitor) {
        visitor.visit(this);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public AxxValue createValue(Object defaultValue) {
        AxxEnum value = new AxxEnum(getConstraintId(), getContainerId());
        if(defaultValue instanceof Number) {
            value.setValue((Number)defaultValue);
        } else if(defaultValue instanceof AxxEnum) {
            value.setValue((Number)((AxxEnum)defaultValue).getValue());
        } else if(defaultValue instanceof String) {
            value.setValue((String)defaultValue);
        }
        return value;
    }
    
    /**
     * Sets the current default value for this enum instance.
     */
    public void setDefaultValue(int value) {
        // Does nothing if the value is not in the set; the current default is then left unchanged.
        for (AxxEnum ev : this.getAxxValueSet()) {
            if (ev.value() == value) {
                setDefaultValue(ev);
            }
        }
    }
    
    @Override
    public boolean equals(Object o) {
        if (o != null && (o instanceof AxxEnumConstraint)) {
            AxxEnumConstraint that = (AxxEnumConstraint) o;
            AxxEnum[] values = this.getAxxValueSet();
            AxxEnum[] values2 = that.getAxxValueSet();
            if (values.length != values2.length 
                    || !sameDefaultValue(that)) {
                return false;
            }
            // Lengths match and every value of the other is found here; since each set holds one
            // entry per value, both sets contain the same values.
            for (AxxEnum ev : values2) {
                int v = ev.value();
                if (!this.containsValue(v)) {
                    return false;
                }
                if (this.isValid(v) != that.isValid(v) ||
                        this.isWarning(v) != that.isWarning(v) ||
                        !equalsOrBothNull(this.getDescription(v), 
                                that.getDescription(v)) ||
                        !equalsOrBothNull(this.getLabel(v), 
                                that.getLabel(v)) ||
                        !equalsOrBothNull(this.getProblemDescription(v), 
                                that.getProblemDescription(v)) ||
                        !equalsOrBothNull(this.getId(v), 
                                that.getId(v))){
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * True when both defaults are null, or both are set with the same enum value.
     */
    private boolean sameDefaultValue(AxxEnumConstraint that) {
        AxxEnum d1 = (AxxEnum) this.getDefaultValue();
        AxxEnum d2 = (AxxEnum) that.getDefaultValue();
        if (d1 == null || d2 == null) {
            return d1 == d2;
        }
        return d1.value() == d2.value();
    }

    /**
     * Null-tolerant equals: true when both are null, false when only one is.
     */
    private boolean equalsOrBothNull(Object o, Object o2) {
        // if both values are null
        if (o == null && o2 == null) {
            return true;
        // if only one value is null
        } else if (o == null || o2 == null) {
            return false;
        }
        // if both are not null and equal then true
        return o.equals(o2);
    }

}
