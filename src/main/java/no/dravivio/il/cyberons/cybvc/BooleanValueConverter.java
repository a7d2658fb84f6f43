/*
 * Maps SNMP Integer32 codes to Boolean and back, with the true and false codes read from a
 * "true:false" format such as "1:2".
 */
package no.dravivio.il.cyberons.cybvc;

import no.dravivio.common.Logger;
import no.dravivio.il.snmp.ValueConverter;

import org.snmp4j.smi.Integer32;

public class BooleanValueConverter implements ValueConverter {

	private Boolean[] toBoolean;
	private int[] toIntValue = new int[2];
	private static Logger log = Logger.getLogger();
	
	public BooleanValueConverter(String format) {
		// Both codes index the lookup array, so they must be non-negative. The array is sized to
		// the larger code, so "1:2" gives slots 0 to 2 with slot 0 left null.
		int trueVal = Integer.parseInt(format.substring(0, format.indexOf(":")));
		int falseVal = Integer.parseInt(format.substring(format.indexOf(":")+1));
		int max = (trueVal>falseVal) ? trueVal : falseVal;
		toBoolean = new Boolean[max+1];
		toBoolean[trueVal] = Boolean.TRUE;
		toBoolean[falseVal] = Boolean.FALSE;
		toIntValue[0] = trueVal;
		toIntValue[1] = falseVal;
	}

	public Object convertToJava(String eqId, Object value) {
		int idx = ((Integer32)value).getValue();
		Object res = null;
		try
		{
			// A code inside the array but not assigned returns null. A code outside the array
			// throws and falls back to false with a logged error.
			res = toBoolean[idx];
		} catch (Exception e)
		{
			res = Boolean.FALSE; //Default value = false
			log.error("Unknown boolean format ("+idx+")");
		}
		return res;

	}

	public Object convertToSNMP(String eqId, Object value, String type, String constructedType) {
		// Index 0 holds the true code and index 1 the false code, so true maps to toIntValue[0].
		int v = ((Boolean)value) ?	 0:1;
		return new Integer32(toIntValue[v]);
	}

}
