/*
 * Reads OctetString bytes into a MacAddress, and writes a MacAddress, a raw byte array or any
 * other object back as an OctetString.
 */
package no.dravivio.il.cyberons.cybvc;

import no.dravivio.il.snmp.ValueConverter;
import no.dravivio.im.common.MacAddress;

import org.snmp4j.smi.OctetString;

public class MacAddressValueConverter implements ValueConverter
{

    public Object convertToJava(String eqId,Object value)
    {
        byte[] bytes = ((OctetString)value).getValue();
        return new MacAddress(bytes);
    }

    public Object convertToSNMP(String eqId,Object value, String type, String constructedType)
    {
      if(value instanceof MacAddress) {
				return new OctetString(((MacAddress) value).byteValue());
      } else if (value instanceof byte[]) {
        return new OctetString((byte[]) value);
      } else {
        // Any other object goes in as the OctetString of its toString text, not parsed into
        // address bytes.
        return new OctetString(value.toString());
      }
    }

}
