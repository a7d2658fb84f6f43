/*
 * Reports whether an X3-family electrical interface, E3 or DS3 per the inherited isANSI flag, has
 * a line or local loop, by scanning the DS3 config table for the row matching the MOID's index.
 * Unlike X2, it queries on both ANSI and non-ANSI nodes. The type names must be set before
 * prepareIfData runs.
 */
package com.ericsson.mlcraft.common.status;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class X3IFField extends ElectricalIFField{

	private String		ifType		= "X3";
	private String		ifClassType	= "com.ericsson.mlne.im.common.interfaces.X3";
	private final int	LINE_LOOP	= 3;
	private final int	LOCAL_LOOP	= 5;

	public X3IFField() {
		super();
		initIfTypeAndIfClassType();
		prepareIfData(ifType, ifClassType);
	}

	private void initIfTypeAndIfClassType() {
		ifType = isANSI ? "DS3" : "E3";
		ifClassType = isANSI ? "com.ericsson.mlne.im.common.interfaces.DS3" : "com.ericsson.mlne.im.common.interfaces.E3";
	}
	
	@Override
	public boolean isIfActiveLoop(final MOID ifMoid) {
		boolean isActive = false;

		// The whole table is fetched on every call.
		SnmpTable snmpTable = snmpAdapter.getTable("dsx3ConfigEntry", new String[] { "dsx3LoopbackConfig" }, -1, null);
		for (int i = 0; i < snmpTable.getRowCount(); i++) {
			final Integer idx = Integer.valueOf((String) snmpTable.getIndexTable().getValueAt(i, 0));

			if (idx.equals(Integer.valueOf(MOIDUtil.getIndexPart(ifMoid)))) {
				final Integer loopback = (Integer) snmpTable.getValueAt(i, "dsx3LoopbackConfig");
				// Loopback 3 or 5 means active; any other value, such as 1, leaves the scan going
				// and ends in false if no other row matches.
				isActive = loopback.equals(LINE_LOOP) || loopback.equals(LOCAL_LOOP);

				if (isActive) {
					return isActive;
				}
			}
		}

		return isActive;
	}

}
