/*
 * Base for objects that build a terminal's capability table over SNMP for one managed object.
 * Subclasses fill or reuse terminalCapabilityTable.
 */
package com.ericsson.mlne.im.app.rl.common.logical.terminal.capability;

import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityTable;

import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.MOID;

/**
 * 
 * Abstract getter of the terminal capability table
 * 
 * 
 */

public abstract class AbstractTerminalCapabilityGetter {

	protected SnmpAdapter adapter;
	protected MOID moid;

	protected TerminalCapabilityTable terminalCapabilityTable = null;

	public AbstractTerminalCapabilityGetter(final SnmpAdapter adapter, final MOID moid) {
		this.adapter = adapter;
		this.moid = moid;
	}

	public abstract TerminalCapabilityTable getTable();
}
