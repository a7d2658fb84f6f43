/*
 * Reports whether an X2-family electrical interface, E2 or DS2 per the inherited isANSI flag, has
 * a line or local loop. The constructor sets the type and class names before calling
 * prepareIfData. On ANSI nodes the check returns false without querying SNMP; otherwise it reads
 * the E2 config table.
 */
package com.ericsson.mlcraft.common.status;

import no.dravivio.common.Logger;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class X2IFField extends ElectricalIFField{

	private String		ifType		= "X2";
	private String		ifClassType	= "com.ericsson.mlne.im.common.interfaces.X2";
	private final int	LINE_LOOP	= 3;
	private final int	LOCAL_LOOP	= 5;

	public X2IFField() {
		super();
		initIfTypeAndIfClassType();
		prepareIfData(ifType, ifClassType);
	}

	private void initIfTypeAndIfClassType() {
		ifType = isANSI ? "DS2" : "E2";
		ifClassType = isANSI ? "com.ericsson.mlne.im.common.interfaces.DS2" : "com.ericsson.mlne.im.common.interfaces.E2";
	}

	@Override
	public boolean isIfActiveLoop(final MOID ifMoid) {
		boolean isActive = false;

		// DS2 loopback is not tracked, so ANSI nodes always report no active loop.
		if(isANSI ) {
			Logger.getLogger(getClass()).debug("No need to handle DS2 interface loopback info.");
			return false;
		}
		
		SnmpTable snmpTable = snmpAdapter.getTable("xfE2ConfigEntry", new String[] { "xfE2LoopbackConfig" }, -1, null);
		for (int i = 0; i < snmpTable.getRowCount(); i++) {
			final Integer idx = Integer.valueOf((String) snmpTable.getIndexTable().getValueAt(i, 0));

			// The parsed index is compared as an integer with the MOID's index part.
			if (idx.equals(Integer.valueOf(MOIDUtil.getIndexPart(ifMoid)))) {
				final Integer loopback = (Integer) snmpTable.getValueAt(i, "xfE2LoopbackConfig");
				// Active only for loopback values 3 or 5; Integer.equals with an int compares by
				// value.
				isActive = loopback.equals(LINE_LOOP) || loopback.equals(LOCAL_LOOP);

				if (isActive) {
					return isActive;
				}
			}
		}

		return isActive;
	}

}
