/*
 * Supplies the bit constraint for the system-information TLV selection, with bits 1 to 4 labelled
 * port description, system name, system description and system capabilities. Bits 1 and 4 are
 * marked not visible, so only the name and description bits are shown. The constraint is built
 * once and cached in a static field, and every later call returns that same instance regardless of
 * its arguments.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.lldp;

import no.dravivio.common.val.AxxBitIntegerConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class SystemInfoTLVSFactory extends ResourceConstraintFactory {

	private static final int SYS_CAP_POS = 4;
	private static final int SYS_DESC_POS = 3;
	private static final int SYS_NAME_POS = 2;
	private static final int PORT_DESC_POS = 1;
	private static AxxBitIntegerConstraint con = null;

	@Override
	public AxxValueConstraint createConstraint(ManagedResource resource,
			ConstraintRepository repository) {
		if (con != null)
			return con;

		con = new AxxBitIntegerConstraint(getConstraintId());
		con.addValue(PORT_DESC_POS, "port-desc");
		con.addValue(SYS_NAME_POS, "sys-name");
		con.addValue(SYS_DESC_POS, "sys-desc");
		con.addValue(SYS_CAP_POS, "sys-cap");
		// Hidden bits keep their labels but are marked not visible, so they are not shown to the
		// user.
		con.setVisible(PORT_DESC_POS, false);
		con.setVisible(SYS_CAP_POS, false);
		return con;
	}

}
