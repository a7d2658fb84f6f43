/*
 * Fills the inherited licenseAttributes map for one terminal. Each key is a license feature name
 * and each value is a list of attribute names. The entries chosen depend on the MMU model, read
 * from mmuName, and on the terminal's bit pipe flags. Each build method adds its own keys, and
 * calling one again replaces its earlier lists. buildAdaptiveLicenses first stores an "Adaptive"
 * entry, then drops it unless a license query finds an adaptive modulation feature.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.licensebuilder;

import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.RadioLicenseIndexHandler;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.RadioTerminal;

import java.util.ArrayList;

import no.dravivio.mgt.MOID;

public class RadioTerminalEnhancedLicenseBuilderImp extends RadioTerminalLicenseBuilder {
    public RadioTerminalEnhancedLicenseBuilderImp(RadioTerminal terminal, MOID lowMMU) {
        super(terminal, lowMMU);
    }

    @Override
    public void buildProtectionModeLicenses(){
        // Protection mode licensing is left out for CN210, CN500 and CN510 MMUs.
        if (!this.isMMUCN210() && !this.isMMUCN500()&&!this.isMMUCN510()) {
	        ArrayList<String> pm = new ArrayList<String>();
	        pm.add("xfTermCapacity");
	        pm.add("xfTermProtection");
	        this.licenseAttributes.put("ProtectionMode", pm);
        }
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
        
    	// One list object is stored under up to five keys, so a change to one entry's list shows
    	// in all of them.
    	ArrayList<String> capmodBitpipe = new ArrayList<String>();
    	capmodBitpipe.add("xfTermCapacityLicense");		
    	
    	// license attribute for "Channel Modulation"
    	capmodBitpipe.add("xfTermChannelModulation");		

    	this.licenseAttributes.put("TerminalCapabilityRowIndex", capmodBitpipe);
        this.licenseAttributes.put("TerminalCapabilityMaxRowIndex", capmodBitpipe);
    	
    	// The bit pipe keys are added only when the terminal reports bit pipe support or the
    	// channel spacing without bit pipe flag.
    	if (terminal.getBitPipeSupport() || terminal.getChannelSpacingNotBitpipeSupport()) {
    		this.licenseAttributes.put("BitPipeCapacityModulation", capmodBitpipe);
    		this.licenseAttributes.put("MaxCapacityModulation", capmodBitpipe);
    		this.licenseAttributes.put("MinBitPipeCapacityModulation", capmodBitpipe);
    	}
    	
    	// TrafficCapMod is skipped for MMU2-E and MMU2-F but is still built for every other model
    	// that reaches here.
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
        if(isMMUCN210()) {
            return;
        }
    	ArrayList<String> xpic = new ArrayList<String>();
		xpic.add("xfTermRowIndex");
		this.licenseAttributes.put("Xpic", xpic);
    }

    @Override
    public void buildAdaptiveLicenses(){
        //When it is CN210, No ADAPTIVE Modulation license
        if(isMMUCN210()) {
            return;
        }
        
        // POD2010 MMUs are keyed on the row index, and every other non-CN210 model on the max row
        // index.
        if (this.isMMUPOD2010()) {
            ArrayList<String> amm = new ArrayList<String>();
            amm.add("xfTermRowIndex");
            this.licenseAttributes.put("Adaptive", amm);        	
        } else {
            ArrayList<String> amm = new ArrayList<String>();
	        amm.add("xfTermMaxRowIndex");
	        this.licenseAttributes.put("Adaptive", amm);
        }
        
        //check slot index, if it is physical terminal, use snmp index to remove
        RadioLicenseIndexHandler radioLicIdxHandler=new RadioLicenseIndexHandler();
        
        // The "Adaptive" entry must already be in the map here, because the removal check queries
        // with that list. With no terminal id, the query gets a null index map.
        MOID terminalMOID=terminal.getId();
        if(null==terminalMOID){
        	removeLicenseofAdmodWhenNeeds();
        }else{
        	removeLicenseofAdmodWhenNeeds(radioLicIdxHandler.retrieveSnmpMoIndex(terminal.getId(),"Adaptive"));
        }
    }

    @Override
    public void buildNumberOfE1Licenses(){
    	// E1 tributary capacity attributes are added only for CN500 and CN510 MMUs.
    	if(this.isMMUCN500() || isMMUCN510()) {
    		ArrayList<String> nm = new ArrayList<String>();
            nm.add("xfTermTribCapacityDesired");
            nm.add("xfTermMaxTribCapacity");
            this.licenseAttributes.put("NumberOfE1", nm);
    	}
    }
    
    @Override
	public void buildPacketLinkLicenses() {
		if (this.isMMUPOD2010()) {
         ArrayList<String> amm = new ArrayList<String>();
         amm.add("xfTermRowIndex");
         amm.add("xfTermBitPipeCapacity");
         this.licenseAttributes.put("PacketLinkCapacity", amm);
      }
   }

	@Override
	public void buildPowerSettingLicenses() {
		// The check matches when the low slot RAU attribute text contains "RAU" or "MINI-LINK
		// 6363". The same list then backs all three power keys.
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
