/*
 * Mapping entry for SimpleStrategy holding the remote attribute id, its type name and an optional
 * class id that replaces the bean mapping's class id; the mbean argument is not stored.
 */
package no.dravivio.il.xmlrpc.strategy;

public class SimpleEntry extends XmlRpcMappingEntry {

	private String attId = null;
	private String claId = null;
	private String typeId = null;

	public SimpleEntry(String mbean, String attribute, String typeId, String attId, String claId,
			SimpleStrategy strategy) {
		super(attribute, strategy);
		this.typeId = typeId;
		this.attId = attId;
		this.claId = claId;
	}

	public String getAttributeId() {
		return attId;
	}
	
	public String getAttributeType() {
		return typeId;
	}
	
	public String getOverrideClassId() {
		return claId;
	}
}
