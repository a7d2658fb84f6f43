/*
 * Resolves MMU4_RAU2_OID to the object id string of RAU child 2 under the MMU of the radio link
 * terminal named by the MOID id's text before the first dot. For Radio_Link_Loops objects a new
 * OID of the loop's class is built, created in the SNMP container database and returned.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;

public class Mmu4RAU2OidResolver extends Mmu4RauOidResolver implements VariableResolver{
	
	public static final String MMU4_RAU2_OID = "MMU4_RAU2_OID";

	public String getVariableName() {
		return MMU4_RAU2_OID;
	}

	@Override
	public Object resolve(Object o) {
		MOID moid = (MOID) o;

		MOID rltMoid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal",
				moid.getObjectId().getId().split("\\.")[0], moid.getResourceId());

		MOID mmu = getChildMoid(rltMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", false);

		MOID rau2 = getChildren(mmu, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 2, 2);

		if (MgtUtil.getInstance().getMgtService()
				.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Loops")) {
			// Both buildOid flags are false with RAU index 2. Any exception from create is
			// ignored.
			MOID newRau2Moid = new MOID(moid.getClassname(), buildOid(moid, rau2, 2, false, false), rau2.getResourceId());
			try {
				SnmpUtil.getSnmpResource().getContainerDB().create(newRau2Moid);
			} catch (Exception e) {
			}
			rau2 = newRau2Moid;
		}

		return rau2.getObjectId().toString();
	}

}
