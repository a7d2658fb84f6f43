/*
 * Answers a query by syncing stored instances with those reported by the device: the query's class
 * name selects an ExportableModuleEntry in the MigrationContainer mapping, whose strategy supplies
 * the device list, and the stored list is returned after obsolete entries are removed and new ones
 * created.
 */
package com.ericsson.mlne.im.fa.config_migration;

import com.ericsson.mlne.im.fa.config_migration.strategy.ExportableModuleEntry;

import no.dravivio.il.snmp.SnmpBeanMapping;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.query_new.GenericInstanceLoader;

public class GenericInstanceMemoryLoader extends GenericInstanceLoader {
    public MOIDList queryMBeans(QueryPath qp) {
	String cn = qp.getQueryPathElements()[0].getElementMOID().getClassname();
	SnmpBeanMapping mapping = ((SnmpResource) getManagedResource()).getMappingTable().getBeanMapping(MigrationContainer.class.getName());
	ExportableModuleEntry entry = (ExportableModuleEntry) mapping.getAttributeEntry(getAttributeName(cn));
	MOIDList fromNE = entry.getStrategy().getData();
	MOIDList fromDB = readFromDB(cn, qp);
	removeObsoleteEntries(fromNE, fromDB);
	createNewEntries(fromNE, fromDB);
	return fromDB;
    }

    private String getAttributeName(String className) {
	StringBuilder sb = new StringBuilder(className);
	// For example "a.b.ExportableModuleTable" gives "ExportableModuleTable"; a name without dots
	// is returned whole.
	sb = new StringBuilder(sb.substring(sb.lastIndexOf(".") + 1));
	return sb.toString();
    }
}
