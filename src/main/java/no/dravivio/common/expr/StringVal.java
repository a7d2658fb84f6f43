/*
 * String literal node: evaluate returns the raw text, while evaluateConverted coerces it to the
 * type of a sample value and caches the last conversion in convertedVal.
 */
package no.dravivio.common.expr;

import java.util.Map;

import no.dravivio.common.Convertable;

public class StringVal extends Value
{
	private final String val;
	private Object convertedVal = null;

	public StringVal (String val)
	{
		this.val = val;
	}

	public Object evaluate (Map vars) {
		return val;
	}

	public Object evaluateConverted (Object typedVal, Map vars)
	{
		if (typedVal instanceof String)
			return val;
		else if (convertedVal != null && typedVal.getClass() == convertedVal.getClass()) {
			return convertedVal;
		}
		else if (typedVal instanceof Long) {
			try {
				convertedVal = new Long(val);
			}
			catch (NumberFormatException e) {
				// Unparseable text stays a String, e.g. "12x" with a Long sample returns "12x".
				convertedVal = val;
			}
			return convertedVal;
		}
		else if (typedVal instanceof Integer) {
			try {
				convertedVal = new Integer(val);
			}
			catch (NumberFormatException e) {
				convertedVal = val;
			}
			return convertedVal;
		}
		else if (typedVal instanceof Boolean) {
			// Only "Yes", "Y", "true" and "1" give TRUE, matched case-sensitively, so "yes" gives
			// FALSE.
			convertedVal =
				(val.equals("Yes") || val.equals("Y") || val.equals("true") ||
				 val.equals("1")) ?
				Boolean.TRUE : Boolean.FALSE;
		}
		else if (typedVal instanceof Convertable) {
			convertedVal = ((Convertable)typedVal).createValue(val);
		}
		else {
			convertedVal = val;
		}
		return convertedVal;
	}

    public void accept (ExpVisitor visitor) {
        visitor.visit(this);
    }

}
