package no.dravivio.il.cyberons.cybvc;

import no.dravivio.il.snmp.ValueConverter;
import no.dravivio.im.common.IPAddress;

import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OctetString;

/**
 * Class that convert value from java to snmp and vice versa. This class implements ValueConverter to make special implementation of convert values.
 */
public class IPAddressValueConverter implements ValueConverter
{
	public Object convertToJava(String eqId, Object value)
	 {
		try {
		  if(OctetString.class.equals(value.getClass()))
		  {
			  // The OctetString bytes are read as address text in the platform charset, not as
			  // four raw address bytes.
			  String octetStr =  new String(((OctetString)value).getValue());
		    return new IPAddress(octetStr);
		  }
		 String ip = ((IpAddress)value).toString();
     // Any failure, including a value of another type, falls through to an empty IPAddress.
     return new IPAddress(ip);
		}
		catch(Exception e) {

		}
		return new IPAddress("");
	}

	public Object convertToSNMP(String eqId, Object value, String type, String constructedType)
	{
		// Goes through the text form, so the value must be an IPAddress whose text is an IPv4
		// dotted address.
		IpAddress ip = new IpAddress(((IPAddress)value).toString());
		return ip;
	}
}
