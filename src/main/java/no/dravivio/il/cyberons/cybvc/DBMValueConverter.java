/*
 * Turns an Integer32 counted in tenths of a dBm into formatted text with an optional unit suffix,
 * and parses such text back into tenths.
 */
package no.dravivio.il.cyberons.cybvc;

import java.text.NumberFormat;

import no.dravivio.il.snmp.ValueConverter;

import org.snmp4j.smi.Integer32;

public class DBMValueConverter implements ValueConverter
{
	private String unit ="";

	public DBMValueConverter( String unit )
	{
		// nf is already set here, because field initialisers run before the constructor body
		// whatever their order in the source.
		nf.setMinimumFractionDigits(1);
		this.unit = unit==null ? this.unit : unit;
	}
	private NumberFormat nf = NumberFormat.getInstance();
	public Object convertToJava(String eqId, Object value)
	{
		try
		{
			// For example, 123 gives 12.3, which becomes "12.3" plus the unit where the locale
			// uses a dot.
			double dbm = ((Integer32)value).getValue() * 0.1;
			return nf.format(dbm) + unit;
		} catch(ClassCastException cce)
		{
			return null;
		}
	}

	public Object convertToSNMP(String eqId, Object value, String type, String constructedType)
	{
		String dbmValString = ((String)value).replace(',', '.');
		// Commas become dots so that "12,3" parses as 12.3 and becomes 123; intValue truncates
		// toward zero.
		Integer32 dbmValue = new Integer32(new Double(Double.parseDouble(dbmValString)*10D).intValue());
		return dbmValue;
	}

}
