package com.ericsson.mlne.im.common.physical;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.common.MrBean;

import java.util.Arrays;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

public class Slot extends MrBean implements IMC, MLCraftConstants {
	private static final long serialVersionUID = 4000575928685420413L;
	
	private static final String ATTR_MOI="Moi";
	private static final String ATTR_UNIT_TYPE="Type";

	private static Logger log = Logger.getLogger();

	/**
	 * Constructor
	 */
	public Slot(MBeanInfo mbInfo) {			
		super(mbInfo);
	}

	/**
	 * The Moi of a Slot is the last part of the Moi path.
	 * @return Moi 
	 */
	public String getMoi() {
		//Extracting the last part of the Moi string to represent the Gui name.
		String moi = (String) resource.getAttribute(moid, ATTR_MOI, true);
		// A slash at index 0 is not treated as a separator, so such a value falls through to the
		// replace below.
		int pos = moi.lastIndexOf("/");
		if (pos > 0 && pos < moi.length()){
			return moi.substring(pos + 1);
		}
		// With no usable separator every slash becomes an underscore, so the name never contains a
		// path separator.
		return moi.replace('/','_');
	}
	
	/**
	 * Get the NR part of the MOID.
	 * Number is getting the all number part of the unit and retrieve correct slotNo
	 * by using a static mapping table.
	 * @return the slotno as Long
	 */
	public Long getNumber() {
		long number=-1;
		// The slot index is the text after the last colon of the object id; a missing colon or a
		// non-numeric tail leaves -1.
		int pos = moid.getObjectId().getId().lastIndexOf(":");
		if (pos > 0 && pos < moid.getObjectId().getId().length()) {
			String nums = moid.getObjectId().getId().substring(pos + 1);
			try {
				number = StaticSnmpIdxHelper.instance().getSlotNo(Long.parseLong(nums));
			} catch (NumberFormatException ne) {
				number=-1;
			}
		}
		return new Long(number);
	}
	
	/**
	 * The children of a NE slot are the NE units of type Module.
	 * The unit Type is given via MOID. In order to avoid access of disbaled
	 * slots, NONE is not valid as a default value.
	 * @return the Module Unittype
	 */
	public AxxEnum getUnit() {			
		try {
			// Call getReferencedMBeans on the RelationService to an array of class moids.
			ManagementServer mgtserver = getContext().getManagementServer();
			RelationService relService = getContext().getRelationService();
			String toClass = "com.ericsson.mlne.im.common.physical.Module";
			RelationResult[] result = relService.getReferencedMBeans("*","parent", moid, "child", toClass);

			AxxEnum unitType = null;
			// Only the first related Module is read; a ClassCastException is logged and null is
			// returned rather than the default.
			if (result.length > 0) {
				//Get the AxxEnum for the Module's type
	            try {
	                unitType = (AxxEnum) mgtserver.getAttribute(result[0].getMOID(), ATTR_UNIT_TYPE);
	            } catch (ClassCastException e) {
	                // log and return null
	            	log.error("Slot.java failed to cast unit to AxxEnum!");
	            }
	            return unitType;
			}
		} catch (MBeanException e) {
			log.error("getUnit", e);
		} catch (OperationException e) {
			log.error("getUnit", e);
		} catch (RelationNotFoundException e) {
			log.error(e);
		}
		// Reached when no child Module exists or a lookup fails, so callers always get a non-null
		// value on those paths.
		return new AxxEnum(1, "PLUGIN_UNIT");
	}

	/**
	 * @return true if the unit is in N+1 protection, else false.
	 */
	public boolean getIsUnitNp1Protected() {

		Boolean isNp1Protected = false;

		// Unit types eligible for N+1 protection; sorting is required before binarySearch.
		int np1ProtectionMMUx[] = {69};

		AxxEnum unit = getUnit();
		int unitType = unit.value();
		Arrays.sort(np1ProtectionMMUx);
		boolean bInitSort1ProtectionMMUx = (Arrays.binarySearch(np1ProtectionMMUx, unitType) >= 0);

		if (bInitSort1ProtectionMMUx == true) {
			ManagementServer mgtserver = getContext().getManagementServer();
            String[] toClasses = new String[]{"com.ericsson.mlne.im.common.physical.Module"};
			// The flag is read from the first Module found; an empty result or an error leaves
			// false.
			MOIDList ml = searchRelation("AXXRelation", "parent", "child", toClasses, 2);
			if (!ml.isEmpty()) {
				try {
					// A null attribute value would throw NullPointerException on auto-unboxing at
					// the return.
					isNp1Protected = (Boolean) mgtserver.getAttribute(ml.get(0), "IsInNp1Protection");
				} catch (MBeanException e) {
					log.error("UnitProtectionMode", e);
				} catch (OperationException e) {
					log.error("UnitProtectionMode", e);
				}
			}
		}

		return isNp1Protected;
	}

	/**
	 * Get the type of the unit protection: whether the slot is not protected at all or which kind of
	 * equipment protection is used, depending on the type of the unit.
	 * 
	 * VALUE
	 * 1 --> not protected (default)
	 * 2 --> unit of the first group of protectable units
	 * 3 --> unit of the second group of protectable units
	 * 4 --> protected unit with IsUnprotectedSD set
	 * 5 --> switch protected NPU unit
	 * 
	 * @return different mode enum to display the protection type of the unit
	 */
	public AxxEnum getUnitProtectionType() {
		int unitType = getUnit().value();
		// default: not protected
		int protType = 1;

		AxxEnum retProtType = new AxxEnum(1, "UNIT_PROTECTION_TYPE");
		
		// the arrays have to be sorted for the binary search
		int protectableUnits2Board[] = {18, 19, 20, 21, 22, 56, 58, 68, 69, 23, 24, 76, 32, 30, 29, 52, 75, 82, 72, 73,
				103};
		int protectableUnits3Board[] = {17, 8, 15, 16};
		
		// Switching protection
		int switchProtectionNPU[] = {60, 63, 87, 86, 64, 67, 83, 84, 97, 98, 107, 108};
		
		
		Arrays.sort(protectableUnits2Board);
		Arrays.sort(protectableUnits3Board);
		Arrays.sort(switchProtectionNPU);

		// First match wins, so a type listed in more than one array takes the earliest group.
		if (Arrays.binarySearch(protectableUnits2Board, unitType) >= 0) {
			protType = 2;
		} else if (Arrays.binarySearch(protectableUnits3Board, unitType) >= 0) {
			protType = 3;
		}  else if (Arrays.binarySearch(switchProtectionNPU, unitType) >= 0) {
			protType = 5;
		}

		// Type 4 overrides the group only when IsProtected is set as well; otherwise the result
		// stays 1, not protected.
		if (protType != 1) {
			ManagementServer mgtserver = getContext().getManagementServer();
			boolean isProtected = false;
			boolean isSDProtected = false;
            String[] toClasses = new String[]{"com.ericsson.mlne.im.common.physical.Module"};
			MOIDList ml = searchRelation("AXXRelation", "parent", "child", toClasses, 2);
			if (!ml.isEmpty()) {
				try {
					isProtected = (Boolean) mgtserver.getAttribute(ml.get(0), "IsProtected");
					if (isProtected == true) {
						isSDProtected = (Boolean) mgtserver.getAttribute(ml.get(0), "IsUnprotectedSD");
						if (isSDProtected == true) {
							retProtType = new AxxEnum(4, "UNIT_PROTECTION_TYPE");
						} else {
							retProtType = new AxxEnum(protType, "UNIT_PROTECTION_TYPE");
						}
					}
				} catch (MBeanException e) {
					log.error("UnitProtectionMode", e);
				} catch (OperationException e) {
					log.error("UnitProtectionMode", e);
				}
			}
		}

		return retProtType;
	}
}
