/*
 * Creates a row in a four-row sync source table over SNMP by finding the first row whose interface
 * column reads zero, then writing the requested interface, priority, quality level, hold-off time,
 * lockout, signal-degraded flag and wait-to-restore time into that row. invoke reads these values
 * from the attribute list in params[1] and calls the row-finding helper before any write. It
 * returns a MOID named from the chosen row index, or null when the requested interface is zero or
 * no row is free.
 */
package com.ericsson.mltn.im.fa.network_sync.strategy;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;
import com.ericsson.mltn.im.fa.network_sync.SyncSourceTable;

import no.dravivio.common.Env;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

public class SyncSourceTableCreateAndGoStrategy extends
		MLCraftRowCreateAndGoStrategy implements IMC {

	/**
	 * Zero in the interface column marks a free row, so a request for interface zero creates
	 * nothing and invoke returns null.
	 */
	private static final int DEFAULT_SYNC_INTERFACE_VALUE = 0;

	/**
	 * The row index is appended to form the instance name of the returned MOID, e.g. row 3 gives
	 * "xfSyncNominatedEntry:3".
	 */
	private static final String SYNC_SOURCE_TABLE_ENTRY = "xfSyncNominatedEntry:";

	/**
	 * Each column prefix ends in a dot so the row index completes the SNMP attribute name, e.g.
	 * "xfSyncNomIfIndex.2".
	 */
	private static final String SYNC_SOURCE_TABLE_IF_INDEX = "xfSyncNomIfIndex.";

	private static final String SYNC_SOURCE_TABLE_PRIORITY = "xfSyncNomPriority.";

	private static final String SYNC_SOURCE_TABLE_ASSIGN_QUALITY_LEVEL = "xfSyncNomAssQualityLevel.";

	private static final String SYNC_SOURCE_TABLE_HOLD_OFF_TIME = "xfSyncNomHoldOffTime.";

	private static final String SYNC_SOURCE_TABLE_LOCK_OUT = "xfSyncNomLockOut.";

	private static final String SYNC_SOURCE_TABLE_SIG_DEG = "xfSyncNomSigDeg.";

	private static final String SYNC_SOURCE_TABLE_WAIT_TO_RESTORE_TIME = "xfSyncNomWaitToRestoreTime.";

	@Override
	public Object invoke(Object[] params,
			final SnmpAdapter adapter, final OperationMappingEntry opEntry) {

		MOID returnMoid = null;

		final AttributeList attributes = (AttributeList) params[1];

		AxxEnum syncInterface = (AxxEnum) attributes.getAttribute("Interface").getValue();

		if (DEFAULT_SYNC_INTERFACE_VALUE != syncInterface.value()) {

			String availableRowIndex = queryAvailableRowFromSyncSourceTable(adapter);

			// An empty index means all four rows are taken, so nothing is written and null is
			// returned.
			if (!"".equals(availableRowIndex)) {

				adapter.setAttribute(SYNC_SOURCE_TABLE_IF_INDEX + availableRowIndex, syncInterface.value(), null);

				int priority = ((AxxEnum) attributes.getAttribute("Priority").getValue()).value();

				adapter.setAttribute(SYNC_SOURCE_TABLE_PRIORITY + availableRowIndex, priority, null);

				AxxEnum assignQuality = (AxxEnum) attributes.getAttribute("AssignedQuality").getValue();

				// A quality level of zero is not written, leaving that column at whatever the
				// device holds.
				if (assignQuality.value() != 0)
					adapter.setAttribute(SYNC_SOURCE_TABLE_ASSIGN_QUALITY_LEVEL + availableRowIndex, assignQuality.value(), null);

				AxxStepInteger holdOffTime = (AxxStepInteger) attributes.getAttribute("HoldOffTime").getValue();

				// Integer division by 100 drops the remainder, e.g. 250 is written as 2.
				adapter.setAttribute(SYNC_SOURCE_TABLE_HOLD_OFF_TIME + availableRowIndex, holdOffTime.value() / 100, null);

				AxxEnum lockout = (AxxEnum) attributes.getAttribute("Lockout").getValue();

				adapter.setAttribute(SYNC_SOURCE_TABLE_LOCK_OUT + availableRowIndex, lockout.value(), null);

				boolean signalDegraded = attributes.getAttribute("SignalDegraded").getBooleanValue();

				adapter.setAttribute(SYNC_SOURCE_TABLE_SIG_DEG + availableRowIndex, signalDegraded, null);

				AxxEnum waitToRestoreTime = (AxxEnum) attributes.getAttribute("WaitTimeToRestore").getValue();

				adapter.setAttribute(SYNC_SOURCE_TABLE_WAIT_TO_RESTORE_TIME + availableRowIndex, waitToRestoreTime.value(), null);

				// The returned MOID takes its resource id from the equipment MOID held in the
				// shared environment.
				MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");

				returnMoid = new MOID(SyncSourceTable.class.getName(), SYNC_SOURCE_TABLE_ENTRY + availableRowIndex, neMoid.getResourceId());

			}

		}

		return returnMoid;

	}

	// Returns the index of the first row without an assigned interface, or "" if none is free.
	private synchronized String queryAvailableRowFromSyncSourceTable(
			final SnmpAdapter snmpAdapter) {

		String availableRow = "";

		// Checks rows 1 to 4 in order and stops at the first free one, so lower rows are filled
		// first.
		for (int i = 1; i < 5; i++) {

			Integer syncSourceInterface = (Integer) snmpAdapter.getAttribute(SYNC_SOURCE_TABLE_IF_INDEX + i, true);

			if (DEFAULT_SYNC_INTERFACE_VALUE == syncSourceInterface.intValue()) {
				availableRow = Integer.toString(i);
				break;
			}

		}

		return availableRow;

	}
}
