package com.ericsson.mlne.im.app.ltu.misc;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.common.misc.Protection;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

/**
 * LTU155_Protection is used as a wrapper class to call MSP_protection related
 * methods.
 */
public class LTU155_Protection extends Protection {

	/** serialVersionUID */
	private static final long serialVersionUID = 3815158337115810875L;

	/**
	 * XF_SDH_APS_IFC_UNPROTECTED_IFC_1 static final String
	 * "xfSDHApsInterfaceUnprotectedInterface1"
	 */
	private static final String XF_SDH_APS_IFC_UNPROTECTED_IFC_1 = "xfSDHApsInterfaceUnprotectedInterface1";
	
	/**
	 * XF_SDH_APS_IFC_UNPROTECTED_IFC_2 static final String
	 * "xfSDHApsInterfaceUnprotectedInterface2"
	 */
	private static final String XF_SDH_APS_IFC_UNPROTECTED_IFC_2 = "xfSDHApsInterfaceUnprotectedInterface2";
	
	/**
	 * Delimiter used to separate portion of the index part of MBean's MOID
	 */
	protected static final char MOID_IDX_SEPERATOR = ':';

	/**
	 * Constuctor which constructs the LTU155_Protection.
	 * 
	 * @param info
	 *            The MBeanInfo.
	 */
	public LTU155_Protection(MBeanInfo info) {
		super(info);
	}

	/**
	 * Method to get the activeRx
	 * 
	 * @return MOID MOID ActiveRx
	 */
	public MOID getActiveRx() {
		// activeLine stays null if the read or the AxxEnum construction throws, and the
		// method then returns null.
		AxxEnum activeLine = null;
		try {
			Integer val = (Integer) resource.getAttribute(moid, "ActiveRx");
			activeLine = val == null ? null : new AxxEnum(val, "ACTIVE_LINE");
		}
		catch (Exception e) {
				Logger.getLogger().error(e);
		}
			
		MOID retVal = null;
		// ActiveRx 1 maps to module 1 and 2 to module 2; any other value returns null.
		if (activeLine == null) {
			return null;
		}
		if (activeLine.value() == 1) {
			retVal = getModule_1();
		} else if (activeLine.value() == 2) {
			retVal = getModule_2();
		}
		return retVal;
	}
	/**
	 * Method to get the ActiveInterfaceNumber from LTU and Protection moid
	 * @param ltuMoid Ltu moid containning path to "MS_RS" object
	 * @param protMoid ProtMoid containing indx part to XF_SDH_APS_IFC_UNPROTECTED_IFC_x
	 * @return Integer 1 or 2
	 */
	public Integer getActiveInterfaceNumber(MOID ltuMoid, MOID protMoid){
		// The protection index is appended to the unprotected-interface attribute names to read
		// the two interface numbers for this protection.
		String protMoidIdx = MOIDUtil.getIndexPart(protMoid);
		Integer[] UnprotectedInterfaceIndx = getUnprotectedInterfaceIndx(protMoidIdx);
		
		String[] toClasses = {"com.ericsson.mlne.im.app.ltu.interfaces.MS_RS"};
		// Only the first MS_RS child found within three relation levels is used; an empty result
		// throws on get(0).
		MOIDList moidList = RelationSearchUtil.getChildren(ltuMoid, toClasses, 3);
		MOID msRsMoid = new MOID(toClasses[0], moidList.get(0).getObjectId().toString(), moidList.get(0).getResourceId());
		
		
		// The position in the array gives the interface number, so a match at index 0 returns 1
		// and at index 1 returns 2. A null entry throws here.
		for(Integer i = 0; i < UnprotectedInterfaceIndx.length; i++){
			if(UnprotectedInterfaceIndx[i].equals(Integer.parseInt(MOIDUtil.getIndexPart(msRsMoid)))){
				return i+1;
			}
		}
		// If neither unprotected interface matches the MS_RS index, interface 1 is assumed.
		return 1;
	}


	/**
	 * Method to get XF_SDH_APS_IFC_UNPROTECTED_IFC from Protection moid
	 * 
	 * @param idx Index part of the protection moid
	 * @return Integer[] Unprotected interface numbers
	 */
	public Integer[] getUnprotectedInterfaceIndx(String idx) {
		// Both values are read straight from the SNMP adapter under "<attribute>.<idx>", for
		// example "xfSDHApsInterfaceUnprotectedInterface1.5" when idx is "5".
		SnmpAdapter snmpAdapter = ((SnmpResource) resource.getResourceImpl())
				.getAdapter();
		Integer iA = (Integer) snmpAdapter.getAttribute(XF_SDH_APS_IFC_UNPROTECTED_IFC_1+ "." + idx,
				null);
		Integer iB = (Integer) snmpAdapter.getAttribute(XF_SDH_APS_IFC_UNPROTECTED_IFC_2+ "." + idx,null);
		return new Integer[]{iA,iB};
	}

	/**
	 * Method to get the ActiveRxEnum
	 * 
	 * @return AxxEnum The ActiveRx enum
	 */
	public AxxEnum getActiveRxEnum() {
		AxxEnumConstraint constraint = new AxxEnumConstraint();
		String mocMoi1 = null;
		String mocMoi2 = null;
		Integer val = null;
	
		// This read sits outside the try, so a failure here propagates to the caller.
		val = (Integer) resource.getAttribute(this.moid, "ActiveRx");
		try {
			mocMoi1 = (String) context.getManagementServer().getAttribute(this.getModule_1(),
					"MocMoi");
			mocMoi2 = (String) context.getManagementServer().getAttribute(this.getModule_2(),
					"MocMoi");
		} catch (OperationException e) {
			Logger.getLogger().error(e);
		} catch (MBeanException e) {
			Logger.getLogger().error(e);
		}
	
		// Only modules whose MocMoi could be read become enum labels; a failed lookup leaves that
		// value without a label.
		if (mocMoi1 != null) {
			constraint.addValue(1, mocMoi1, null);
		}
		if (mocMoi2 != null) {
			constraint.addValue(2, mocMoi2, null);
		}
		return new AxxEnum(val, constraint);
	}

	/**
	 * Method to get the ActiveUnit moid on the protection.
	 * 
	 * @return MOID The ActiveUnit moid on the protection.
	 */
	public MOID getActiveUnit() {
		MOID retVal = null;
		ManagementServer mgtserver = getContext().getManagementServer();
		try {
			Long slotUnit1 = null;
			Long slotUnit2 = null;
			String[] toClasses = {"com.ericsson.mlne.im.common.physical.Slot"};
			// ActiveUnit holds a slot number, which is compared with the Number of the slot
			// holding each module.
			Integer activeSlot = (Integer) resource.getAttribute(moid, "ActiveUnit");
			MOIDList slot1 = searchRelation(getModule_1(), 
						"AXXRelation", "child", "parent", toClasses, 2);
			if (!slot1.isEmpty()) {
				slotUnit1 = (Long) mgtserver.getAttribute(slot1.get(0), "Number");
				// The null check on slotUnit1 avoids unboxing a missing Number; activeSlot itself
				// is assumed non-null.
				if (slotUnit1!=null && slotUnit1.intValue() == activeSlot.intValue()) {
					retVal = getModule_1();
				}
			}
			// Module 2 is searched only when module 1 is not in the active slot, so module 1 wins
			// if both match.
			if (retVal == null) {
				MOIDList slot2 = searchRelation(getModule_2(), 
						"AXXRelation", "child", "parent", toClasses, 2);
				if (!slot2.isEmpty()) {
					slotUnit2 = (Long) mgtserver.getAttribute(slot2.get(0), "Number");
					if (slotUnit2!=null && slotUnit2.intValue() == activeSlot.intValue()) {
						retVal = getModule_2();
					}
				} 
			}
		} catch (MBeanException e) {
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		}
		// Null when neither module sits in the active slot or a lookup failed.
		return retVal;
	}
	
	/**
	 * Method to get the ProtectedInterface.
	 * 
	 * @return MOID Interface used for protection.
	 */
	public MOID getProtectedInterface() {
		return getRelatedMoid("if_role_p",
				"com.ericsson.mlne.im.app.ltu.interfaces.MSP");
	}
}
