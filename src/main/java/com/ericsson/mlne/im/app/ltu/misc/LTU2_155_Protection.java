package com.ericsson.mlne.im.app.ltu.misc;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

/**
 * LTU2_155_Protection is used as a wrapper class to call MSP_protection related
 * methods.
 */
public class LTU2_155_Protection extends LTU155_Protection {

	/** serialVersionUID */
	private static final long serialVersionUID = -7293114939496694440L;

	/**
	 * Constuctor which constructs the LTU2_155_Protection.
	 * 
	 * @param info
	 *            The MBeanInfo.
	 */
	public LTU2_155_Protection(MBeanInfo info) {
		super(info);
	}
	/**
	 * Method to get the ActiveInterfaceNumber from LTU and Protection moid
	 * @param ltuMoid Ltu moid containning path to "LTU_MS" object
	 * @param protMoid ProtMoid containing indx part to XF_SDH_APS_IFC_UNPROTECTED_IFC_x
	 * 
	 * @return Integer 1 or 2
	 */
	@Override
	public Integer getActiveInterfaceNumber(MOID ltuMoid, MOID protMoid){
		// Same matching as the superclass, but against the LTU_MS child instead of MS_RS.
		String protMoidIdx = no.dravivio.mgt.MOIDUtil.getIndexPart(protMoid);
		Integer[] UnprotectedInterfaceIndx = getUnprotectedInterfaceIndx(protMoidIdx);
		
		String[] toClasses = {"com.ericsson.mlne.im.app.ltu.interfaces.LTU_MS"};
		MOIDList moidList = RelationSearchUtil.getChildren(ltuMoid, toClasses, 3);
		// The first LTU_MS child found is used; an empty result throws on get(0).
		MOID msMoid = new MOID(toClasses[0], moidList.get(0).getObjectId().toString(), moidList.get(0).getResourceId());
		
		
		for(Integer i = 0; i < UnprotectedInterfaceIndx.length; i++){
			if(UnprotectedInterfaceIndx[i].equals(Integer.parseInt(MOIDUtil.getIndexPart(msMoid)))){
				return i+1;
			}
		}
		// Falls back to interface 1 when neither unprotected interface matches.
		return 1;
	}
	
	
	/**
	 * Method to get the ActiveRx
	 * 
	 * @return MOID ActiveRx
	 */
	@Override
	public MOID getActiveRx() {
		// ActiveRxLine selects which LineProtectionRx attribute holds the index of the active
		// line.
		Integer activeRx = (Integer) getAttribute(moid, "ActiveRxLine");
	
		// get the line protection index
		Integer lineProtectionRx = null;
		MOID retVal = null;
	
		// For any other value lineProtectionRx stays null, and unboxing it in getSlotNo below
		// throws.
		if (activeRx == 1) {
			lineProtectionRx = (Integer) getAttribute(moid, "LineProtectionRx1");
		} else if (activeRx == 2) {
			lineProtectionRx = (Integer) getAttribute(moid, "LineProtectionRx2");
		}
	
		// get slotnumber from lineprotection index
		long slot = StaticSnmpIdxHelper.instance().getSlotNo(lineProtectionRx);
	
		// get Ne from moid
		MOID neMoid = IMUtil.getInstance().getNe(moid);
	
		// get chassis moid
		RelationResult[] chassisRelationResult = null;
		RelationService service = MgtUtil.getInstance().getRelationService();
	
		try {
			// Finds the chassis above the NE; if the relation is missing the result stays null and
			// the index below throws.
			chassisRelationResult = service.getReferencedMBeans("*", "parent",
					neMoid, "child",
					new String[] { "com.ericsson.mlne.im.barebone.chassis.Chassis" },
					1);
		} catch (RelationNotFoundException e1) {
			e1.printStackTrace();
		}
	
		MOIDList ltuList = RelationSearchUtil.getChildren(
				chassisRelationResult[0].getMOID(),
				"com.ericsson.mlne.im.app.ltu.physical.LTU2_155", 2);
		for (MOID ltu : ltuList) {
			// The object id is expected as "<type>:<index>"; the number after the first colon is
			// turned into a slot number.
			long idx = Long.parseLong(ltu.getObjectId().getId().split(":")[1]);
			long ltuSlot = StaticSnmpIdxHelper.instance().getSlotNo(idx);
			// With several LTUs in the same slot, the last one in the list wins.
			if (ltuSlot == slot) {
				retVal = ltu;
			}
		}
	
		return retVal;
	}
	/**
	 * Method to get the ActiveRxEnum
	 * 
	 * @return AxxEnum The ActiveRx enum
	 */
	@Override
	public AxxEnum getActiveRxEnum() {
		// Builds a two-value enum whose labels are "<Moc> <Moi>" of the LTU in each protection
		// line's slot.
		Integer activeRx = (Integer) getAttribute(moid, "ActiveRxLine");
	
		Integer lineProtectionRx1 = (Integer) getAttribute(moid,
				"LineProtectionRx1");
	
		Integer lineProtectionRx2 = (Integer) getAttribute(moid,
				"LineProtectionRx2");
	
		AxxEnumConstraint con = new AxxEnumConstraint();
	
		// get slotnumber from lineprotection index
		long slot1 = StaticSnmpIdxHelper.instance().getSlotNo(lineProtectionRx1);
		long slot2 = StaticSnmpIdxHelper.instance().getSlotNo(lineProtectionRx2);
		MOID ltu1Moid = null;
		MOID ltu2Moid = null;
		// get Ne from moid
		MOID neMoid = IMUtil.getInstance().getNe(moid);
	
		// get chassis moid
		RelationResult[] chassisRelationResult = null;
		RelationService service = MgtUtil.getInstance().getRelationService();
	
		try {
			chassisRelationResult = service.getReferencedMBeans("*", "parent",
					neMoid, "child",
					new String[] { "com.ericsson.mlne.im.barebone.chassis.Chassis" },
					1);
		} catch (RelationNotFoundException e1) {
			e1.printStackTrace();
		}
	
		MOIDList ltuList = RelationSearchUtil.getChildren(
				chassisRelationResult[0].getMOID(),
				"com.ericsson.mlne.im.app.ltu.physical.LTU2_155", 2);
		for (MOID ltu : ltuList) {
			long idx = Long.parseLong(ltu.getObjectId().getId().split(":")[1]);
			long ltuSlot = StaticSnmpIdxHelper.instance().getSlotNo(idx);
			// Each slot is checked on its own, so when both lines share a slot the same LTU is
			// taken for both.
			if (ltuSlot == slot1) {
				ltu1Moid = ltu;
			}
			if (ltuSlot == slot2) {
				ltu2Moid = ltu;
			}
		}
	
		// An LTU not found leaves its moid null, and these reads go to a null MOID.
		String ltu1Moc = (String) getAttribute(ltu1Moid, "Moc");
		String ltu1Moi = (String) getAttribute(ltu1Moid, "Moi");
		String ltu2Moc = (String) getAttribute(ltu2Moid, "Moc");
		String ltu2Moi = (String) getAttribute(ltu2Moid, "Moi");
		// Only the Moc is checked; a null Moi is concatenated as "null".
		if (ltu1Moc != null) {
			con.addValue(1, ltu1Moc + " " + ltu1Moi, null);
		}
		if (ltu2Moc != null) {
			con.addValue(2, ltu2Moc + " " + ltu2Moi, null);
		}
		return new AxxEnum(activeRx, con);
	}
}
