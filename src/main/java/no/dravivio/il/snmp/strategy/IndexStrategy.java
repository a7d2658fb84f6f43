/*
 * Maps an attribute to an SNMP OID by appending an index taken from the managed object's ID to a
 * configured base OID, then reads or writes that OID through the adapter. createEntry turns a
 * nested configuration map into an IndexEntry holding the base OID, any extra OIDs, an optional
 * row index and optional index mappers, and getOID, get and set all work from that entry.
 */
package no.dravivio.il.snmp.strategy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.idx.IndexBuilder;
import no.dravivio.il.snmp.strategy.idx.IndexMapper;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MOID;

public class IndexStrategy extends AbstractMappingStrategy {
	static Logger log = Logger.getLogger("mgt.snmp.MappingStrategy");
	
	public String getOID(MOID mbean, String attribute, MappingEntry entry,
			boolean supressError, SnmpAdapter adapter) {

		IndexEntry iEntry = (IndexEntry)entry;		
		// Objects without an object ID map to the bare base OID.
		if (mbean.getObjectId() == null) return iEntry.getSnmpOid();
		
		String oid = mbean.getObjectId().toString();
		//remove everything up to and including the ':'
		int index = oid.indexOf(':');
		if(index != -1) oid = oid.substring(index+1);
		if(iEntry.getMappers() != null) oid = IndexBuilder.buildIndex(oid, iEntry.getMappers(), adapter);
		
		String snmpOid = iEntry.getSnmpOid() + "." + oid;
		if (IndexStrategy.log.isDebugEnabled()) IndexStrategy.log
				.debug("IndexStrategy::getOID(" + mbean + " " + attribute + " "
						+ "snmpOID=" + snmpOid);

		return snmpOid;
	}

		/**
		 * fields maps section names to maps of keys to strings; without an "snmpOID" section no
		 * entry is made and null is returned.
		 */
		public MappingEntry createEntry(String mbean, String attribute,
			Map fields) {
		String snmpOID = null;
		IndexMapper[] mappers = null;
		IndexEntry entry = null;
		
		//build the snmpOID
		Map values = (Map) fields.get("snmpOID");
		if(values == null) {
			IndexStrategy.log
					.error("IndexStrategy: snmpOID not defined for " + mbean + "."
							+ attribute);
			return null;
		}
		
		snmpOID = (String) values.get("value");
		int c = 1;
		Collection additionalOids = new ArrayList();
		String addOid = null;
		// Extra OIDs are read from "value1", "value2" and so on, stopping at the first missing
		// number, so with value1 and value3 only value1 is kept.
		while ((addOid = (String) values.get("value" + c)) != null) {
			additionalOids.add(addOid);
			c++;
		}
		
			
			if (snmpOID == null)
				IndexStrategy.log
						.error("IndexStrategy: snmpOID missing value for " + mbean
								+ "." + attribute);
		
		//index attribute
		String index = (String) values.get("index");
		
		if (IndexStrategy.log.isDebugEnabled()) IndexStrategy.log
			.debug("IndexStrategy: create entry " + mbean + " " + attribute + " "
					+ snmpOID);
		
		//parse mappings for oidFormat
		values = (Hashtable)fields.get("oidFormat");
		if(values != null) {
			String format = (String) values.get("value");
			mappers = IndexBuilder.getMappers(format);
			if(mappers == null) IndexStrategy.log.error("ComplexScalarTypeStrategy: unable to create mappers: '" + format + "'");
		}
		
		entry = new IndexEntry(attribute, snmpOID, mappers, this);
		// A non-numeric "index" is logged and leaves the row index at the entry's default;
		// RowCreateAndGoStrategy orders index attributes by row indices other than -1.
		if (index != null) { 
			try { 
				entry.setRowIndex(Integer.valueOf(index));
			}catch(NumberFormatException nfe) {
				log.warn("Failed parsing number '"+index+"' in "+mbean, nfe);
			}
		}
		if(!additionalOids.isEmpty()) {
			String[] tmp = (String[])additionalOids.toArray(new String[additionalOids.size()]);
			entry.setAdditionalOids(tmp);
		}
		
		return entry;
	}

	public Object get(MOID moid, String attribute,
			MappingEntry entry, boolean supressError, SnmpAdapter adapter) {
		String snmpOid = getOID(moid, attribute, entry, supressError, adapter);
		if (snmpOid != null)
			return adapter.getAttribute(snmpOid, supressError, null);
		IndexStrategy.log.error("Attribute " + attribute + " has no snmp mapping! moid = " + moid);
		return null;
	}

	public void set(MOID moid, String attribute, MappingEntry entry,
			SnmpAdapter adapter, Object value, boolean supressError, Object context) throws AttributeOperationException {

		String snmpOid = getOID(moid, attribute, entry, false, adapter);
		adapter.setAttribute(snmpOid, value, context, supressError);
	}
}
