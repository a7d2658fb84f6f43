/*
 * Controls the radio link booster fields for each slot. Their visibility follows the slot's
 * booster capability and the protection mode, and their editable state follows the transmitter
 * status. Each slot's booster field and transmitter status field are also tied together: an
 * unsaved edit in one disables the other. checkIsEdited finds the edited form nodes for the near
 * or far end.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.AC;

import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class BoosterCapabilityRule extends EnhancedAbstractDefaultRule implements AC{

	/**
	 * Matched as a substring of the context's string form by isNearEnd; any other context is
	 * treated as the far end.
	 */
	private static final String NEAR_END = ":nearEnd";

	private static final String NEAR_END_CONFIG    = "NearEndConfig.";

	private static final String FAR_END_CONFIG     = "FarEndConfig.";

	private static final String ORIGINAL_ID        = "original_id";

	private static final String HIGH_SLOT_RADIO_LINK_BOOSTER = "HighSlotRadioLinkBooster";

	private static final String LOW_SLOT_RADIO_LINK_BOOSTER  = "LowSlotRadioLinkBooster";

	private static final String HIGH_SLOT_TRANSMITTER_STATUS = "HighSlotTransmitterStatus";

	private static final String LOW_SLOT_TRANSMITTER_STATUS  = "LowSlotTransmitterStatus";

	private static final String HIGH_SLOT_BOOSTER_CAPABILITY = "HighSlotBoosterCapability";

	private static final String LOW_SLOT_BOOSTER_CAPABILITY  = "LowSlotBoosterCapability";

	private static final int HOT = 3;

	private static final int SD = 5;

	/** The Constant for Protection Mode Attribute */
	public static final String ATTR_PROT_MODE = "ProtectionMode";


	public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback, Object userData) {

		Attribute protModeAttr = attributes.getAttribute(ATTR_PROT_MODE);
		// -1 marks a missing protection mode value, which never equals SD, so the high slot falls
		// through to the capability check.
		int protMode = -1;
		if (protModeAttr != null && protModeAttr.getValue() != null){
			protMode = ((AxxEnum)protModeAttr.getValue()).value();
		}

		boolean isNearEnd = isNearEnd(sourceContext.toString());

		Attribute lowSlotBoosterCapabilityAttr = attributes.getAttribute(LOW_SLOT_BOOSTER_CAPABILITY);
		Attribute highSlotBoosterCapabilityAttr = attributes.getAttribute(HIGH_SLOT_BOOSTER_CAPABILITY);
		//see if booster capability is available in version which shows the attributes

		int BOOSTER_SUPPORTED = HOT;

		// The booster is visible only when the capability value exists and equals HOT (3); a null
		// value or any other number hides it.
		changeAttributesVisibility(sourceContext, (lowSlotBoosterCapabilityAttr.getValue() != null && lowSlotBoosterCapabilityAttr.getIntValue() == BOOSTER_SUPPORTED), LOW_SLOT_RADIO_LINK_BOOSTER );
		// With protection mode SD (5), the high-slot booster is hidden whatever its capability.
		if(protMode == SD){
			changeAttributesVisibility(sourceContext, false, HIGH_SLOT_RADIO_LINK_BOOSTER);
		}else{
			changeAttributesVisibility(sourceContext, (highSlotBoosterCapabilityAttr.getValue() != null && highSlotBoosterCapabilityAttr.getIntValue() == BOOSTER_SUPPORTED), HIGH_SLOT_RADIO_LINK_BOOSTER);
		}

		boolean lowSlotLocked = false;
		boolean highSlotLocked = false;
		try { //get transmitter status
			// Both statuses are read before either flag is assigned, so if either attribute is
			// missing, the exception is swallowed and both slots stay unlocked.
			boolean lowSlotTransmitterStatus = attributes.getAttribute(LOW_SLOT_TRANSMITTER_STATUS).getBooleanValue();
			boolean highSlotTransmitterStatus = attributes.getAttribute(HIGH_SLOT_TRANSMITTER_STATUS).getBooleanValue();
			lowSlotLocked = lowSlotTransmitterStatus;
			highSlotLocked = highSlotTransmitterStatus;
			changeAttributesState(sourceContext, !lowSlotTransmitterStatus, LOW_SLOT_RADIO_LINK_BOOSTER);
			changeAttributesState(sourceContext, !highSlotTransmitterStatus, HIGH_SLOT_RADIO_LINK_BOOSTER);
		}catch (Exception e) {

		}

		//check that transmitter status is not edited
		changeAttributesState(sourceContext, !highSlotLocked && !checkIsEdited(HIGH_SLOT_TRANSMITTER_STATUS , isNearEnd), HIGH_SLOT_RADIO_LINK_BOOSTER);
		// These calls run after the try block and override its state. The booster's state flag is
		// true only while its transmitter status is false and that status field has no pending
		// edit.
		changeAttributesState(sourceContext, !lowSlotLocked && !checkIsEdited(LOW_SLOT_TRANSMITTER_STATUS , isNearEnd), LOW_SLOT_RADIO_LINK_BOOSTER);

		//check that radiolink booster is not edited
		changeAttributesState(sourceContext, !checkIsEdited(LOW_SLOT_RADIO_LINK_BOOSTER , isNearEnd), LOW_SLOT_TRANSMITTER_STATUS);
		// Reverse direction: a pending edit to a booster field disables that slot's transmitter
		// status field, so the two are not editable at the same time.
		changeAttributesState(sourceContext, !checkIsEdited(HIGH_SLOT_RADIO_LINK_BOOSTER , isNearEnd), HIGH_SLOT_TRANSMITTER_STATUS);


		return null;
	}

	private boolean checkIsEdited(String attribute, boolean isNearEnd) {
		AxxFormNode[] nodes = UIUtils.getFormNodesByName(attribute);
		for (AxxFormNode node : nodes) {
			if(isNearEnd){
				// For LowSlotTransmitterStatus at the near end, the node must have original_id
				// "NearEndConfig.LowSlotTransmitterStatus". A matching node that is not edited
				// keeps the search going, and the first edited match returns true.
				if (node.getProperties().get(ORIGINAL_ID) .equals(NEAR_END_CONFIG +attribute ) && node.isEdited()){
					return true;
				}
			}else{
				if (node.getProperties().get(ORIGINAL_ID) .equals(FAR_END_CONFIG +attribute ) && node.isEdited()){
					return true;
				}
			}
		}
		return false;
	}

	/* (non-Javadoc)
	 * return true if sourceContext contains flag ":nearEnd"
	 */
	private boolean isNearEnd(String sourceContextString) {
		if (sourceContextString.contains(NEAR_END)){
			return true;
		}else{
			return false;
		}
	}


	@Override
	public String getDestinationAttributeName() {
		return LOW_SLOT_BOOSTER_CAPABILITY;
	}

	@Override
	public String[] getSourceAttributeNames() {
		// Only the two capability attributes are declared as sources; protection mode and
		// transmitter status are read from the same list when present.
		return new String[] { LOW_SLOT_BOOSTER_CAPABILITY, HIGH_SLOT_BOOSTER_CAPABILITY};
	}

}
