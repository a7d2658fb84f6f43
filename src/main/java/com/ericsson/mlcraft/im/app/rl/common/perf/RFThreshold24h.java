/*
 * Extends the 15-minute threshold bean for 24-hour RF thresholds, adding only the tenths-scaled
 * GUI_RLTMSet view of RLTMSet and a TLTMSet getter that applies the extended-threshold flag.
 */
package com.ericsson.mlcraft.im.app.rl.common.perf;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.im.common.performance.rl.mc.Threshold15Min;

import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.MBeanInfo;

public class RFThreshold24h extends Threshold15Min {
	private static final long serialVersionUID = 4639619667473835546L;

    public RFThreshold24h(MBeanInfo info){
        super(info);
    }
    
    public AxxStepDouble getGUI_RLTMSet(){
    	Integer value = (Integer)resource.getAttribute(moid, "RLTMSet");
        return new AxxStepDouble((double)value / 10, "GUI_RLTM");
    }  
    
    public void setGUI_RLTMSet(AxxStepDouble value){
        // Multiplied by 10 and truncated, so 3.5 is stored as 35; getGUI_RLTMSet divides by 10
        // again.
        Double doubleValue = ((Double)value.getValue()) * 10;
        resource.setAttribute(moid,"RLTMSet",doubleValue.intValue());
    }
    
    public AxxInteger getTLTMSet(){
   	 	Object tlTmSetValue = resource.getAttribute(moid, "TLTMSet");
        return getTLTMValue((Integer)tlTmSetValue, MLNEUtil.isExtendedRfThresholdsSupported(moid));  
   }

}
