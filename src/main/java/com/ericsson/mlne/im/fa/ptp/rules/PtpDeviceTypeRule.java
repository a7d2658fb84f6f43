package com.ericsson.mlne.im.fa.ptp.rules;

import com.ericsson.mlne.im.fa.ptp.callback.PtpCallbackUtil;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;

/**
 * Controls the available options and default value of 'DeviceType' attribute of 'PTP' MO.
 * there are two dependencies: 'Profile' and the user behavior for 'DeviceType'
 *
 */
public class PtpDeviceTypeRule extends AbstractPtpConfigureRule {

    /*
     * (non-Javadoc)
     * 
     * @see com.ericsson.mlne.im.fa.ptp.rules.AbstractPtpConfigureRule#getDestinationAttributeName()
     */
    @Override
    public String getDestinationAttributeName() {
        return "DeviceType";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ericsson.mlne.im.fa.ptp.rules.AbstractPtpConfigureRule#handleProfileWithDisabled(no.dravivio.mgt.AttributeList)
     */
    @Override
    protected void handleProfileWithDisabled(AttributeList list) {
        // The current value is kept, and the allowed values are reduced to 1.
        AxxEnum deviceType = (AxxEnum) list.getAttribute(getDestinationAttributeName()).getValue();
        AxxEnum newValue = createNewEnum(deviceType, deviceType.value(), 1);
        propertyValueChange(newValue, deviceType);
        // Disabled profile makes DeviceType read-only.
        propertyEditStateChange(false, null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ericsson.mlne.im.fa.ptp.rules.AbstractPtpConfigureRule#handleProfileWithIEEE1588v2(no.dravivio.mgt.AttributeList)
     */
    @Override
    protected void handleProfileWithIEEE1588v2(AttributeList list) {
        AxxEnum oldDeviceType = (AxxEnum) list.getAttribute(getDestinationAttributeName()).getValue();
        AxxEnum newDeviceType;

        // Only a profile change that the user has not overridden by editing DeviceType forces
        // value 2; otherwise the enum is rebuilt around the configured default.
        if (this.isProfileChangedAndNoUserBehaviorSet(list)) {
            // set value to BoundaryClock
            newDeviceType = createNewEnum(oldDeviceType, 2);
        } else {
            // let value not change as using default value
            newDeviceType = createNewEnum(oldDeviceType, fetchEnumDefaultValue(this.getDestinationAttributeName(), oldDeviceType));
        }

        // Written back into the list so rules that read DeviceType later in the same evaluation
        // see the new value.
        list.set(this.getDestinationAttributeName(), newDeviceType);
        propertyValueChange(newDeviceType, oldDeviceType);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ericsson.mlne.im.fa.ptp.rules.AbstractPtpConfigureRule#handleProfileWithG82651(no.dravivio.mgt.AttributeList)
     */
    @Override
    protected void handleProfileWithG82651(AttributeList list) {
        AxxEnum deviceType = (AxxEnum) list.getAttribute(getDestinationAttributeName()).getValue();

        // Same handling as the Disabled profile: the value is kept, only 1 is allowed, and editing
        // is locked.
        AxxEnum newValue = createNewEnum(deviceType, deviceType.value(), 1);
        propertyValueChange(newValue, deviceType);
        propertyEditStateChange(false, null);

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ericsson.mlne.im.fa.ptp.rules.AbstractPtpConfigureRule#handleProfileWithG82751(no.dravivio.mgt.AttributeList)
     */
    @Override
    protected void handleProfileWithG82751(AttributeList list) {
        AxxEnum oldDeviceType = (AxxEnum) list.getAttribute(getDestinationAttributeName()).getValue();
        AxxEnum newDeviceType;

        if (this.isProfileChangedAndNoUserBehaviorSet(list)) {
            // set value to BoundaryClock
            newDeviceType = createNewEnum(oldDeviceType, 2);
        } else {
            // let value not change as using default value
            newDeviceType = createNewEnum(oldDeviceType, fetchEnumDefaultValue(this.getDestinationAttributeName(), oldDeviceType));
        }

        list.set(this.getDestinationAttributeName(), newDeviceType);
        propertyValueChange(newDeviceType, oldDeviceType);

    }

    /**
     * @param list
     * @return true, user has not changed the Device Type but only changed the Profile
     */
    private boolean isProfileChangedAndNoUserBehaviorSet(final AttributeList list) {
        AxxEnum oldProfile = (AxxEnum) getAttribute(srcMoid, "Profile");
        AxxEnum newProfile = (AxxEnum) list.getAttribute("Profile").getValue();

        return (newProfile.value() != oldProfile.value()) && !PtpCallbackUtil.getInstance().getNode(getDestinationAttributeName()).isEdited();
    }
}
