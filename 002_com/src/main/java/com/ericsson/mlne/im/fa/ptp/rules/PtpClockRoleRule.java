/*
 * Derives the ClockRole attribute in each of the four profile handlers overridden from
 * AbstractPtpConfigureRule. Each handler reads the current ClockRole enum from currentData, builds
 * a replacement with createNewEnum and reports it through propertyValueChange against the old
 * value. Some branches also lock editing with propertyEditStateChange(false, null). In the
 * IEEE1588v2 and G82751 handlers the replacement depends on the DeviceType value 1, 2 or 3, and
 * any other value keeps the current ClockRole object.
 */
package com.ericsson.mlne.im.fa.ptp.rules;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;

public class PtpClockRoleRule extends AbstractPtpConfigureRule {

	public PtpClockRoleRule() {
		setReturnSynchronousResult(false);
	}

	@Override
	public String getDestinationAttributeName() {
		return "ClockRole";
	}

	@Override
	protected void handleProfileWithDisabled(AttributeList currentData) {
		AxxEnum clockRole = (AxxEnum) currentData.getAttribute("ClockRole").getValue();
		propertyValueChange(
				createNewEnum(clockRole, clockRole.value(), 3), clockRole);
		propertyEditStateChange(false, null);
	}

	@Override
	protected void handleProfileWithIEEE1588v2(AttributeList currentData) {
		AxxEnum clockRole = (AxxEnum) currentData.getAttribute("ClockRole").getValue();
		AxxEnum deviceType = (AxxEnum) currentData.getAttribute("DeviceType").getValue();

		// Starts as the unchanged object, so an unrecognised DeviceType still reaches
		// propertyValueChange, with the old and new values identical.
		AxxEnum newClockRole = clockRole;

		switch (deviceType.value()) {
		case 1:
			// Device type 1 leaves editing enabled and starts from the base class default for
			// ClockRole rather than from the current value.
			newClockRole = createNewEnum(clockRole, fetchEnumDefaultValue("ClockRole", clockRole.value()),
					3, 2);
			break;
		case 2:
			newClockRole = createNewEnum(clockRole, 3,
					3);
			propertyEditStateChange(false, null);
			break;
		case 3:
			newClockRole = createNewEnum(clockRole, 0,
					0);
			propertyEditStateChange(false, null);
			break;
		default:
			// don't interfere
			break;
		}

		// Runs for every DeviceType, including the default branch.
		propertyValueChange(newClockRole, clockRole);
	}

	@Override
	protected void handleProfileWithG82651(AttributeList currentData) {
		AxxEnum clockRole = (AxxEnum) currentData.getAttribute("ClockRole").getValue();
		AxxEnum newClockRole = createNewEnum(clockRole, clockRole.value(), 1,
				2);
		propertyValueChange(newClockRole, clockRole);
	}

	@Override
	protected void handleProfileWithG82751(AttributeList currentData) {
		AxxEnum clockRole = (AxxEnum) currentData.getAttribute("ClockRole").getValue();
		AxxEnum deviceType = (AxxEnum) currentData.getAttribute("DeviceType").getValue();

		AxxEnum newClockRole = clockRole;
		// Only case 3 locks editing in this profile. Types 1 and 2 both start from the ClockRole
		// default and stay editable.
		switch (deviceType.value()) {
		case 1:
			newClockRole = createNewEnum(clockRole, fetchEnumDefaultValue("ClockRole", clockRole.value()),
					2, 1);
			break;
		case 2:
			newClockRole = createNewEnum(clockRole, fetchEnumDefaultValue("ClockRole", clockRole.value()),
					3);
			break;
		case 3:
			newClockRole = createNewEnum(clockRole, 0,
					0);
			propertyEditStateChange(false, null);
			break;
		default:
			// don't interfere
			break;
		}

		propertyValueChange(newClockRole, clockRole);
	}
}
