/*
 * Converts between SNMP Integer32 values and AxxStepInteger objects that carry a minimum, maximum
 * and step. Those three values are parsed once from a colon-separated format string in the
 * constructor, and every later convertToJava call shares them.
 */
package no.dravivio.il.cyberons.cybvc;

import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.il.snmp.ValueConverter;

import org.snmp4j.smi.Integer32;

public class AxxStepIntegerAndIntegerConverter implements ValueConverter
{
	private static final int MIN_VAL_INDEX = 0;
	private static final int MAX_VAL_INDEX = 1;
	private static final int STEP_VAL_INDEX = 2;
	
	private static final String PARA_SEPARATOR = ":";
	
	private int minVal = 0;
	private int maxVal = 0;
	private int stepVal = 1;
	
	public AxxStepIntegerAndIntegerConverter(String format)
	{
		// "min:max:step" sets all three values, and "min:max" keeps the step at 1. Any other
		// number of parts leaves min and max at 0 and the step at 1. For example, "0:100:5" gives
		// 0, 100 and 5.
		String[] paraArray = format.split(PARA_SEPARATOR);
		if (paraArray.length == 3)
		{
			minVal = Integer.valueOf(paraArray[MIN_VAL_INDEX]);
			maxVal = Integer.valueOf(paraArray[MAX_VAL_INDEX]);
			stepVal = Integer.valueOf(paraArray[STEP_VAL_INDEX]);
		}
		else if (paraArray.length == 2)
		{
			minVal = Integer.valueOf(paraArray[MIN_VAL_INDEX]);
			maxVal = Integer.valueOf(paraArray[MAX_VAL_INDEX]);
		}
	}

	public Object convertToJava(String eqType, Object value) 
	{
		if (value instanceof Integer32) 
			return new AxxStepInteger(((Integer32)value).toInt(), minVal, maxVal, stepVal);
		// Any input that is not an Integer32 yields null.
		return null;
	}

	public Object convertToSNMP(String eqType, Object value, String type, String constructedType) 
	{
		// Parses value.toString(), so any object that prints as a decimal int is accepted; other
		// text throws NumberFormatException.
		return new Integer32(Integer.valueOf(value.toString()));
	}
}
