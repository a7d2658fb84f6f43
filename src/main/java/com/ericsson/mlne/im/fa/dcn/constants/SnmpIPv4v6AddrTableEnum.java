/*
 * Holds the SNMP names of an IPv4/IPv6 address table and its columns, so callers can request the
 * table by name with one, some or all of its columns.
 */
package com.ericsson.mlne.im.fa.dcn.constants;

public enum SnmpIPv4v6AddrTableEnum {
	ADDR_TABLE("xfDcnIPv6ipAddressTable"),

	ADDR_TYPE("xfDcnIPv6ipAddressAddrType"),
	ADDR("xfDcnIPv6ipAddressAddr"),
	ADDR_IF_IDX("xfDcnIPv6ipAddressIfIndex"),
	ADDR_PRFX_PRFX("xfDcnIPv6ipAddressPrefixPrefix"),
	ADDR_PRFX_LENGTH("xfDcnIPv6ipAddressPrefixLength");

	private String name;

	private SnmpIPv4v6AddrTableEnum(String columName) {
		this.name = columName;
	}

	public String getName() {
		return name;
	}

	/**
	 * Lists every column in declaration order but leaves out ADDR_TABLE, which names the table
	 * itself rather than a column.
	 */
	public static String[] getAllColumnsName() {
		return new String[] { ADDR_TYPE.getName(), ADDR.getName(), ADDR_IF_IDX.getName(), ADDR_PRFX_PRFX.getName(),
				ADDR_PRFX_LENGTH.getName() };
	}
}
