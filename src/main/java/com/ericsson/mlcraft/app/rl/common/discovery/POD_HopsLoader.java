package com.ericsson.mlcraft.app.rl.common.discovery;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OID;

/**
 * POD default hops loader. Only shows the radio hop.
 *
 */
public class POD_HopsLoader extends HopsLoader{
	/**
	 * Matched as a substring of the full object id, so any id containing "1.2" anywhere qualifies,
	 * not just one equal to it.
	 */
	private static final String ONLY_RADIO_HOP_OID = "1.2";
	@Override
	protected MOIDList getChildren(MOID parent) {
		// get original list
		MOIDList originalHopList = super.getChildren(parent);
		MOIDList hopList = new MOIDList();

		// keep only radio hop 
		for (MOID tmpMoid : originalHopList) {
			OID tmpOid = tmpMoid.getObjectId();
			// Only the first matching hop is kept; the break means later matches are dropped, and
			// an empty list comes back when none match.
			if (tmpOid.toString().indexOf(ONLY_RADIO_HOP_OID) != -1) {
				hopList.add(tmpMoid);
				break;
			}
		}

		return hopList;
	}
}
