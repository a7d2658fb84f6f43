package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.VarResolverUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

/**
 * Resolver for OID of the FE RAU. can only be resolved from Radio_Link_Terminal
 * 
 *
 */
public class FERAUOidResolver implements VariableResolver {

	public static final String FE_RAU_OID = "FE_RAU_OID";

	public String getVariableName() {
		return FE_RAU_OID;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Can only be resolved from Radio_Link_Terminal
	 * 
	 * @throws OperationException
	 *             if not resolved from Radio_Link_Terminal
	 */
	@Override
	public Object resolve(Object moid) {
		// The management server is looked up on every call, so the type check below uses the
		// current service.
		ManagementServer mgs = MgtUtil.getInstance().getMgtService();
		MOID terminal = (MOID) moid;
		// Only a Radio_Link_Terminal context is accepted; the message below names it as Terminal.
		if (mgs.isInstanceOf(terminal, "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal")) {

			// The RAU is found in two steps: first a Slot up to two levels below the terminal,
			// then the far end RAU one level below that Slot.
			MOIDList ml = RelationSearchUtil.getChildren(terminal, "com.ericsson.mlne.im.common.physical.Slot", 2);
			// Only the first Slot found is used, so with several slots the result depends on the
			// search order.
			MOID slot = ml.get(0);

			return VarResolverUtil.getChildOid(slot, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End", 1);
		}

		throw new OperationException("FE_RAU_OID can only be resolved from Terminal.");
	}
}
