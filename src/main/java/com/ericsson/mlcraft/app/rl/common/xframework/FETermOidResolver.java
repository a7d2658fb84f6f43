package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.VarResolverUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

/**
 * Resolves the oid of the Terminal_far_end, either directly from the context
 * if it is a far end terminal, or by relation search below the context.
 */
public class FETermOidResolver implements VariableResolver {
	public static final String FE_TERM_OID = "FE_TERM_OID";

	public String getVariableName() {
		return FE_TERM_OID;
	}

	@Override
	public Object resolve(Object contextObject) {

		ManagementServer mgs = MgtUtil.getInstance().getMgtService();
		// Stays null only if the child lookup returns null.
		String terminalFEOid = null;

		// A far end terminal context returns its own OID; any other context is searched up to two
		// levels down.
		if (!mgs.isInstanceOf((MOID) contextObject,
				"com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End")) {

			terminalFEOid = VarResolverUtil.getChildOid((MOID) contextObject,
					"com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End", 2);
		} else {
			terminalFEOid = ((MOID) contextObject).getObjectId().getId();

		}
		return terminalFEOid;
	}
}
