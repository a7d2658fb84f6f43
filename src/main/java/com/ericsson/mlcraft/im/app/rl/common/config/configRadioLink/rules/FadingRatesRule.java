/*
 * Shows the FadingRates field only when adaptive modulation is on, the terminal reports
 * fading-rate support, and the maximum and minimum capacity modulations differ. evaluate stores
 * the MOID from sourceContext in neOrFeMOID and then calls updateGUIControls. updateGUIControls
 * shows or hides the field through neOrFeMOID rather than its crlMoid parameter.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class FadingRatesRule extends EnhancedAbstractDefaultRule implements IMC, ConfigureRadioLinkConstants {

	private MOID neOrFeMOID = null;

	public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback, Object userData) {

		// A null context ends evaluation without touching the field.
		neOrFeMOID = (MOID) sourceContext;
		if (neOrFeMOID == null) {
			return null;
		}
		updateGUIControls(attributes, neOrFeMOID);
		return null;
	}

	private void updateGUIControls(AttributeList attributes, MOID crlMoid) {

		boolean fadingRateSupported;

		Attribute adModEnabledAttr = attributes.getAttribute("Adaptive");
		Attribute fadingRateCapability = attributes.getAttribute("FadingRatesSupported");
		// Support defaults to false when the capability attribute or its value is absent.
		fadingRateSupported = fadingRateCapability != null && fadingRateCapability.getValue() != null ? fadingRateCapability.getBooleanValue() : false;

		// When the capability is unknown, nothing is shown or hidden, so the field keeps its
		// previous visibility.
		if (fadingRateCapability != null && fadingRateCapability.getValue() != null) {
			boolean adModEnabled = adModEnabledAttr != null ? adModEnabledAttr.getBooleanValue() : false;

			if (adModEnabled && fadingRateSupported) {

				Attribute maxModulation = attributes.getAttribute("MaxCapacityModulation");
				Attribute minModulation = attributes.getAttribute("MinBitPipeCapacityModulation");
				// Both modulation attributes must be present with AxxEnum values. Their inner
				// values are compared with equals, and equal maximum and minimum values hide the
				// field.
				Object maxValue = ((AxxEnum) maxModulation.getValue()).getValue();
				Object minValue = ((AxxEnum) minModulation.getValue()).getValue();

				boolean maxMinDiffers = !maxValue.equals(minValue);
				if (maxMinDiffers) {

					showAttributes(neOrFeMOID, "FadingRates");
				} else {
					hideAttributes(neOrFeMOID, "FadingRates");
				}
			} else {

				// Adaptive modulation off, or no fading-rate support, hides the field.
				hideAttributes(neOrFeMOID, "FadingRates");

			}
		}
	}

	@Override
	public String getDestinationAttributeName() {
		return "FadingRates";
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "Adaptive" };
	}

}
