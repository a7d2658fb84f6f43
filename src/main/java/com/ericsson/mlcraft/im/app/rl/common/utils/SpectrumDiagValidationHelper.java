/*
 * Decides whether a spectrum diagnostic scan is running on the radio behind a radio link hop. The
 * hop id becomes a ConfigRadioLink MOID. The management server resolves its near-end terminal and
 * that terminal's low-slot RF MOID. The RF index then picks a row in the SNMP spectrum diagnostic
 * table, whose operational status is tested. Lookup errors are logged and end in a false result.
 */
package com.ericsson.mlcraft.im.app.rl.common.utils;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

public class SpectrumDiagValidationHelper implements ConfigureRadioLinkConstants{
	
	/**
	 * Operational status values of the spectrum diagnostic table that count as a running scan; any
	 * other value means no scan.
	 */
	public static final Integer SPEC_DIAG_OPER_STATUS_SUBBAND_SCAN_ONGOING = 1;
	public static final Integer SPEC_DIAG_OPER_STATUS_CHANNEL_SCAN_ONGOING = 2;
	
	private static final String XF_SPECTRUM_DIAG_TABLE_NAME = "xfRFSpectrumDiagEntry";
	private static final String[] XF_SPECTRUM_DIAG_OPER_STATUS = new String[]{"xfRFSpectrumDiagOperStatus"};
	
	private static Logger log = Logger.getLogger();
	
	@SuppressWarnings("boxing")
	public static boolean isScanOngoing(String radioLinkHopOidStr) {
		// A failed near-end lookup passes MOID.NULL on instead of null.
		MOID nearEndRadioTerminalMOID = getNearEndRadioTerminalMoid(genConfigRadioLinkMoid(radioLinkHopOidStr));
		return isScanOngoing(nearEndRadioTerminalMOID);
	}
	
	@SuppressWarnings({"javadoc","boxing"})
	public static boolean isScanOngoing(MOID nearEndRadioTerminalMOID) {
		Integer rfOidIntVal = getLowSlotRfOid(nearEndRadioTerminalMOID);
		// -1 is the failure marker from getLowSlotRfOid, so no SNMP read happens when the RF index
		// could not be resolved.
		if (rfOidIntVal != -1) {
			SnmpTable rfSpecDiagSnmpTable = getRfSpectrumDiagSnmpTable();
			if (rfSpecDiagSnmpTable != null && rfSpecDiagSnmpTable.getRowCount() > 0) {
				SnmpTable rfSpecDiagIdxSnmpTable = rfSpecDiagSnmpTable.getIndexTable();

				// Row i of the index table gives the index of row i of the status table, so the
				// matching index row selects the status read from column 0. Example: with RF index
				// 3 and index rows "1","3", the status in row 1 is tested; if no row matches, the
				// result is false.
				for (int i = 0; i < rfSpecDiagIdxSnmpTable.getRowCount(); i ++) {
					Integer idxInt =  Integer.parseInt((String) rfSpecDiagIdxSnmpTable.getValueAt(i, 0));
					if (idxInt.intValue() == rfOidIntVal.intValue()) {
						Integer rfSpecDiagOperStatus = (Integer) rfSpecDiagSnmpTable.getValueAt(i, 0);
						return rfSpecDiagOperStatus == SPEC_DIAG_OPER_STATUS_SUBBAND_SCAN_ONGOING 
								|| rfSpecDiagOperStatus == SPEC_DIAG_OPER_STATUS_CHANNEL_SCAN_ONGOING;
					}
				}
			}
		}
		return false;
	}
	
	public static MOID genConfigRadioLinkMoid(String radioLinkHopOidStr) {
		// An id that already contains a colon is used unchanged; otherwise it is prefixed, so "4"
		// becomes "ConfigRadioLink:4". The resource id comes from the equipment MOID held in Env.
		return new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink", radioLinkHopOidStr.contains(":")?radioLinkHopOidStr:"ConfigRadioLink:" + radioLinkHopOidStr, ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId());
	}
	
	@SuppressWarnings("boxing")
	public static MOID getNearEndRadioTerminalMoid(MOID configRadioLinkMoid) {
		ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
		
		MOID nearEndRadioTerminalMOID = null;
		try {
			nearEndRadioTerminalMOID = ((AttRef)mgtService.getAttribute(configRadioLinkMoid, "NearEndConfig")).getMoid();
			mgtService.getAttributes(nearEndRadioTerminalMOID, new String[0]);
		} catch (OperationException e) {
			log.error("OperationException when getNearEndRadioTerminalMoid in SpectrumDiagnosticsHelper", e);
		} catch (MBeanException e) {
			log.error("MBeanException when getNearEndRadioTerminalMoid in SpectrumDiagnosticsHelper", e);
		}
		// On these return paths callers get MOID.NULL, not null, when the NearEndConfig reference
		// could not be read.
		return nearEndRadioTerminalMOID == null ? MOID.NULL : nearEndRadioTerminalMOID;
	}
	
	@SuppressWarnings({"boxing"})
	private static Integer getLowSlotRfOid(MOID nearEndRadioTerminalMOID) {
		try {
			MOID terminalMoid = (MOID)MgtUtil.getInstance().getMgtService().getAttribute(nearEndRadioTerminalMOID, "TerminalMOID");
			MOID lowSlotRfMoid = RLMoidHelper.getRFMoid(terminalMoid, false, false);
			// The index part of the RF MOID must be numeric; it is matched against the SNMP table
			// index.
			return Integer.parseInt(MOIDUtil.getIndexPart(lowSlotRfMoid));
		} catch (OperationException e) {
			log.error("OperationException when getLowSlotRfOid in SpectrumDiagnosticsHelper", e);
		} catch (MBeanException e) {
			log.error("MBeanException when getLowSlotRfOid in SpectrumDiagnosticsHelper", e);
		}
		return -1;
	}
	
	private static SnmpTable getRfSpectrumDiagSnmpTable() {
		SnmpResource snmpRes = (SnmpResource)SnmpUtil.getSnmpResource();
		// Requests only the operational status column of the spectrum diagnostic table.
		return snmpRes.getAdapter().getTable(XF_SPECTRUM_DIAG_TABLE_NAME, XF_SPECTRUM_DIAG_OPER_STATUS, 99, null);
	}
}
