/*
 * Builds a capability table in which each base row is preceded by copies scaled down to each lower
 * capacity license. The base rows come once from TerminalCapabilityGetterOneTable. The licenses
 * are read once from a second SNMP table in batches of 5, and both tables are kept in fields for
 * later calls. The result renumbers all entries from 1.
 */
package com.ericsson.mlne.im.app.rl.common.logical.terminal.capability;

import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityTable;
import com.ericsson.mlne.im.app.rl.common.TerminalCapacityLicenseTable;

import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpTableIterator;
import no.dravivio.mgt.MOID;

/**
 * 
 * Class which expands capabilities with one row for each lower capacity license
 * 
 * 
 */

public class TerminalCapabilityGetterTwoTable extends AbstractTerminalCapabilityGetter {
	private TerminalCapabilityTable oneTable = null;
	private TerminalCapacityLicenseTable licenseTable = null;

	public TerminalCapabilityGetterTwoTable(final SnmpAdapter adapter, final MOID moid) {
		super(adapter, moid);
	}

	@Override
	public synchronized TerminalCapabilityTable getTable() {

		// The base table is read over SNMP only on the first call for this instance.
		if (oneTable == null) {
			oneTable = new TerminalCapabilityGetterOneTable(adapter, moid).getTable();
		}

		final TerminalCapabilityTable expanded = expandTable(oneTable);
		return expanded;
	}

	/**
	 * Clones each base entry once for each license row that getLowerCapacityRows returns, setting
	 * capacity, tributaries and validRow (set to the license id) from that row. With two lower
	 * licenses, keys 1 and 2 hold the clones, key 3 holds the original, and the next base entry
	 * starts at 4. The table is kept in a field and written from key 1 on each call.
	 */
	private TerminalCapabilityTable expandTable(final TerminalCapabilityTable compressed) {
		if (terminalCapabilityTable == null) {
			terminalCapabilityTable = new TerminalCapabilityTable();
		}

		licenseTable = getTerminalCapacityLicenseTable();

		int i = 1;
		for (final Integer key : compressed.keySet()) {
			final TerminalCapabilityTable.TerminalCapabilityEntry entry = compressed.get(key);
			for (final TerminalCapacityLicenseTable.TerminalCapacityLicenseEntry e : licenseTable
					.getLowerCapacityRows(entry.maxCapacityKbps)) {
				final TerminalCapabilityTable.TerminalCapabilityEntry ne = (TerminalCapabilityTable.TerminalCapabilityEntry) entry
						.clone();
				ne.maxCapacityKbps = e.getMaxCapacityKbps();
				ne.maxCapacity = Math.round(e.getMaxCapacityKbps() / 1000f);
				ne.maxTribCapacity = e.getMaxTributaries();
				ne.validRow = e.getLicenseId();
				terminalCapabilityTable.put(i++, ne);
			}
			terminalCapabilityTable.put(i++, entry);
		}
		return terminalCapabilityTable;
	}

	/**
	 * Loaded on the first call and returned from the field afterwards.
	 */
	public TerminalCapacityLicenseTable getTerminalCapacityLicenseTable() {
		if (licenseTable == null) {
			licenseTable = new TerminalCapacityLicenseTable();

			final String terminalIndex = moid.getObjectId().getId()
					.substring(moid.getObjectId().getId().lastIndexOf(":") + 1);
			final int terminalId = Integer.parseInt(terminalIndex);

			final String tableOid = "xfRLPtpTerminalCapacityLicenseTable";
			final String[] columnOids = { "xfTermCapacityLicenseRange", "xfTermMaxCapacityRange",
					"xfTermMaxTribCapacityRange" };

			final SnmpTableIterator snmpTableIterator = adapter.getSnmpTableIterator(tableOid, columnOids, terminalIndex,
					null);

			final int batchSize = 5;

			SnmpTable partOfTable = snmpTableIterator.next_n_table(batchSize);
			while (partOfTable != null) {
				for (int row = 0; row < partOfTable.getRowCount(); row++) {
					final String index = partOfTable.getIndexTable().getValueAt(row, 0).toString();
					// The first index component must equal the terminal id, so "3.2" belongs to
					// terminal 3; a row for another terminal stops reading the rest of this batch.
					if (Integer.parseInt(index.substring(0, index.indexOf("."))) != terminalId) {
						break;
					}

					final int licenseId = (Integer) partOfTable.getValueAt(row, "xfTermCapacityLicenseRange");
					final int maxCapacityKbps = (Integer) partOfTable.getValueAt(row, "xfTermMaxCapacityRange");
					final int maxTributaries = (Integer) partOfTable.getValueAt(row, "xfTermMaxTribCapacityRange");

					// Rows with license id 0 are not added.
					if (licenseId != 0) {
						licenseTable.addRow(terminalId, licenseId, maxCapacityKbps, maxTributaries);
					}
				}
				partOfTable = snmpTableIterator.next_n_table(batchSize);
			}
		}

		return licenseTable;
	}
}
