package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * Resolver for OID of the FE of SWITCH. can only be resolved from Terminal and MMU
 * 
 * 
 */
public class FESWITCHOidResolver extends MLResolver implements VariableResolver {
	public static final String FE_SWITCH_OID = "FE_SWITCH_OID";

	public String getVariableName() {
		return FE_SWITCH_OID;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Can only be resolved from Terminal and MMU
	 * 
	 * @throws OperationException
	 *             if not resolved from terminal or MMU
	 */
	@Override
	public Object resolve(Object moid) {
		MOID mmu = (MOID) moid;
		// An SMU2_Far_End context is first replaced by its terminal, so that the terminal branch
		// below can handle it.
		if (getManagementServer()
				.isInstanceOf(mmu, "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2_Far_End")) {
			mmu = RelationSearchUtil.getTerminal(mmu, "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2_Far_End");
		}

		// The search depth depends on the context: three levels below an MMU, four below a
		// terminal.
		if (getManagementServer().isInstanceOf(mmu, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU")) {

			return getChildMoid(mmu, "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End", false, 3)
					.getObjectId().getId();
		}

		if (getManagementServer().isInstanceOf(mmu,
				"com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal")) {

			return getChildMoid(mmu, "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End", false, 4)
					.getObjectId().getId();
		}

		// This is reached by a context that is neither an MMU nor a terminal, including an
		// SMU2_Far_End whose terminal lookup gave another type.
		throw new OperationException("FE_SWITCH_OID can only be resolved from MMU or Terminal.");
	}
}
