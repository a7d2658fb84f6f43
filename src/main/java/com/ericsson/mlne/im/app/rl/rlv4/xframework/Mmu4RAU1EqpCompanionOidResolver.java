/*
 * Resolves the MMU4_RAU1_EQP_COMPANION_OID variable to the object id string of RAU child 1 under
 * the high-slot equipment-companion MMU of a radio link terminal. It takes an RLT index from the
 * MOID id and looks the terminal up in the RadioLinkModelStructure singleton. It then rebuilds the
 * MMU MOID from the terminal's MMU_HIGH_SLOT_EQP_COMPANION relation before asking for the RAU. For
 * Radio_Link_Loops objects the result is instead a newly built OID that is also created in the
 * SNMP container database.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;

public class Mmu4RAU1EqpCompanionOidResolver extends Mmu4RauOidResolver implements VariableResolver {

	public static final String MMU4_RAU1_EQP_COMPANION_OID = "MMU4_RAU1_EQP_COMPANION_OID";

	public String getVariableName() {
		return MMU4_RAU1_EQP_COMPANION_OID;
	}

	@Override
	public Object resolve(Object o) {

		MOID moid = (MOID) o;
		// The terminal MOID keeps only the id text before the first dot, so id "3.1" gives "3",
		// and it reuses the caller's resource id.
		MOID rltMoid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal",
				moid.getObjectId().getId().split("\\.")[0], moid.getResourceId());

		MOID mmu = getChildMoid(rltMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", false);

		int rltIndex = 0;
		if (MgtUtil.getInstance().getMgtService()
				.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Loops")) {
			// Loop ids carry a prefix before a colon, so the index is read between the first colon
			// and the next dot: id "L:4.2" gives 4. An id with no colon or a non-numeric part
			// throws.
			rltIndex = Integer.parseInt(moid.getObjectId().getId().split(":")[1].split("\\.")[0]);
		} else {
			rltIndex = Integer.parseInt(moid.getObjectId().getId().split("\\.")[0]);
		}

		IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(rltIndex);
		int highSlotMmuIdx = rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU_HIGH_SLOT_EQP_COMPANION);
		String highSlotMmuMoc = rlt.getRelationMocByType(IRadioLinkTermNode.RelationType.MMU_HIGH_SLOT_EQP_COMPANION);

		String highMMUOid = highSlotMmuMoc + ":" + String.valueOf(highSlotMmuIdx);
		// If the MOC text names neither MMU 1002 nor MMU 1001, the class name stays empty and is
		// still used to build the MOID below.
		String highSlotMmuClassName = "";
		if (highSlotMmuMoc.contains("MMU 1002")) {
			highSlotMmuClassName = "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1002";
		} else if (highSlotMmuMoc.contains("MMU 1001")) {
			highSlotMmuClassName = "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1001";
		}

		// Only the resource id of the MMU found under the terminal is kept. The class and the id
		// come from the companion relation, so MOC text m with index 5 gives id "m:5".
		mmu = new MOID(highSlotMmuClassName, highMMUOid, mmu.getResourceId());
		MOID rau1 = getChildren(mmu, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 2, 1);

		if (MgtUtil.getInstance().getMgtService()
				.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Loops")) {
			// buildOid gets RAU index 1 with both flags true. Any exception from create is
			// ignored, so the new MOID is returned whether or not it was stored.
			MOID newRau1Moid = new MOID(moid.getClassname(), buildOid(moid, rau1, 1, true, true), rau1.getResourceId());
			try {
				SnmpUtil.getSnmpResource().getContainerDB().create(newRau1Moid);
			} catch (Exception e) {
			}
			rau1 = newRau1Moid;
		}

		return rau1.getObjectId().toString();
	}

}
