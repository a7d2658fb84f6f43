/*
 * Status field for Line_RS interfaces, set up through prepareIfData with its type name and class
 * name. isIfActiveLoop reads the SNMP sonetMediumEntry table and checks the loopback bits of the
 * row whose index matches the MOID.
 */
package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.common.util.BitsWrap;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class LineRSIFField extends ElectricalIFField {

	private String ifType = "Line_RS";
	private String ifClassType = "com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS";
	
	private final int SONET_LOCAL_LOOP_POSITION = 2;	
	private final int SONET_LINE_LOOP_POSITION = 1;
	
	public LineRSIFField() {
		prepareIfData(ifType, ifClassType);		
	} 		
	
	/**
	 * Is the interface in active loop state
	 * @param ifMoid
	 * @return Loop active state
	 */
	@Override
	public boolean isIfActiveLoop(MOID ifMoid) {
		boolean isActive = false;
		// Only the sonetMediumLoopbackConfig column is requested, and the table is fetched anew on
		// every call.
		SnmpTable sonetMediumTable = snmpAdapter.getTable("sonetMediumEntry", new String[] {"sonetMediumLoopbackConfig"}, -1, null);
		for (int i=0; i < sonetMediumTable.getRowCount(); i++) {
			// Column 0 of the index table holds the row index as a string; Integer.valueOf throws
			// NumberFormatException if it is not a decimal number.
			Integer idx = Integer.valueOf((String) sonetMediumTable.getIndexTable().getValueAt(i, 0));
			if (idx.equals(Integer.valueOf(MOIDUtil.getIndexPart(ifMoid)))) {
				ByteArray loopbackBits = (ByteArray) sonetMediumTable.getValueAt(i, "sonetMediumLoopbackConfig");					
				boolean localLoop = BitsWrap.getBitValue(loopbackBits.byteValue(), SONET_LOCAL_LOOP_POSITION);
				boolean lineLoop = BitsWrap.getBitValue(loopbackBits.byteValue(), SONET_LINE_LOOP_POSITION);
				// Either loop kind counts: the interface is looped if bit position 2 or bit
				// position 1 is set. With no matching row the method returns false.
				isActive = localLoop || lineLoop;
				if (isActive) break;
			}
		}				
		return isActive;
	}
}
