package no.dravivio.mgt;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.val.AxxInteger;

/**
 * A class for handling unit labels. It uses a String object as the unit label.
 * If the label contains a '{' it is used as a MessageFormat pattern.
 *
 */
public final class AxxUnit implements Serializable
{
	static final long serialVersionUID = 3712851112386266608L;

	// Cache for unit instances.
	private static final Map<String, AxxUnit> cache = new HashMap<String, AxxUnit>();

	/** Value denoting "not applicable". */
	private static final String NA_VALUE = "N/A";

	//
	// Members
	//
	private String unitStr = "";
	private MessageFormat formatter = null;

	private AxxUnit(String unitStr)
	{
		this.unitStr = unitStr;
		if (unitStr.indexOf('{') != -1)
			formatter = new MessageFormat(unitStr);

	}

	/**
	 * Creates (or returns existing) a (shared) instance of the unit specified by a
	 * unit label as a string.
	 * @param unitStr a unit label
	 * @return an object for handling the specified unit
	 */
	public static synchronized AxxUnit createUnit(String unitStr)
	{
		// The cache is a plain HashMap, so this method is synchronized to keep a single instance
		// per label, which the identity-based equals relies on.
		AxxUnit unit = cache.get(unitStr);

		if (unit == null)
		{
			unit = new AxxUnit(unitStr);
			cache.put(unitStr, unit);
		}

		return unit;
	}

	/**
	 * Checks equality between this AxxUnit and an object.
	 * @param obj the object to check if it's equal
	 * @return whether or not the the two object are equal
	 */
	@Override
	public boolean equals(Object obj)
	{
		// Simplified for performance: this is just an equality test since
		// units are cached for reuse.
		return this == obj;
	}

	@Override
	public int hashCode()
	{
		return unitStr.hashCode();
	}

	private Object readResolve()
	{
		return createUnit(unitStr);
	}

	/**
	 * Returns the internal string representing this unit.
	 * @return the internal string representing this unit
	 * @see #createUnit(String)
	 */
	public String getUnitString()
	{
		return this.unitStr;
	}

	private String GetUnitString(String value)
	{
        // The unit is suppressed when the trimmed value is exactly "N/A", so "N/A" displays as
        // "N/A " with a trailing space.
        String res = (value.trim().compareTo(NA_VALUE) != 0) ? unitStr : "";
        return res;
	}


	/**
	 * Creates and returns a label for displaying a value.
	 * @param value the value to be displayed
	 * @return a unit label for displayting the given value
	 */
	public String getLabel(Object value)
	{
		String label = null;

		if (value != null) {
			if (formatter != null) {
				// The AxxInteger is unwrapped so MessageFormat can apply number formatting to it,
				// e.g. "{0} ms" with 5 gives "5 ms".
				if (value instanceof no.dravivio.common.val.AxxInteger) {
					value = ((no.dravivio.common.val.AxxInteger)value).getValue();
				}
				Object [] args = { value };
				label = formatter.format(args);
			} else {
				// Default: convert to String and append units delimited by
				// a space.
				label = value.toString() + " " + GetUnitString(value.toString());
			}
		} else {
			label = "<null>";
		}

		return label;
	}

	/**
	 * Returns a string representation of this AxxUnit object for debugging purpose.
	 * @return a string representation of this AxxUnit object
	 */
	@Override
	public String toString()
	{
		return "AxxUnit[unitString=" + this.unitStr + "]";
	}

}
