/*
 * Checks a bridge configuration form before it is saved; returning false blocks the save after an
 * error dialog is shown. After the base check passes, it takes from the submitted lists the bridge
 * configuration's MOID and attributes, the IM group attributes and the bridge MOID. It then
 * refuses the save when the parent module is not in service. The remaining rules run only for
 * fields the form model marks as edited: manual speed against the supported-speed bits, high
 * against low threshold, the error filter time range, and manual speed against auto negotiation.
 */
package com.ericsson.mlne.im.fa.ethernet_im;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.common.interfaces.IMGroup;
import com.ericsson.mlne.im.fa.ethernet_bridge.CommonBridgeConfig;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public class CommonBridgeConfigCallback extends FormSaveCallback {
    /**
     * Form node paths passed to isEdited to decide which rules run.
     */
    private static final String ATTR_SPEED                   =              "CommonBridgeConfig.ManualConfigSpeed";
    private static final String ATTR_AUTO_NIGOTIATION        =              "CommonBridgeConfig.AutoNegotiate";
    private static final String ATTR_IMGROUP_THRESHOLD_HIGH  =              "IMGroup.ThresholdHigh";
    private static final String ATTR_IMGROUP_THRESHOLD_LOW   =              "IMGroup.ThresholdLow";
    private static final String ATTR_IMGROUP_ERROR_FITER_TIME=              "IMGroup.ErrorFilterTime";
   
    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        if (!super.validate(appContext, list)) {
            return false;
        }
        MOID bridgeConfigMoid = null;
        MOID bridgeMoid = null;

        AttributeList bridgeAttributes = null;
        AttributeList imGroupAttributes =  null;
        
        // The form model is used only to ask which nodes were edited; the values that are checked
        // come from the submitted attribute lists.
        MLCraftFormViewer mlcfv = (MLCraftFormViewer)appContext.instantiateApplication();
        AxxFormModel mdl = mlcfv.getModel();
       
        if(list.length > 0) {
            // If a class appears more than once, only its last entry is kept. A class that is
            // absent leaves its variables null.
            for (MoAttributeList moAttributeList : list) {
	            if(moAttributeList.getClassname().equals(CommonBridgeConfig.class.getName())) {
	            	bridgeConfigMoid = moAttributeList.getMOID();
	            	bridgeAttributes = moAttributeList.getAttributeList();
	            } else if (moAttributeList.getClassname().equals(IMGroup.class.getName())) {
	            	imGroupAttributes = moAttributeList.getAttributeList();	            	
	            } else if (moAttributeList.getClassname().equals("com.ericsson.mlne.im.common.interfaces.Bridge")) {
	            	bridgeMoid = moAttributeList.getMOID();
	            }
            }
        }   
        
        // Configuration is refused while the parent module is out of service
        try {
            // Any exception while finding the module or reading its status is only logged, so this
            // check then lets the save continue.
            MOID boardMoid = RelationSearchUtil.getParent(bridgeMoid, "com.ericsson.mlne.im.common.physical.Module");
            AxxEnum operStatus = (AxxEnum)MgtUtil.getInstance().getAttribute(boardMoid, "OperStatus");
            // Only an OperStatus value of 1 passes; any other value stops the save.
            if (operStatus.value() != 1) {
                appContext.showErrorDialog("Configuration", "Cannot perform configuration when the unit is out of service! ");
                return false;
            }
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }
        
        try {
            // The manual speed must be one of the speeds supported by the bridge
            if (mdl.getNode(ATTR_SPEED).isEdited()) {

                AxxEnum speedAttr = (AxxEnum) bridgeAttributes.getAttribute("ManualConfigSpeed").getValue();
                // Collects the supported speeds seen so far, for use in the error text.
                StringBuffer sb = new StringBuffer("{\n");
                boolean support = false;
                ByteArray supportSpeeds = null;
                // A failed read leaves the value null, which skips the speed check instead of
                // blocking the save.
                try {
                    supportSpeeds = (ByteArray) MgtUtil.getInstance().getAttribute(bridgeConfigMoid, "SupportedSpeeds");
                } catch (Exception e) {                    
                }
                if (supportSpeeds != null) {
                    // Bits 0 to 8 each stand for one speed, labelled by translateSupportSpeedStr.
                    // The loop stops at the first set bit equal to the chosen speed. If no bit
                    // matches, every supported speed has been appended, so the dialog lists them
                    // all. For example, bits 1 and 3 set with a chosen speed of 2 lists speeds 1
                    // and 3 and refuses the save.
                    for (int i = 0; i < 9; i++) {
                        if (BitsWrap.getBitValue(supportSpeeds.byteValue(), i)) {
                            sb.append(translateSupportSpeedStr(i)).append("\n");
                            if(((Integer)speedAttr.getValue()).intValue() == i){
                                support = true;
                                break;
                            }
                        }
                    }
                    sb.append("}");
                    if(!support){
                        appContext.showErrorDialog("Ethernet Speed Error", "Only following speeds are allowed for this Bridge: " + sb);
                        return false;
                    }
                }

            }

            if(mdl.getNode(ATTR_IMGROUP_THRESHOLD_HIGH).isEdited() || mdl.getNode(ATTR_IMGROUP_THRESHOLD_LOW).isEdited()){                
                Attribute high = imGroupAttributes.getAttribute("ThresholdHigh");
                Attribute low = imGroupAttributes.getAttribute("ThresholdLow");
                // Equal thresholds are accepted; only a high value below the low value is refused.
                // Both values are read even when only one of them was edited.
                if(high.getIntValue() < low.getIntValue()){
                    appContext.showErrorDialog("Threshold Error", "Threshold High must larger than Threshold Low.");
                    return false;
                }
            }
            
            if (mdl.getNode(ATTR_IMGROUP_ERROR_FITER_TIME).isEdited()){
                Attribute filterTime = imGroupAttributes.getAttribute("ErrorFilterTime");
                // Bounds are inclusive: 3 and 900 pass, while 2 and 901 fail.
                if(filterTime.getIntValue() < 3 || filterTime.getIntValue() > 900){
                    appContext.showErrorDialog("IM group filter time Error", "IM group filter time must in range of 3~900.");
                    return false;
                }
            }
            
            
            if (mdl.getNode(ATTR_SPEED).isEdited() || mdl.getNode(ATTR_AUTO_NIGOTIATION).isEdited()) {
                AxxEnum speedAttr = (AxxEnum) bridgeAttributes.getAttribute("ManualConfigSpeed").getValue();
                AxxEnum autoNeoAttr = (AxxEnum) bridgeAttributes.getAttribute("AutoNegotiate").getValue();
                // Only the pair AutoNegotiate 2 with ManualConfigSpeed 1, the combination named in
                // the dialog, is refused; every other pair passes.
                if(((Integer)autoNeoAttr.getValue()).intValue() == 2){
                    if( ((Integer)speedAttr.getValue()).intValue()==1){
                    	appContext.showErrorDialog("Bridge \u00ef\u00bf\u00bd Configure", "Cannot set Speed to Auto Detect when Auto Negotiation is set to Off.");
                        return false;
                    }
                }
            }
        }catch (Exception e) {            
            Logger.getLogger().warn(e);
        }
        

        return true;    
    }
    
    /**
     * Maps a supported-speed bit position to its label; positions outside 0 to 8 fall back to the
     * label for position 0.
     */
    private String translateSupportSpeedStr(int val) {
        switch (val) {
            case 0: return "10 MBit ethernet, full duplex";
            case 1: return "100 MBit ethernet, full duplex";
            case 2: return "1GBit ethernet, full duplex, Master";
            case 3: return "10GBit ethernet, full duplex";
            case 4: return "100GBit ethernet, full duplex";
            case 5: return "10 MBit ethernet, half duplex";
            case 6: return "100 MBit ethernet, half duplex";
            case 7: return "1GBit ethernet, half duplex";
            case 8: return "1GBit ethernet, full duplex, Slave";
            default: return "10 MBit ethernet, full duplex";
        }
    }
}
