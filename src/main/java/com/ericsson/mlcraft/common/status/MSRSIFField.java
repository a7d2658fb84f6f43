/*
 * Provides the interface field for MS_RS or Line_Section interfaces. It picks the interface type
 * names from the inherited isANSI flag and decides whether a loop is active from the SONET medium
 * loopback bits read over SNMP.
 */
package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.common.util.BitsWrap;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class MSRSIFField extends ElectricalIFField {

	private String ifType = "";
	private String ifClassType = "";

	private final int SONET_LOCAL_LOOP_POSITION = 2;
	private final int SONET_LINE_LOOP_POSITION = 1;

	public MSRSIFField() {
		super();
		// Runs after super() and after the field initialisers, so it reads isANSI once the
		// superclass constructor has finished and its chosen names are not reset to the empty
		// defaults. prepareIfData then receives the chosen pair.
		initIfTypeAndIfClassType();
		prepareIfData(ifType, ifClassType);
	}

	private void initIfTypeAndIfClassType() {
		if(isANSI) {
			ifType = "Line_Section";
			ifClassType = "com.ericsson.mlne.im.app.ltu.interfaces.Line_Section";
		} else
		{
			ifType = "MS_RS";
			ifClassType = "com.ericsson.mlne.im.app.ltu.interfaces.MS_RS";
		}
	}

	@Override
	public boolean isIfActiveLoop(MOID ifMoid) {

        boolean isActive = false;
        
        // Fetches the whole sonetMediumEntry table on each call, requesting only the loopback
        // column.
        SnmpTable sonetMediumTable = snmpAdapter.getTable("sonetMediumEntry", new String[] { 
        		"sonetMediumLoopbackConfig" } , -1, null);
        
        // Check all SNMP rows for all loopbacks
        for (int i = 0; i < sonetMediumTable.getRowCount(); i++) {
            // The first index column is parsed as an integer and compared with the index part of
            // the interface MOID; a non-numeric index throws NumberFormatException.
            Integer idx = Integer.valueOf((String) sonetMediumTable
                    .getIndexTable().getValueAt(i, 0));
            if (idx.equals(Integer.valueOf(MOIDUtil
                    .getIndexPart(ifMoid)))) {
                
            	ByteArray loopbackBits = (ByteArray) sonetMediumTable.getValueAt(i,
                        "sonetMediumLoopbackConfig");
                boolean localLoop = BitsWrap.getBitValue(
                        loopbackBits.byteValue(), SONET_LOCAL_LOOP_POSITION);
                boolean lineLoop = BitsWrap.getBitValue(loopbackBits
                        .byteValue(), SONET_LINE_LOOP_POSITION);
                
                // Either the local or the line bit in the matching row's byte value marks the loop
                // active; with no matching row the result stays false.
                isActive = localLoop || lineLoop;
                if (isActive)
                {
                	// One active local or line loop is enough to present loop label
                	break;
                }
            }
        }
        return isActive;

	}

}
