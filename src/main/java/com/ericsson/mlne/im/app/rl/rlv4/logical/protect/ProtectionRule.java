/*
 * Form rule driven by SwitchMode that decides which protection fields are enabled.
 * ManualSwitchCommand is enabled only for mode 3, TxSwitchOverConfiguration for every other mode,
 * and PreferredTX with WaitToRestoreTime only for mode 4. Before that, a far-end object whose
 * radio link terminal reports an RltModeValue other than 3 or 5 has a fixed list of protection
 * attributes hidden. The terminal's MOID is built from the source MOID's index part and read
 * through MgtUtil. Any failure in that read counts as not unprotected.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.protect;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class ProtectionRule extends EnhancedAbstractDefaultRule {

	public String getDestinationAttributeName() {
		return "ManualSwitchCommand";
	}

	public String[] getSourceAttributeNames() {
		return new String[] { "SwitchMode" };
	}

	public AttributeList evaluate(Object sourceContext, AttributeList newAttributes,
	        IContextProvider contextProvider, Object constraintsContext) {

		Attribute attSwitch = newAttributes.getAttribute("SwitchMode");

		// With no SwitchMode value, nothing is hidden and no field state is changed.
		if (null == attSwitch || null == attSwitch.getValue())
			return null;

		// Hiding does not stop the state changes below, which still run for the hidden fields.
		if (isFarEndUnprotected((MOID) sourceContext)) {
			List<String> attributes = constructHiddenAttrNames();
			hideAttributes(sourceContext, attributes.toArray(new String[attributes.size()]));
		}

		AxxEnum switchValue = (AxxEnum) attSwitch.getValue();

		// 'ManualSwitchCommand' is only enabled in manual switch mode
		boolean switchModeManual = switchValue.value() == 3;
		changeAttributesState(sourceContext, switchModeManual, new String[] { "ManualSwitchCommand" });

		// 'TxSwitchOverConfiguration' is only enabled outside manual switch mode
		changeAttributesState(sourceContext, !switchModeManual, new String[] { "TxSwitchOverConfiguration" });

		// For example, mode 4 enables PreferredTX, WaitToRestoreTime and
		// TxSwitchOverConfiguration, and disables ManualSwitchCommand.
		boolean isRevertiveMode = switchValue.value() == 4;

		// Revertive mode settings are only enabled in revertive mode
		changeAttributesState(sourceContext, isRevertiveMode, new String[] { "PreferredTX", "WaitToRestoreTime" });

		return null;
	}

	private boolean isFarEndUnprotected(MOID m) {
		final boolean res = false;
		// Only object ids containing "farend:" are checked; every other MOID gives false without a
		// management read.
		if (m.getObjectId().toString().contains("farend:")) {
			try {
				final Integer rltModeValue = (Integer) MgtUtil.getInstance().getAttribute(getFarEndLTMoid(m),
				        "RltModeValue");

				// A null RltModeValue throws NullPointerException on unboxing, which the catch
				// below turns into false.
				return rltModeValue != 3 && rltModeValue != 5;
			} catch (final Exception e) {
				return res;

			}
		}
		return res;

	}

	private MOID getFarEndLTMoid(MOID m) {

		final String oid = MOIDUtil.getIndexPart(m);
		// An index part of "7" gives the object id "RadioLinkTerminal farend:7" on the same
		// resource as the source MOID.
		final MOID rltMoid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal",
		        "RadioLinkTerminal farend:" + oid, m.getResourceId());

		return rltMoid;
	}

	/**
	 * A new list is built on each call and passed to hideAttributes as an array.
	 */
	private List<String> constructHiddenAttrNames() {
		final List<String> notValidAttributes = new ArrayList<String>();

		notValidAttributes.add("SwitchMode");
		notValidAttributes.add("ActiveCT");
		notValidAttributes.add("PreferredTX");
		notValidAttributes.add("WaitToRestoreTime");
		notValidAttributes.add("FadeNotificationTimer");
		notValidAttributes.add("ManualSwitchCommand");
		notValidAttributes.add("TxSwitchOverConfiguration");

		notValidAttributes.add("TxSwitchOverAlarmReset");
		notValidAttributes.add("TxOperStatus1");
		notValidAttributes.add("CT1DistingName");
		notValidAttributes.add("TxOperStatus2");
		notValidAttributes.add("CT1DistingName");

		return notValidAttributes;

	}
}
