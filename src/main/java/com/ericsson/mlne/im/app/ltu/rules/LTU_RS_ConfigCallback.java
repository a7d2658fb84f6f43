/*
 * Checks the TrailTraceTransmitted and TrailTraceExpected values before a form save. Each value
 * must be no longer than 15 characters after trimming, and it must match the letters, digits and
 * space pattern. Transmitted is checked first. The first failing value opens one error dialog and
 * makes validation return false.
 */
package com.ericsson.mlne.im.app.ltu.rules;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MoAttributeList;

/**
 * Trail Trace attributes must be at most 15 characters, alphanumeric and spaces only
 *
 */
public class LTU_RS_ConfigCallback extends FormSaveCallback {

    /** The constant for validation */
    private static final String TRANSMIT_EXPECTED_PATTERN = "^[A-Za-z0-9 ]*$";
    /**
     * Both error dialogs append this shared hint to their messages.
     */
    private static final String VC_CONF_IDENTIFIER_INVALID = "Up to 15 characters, A-Z, a-z, 0-9, and space is allowed.";
    private static final String VC_TRANSMIT = "Transmitted";
    private static final String VC_EXPECTED = "Expected";

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {

        Attribute transmitted = null;
        Attribute expected = null;
        // Only the first attribute list is examined, even if more are passed.
        transmitted = list[0].getAttribute("TrailTraceTransmitted");
        expected = list[0].getAttribute("TrailTraceExpected");

        String transmitInfo = transmitted.getValue().toString();
        // The length is measured after trimming, so a 16-character value ending in a space trims
        // to 15 and passes.
        if ((transmitInfo.trim().length() > 15) || !valAlphaAndSpace(transmitInfo)) 
        {
            appContext.showErrorDialog(configureErrorTitle, "Value for Transmitted not correct! \n"+ VC_CONF_IDENTIFIER_INVALID); 
            // Returning here skips the Expected check, so only one dialog appears per save.
            return false;
        }

        String expectedInfo = expected.getValue().toString();
        if ((expectedInfo.trim().length() > 15) || !valAlphaAndSpace(expectedInfo)) 
        {
            appContext.showErrorDialog(configureErrorTitle, "Value for Expected not correct! \n"+ VC_CONF_IDENTIFIER_INVALID); 
            return false;
        }

        return true;
    }

    private boolean valAlphaAndSpace(String detailInfo) {
        // The pattern uses the * quantifier, so an empty value matches and passes.
        if (!Pattern.matches(TRANSMIT_EXPECTED_PATTERN, detailInfo)) {
            return false;
        }else {
            return true;
        }
    }	
    /**
     * This field holds the title used for both error dialogs.
     */
    private String configureErrorTitle = "Error";

}
