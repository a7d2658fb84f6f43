package no.dravivio.common.val;

/**
 * To be used as a type for long strings, such as text displayed in a text area.
 * This class has the same functionality as 
 * {@link no.dravivio.common.val.AxxString}, but it is a different class for 
 * reflective purposes.
 *
 */
public class AxxStringLong extends AxxString
{
    /**
     * A separate class so reflective code can tell long text from AxxString; it adds no behaviour.
     */
    private static final long serialVersionUID = -4982450508066454079L;
    
    /**
     * Constructs an instance with the supplied constraint and the
     * supplied value.
     * 
     * @param val The value of the instance.
     * @param constraint The constraint for the instance.
     */
    public AxxStringLong(String val, AxxStringConstraint constraint)
    {
        super(val, constraint);
    }
    
    /**
     * Constructs an instance with the supplied value.
     * 
     * @param val The value of the instance.
     */
    public AxxStringLong(String val)
    {
        super(val);
    }
    
    /**
     * Constructs an instance with no constraint.
     */
    public AxxStringLong()
    {
        super();
    }
}
