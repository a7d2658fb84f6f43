/*
 * Adapts the shared radio link loops configuration callback to these terminals. It skips the
 * automatic-removal loop validation and labels the TdmRxLoop attribute as "TDM Rx". It blocks Rx
 * loop changes when a terminal's TdmEnable is false, and it uses a translated warning for IF and
 * RF loops. Other attributes and loop names fall back to the parent class.
 */
package com.ericsson.mlne.im.app.rl.rlv4.loops;

import com.ericsson.mlne.im.fa.ethernet_im.RadioLinkLoopsConfigCallback;
import com.ericsson.mlne.utils.ValidationFailedException;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class RL4LoopsConfigCallback  extends RadioLinkLoopsConfigCallback {
	
	/**
	 * Translation key for the IFLoop and RFLoop warning text.
	 */
	private static final String RL4LOOPS_WARNING_WITH_CONTINUE_KEY = "$RLCommon.RL4LOOPS_WARNING_WITH_CONTINUE";
	
    @Override
    protected void validateAutoRmLoops() throws ValidationFailedException{
    	// Do nothing for RL4
    }
    
    @Override
    protected String getLoopsType(String attributeName){
        if(attributeName.equals("TdmRxLoop")){
            return "TDM Rx";    
        }else{
            return super.getLoopsType(attributeName);    
        }
     }

    @Override
    protected void isRxLoopsAllowedToSet(MOIDList moidList) throws ValidationFailedException{
        // Not reset per terminal, so a terminal whose TdmEnable can't be read keeps the previous
        // terminal's result, or true for the first one.
        boolean isTDMEnabled = true;
        for(MOID moid: moidList){
            // Only instances of RadioLinkTerminalBase are checked, and other MOIDs in the list are
            // skipped.
            if(!MgtUtil.getInstance().getMgtService().isInstanceOf(moid,"com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminalBase")){
                continue;
            }
            
            try{
                isTDMEnabled = ((Boolean)MgtUtil.getInstance().getAttribute(moid,"TdmEnable")).booleanValue();
            }catch(Exception e){}
            
            // The first terminal found with TDM disabled ends the check with a
            // ValidationFailedException.
            if(!isTDMEnabled){
                throw new ValidationFailedException("Configure Radio Link Loops","TDM must be enabled before changing Rx Loops.");        
            }
        }
    }

    @Override
    protected String getWarningMessage(String loopname){
    	
    	if(loopname.equals("IFLoop") || loopname.equals("RFLoop")){
    		return TranslationManager.getInstance().getString(RL4LOOPS_WARNING_WITH_CONTINUE_KEY); 
        }else{
            return super.getWarningMessage(loopname);
        }
    }

}
