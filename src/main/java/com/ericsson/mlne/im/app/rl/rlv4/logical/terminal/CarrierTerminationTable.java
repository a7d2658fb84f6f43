/*
 * Exposes, for one logical interface row, the carrier termination (CT) mapped to it and whether
 * its stack link is active, reading and writing over SNMP. The interface index comes from the part
 * of the MOID's object id after the first dot. It is matched against xfLIMappingTable rows whose
 * xfLIName starts with "CT". Assignment state lives in ifStackStatus, keyed by an index cut from
 * the MOID's string form. The matched row's logical index also yields a CarrierTermination MOID
 * returned as a reference.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.terminal;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.ct.CarrierTerminationUtils;
import com.ericsson.mlne.im.common.MrBean;

import java.util.List;

import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class CarrierTerminationTable extends MrBean {

	private static final long serialVersionUID = -486118211712617275L;

	private static int ACTIVE = 1;

	private static int NOT_IN_SERVICE = 2;

	private static int NOT_FOUND = -1;

	public CarrierTerminationTable(MBeanInfo info) {
		super(info);
	}

	/**
	 * Returns the first matching CT name with a leading space, or null when no row has this
	 * interface index and a name starting with "CT".
	 */
	public String getAvailableCarrierTermination() {
		String ctName = null;
		SnmpAdapter adapter = getAdapter();

		int liIfIndex = getLiIfIndex(moid.getObjectId().getId());

		SnmpTable t = adapter.getTable("xfLIMappingTable", new String[] { "liIfIndex", "xfLIName" }, Integer.MAX_VALUE,
				null);
		for (int i = 0; i < t.getRowCount() && ctName == null; i++) {
			int tmpEntLogicalIndex = (Integer) t.getValueAt(i, 0);
			if (tmpEntLogicalIndex == liIfIndex) {
				if (((String) t.getValueAt(i, 1)).startsWith("CT")) {
					ctName = " " + (String) t.getValueAt(i, 1);
				}
			}
		}
		return ctName;
	}

	public boolean getAssignedCarrierTermination() {
		SnmpAdapter adapter = getAdapter();
		SnmpTable t = adapter.getTable("ifStackEntry", new String[] { "ifStackStatus" }, -1, null);
		String doubleIdx = getDoubleIdx();
		int row = findRow(t, doubleIdx);
		// True only when the row exists and its status is 1. A missing row gives false.
		return row != NOT_FOUND && (Integer) (t.getValueAt(row, 0)) == 1;
	}

	public void setAssignedCarrierTermination(boolean ct) {
		SnmpAdapter adapter = getAdapter();
		SnmpTable t = adapter.getTable("ifStackEntry", new String[] { "ifStackStatus" }, -1, null);
		String doubleIdx = getDoubleIdx();
		int row = findRow(t, doubleIdx);
		Integer value = ct ? ACTIVE : NOT_IN_SERVICE;
		// When no ifStackEntry row matches, nothing is written and no error is raised.
		if (row != NOT_FOUND) {
			String oid = "ifStackStatus" + "." + doubleIdx;
			adapter.setAttribute(oid, value, null);
		}

	}

	private Integer getCtInstance() {
		// Stays -1 when no row matches, and that -1 is then passed on to build the CT MOID.
		Integer liEntLogicalIndex = -1;
		int liIfIndex = getLiIfIndex(moid.getObjectId().getId());

		SnmpAdapter adapter = getAdapter();
		SnmpTable t = adapter.getTable("xfLIMappingTable", new String[] { "liEntLogicalIndex", "liIfIndex", "xfLIName" },
				Integer.MAX_VALUE, null);
		for (int i = 0; i < t.getRowCount() && liEntLogicalIndex == -1; i++) {
			if ((Integer) t.getValueAt(i, 1) == liIfIndex) {
				if (((String) t.getValueAt(i, 2)).startsWith("CT")) {
					liEntLogicalIndex = (Integer) t.getValueAt(i, 0);
				}
			}
		}

		return liEntLogicalIndex;
	}

	private MOID constructCtMoid() {
		Integer ctInstance = getCtInstance();

		MOID mo = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.ct.CarrierTermination", CarrierTerminationUtils
				.getCtOid(ctInstance.toString()), moid.getResourceId());
		return mo;
	}

	public AttRef getConfigCT() {
		MOID ctMOID = constructCtMoid();

		AttRef attRef = new AttRef(ctMOID);
		return attRef;
	}

	// extracts the ifStackEntry index of the current moid from its string form
	private String getDoubleIdx() {
		// Keeps the text after the first comma, then takes what lies between its first ':' and the
		// next ','. For example, "a,b:3.7,c" gives "3.7".
		String doubleIdx = moid.toString().substring(moid.toString().indexOf(",") + 1);
		return doubleIdx.substring(doubleIdx.indexOf(":") + 1, doubleIdx.indexOf(","));
	}

	private int findRow(SnmpTable t, String doubleIdx) {
		List<String> indexes = t.getIndexTable().getColumn(0);
		for (int i = 0; i < indexes.size(); i++) {
			if (indexes.get(i).equals(doubleIdx)) {
				return i;
			}
		}
		return NOT_FOUND;
	}

	private int getLiIfIndex(String id) {
		// For example, "row.12" gives 12. The remainder must be numeric.
		return Integer.parseInt(id.substring(id.indexOf(".") + 1));
	}

	private SnmpAdapter getAdapter() {
		return ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
	}

}
