/*
 * Resolves MMU4_RAU2_EQP_COMPANION_OID to the object id string of RAU child 2 under the high-slot
 * equipment-companion MMU of a radio link terminal. The RLT index is parsed from the MOID id and
 * the terminal is found in RadioLinkModelStructure. The MMU MOID is then rebuilt from the
 * terminal's MMU_HIGH_SLOT_EQP_COMPANION relation index and MOC. For Radio_Link_Loops objects a
 * new OID is built, created in the SNMP container database and returned instead.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;

public class Mmu4RAU2EqpCompanionOidResolver extends Mmu4RauOidResolver implements VariableResolver{

	public static final String MMU4_RAU2_EQP_COMPANION_OID = "MMU4_RAU2_EQP_COMPANION_OID";
	
	public String getVariableName() {
		return MMU4_RAU2_EQP_COMPANION_OID;
	}

	@Override
	public Object resolve(Object o) {
		MOID moid = (MOID) o;
		// The text before the first dot of the id names the terminal, so id "3.1" gives "3". The
		// resource id is copied from the input.
		MOID rltMoid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal",
				moid.getObjectId().getId().split("\\.")[0], moid.getResourceId());

		MOID mmu = getChildMoid(rltMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", false);

		int rltIndex = 0;
		if (MgtUtil.getInstance().getMgtService()
				.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Loops")) {
			// Loop ids have a prefix before a colon, so the index sits between the colon and the
			// next dot: "L:4.2" gives 4. A missing colon or non-numeric text throws.
			rltIndex = Integer.parseInt(moid.getObjectId().getId().split(":")[1].split("\\.")[0]);
		} else {
			rltIndex = Integer.parseInt(moid.getObjectId().getId().split("\\.")[0]);
		}

		IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(rltIndex);
		int highSlotMmuIdx = rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU_HIGH_SLOT_EQP_COMPANION);
		String highSlotMmuMoc = rlt.getRelationMocByType(IRadioLinkTermNode.RelationType.MMU_HIGH_SLOT_EQP_COMPANION);

		String highMMUOid = highSlotMmuMoc + ":" + String.valueOf(highSlotMmuIdx);
		// A MOC naming neither MMU 1002 nor MMU 1001 leaves the class name empty, and that empty
		// name is still used for the MOID.
		String highSlotMmuClassName = "";
		if (highSlotMmuMoc.contains("MMU 1002")) {
			highSlotMmuClassName = "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1002";
		} else if (highSlotMmuMoc.contains("MMU 1001")) {
			highSlotMmuClassName = "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1001";
		}

		// Only the resource id survives from the MMU found under the terminal. The id becomes the
		// MOC text, a colon and the relation index, so MOC m with index 5 gives "m:5".
		mmu = new MOID(highSlotMmuClassName, highMMUOid, mmu.getResourceId());
		MOID rau2 = getChildren(mmu, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 2, 2);

		if (MgtUtil.getInstance().getMgtService()
				.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Loops")) {
			// buildOid gets RAU index 2 with both flags true. Create errors are ignored, so the
			// new MOID is returned either way.
			MOID newRau2Moid = new MOID(moid.getClassname(), buildOid(moid, rau2, 2, true, true), rau2.getResourceId());
			try {
				SnmpUtil.getSnmpResource().getContainerDB().create(newRau2Moid);
			} catch (Exception e) {
			}
			rau2 = newRau2Moid;
		}

		return rau2.getObjectId().toString();
	}

}
