/*
 * Resolves MMU4_RAU1_EQP_OID to the object id string of RAU child 1 under the MMU of the radio
 * link terminal named by the MOID id's text before the first dot. For Radio_Link_Loops objects it
 * instead builds an OID with the loop's class, creates it in the SNMP container database and
 * returns that.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;

public class Mmu4RAU1EqpOidResolver extends Mmu4RauOidResolver implements VariableResolver {

	public static final String MMU4_RAU1_EQP_OID = "MMU4_RAU1_EQP_OID";

	public String getVariableName() {
		return MMU4_RAU1_EQP_OID;
	}

	@Override
	public Object resolve(Object o) {
		MOID moid = (MOID) o;
		MOID rltMoid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal",
				moid.getObjectId().getId().split("\\.")[0], moid.getResourceId());
		MOID mmu = getChildMoid(rltMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", false);
		MOID rau1 = getChildren(mmu, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 2, 1);

		if (MgtUtil.getInstance().getMgtService()
				.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Loops")) {
			// The only difference from the companion variant is that the last buildOid flag is
			// false here. A failed create is ignored and the new MOID is still returned.
			MOID newRau1Moid = new MOID(moid.getClassname(), buildOid(moid, rau1, 1, true, false), rau1.getResourceId());
			try {
				SnmpUtil.getSnmpResource().getContainerDB().create(newRau1Moid);
			} catch (Exception e) {
			}
			rau1 = newRau1Moid;
		}

		return rau1.getObjectId().toString();
	}

}
