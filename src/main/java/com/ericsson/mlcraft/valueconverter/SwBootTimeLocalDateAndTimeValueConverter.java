package com.ericsson.mlcraft.valueconverter;

import java.util.Date;

import org.snmp4j.smi.OctetString;

/**
 * A version of {@link LocalDateAndTimeValueConverter} that sends an all-zero value for dates before the epoch.
 */
public class SwBootTimeLocalDateAndTimeValueConverter extends LocalDateAndTimeValueConverter
{
	@Override
	public Object convertToSNMP(String eqType, Object value, String type, String constructedType) {
		Date d = (Date)value;
		// Negative millis means before the epoch; eight zero bytes are sent instead of an encoded
		// date.
		if (d.getTime() < 0) {
			return new OctetString(new byte[8]);
		}
		return super.convertToSNMP(eqType, value, type, constructedType);
	}
}
