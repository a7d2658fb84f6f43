/*
 * Normalizes read values to Integer, parsing numeric Strings. Writes pass through unchanged.
 */
package no.dravivio.il.xmlrpc.vc;

import no.dravivio.common.Logger;

public class IntegerValueConverter implements ValueConverter
{
	private static final Logger log = Logger.getLogger();

	public Object convertToJava(Object value)
	{
		if ( value != null && !(value instanceof Integer))
		{
			if (value instanceof String)
			{
				try
				{
					return new Integer((String)value);
				}
				catch (NumberFormatException wtf)
				{
					; // eat..
				}
			}
			// Reached for non-String types and for unparseable text; both are logged and become 0,
			// while null passes through as null.
			log.error("Value not Integer :" + value.getClass().getName());
			value = new Integer(0);
		}
		return value;
	}

	public Object convertToXmlRpc(Object value)
	{
		return value;
	}
}
