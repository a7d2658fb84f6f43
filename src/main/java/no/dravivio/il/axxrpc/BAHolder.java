/*
 * Wrapper around a single string, which both accessors return unchanged.
 */
package no.dravivio.il.axxrpc;

public class BAHolder {

	private String val = null;
	
	public BAHolder(String val) {
		super();
		this.val = val; 
	}
	
	public String getStringValue() {
		return val;
	}

	public String toString() {
		return val;				
	}
}
