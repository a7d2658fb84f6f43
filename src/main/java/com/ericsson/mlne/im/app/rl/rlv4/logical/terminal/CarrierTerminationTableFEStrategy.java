/*
 * Supplies the rows of a per-RLT carrier termination table. The parent index selects an RLT from
 * the radio link model, and one row MOID is produced for each CT assigned to it, in the order
 * getAssignedCTs returns them. Each row's object id is the CT's index, and the resource id is the
 * resource's RID. An RLT with no assigned CTs yields an empty array.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.terminal;

import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.ArrayList;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;

public class CarrierTerminationTableFEStrategy extends ComplexTableStrategy {

	@Override
	protected AxxMBTable.RowProvider getRowProvider(final String rowClassname, final String oidPrefix, final String snmpOid,
			final String parentIndex, final AxxIntConstraint rowsConstraint) {

		return new ComplexTableStrategy.ComplexTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, rowsConstraint) {

			private SnmpAdapter myAdapter;

			public MOID[] getRows(ManagedResource mr) {
				SnmpResource resource = (SnmpResource) mr;
				myAdapter = resource.getAdapter();
				// look up the RLT by the parent index
				IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(Integer.valueOf(parentIndex));
				ArrayList<String> fctIndexes = buildIndexes(rlt);
				
				MOID[] moids = new MOID[fctIndexes.size()];
				for (int i = 0; i < fctIndexes.size(); i++) {
					moids[i] = new MOID(rowClassname, fctIndexes.get(i), resource.getRID());
				}
				return moids;

			}

			private ArrayList<String> buildIndexes(IRadioLinkTermNode rlt) {
				ArrayList<String> indexOnFE = new ArrayList<String>();
				for (ICarrierTermNode ct: rlt.getAssignedCTs()) {
					indexOnFE.add(String.valueOf(ct.getIndex()));
				}				
				return indexOnFE;
			
			}
		};
	}

}
