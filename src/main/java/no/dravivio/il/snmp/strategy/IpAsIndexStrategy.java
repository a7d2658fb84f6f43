package no.dravivio.il.snmp.strategy;

import java.util.Map;

import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MOID;

/**
 * A MappingStrategy for the OID-indexed IP address.
 * This strategy can parse IP addresses indexed on many different formats.
 * v4 and v6 can both be indexed as is, but also as length + the actually ipv4/6. 
 */
public class IpAsIndexStrategy extends AbstractMappingStrategy{
	/**
	 * Format codes as written in the "oidFormat" field value.
	 */
	private final int OID_FORMAT_LENGTH_PREFIX = 0;
	private final int OID_FORMAT_IPV4_NO_PREFIX = 1;
	private final int OID_FORMAT_IPV6_NO_PREFIX = 2;
	/**
	 * One-based position; "1" means the first index component.
	 */
	private final String DEFAULT_OFFSET = "1";
	private final int DEFAULT_OID_FORMAT = OID_FORMAT_LENGTH_PREFIX;
	
/*
 * Formats are as follows:
 * Length prefixed (default):
 * the index at the offset is the length of the rest (either 4 or 16), followed by the address in decimal, one index per octet.
 * 
 * Ip addr no prefix (v4 or v6):
 * the index at the offset is the start of the address, the length is given by the format.
 */
	@Override
	public String getOID(MOID mbean, String attribute, MappingEntry entry,
			boolean supressError, SnmpAdapter adapter)
			 {
		// No single OID exists for this strategy; the address is read from the object id itself in
		// get().
		return null;
	}
	@Override
	public MappingEntry createEntry(String mbean, String attribute, Map fields) {
		int oidFormat;
		String offset;
		
		Map oidFormatParam = (Map) fields.get("oidFormat");
		// A non-numeric format value throws NumberFormatException here, not when the entry is
		// used.
		oidFormat = oidFormatParam == null ? DEFAULT_OID_FORMAT : Integer.valueOf(oidFormatParam.get("value").toString());
		
		Map offsetParam = (Map) fields.get("offset");
		offset = offsetParam == null ? DEFAULT_OFFSET : offsetParam.get("value").toString();
		
		return new IpAsIndexEntry(attribute, this, oidFormat, offset);
	}

	@Override
	public Object get(MOID moid, String attribute, MappingEntry entry,
			boolean supressError, SnmpAdapter adapter) {
		IpAsIndexEntry ent = (IpAsIndexEntry) entry;
		String oid = moid.getObjectId().toString();
		// Only the part after the last ':' is used as the index.
		String index = oid.substring(oid.lastIndexOf(":")+1);
		String[] indice = index.split("\\.");
		int oidFormat = ent.getOidFormat();
		int offset = 0, length = 0;
		offset = calcOffset(oidFormat, ent.getOffset(), indice);
		switch(oidFormat){ 
		case OID_FORMAT_LENGTH_PREFIX:
			length = Integer.valueOf(indice[offset-1]);
			break;
		case OID_FORMAT_IPV4_NO_PREFIX:
			// Without a prefix the address starts at the offset itself, so the one-based offset
			// becomes zero-based.
			offset--;
			length = 4;
			break;
		case OID_FORMAT_IPV6_NO_PREFIX:
			offset--;
			length = 16;
			break;
		default: break; //unknown format: length stays 0, giving an empty string
		}
		return buildIpString(length,offset, indice);
	}
	/**
	 * creates an ip string for either a v4 or v6 address, based on the length
	 * @param length length of the address in octets
	 * @param offset the offset/index the ip begins at
	 * @param indice the entire set of indice in the oid
	 * @return ipv4 / v6 string
	 */
	private String buildIpString(int length, int offset, String[] indice) {
		// Any length other than 4 or 16 yields an empty string.
		StringBuilder sb = new StringBuilder();
		if(length == 4){//For v4
			for(int i = 0; i < length; i++){
				sb.append(".");
				sb.append(indice[offset+i]);
			}
		}else if(length == 16){
			// Two octets make one IPv6 group, each printed as two hex digits, for example octets
			// 32 and 1 become "2001".
			for(int i = 0; i < 16; i+= 2){
				sb.append(":");
				sb.append(String.format("%02x", Integer.valueOf(indice[offset+i])));
				sb.append(String.format("%02x", Integer.valueOf(indice[offset+i+1])));
			}
			
		}
		// Drops the leading separator added before the first group.
		if(sb.length() > 0){
			sb.deleteCharAt(0);
		}
		return sb.toString();
	}
	
	/**
	 * Calculates an offset given an offset string, such as for ex: $1
	 * for the value of the first index, or for ex "4" for a plain number.
	 * Parts can be combined with '+', for example: "$1+4".
	 * @return the calculated offset.
	 */
	private int calcOffset(int format, String offsetStr, String[] indice) {
		//split on '+'
		String[] temp = offsetStr.split("\\+");
		String[] intParts = new String[temp.length];
		int offset = 0;
		for(int i = 0; i < temp.length; i++){
			if(temp[i].startsWith("$")){//if word starts with $, refer to an index.
				intParts[i] = indice[Integer.valueOf(temp[i].substring(1))-1];//minus 1, because '$1' for the first index.
			}
			else{//otherwise we use the number as is in the string.
				intParts[i] = temp[i];
			}
			offset += Integer.valueOf(intParts[i]);
		}
		
		return offset;
	}
	public void set(MOID moid, String attribute, MappingEntry entry,
			SnmpAdapter adapter, Object value, boolean supressError,
			Object context) throws AttributeOperationException {
		// This strategy is read-only; every set fails.
		throw new AttributeOperationException();
		
	}

}
