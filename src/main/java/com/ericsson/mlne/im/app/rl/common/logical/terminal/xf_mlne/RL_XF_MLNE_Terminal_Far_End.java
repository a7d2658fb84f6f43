/*
 * Models the far-end terminal of a radio link in the same way as the near-end class: attributes
 * are read and written on its own MOID, loop status comes from the first looped child interface,
 * and the offered protection modes are narrowed to those flagged in the linked
 * ProtectionCapability object. The far end checks fewer loops, only RxLoop on RAU IF far-end
 * children and, for certain ext types, LocalLoop on line RS far-end children.
 */
package com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.HashMap;

import javax.swing.JOptionPane;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

public class RL_XF_MLNE_Terminal_Far_End extends Radio_Link_Terminal_Far_End implements IMC {

	private static final long serialVersionUID = -7027888079500228066L;
	private static final String ATTR_RESTORE = "Restore";
	
	/**
	 * Static and shared by all instances; every constructor puts the same name-to-mode pairs
	 * again, so the content does not change after the first construction.
	 */
	private static final HashMap<String, Integer> protectionCapabilityMap = 
	    new HashMap<String, Integer>();
	
	public RL_XF_MLNE_Terminal_Far_End(MBeanInfo info) {
		super(info);
		protectionCapabilityMap.put("Unprotected", 2);
		protectionCapabilityMap.put("ProtectedHotStandby", 3);
		protectionCapabilityMap.put("ProtectedWorkingStandby", 4);
		protectionCapabilityMap.put("UnprotectedSD", 5);
		protectionCapabilityMap.put("ProtectedERB", 6);		
		enableAVC();
	}

	public AxxEnum getCapacityModulation() {
		return getCapacityModulation(true);
	}

	public void setCapacityModulation(AxxEnum newCapMod) {
		// Passes false where the near-end class passes true for the same call.
		setCapacityModulation(newCapMod, false);
	}

	/**
	 * Returns the first enabled Rx or local loop found below this
	 * Terminal Far End, or a disabled status if none is looped.
	 */
	public AxxEnum getActiveLoops() {
		// Rx loops on every RAU IF far-end child are checked before any LocalLoop; the first value
		// equal to 2 is returned unchanged.
		ServiceLocator locator = ServiceLocator.getInstance();
		RelationService service = (RelationService) locator.lookup(
				"RelationService", true);

		try {
			String[] toClass = { "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End" };
			RelationResult[] result = service.getReferencedMBeans("*", "parent", moid, "child", toClass, 5);

			AxxEnum val;

			for (int i = 0; i < result.length; i++) {
				val = (AxxEnum) context.getManagementServer().getAttribute(result[i].getMOID(), "RxLoop");
				
				if (val.value() == 2) {
					return val;
				}
			}

			// LocalLoop is searched only for these eight ext type values; no LineLoop is checked
			// at the far end.
			int extTypeValue = getExtType().value();

			if (extTypeValue == 4
					|| extTypeValue == 3
					|| extTypeValue == 8
					|| extTypeValue == 7
					|| extTypeValue == 13
					|| extTypeValue == 12
					|| extTypeValue == 16
					|| extTypeValue == 15) {
				toClass[0] = "com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS_Far_End";
				
				result = service.getReferencedMBeans("*", "parent", moid, "child", toClass, 5);
				
				for (int i = 0; i < result.length; i++) {
					val = (AxxEnum) getContext().getManagementServer().getAttribute(result[i].getMOID(), "LocalLoop");
					
					if (val.value() == 2) {
						return val;
					}
				}
			}
		} catch (MBeanException e) {
			// Errors are logged through the inherited log field and fall through to value 3, the
			// same result as finding no loop.
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		} catch (RelationNotFoundException e) {
			log.error(e);
		}
		return new AxxEnum(3, "EXT_ENABLE_STATUS");
	}
	
    /**
     * Constant value 2; the device is only written through setRestore.
     */
    public AxxEnum getRestore() {
        return new AxxEnum(2, "RESTORE");
    }

    /**
     * Writes 1 to Restore only if the parent Radio_Link_Hop passes MMUUtil validation for Restore,
     * then shows a confirmation dialog; otherwise nothing is written or shown here.
     */
    public void setRestore(AxxEnum ae) {
        // get corresponding Radio_Link_Hop instance
        MOID hopMoid = RelationSearchUtil.getParent(
                moid, "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", 2);
         
        if (MMUUtil.validateRadioLinkSettings(hopMoid, ATTR_RESTORE)) {
			resource.setAttribute(moid, ATTR_RESTORE, new Integer(1));
			JOptionPane.showMessageDialog(null, "The restore action performed successfully!", 
						"MLCraft message",
						JOptionPane.WARNING_MESSAGE);
        }
    }

    @Override
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException,
            OperationException {
        return super.setAttributes(attributes);
    }

	/**
	 * True only when TermInterfaces equals 6; an AttributesOperationException or any other
	 * exception leaves it false, the latter also logged as a warning.
	 */
	public boolean isPtPModeEnabled() {
		AxxEnum terminterfacesValue;
		boolean enabled = false;
		
		try {
			terminterfacesValue = (AxxEnum) getAttribute("TermInterfaces");
			enabled = (((Integer)terminterfacesValue.getValue()).intValue() == 
				6) ? true : false;
		} catch (AttributesOperationException e) {
			/* Consider ptp mode as disabled */
		} catch (Exception e) {
		    Logger.getLogger().warn(e);
		}
		return enabled;
	}
	
	/**
	 * Boxes isPtPModeEnabled, which already catches its own exceptions; the catch maps anything
	 * else to false.
	 */
	public Boolean getPtPEnabled(){
		Boolean retVal = null;
		try{
			retVal = isPtPModeEnabled();
			return retVal;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Returns the current mode with a constraint cut down to the modes the device flags as
	 * supported.
	 */
	public AxxEnum getProtection(){
		Integer protection = (Integer) resourceGetAttribute(moid, "Protection");

		AxxEnum spaceDiversityAxxEnum = isProtectionCapabilityAvailable(protection);
		return spaceDiversityAxxEnum;
	}
	
	private AxxEnum isProtectionCapabilityAvailable(Integer protectionMode){
		AxxEnum newAE = new AxxEnum(protectionMode.intValue(), "PROTECTION_MODE");
		// Cloning keeps the removal of 5 below from reaching the shared PROTECTION_MODE
		// constraint.
		AxxEnumConstraint constr = (AxxEnumConstraint) newAE.getConstraint().clone();
		
		// ProtectionCapability is an AttRef to a separate object whose boolean attributes are the
		// capability flags.
		MOID PCMoid = ((AttRef)getAttribute(moid, "ProtectionCapability")).getMoid();
		// Read the supported protection capabilities
		AttributeList attrlist = null;
		try {
			attrlist = context.getManagementServer().getAttributes(PCMoid, null);
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		}
		
		// An empty or unreadable capability list offers every mode except 5.
		if(attrlist == null || attrlist.size() == 0){
			constr.removeValue(5);
			return new AxxEnum(protectionMode.intValue(), constr);
		}
		
		// Only capabilities whose flag is true are added, each mapped through
		// protectionCapabilityMap and labelled from the full constraint; for example, only
		// ProtectedWorkingStandby true yields a constraint holding 4 alone.
		AxxEnumConstraint newConstr = new AxxEnumConstraint("PROTECTION_MODE");
		for(int i =0; i <attrlist.size();i++){
			//check for each capability flag
			Attribute att = attrlist.get(i);
			if((Boolean) att.getValue()){
				int value = protectionCapabilityMap.get(att.getName());
				newConstr.addValue(value, constr.getLabel(value), null);
			}
		}
		return new AxxEnum(protectionMode.intValue(), newConstr);
	}
}
