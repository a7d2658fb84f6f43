package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.VarResolverUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

/**
 * Resolver for OID of the lan.can only be resolved from lan interface, mmu or sfp
 * 
 * 
 */
public class LANOIDResolver implements VariableResolver {

	/**
	 * Variable name this resolver answers to.
	 */
	private static final String NE_LAN_OID = "LAN_OID";

	public String getVariableName() {
		return NE_LAN_OID;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Can only be resolved from lan interface, mmu or sfp
	 * 
	 * @throws OperationException
	 *             if not resolved from lan interface, mmu or sfp
	 */
	@Override
	public Object resolve(Object moid) {
		ManagementServer mgs = MgtUtil.getInstance().getMgtService();
		MOID m = (MOID) moid;
		// A LanInterface context returns its own ObjectId object, not an id string as the child
		// lookup below does.
		if (mgs.isInstanceOf(m, "com.ericsson.mlne.im.fa.ethernet.LanInterface")) {
			return m.getObjectId();
		} else if (!mgs.isInstanceOf(m, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU")
				&& !mgs.isInstanceOf(m, "com.ericsson.mlne.im.common.physical.SFP")) {

			// Also thrown for SFP contexts' opposites; the message names only MMU although SFP is
			// accepted too.
			throw new OperationException("THIS OID can only be resolved from MMU.");

		}
		// Reached only for an MMU or SFP context; searches up to two levels below it.
		return VarResolverUtil.getChildOid(m, "com.ericsson.mlne.im.fa.ethernet.LanInterface", 2);
	}

}
