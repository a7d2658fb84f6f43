/*
 * Drives the AdaptiveManualMode field and its neighbouring form fields from the manual mode,
 * adaptive flag, spectrum efficiency class, terminal capability and terminal MOID. A far end with
 * one specific MMU class, or an operational status of 3, disables manual mode and capacity
 * modulation and stops the rule there. Otherwise the rule prunes manual mode options 3 and 4 from
 * the enum constraint according to the capability bits. It then shows, hides, enables or disables
 * fields depending on whether the terminal is adaptive and in manual mode, and toggles NearEndID
 * on any RadioTerminal context. Every path returns null, so all effects come from the constraint
 * changes and visibility calls.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.ctrlAdaptiveModulation.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlcraft.im.app.rl.common.config.ctrlAdaptiveModulation.ControlAdaptiveModulationConstants;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * The rule which implements the behavior of the AdaptiveManualMode in the
 * Control Adaptive Modulation form. 
 */
public class AdaptiveManualModeRule extends EnhancedAbstractDefaultRule implements ControlAdaptiveModulationConstants, IMC {

	/**
	 * These are bit indexes into the capability byte. If bit 1 is clear, manual mode option 4 is
	 * removed; if bit 0 is clear, option 3 is removed.
	 */
	public static final int EV_TERM_ADMOD_CAPABILITY_SUPPORTS_MANUAL_RX = 1;
	public static final int EV_TERM_ADMOD_CAPABILITY_SUPPORTS_MANUAL_TX = 0;
	
	protected boolean isFarEnd(MOID moid) {
		return new Boolean(moid.getObjectId().getId().indexOf(":farEnd") >= 0);
	}

	@Override
	public String[] getSourceAttributeNames() {
		// evaluate reads these by position: index 0 is manual mode, 1 is adaptive and 2 is
		// spectrum efficiency class, so reordering the array changes which attribute is read.
		return new String[] { ATTR_MANUAL_MODE, ATTR_ADAPTIVE, ATTR_SPECTRUMEFFICIENCYCLASS, ATTR_TERM_ADAPT_CAPABILITY, ATTR_TERMINAL_MOID };
	}

	@Override
	public String getDestinationAttributeName() {
		return ATTR_MANUAL_MODE;
	}

	public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback, Object userData) {

		final MOID formMOID = (MOID) sourceContext;
		// The terminal MOID must be present in the list, since its value is read without a null
		// check.
		final MOID nearEndTerminalMoid = (MOID) attributes.getAttribute(ATTR_TERMINAL_MOID).getValue();
		final Boolean farEnd = ((MOID) sourceContext).getObjectId().getId().indexOf(":farEnd") >= 0;
		final MOID farEndMoid = RLMoidHelper.getMMUMoid(nearEndTerminalMoid, farEnd, false);

		try {
			// For this exact far-end MMU class, both manual fields are locked and no pruning or
			// visibility changes happen.
			if (farEnd && farEndMoid!=null
					&& farEndMoid.getClassname().contains("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End")) {
				disableAttributeFromNoRAU(formMOID);
				return null;
			}
			final AxxEnum opeStatus = (AxxEnum) MgtUtil.getInstance().getAttribute(formMOID, ATTR_TERM_OPE_STATUS);
			// An operational status of 3 locks the same two fields and also ends evaluation early.
			if (opeStatus != null
					&& opeStatus.value() == 3) {
				disableAttributeFromNoRAU(formMOID);
				return null;
			}

		} catch (Exception e) {
			// A failure here, either reading the status or disabling the fields, is only logged
			// and evaluation continues normally.
			Logger.getLogger().warn(e);
		}

		Attribute attAdaptive = attributes.getAttribute(getSourceAttributeNames()[1]);
		if (attAdaptive.getValue() == null) { return null; }

		boolean isAdaptive = attAdaptive.getBooleanValue();

		Attribute attManualMode = attributes.getAttribute(getSourceAttributeNames()[0]);
		if (attManualMode.getValue() == null) { return null; }

		// remove modes 
		Attribute attribute = attributes.getAttribute(ATTR_TERM_ADAPT_CAPABILITY);
		// With no capability value, only option 4 is removed and option 3 is kept.
		if (attribute!=null && attribute.getValue() != null) {
			ByteArray capabilityCode = (ByteArray) attribute.getValue();
			// For example, a byte with bit 0 set and bit 1 clear loses option 4 and keeps option
			// 3.
			if (capabilityCode == null || !BitsWrap.getBitValue(capabilityCode.byteValue(), EV_TERM_ADMOD_CAPABILITY_SUPPORTS_MANUAL_RX)) {
				removeRxModeOption(attManualMode);
			}
			if (capabilityCode == null || !BitsWrap.getBitValue(capabilityCode.byteValue(), EV_TERM_ADMOD_CAPABILITY_SUPPORTS_MANUAL_TX)) {
				// On the far end, option 3 is kept even when the TX bit is clear.
				if (!isFarEnd(formMOID)) // TX option is kept on the Far End
					removeTxModeOption(attManualMode);
			}
		} else {
			removeRxModeOption(attManualMode);
		}

		final int modeCode = ((AxxEnum) attManualMode.getValue()).value();
		// Codes 3 and 4 are treated as manual mode, matching the callback's check on the current
		// mode.
		final boolean isManualMode = ((modeCode == 3) || 
				(modeCode == 4));

		// When adaptive, capacity modulation is shown in both cases but is editable only in manual
		// mode.
		if (isAdaptive) {
			if (isManualMode) {
				enableAttributes(sourceContext, ATTR_MANUAL_CAPMOD);
			} else {
				disableAttributes(sourceContext, ATTR_MANUAL_CAPMOD);
			}
			hideAttributes(sourceContext, ATTR_NOADAPTIVE_WARN);
			showAttributes(sourceContext, ATTR_MANUALMODE_WARN, ATTR_CAPMODE_ICON);
			showAttributes(sourceContext, ATTR_MANUAL_CAPMOD, ATTR_MANUAL_MODE);
			
			// For a spectrum efficiency class of 1 only that field is hidden, and channel spacing
			// keeps whatever visibility it already had.
			if (((AxxEnum) attributes.getAttribute(getSourceAttributeNames()[2]).getValue()).value()
					!= 1) {
				showAttributes(sourceContext, ATTR_CHANNEL_SPACING, ATTR_SPECTRUMEFFICIENCYCLASS );
			} else {
				hideAttributes(sourceContext, ATTR_SPECTRUMEFFICIENCYCLASS);
			}
		} else {
			showAttributes(sourceContext, ATTR_NOADAPTIVE_WARN);
			hideAttributes(sourceContext, ATTR_MANUAL_CAPMOD, ATTR_MANUAL_MODE);
			hideAttributes(sourceContext, ATTR_MANUALMODE_WARN, ATTR_CAPMODE_ICON);
			hideAttributes(sourceContext, ATTR_CHANNEL_SPACING,ATTR_SPECTRUMEFFICIENCYCLASS);
		}
		
		// Contexts may be null, in which case NearEndID is left untouched.
		final Object[] ctxList = callback.getContexts();
		if (ctxList != null) {
			/*
			 * The Near End ID of the radio terminal is hidden/shown 
			 * based on whether manual mode is selected.
			 */
			for (final Object obj : ctxList) {
				final MOID moid = (MOID) obj;
				if ((moid != null) && (moid.getClassname().compareTo( 
						"com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.RadioTerminal") == 0)) {
					if (isManualMode) {
						hideAttributes(moid, "NearEndID");
					} else {
						showAttributes(moid, "NearEndID");
					}
	            }
			}
		}
		return null;
	}

	private void removeRxModeOption(Attribute attManualMode) {
		removeConstraintOption(attManualMode, 4);
	}

	private void removeTxModeOption(Attribute attManualMode) {
		removeConstraintOption(attManualMode, 3);
	}

	/**
	 * Removes the option from the constraint attached to the current enum value in place, so the
	 * change affects the attribute object itself.
	 */
	private void removeConstraintOption(Attribute attManualMode, int val) {
		AxxEnum manualModeEnum = (AxxEnum) attManualMode.getValue();
		AxxEnumConstraint axxValueConstraint = (AxxEnumConstraint) manualModeEnum.getConstraint();
		axxValueConstraint.removeValue(val);
	}

	/**
	 * Declares Exception so that both calls sit inside evaluate's try block, where a failure is
	 * only logged.
	 */
	private void disableAttributeFromNoRAU(MOID formMOID) throws Exception {
		disableAttributes(formMOID, ATTR_MANUAL_CAPMOD );
		disableAttributes(formMOID, ATTR_MANUAL_MODE);
	}
}
