/*
 * Uses the ByteArrayValueConverter hex encoding for PathTracePattern: a String is decoded into
 * bytes, and other input gives a no-argument PathTracePattern.
 */
package no.dravivio.il.xmlrpc.vc;

import no.dravivio.il.axxrpc.BAHolder;
import no.dravivio.im.common.PathTracePattern;

public class PathTracePatternValueConverter extends ByteArrayValueConverter
{
	public Object convertToJava(Object value)
	{
		if (value instanceof String)
		{
			return new PathTracePattern(toByteArray((String) value));
		}
		return new PathTracePattern();
	}


	public Object convertToXmlRpc(Object value)
	{
		// Only PathTracePattern values are written; others give null.
		if (value instanceof PathTracePattern)
		{
			byte[] bytes = ((PathTracePattern)value).byteValue();
			String strVal = map(bytes);
			return new BAHolder(strVal);
		}
		return null;
	}
}
