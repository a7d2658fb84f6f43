/*
 * Chooses which IP address table a network status form shows. On install it captures the SNMP
 * adapter and form model, probes the IPv4/IPv6 address table over SNMP and reads IPv6 support;
 * those two flags then decide visibility. Without the combined table the legacy IP address group
 * is shown; with it the IPv4/IPv6 group is shown and its IPv6 columns are dropped when IPv6 is
 * unsupported. The steps must run in this order because each reads fields set by the one before.
 */
package com.ericsson.mlne.im.fa.dcn.handlers;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.fa.dcn.constants.SnmpIPv4v6AddrTableEnum;
import com.ericsson.mlne.utils.IPUtil;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;

public class NetworkStatusHandler implements IFormHandler {

	/**
	 * Only the interface-index column is fetched, since the probe needs just the row count.
	 */
	private static final String[] SNMP_IPV4V6_ADDR_COLUMN = { SnmpIPv4v6AddrTableEnum.ADDR_IF_IDX.getName() };
	private static final String IP_ADDR_TABLE_GROUP_NAME = "IPAddressTableGroup";
	private static final String IPV4V6_ADDR_TABLE_GROUP_NAME = "IPv4v6AddressTableGroup";
	private static final String IPV4V6_ADDR_TABLE_NAME = "IPv4v6AddressTable";
	private static final String IPV6_COLUMN_NAMES = "IPv6Address,PrefixLength";

	private SnmpAdapter snmpAdapter;
	private AxxFormModel formModel;

	private boolean isIPv4v6AddrTableSupported = false;
	private boolean isIPv6Supported = false;

	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
	}

	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
		handleVariableInitial(form);
		handleIPAddressTable();
	}

	private void handleVariableInitial(AxxFormContainer form) {
		snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
		formModel = form.getModel();
	}

	private void handleIPAddressTable() {
		checkIfIPv4v6AddrTableAndIPv6Supported();
		setIPAddrTableVisibilityOnform();
	}

	private void checkIfIPv4v6AddrTableAndIPv6Supported() {
		// Any row at all counts as support; an empty table falls back to the legacy group.
		isIPv4v6AddrTableSupported = getSnmpIPv4v6IPAddrTable().getIndexTable().getRowCount() > 0;
		isIPv6Supported = IPUtil.isIPv6Supported();
	}

	private SnmpTable getSnmpIPv4v6IPAddrTable() {
		return snmpAdapter.getTable(SnmpIPv4v6AddrTableEnum.ADDR_TABLE.getName(), SNMP_IPV4V6_ADDR_COLUMN, -1, null);
	}

	private void setIPAddrTableVisibilityOnform() {
		if (!isIPv4v6AddrTableSupported) {
			// Nodes are only made visible here, so the group not chosen keeps the visibility the
			// form defines.
			formModel.getNode(IP_ADDR_TABLE_GROUP_NAME).setProperty("visible", true);
		} else {
			formModel.getNode(IPV4V6_ADDR_TABLE_GROUP_NAME).setProperty("visible", true);
			formModel.getNode(IPV4V6_ADDR_TABLE_NAME).setProperty("exclude", isIPv6Supported ? "" : IPV6_COLUMN_NAMES);
		}
	}
}
