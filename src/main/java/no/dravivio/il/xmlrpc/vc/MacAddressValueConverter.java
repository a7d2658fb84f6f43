/*
 * Uses the ByteArrayValueConverter hex encoding for MacAddress values: reading a String gives its
 * bytes, and any other input gives a no-argument MacAddress.
 */
package no.dravivio.il.xmlrpc.vc;

import no.dravivio.il.axxrpc.BAHolder;
import no.dravivio.im.common.ByteArray;
import no.dravivio.im.common.MacAddress;

public class MacAddressValueConverter  extends ByteArrayValueConverter
{
	public Object convertToJava(Object value)
	{
		if (value instanceof String)
		{
			return new MacAddress(toByteArray((String) value));
		}
		return new MacAddress();
	}


	public Object convertToXmlRpc(Object value)
	{
		byte[] bytes = null;
		if (value instanceof MacAddress)
			bytes = ((ByteArray)value).byteValue();
		else if (value instanceof byte[])
			bytes = (byte[])value;
		// Writing accepts a MacAddress or a byte[]; anything else returns null.
		if (bytes != null)
		{
			String strVal = map(bytes);
			return new BAHolder(strVal);
		}
		return null;
	}
}
