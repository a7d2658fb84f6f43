package no.dravivio.il.xmlrpc.strategy;

import no.dravivio.il.snmp.ValueOrOid;

/**
 * The result of a mapping: either the value of an attribute (type 0) or the
 * XML-RPC attribute id where the value is to be read (type 1), held as the
 * SNMP {@link ValueOrOid} holds a value or an OID.
 *
 * @see XmlRpcMappingStrategy#getValueOrId
 */
public class ValueOrId extends ValueOrOid {

	/**
	 * @param type 0 when value is the attribute value, 1 when value is an attribute id.
	 * @param value The value or the attribute id.
	 */
	public ValueOrId(int type, Object value) {
		// The type and value are kept by ValueOrOid, with 0 and 1 taking the place of value and
		// OID.
		super(type, value);
	}
}
