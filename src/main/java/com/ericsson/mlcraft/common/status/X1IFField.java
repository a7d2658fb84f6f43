/*
 * Reports whether an X1-family electrical interface, E1 or DS1 depending on the inherited isANSI
 * flag, has an active loop. The constructor first sets the type name and class name from isANSI,
 * then passes them to prepareIfData, so that order must be kept. isIfActiveLoop reads two SNMP
 * tables: a row counts as looped if its loopback config is a line or local loop, or if its
 * connection loop is enabled.
 */
package com.ericsson.mlcraft.common.status;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class X1IFField extends ElectricalIFField {
	private String	ifType			= "X1";
	private String	ifClassType		= "com.ericsson.mlne.im.common.interfaces.X1";
	private final int	LINE_LOOP		= 3;
	private final int	LOCAL_LOOP		= 5;
	private final int	CONNECTION_LOOP_ENABLE	= 1;

	public X1IFField() {
		super();
		initIfTypeAndIfClassType();
		prepareIfData(ifType, ifClassType);
	}

	private void initIfTypeAndIfClassType() {
		// Replaces the "X1" defaults before prepareIfData uses them.
		ifType = isANSI ? "DS1" : "E1";
		ifClassType = isANSI ? "com.ericsson.mlne.im.common.interfaces.DS1" : "com.ericsson.mlne.im.common.interfaces.E1";
	}	
	
	@Override
	public boolean isIfActiveLoop(final MOID ifMoid) {
		boolean isActive = false;
		// Both tables are fetched in full on every call.
		SnmpTable dsx1ConfigTable = snmpAdapter.getTable("dsx1ConfigEntry", new String[] { "dsx1LoopbackConfig" }, -1, null);
		SnmpTable xfConnectionLoopTable = snmpAdapter.getTable("xfLoopEntry", new String[] { "xfConnectionLoopEnable" }, -1, null);
		for (int i = 0; i < dsx1ConfigTable.getRowCount(); i++) {
			// The index column is a string parsed as an integer, so "07" matches an index part of
			// "7".
			final Integer idx = Integer.valueOf((String) dsx1ConfigTable.getIndexTable().getValueAt(i, 0));
			if (idx.equals(Integer.valueOf(MOIDUtil.getIndexPart(ifMoid)))) {
				final Integer loopback = (Integer) dsx1ConfigTable.getValueAt(i, "dsx1LoopbackConfig");
				// Stays -1 when no loop-table row has this index, and -1 never equals 1, so then
				// only the loopback value decides.
				Integer loopConnection = -1;
				// The loop table row is the one whose index matches the config table row's
				// index.
				for (int j = 0; j < xfConnectionLoopTable.getRowCount(); j++) {
					if (idx.equals(Integer.valueOf((String) xfConnectionLoopTable.getIndexTable().getValueAt(j, 0)))) {
						// If several rows match, the last one wins.
						loopConnection = (Integer) xfConnectionLoopTable.getValueAt(j, "xfConnectionLoopEnable");
					}
				}
				// Integer.equals with an int autoboxes, so it compares by value: loopback 1 with
				// loop enable 1 gives true, and loopback 5 alone gives true.
				isActive = loopback.equals(LINE_LOOP) || loopback.equals(LOCAL_LOOP) || loopConnection.equals(CONNECTION_LOOP_ENABLE);
				if (isActive) {
					return isActive;
				}
			}
		}
		return isActive;
	}
}
