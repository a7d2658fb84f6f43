package com.ericsson.mlcraft.app.etu.xframework;

import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.SnmpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

/**
 * Base for the SFP variable resolvers. Each subclass fixes a variable name and an SFP number, and
 * this class maps that number to the parent board's physical sub-slot.
 */
public abstract class SfpResolver implements VariableResolver {
	public HashMap<String, MOID> searchMap = new HashMap<>();
	public HashMap<MOID, Long> timeMap = new HashMap<>();

	public static final long EXPIRE_TIME = 1000;

	// =========================================================================
	//
	// Variables
	//
	// =========================================================================
	protected ManagementServer managementServer;
	protected RelationService relationService;
	
	/**
	 * Offsets used to convert an SFP number into the physical sub-slot number
	 * of the parent board.
	 */
	private final int NPU1_C_SLOT_CONVERTER = 3;
	private final int MMU3_A_B_NPU1_D_SLOT_CONVERTER = 1;
	private static final int PNM_1001_SLOT_CONVERTER = 5;
	private final int NPU_1002_SLOT_CONVERTER = 9;
	private final long LTU_1002_SLOT_CONVERTER = 5;

	// =========================================================================
	//
	// Logging
	//
	// ==========================================================================
	private static Logger log = Logger.getLogger();

	// =========================================================================
	//
	// Methods
	//
	// ==========================================================================

	public abstract String getVariableName();

	/**
	 * Returns the Object value which corresponds to this variable.
	 */
	@Override
	public abstract Object resolve(Object context);

	/**
	 * Returns the value which is related to this variable.
	 *
	 * @param context
	 *            input value which narrows the value of this variable
	 * @param retType
	 *            defines the type of the return value
	 * @param subSlot
	 *            defines the SFP slot number to resolve
	 * @param subSlotType
	 * @return value related to the variable or null if unable to resolve it
	 */
	protected Object resolve(Object context, String retType, long subSlot, int subSlotType) {

		return newResolve(context, retType, subSlot, subSlotType);
	}

	private Object newResolve(Object context, String retType, long subSlot, int subSlotType) {
		// The context must be a MOID; any other type throws ClassCastException here.
		MOID moid = (MOID) context;

		MOID retMoid = null;

		String className = "com.ericsson.mlne.im.common.physical.SFP";

		// ========================================================================
		// If the context is already of class SFP, view it as the searched
		// objects MOID
		// ========================================================================
		if (getManagementServer().isInstanceOf(moid, className)) {
			retMoid = moid;
		}

		// ========================================================================
		// If the contect is of some other class, find the MOID of the searched
		// SFP
		// object through the MLNE_PhysInfo class and the corresponding SFP
		// object
		// ========================================================================
		if (retMoid == null) {
			MLNE_PhysInfo physInfo = null;
			List<MLNE_PhysInfo> physInfoList = new ArrayList<MLNE_PhysInfo>();
			// The cache is looked up by the context's resource id, and its numeric index part is
			// parsed as the parent entity index, so a non-numeric index throws
			// NumberFormatException.
			MLNE_EntityCacheIf entityCache = MLNE_EntityCache.instance(moid.getResourceId());
			String ix = MOIDUtil.getIndexPart(moid);
			// parent
			physInfo = entityCache.getPhysInfo(Long.parseLong(ix));

			if (physInfo != null) {
				// ========================================================================
				// Calculate the real slot number
				// ========================================================================
				ArrayList<Long> realSubSlotList = getRealSlotNo(moid, subSlot);
				// Child entries are keyed as parent moi plus "." plus the physical sub-slot, for
				// example "<moi>.5".
				for (Long realSubSlot : realSubSlotList) {
					// child
					physInfoList.addAll(
							entityCache.getPhysInfo(physInfo.getMoi() + "." + Long.toString(realSubSlot.longValue())));
				}

				// ========================================================================
				// Find the MLNE_PhysInfo class that fits the slot we are looking
				// for
				// The REAL slot number!
				// ========================================================================
				physInfoList.iterator();
				// Every matching entry overwrites retMoid, so when several sub-slots hold an SFP
				// (as with MMU3_B), the last match in list order wins.
				for (MLNE_PhysInfo phy : physInfoList) {
					// Only entries with physical class 9 whose moc starts with "SFP" are taken as
					// SFP candidates.
					if (phy.getPhyClass() == 9 && phy.getMoc().startsWith("SFP")) {
						// ========================================================================
						// The SFP maybe related to that physInfo data set
						// ========================================================================
						MOID searchMoid = new MOID("com.ericsson.mlne.im.common.physical.Module",
								"*:" + phy.getIdx(), null);
						ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
						MOIDList list = mgtService.queryMBeans(searchMoid);
						if (list != null && list.size() > 0)
							retMoid = list.get(0);
					}
				}
			}
		}

		// ========================================================================
		// If we did not find any SFP, return null
		// ========================================================================
		if (retMoid == null)
			return null;

		// ========================================================================
		// If the return value is supposed to be the Oid, return it. If the
		// return value is supposed to be the Class name.
		// or the entire moid return these
		// values
		// ========================================================================
		if (retType.toUpperCase().contains("OID"))
			return retMoid.getObjectId().getId();
		else if (retType.toUpperCase().contains("CLASS"))
			return retMoid.getClassname();
		// Any other name returns the SFP MOID itself.
		return retMoid;
	}

	// =========================================================================
	//
	// protected methods
	//
	// ==========================================================================
	/**
	 * Returns the entity cache for the network element.
	 */
	protected MLNE_EntityCacheIf getEntityCache() {
		SnmpResource res = (SnmpResource) SnmpUtil.getSnmpResource();
		SnmpAdapter snmpAdapter = res.getAdapter();
		return MLNE_EntityCache.instance(res.getRID(), snmpAdapter);
	}

	/**
	 * Returns the pointer to the Management Server.
	 */
	protected ManagementServer getManagementServer() {
		// Lazily cached on first use; later calls reuse the same instance.
		if (managementServer == null)
			managementServer = MgtUtil.getInstance().getMgtService();
		return managementServer;
	}

	/**
	 * Returns the pointer to the relation service.
	 */
	protected RelationService getRelationService() {
		if (relationService == null)
			relationService = MgtUtil.getInstance().getRelationService();
		return relationService;
	}

	/**
	 * True only when the relation query returns exactly one parent and that parent has exactly
	 * this class name. A missing relation is logged and treated as false.
	 */
	protected boolean findParent(MOID sfpMOID, String className) {
		String[] toClass = { className };
		try {
			RelationResult[] result = getRelationService().getReferencedMBeans("*", "child", sfpMOID, "parent", toClass,
					3);
			if (result.length != 1)
				return false;

			if (result[0].getMOID().getClassname().equals(className))
				return true;
			return false;
		} catch (RelationNotFoundException e) {
			log.error(e);
		}
		return false;
	}

	/**
	 * Based on the context moid, find what type of parent the context has.
	 * 
	 * @param sfpMOID
	 * @return parent type code, or -1 if no known parent was found
	 */
	protected int getParentType(MOID sfpMOID) {
		// Parents are tested in this fixed order and the first match wins; -1 means none of the
		// listed board classes matched.
		int res = -1;

		if (findParent(sfpMOID, "com.ericsson.mlne.im.barebone.npu.NPU1_D")) {
			res = 87;
		} else if (findParent(sfpMOID, "com.ericsson.mlne.im.barebone.npu.NPU1_C")) {
			res = 60;
		} else if (findParent(sfpMOID, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A")) {
			res = 68;
		} else if (findParent(sfpMOID, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B")) {
			res = 69;
		} else if (findParent(sfpMOID, "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU4_A")) {
			res = 88;
		} else if (findParent(sfpMOID, "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1002")) {
			// equal to MMU4_ B
			res = 89;
		} else if (findParent(sfpMOID, "com.ericsson.mlne.im.barebone.npu.NPU_1001")) {
			// equal to NPU1_ E
			res = 90;
		} else if (findParent(sfpMOID, "com.ericsson.mlne.im.barebone.npu.NPU_1002")) {
			// equal to NPU2_ A
			res = 97;
		} else if (findParent(sfpMOID, "com.ericsson.mlne.im.barebone.npu.NPU_1003")) {
			// equal to NPU2_ B
			res = 107;
		} else if (findParent(sfpMOID, "com.ericsson.mlne.im.barebone.npu.PNM_1001")) {
			res = 110;
		} else if (findParent(sfpMOID, "com.ericsson.mlne.im.app.ltu.physical.LTU_1002")) {
			res = 103;
		}

		return res;
	}

	/**
	 * Calculates the real subslot number when the Moid from this SFP can be from
	 * differently incrementing slot numbers, depending on the parent board class.
	 * 
	 * @param parentMoid
	 * @param subSlot
	 * @return list with the real slot numbers
	 */
	private ArrayList<Long> getRealSlotNo(MOID parentMoid, long subSlot) {

		ArrayList<Long> slots = new ArrayList<>();
		boolean isSFPoEth = false;

		// The switch matches the exact class name, so a subclass of a listed board falls through
		// to the default and keeps the SFP number unchanged.
		switch (parentMoid.getClassname()) {
		case "com.ericsson.mlne.im.barebone.npu.NPU1_C":
			// Example: on NPU1_C, SFP 1 maps to sub-slot 4.
			slots.add(subSlot + NPU1_C_SLOT_CONVERTER);
			break;
		case "com.ericsson.mlne.im.barebone.npu.NPU1_D":
		case "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A":
		case "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU4_A":
		case "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1002":
			slots.add(subSlot + MMU3_A_B_NPU1_D_SLOT_CONVERTER);
			break;
		case "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B":
			slots.add(subSlot);
			// MMU3_B checks two candidate sub-slots, n and n+1. For SFP 2 these are 2 and 3.
			slots.add(subSlot + 1);
			break;
		case "com.ericsson.mlne.im.barebone.npu.NPU_1001":
			// Numbering runs in reverse here: SFP 1 maps to sub-slot 5 and SFP 4 maps to 2.
			slots.add(6 - subSlot);
			break;
		case "com.ericsson.mlne.im.barebone.npu.PNM_1001":
			slots.add(PNM_1001_SLOT_CONVERTER + subSlot);
			break;
		case "com.ericsson.mlne.im.barebone.npu.NPU_1002":
		case "com.ericsson.mlne.im.barebone.npu.NPU_1003":
			// Also reversed: SFP 1 maps to 8 and SFP 4 maps to 5.
			slots.add(NPU_1002_SLOT_CONVERTER - subSlot);
			break;
		case "com.ericsson.mlne.im.app.ltu.physical.LTU_1002":
			// The SFP number is ignored here, so every SFP resolver looks in sub-slot 5.
			slots.add(LTU_1002_SLOT_CONVERTER);
			break;
		default:
			slots.add(subSlot);
			break;
		}

		return slots;
	}
}
