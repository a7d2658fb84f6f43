/*
 * Returns an AxxMBTable MBean for a table attribute and creates it on the management server the
 * first time. get resolves the SNMP OID and reads bean info to get the table access value and row
 * constraint. It then derives the parent index from the MOID's object id and builds the table MOID
 * with createOid. If the server already has that MOID, get reuses it; if not, get creates it with
 * a new row provider. A missing server, a missing SNMP mapping, or a failed query or create is
 * logged, and get returns null.
 */
package com.ericsson.mlne.im.fa.soam.strategy;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.ComplexTableEntry;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;

public class RemoteMEPsFilterStrategy extends AbstractFilteredTableStrategy {
	static Logger log = Logger.getLogger("mgt.snmp.MappingStrategy");
	@SuppressWarnings("restriction")
	public Object get(MOID moid,String attribute,MappingEntry mentry,boolean supressError,SnmpAdapter adapter){
		// Stores the entry in the inherited mappingEntry field before any early return, so it is
		// set even on failure paths.
		mappingEntry = mentry;
		ComplexTableEntry entry = (ComplexTableEntry)mentry;
		MOID tableMoid = null;
		ManagementServer srv = getServer();
		// With no server, tableMoid stays null and null is returned.
		if(srv==null) {
			log.error("Could not connect to Management Server");
		}
		else{
			String snmpOid = getOID(moid, attribute, entry, supressError, adapter);
			if(snmpOid==null){
				log.error("Attribute " + attribute + " has no snmp mapping! moid = "+moid);
			}
			else{
				String rowClassname = entry.getClassName();
				String oidPrefix = entry.getContext();
				String parentIndex = null;
				// If the bean info lookup throws, access stays 0 and rowsConstraint stays null, as
				// the warning says; an attribute with no info falls back to 3 with no constraint.
				int tableAccess = 0;
				AxxIntConstraint rowsConstraint = null;
				try{
					MBeanInfo parentInfo = srv.getMBeanInfo(moid);
					MBeanAttributeInfo attInfo = parentInfo.getAttribute(attribute);
					if(attInfo!=null){
						tableAccess = attInfo.getTableAccess();
						String constrId = attInfo.getConstraintId();
						rowsConstraint = (AxxIntConstraint)ConstraintRepositoryImpl.getInstance().getConstraint(constrId);
					}
					else{
						tableAccess =  3;
					}
				}
				catch(Exception e){
					log.warn("Could not find bean info for "+ moid + ", table operation disabled" ,e );
				}
				String oid = moid.getObjectId().toString();
				// Takes everything after the first ':' of the object id; for example, "x:1.2"
				// gives "1.2", and with no colon indexOf is -1, so the whole id is used.
				parentIndex = oid.substring(oid.indexOf(":")+1);
		
				
				// This five-argument getRowProvider is inherited; the six-argument method below is
				// a separate overload and is not called here.
				AxxMBTable.RowProvider rowProvider = getRowProvider( rowClassname, oidPrefix,  snmpOid,  parentIndex,  rowsConstraint );
				
				tableMoid = new MOID("no.dravivio.mgt.AxxMBTable", createOid(attribute, moid ,entry), moid.getResourceId());
				try{
					MOIDList ml = srv.queryMBeans(tableMoid);
					// The table is created only when no MBean matches, with constructor signature
					// (RowProvider, int); otherwise the first match is returned and the provider
					// built above is unused.
					if(ml.size()==0){
						String[] signature = new String[]{AxxMBTable.RowProvider.class.getName(),int.class.getName()};
						Object[] params = new Object[]{rowProvider, new Integer(tableAccess)};
						srv.create(tableMoid, params, signature);
					}
					else{
						tableMoid = ml.get(0);
					}
				}
				catch (Exception ex){
					log.error("ComplexTableStrategy get moid="+ moid + " attribute="+ attribute, ex);
					return null;
				}
			}
		}
		return tableMoid;
	}
	@SuppressWarnings("restriction")
	private String createOid (String attribute, MOID moid, MappingEntry entry){
		StringBuffer newOid = new StringBuffer() ;
		if(moid.getContext().length()==0){
			if(entry.getContext()!=null)
			newOid.append(entry.getContext());
			newOid.append(attribute);
			newOid.append(".");
			newOid.append(moid.getObjectId().getId());
		}
		else{
			newOid.append(moid.getContext());
			newOid.append(attribute);
			newOid.append(".");
			newOid.append(moid.getObjectId().getId().substring(moid.getContext().length()));
		}
		
		return newOid.toString();
	}
	/**
	 * A row is kept when its index minus the last dot component equals parentIndex, as in
	 * MEPsFilterStrategy.
	 */
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, String parentIndex, String refSnmpOID, AxxIntConstraint rowsConstraint  ){
		return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, refSnmpOID, rowsConstraint) {
			
			@Override
			protected boolean includeRow(Object referenceColumn, String index) {
				// For example, "7.3.2" becomes "7.3"; an index with no dot throws
				// StringIndexOutOfBoundsException.
				int lastDotIndex = index.lastIndexOf('.');
				String indexSubString = index.substring(0, lastDotIndex);
				return  indexSubString.equals(parentIndex) ;
			}
		};
	}

}
