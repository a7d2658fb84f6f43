/*
 * Maps the address-type codes 1 to 4 to constants and classifies a code as IPv4 (codes 1 or 3) or
 * IPv6 (codes 2 or 4).
 */
package com.ericsson.mlne.im.fa.dcn.constants;

public enum IPv4v6AddrTypeEnum {
	IPv4(1), IPv6(2), IPv4z(3), IPv6z(4);

	private int value;

	private IPv4v6AddrTypeEnum(int addrType) {
		this.value = addrType;
	}

	public int getValue() {
		return value;
	}

	/**
	 * addrType must not be null, because it is unboxed for the comparison.
	 */
	public static boolean isIPv4Addr(Integer addrType) {
		return addrType == IPv4.getValue() || addrType == IPv4z.getValue();
	}

	public static boolean isIPv6Addr(Integer addrType) {
		return addrType == IPv6.getValue() || addrType == IPv6z.getValue();
	}
}
