/*
 * Mapping entry carrying two class names, a root class and a log class, alongside the attribute
 * and strategy kept by XmlRpcMappingEntry; both are fixed at construction.
 */
package no.dravivio.il.xmlrpc.strategy;

public class TrapMappingEntry extends XmlRpcMappingEntry {

	private String rootClazz = null;
	private String logClazz = null;
	
	public TrapMappingEntry(String rootClazz, String logClazz, String attribute, XmlRpcMappingStrategy strategy) {
		super(attribute, strategy);
		this.rootClazz = rootClazz;
		this.logClazz = logClazz;
	}

	public String getRootClazz() {
		return rootClazz;
	}

	public String getLogClazz() {
		return logClazz;
	}
	
}
