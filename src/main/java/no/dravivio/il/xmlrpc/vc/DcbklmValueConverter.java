/*
 * Reads hex text into a DCBKLM through the inherited toByteArray, and writes one with its own
 * toHexString inside a BAHolder.
 */
package no.dravivio.il.xmlrpc.vc;

import no.dravivio.il.axxrpc.BAHolder;
import no.dravivio.im.common.DCBKLM;

public class DcbklmValueConverter extends ByteArrayValueConverter
{
	public Object convertToJava(Object value)
	{
		if (value instanceof String)
		{
			return new DCBKLM(toByteArray((String) value));
		}
		// Non-String input yields a no-argument DCBKLM, not null.
		return new DCBKLM();
	}


	public Object convertToXmlRpc(Object value)
	{
		if (value instanceof DCBKLM)
		{
			String strVal = ((DCBKLM) value).toHexString();
			return new BAHolder(strVal);
		}
		return null;
	}

}
