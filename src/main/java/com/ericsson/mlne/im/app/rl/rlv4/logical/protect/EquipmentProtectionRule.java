package com.ericsson.mlne.im.app.rl.rlv4.logical.protect;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Rule for updating the TX protection mode
 */
public class EquipmentProtectionRule extends EnhancedAbstractDefaultRule {
	/**
	 * Name of the near-end manual switch command.
	 */
	private static final String nearEndSwitchAttribute = "NearEndEqpManualSwitchCommand";

	/**
	 * Name of the far-end manual switch command.
	 */
	private static final String farEndSwitchAttribute = "FarEndEqpManualSwitchCommand";

	/**
	 * Name of the group that contains the progress visual elements.
	 */
	private static final String PROGRESS_GROUP_NEAREND = "ProgressGroup";

	/**
	 * Name of the group that contains the far-end progress visual elements.
	 */
	private static final String PROGRESS_GROUP_FAREND = "FarEndProgressGroup";

	public String getDestinationAttributeName() {
		return "ActiveUnit";
	}

	public String[] getSourceAttributeNames() {
		return new String[] { "ProtectionMode" };
	}

	/**
	 * Acts only when the new ProtectionMode is a non-null AxxEnum and a source MOID is given.
	 */
	public AttributeList evaluate(Object sourceContext,
	        AttributeList newAttributes, IContextProvider contextProvider,
	        Object constraintsContext) {
		Attribute attrProtectionMode = newAttributes.getAttribute("ProtectionMode");

		if (null != attrProtectionMode && null != attrProtectionMode.getValue()
		        && attrProtectionMode.getValue() instanceof AxxEnum && null != sourceContext) {
			setProtectionModeRelated(sourceContext, (AxxEnum) attrProtectionMode.getValue(), contextProvider);
		}

		return null;
	}

	/**
	 * Updates the TX protection mode related field states.
	 * 
	 * @param sourceContext
	 *            the MOID of the node being viewed.
	 * @param formProtectionMode
	 *            value from the enumeration list.
	 */
	private void setProtectionModeRelated(Object sourceContext,
	        AxxEnum formProtectionMode, IContextProvider contextProvider) {
		MOID sourceMoid = (MOID) sourceContext;
		int formProtectionModeValue = formProtectionMode.value();
		// If reading the node's ProtectionMode failed, the error is only logged and null is
		// returned; manual mode is then taken as not configured.
		AxxEnum nodeProtectionMode = getNodeProtectionMode(sourceMoid);

		boolean isManualProtectionModeConfigured = false;
		// Manual switch commands need value 2 both in the form and in the node, so an unsaved
		// change to manual does not enable them.
		if (formProtectionModeValue == 2 && null != nodeProtectionMode && nodeProtectionMode.value() == 2) {
			isManualProtectionModeConfigured = true;
		}

		boolean isManualSwitchInProgress = false;
		// Progress state can only be read from a form model; with any other context no switch is
		// taken as in progress.
		if (contextProvider instanceof AxxFormModel) {
			AxxFormModel formModel = (AxxFormModel) contextProvider;
			boolean isFarEnd = isFarEnd(sourceMoid);
			isManualSwitchInProgress = isManualSwitchInProgress(formModel, isFarEnd);
		}

		// Both near-end and far-end switch commands share this single enabled state.
		boolean enabled = isManualProtectionModeConfigured && !isManualSwitchInProgress;

		this.changeAttributesState(sourceContext, enabled, new String[] {
		        nearEndSwitchAttribute, farEndSwitchAttribute });
	}

	/**
	 * Get the ProtectionMode attribute out of the node we are viewing.
	 * 
	 * @param sourceContext
	 *            moid to get the ProtectionMode state from.
	 * @return protection mode attribute.
	 */
	private AxxEnum getNodeProtectionMode(MOID sourceContext) {
		AxxEnum nodeProtectionMode = null;
		try {
			nodeProtectionMode = (AxxEnum) MgtUtil.getInstance().getAttribute(sourceContext, "ProtectionMode");
		} catch (Exception e) {
			Logger.getLogger().error(e);
		}
		return nodeProtectionMode;
	}

	/**
	 * Check if this MO is for the far-end group side.
	 * 
	 * @param sourceMoid
	 *            to check.
	 * @return true if far-end, else false.
	 */
	private boolean isFarEnd(MOID sourceMoid) {
		// Throws NumberFormatException if the index part is not numeric.
		long entPhysicalIndex = Long.valueOf(MOIDUtil.getIndexPart(sourceMoid));
		return StaticSnmpIdxHelper.instance().isFarEndPhysIdx(entPhysicalIndex);
	}

	/**
	 * Checks the state of the progress visual elements. These elements become visible when a manual switch is in
	 * progress.
	 * 
	 * @param formModel
	 *            get progress group node from.
	 * @param isFarEnd
	 *            associated with group side.
	 * @return true if we have a manual switch in progress.
	 */
	private boolean isManualSwitchInProgress(AxxFormModel formModel, boolean isFarEnd) {
		boolean switchProgressVisible = false;
		String progressGroup = isFarEnd ? PROGRESS_GROUP_FAREND : PROGRESS_GROUP_NEAREND;
		AxxFormNode progressGroupNode = formModel.getNode(progressGroup);
		if (null != progressGroupNode) {
			// Any visible value other than "false", including a missing property read as "null",
			// counts as a switch in progress.
			switchProgressVisible = !Boolean.FALSE.toString().equalsIgnoreCase(
			        String.valueOf(progressGroupNode.getProperty("visible")));
		}
		return switchProgressVisible;
	}
}
