/*
 * Filters a VC status table so that it shows only the rows of one ATM interface, optionally
 * narrowed by that interface's VPI and VCI filter attributes. The SNMP resource used to address
 * the ATM object is looked up once, when the strategy is constructed, and then reused for every
 * row check.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import java.util.Collection;
import java.util.Iterator;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;

public class VCCCStatusTableStrategy extends AbstractFilteredTableStrategy{

	protected static Logger log = Logger.getLogger();
	
	private SnmpResource resource = null;
	
	public VCCCStatusTableStrategy() {
		this.resource = getSnmpResource();
	}
	@Override
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix,
			String oidSuffix, String parentIndex, String refOid, AxxIntConstraint rowsIndex) {
		return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix,
				oidSuffix, parentIndex, refOid, rowsIndex) {

			@Override
			protected boolean includeRow(Object referenceColumn, String index) {
				boolean flag = false;
				String[] indexes = index.split("\\.");
				
				if (indexes[1].equals(parentIndex) || indexes[4].equals(parentIndex)) {
					MOID atmMoid = new MOID("com.ericsson.mlne.im.common.interfaces.ATM", "ATM" + ":" + parentIndex, VCCCStatusTableStrategy.this.resource.getRID());
					
					String vpi = "";
					String vci = "";
					// A failed read is only logged; a filter that was not read stays empty and so
					// does not restrict rows.
					try {
						vpi =  (String) MgtUtil.getInstance().getAttribute(atmMoid, "VcVPIFilter");
						
						vci =  (String) MgtUtil.getInstance().getAttribute(
								atmMoid, "VcVCIFilter");
					} catch (OperationException e) {
						log.error(e);
					} catch (MBeanException e) {
						log.error(e);
					} catch (Exception e) {
						log.error(e);
					}

					// Only the VPI is trimmed; the VCI must be exactly empty to be ignored.
					vpi = vpi.trim();
					if(vpi.isEmpty() && "".equals(vci)){
						flag = true;
					}else if(!vpi.isEmpty() && "".equals(vci)){
						flag = indexes[2].equals(vpi);
					}else if(vpi.isEmpty() && !"".equals(vci)){
						flag = indexes[3].equals(vci);	
					}else{
						flag = indexes[2].equals(vpi) && indexes[3].equals(vci);
					}
				}
					
				return flag;	
			}
		};
	}
	
	/**
	 * Returns the first SnmpResource among the container's managed resources, or null when the
	 * collection is null or holds none.
	 */
	private SnmpResource getSnmpResource() {
		MBeanContainer c = (MBeanContainer)ServiceLocator.getInstance().lookup("MBeanContainer", false);
		Collection<ManagedResource> resources = c.getMResources();
		if(resources != null){
		Iterator<ManagedResource> iterator = resources.iterator();
		while(iterator.hasNext()){
			ManagedResource resource = iterator.next();
			if(resource instanceof SnmpResource){
				return (SnmpResource) resource;
			}
		}
	}
		return null;
	}

}
