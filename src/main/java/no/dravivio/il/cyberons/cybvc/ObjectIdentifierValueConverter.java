/*
 * Wraps an OID's dotted text in an ObjectIdentifier, and builds an OID from either an
 * ObjectIdentifier or a plain string.
 */
package no.dravivio.il.cyberons.cybvc;

import no.dravivio.il.snmp.ValueConverter;
import no.dravivio.im.common.ObjectIdentifier;

import org.snmp4j.smi.OID;

public class ObjectIdentifierValueConverter implements ValueConverter
{

  public Object convertToJava(String eqId, Object value)
  {
    OID oid = (OID) value;
    return new ObjectIdentifier(oid.toString());
  }

  public Object convertToSNMP(String eqId, Object value, String type, String constructedType)
  {
    if(value instanceof String) return stringOID((String)value);
    ObjectIdentifier obj = (ObjectIdentifier) value;
    return new OID(obj.toString());
  }

	private Object stringOID(String oid) {
		// Text up to and including the first space is dropped, so "sysName 1.3.6.1.2.1.1.5"
		// becomes "1.3.6.1.2.1.1.5"; text without a space is used whole.
		int idx = oid.indexOf(" ");
		if(idx!=-1) {
		 oid =	oid.substring(idx+1);
		}
		return new OID(oid);
	}
}
