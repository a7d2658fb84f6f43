package no.dravivio.il.cyberons.cybvc;

import java.math.BigDecimal;
import java.math.MathContext;

import no.dravivio.common.val.AxxDouble;
import no.dravivio.il.snmp.ValueConverter;

import org.snmp4j.smi.Integer32;

/**
 * Divides a non-negative Integer32 by the configured factor and returns the result as a string.
 */
public class IntegerToDoubleConverter implements ValueConverter
{
    private static final String NO_VALID_DATA = "NO VALID DATA";
    private double factor = 1;
    
	public IntegerToDoubleConverter(String text) {
		try {
			factor = Double.parseDouble(text);
			// A zero or unparsable factor falls back to 1.
			if (factor == 0) { // Do not attempt to divide by zero !
				factor = 1;
			}
		} catch (NumberFormatException e) {
			// Ignore, the configured value is illegal..  
		}

	}
    
    @Override
    public Object convertToJava(String eqType, Object value)
    {

        AxxDouble returnVal = new AxxDouble(0.0);
        if(value instanceof Integer32) {
            Integer32 integer32Val = (Integer32)value;
            Integer intVal = integer32Val.toInt();
            if (intVal < 0) {
            	// Negative readings return the marker text instead of a number.
            	return NO_VALID_DATA;
            } else {
            	// Convert and return value:
            	BigDecimal bd = new BigDecimal(intVal);
            	// BigDecimal division is rounded to 34 digits so a quotient that does not
            	// terminate, as with factor 3, still yields a value.
            	returnVal.setValue(bd.divide(BigDecimal.valueOf(factor), MathContext.DECIMAL128).doubleValue());
            }
        }
        // Non-Integer32 input yields the text of 0.0.
        return returnVal.toString();
    }

    @Override
    public Object convertToSNMP(String eqType, Object value, String type, String constructedType)
    {
        return null;
    }

}
