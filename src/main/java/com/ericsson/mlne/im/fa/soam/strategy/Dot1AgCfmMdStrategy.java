/*
 * Returns, and creates on first use, a table MBean that stands for a table attribute of an MBean.
 * get resolves the attribute's SNMP OID, reads the table access and row-count constraint from the
 * parent's attribute info, takes a parent index for child entries, and builds a row provider. It
 * then looks for the table MBean by an object id from createOid, creating one with the provider
 * and access value only when none exists. A missing server or OID, or a failing query or create,
 * yields null.
 */
package com.ericsson.mlne.im.fa.soam.strategy;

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

public class Dot1AgCfmMdStrategy extends ComplexTableStrategy {
	static Logger log = Logger.getLogger("mgt.snmp.MappingStrategy");

	@Override
	public Object get(MOID moid, String attribute, MappingEntry mentry, boolean supressError, SnmpAdapter adapter) {
		// Stores the entry in the inherited mappingEntry field, which is shared with the base
		// class.
		mappingEntry = mentry;
		ComplexTableEntry entry = (ComplexTableEntry) mentry;
		MOID tableMoid = null;

		ManagementServer srv = getServer();
		if (srv == null) {
			log.error("Could not connect to Management Server");
		} else {
			String snmpOid = getOID(moid, attribute, entry, supressError, adapter);
			if (snmpOid == null) {
				log.error("Attribute " + attribute + " has no snmp mapping! moid = " + moid);
			} else {
				String rowClassname = entry.getClassName();
				String oidPrefix = entry.getContext();
				String parentIndex = null;
				// Stays 0 when the bean info lookup throws; the exception is only logged as a
				// warning.
				int tableAccess = 0;
				AxxIntConstraint rowsConstraint = null;

				try {
					MBeanInfo parentInfo = srv.getMBeanInfo(moid);
					MBeanAttributeInfo attInfo = parentInfo.getAttribute(attribute);
					if (attInfo != null) {
						tableAccess = attInfo.getTableAccess();
						String constrId = attInfo.getConstraintId();
						// The attribute's constraint id selects the row-count constraint, and the
						// cast requires it to be an integer constraint.
						rowsConstraint = (AxxIntConstraint) ConstraintRepositoryImpl.getInstance().getConstraint(
								constrId);
					} else {
						// table operations default to add/delete
						tableAccess = 3;
						if (log.isDebugEnabled()) {
							log.debug("Could not find attribute info for " + moid + ":" + attribute
									+ ", table ops set to add/delete");
						}
					}
				} catch (Exception e) {
					log.warn("Could not find bean info for " + moid + ", table operation disabled", e);
				}
				//if it is a child in a compound structure, start index is always the parent's index:
				if (entry.hasParentIndex()) {
					String oid = moid.getObjectId().toString();
					// Example: object id "Md:3" gives parent index "3". An id with no ':' is used
					// whole, since indexOf returns -1.
					parentIndex = oid.substring(oid.indexOf(":") + 1);
				}

				AxxMBTable.RowProvider rowProvider = getRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, rowsConstraint);
				// The object id depends only on the attribute, the MBean and the entry, so
				// repeated calls reach the same table MBean.
				tableMoid = new MOID(AxxMBTable.class.getName(), createOid(attribute, moid, entry), moid.getResourceId());
				try {
					MOIDList ml = srv.queryMBeans(tableMoid);

					// When a table already exists, the first match is returned, and the row
					// provider built above is not used.
					if (ml.size() == 0) {
						String[] signature = {AxxMBTable.RowProvider.class.getName(), int.class.getName()};
						Object[] params = {rowProvider, new Integer(tableAccess)};
						srv.create(tableMoid, params, signature);
					} else
						tableMoid = ml.get(0);
				} catch (Exception ex) {
					log.error("ComplexTableStrategy get moid=" + moid + " attribute=" + attribute, ex);
					return null;
				}
			}
		}
		return tableMoid;
	}

	/**
	 * Builds the table object id as context, attribute, a dot and the MBean id. If the MOID has an
	 * empty context, the entry's context (when not null) is the prefix and the id is used whole.
	 * Otherwise the MOID's context is the prefix and is also cut from the front of the id.
	 * Example: context "A:", attribute "maList" and id "A:5" give "A:maList.5".
	 */
	private String createOid(String attribute, MOID moid, MappingEntry entry) {
		StringBuffer newOid = new StringBuffer();
		if (moid.getContext().length() == 0) {
			if (entry.getContext() != null) {
				newOid.append(entry.getContext());
			}
			newOid.append(attribute);
			newOid.append(".");
			newOid.append(moid.getObjectId().getId());
		} else {
			newOid.append(moid.getContext());
			newOid.append(attribute);
			newOid.append(".");
			newOid.append(moid.getObjectId().getId().substring(moid.getContext().length()));
		}
		return newOid.toString();
	}
}
