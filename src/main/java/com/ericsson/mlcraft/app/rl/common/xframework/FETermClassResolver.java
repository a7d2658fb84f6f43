package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.VarResolverUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

/**
 * Resolves the class of the Terminal_far_end, either directly from the context
 * if it is a far end terminal, or by relation search below the context.
 * 
 * 
 */
public class FETermClassResolver implements VariableResolver {
	public static final String FE_TERM_CLASS = "FE_TERM_CLASS";

	public String getVariableName() {
		return FE_TERM_CLASS;
	}

	@Override
	public Object resolve(Object moid) {

		ManagementServer mgs = MgtUtil.getInstance().getMgtService();
		// Stays null only if the child lookup returns null.
		String terminalFEClass = null;

		// A far end terminal context returns its own class; any other context is searched up to
		// two levels down.
		if (!mgs.isInstanceOf((MOID) moid, "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End")) {
			terminalFEClass = VarResolverUtil.getChildClass((MOID) moid,
					"com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End", 2);
		} else {
			terminalFEClass = ((MOID) moid).getClassname();

		}
		return terminalFEClass;
	}
}
