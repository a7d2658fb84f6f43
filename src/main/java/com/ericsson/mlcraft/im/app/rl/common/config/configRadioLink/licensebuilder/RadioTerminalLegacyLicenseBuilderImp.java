/*
 * Fills the inherited licenseAttributes map with license feature names mapped to attribute name
 * lists for legacy terminals, choosing entries by MMU model and terminal capabilities. The factory
 * in this package always returns this builder. Protection mode is added for every MMU. Capacity
 * starts from xfTermValidRow, and Xpic uses the frame format type. Adaptive picks one of three
 * attributes by model, and NumberOfE1 also carries ifAdminStatus. After putting its entry,
 * buildAdaptiveLicenses removes "Adaptive" again when the license query returns no adaptive
 * modulation feature number.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.licensebuilder;

import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.RadioLicenseIndexHandler;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.RadioTerminal;

import java.util.ArrayList;

import no.dravivio.mgt.MOID;

public class RadioTerminalLegacyLicenseBuilderImp extends RadioTerminalLicenseBuilder {
    public RadioTerminalLegacyLicenseBuilderImp(RadioTerminal terminal, MOID lowMMU) {
        super(terminal, lowMMU);
    }

    @Override
    public void buildProtectionModeLicenses(){
        // No model check here, so every MMU, CN210 included, gets a ProtectionMode entry.
        ArrayList<String> pm = new ArrayList<String>();
        pm.add("xfTermCapacity");
        pm.add("xfTermProtection");
        this.licenseAttributes.put("ProtectionMode", pm);
    }

    @Override
    public void buildLineProtectionModeLicenses(){
        ArrayList<String> lpm = new ArrayList<String>();
        lpm.add("xfTermLineProtection");
        this.licenseAttributes.put("LineProtectionMode", lpm);
    }

    @Override
    public void buildCapacityLicenses(){

        //When it is CN210, No capacity license
        if(isMMUCN210()) {
            return;
        }

    	// This single list is shared by up to five keys, so editing one entry's list edits all of
    	// them.
    	ArrayList<String> capmodBitpipe = new ArrayList<String>();
    	capmodBitpipe.add("xfTermValidRow");
    	
    	// license attribute for "Channel Modulation"
    	capmodBitpipe.add("xfTermChannelModulation");		

    	this.licenseAttributes.put("TerminalCapabilityRowIndex", capmodBitpipe);
        this.licenseAttributes.put("TerminalCapabilityMaxRowIndex", capmodBitpipe);
    	// The three bit pipe keys depend only on the terminal's flags, not on the MMU model.
    	if (terminal.getBitPipeSupport() || terminal.getChannelSpacingNotBitpipeSupport()) {
    		this.licenseAttributes.put("BitPipeCapacityModulation", capmodBitpipe);
    		this.licenseAttributes.put("MaxCapacityModulation", capmodBitpipe);
    		this.licenseAttributes.put("MinBitPipeCapacityModulation", capmodBitpipe);
    	}

    	// MMU2-E and MMU2-F get no TrafficCapMod entry.
    	if (!this.isMMU2E() && !this.isMMU2F()) {
	        ArrayList<String> capmod = new ArrayList<String>();
			capmod.add("xfTermCapacity");
			capmod.add("xfTermModulation");
			this.licenseAttributes.put("TrafficCapMod", capmod);
		}
    }

    @Override
    public void buildXpicLicenses(){
        //When it is CN210, No XPIC license
        if (isMMUCN210()) {
            return;
        }
    	// The Xpic key holds only the frame format type attribute.
    	ArrayList<String> xpic = new ArrayList<String>();
        xpic.add("xfTermFrameFormatType");
        this.licenseAttributes.put("Xpic", xpic);
    }

    @Override
    public void buildAdaptiveLicenses(){
        //When it is CN210, No ADAPTIVE Modulation license
        if(isMMUCN210()) {
            return;
        }
        // CN210 has already returned above, so the choice is: POD2010 uses the row index, CN500
        // uses the max row index, and any other model falls back to the frame format type.
        if(this.isMMUPOD2010()) {
            ArrayList<String> amm = new ArrayList<String>();
            amm.add("xfTermRowIndex");
            this.licenseAttributes.put("Adaptive", amm);
        } else if(this.isMMUCN500()) {
            ArrayList<String> amm = new ArrayList<String>();
            amm.add("xfTermMaxRowIndex");
            this.licenseAttributes.put("Adaptive", amm);
        } else {
            ArrayList<String> amm = new ArrayList<String>();
            amm.add("xfTermFrameFormatType");
            this.licenseAttributes.put("Adaptive", amm);

        }

        //check slot index, if it is physical terminal, use snmp index to remove
        RadioLicenseIndexHandler radioLicIdxHandler=new RadioLicenseIndexHandler();

        // This step runs after the put above because the removal check reads the stored "Adaptive"
        // list. A missing terminal id sends a null index map to the query.
        MOID terminalMOID=terminal.getId();
        if(null==terminalMOID){
        	removeLicenseofAdmodWhenNeeds();
        }else{
        	removeLicenseofAdmodWhenNeeds(radioLicIdxHandler.retrieveSnmpMoIndex(terminal.getId(),"Adaptive"));
        }
    }

    @Override
    public void buildNumberOfE1Licenses(){
        if(this.isMMUCN500() || isMMUCN510()) {
    		ArrayList<String> nm = new ArrayList<String>();
            nm.add("xfTermTribCapacityDesired");
            nm.add("xfTermMaxTribCapacity");
                    // Unlike the enhanced builder, the E1 entry also includes ifAdminStatus.
                    nm.add("ifAdminStatus");
            this.licenseAttributes.put("NumberOfE1", nm);
    	}
    }
    
    @Override
	public void buildPacketLinkLicenses() {
		if(this.isMMUPOD2010()) {
         ArrayList<String> amm = new ArrayList<String>();
         amm.add("xfTermRowIndex");
         amm.add("xfTermBitPipeCapacity");
         this.licenseAttributes.put("PacketLinkCapacity", amm);
      }
   }

	@Override
	public void buildPowerSettingLicenses() {
		// A low slot RAU attribute containing "RAU" or "MINI-LINK 6363" triggers one shared list
		// under three power keys.
		if(isRAUML6363()) {
			ArrayList<String> power = new ArrayList<String>();
			power.add("xfRFRtpcMaxOutputPower");
			power.add("xfRFRtpcSelectedOutputPower");
			power.add("xfRfSelectedMaxOutputPower");
			this.licenseAttributes.put("LowSlotPowerMode", power);
			this.licenseAttributes.put("LowSlotOutputPower", power);
			this.licenseAttributes.put("LowSlotAtpcMaxOutputPower", power);
		}
	}
	
}
