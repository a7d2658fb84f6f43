/*
 * Builds the RADIOLINK_BOOSTER enum constraint from the resource's radio link booster SNMP table,
 * with one value per row; an empty table gives a constraint with no values.
 */
package com.ericsson.mlne.im.fa.radioLink_booster;

import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class RadioLinkBoosterConstraintFactory extends
		ResourceConstraintFactory {

	private static final String CONSTAINT_ID = "RADIOLINK_BOOSTER";

	public AxxValueConstraint createConstraint(ManagedResource resource,
			ConstraintRepository repository) {
		AxxEnumConstraint items = new AxxEnumConstraint(CONSTAINT_ID);
		SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
		SnmpTable table = snmpAdapter.getTable("xfRadioLinkBoosterEntry",
				new String[] { "xfRadioLinkBoosterIndex",
						"xfRadioLinkBoosterProductNumber",
						"xfRadioLinkBoosterHWRevision" }, 999, null);
		
		// These column positions follow the order of the requested column names: index at 0,
		// product number at 1, hardware revision at 2.
		int xfRadioLinkBoosterProductNumber = 1;
		int xfRadioLinkBoosterHWRevision = 2;
		int boosterIndex = 0;
		for (int i = 0; i < table.getRowCount(); i++) {
			String pn = (String) table.getValueAt(i,xfRadioLinkBoosterProductNumber);
			String bHWr = (String) table.getValueAt(i,xfRadioLinkBoosterHWRevision);
			Integer index = (Integer) table.getValueAt(i, boosterIndex);
			// Each value is the booster index, labelled with product number and hardware revision
			// joined by an underscore, e.g. number "A" and revision "B" give "A_B".
			items.addValue(index.intValue(), pn + "_" + bHWr, "");
		}
		return items;
	}

}
