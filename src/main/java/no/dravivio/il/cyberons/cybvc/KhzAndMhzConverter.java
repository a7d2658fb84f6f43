/*
 * Divides an Integer32 by 1000 into a decimal string, and multiplies such a string by 1000 back
 * into an Integer32; other types give null in both directions.
 */
package no.dravivio.il.cyberons.cybvc;

import no.dravivio.il.snmp.ValueConverter;

import org.snmp4j.smi.Integer32;

public class KhzAndMhzConverter implements ValueConverter {
	private static final int FACTOR = 1000;
	@Override
	public Object convertToJava(String eqType, Object value) {
		if(value instanceof Integer32)
	    {
	      Integer tmp = new Integer(((Integer32)value).toInt());
				// Example: 2450 gives "2.45" and 2000 gives "2.0".
				return String.valueOf(tmp.doubleValue() / FACTOR);
	    }
		return null;
	}

	@Override
	public Object convertToSNMP(String eqType, Object value, String type,
			String constructedType) {
		
		if (value instanceof String) {
			// The product is rounded to the nearest whole number. A bad number throws
			// NumberFormatException.
			return new Integer32((int) Math.round(Double.parseDouble((String) value) * FACTOR));
		}
		return null;
	}

}
