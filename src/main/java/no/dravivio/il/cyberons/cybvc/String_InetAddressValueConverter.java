/*
 * Reads an OctetString as its text and writes a string back as an OctetString.
 */
package no.dravivio.il.cyberons.cybvc;

import no.dravivio.il.snmp.ValueConverter;

import org.snmp4j.smi.OctetString;

public class String_InetAddressValueConverter implements ValueConverter
{

  public Object convertToJava(String eqType, Object value)
	{
    OctetString str = (OctetString)value;
    return  str.toString();
	}

  public Object convertToSNMP(String eqType, Object value, String type, String constructedType)
	{
    String str = (String) value;
    // Only a string containing '.' or ':' is accepted; any other string throws RuntimeException.
    if ((str.indexOf('.')!= -1) || (str.indexOf(':')!= -1))
      return new OctetString(str);
    else throw new RuntimeException ("invalid InetAddress!");
	}
}
