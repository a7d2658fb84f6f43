/*
 * Rule for the ConfigRadioLink form that enables TargetInputPowerFarEnd only while the selected
 * minimum and maximum output powers differ. isMandatoryAttributesAvailable gates evaluation on the
 * class of the form model's MOID. evaluate reads both powers as AxxStepInteger and passes them to
 * changeTapsState, which applies the same comparison to TrafficAwarePowerSave.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class CarrierTerminalAtpcRule extends EnhancedAbstractDefaultRule {
	
	private static final String TARGET_INPUT_POWER_FAR_END = "TargetInputPowerFarEnd";
	private static final String SELECTED_MAX_OUTPUT_POWER = "SelectedMaxOutputPower";
	private static final String SELECTED_MIN_OUTPUT_POWER = "SelectedMinOutputPower";
	private static final String TRAFFIC_AWARE_POWER_SAVE = "TrafficAwarePowerSave";
	private static final String IS_TRAFFIC_AWARE_POWER_SAVE_SUPPORTED = "IsTrafficAwarePowerSaveSupported";
	
	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback,
			Object userData) {
		Object minOutputPowerObj = list.getAttribute(SELECTED_MIN_OUTPUT_POWER).getValue();		
		// A minimum power of any other type, including null, leaves every state untouched.
		if(minOutputPowerObj instanceof AxxStepInteger) {
			AxxStepInteger minOutputPower = (AxxStepInteger)minOutputPowerObj;
			AxxStepInteger maxOutputPower = (AxxStepInteger)list.getAttribute(SELECTED_MAX_OUTPUT_POWER).getValue();
			if(minOutputPower!=null && maxOutputPower!=null){
				// For example, min 10 and max 20 enable the target, while equal values such as 15
				// and 15 disable it.
				changeAttributesState(sourceContext, minOutputPower.value() != maxOutputPower.value(), TARGET_INPUT_POWER_FAR_END);
				changeTapsState(sourceContext, list, minOutputPower, maxOutputPower);
		    }
		}
		return null;
	}
	
	private void changeTapsState(Object sourceContext, AttributeList list, AxxStepInteger minOutputPower, AxxStepInteger maxOutputPower){
		Attribute isTapsSupportedAttr = list.getAttribute(IS_TRAFFIC_AWARE_POWER_SAVE_SUPPORTED);
		// When the support flag is missing or false, the TrafficAwarePowerSave state is not
		// changed either way.
		if (isTapsSupportedAttr!=null && isTapsSupportedAttr.getBooleanValue()) {	
			changeAttributesState(sourceContext, minOutputPower.value() != maxOutputPower.value(), TRAFFIC_AWARE_POWER_SAVE);				
		}
	}
	
	@Override
	public boolean isMandatoryAttributesAvailable(AttributeList attributelist) {
		// Requires the inherited check to pass and a non-null viewer and model whose MOID class is
		// ConfigRadioLink, and returns false in every other case.
		if (super.isMandatoryAttributesAvailable(attributelist)) {
			MLCraftFormViewer viewer = UIUtils.getFormViewer();
			if (viewer != null) {
				AxxFormModel model = viewer.getModel();
				if (model != null) {
					return "com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink".equals(model.getMOID().getClassname());
				}
			}
		}
		return false;
	}
	
	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { SELECTED_MIN_OUTPUT_POWER, SELECTED_MAX_OUTPUT_POWER };
	}

	@Override
	public String getDestinationAttributeName() {
		return TARGET_INPUT_POWER_FAR_END;
	}

}
