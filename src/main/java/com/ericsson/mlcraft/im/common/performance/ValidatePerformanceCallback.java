/*
 * Checks performance threshold edits before they are saved, and writes the BBE reset threshold
 * during preSave. validate first runs the parent admin-status check and then sorts the incoming
 * lists by managed-object class. It checks each 15 min reset threshold against its set threshold,
 * stopping at the first failure with that pair's own dialog. It then gathers the RLTS and RF
 * set/reset ordering errors into one message under the RF Thresholds title. The parallel name
 * arrays are matched by index, so their order must stay aligned.
 */
package com.ericsson.mlcraft.im.common.performance;

import com.ericsson.mlcraft.im.app.rl.common.perf.RFThreshold15Min;
import com.ericsson.mlcraft.im.common.performance.rl.mc.ConfigureRadioPerformance;
import com.ericsson.mlcraft.im.common.performance.rl.mc.Threshold15Min;
import com.ericsson.mlcraft.im.common.performance.rl.mc.Threshold24h;
import com.ericsson.mlne.im.common.config.AbstractAdminStatusCheckCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

/**
 * Involved in performance managed objects. Will check for allowed range that
 * will not interfere with "set" and "reset" values.
 */
public class ValidatePerformanceCallback extends AbstractAdminStatusCheckCallback {    

	private static final String MSG_TITLE = "Configure Performance";
	private static final String MSG2_TITLE = "RF Thresholds";

    /**
     * Entry i pairs with RANGE_15_MIN_RESET[i] and LIMIT_15_MIN_ERRORMESSAGE[i], so all three must
     * keep the same length and order.
     */
    private static final String[] RANGE_15_MIN_SET =
    	{"ESSet", "SESSet", "BBESet", "POD_BBESet", "AMS15Set", "ACMS15MinSet"};
    
    /**
     * Paired by index with RANGE_15_MIN_RF_PW_RESET; the switch in validate depends on this order,
     * with index 2 as the step-double entry.
     */
    private static final String[] RANGE_15_MIN_RF_PW_SET =
    	{"RLTS1Set", "RLTS2Set", "GUI_RLTMSet", "TLTS1Set", "TLTMSet"};
    
    private static final String[] RANGE_15_MIN_RESET =
    	{"ESReset", "SESReset", "BBEReset", "POD_BBEReset", "AMSReset", "ACMS15MinReset"};
    
    private static final String[] RANGE_15_MIN_RF_PW_RESET =
    	{"RLTS1Reset", "RLTS2Reset", "GUI_RLTMReset", "TLTS1Reset", "TLTMReset"};
    
    /**
     * Translation keys resolved through TranslationManager when the reset value at the same index
     * fails its check.
     */
    private static final String[] LIMIT_15_MIN_ERRORMESSAGE =
    {   "$MLCraftCommon.RL_INVALID_ES15MIN_RESET_THRESHOLD_LIMIT",
    	"$MLCraftCommon.RL_INVALID_SES15MIN_RESET_THRESHOLD_LIMIT",
        "$MLCraftCommon.RL_INVALID_BBE15MIN_RESET_THRESHOLD_LIMIT",
        "$MLCraftCommon.RL_INVALID_BBE15MIN_RESET_THRESHOLD_LIMIT",
        "$MLCraftCommon.RL_INVALID_AMS15MIN_RESET_THRESHOLD_LIMIT",
        "$MLCraftCommon.RL_INVALID_ACMS15MIN_RESET_THRESHOLD_LIMIT"};
    
    @Override
    public boolean validate(ApplicationContext context, MoAttributeList list[]) {
        // A failed admin-status check ends validation before any threshold is read.
        if (!super.validate(context, list)) return false;
    	    	
    	boolean result = true;
        
    	AttributeList threshold15Min = null;
    	AttributeList threshold24h = null;
    	AttributeList rfThreshold15Min = null;
    	
    	Attribute rlts1_thres = null;
    	Attribute rlts2_thres = null;
    	    	
    	// A later list of the same class overwrites an earlier one, and lists of other classes are
    	// ignored. A class absent from the input leaves its variable null, which skips the
    	// matching checks below.
    	for (MoAttributeList moAttList : list) 
    	{
    		String className  = moAttList.getClassname();
    		if (className.equals(Threshold15Min.class.getName()))
    			threshold15Min = moAttList.getAttributeList();
    		else if (className.equals(RFThreshold15Min.class.getName())) 
    			rfThreshold15Min = moAttList.getAttributeList();
    		else if(className.equals(Threshold24h.class.getName()))
    			threshold24h = moAttList.getAttributeList();
    		else if(className.equals(ConfigureRadioPerformance.class.getName()))
    		{
    			rlts1_thres = moAttList.getAttribute("GUI_RLTS1Threshold");
    			rlts2_thres = moAttList.getAttribute("GUI_RLTS2Threshold");
    		}
    	}
        
        // Validate 15 min reset thresholds against their set thresholds
    	for (int i = 0; threshold15Min != null && i < RANGE_15_MIN_SET.length; i++)
    	{
    		Attribute att_15_Set = threshold15Min.getAttribute(RANGE_15_MIN_SET[i]);
    		Attribute att_15_Reset = threshold15Min.getAttribute(RANGE_15_MIN_RESET[i]);
    		if (att_15_Set != null && att_15_Set.getValue() != null && 
    				att_15_Reset != null && att_15_Reset.getValue() != null)
    			result = validatePerformanceAttribute(att_15_Reset, context, att_15_Set, MSG_TITLE, LIMIT_15_MIN_ERRORMESSAGE[i]);

    		// Returns at the first failing pair. validatePerformanceAttribute has already shown
    		// the dialog, so later pairs and the RF checks are not run.
    		if (result == false)
    			return result;
    	}
    	
    	TranslationManager tm = TranslationManager.getInstance();
        String error = "";
        
        if( rlts1_thres != null && rlts2_thres != null )
        {
        	AxxStepDouble rlts1 = (AxxStepDouble) rlts1_thres.getValue();
        	AxxStepDouble rlts2 = (AxxStepDouble) rlts2_thres.getValue();
        	if( rlts1 != null && rlts2 != null )
        	{
        		// RLTS2 must be strictly above RLTS1, so equal values also add an error, e.g. both
        		// at -70.0.
        		if( rlts2.doubleValue() <= rlts1.doubleValue() )
        		{
        			error += tm.getString("$MLCraftCommon.RLTS1_THRESHOLD") + "\n";
        		}
        	}        	
        }
        
    	for (int i = 0; i < RANGE_15_MIN_RF_PW_SET.length; i++)
    	{
    		Attribute att_15_Set = rfThreshold15Min != null ? rfThreshold15Min.getAttribute(RANGE_15_MIN_RF_PW_SET[i]) : null;
    		Attribute att_15_Reset = rfThreshold15Min != null ? rfThreshold15Min.getAttribute(RANGE_15_MIN_RF_PW_RESET[i]) : null;
    		if (att_15_Set != null && att_15_Reset != null && att_15_Set.getValue() != null && att_15_Reset.getValue() != null )
    		{
    			Integer val_set = null;
    			Integer val_reset = null;
    			
    			// The RLTM thresholds are step doubles; compare them in tenths
    			if( 2 == i)
    			{
    				// intValue truncates toward zero, so anything finer than a tenth is dropped:
    				// -72.5 becomes -725, and -72.55 also gives -725.
    				Double value = ((Double) ((AxxStepDouble)att_15_Set.getValue()).getValue())*10;
        			val_set = value.intValue();
        			value = ((Double) ((AxxStepDouble)att_15_Reset.getValue()).getValue())*10;
        			val_reset = value.intValue();
    			}
    			else
    			{
    				// Every other RF entry is cast to AxxInteger; a value of another type would
    				// throw ClassCastException.
    				val_set =  ((AxxInteger)att_15_Set.getValue()).value();
    				val_reset = ((AxxInteger)att_15_Reset.getValue()).value();
    			}
    			
    			switch(i)
    			{

    			case 0:
    				// For RLTS1 the set value must be strictly greater than the reset value. The
    				// other four entries accept equal values and only flag a set value below
    				// reset; e.g. set -80 with reset -80 errors here but passes for TLTS1.
    				if(val_set <= val_reset)
    					error += tm.getString("$MLCraftCommon.RESET_RLTS1_THRESHOLD") + "\n";
    				break;
    			
    			case 1:
    				if(val_set < val_reset)
    					error += tm.getString("$MLCraftCommon.RESET_RLTS2_THRESHOLD") + "\n";
    				break;
    				
    			case 2:
    				if(val_set < val_reset)
    					error += tm.getString("$MLCraftCommon.RESET_RLTM_THRESHOLD") + "\n";
    				break;
    				
    			case 3:
    				if(val_set < val_reset)
    					error += tm.getString("$MLCraftCommon.RESET_TLTS1_THRESHOLD") + "\n";
    				break;
    				
    			case 4:
    				if(val_set < val_reset)
    					error += tm.getString("$MLCraftCommon.RESET_TLTM_THRESHOLD") + "\n";
    				break;
    				
    			}
    		}
    	}
      
        // All RLTS and RF messages are joined one per line into a single dialog, so every
        // violation is shown at once.
        if (!error.equals(""))
        {       	
        	context.showErrorDialog(MSG2_TITLE, error);
            return false;        	
        }
        
        return true;

    }
    
    private boolean validatePerformanceAttribute (Attribute attribute, ApplicationContext context,
            Attribute maxAttribute, String errorTitle, String errorMessage) 
    {
        // The reset value is cast to AxxInteger, and its AxxIntConstraint supplies the lower
        // bound.
        AxxInteger newVal = (AxxInteger) attribute.getValue();
        int value = newVal.value();
        final int min =  (int) ((AxxIntConstraint)newVal.getConstraint()).getMinValue();

        TranslationManager tm = TranslationManager.getInstance();
        int max;
        // With a set attribute, the set value becomes the upper bound and exceeding it shows the
        // plain translated message. Without one, the constraint maximum applies.
        if (maxAttribute != null) 
        {
            AxxInteger maxVal = (AxxInteger) maxAttribute.getValue();
            max = maxVal.value();

            if (value > max) 
            {
                context.showErrorDialog(tm.getString(errorTitle), tm.getString(errorMessage));
                return false;
            }
        } 
        else
        {
            max = (int) ((AxxIntConstraint)newVal.getConstraint()).getMaxValue();
        }

        // Both paths end in this range check; a failure here formats the message with min and max
        // as arguments, e.g. {0, 900} for a reset of -1.
        if (value < min || value > max) 
        {
            context.showErrorDialog(tm.getString(errorTitle), tm.getFormattedString(
                    errorMessage, new Integer[] {min, max}));
            return false;
        }

        return true;
    }    
    
    @Override
    public void preSave(ApplicationContext appContext, MoAttributeList[] list)
    {
    	AttributeList threshold15Min = null;
    	MOID moid = null;
    	// If several lists have class Threshold15Min, the last one supplies both the attribute
    	// list and its MOID.
    	for (MoAttributeList moAttList : list)
    	{
    		String className = moAttList.getClassname();
    		if (className.equals(Threshold15Min.class.getName()))
    		{
                threshold15Min = moAttList.getAttributeList();
                moid = moAttList.getMOID();
    		}
    	}
    	
    	// Writes the BBE reset threshold once per 15 min range entry, pausing between writes
    	for (int i = 0; i < RANGE_15_MIN_SET.length; i++)
    	{
    		// With no Threshold15Min list, threshold15Min is null and getAttribute throws
    		// NullPointerException, which is caught. Each pass then does nothing, and preSave
    		// returns normally.
    		try{
            Attribute att_15_Set = threshold15Min.getAttribute("BBESet");
            Attribute att_15_Reset = threshold15Min.getAttribute("BBEReset");
    		if (att_15_Set != null && att_15_Reset != null )
            {
    			// Only the reset attribute is sent; the set attribute is checked for presence but
    			// not written.
    			MgtUtil.getInstance().getMgtService().setAttribute(moid,att_15_Reset);
        		try {
       			 Thread.sleep(1000); //wait 1 second
       			  } catch (InterruptedException x) {}
    			}
    		}
    		catch(NullPointerException e){}
    		catch (OperationException ooe) {
				
			} catch (MBeanException e) {
			}
    	}
    	
    }       
    
}
