package com.ericsson.client.appl.ethernet;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

/**
 * Action that clears the counters of a LAG member.
 */
public class ResetLagMemberCounters extends AxxAction {
	private static final long serialVersionUID = -1197579830536791608L;

	private AxxParam p = new AxxParam();

	@Override
	public AxxResult execute(AxxParam params) {
		// The LAG variable must hold a complete MOID string, because it is parsed directly.
		MOID lagAsMoid = new MOID(params.getVariableMap().get("LAG").toString());
		try {
			MgtUtil.getInstance().setAttribute(lagAsMoid,
					"ClearLAGcounters", 1);
		} catch (Exception e) {
			// Failures are logged and reported as ERROR, as in the LAG reset action.
			Logger.getLogger().error(
					"Failed to set ClearLAGcounters on interface " + lagAsMoid,
					e);
			return ERROR;
		}

		return OK;

	}

	public AxxParam getParamData() {
		return p;
	}
}
