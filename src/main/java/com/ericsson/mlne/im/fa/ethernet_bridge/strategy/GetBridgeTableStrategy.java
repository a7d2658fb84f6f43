/*
 * Turns a table-valued attribute of a managed object into the MOID of an AxxMBTable bean, creating
 * the bean on the management server on first use and returning the existing bean afterwards. get
 * resolves the SNMP OID, reads table access and the row constraint from the parent's attribute
 * info, builds a row provider and derives the table's object id with createOid before it queries
 * or creates the bean. The parent index is the constant "2.1", and createOid inserts "2.1" after
 * the colon of the object id. A missing server, a missing mapping or a failed query or create
 * yields null.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.strategy;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.ComplexTableEntry;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;

public class GetBridgeTableStrategy extends ComplexTableStrategy {
	static Logger log = Logger.getLogger("mgt.snmp.MappingStrategy");
	
	static ManagementServer server;

	public Object get( MOID moid, String attribute, MappingEntry mentry, boolean supressError,
			SnmpAdapter adapter ) {
		
		// The entry is stored in the inherited mappingEntry field before the rest of the lookup
		// runs.
		this.mappingEntry = mentry;
		ComplexTableEntry entry = (ComplexTableEntry)mentry;
		
		MOID tableMoid = null;
		String snmpOid = null;
		
		ManagementServer srv = getServer();
		if (srv == null) {
			log.error("Could not connect to Management Server");
		} else {
			snmpOid = getOID( moid, attribute, entry, supressError, adapter );

			if ( snmpOid == null ) {
				log.error( "Attribute "+attribute+" has no snmp mapping! moid = "+moid );
			} else {
				String rowClassname = entry.getClassName();
				String oidPrefix = entry.getContext();
				String parentIndex = null;
				// Access is 0 if the bean info lookup throws and 3 if the attribute has no info;
				// the debug message describes 3 as add/delete.
				int tableAccess = 0;
				AxxIntConstraint rowsConstraint = null;
				
				try {
					MBeanInfo parentInfo = srv.getMBeanInfo(moid);
					MBeanAttributeInfo attInfo = parentInfo.getAttribute(attribute);
					if (attInfo != null) {
						tableAccess = attInfo.getTableAccess();
						String constrId = attInfo.getConstraintId();
						// tableAccess is set before this cast, so a non-integer constraint leaves
						// access set and rowsConstraint null after the catch.
						rowsConstraint = (AxxIntConstraint) ConstraintRepositoryImpl.getInstance().getConstraint(constrId);
					} else {
						tableAccess = 3;
						if ( log.isDebugEnabled() ) {
							log.debug( "Could not find attribute info for "+moid+":"+attribute+", table ops set to add/delete" );
						}
					}
				} catch ( Exception e ) {
					log.warn( "Could not find bean info for "+moid+", table operation disabled", e );
				}
				// When the entry declares a parent index, the value handed to the row provider is
				// the constant "2.1".
				if ( entry.hasParentIndex() ) {
					String oid = moid.getObjectId().toString();
					parentIndex = oid.substring(oid.indexOf( ":" )+1);
					parentIndex = "2.1";
				}
				
				AxxMBTable.RowProvider rowProvider = getRowProvider( rowClassname, oidPrefix, snmpOid, parentIndex, rowsConstraint );

				//Use the OID to create a unique MOID for the table
				tableMoid = new MOID( "no.dravivio.mgt.AxxMBTable", createOid(attribute, moid, entry), moid.getResourceId() );
				
				try {
					// An existing bean under the derived MOID is reused; otherwise one is created
					// with a RowProvider and an int, matching the signature array.
					MOIDList ml = srv.queryMBeans( tableMoid );
					if ( ml.size() == 0 ) {
						Class rpClass = AxxMBTable.RowProvider.class;
						Class intClass = int.class;
						String[] signature = new String[] { rpClass.getName(), intClass.getName() };
						Object[] params = new Object[] { rowProvider, new Integer( tableAccess ) };
						srv.create( tableMoid, params, signature );
					} else {
						// The bean already existed, use that moid:
						tableMoid = ml.get(0);
					}
				} catch ( Exception ex ) {
					// A failure in the query or the create makes the method return null.
					log.error( "ComplexTableStrategy get moid="+moid+" attribute="+attribute, ex );
					tableMoid = null;
				}
			}
			
		}
		
		return tableMoid;
	}

	/**
	 * With an empty MOID context the id is the entry context (if any), the attribute, a dot and
	 * the object id, with "2.1" inserted right after the first colon and no separator added, so
	 * the text after the colon follows "2.1" directly. With a context, it is the context, the
	 * attribute and a dot, then the object id with the context's length removed from its front.
	 */
	private String createOid( String attribute, MOID moid, MappingEntry entry) {

		StringBuffer newOid = new StringBuffer();
		
		if (moid.getContext().length() == 0){
			if (entry.getContext() != null)
				newOid.append(entry.getContext());
			newOid.append(attribute);
			newOid.append(".");
			newOid.append(moid.getObjectId().getId());
			
			int pos= newOid.indexOf(":");
			newOid.insert( pos+1, "2.1");
		}
		else{
			newOid.append(moid.getContext());
			newOid.append(attribute);
			newOid.append(".");
			newOid.append(moid.getObjectId().getId().substring(moid.getContext().length()));
		}
		
		return newOid.toString();
	}

}
