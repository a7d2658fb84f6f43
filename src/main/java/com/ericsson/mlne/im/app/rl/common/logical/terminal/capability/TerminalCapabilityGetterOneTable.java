/*
 * Reads the terminal capability SNMP table for one terminal in batches of 20 rows. It keeps rows
 * whose index starts with the terminal index, whose valid-row flag is nonzero and whose frame
 * format type is supported. Each kept row becomes an entry keyed by the second index component,
 * with capacity converted from kbps to a rounded figure. The BER threshold column is requested
 * only when admin users are supported; otherwise it is "00". Any failure is logged and the entries
 * collected so far are returned.
 */
package com.ericsson.mlne.im.app.rl.common.logical.terminal.capability;

import com.ericsson.mlcraft.common.util.UserRoleUtil;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.val.ByteArray;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpTableIterator;
import no.dravivio.mgt.MOID;

/**
 * 
 * Class which retrieves one capabilities row for each row
 * 
 * 
 */

public class TerminalCapabilityGetterOneTable extends AbstractTerminalCapabilityGetter {
	/**
	 * Frame format types whose rows are left out of the capability table.
	 */
	private static final List<Integer> NOT_SUPPORTED_FRAME_FORMAT_TYPES = Arrays.asList(5, 0);

	public TerminalCapabilityGetterOneTable(final SnmpAdapter adapter, final MOID moid) {
		super(adapter, moid);
	}

	/**
	 * Checks whether the row exists and belongs to the terminal; "3.12" matches terminal "3", but
	 * "31.2" does not. A null table, or a row past the end, gives false, which ends both loops.
	 */
	private boolean compareIndex(final SnmpTable table, final Integer currentRow, final String terminalIndex) {
		if ((table != null) && (table.getRowCount() > currentRow)) {
			final String currentIndex = (String) table.getIndexTable().getValueAt(currentRow.intValue(), 0);
			return currentIndex.startsWith(terminalIndex + ".");
		}
		return false;
	}

	@Override
	public synchronized TerminalCapabilityTable getTable() {

		// Each call starts a new table, so a table returned by an earlier call is not changed;
		// synchronized guards this shared field.
		terminalCapabilityTable = new TerminalCapabilityTable();
		final String terminalIndex = moid.getObjectId().getId()
				.substring(moid.getObjectId().getId().lastIndexOf(":") + 1);

		final boolean isAdminUserSupported = UserRoleUtil.isAdminUserSupported(moid);
		try {
			final String tableOid = "xfRlPtpTerminalCapabilityTable";
			final List<String> columnOidList = new ArrayList<String>();
			columnOidList.add("xfTermChannelSpacing");
			columnOidList.add("xfTermChannelModulation");
			columnOidList.add("xfTermMaxTribCapacity");
			columnOidList.add("xfTermDCNCapacity");
			columnOidList.add("xfTermValidRow");
			columnOidList.add("xfTermMaxCapacity");
			columnOidList.add("xfTermFrameFormatType");
			columnOidList.add("xfTermFrameFormatRev");

			// The BER threshold column is requested only when admin users are supported, and it is
			// read back under the same condition below.
			if (isAdminUserSupported) {
				columnOidList.add("xfTermBerAlarmThresholdCapability");
			}
			String[] columnOids = new String[columnOidList.size()];
			columnOids = columnOidList.toArray(columnOids);

			final SnmpTableIterator snmpTableIterator = adapter.getSnmpTableIterator(tableOid, columnOids,
					terminalIndex, null);

			SnmpTable partOfTable = snmpTableIterator.next_n_table(20);
			int partOfTableRow = 0;

			// Table
			while (compareIndex(partOfTable, partOfTableRow, terminalIndex) == true) {

				// Row
				while (compareIndex(partOfTable, partOfTableRow, terminalIndex) == true) {
					// The row number is the second index component: "3.12" gives 12.
					final String rowNoString = ((String) partOfTable.getIndexTable().getValueAt(partOfTableRow, 0))
							.split("\\.")[1];
					final Integer rowNo = Integer.parseInt(rowNoString);
					final Integer validRow = (Integer) partOfTable.getValueAt(partOfTableRow, "xfTermValidRow");
					// Rows with validRow 0 are skipped, but the row counter below still advances.
					if (validRow.compareTo(0) != 0) {
						final Integer channelSpacing = (Integer) partOfTable.getValueAt(partOfTableRow,
								"xfTermChannelSpacing");
						final Integer channelModulation = (Integer) partOfTable.getValueAt(partOfTableRow,
								"xfTermChannelModulation");
						final Integer maxTribCapacity = (Integer) partOfTable.getValueAt(partOfTableRow,
								"xfTermMaxTribCapacity");
						final Integer dCNHCapacity = (Integer) partOfTable.getValueAt(partOfTableRow,
								"xfTermDCNCapacity");
						final Integer maxCapacityKbps = (Integer) partOfTable.getValueAt(partOfTableRow,
								"xfTermMaxCapacity");

						ByteArray bitErrorRates = null;
						// For example, 155520 kbps becomes 155.52, which rounds to 156.
						final Integer maxCapacity = Math.round(maxCapacityKbps.floatValue() / 1000f);

						if (isAdminUserSupported) {
							try {
								bitErrorRates = (ByteArray) partOfTable.getValueAt(partOfTableRow,
										"xfTermBerAlarmThresholdCapability");
							} catch (final Exception ex) {
								bitErrorRates = new ByteArray("00");
							}
						} else {
							bitErrorRates = new ByteArray("00");
						}

						final Integer frameFormatType = (Integer) partOfTable.getValueAt(partOfTableRow,
								"xfTermFrameFormatType");
						final Integer frameFormatRev = (Integer) partOfTable.getValueAt(partOfTableRow,
								"xfTermFrameFormatRev");

						if (isFrameFormatTypeSupported(frameFormatType)) {
							// Entry
							terminalCapabilityTable.put(rowNo,
									terminalCapabilityTable.new TerminalCapabilityEntry(channelSpacing,
											channelModulation, maxTribCapacity, dCNHCapacity, validRow, maxCapacity,
											maxCapacityKbps, frameFormatType, frameFormatRev, bitErrorRates, rowNo));
						}
					}
					partOfTableRow++;
				}

				partOfTable = snmpTableIterator.next_n_table(20);
				partOfTableRow = 0;
			}
		} catch (final Exception e) {
			Logger.getLogger().error(e);
		}

		return terminalCapabilityTable;
	}

	private boolean isFrameFormatTypeSupported(final Integer frameFormatType) {
		return !NOT_SUPPORTED_FRAME_FORMAT_TYPES.contains(frameFormatType);
	}

}
