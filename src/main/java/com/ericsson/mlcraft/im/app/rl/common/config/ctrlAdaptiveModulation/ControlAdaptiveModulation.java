/*
 * Exposes a terminal's adaptive-modulation attributes as getters and setters, each aimed at the
 * near- or far-end terminal MOID picked by getNearorFarEndMOID. Values come from the terminal
 * capability manager or the management server. Several getters return data only under bit-pipe
 * support and otherwise fall back to NAEnum, false or -1. setAttributes intercepts manual mode,
 * manual capacity modulation and row index: in manual modes 3 and 4 it writes the mode and the
 * translated SNMP row index straight to the terminal before passing the rest to the superclass,
 * and in other modes it drops the row index.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.ctrlAdaptiveModulation;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.im.app.rl.common.AbstractTerminal;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityTable;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * <p>
 * An IM class which provides the adaptive modulation attributes of a terminal.
 *
 */
public class ControlAdaptiveModulation extends AbstractTerminal implements IMC, AC, ControlAdaptiveModulationConstants{

	/**
	 * Capability manager obtained once per instance; every capability lookup below goes through
	 * it.
	 */
	private TerminalCapabilityManager termCap = TerminalCapabilityManager.getTerminalCapabilityManager();
    private static final long serialVersionUID = -1209921487059409101L;

	public MOID getNearorFarEndMOID(){
		// The far end uses getRealFarEndMOID and the near end the terminal MOID; every read and
		// write in this class targets the MOID chosen here.
		return isFarEnd() ? getRealFarEndMOID() : getRLXFMLTNTermMOID();
	}
	
	
	
	/**
	 * @param mbeanInfo
	 */
	public ControlAdaptiveModulation(MBeanInfo mbeanInfo) {
		super(mbeanInfo);
		
	}
	
	/**
	 * 
	 * @return lowSlotMMUMocMoi
	 */
	public Object getLowSlotMMUMocMoi() {
		// A null MocMoi is reported as an empty string.
		Object o = getMMUAttr("MocMoi", false);
        return o == null? "" : o; 
	}
	
	/**
	 * 
	 * @return highSlotMMUMocMoi
	 */
	public Object getHighSlotMMUMocMoi() {
		// Protection mode 2 has no high slot, so an empty string is returned without querying the
		// MMU.
		int protMode = ((AxxEnum)getProtectionMode()).value();
		if(protMode == 2) 
		{
			return "";
		}
		Object o = getMMUAttr("MocMoi", true);
        return o == null? "" : o; 
	}
	
	public AxxEnum getAdaptiveManualMode() {
		AxxEnum manMode = termCap.getAdaptiveManualMode(this.getNearorFarEndMOID());
		if (manMode != null) {
			// Value 1 is removed from the constraint, and a current value of 1 is reported as 2,
			// so callers neither see nor can pick 1. Example: mode 1 gives AxxEnum(2), mode 3
			// stays 3.
			AxxEnumConstraint con = (AxxEnumConstraint)manMode.getConstraint();
			con.removeValue(1);
			int mode;
			if (manMode.value() == 1) {
				mode = 2;
			} else {
				mode = manMode.value();
			}
			AxxEnum adModMode = new AxxEnum(mode,con);
			return	 adModMode;
		} else {
			// NAEnum when the capability manager has no mode for this end.
			return new AxxEnum("NAEnum");
		}
	}
	
	public ByteArray getTerminalCapability(){
		MOID moid = this.getNearorFarEndMOID();
		try {
			// Any exception while reading TerminalCapability yields null.
			ByteArray bytearr = (ByteArray)MgtUtil.getInstance().getAttribute(moid, 
                                                                           "TerminalCapability");
           return bytearr;
       } catch (Exception e) {
           return null;
       }
	}
	
	public void setAdaptiveManualMode(AxxEnum mode) {
		// Both ends use the same attribute name; only the target MOID differs.
		String mmName = this.isFarEnd()? "AdaptiveManualMode" : "AdaptiveManualMode";
		Attribute attr = new Attribute(mmName, mode);
		setAttribute(this.getNearorFarEndMOID(), attr);
	}
	
	public AxxEnum getSpectrumEfficiencyClass() {
        // Checks bit-pipe support for the current end; without support, or without a class from
        // the manager, the result is NAEnum.
        boolean bitpipesupport = isFarEnd() ? getFarEndBitPipeSupport() : getBitPipeSupport();
        if (bitpipesupport) {
			AxxEnum spectrumEfficiency = termCap.getSpectrumEfficiencyClass(this.getNearorFarEndMOID());
			if (spectrumEfficiency != null) {
				return spectrumEfficiency;
			}
		}
		return new AxxEnum("NAEnum");
	}
	
	public AxxEnum getManualCapacityModulation() {
		AxxEnum capMod = new AxxEnum("NAEnum");
		int adaptiveManualModeCode = getAdaptiveManualMode().value();
		// Modes 3 and 4 report the configured manual modulation.
		if((adaptiveManualModeCode == 3) || (adaptiveManualModeCode == 4)) {
			capMod = termCap.getManualCapacityModulation(this.getNearorFarEndMOID());
		} else {
			
			capMod = termCap.getActualCapacityModulation(this.getNearorFarEndMOID());
			// This attribute named 'ManualCapacityModulation' holds the current modulation in the other modes.
		}
		return capMod;
	}

	public void setManualCapacityModulation(AxxEnum capMod) {
		// Intentionally ignored.
	}
	
	public Object getChannelSpacing() {
		AxxEnum channelSpacing = new AxxEnum("NAEnum");
        boolean bitpipesupport = isFarEnd() ? getFarEndBitPipeSupport() : getBitPipeSupport();
		if (bitpipesupport) {
			channelSpacing = termCap.getChannelSpacing(this.getNearorFarEndMOID());
		}
		
		return channelSpacing;
	}

	public boolean getAdaptiveSupported() {
        boolean bitpipesupport = isFarEnd() ? getFarEndBitPipeSupport() : getBitPipeSupport();
        if (bitpipesupport) {
			Boolean supported = termCap.adaptiveSupported(this.getNearorFarEndMOID());
			return supported; 
		} else {
			return false;
		}
	}
	
	public boolean getAdaptive() {
        boolean bitpipesupport = isFarEnd() ? getFarEndBitPipeSupport() : getBitPipeSupport();
        if (bitpipesupport) {
			Boolean supported = termCap.getAdaptive(this.getNearorFarEndMOID());
			return supported; 
		} else {
			return false;
		}
	}
	
	public Boolean getXpic() {
		Boolean result = new Boolean(false);
		// Checks getBitPipeSupport for both ends, unlike the getters above, which use the far-end
		// check for the far end.
		if(getBitPipeSupport()){
			result = termCap.getXPIC(this.getNearorFarEndMOID());
		}
		return result;
	}
	
	public Integer getManualRowIndex() {
		// -1 without bit-pipe support; 0 when supported but the manager has no row.
		Integer row = new Integer(-1);
		if(getBitPipeSupport()){
			row = termCap.getManualRowIndex(this.getNearorFarEndMOID());
			if(row == null){
				row=0;
			}
		}
		
		return row;	
	}
	
	public void setManualRowIndex(Integer row) {
		// A row of 0, the placeholder for no known row, is never written.
		if(row == 0){
			return;
		}
		String mriName = this.isFarEnd()? "ManualRowIndex" : "ManualRowIndex";
		Attribute attr = new Attribute(mriName, row);
		setAttribute(this.getNearorFarEndMOID(), attr);
	}
	
  /**
     * Gets the value.
     *
     * @return Boolean
     */
     protected Boolean getFarEndBitPipeSupport()
     {
       Boolean result = new Boolean(false);
       // MLCN or POD always counts as supported. Otherwise the far-end Interfaces value 4 means
       // supported, and an MBeanException leaves the result false.
       if(isMLCN() || isPOD())
       {
         result = true;
       }
       else
       {                
         try
         {
           AxxEnum termInterface  = (AxxEnum) context.getManagementServer().getAttribute(getRealFarEndMOID(), "Interfaces");
           if (termInterface != null && termInterface.value() == 4)
             result = true;
         }
         catch (MBeanException e)
         {
         }        
       }
       return result;
     }
	
	
	/**
	 * Do the HOTWORK specific stuff here for attributes
	 * <code>ManualCapacityModulation</code>, <code>AdaptiveManualMode</code>
	 * and <code>ManualRowIndex</code> and forwards to super to do the rest.
	 * 
	 * @param attributeList
	 *            The data you are overwriting to the object.
	 * @throws MBeanException
	 * @throws OperationException
	 * @see no.dravivio.mgt.MBean#setAttributes(AttributeList values)
	 */
	@Override
	public AttributeList setAttributes(final AttributeList attributeList) throws MBeanException,
	OperationException {
		// Works on a clone, so removing attributes here leaves the caller's list unchanged.
		AttributeList atts = (AttributeList)attributeList.clone();
		Attribute manualCapacityMod = atts.getAttribute("ManualCapacityModulation");
	    // ManualCapacityModulation is never forwarded; its presence only triggers the manual write
	    // below.
	    atts.removeAttribute("ManualCapacityModulation");

		Attribute manualModeAttr = atts.getAttribute("AdaptiveManualMode");
		// Uses the requested mode if one is given, otherwise the current mode.
		int manualMode = manualModeAttr != null ? ((AxxEnum)manualModeAttr.getValue()).value() : getAdaptiveManualMode().value();
		if ((manualMode == 3) || (manualMode == 4)) {
			// Example: a request with AdaptiveManualMode 3 and ManualRowIndex 7 builds a batch of
			// mode 3 plus the SNMP row index of capability entry 7, and both attributes are
			// removed from atts.
			if (manualModeAttr != null || manualCapacityMod != null) {
				AttributeList manualRowIndexandManualMode = new AttributeList();
				String mmName = this.isFarEnd()? "AdaptiveManualMode" : "AdaptiveManualMode";
				if (manualModeAttr != null) {
					manualRowIndexandManualMode.add(new Attribute(mmName, manualMode));
					atts.remove(manualModeAttr);
				}
				
				// The row index is always removed from atts and falls back to the current row; a
				// row of 0 leaves it out of the batch.
				Attribute manualRowIndexAttr = atts.removeAttribute("ManualRowIndex");
				Integer manualRowIndex = manualRowIndexAttr != null ? (Integer) manualRowIndexAttr.getIntValue() : (Integer) getManualRowIndex().intValue();

				if(manualRowIndex != 0){
					String mriName = this.isFarEnd()? "ManualRowIndex" : "ManualRowIndex";
					TerminalCapabilityTable.TerminalCapabilityEntry e =
						TerminalCapabilityManager.getTerminalCapabilityManager().getCapabilityEntry(this.getNearorFarEndMOID(), manualRowIndex);
					// The user-facing row index is translated to the entry's SNMP row index before
					// writing.
					manualRowIndexandManualMode.set(mriName, e.snmpRowIndex);
				}
				try {
					this.resourceSetAttributes(this.getNearorFarEndMOID(), manualRowIndexandManualMode);
					
				} catch (RemoteException re) {
					// The remote fault is rethrown as an OperationException, so
					// super.setAttributes is not reached.
					log.error("Could not set ManualMode " 
							+ manualMode + " RowIndex " + manualRowIndex, re);
					throw new OperationException("Fault received from Mini-Link",re);
				}
			}

		} else {
			// In non-manual modes the row index is discarded.
			atts.removeAttribute("ManualRowIndex");
		}
		return super.setAttributes(atts);
	}
	
	public AxxEnum getTermOpeStatus() {
		
	      Object obj = getProtectionMode();
		  if (obj == null) return null;
          int protecMode = ((AxxEnum)obj).value();
          
          // Protection mode 2 reads the low-slot RAU OperStatus and any other mode reads the high
          // slot; a null protection mode returns null.
          boolean highSlot = (protecMode != 2);
          
          return (AxxEnum) this.getRAUAttr("OperStatus", highSlot);
	}
}
