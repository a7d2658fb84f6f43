package no.dravivio.il.snmp;

/**
 * The result of a mapping: either the value of an attribute or the SNMP OID
 * where the value is to be read.
 * <br>
 * Type 0 marks a value, type 1 an OID string.
 *
 * @see MappingStrategy
 */

public class ValueOrOid {

	private int type;
	private Object value;

	/**
	 * @param type 0 when value is the attribute value, 1 when value is an OID string.
	 * @param value The value or the OID.
	 */
	public ValueOrOid(int type, Object value) {
		// The type is not checked. Values other than 0 or 1 are stored as given.
		this.type = type;
		this.value = value;
	}

	/**
	 * @return 0 for a value, 1 for an OID.
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return The value, or the OID as a String.
	 */
	public Object getValue() {
		return value;
	}
}
