package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.licensebuilder;

import com.ericsson.client.appl.license.EnhanceLicenseManager;
import com.ericsson.client.appl.license.LicenseFeatureEntry;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.RadioTerminal;
import com.ericsson.mlne.AC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.client.appl.licenses.LicenseNumberMapper;
import no.dravivio.mgt.MOID;

/**
 * This class builds and provides terminal license attributes.
 */
public abstract class RadioTerminalLicenseBuilder implements IMC,AC,MLCraftConstants, ConfigureRadioLinkConstants {
    /**
     * Builder state: the terminal, its low MMU and the resulting map from license feature type to
     * attribute names.
     */
    protected RadioTerminal terminal;
    protected MOID lowMMU;
    protected String mmuName = null;
    /**
     * Each build method adds to or removes from this map; getLicenses returns the map itself, not
     * a copy.
     */
    protected Map<String, ArrayList<String>> licenseAttributes = new HashMap<String, ArrayList<String>>();
    
    public RadioTerminalLicenseBuilder(RadioTerminal terminal, MOID lowMMU) {
        this.terminal = terminal;
        this.lowMMU = lowMMU;
        // An empty name when there is no MMU keeps the is-MMU checks from failing on null; every
        // one of them is then false.
        this.mmuName = (lowMMU != null ? lowMMU.getClassname() : "");
    }

    /**
	 * @return true if the MMU object type is MMU CN500.
	 */
	protected boolean isMMUCN500() {
		// Names are matched exactly against fully qualified class names, and a far end variant
		// counts as the same MMU.
		if (mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN")
				|| mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End")) {
			return true;
		}
		return false;
	}
	/**
	 * @return true if the MMU object type is MMU2-H/MMU2-H far end.
	 */
	protected boolean isMMU2H() {
		if (mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H")
				|| mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H_Far_End")) {
			return true;
		}
		return false;
	}
	/**
	 * @return true if the MMU object type is MMU2-E/MMU2-E far end.
	 */
	protected boolean isMMU2E() {
		if (mmuName.equals("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E")
				|| mmuName.equals("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E_Far_End")) {
			return true;
		}
		return false;
	}

	/**
	 * @return true if the MMU object type is MMU2-F/MMU2-F far end.
	 */
	protected boolean isMMU2F(){
		if(mmuName.equals("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F")
				|| mmuName.equals("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F_Far_End")){
			return true;
		}
		return false;
	}
	/**
	 * @return true if the MMU object type is MMU2-B/MMU2-B far end.
	 */
	protected boolean isMMU2B(){
		// The ANSI variants and their far ends also count as MMU2-B.
		if(mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B")
				|| mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI")|| mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI_Far_End")
				|| mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End")){
			return true;
		}
		return false;
	}
	/**
	 * @return true if the MMU object type is MMU2-C/MMU2-C far end.
	 */
	protected boolean isMMU2C(){
		if(mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C")
				|| mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End")
                                || mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI")
				|| mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI_Far_End")){
			return true;
		}
		return false;
	}
	/**
	 * @return true if the MMU object type is MMU2-D/MMU2-D far end.
	 */
	protected boolean isMMU2D(){
		if(mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D") || mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_Far_End")
                        || mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI")
				|| mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI_Far_End")){
			return true;
		}
		return false;
	}
	/**
	 * @return true if the MMU object type is MMU3-A/MMU3-A far end.
	 */
	protected boolean isMMU3A(){
		if(mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A")
				|| mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A_Far_End")){
			return true;
		}
		return false;
	}
	/**
	 * @return true if the MMU object type is MMU3-B/MMU3-B far end.
	 */
	protected boolean isMMU3B(){
		if(mmuName.equals("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B")
				|| mmuName.equals("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B_Far_End")){
			return true;
		}
		return false;
	}
	/**
	 * @return true if the MMU is MMU4-A
	 */
	protected boolean isMMU4A(){
		// Only one class name is accepted here, with no far end variant.
		if(mmuName.equals("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU4_A")){
			return true;
		}
		return false;
	}
	/**
	 * @return true if the MMU is MMU_1002.
	 */
	protected boolean isMMU_1002() {
		if (mmuName.equals("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1002")) {
			return true;
		}
		return false;
	}
	/**
	 * @return true if the MMU is MMU_1001
	 */
	protected boolean isMMU_1001(){
		if(mmuName.equals("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1001")){
			return true;
		}
		return false;
	}

    /**
     * @return true if the MMU object type is MMU CN210.
     */
    protected boolean isMMUCN210() {
        if (mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210")
			|| mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End")) {
            return true;
        }
        return false;
    }

    /**
     * @return true if the MMU object type is MMU CN510.
     */
    protected boolean isMMUCN510() {
        if (mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510")
			|| mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End")) {
            return true;
        }
        return false;
    }

    /**
     * @return true if the MMU object type is MMU CN710.
     */
    protected boolean isMMUCN710() {
        if (mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710")
			|| mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710_Far_End")) {
            return true;
        }
        return false;
    }

    /**
     * @return true if the MMU object type is MMU POD2010.
     */
    protected boolean isMMUPOD2010() {
        if (mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0")
			|| mmuName.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End")) {
            return true;
        }
        return false;
    }

	/**
	 * @return true if the lowSlot RAU is ML6363.
	 */
	protected boolean isRAUML6363() {
		// This throws if the terminal has no LowSlotRAUMocMoi attribute.
		String lowSlotRAUMocMoiStr = terminal.getAttribute("LowSlotRAUMocMoi").toString();
		// Any value containing "RAU" matches, not only ML6363.
		if(lowSlotRAUMocMoiStr.contains("RAU") || lowSlotRAUMocMoiStr.contains("MINI-LINK 6363")) {
            return true;
        }
        return false;
	}
    /**
     * Implementation of this abstract method should build the protection mode licenses
     */
    public abstract void buildProtectionModeLicenses();

    /**
     * Implementation of this abstract method should build the line protection mode licenses
     */
    public abstract void buildLineProtectionModeLicenses();

    /**
     * Implementation of this abstract method should build the capacity licenses
     */
    public abstract void buildCapacityLicenses();

    /**
     * Implementation of this abstract method should build the XPIC licenses
     */
    public abstract void buildXpicLicenses();

    /**
     * Implementation of this abstract method should build the Adaptive licenses
     */
    public abstract void buildAdaptiveLicenses();

    /**
     * Implementation of this abstract method should build the Number of E1 licenses
     */
    public abstract void buildNumberOfE1Licenses();

    
    /**
     * Implementation of this abstract method should build the packet link licenses
     */
    public abstract void buildPacketLinkLicenses();
    
  /**
  * Implementation of this abstract method should build the low slot power setting licenses
  */
 public abstract void buildPowerSettingLicenses();
    
   /**
    * Return license attributes
    *
    * @return The Map of the license attributes, the key is the license feature type and the entry is the license attributes
    */
 public Map<String, ArrayList<String>> getLicenses() {
   return this.licenseAttributes;
 }
 
 /**
  * Remove the Adaptive license attribute unless an adaptive modulation license feature is found.
  */
protected void removeLicenseofAdmodWhenNeeds() {
	removeLicenseofAdmodWhenNeeds(null);
}
/**
  * Remove the Adaptive license attribute unless an adaptive modulation license feature is found,
  * querying with the given snmp mo index.
  */
protected void removeLicenseofAdmodWhenNeeds(Map<String,String> retrieveSnmpMoIndex) {
	// The license query receives the Adaptive attribute list, so the caller must set that entry
	// before calling this.
	List<LicenseFeatureEntry> entries=EnhanceLicenseManager.getInstance().queryLicenseFeatureOidTreeEntry(this.licenseAttributes.get("Adaptive"), retrieveSnmpMoIndex,"Adaptive");
	for (LicenseFeatureEntry entry : entries) {
		// Adaptive is kept as soon as any returned entry's product number equals a value in the
		// adaptive modulation mapper.
		for (String falNo : LicenseNumberMapper.LIC_AD_MOD_MAPPER.values()) {
			// Entries with no product number never count as a match.
			if (entry.getLicenseFeatureProductNo()!=null && falNo.equals(entry.getLicenseFeatureProductNo())) {
				return;
			}
		}
	}
	// Reached when nothing matches, including when the query returns no entries; Adaptive is then
	// dropped from the map.
	this.licenseAttributes.remove("Adaptive");
}
}
