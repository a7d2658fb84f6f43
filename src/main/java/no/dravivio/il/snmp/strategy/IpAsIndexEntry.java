/*
 * Holds the per-attribute settings of IpAsIndexStrategy: the numeric index format code and the
 * offset expression, kept as a string because it may refer to index positions such as "$1".
 */
package no.dravivio.il.snmp.strategy;

import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.MappingStrategy;

public class IpAsIndexEntry extends MappingEntry{
	private int oidFormat;
	private String offset;
	
	public IpAsIndexEntry(String attribute, MappingStrategy strategy, int oidFormat, String offset) {
		super(attribute, strategy);		
		this.offset = offset;
		this.oidFormat = oidFormat;
	}
	
	public int getOidFormat() {
		return oidFormat;
	}

	public String getOffset() {
		return offset;
	}
}
