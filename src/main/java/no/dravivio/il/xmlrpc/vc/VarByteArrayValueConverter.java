/*
 * Reads text into a ByteArray with a space between each pair of characters. Writes a ByteArray's
 * text back as a plain String with the spaces removed.
 */
package no.dravivio.il.xmlrpc.vc;

import no.dravivio.common.val.ByteArray;

public class VarByteArrayValueConverter implements ValueConverter
{

	public Object convertToJava(Object value)
	{
		int count = 0;
		StringBuilder holder = new StringBuilder();
		String remapped = (String)value;
		// The pattern may be given with or without surrounding quotes.
		if(remapped.length() > 0 &&  remapped.charAt(0) == '"')
			remapped = remapped.substring(1,(remapped.length() - 1));
		char[] input = remapped.toCharArray();
		for (int i = 0; i < input.length; i++)
		{
			count++;
			holder.append(input[i]);
			// A space follows every second character except the last, so "0aff12" gives "0a ff 12"
			// and "abc" gives "ab c". The quote check drops the last character whatever it is.
			if (count % 2 == 0 && i != input.length - 1)
				holder.append(' ');
		}
		return new ByteArray(holder.toString());
	}

	public Object convertToXmlRpc(Object value)
	{
		ByteArray input = null;
		if (value instanceof byte[])
			input = new ByteArray((byte[])value);
		else if (value instanceof ByteArray)
			input = (ByteArray)value;
		if(input == null)
			input = new ByteArray();
		String stringValue = input.toString();
		stringValue = stringValue.replaceAll(" ", "");
		return stringValue;
	}
}
