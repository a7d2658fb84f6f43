/*
 * Converts between an 8-digit hex string and an IPAddress in dotted decimal form.
 */
package no.dravivio.il.xmlrpc.vc;

import no.dravivio.il.axxrpc.BAHolder;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.AttributesOperationException;

public class IPAddressValueConverter implements ValueConverter
{

	public Object convertToJava(Object value) {
        long ip = Long.parseLong((String) value, 16);

		StringBuilder ipStr = new StringBuilder();
		ipStr.append((ip >> 24) % 256).append(".");
		ipStr.append((ip >> 16) % 256).append(".");
		ipStr.append((ip >> 8) % 256).append(".");
		ipStr.append((ip >> 0) % 256);

		return new IPAddress(ipStr.toString());
	}

	public Object convertToXmlRpc(Object value) {
		try
		{
			// Any failure here is reported as AttributesOperationException. That includes a wrong
			// type, a part count other than four, or an octet outside 0..255.
			int[] shift = {24,16,8,0};
			String ipStr = ((IPAddress)value).toString();
			String tokens[] = ipStr.split("\\.");
			if (shift.length != tokens.length)
				throw new IllegalArgumentException();

			int ipVal = 0;
			for (int i=0; i<tokens.length; i++)
			{
				int next_token = Integer.parseInt(tokens[i]);
				if (next_token < 0 || next_token > 255)
					throw new IllegalArgumentException();
				ipVal += next_token << shift[i];
			}

			String hexStr = Integer.toHexString(ipVal);
			if (hexStr.length() % 2 != 0)
				hexStr = "0" + hexStr;
			if (hexStr.length() != 8)
				while (hexStr.length() != 8)
					hexStr = "0" + hexStr;

			return new BAHolder(hexStr);
		}
		catch (Throwable t)
		{
			String msg = "Not a valid IP address. Unable to convert '" + value + "'.";
			throw new AttributesOperationException(msg);
		}
	}
}
