package no.dravivio.il.xmlrpc.vc;

/*
 *
 * -Boolean representation-
 *
 * Boolean is represented using an Integer. False is represented by 0, True
 * is +1;
 *
 * Any value other than +1 is interpreted as false.
 *
 */

public class BooleanValueConverter implements ValueConverter
{
	private static int FALSE_VALUE = 0;
	private static int TRUE_VALUE   = 1;

	public Object convertToJava(Object value)
	{
		// Only an Integer equal to 1 maps to true. Other numbers, other types and null all give
		// false.
		if (value instanceof Integer)
			return  ((Integer)value).intValue() == TRUE_VALUE ? Boolean.TRUE : Boolean.FALSE;
		return Boolean.FALSE;
	}

	public Object convertToXmlRpc(Object value)
	{
		// Null or non-Boolean values are written as 0.
		if (value instanceof Boolean && (Boolean)value == true)
			return new Integer(TRUE_VALUE);
		else return new Integer(FALSE_VALUE);
	}
}
