/*
 * Widens Integer to Long on read. All other values, null included, and all written values pass
 * through unchanged.
 */
package no.dravivio.il.xmlrpc.vc;

public class LongValueConverter implements ValueConverter
{
	public Object convertToJava(Object value)
	{
		if (value instanceof Integer)
		{
			value = new Long(((Integer) value).longValue());
		}
		return value;
	}
	public Object convertToXmlRpc(Object value)
	{
		return value;
	}
}
