/*
 * Narrows the ClockRole choices for each profile and device type, using the base class to build
 * the restricted enum, choose a default and forward the result. Where only one role is possible,
 * the field is also made non-editable.
 */
package com.ericsson.mlne.im.fa.ptp.rules;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;

public class PtpClockRoleRule extends AbstractPtpConfigureRule {

    public PtpClockRoleRule() {
        setReturnSynchronousResult(false);
    }

    public String getDestinationAttributeName() {
        return "ClockRole";
    }

    @Override
    protected void handleProfileWithDisabled(final AttributeList list) {
        final AxxEnum clockRole = (AxxEnum) list.getAttribute("ClockRole").getValue();
        // Allows only role 3, so any other current role falls back to 3.
        propertyValueChange(createNewEnum(clockRole, clockRole.value(), 3), clockRole);
        propertyEditStateChange(false, null);
    }

    @Override
    protected void handleProfileWithIEEE1588v2(final AttributeList list) {
        final AxxEnum clockRole = (AxxEnum) list.getAttribute("ClockRole").getValue();
        final AxxEnum deviceType = (AxxEnum) list.getAttribute("DeviceType").getValue();
        AxxEnum newClockRole = clockRole;
        switch (deviceType.value()) {
        case 1:
            // Device type 1 allows roles 3 and 2. The default is the user's edited role or, if the
            // field is unedited, the stored role; for example, a stored role of 0 falls back to 3,
            // the first allowed value.
            newClockRole = createNewEnum(clockRole, fetchEnumDefaultValue("ClockRole", clockRole.value()), 3, 2);
            break;
        case 2:
            newClockRole = createNewEnum(clockRole, 3, 3);
            propertyEditStateChange(false, null);
            break;
        case 3:
            newClockRole = createNewEnum(clockRole, 0, 0);
            propertyEditStateChange(false, null);
            break;
        // Unknown device types forward the unchanged enum, which propertyValueChange drops because
        // it equals the old value with the same labels.
        default:
            break;
        }
        propertyValueChange(newClockRole, clockRole);
    }

    @Override
    protected void handleProfileWithG82651(AttributeList list) {
        final AxxEnum clockRole = (AxxEnum) list.getAttribute("ClockRole").getValue();
        // Allows roles 1 and 2 for any device type and leaves the edit state alone; a current role
        // of 3 becomes 1.
        final AxxEnum newClockRole = createNewEnum(clockRole, clockRole.value(), 1, 2);
        propertyValueChange(newClockRole, clockRole);
    }

    @Override
    protected void handleProfileWithG82751(AttributeList list) {
        final AxxEnum clockRole = (AxxEnum) list.getAttribute("ClockRole").getValue();
        final AxxEnum deviceType = (AxxEnum) list.getAttribute("DeviceType").getValue();
        AxxEnum newClockRole = clockRole;
        switch (deviceType.value()) {
        case 1:
            // Device types 1 and 2 offer {2, 1} and {3, 1}, so a role that is valid under one type
            // falls back to the first value under the other; for example, role 3 on type 1 becomes
            // 2.
            newClockRole = createNewEnum(clockRole, fetchEnumDefaultValue("ClockRole", clockRole.value()), 2, 1);
            break;
        case 2:
            newClockRole = createNewEnum(clockRole, fetchEnumDefaultValue("ClockRole", clockRole.value()), 3, 1);
            break;
        case 3:
            newClockRole = createNewEnum(clockRole, 0, 0);
            propertyEditStateChange(false, null);
            break;
        default:
            break;
        }
        propertyValueChange(newClockRole, clockRole);
    }
}
