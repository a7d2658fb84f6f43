/*
 * Supplies the bit constraint for the management-address TLV selection. Bit 1 is labelled IPv4 and
 * bit 2 IPv6. The constraint is built on the first call and kept in a static field, so every later
 * call returns the same object whatever resource or repository is passed in.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.lldp;

import no.dravivio.common.val.AxxBitIntegerConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class ManagementAddrTLVsFactory extends ResourceConstraintFactory {

	private static final int MAN_ADDR_IPV6_POS = 2;
	private static final int MAN_ADDR_IPV4_POS = 1;
	private static AxxBitIntegerConstraint con = null;

	@Override
	public AxxValueConstraint createConstraint(ManagedResource resource,
			ConstraintRepository repository) {
		// Returns the cached constraint, so the labels are added only once.
		if (con != null)
			return con;

		con = new AxxBitIntegerConstraint(getConstraintId());
		con.addValue(MAN_ADDR_IPV4_POS, "man-addr-ipv4");
		con.addValue(MAN_ADDR_IPV6_POS, "man-addr-ipv6");
		return con;
	}

}
