/*
 * Checks a VC or STS-1 configuration before it is saved. validate first refuses any change when
 * the LTU_155 module above the first edited object has AdminStatus 2. It then runs the inherited
 * checks, sets the error-dialog title from that object's class, and checks its Transmit and Expect
 * trace strings and, if present, its Vc4DEGTHR and Vc4DEGM values. Each failed check shows one
 * dialog and returns false at once. The two private helpers do the field checks and share the
 * title kept in configureErrorTitle; preSave and postSave do nothing.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.BasicConfCallBack;

import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

/**
 *         This class implements the validate method of 
 *         com.ericsson.mlcraft.IMC interface
 */
public class ConfigVCCallback extends BasicConfCallBack implements IMC {
    
    /**
     * Accepts one or more letters, digits or spaces and nothing else; "Site A 01" matches, while
     * "Site-A" and the empty string do not.
     */
    private final static String TRANSMIT_EXPECTED_PATTERN = "^[A-Za-z0-9 ]+$"; //valid TTI characters
    private static final String VC_CONF_IDENTIFIER_INVALID = "Up to 15 characters, A-Z, a-z, 0-9, and space is allowed.";
    private static final String VC_THRESHOLD_CONF_INVALID = " must be an integer between 1 and 100.";
    private static final String VC_PERIOD_CONF_INVALID = " must be an integer between 2 and 10.";
    private final static String VC_TRANSMIT = "Transmitted";
    private final static String VC_EXPECTED = "Expected";
    private final static String VC_PERIOD = "DEGM Monitoring Period";
    private final static String VC_THRESHOLD = "DEGTHR Threshold";
    /**
     * Maximum number of levels searched upward from the edited object for its LTU_155 module.
     */
    private final static int LTU_155_DEEPTH = 4;
    private final static int LTU_OUT_OF_SERVICE = 2; //admin = 2 -> OUT_OF_SERVICE
    private final static String MES_OPER_STATUS = "ERROR!\nCurrent Oper Status is Out of Service, nothing was changed. \nPlease refresh this window and try again!";
    
    /**
     * Starts as "Error" and is only reassigned for the three class names checked in validate, so
     * for any other class it keeps the title set by an earlier call on this instance.
     */
    private String configureErrorTitle = "Error";
   
    
    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list){

        // Runs before the inherited checks, so an out-of-service LTU stops the save even when
        // every field is valid.
        if (getLTUAdminStatus(list).value() == LTU_OUT_OF_SERVICE) {
            appContext.showErrorDialog(MES_OPER_STATUS);
            return false;
        }
        
        if (!super.validate(appContext, list)) {
            return false;
        }
        
        if (list.length > 0)
        {
        	MOID moid = list[0].getMOID();
        	
        	if (moid.getClassname().equals("com.ericsson.mlne.im.app.ltu.interfaces.STS_1"))
        	{
        		configureErrorTitle = "Configure STS-1 - Error";
        	}
        	else if (moid.getClassname().equals("com.ericsson.mlne.im.common.interfaces.VC_4"))
        	{
        		configureErrorTitle = "Configure VC-4 - Error";
        	}
        	else if (moid.getClassname().equals("com.ericsson.mlne.im.common.interfaces.VC_12"))
        	{
        		configureErrorTitle = "Configure VC-12 - Error";
        	}
        	
        }
        
        Object tmp = null;
        
        // Transmit and Expect are read from the first list only, with no null check; an empty
        // value skips the pattern check, so a blank trace string is accepted.
        tmp =  list[0].getAttribute("Transmit").getValue();
        String transmitInfo =  tmp.toString();

        if (!"".equals(transmitInfo))
        {
	        if (!validateAlphanumericAndSpaceCombination(appContext, VC_TRANSMIT, transmitInfo, VC_CONF_IDENTIFIER_INVALID))
	            return false;
        }
        
        tmp =  list[0].getAttribute("Expect").getValue();
        String expectedInfo =  tmp.toString();
        
        if (!"".equals(expectedInfo))
        {
	        if (!validateAlphanumericAndSpaceCombination(appContext, VC_EXPECTED, expectedInfo, VC_CONF_IDENTIFIER_INVALID))
	        {
	            return false;
	        }
        }

        // Threshold and period are checked only when the attribute is present and non-empty; a
        // threshold of "50" passes and "0" or "101" fails, while for the period "1" or "11" fails.
        if (list[0].getAttribute("Vc4DEGTHR")!=null)
        {
            tmp =  list[0].getAttribute("Vc4DEGTHR").getValue();
            String thresholdInfo =  tmp.toString();
            
            if (!"".equals(thresholdInfo))
            {
                if (!validateDigit(appContext, VC_THRESHOLD, thresholdInfo, VC_THRESHOLD_CONF_INVALID, 1, 100))
                {
                    return false;
                }
            }
        }
        
        if (list[0].getAttribute("Vc4DEGM")!=null)
        {
            tmp =  list[0].getAttribute("Vc4DEGM").getValue();
            String peroidInfo =  tmp.toString();
            
            if (!"".equals(peroidInfo))
            {
                if (!validateDigit(appContext, VC_PERIOD, peroidInfo, VC_PERIOD_CONF_INVALID, 2, 10))
                {
                    return false;
                }
            }
        }

        return true;
    }
    
    /**
    * Checks that a TTI value only contains alpha-numeric characters and spaces
    * @param appContext
    * @param title
    * @param detailInfo
    * @param warningInfo
    * @return false if invalid attribute
    */
    private boolean validateAlphanumericAndSpaceCombination(ApplicationContext appContext, String title,
            String detailInfo, String warningInfo)
    {
        // Check if the combination of alpha-numeric and space is OK   
        if(!Pattern.matches(TRANSMIT_EXPECTED_PATTERN, detailInfo))
        {
            appContext.showErrorDialog(configureErrorTitle, "TTI value for " + title + " not correct! \n" + warningInfo);
            return false;
        }
            
        return true;
    }    
    
    private boolean validateDigit(ApplicationContext appContext, String title, String detailInfo, 
                                    String warningInfo, int startValue, int endValue)
    {

            // Anything longer than three characters is rejected before parsing, so "0050" fails
            // although it would parse to 50; this dialog is shown without configureErrorTitle.
            if(detailInfo.length() > 3)
            {
                appContext.showErrorDialog(title + warningInfo);
                return false;
            }

            // A non-numeric value of up to three characters, such as "ab", makes parseInt throw
            // NumberFormatException, which is reported as an invalid value.
            int thresHold;
            try {
                thresHold = Integer.parseInt(detailInfo);
            } catch (NumberFormatException e) {
                appContext.showErrorDialog(configureErrorTitle, title + warningInfo);
                return false;
            }
            
            // Both bounds are inclusive: with 1 and 100, "1" and "100" pass, while "-5" parses and
            // then fails here.
            if( thresHold<startValue || thresHold>endValue)
            {  
                appContext.showErrorDialog(configureErrorTitle, title + warningInfo);
                return false;
            }
        
        return true;
    }

    @Override
    public void preSave(ApplicationContext appContext, MoAttributeList[] list){ }

    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] list){ }

    /**
     * Reads AdminStatus of the LTU_155 ancestor at most LTU_155_DEEPTH levels above the first
     * edited object. If no ancestor is found, or the read throws (logged as a warning), the new
     * default AxxEnum is returned, and its value is what validate compares with
     * LTU_OUT_OF_SERVICE.
     */
    private AxxEnum getLTUAdminStatus(MoAttributeList[] attributeList) {
        AxxEnum adminStatus = new AxxEnum();
        MOID ltu_155 = RelationSearchUtil.getParent(attributeList[0].getMOID(), "com.ericsson.mlne.im.app.ltu.physical.LTU_155", LTU_155_DEEPTH);
        if(ltu_155 == null){
            return adminStatus;
        }

        try {
            adminStatus = (AxxEnum)MgtUtil.getInstance().getAttribute(ltu_155, "AdminStatus");
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }
        return adminStatus;
    }
    
}
