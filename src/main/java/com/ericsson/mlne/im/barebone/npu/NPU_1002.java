/*
 * Decides whether this NPU is the working one by comparing its slot number with the MasterSlot
 * label of its NPUProtectionConfigure object. When no such configuration can be read, it falls
 * back to comparing the NPU index with Util.getNpuIndex. getType, and NPU_1003 through
 * inheritance, depend on that answer. getUnableToProtect looks up a severity only when the
 * protection status is non-zero.
 */
package com.ericsson.mlne.im.barebone.npu;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;

public class NPU_1002 extends NPU1_D implements IMC {
	private static final long serialVersionUID = 8859132159195935803L;

	public NPU_1002(MBeanInfo mfi) {
		super(mfi);
	}
	
	@Override
	public AxxEnum getType() {
		if(getIsWorkingNPU()) {
			return new AxxEnum(97, "PLUGIN_UNIT");
		} else {
			return new AxxEnum(98, "PLUGIN_UNIT"); // protection NPU
		}
	}
	
	@Override
	public String getSFP1Type() {
		return getSfpType(6);
	}
	
	@Override
	public String getSFP2Type() {
		return getSfpType(7);
	}
	
	@Override
	public String getSFP3Type() {
		return getSfpType(8);
	}
	
	@Override
	public Boolean getIsWorkingNPU() {
		// The moid's index part must parse as a long, or Long.parseLong throws
		// NumberFormatException.
		String npuIndex = MOIDUtil.getIndexPart(moid);
		long npuIndex2 = Long.parseLong(npuIndex);
		// Appending "" turns the slot number into text, for example 2 into "2", so the MasterSlot
		// label must be the bare slot number for the two to match.
		String npuSlotNo = StaticSnmpIdxHelper.instance().getSlotNo(npuIndex2) + "";
		try {
			AttRef npuConfigureAtt = (AttRef) context.getManagementServer().getAttribute(moid, "NPUProtectionConfigure");
			AxxEnum masterSlotEnum = (AxxEnum) context.getManagementServer().getAttribute(npuConfigureAtt.getMoid(), "MasterSlot");
			String masterSlot = masterSlotEnum.getLabel();
			if(!npuSlotNo.equals(masterSlot)) {
				return false;
			}
		}catch (OperationException ex) {
			// no protection configuration available, compare with the current NPU index
			return Util.getNpuIndex() == npuIndex2;
		} catch (MBeanException e) {
			e.printStackTrace();
		}
		// Reached when the slot equals the MasterSlot label, and also after an MBeanException has
		// been printed.
		return true;
	}
	
	@Override
	public AxxEnum getUnableToProtect() {
		
		// Returned unchanged when ProtectionStatus is 0 or when any exception is thrown on the
		// way.
		AxxEnum result = new AxxEnum(6, "MLCRAFT_SEVERITY");
		
		try {
			MgtUtil mgtutil = MgtUtil.getInstance();
			AxxEnum protectStatus = (AxxEnum) mgtutil.getAttribute(moid, "NPUProtectionConfigure.ProtectionStatus");
			
			if (0 != protectStatus.value()) {
				// The EquipmentStatus moid is looked up once and kept in the field for later
				// calls.
				if (equipmentStatusMoid == null) {
					equipmentStatusMoid = (MOID) validateResponse(resource.getAttribute(moid, "EquipmentStatus"));
				}
				try{
					// An AttributeOperationException here keeps the default severity rather than
					// escaping.
					final AxxEnum xfSeverity = (AxxEnum) getAttribute(equipmentStatusMoid, "UnableToProtect");
					result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
				}catch (AttributeOperationException e) {
					
				}
				
			}
		}catch(Exception e) {
			
		}
		
		return result;
	}
	
}
