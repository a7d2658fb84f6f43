package no.dravivio.il.xmlrpc.strategy;

/**
 * The result of a mapping: either the value of an attribute (type 0) or the
 * XML-RPC attribute id where the value is to be read (type 1).
 *
 * @see XmlRpcMappingStrategy#getValueOrId
 */
public class ValueOrId {

	private int type;
	private Object value;

	/**
	 * @param type 0 when value is the attribute value, 1 when value is an attribute id.
	 * @param value The value or the attribute id.
	 */
	public ValueOrId(int type, Object value) {
		this.type = type;
		this.value = value;
	}

	/**
	 * @return 0 for a value, 1 for an attribute id.
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return The value, or the attribute id as a String.
	 */
	public Object getValue() {
		return value;
	}
}
