/*
 * Converts only toward SNMP: a PasswordString becomes an OctetString of its toString text, while
 * any other value, and every conversion to Java, yields null.
 */
package no.dravivio.il.cyberons.cybvc;

import no.dravivio.common.val.PasswordString;
import no.dravivio.il.snmp.ValueConverter;

import org.snmp4j.smi.OctetString;

public class PasswordToStringValueConverter implements ValueConverter
{
    @Override
    public Object convertToJava(String eqType, Object value)
    {
        return null;
    }

    @Override
	public Object convertToSNMP(String eqType, Object value, String type, String constructedType) {
        if(value instanceof PasswordString) {
            OctetString snmpValue = new OctetString(value.toString());
            return snmpValue;
        }
        return null;
    }

}
