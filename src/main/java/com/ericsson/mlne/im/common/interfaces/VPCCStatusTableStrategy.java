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

/**
 * Filtered table strategy that only includes rows belonging to the current
 * ATM interface and matching its VPI filter.
 */
public class VPCCStatusTableStrategy extends AbstractFilteredTableStrategy {

	/** The Logger */
	protected static Logger log = Logger.getLogger();
	
	private SnmpResource resource = null;

	public VPCCStatusTableStrategy() {
		super();
		resource = getSnmpResource();
	}

	/**
	 * Overridden to provide the custom filtering logic for this strategy
	 * implementation.
	 */
	@Override
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname,
			String oidPrefix, String snmpOid, String parentIndex,
			String refSnmpOID, AxxIntConstraint rowsConstraint) {

		return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix,
				snmpOid, parentIndex, refSnmpOID,
				rowsConstraint) {

			/**
			 * Only rows whose index contains the parent index are considered.
			 * Of these, a row is included if the VPI filter of the parent ATM
			 * interface is empty or equals the VPI part of the row index.
			 */
			@Override
			protected boolean includeRow(Object referenceColumn, String index) {
				// Rows whose index matches neither field 1 nor field 3 to the parent index are
				// always excluded.
				boolean flag = false;

				// The split index needs at least four dot-separated parts; fewer would throw an
				// ArrayIndexOutOfBoundsException at the next check.
				String[] indexes = index.split("\\.");

				// The parent index may appear at position 1 or 3 of the index, and either place
				// qualifies the row.
				if (indexes[1].equals(parentIndex) ||
						indexes[3].equals(parentIndex)) {
					MOID atmMoid = new MOID("com.ericsson.mlne.im.common.interfaces.ATM",
							"ATM:"+parentIndex, resource.getRID()); 
					// If the filter read fails, vpi stays empty and the row is included as if no
					// filter were set.
					String vpi=""; 
					try { 
						vpi = (String) MgtUtil.getInstance().getAttribute(atmMoid, "VpVPIFilter"); 
					} catch (OperationException e) { 
						log.error(e); 
					} catch (MBeanException e) { 
						log.error(e); 
					} catch (Exception e) { 
						log.error(e); 
					} 
					vpi=vpi.trim();

					// An empty or blank filter lets every row of the interface through; otherwise
					// field 2 must equal the filter exactly.
					if (vpi.trim().isEmpty()) 
						flag = true;
					else
						flag = indexes[2].equals(vpi);
				}
				return flag;
			}
		};
	}

	private SnmpResource getSnmpResource() {
		// The first SnmpResource found among the container's resources is used; null is returned
		// if none exists or the collection is null.
		MBeanContainer container = (MBeanContainer) ServiceLocator.getInstance().lookup("MBeanContainer", false);
		Collection<ManagedResource> resources = container.getMResources();
		if (resources != null) {
			for (Iterator<ManagedResource> iterator = resources.iterator(); iterator.hasNext();) {
				ManagedResource resource = iterator.next();
				if (resource instanceof SnmpResource) {
					return (SnmpResource) resource;
				}
			}
		}
		return null;
	}
}
