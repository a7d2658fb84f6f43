/*
 * Mapping entry for ValueStrategy holding the oidFormat argument, the value class name and that
 * class's String constructor, which ValueStrategy.get uses to build the value from object id text.
 */
package no.dravivio.il.xmlrpc.strategy;

import java.lang.reflect.Constructor;

public class ValueEntry extends XmlRpcMappingEntry {
	private String argument=null;
	private String className=null;
	private Constructor constructor=null;
	
	
	public ValueEntry(String attribute,
			String argument,
			String className,
			Constructor constructor,
			XmlRpcMappingStrategy strategy) {
		super(attribute, strategy);
		this.argument = argument;
		this.className = className;
		this.constructor = constructor;
	}

	public String getArgument() {
		return argument;
	}

	public String getClassName() {
		return className;
	}

	public Constructor getConstructor() {
		return constructor;
	}
}
