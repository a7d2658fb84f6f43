package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlcraft.im.app.rl.common.rules.RLAbstractRule;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * <p>
 * A class for <code>XPICTab</code> visibility.
 * 
 */
public class XpicTabRule extends RLAbstractRule {

    private static final int UNPROT = 2;
    
    private static final int HOT = 3;
    
    private static final int WORK = 4;
    
    private static final int SD = 5;
    
    private static final int ERB = 6;

    private static final String XPIC_GROUP = "XpicGroup";
    
    private static final String TERMINAL_MOID = "TerminalMOID";
    
    private static final String CHANNEL_CAP = "ChannelCapability";
    
    private static final String CHANNEL_CAP_BITS = "ChannelCapabilityBits";
    
    private static final String TRAFFIC_CAP_MOD = "TrafficCapMod";
    
    private static final String QAM_16 = "16-QAM";
    
    private static final String QAM_64 = "64-QAM";
    
    private boolean isFarEnd = false;
    
    /**
     * Evaluates to check status.
     * 
     * @param sourceContext A Object.
     * @param attributeList An AttributeList.
     * @param contextProvider The IContextProvider.
     * 
     * @param userData A Object.
     * 
     * @return An AttributeList.
     * 
     * @see no.dravivio.mgt.rule.inf.IMgtRule#evaluate(java.lang.Object, no.dravivio.mgt.AttributeList, no.dravivio.mgt.rule.inf.IContextProvider, java.lang.Object)
     */
    @Override
    public AttributeList evaluate(Object sourceContext, 
                                  AttributeList attributeList,
                                  IContextProvider contextProvider,
                                  Object userData) {
        isFarEnd = isFarEnd(sourceContext);
        MOID moid = (MOID) sourceContext;
        Attribute protectionModeAtt = attributeList.getAttribute("ProtectionMode");
        if(protectionModeAtt != null && protectionModeAtt.getValue() != null){
        	// True means hide the XPIC group: the helper returns true only for an MMU2_F unit with
        	// capability bit 5 set under a 16- or 64-QAM traffic setting.
        	Boolean hideXpic = getXpicEnabled(moid, attributeList);
	        int protectionMode = ((AxxEnum) protectionModeAtt.getValue()).value();
	        // Names the flag for the opposite end, so the near end reads IsXpicSupportedInFarEnd
	        // and the far end reads IsXpicSupportedInNearEnd.
	        Attribute xpicIsSupportedInOtherEnd = attributeList.getAttribute(getDestinationXpicSupport());
	        if (protectionMode == UNPROT) {
	            Attribute mmuXpicSupported = attributeList.getAttribute("LowSlotMMUXpicSupport");
	            if(hideXpic){
	            	hideAttribute(moid, XPIC_GROUP);
	            }else if(mmuXpicSupported != null && 
	            		mmuXpicSupported.getBooleanValue() && 
	            		(xpicIsSupportedInOtherEnd == null || xpicIsSupportedInOtherEnd.getBooleanValue())){
	                showAttribute(moid, XPIC_GROUP);
	            } else {
	                hideAttribute(moid, XPIC_GROUP);
	            }
	        } else if (protectionMode == HOT || protectionMode == WORK || protectionMode == SD
	                        || protectionMode == ERB) {
	            Attribute lowSlotMMU = attributeList.getAttribute("LowSlotMMUXpicSupport");
	            Attribute highSlotMMU = attributeList.getAttribute("HighSlotMMUXpicSupport");
	            if(hideXpic){
	            	hideAttribute(moid, XPIC_GROUP);
	            }else if (lowSlotMMU != null && lowSlotMMU.getBooleanValue()
	                          && highSlotMMU != null && highSlotMMU.getBooleanValue()
	                          && (xpicIsSupportedInOtherEnd == null || xpicIsSupportedInOtherEnd.getBooleanValue())) {

	                // Even when every flag allows it, a CN510 MMU keeps the group hidden.
	                if (MMUUtil.mmuIsCN510(RLMoidHelper.getMMUMoid(getTerminalMOID(attributeList), isFarEnd, true))) {
	                    hideAttribute(moid, XPIC_GROUP);
	                } else {
	                    showAttribute(moid, XPIC_GROUP);
	                }
	            } else {
	                hideAttribute(moid, XPIC_GROUP);
	            }
	        }
        }else{
        	return null;
        }

        return null;
    }
        
    /**
     * Checks from the Terminal Capability if XPIC 16 and 64 QAM may be configured.
     * @param moid A MOID.
     * @param attributeList An AttributeList.
     * 
     * @return A boolean.
     */
    private Boolean getXpicEnabled(MOID moid, AttributeList attributeList){
    	try {
    		AxxEnum tStandard = (AxxEnum)MgtUtil.getInstance().getAttribute(MMUUtil.getNE(moid), "TelecomStandard");
    		// Only telecom standard 2 can lead to a true result; every other standard, and any
    		// failure on the way, returns false.
    		int standard = (Integer) tStandard.getValue();
    		//Check the telecom standard
    		if(2 == standard){
    			MOID tMOID = (MOID)attributeList.getAttribute(TERMINAL_MOID).getValue();
    			//Get AttRef to Terminal Capability
    			MOID channelCap = ((AttRef)MgtUtil.getInstance().getAttribute(tMOID, CHANNEL_CAP)).getMoid();
    			//Get Terminal Capability Bits
    			byte[] capabilityBits = ((ByteArray)MgtUtil.getInstance().getAttribute(channelCap, CHANNEL_CAP_BITS)).byteValue();
    			// Bit 5 of the channel capability bits marks 16- and 64-QAM XPIC capability.
    			Boolean isXpic16And64QamCapable = BitsWrap.getBitValue(capabilityBits, 5);
    			//Retrieve the MMU MOID
    			MOID mmuMOID = RLMoidHelper.getMMUMoid(tMOID, isFarEnd, false);
    			if(mmuMOID.toString().contains("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F") && isXpic16And64QamCapable){
        		//Check from the GUI that Traffic Capability Mod is 16 or 64
    				AxxEnum tc = (AxxEnum)attributeList.getAttribute(TRAFFIC_CAP_MOD).getValue();
	        		String gui = tc.getLabel();
	        		// Matching is on the enum label text, so any label containing 16-QAM or 64-QAM
	        		// qualifies.
	        		if(gui.contains(QAM_16) || gui.contains(QAM_64)){
	        			return true;
	        		}
    			}
    		}
    	} catch (Exception e) {
    		// Any lookup or cast failure is logged and treated as false, which leaves the group to
    		// the normal rules.
    		Logger.getLogger().warn(e);
    	}
    	return false;
    }

    /**
     * Gets the TerminalMOID.
     * 
     * @param attributeList An AttributeList.
     * @return An MOID
     */
    private MOID getTerminalMOID(AttributeList attributeList) {
        Attribute tArr = attributeList.getAttribute("TerminalMOID");
        MOID terminalMoid = (MOID) tArr.getValue();
        return terminalMoid;
    }

    /**
     * @return A String.
     * 
     * @see no.dravivio.mgt.rule.inf.IMgtRule#getDestinationAttributeName()
     */
    @Override
    public String getDestinationAttributeName() {
        return XPIC_GROUP;
    }

    /**
     * Gets the destination attribute name based on which end this rule is
     * evaluated to.
     * 
     * @return A String.
     */
    public String getEnableDestinationAttributeName() {
        // Depends on isFarEnd as set by the last evaluate call.
        return isFarEnd ? "FarEndXpicEnableGroup" : "NearEndXpicEnableGroup";
    }

    /**
     * Gets the name of the attribute telling whether XPIC is supported in the
     * other end, based on which end this rule is evaluated to.
     * 
     * @return A String.
     */
    public String getDestinationXpicSupport() {
        return isFarEnd ? "IsXpicSupportedInNearEnd" : "IsXpicSupportedInFarEnd";
    }

    /**
     * @return A String[].  
     * @see no.dravivio.mgt.rule.inf.IMgtRule#getSourceAttributeNames()
     */
    @Override
    public String[] getSourceAttributeNames() {
        return new String[]{"LowSlotMMUXpicSupport"};
    }
   
}
