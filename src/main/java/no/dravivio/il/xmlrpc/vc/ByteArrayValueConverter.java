/*
 * Converts between hex text and bytes. Reading decodes two digits per byte into a ByteArray, and
 * writing emits lowercase hex in a BAHolder. Subclasses reuse toByteArray and map for their own
 * value types.
 */
package no.dravivio.il.xmlrpc.vc;

import no.dravivio.il.axxrpc.BAHolder;
import no.dravivio.im.common.ByteArray;

public class ByteArrayValueConverter implements ValueConverter
{
	public Object convertToJava(Object value)
	{
		// An Integer's decimal digits are read as hex, so 12 becomes byte 0x12. Any other
		// non-String makes the cast throw.
		if (value instanceof Integer)
			return new ByteArray(toByteArray((value.toString())));
		else return new ByteArray(toByteArray((String)value));
	}

	/**
	 * An odd-length string gets a leading "0", so "abc" becomes bytes 0x0a and 0xbc. Narrowing
	 * from Long turns "ff" into -1.
	 */
	protected byte[] toByteArray(String encoded)
	{
		String tmp = encoded;
		if (tmp.length()%2 != 0)
			tmp = "0" + tmp;
		byte[] bytes = new byte[tmp.length()/2];
		for (int i=0; i<bytes.length; i++)
		{
			String sub = tmp.substring((i*2), (i*2)+2);
			bytes[i] = (byte)Long.parseLong(sub, 16);
		}
		return bytes;
	}


	public Object convertToXmlRpc(Object value)
	{
		byte[] bytes = null;
		if (value instanceof no.dravivio.common.val.ByteArray)
			bytes = ((no.dravivio.common.val.ByteArray)value).byteValue();
		else if (value instanceof byte[])
			bytes = (byte[])value;
		if (bytes != null)
		{
			String strVal = map(bytes);
			return new BAHolder(strVal);
		}
		return null;
	}


	/**
	 * Each byte is masked to 0..255 and written as exactly two hex digits, since toUnsignedString
	 * pads a single digit; {10, -1} gives "0aff".
	 */
	protected  String map(byte[] bytes)
	{
		StringBuilder sb = new StringBuilder();
		for (int i=0; i<bytes.length; i++)
			sb.append(toUnsignedString(bytes[i]&0xFF, 4));
		return sb.toString();
	}


	private String toUnsignedString(int i, int shift)
	{
		char[] buf = new char[32];
		int charPos = 32;
		int radix = 1 << shift;
		int mask = radix - 1;
		do
		{
			buf[--charPos] = digits[i & mask];
			i >>>= shift;
		}
		while (i != 0);
		if ( (radix == 16) && ((32-charPos) == 1) )
			return "0" + new String(buf, charPos, (32 - charPos));
		else return new String(buf, charPos, (32 - charPos));
	}

	static final char[] digits =
	{
		'0' , '1' , '2' , '3' , '4' , '5' ,
		'6' , '7' , '8' , '9' , 'a' , 'b' ,
		'c' , 'd' , 'e' , 'f' , 'g' , 'h' ,
		'i' , 'j' , 'k' , 'l' , 'm' , 'n' ,
		'o' , 'p' , 'q' , 'r' , 's' , 't' ,
		'u' , 'v' , 'w' , 'x' , 'y' , 'z'
	};
}
