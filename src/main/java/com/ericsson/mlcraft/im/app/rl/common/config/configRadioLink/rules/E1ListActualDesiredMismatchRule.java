/*
 * When the source MO supports a list of E1s and bit-pipe, the rule reads the terminal's desired
 * and actual E1 lists and, if both exist and differ, fires a value change on
 * ListOfE1sActualAndDesiredDiffers carrying a translated message that names the trib and both
 * lists. It then shows that attribute when a mismatch was reported and hides it otherwise. Results
 * reach the form only through the fired event and the visibility change, never through the
 * returned list.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxBitArray;
import no.dravivio.common.val.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Calculates and sends an event to inform that the desired E1 list does not match the actual E1 list.
 */
public class E1ListActualDesiredMismatchRule extends AbstractDefaultRule implements ConfigureRadioLinkConstants {

    /**
     * The translation manager.
     */
    private static TranslationManager tm = TranslationManager.getInstance();

    /**
     * The attribute telling whether a list of E1s is supported.
     */
    private final String LIST_OF_E1_SUPPORTED = "ListOfE1Supported";

    /* (non-Javadoc)
     * @see no.dravivio.mgt.rule.AbstractDefaultRule#evaluate(java.lang.Object, no.dravivio.mgt.AttributeList, no.dravivio.mgt.rule.inf.IContextProvider, java.lang.Object)
     */
    @SuppressWarnings("null")
    public AttributeList evaluate(final Object sourceContext, final AttributeList attributes, final IContextProvider callback, final Object object) {

        // If ListOfE1Supported is absent or false, nothing else runs, so visibility keeps whatever
        // it was and null is returned.
        if (attributes.getAttribute(LIST_OF_E1_SUPPORTED) != null && attributes.getAttribute(LIST_OF_E1_SUPPORTED).getBooleanValue()) {

            Attribute bitpipeSupported = attributes.getAttribute("BitPipeSupport");
            Attribute tribName = attributes.getAttribute("TribName");
            MOID moid = null;

            if (bitpipeSupported != null && bitpipeSupported.getBooleanValue()) {
                moid = (MOID) sourceContext;
                // A source object id containing ":farEnd" selects the far-end message key; any
                // other id uses the near-end key.
                boolean isFarEnd = moid.getObjectId().getId().indexOf(":farEnd") >= 0;
                try {
                    MOID terminalMoid = (MOID) attributes.getAttribute("TerminalMOID").getValue();
                    ByteArray _desiredListOfE1s = (ByteArray) (MgtUtil.getInstance().getAttribute(terminalMoid, "ListOfE1s"));
                    ByteArray _actualListOfE1s = (ByteArray) (MgtUtil.getInstance().getAttribute(terminalMoid, "ActualListOfE1s"));
                    boolean visible = false;
                    // The raw byte arrays of the terminal are compared, so visible stays false
                    // when either list is null or both are equal, which hides the mismatch
                    // message.
                    if (_desiredListOfE1s != null && _actualListOfE1s != null && !_desiredListOfE1s.equals(_actualListOfE1s)) {
                        AxxBitArray desiredListOfE1s = (AxxBitArray) (MgtUtil.getInstance().getAttribute(moid, "ListOfE1s"));
                        // The actual list arrives only as bytes, so it is wrapped in a bit array
                        // that takes the dynamic constraint of the source MO's desired list before
                        // being turned into text.
                        AxxBitArray actualListOfE1s = new AxxBitArray();
                        actualListOfE1s.setValue(_actualListOfE1s.byteValue());
                        actualListOfE1s.setDynamicConstraint(desiredListOfE1s.getDynamicConstraint());
                        // The message arguments are, in order: trib name, desired list, trib name,
                        // actual list, trib name.
                        AttributeValueChangeEvent valueChangeEvent = new AttributeValueChangeEvent(sourceContext,
                                "ListOfE1sActualAndDesiredDiffers", "", tm.getFormattedString(
                                        isFarEnd ? "$MLCraftCommon.E1_LIST_ACTUAL_DESIRED_MISMATCH_FAR_END"
                                                : "$MLCraftCommon.E1_LIST_ACTUAL_DESIRED_MISMATCH_NEAR_END", new Object[] {
                                                        tribName.getValue(), desiredListOfE1s.toString(), tribName.getValue(),
                                                        actualListOfE1s.toString(), tribName.getValue() }));
                        valueChangeEvent.setUserData(null);
                        firePropertyChange(valueChangeEvent);
                        visible = true;
                    }
                    // Runs on every evaluation that passes the bit-pipe check, so an earlier
                    // mismatch message is hidden again once the lists match.
                    propertyVisibilityChange(moid, visible, null);
                } catch (Exception e) {
                }
            }
        }
        // Null on every path.
        return null;

    }

    /**
     * @return the Source Attributes dependent upon
     */
    public String[] getSourceAttributeNames() {
        return new String[] { "BitPipeSupport", "TribName", "TerminalMOID", LIST_OF_E1_SUPPORTED };
    }

    /**
     * @return the destination attribute
     */
    public String getDestinationAttributeName() {
        // Same name as the attribute of the fired event, so the event targets this rule's own
        // destination.
        return "ListOfE1sActualAndDesiredDiffers";
    }

    /**
     * @param str the attribute name
     * @return whether valid
     */
    public boolean isValidAttribute(String str) {
        return super.isValidAttribute(str);
    }
}
