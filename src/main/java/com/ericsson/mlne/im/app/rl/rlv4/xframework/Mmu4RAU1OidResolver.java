/*
 * Resolves MMU4_RAU1_OID to the object id string of one RAU under the MMU of a radio link
 * terminal. The RAU position is chosen from the terminal's single assigned carrier termination.
 * The RLT number is parsed from the MOID, and the terminal node and its MOID come from
 * RadioLinkModelStructure. Radio_Link_Loops objects get a newly built OID that is created in the
 * SNMP container database.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.Collection;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class Mmu4RAU1OidResolver extends Mmu4RauOidResolver implements VariableResolver {

	public static final String MMU4_RAU1_OID = "MMU4_RAU1_OID";

	public String getVariableName() {
		return MMU4_RAU1_OID;
	}

	@Override
	public Object resolve(Object o) {
		MOID moid = (MOID) o;

		int rltNumber = -1;
		// Ids containing a colon take the RLT number from MOIDUtil index 1. Other ids use the text
		// before the first dot, so "2.7" gives 2.
		if (moid.getObjectId().toString().contains(":")) {
			rltNumber = Integer.parseInt(MOIDUtil.getIndexAt(moid, 1));
		} else {
			rltNumber = Integer.parseInt(moid.getObjectId().getId().split("\\.")[0]);
		}

		IRadioLinkTermNode neRlt = RadioLinkModelStructure.getInstance().getRLT(rltNumber);

		Collection<ICarrierTermNode> assignedCts = neRlt.getAssignedCTs();
		// The RAU position defaults to 1 and changes only when exactly one CT is assigned. It is
		// then read from the text after the last slash of that CT's string form, so ".../2" gives
		// 2. Non-numeric text is logged and leaves 1 in place.
		Integer rau_index = 1;
		if (assignedCts.size() == 1) {
			ICarrierTermNode[] cts = new ICarrierTermNode[assignedCts.size()];
			assignedCts.toArray(cts);
			String mocmoi = cts[0].toString();
			int lastSlash = mocmoi.lastIndexOf("/");
			String sub = mocmoi.substring(lastSlash + 1);

			try {
				rau_index = Integer.parseInt(sub);
			} catch (NumberFormatException e) {
				Logger.getLogger().warn(e);
			}
		}

		MOID mmu = getChildMoid(neRlt.getMOID(), "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", false);
		MOID rau1 = getChildren(mmu, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 2, rau_index);

		if (MgtUtil.getInstance().getMgtService()
				.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Loops")) {
			// Both buildOid flags are false and the chosen RAU position is passed. Any exception
			// from create is ignored.
			MOID newRau1Moid = new MOID(moid.getClassname(), buildOid(moid, rau1, rau_index, false, false),
					rau1.getResourceId());
			try {
				SnmpUtil.getSnmpResource().getContainerDB().create(newRau1Moid);
			} catch (Exception e) {
			}
			rau1 = newRau1Moid;
		}
		return rau1.getObjectId().toString();
	}
}
