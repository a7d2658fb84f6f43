/*
 * Extends the 15-minute threshold bean for RF thresholds: RLTM Set and Reset are stored in tenths
 * and exposed as GUI_RLTM step doubles, and TLTM values go through getTLTMValue with the
 * extended-threshold flag. setAttributes writes each complete Set/Reset pair itself, in an order
 * chosen by comparing the new Set with a stored value, and passes everything else to the
 * superclass.
 */
package com.ericsson.mlcraft.im.app.rl.common.perf;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.im.common.performance.rl.mc.Threshold15Min;

import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

public class RFThreshold15Min extends Threshold15Min {
	private static final long serialVersionUID = 4639619667473835546L;

    public RFThreshold15Min(MBeanInfo info){
        super(info);
    }
    
    /**
     * Runs parallel to the Reset array: each index names one Set/Reset pair, and index 2 is the
     * GUI_RLTM pair.
     */
    private static final String[] RANGE_15_MIN_RF_PW_SET = new String[] {
    		  "RLTS1Set" , "RLTS2Set", "GUI_RLTMSet"  , "TLTS1Set" ,"TLTMSet"  };
    
    private static final String[] RANGE_15_MIN_RF_PW_RESET = new String[] {
  	        "RLTS1Reset" , "RLTS2Reset", "GUI_RLTMReset"  , "TLTS1Reset" ,
  	        "TLTMReset"  };
    
	public AxxStepDouble getGUI_RLTMSet(){
    	Integer value = (Integer)resource.getAttribute(moid, "RLTMSet");
        // Stored tenths become the displayed value, so 125 reads as 12.5.
        return new AxxStepDouble((double)value / 10, "GUI_RLTM");
    }

    public AxxStepDouble getGUI_RLTMReset(){
    	Integer value = (Integer)resource.getAttribute(moid, "RLTMReset");
    	return new AxxStepDouble((double)value / 10, "GUI_RLTM");
    }

    public void setGUI_RLTMSet(AxxStepDouble value){
        // Scaled by 10 and truncated by intValue, so 12.5 is stored as 125 and 12.57 is also
        // stored as 125.
        Double doubleValue = ((Double)value.getValue()) * 10;
        resource.setAttribute(moid,"RLTMSet",doubleValue.intValue());
    }

    public void setGUI_RLTMReset(AxxStepDouble value){
        Double doubleValue = ((Double)value.getValue()) * 10;
        resource.setAttribute(moid, "RLTMReset", doubleValue.intValue());
    }
    
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException {    	
    	
		for (int i = 0; i < RANGE_15_MIN_RF_PW_SET.length; i++) {
			Attribute att_15_Set = attributes.getAttribute(RANGE_15_MIN_RF_PW_SET[i]);
			Attribute att_15_Reset = attributes.getAttribute(RANGE_15_MIN_RF_PW_RESET[i]);			
			// A pair is handled here only when both halves are in the request; it is removed from
			// the list so super.setAttributes does not write it a second time.
			if(att_15_Set != null && att_15_Reset != null){
				attributes.remove(att_15_Set);
				attributes.remove(att_15_Reset);
				Integer orig_reset;
				Long new_set;
				// For the RLTM pair the new Set is scaled before truncation, so 12.5 is compared
				// as 125, and it is compared against the stored RLTMSet, not the stored Reset.
				if ( 2 == i)  {	
					 orig_reset = (Integer) getAttribute(moid, "RLTMSet");
					 new_set = (long) (((Double)((AxxStepDouble)att_15_Set.getValue()).getValue()) * 10);
				}else{
					Object obj = getAttribute(moid, RANGE_15_MIN_RF_PW_RESET[i]);
					// The stored Reset may come back as an AxxInteger or as a plain Integer.
					if(obj instanceof AxxInteger){				
					    orig_reset =  ((AxxInteger) obj).value();					
					}else{
						orig_reset = (Integer) obj;
					}
					 new_set = ((Long)att_15_Set.getLongValue()).longValue();					 
				}
				// If the new Set is not above the stored value, Reset is written before Set;
				// otherwise Set comes first. With a stored TLTS1Reset of 10 and a new TLTS1Set of
				// 5, the Reset is written first.
				if(new_set <= orig_reset){
					super.setAttribute(att_15_Reset);
					super.setAttribute(att_15_Set);
				}else{
					super.setAttribute(att_15_Set);
					super.setAttribute(att_15_Reset);
				}				
						
			}
		}			
    	return super.setAttributes(attributes);
    }

    public AxxInteger getTLTMSet(){
    	 Object tlTmSetValue = resource.getAttribute(moid, "TLTMSet");
         return getTLTMValue((Integer)tlTmSetValue, MLNEUtil.isExtendedRfThresholdsSupported(moid));  
    }
    
    public AxxInteger getTLTMReset(){
    	 Object tlTmResetValue = resource.getAttribute(moid, "TLTMReset");
         return getTLTMValue((Integer)tlTmResetValue, MLNEUtil.isExtendedRfThresholdsSupported(moid));
    }
}
