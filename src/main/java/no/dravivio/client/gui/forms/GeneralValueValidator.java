/*
 * Checks whether a form value is valid by choosing a type-specific test with instanceof and
 * returning its result. The tests are tried in a fixed order and the first type that matches
 * decides. Constraint-based tests turn a ConstraintViolationException into false rather than
 * passing it on. Types with no test, and null, count as valid.
 */
package no.dravivio.client.gui.forms;

import no.dravivio.common.msg.ConstraintViolationException;
import no.dravivio.common.val.AxxDouble;
import no.dravivio.common.val.AxxEditableEnum;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxIntegerRange;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.AxxValue;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.PasswordString;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv4v6Address;
import no.dravivio.im.common.IPv6Address;

public class GeneralValueValidator
{
	/**
	 * A null argument matches no instanceof test and so returns true.
	 */
	public static boolean validate( Object o )
	{
		if ( o instanceof AxxInteger)
			return validateInteger( (AxxInteger) o );
		if ( o instanceof AxxDouble )
			return validateDouble( (AxxDouble) o );
		if ( o instanceof IPAddress )
			return validateIPAddress( (IPAddress) o );
		if ( o instanceof IPv6Address )
			return validateIPv6Address( (IPv6Address) o );
		if ( o instanceof IPv4v6Address )
			return validateIPv4v6Address( (IPv4v6Address) o );
		if ( o instanceof AxxString )
			return validateString( (AxxString) o );
		if ( o instanceof AxxIntegerRange )
			return validateIntegerRange( (AxxIntegerRange) o );
		if ( o instanceof PasswordString )
			return validatePassword( (PasswordString) o );
		if ( o instanceof AxxEnum )
			return validateAxxEnum( (AxxEnum) o );

		// Default valid
		return true;
	}


    private static boolean validateAxxEnum( AxxEnum o )
    {
        boolean isValid = true;
        // The constraint must be an AxxEnumConstraint or the cast throws ClassCastException; an
        // enum with no constraint is valid.
        AxxEnumConstraint asc = (AxxEnumConstraint) (o).getConstraint();
        if ( asc != null )
        {
            // An empty allowed set makes every value invalid without calling the constraint.
            if ( asc.getAxxValueSet().length > 0 )
            {
                try
                {
                    asc.validate( o );
                }
                catch (ConstraintViolationException e)
                {
                    isValid = false;
                }
            }
            else
                isValid = false;
        }
        return isValid;
    }

    private static boolean validateAxxValue( AxxValue o )
    {
        boolean isValid = true;
        // With no constraint the value is valid; otherwise only a ConstraintViolationException
        // makes it invalid, and any other exception reaches the caller.
        AxxValueConstraint asc = o.getConstraint();
        if ( asc != null )
        {
            try
            {
                asc.validate( o );
            }
            catch (ConstraintViolationException e)
            {
                isValid = false;
            }
        }
        return isValid;
    }

    private static boolean validatePassword( PasswordString value ) {
		return validateAxxValue(value);
	}

	public static boolean validateInteger( AxxInteger value )
	{
		return value.isLegal();
	}

	public static boolean validateDouble( AxxDouble value )
	{
		return value.isLegal();
	}

	public static boolean validateString( AxxString value) {
		return validateAxxValue(value);
	}

	public static boolean validateIPAddress( IPAddress ip ) {
		return ip.isValid();
	}

	/**
	 * validate has no branch for AxxEditableEnum, so this test runs only when it is called by
	 * name.
	 */
	public static boolean validateEditableEnum(AxxEditableEnum editableEnum) {
		return editableEnum.isValid();
	}
	public static boolean validateIPv6Address( IPv6Address ip ) {
		// The address is checked through its string form with the static validator, not through a
		// method on the object.
		return IPv6Address.validate(ip.toString());
	}

	public static boolean validateIPv4v6Address( IPv4v6Address ip ) {
		return IPv4v6Address.validate(ip.toString());
	}

	public static boolean validateIntegerRange( AxxIntegerRange integerRange ) {
		return integerRange.isValid();
	}

}
