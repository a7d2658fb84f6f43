/*
 * Validates the Line RS configuration dialog before it is applied. Nothing is checked unless the
 * parent admin-status check and the RAU operational-status check both pass. Then every TrailTrace
 * object in the list has its C1Expect and C1Transmit values checked against their integer
 * constraints. Its Transmit and Expect trail-trace strings must be alphanumeric. Every check runs
 * even after one fails, so several error dialogs can appear in one call, and any failure makes the
 * overall result false.
 */
package com.ericsson.mlne.im.app.rl.sdh.interfaces;

import com.ericsson.mlcraft.common.util.ICommonLang;
import com.ericsson.mlne.im.common.config.AbstractAdminStatusCheckCallback;
import com.ericsson.mlne.im.common.interfaces.InterfaceUtil;

import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MoAttributeList;

public class ConfigureLineRSCallback extends AbstractAdminStatusCheckCallback implements ICommonLang {

    /**
     * Compared with MOID.getClassname(), so it holds a fully qualified class name, not a MOID
     * string.
     */
    private final String trailTraceMoid = "com.ericsson.mlne.im.app.rl.sdh.interfaces.TrailTrace";
    /**
     * Letters, digits and whitespace only, with at least one character required. Empty strings are
     * handled separately in isStringAlphaNumeric.
     */
    private final String ALPHA_NUMERIC_PATTERN = "[\\p{Alnum}\\s]+";

    @Override
    public boolean validate(ApplicationContext context, MoAttributeList[] moList) {
        // The && short-circuits, so the RAU status check is skipped when the parent validation
        // fails. In that case the method returns false at the end without checking any attributes.
        if (super.validate(context, moList) && InterfaceUtil.validateRAUOperStatus(context, moList)) {
            boolean returnValue = true;
            for (int i = 0; i < moList.length; i++) {
                // Objects of any other class are passed over unchecked.
                if (moList[i].getMOID().getClassname().equals(trailTraceMoid)) {
                    if (!validateAttribute(moList[i].getAttribute("C1Expect"), context,
                            "$MLCraftCommon.LINE_RS_ERROR_MESSAGE_C1_EXPECT")) {
                        returnValue = false;
                    }
                    if (!validateAttribute(moList[i].getAttribute("C1Transmit"), context,
                            "$MLCraftCommon.LINE_RS_ERROR_MESSAGE_C1_TRANSMIT")) {
                        returnValue = false;
                    }

                    TranslationManager tm = TranslationManager.getInstance();

                    // These string checks call toString() on the value directly, unlike
                    // validateAttribute, which catches failures from getValue.
                    if (!isStringAlphaNumeric(moList[i].getAttribute("Transmit").getValue().toString())) {
                        context.showErrorDialog(tm.getString("$MLCraftCommon.LINE_RS_ERROR_MESSAGE_TITLE"),
                                tm.getString("$MLCraftCommon.LINE_RS_TTI_TRANSMIT_IS_NOT_ALPHANUMERIC"));
                        returnValue = false;
                    }

                    if (!isStringAlphaNumeric(moList[i].getAttribute("Expect").getValue().toString())) {
                        context.showErrorDialog(tm.getString("$MLCraftCommon.LINE_RS_ERROR_MESSAGE_TITLE"),
                                tm.getString("$MLCraftCommon.LINE_RS_TTI_EXPECT_IS_NOT_ALPHANUMERIC"));
                        returnValue = false;
                    }

                }

            }

            // true only if no check in any TrailTrace object failed.
            return returnValue;
        }
        return false;
    }

    /**
     * Checks that the integer value of the attribute lies within its constraint range.
     * 
     * @param attribute
     *            the attribute to check
     * @param context
     *            context used to show the error dialog
     * @param constant
     *            translation key of the error message
     * @return true if the value is in range or not an integer value
     */

    private boolean validateAttribute(Attribute attribute, ApplicationContext context, String constant) {
        AxxInteger newVal;
        // If the attribute is missing (a null attribute throws on getValue) or its value is not an
        // AxxInteger, the check is skipped and treated as passed.
        try {
            newVal = (AxxInteger) attribute.getValue();
        } catch (Exception e) {
            return true;
        }

        int value = newVal.value();
        // The bounds are read from the value's own constraint, which is assumed to be an
        // AxxIntConstraint, and narrowed to int.
        int min = (int) ((AxxIntConstraint) newVal.getConstraint()).getMinValue();
        int max = (int) ((AxxIntConstraint) newVal.getConstraint()).getMaxValue();

        TranslationManager tm = TranslationManager.getInstance();

        // Both bounds are inclusive. With min 1 and max 10, a value of 10 passes, 11 fails, and
        // the message is formatted with 1 and 10.
        if (value < min || value > max) {

            context.showErrorDialog(tm.getString("$MLCraftCommon.LINE_RS_ERROR_MESSAGE_TITLE"),
                    tm.getFormattedString(constant, new Integer[] { new Integer(min), new Integer(max) }));
            return false;
        }
        return true;
    }

    private boolean isStringAlphaNumeric(String str) {
        // An empty string is accepted here, even though the pattern alone would reject it.
        if (str.length() == 0)
            return true;
        // Pattern.matches must match the whole string, so "AB 12" passes but "AB-12" fails.
        // Without a Unicode flag, \p{Alnum} covers only ASCII letters and digits.
        return Pattern.matches(ALPHA_NUMERIC_PATTERN, str);
    }

}
