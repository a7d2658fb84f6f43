/*
 * Sets the options and editability of MessageTransportMode for each profile case. Each handler
 * reads the current value from the list and builds a replacement through createNewEnum, passing
 * the value to keep and the option values to allow. It then reports the replacement through
 * propertyValueChange. The disabled case and device type 3 also lock editing, and device types 1
 * and 2 may unlock it.
 */
package com.ericsson.mlne.im.fa.ptp.rules;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;

/**
 * Controls the available options and default value of 'MessageTransportMode' attribute of 'PTP' MO. with the dependency of 'Profile' and
 * 'DeviceType'.
 * 
 */
public class PtpTransportModeRule extends AbstractPtpConfigureRule {

    /**
     * Constructor.
     * 
     */
    public PtpTransportModeRule() {
        super();
        // the result of this rule is not returned synchronously
        this.setReturnSynchronousResult(false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ericsson.mlne.im.fa.ptp.rules.AbstractPtpConfigureRule#getDestinationAttributeName()
     */
    @Override
    public String getDestinationAttributeName() {
        return "MessageTransportMode";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ericsson.mlne.im.fa.ptp.rules.AbstractPtpConfigureRule#handleProfileWithDisabled(no.dravivio.mgt.AttributeList)
     */
    @Override
    protected void handleProfileWithDisabled(AttributeList list) {
        AxxEnum transportMode = (AxxEnum) list.getAttribute(this.getDestinationAttributeName()).getValue();

        // Keeps the current value, allows only option 0, then locks editing.
        AxxEnum newTransportMode = createNewEnum(transportMode, transportMode.value(), 0);
        propertyValueChange(newTransportMode, transportMode);
        propertyEditStateChange(false, null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ericsson.mlne.im.fa.ptp.rules.AbstractPtpConfigureRule#handleProfileWithIEEE1588v2(no.dravivio.mgt.AttributeList)
     */
    @Override
    protected void handleProfileWithIEEE1588v2(AttributeList list) {
        // Handle Transport mode's constraints depending on the device type
        AxxEnum transportMode = (AxxEnum) list.getAttribute(this.getDestinationAttributeName()).getValue();
        AxxEnum deviceType = (AxxEnum) list.getAttribute("DeviceType").getValue();

        // The clone is the fallback for device types other than 1, 2 and 3, so propertyValueChange
        // then receives an unchanged copy.
        AxxEnum newTransportMode = (AxxEnum) transportMode.clone();

        switch (deviceType.value()) {
        case 1:
        case 2:
            // Device types 1 and 2 allow options 1 and 2; editing is unlocked only when the
            // returned value differs from the current one.
            newTransportMode = createNewEnum(transportMode, transportMode.value(), 1, 2);
            if (newTransportMode != null && transportMode.value() != newTransportMode.value()) {
                propertyEditStateChange(true, null);
            }
            break;
        case 3:
            // Device type 3 forces value 0 with option 0 only and locks editing.
            newTransportMode = createNewEnum(transportMode, 0, 0);
            propertyEditStateChange(false, null);
            break;
        }

        // Reached for every device type, including those the switch does not handle.
        propertyValueChange(newTransportMode, transportMode);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ericsson.mlne.im.fa.ptp.rules.AbstractPtpConfigureRule#handleProfileWithG82651(no.dravivio.mgt.AttributeList)
     */
    @Override
    protected void handleProfileWithG82651(AttributeList list) {
        AxxEnum transportMode = (AxxEnum) list.getAttribute(this.getDestinationAttributeName()).getValue();

        // The G82651 case keeps the current value and allows only option 2, without touching
        // editability.
        AxxEnum newTransportMode = createNewEnum(transportMode, transportMode.value(), 2);

        propertyValueChange(newTransportMode, transportMode);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ericsson.mlne.im.fa.ptp.rules.AbstractPtpConfigureRule#handleProfileWithG82751(no.dravivio.mgt.AttributeList)
     */
    @Override
    protected void handleProfileWithG82751(AttributeList list) {
        AxxEnum transportMode = (AxxEnum) list.getAttribute(this.getDestinationAttributeName()).getValue();

        // The G82751 case allows only option 1.
        AxxEnum newTransportMode = createNewEnum(transportMode, transportMode.value(), 1);

        propertyValueChange(newTransportMode, transportMode);
    }

}
