package com.ericsson.client.appl.ethernet;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

/**
 * Action that resets the counters of a LAG.
 */
public class ResetLagCounters extends AxxAction {
	private static final long serialVersionUID = -1197579830536791608L;

	private AxxParam p = new AxxParam();

	/**
	 * The first placeholder takes the LAG index and the second takes the resource id.
	 */
	private String lagMoidFormat = "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.LAGConfigAndStatus,LAGConfigAndStatus.LAG:%s,%s]";

	@Override
	public AxxResult execute(AxxParam params) {
		// The "rid" variable comes from the execute parameters, while the LAG comes from this
		// action's own parameter data.
		MOID lagAsMoid = new MOID(String.format(lagMoidFormat, getLagOid(),
				(String) params.getVariableMap().get("rid")));
		// A failure of the set, or an index that is not a number, is logged and reported as ERROR.
		try {
			//set ResetCounters attribute to index value instead of 1.
			MgtUtil.getInstance().setAttribute(lagAsMoid, "ResetCounters",
					Integer.valueOf(MOIDUtil.getIndexPart(lagAsMoid)));
		} catch (Exception e) {
			Logger.getLogger().error("Failed to set ResetCounters on " + lagAsMoid, e);
			return ERROR;
		}

		return OK;

	}

	public AxxParam getParamData() {
		return p;
	}

	/**
	 * Keeps only the text after the first colon, so "LAG:5" becomes "5"; a value with no colon is
	 * used unchanged.
	 */
	private String getLagOid() {
		String lagOid = (String) p.getVariableMap().get("LAG");
		int colonsIndex = lagOid.indexOf(":");
		if (colonsIndex > -1)
			lagOid = lagOid.substring(colonsIndex + 1);
		return lagOid;
	}
}
