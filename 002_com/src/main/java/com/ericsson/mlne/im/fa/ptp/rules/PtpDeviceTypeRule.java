/*
 * Derives the DeviceType attribute for each profile handler. The Disabled and G82651 handlers
 * rebuild the enum from its current value and lock editing. The IEEE1588v2 and G82751 handlers
 * choose either the value 2 or the base class default, write the result back into currentData and
 * then report the change. The value 2 is chosen only when the pending Profile differs from the
 * stored one and the DeviceType node has not been edited by the user.
 */
package com.ericsson.mlne.im.fa.ptp.rules;

import com.ericsson.mlne.im.fa.ptp.callback.PtpCallbackUtil;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;

public class PtpDeviceTypeRule extends AbstractPtpConfigureRule {

	@Override
	public String getDestinationAttributeName() {
		return "DeviceType";
	}

	@Override
	protected void handleProfileWithDisabled(AttributeList currentData) {
		AxxEnum deviceType = (AxxEnum) currentData.getAttribute("DeviceType").getValue();

		propertyValueChange(
				createNewEnum(deviceType, deviceType.value(), 1),
				deviceType);
		propertyEditStateChange(false, null);
	}

	@Override
	protected void handleProfileWithIEEE1588v2(AttributeList currentData) {
		AxxEnum oldDeviceType = (AxxEnum) currentData.getAttribute("DeviceType").getValue();

		AxxEnum newDeviceType;

		if (isProfileChangedAndNoUserBehaviorSet(currentData)) {
			newDeviceType = createNewEnum(oldDeviceType, 2);
		} else {
			newDeviceType = createNewEnum(oldDeviceType,
					fetchEnumDefaultValue("DeviceType", oldDeviceType));
		}
		// Writing into currentData as well as reporting the change means this AttributeList
		// carries the new DeviceType for anything that reads it after this handler.
		currentData.set("DeviceType", newDeviceType);
		propertyValueChange(newDeviceType, oldDeviceType);
	}

	@Override
	protected void handleProfileWithG82651(AttributeList currentData) {
		AxxEnum deviceType = (AxxEnum) currentData.getAttribute("DeviceType").getValue();

		propertyValueChange(
				createNewEnum(deviceType, deviceType.value(), 1),
				deviceType);
		propertyEditStateChange(false, null);
	}

	@Override
	protected void handleProfileWithG82751(AttributeList currentData) {
		AxxEnum oldDeviceType = (AxxEnum) currentData.getAttribute("DeviceType").getValue();
		AxxEnum newDeviceType;

		if (isProfileChangedAndNoUserBehaviorSet(currentData)) {
			newDeviceType = createNewEnum(oldDeviceType, 2,
					2, 1);
		} else {
			newDeviceType = createNewEnum(oldDeviceType,
					fetchEnumDefaultValue("DeviceType", oldDeviceType),
					2, 1);
		}
		currentData.set("DeviceType", newDeviceType);
		propertyValueChange(newDeviceType, oldDeviceType);
	}

	/**
	 * Compares the stored Profile of srcMoid with the Profile in the pending data. If they are
	 * equal, && short-circuits and the edit flag is never read. For example, stored 1, pending 2
	 * and an unedited node give true, so IEEE1588v2 forces DeviceType 2.
	 */
	private boolean isProfileChangedAndNoUserBehaviorSet(AttributeList currentData) {
		AxxEnum oldProfile = (AxxEnum) getAttribute(srcMoid, "Profile");
		AxxEnum newProfile = (AxxEnum) currentData.getAttribute("Profile").getValue();
		return newProfile.value() != oldProfile.value()
				&& !PtpCallbackUtil.getInstance().getNode(getDestinationAttributeName()).isEdited();
	}
}
