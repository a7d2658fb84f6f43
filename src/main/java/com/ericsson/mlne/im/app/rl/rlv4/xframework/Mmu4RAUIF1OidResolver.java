/*
 * Resolves MMU4_RAUIF1_OID, a RAU interface id, from three kinds of MOID. A RAU_IF returns its own
 * object id. An MMU picks the RAU_IF_Near_End child whose index matches the interface relation of
 * a carrier termination chosen from the RLT selected in the map. A Radio_Link_Hop_Ex hands the MMU
 * under its radio link terminal to the inherited getRauIfOid. Any other class throws a
 * RuntimeException.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.app.rl.rlv4.xframework.util.Mmu4ResolverHelper;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;

public class Mmu4RAUIF1OidResolver extends Mmu4RauIfResolver implements VariableResolver {

	public static final String MMU4_RAUIF1_OID = "MMU4_RAUIF1_OID";

	public String getVariableName() {
		return MMU4_RAUIF1_OID;
	}

	@Override
	public Object resolve(Object o) {
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		MOID moid = (MOID) o;
		if (server.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF")) {
			return moid.getObjectId();
		}

		if (server.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU")) {
			List<MOID> rauIfList = new ArrayList<MOID>();
			rauIfList.addAll(getChildrenLst(moid, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End", 3));

			MOID selectedRlt = null;
			try {
				// A failure to read SelectedRltMoidInMap is only logged, so selectedRlt can still
				// be null when it is converted below.
				selectedRlt = (MOID) MgtUtil.getInstance().getAttribute(moid, "SelectedRltMoidInMap");
			} catch (Exception e) {
				Logger.getLogger().error(e);
			}

			IRadioLinkTermNode rlt = Mmu4ResolverHelper.convert2RltNode(selectedRlt);
			ICarrierTermNode ct = null;

			boolean isEqpConfigured = rlt.getEquipmentProtection() != null;

			if (isEqpConfigured) {
				String mmuIndex = MOIDUtil.getIndexAt(moid, 1);
				String highSlotMmuIndex = String
						.valueOf(rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU_HIGH_SLOT_EQP_COMPANION));

				// With equipment protection, CT position 2 is used when this MMU's index equals
				// the high-slot companion index, and position 1 otherwise. For example, MMU index
				// "3" with companion index 3 gives 2.
				int ctPos = mmuIndex.equals(highSlotMmuIndex) ? 2 : 1;
				ct = RadioLinkModelStructure.getInstance().findCTFromAssignedCTs(ctPos, rlt);
			} else {
				Collection<ICarrierTermNode> assignedCTs = rlt.getAssignedCTs();
				// Without protection, a single assigned CT is used directly. With zero or several,
				// the helper's default CT for the selected RLT is used.
				ct = (assignedCTs.size() == 1) ? (ICarrierTermNode) assignedCTs.toArray()[0]
						: Mmu4ResolverHelper.getDefaultCTBySelectedRLT(selectedRlt);
			}

			MOID wantedRauIf = getRauIfOidFromCT(ct, rauIfList);
			Object rauIfOid = wantedRauIf.getObjectId().getId();
			// The MMU MOID is re-created with the RAU interface id as its id and stored in the
			// SNMP container database. Errors there are ignored and the id is returned anyway.
			MOID newMmuMoid = new MOID(moid.getClassname(), rauIfOid.toString(), moid.getResourceId());
			try {
				SnmpUtil.getSnmpResource().getContainerDB().create(newMmuMoid);
			} catch (Exception e) {
			}
			return rauIfOid;
		}
		if (server.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex")) {
			MOID rlt = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal",
					moid.getObjectId().getId().split("\\.")[0], moid.getResourceId());
			MOID mmuMoid = getChildMoid(rlt, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", false);
			return getRauIfOid(mmuMoid);
		}
		throw new RuntimeException("Failed to resolve %NE_RAUIF1_OID%");
	}

	/**
	 * Scans every RAU interface and keeps the last one whose index part equals the CT's INTERFACE
	 * relation index as text, so index 2 matches "2". Returns null when none matches.
	 */
	private MOID getRauIfOidFromCT(ICarrierTermNode ct, List<MOID> rauIfList) {
		int assignedInterface = ct.getRelationIndexByType(ICarrierTermNode.RelationType.INTERFACE);
		MOID wantedRauIf = null;
		for (MOID rauIf : rauIfList) {
			String oid = MOIDUtil.getIndexPart(rauIf);
			if (("" + assignedInterface).equals(oid))
				wantedRauIf = rauIf;
		}
		return wantedRauIf;
	}

	/**
	 * Returns 1, the position value this class supplies to its Mmu4RauIfResolver base.
	 */
	@Override
	protected int getPos() {
		return 1;
	}

}
