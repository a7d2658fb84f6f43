/*
 * Decides whether the XPIC restore button is shown for a radio-link context and reports that as a
 * visibility event. The XPIC running state comes from the terminal capability manager when
 * bit-pipe or non-bit-pipe channel spacing support is set, and from the ChannelMode value
 * otherwise. The button is shown only when XPIC is also enabled in the GUI, the channel-mode
 * operational status is present, not NAEnum and not 2, and the protection mode is 2, 5 or 6. When
 * the button is shown, the slot transmitter status attributes are disabled as well.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * <br>
 * XPIC-restore-rule<br>
 */
public class XpicRestoreRule extends AbstractProtRule {
    private final String XPIC_RESTORE_BUTTON = "XpicRestoreButton";

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList attributeList, IContextProvider contextProvider,
            Object userData) {
        // Sets the inherited isFarEnd flag from the ":farEnd" marker in the source object id. A
        // far end whose FarEndInContact is false returns before any event fires, so the button's
        // visibility stays as it was.
        isFarEnd = ((MOID) sourceContext).getObjectId().getId().indexOf(":farEnd") >= 0;
        Attribute inContact = attributeList.getAttribute("FarEndInContact");
        if (isFarEnd && inContact != null && !inContact.getBooleanValue()) {
            return null;
        }
        
        MOID nearEndTerminalMOID = null;
        for (int i = 0; i < contextProvider.getContexts().length; i++) {
            MOID moid = (MOID) contextProvider.getContexts()[i];
            if (moid.getObjectId().getId().indexOf(":nearEnd") >= 0) {
                nearEndTerminalMOID = moid;
            }
        }

        boolean xpicRunning = false;
        boolean xpicEnabledInGUI = false;

        Attribute bsEnabled = attributeList.getAttribute("BitPipeSupport");        
        Attribute nonBitPipeSupport = attributeList.getAttribute("ChannelSpacingNotBitpipeSupport");
        // In this branch TerminalMOID and Xpic are read without null checks, so both must be in
        // the list whenever either support flag is true.
        if ((bsEnabled != null && bsEnabled.getBooleanValue()) ||
              (nonBitPipeSupport != null && nonBitPipeSupport.getBooleanValue())) {
            Attribute tArr = attributeList.getAttribute("TerminalMOID");
            MOID terminalMoid = (MOID)tArr.getValue();
            xpicRunning = TerminalCapabilityManager.getTerminalCapabilityManager().getXPIC(terminalMoid);
            Attribute xPic = attributeList.getAttribute("Xpic");
            xpicEnabledInGUI = xPic.getBooleanValue();
        }
        else {
            Attribute channelMode = attributeList.getAttribute("ChannelMode");
            if (channelMode != null) {
                AxxEnum channelModeVal = (AxxEnum) channelMode.getValue();
                // Only channel mode value 2 counts as XPIC running. If ChannelMode is absent, both
                // flags stay false and the button ends up hidden.
                xpicRunning = channelModeVal.value() == 2;
                Attribute xPic = attributeList.getAttribute("Xpic");
                xpicEnabledInGUI = xPic.getBooleanValue();              
            }
        }
        
        Attribute protectionModeAtt = attributeList.getAttribute("ProtectionMode");
        // ProtectionMode is dereferenced without a check, so it must be present in the list.
        AxxEnum protectionMode = (AxxEnum) protectionModeAtt.getValue();
        Attribute channelModeOperStatus = attributeList.getAttribute("ChannelModeOperStatus");
        AxxEnum channelOperStatus = channelModeOperStatus != null ? ((AxxEnum) channelModeOperStatus.getValue()) : null;
        
        boolean makeVisible = false;
        // The null check on ChannelModeOperStatus runs before the NAEnum comparison, so a missing
        // attribute falls through to hidden.
        if (xpicEnabledInGUI && channelOperStatus != null &&
              channelOperStatus.compareTo(new AxxEnum("NAEnum")) != 0) {
            // Example: protection mode 5, XPIC running and oper status 1 gives visible; the same
            // case with oper status 2 gives hidden.
            makeVisible =  (protectionMode.value() == 2 || protectionMode.value() == 5 
                || protectionMode.value() == 6)
                && xpicRunning && channelOperStatus.value() != 2;
        }
        else {
            makeVisible = false;
        }
        
        // The event targets the XpicRestoreButton attribute of the source context and carries the
        // caller's userData.
        AttributeVisibilityChangeEvent avce = 
            new AttributeVisibilityChangeEvent(sourceContext, XPIC_RESTORE_BUTTON, null, makeVisible);
        avce.setUserData(userData);
        firePropertyChange(avce);
        
        // Scan the current protection mode and disable attributes accordingly.
        if(makeVisible){
        	// Disable the parameters supposed to be set by this button, for protection modes 2, 5 and 6.
        	disableAttributes(sourceContext, "LowSlotTransmitterStatus");
        	// Mode 6 also disables HighSlotTransmitterStatus; modes 2 and 5 disable only the low
        	// slot.
        	if(protectionMode.value()==6){
        		disableAttributes(sourceContext, "HighSlotTransmitterStatus");
        	}
        }

        // The rule returns no attributes and acts only through the fired event and the disable
        // calls.
        return null;
    }

    @Override
    public String getDestinationAttributeName() {
        return XPIC_RESTORE_BUTTON;
    }

    @Override
    public String[] getSourceAttributeNames() {
        // Only these two attributes are declared as inputs, although evaluate also reads the Xpic,
        // ChannelMode and support attributes.
        return new String[]{"ChannelModeOperStatus", "ProtectionMode"};
    }
}
