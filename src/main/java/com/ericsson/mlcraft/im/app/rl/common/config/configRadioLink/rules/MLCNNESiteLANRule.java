/*
 * Keeps the `Speed` choices of an MLCN NE site LAN in step with `AutoNegotiate`. `evaluate` caches
 * the form model when the provider is one, checks the node is MLCN through its eqroot, and passes
 * the `AutoNegotiate` enum to `controlSpeed`. With auto-negotiation on (value 1) the list is Auto,
 * 10 and 100 Mbit/s full duplex. With it off, Auto is dropped, and a current Auto speed becomes
 * 100 Mbit/s full duplex with the node marked edited. Half-duplex entries are added only when the
 * NE's `IsCNX10` flag is true. Value events fire only when the list text changes; `setNodeEdited`
 * depends on the model cached by `evaluate`.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class MLCNNESiteLANRule extends AbstractDefaultRule {

	/**
	 * Set only when `evaluate` receives an `AxxFormModel`; a later call with another provider
	 * keeps the earlier model.
	 */
	private AxxFormModel formModel = null;

	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList currentValues, IContextProvider userDataObject, Object origin) {
		
		if (userDataObject instanceof AxxFormModel) {
			this.formModel = (AxxFormModel) userDataObject;
		}

		MOID neMOID = null;
		if(sourceContext != null && sourceContext instanceof MOID) {
			neMOID = (MOID)sourceContext;
		}
		
		
		if(neMOID != null && isMLCN(neMOID.getResourceId()) ) {

			AxxEnum autoNegoEnum = null;
			if (currentValues.getAttribute("AutoNegotiate") != null) {
				autoNegoEnum = (AxxEnum) currentValues.getAttribute("AutoNegotiate").getValue();
			}

			if (autoNegoEnum != null) {

				controlSpeed(autoNegoEnum, sourceContext, currentValues, origin);
			}
		}

		return null;
	}

	private void controlSpeed(AxxEnum autoNegoEnum, Object sourceContext, AttributeList currentValues, Object origin) {
		// Value 1 means auto-negotiation is on; any other value takes the else branch.
		if (autoNegoEnum.getValue().equals(1)) {
			// The `Speed` attribute is read without a null check, so it must be in
			// `currentValues`.
			AxxEnum speedEnum = (AxxEnum) currentValues.getAttribute("Speed").getValue();
			if (speedEnum == null) {
				return;
			}
			AxxValueConstraint speedConstraint = speedEnum.getConstraint();
			if (speedConstraint == null || !(speedConstraint instanceof AxxEnumConstraint)) {
				return;
			}

			// Codes: 1 Auto, 4 10 Mbit/s FD, 2 100 Mbit/s FD; 5 and 3 are the half-duplex speeds.
			AxxEnumConstraint newEnumConstraint = new AxxEnumConstraint("SITE_LAN_SPEED");
			newEnumConstraint.addValue(1, "Auto", null);
			newEnumConstraint.addValue(4, "10 Mbit/s Full Duplex", null);
			newEnumConstraint.addValue(2, "100 Mbit/s Full Duplex", null);

			MOID neMoid = MgtUtil.getInstance().getNe((MOID) sourceContext);
			// `IsCNX10` is unboxed directly, so the NE must report it.
			if ((Boolean)MMUUtil.getAttribute(neMoid, "IsCNX10")) {
				newEnumConstraint.addValue(5, "10 Mbit/s Half Duplex", null);
				newEnumConstraint.addValue(3, "100 Mbit/s Half Duplex", null);
			}

			// Constraints are compared by their text so no event fires when the list is already
			// right, e.g. a non-CNX10 node already offering {1,4,2}. When it fires, the value is
			// reset to 1, Auto.
			if (!speedConstraint.toString().equals(newEnumConstraint.toString())) {
				
				System.out.print(speedConstraint.toString());
				
				AxxEnum newSpeedEnum = new AxxEnum(1, newEnumConstraint);
				AttributeValueChangeEvent event = new AttributeValueChangeEvent(sourceContext, "Speed", null, newSpeedEnum);
				event.setUserData(origin);
				firePropertyChange(event);
			}
		} else {
			AxxEnum speedEnum = (AxxEnum) currentValues.getAttribute("Speed").getValue();

			AxxEnumConstraint newEnumConstraint = new AxxEnumConstraint("SITE_LAN_SPEED");

			// Without an existing enum constraint this branch does nothing, not even the state
			// event below.
			AxxValueConstraint oldValueConstraint = speedEnum.getConstraint();
			AxxEnumConstraint oldEnumConstraint = oldValueConstraint != null && oldValueConstraint instanceof AxxEnumConstraint
			? (AxxEnumConstraint) oldValueConstraint : null;

			if (oldEnumConstraint == null) {
				return;
			}

			newEnumConstraint.addValue(4, "10 Mbit/s Full Duplex", null);
			newEnumConstraint.addValue(2, "100 Mbit/s Full Duplex", null);


			MOID neMoid = MgtUtil.getInstance().getNe((MOID) sourceContext);
			if ((Boolean)MMUUtil.getAttribute(neMoid, "IsCNX10")) {
				newEnumConstraint.addValue(5, "10 Mbit/s Half Duplex", null);
				newEnumConstraint.addValue(3, "100 Mbit/s Half Duplex", null);
			}

			// Example: speed 1 (Auto) is not allowed here, so it becomes 2 and the `Speed` node is
			// marked edited.
			int speedValue = speedEnum.value();
			if (speedValue == 1) {
				//we cannot have auto with auto nego set to false, so set speed to 100 Mbit FD
				speedValue = 2;
				setNodeEdited("Speed");
			}

			// The value event fires only when the list differs. If the list already matches, a
			// speed forced from 1 to 2 is not sent.
			if (!speedEnum.getConstraint().toString().equals(newEnumConstraint.toString())) {
				AxxEnum newSpeedEnum = new AxxEnum(speedValue, newEnumConstraint);
				AttributeValueChangeEvent event = new AttributeValueChangeEvent(sourceContext, "Speed", null, newSpeedEnum);
				event.setUserData(origin);
				firePropertyChange(event);
			}

			// Sent on every pass that reaches this point, whether or not the list changed.
			AttributeStateChangeEvent stateEvent = new AttributeStateChangeEvent(sourceContext, "Speed", null, Boolean.TRUE);
			stateEvent.setUserData(origin);
			firePropertyChange(stateEvent);
		}
	}

	/**
	 * Points out which source attributes the rule.
	 *
	 * @return array of source attributes.
	 */
	@Override
	public String[] getSourceAttributeNames() {

		return new String[] { "AutoNegotiate" };
	}

	/**
	 * Returns an attribute which the result of this rule should be applied to.
	 *
	 * @return dest attribute.
	 */
	@Override
	public String getDestinationAttributeName() {

		return "Speed";
	}

	/**
	 * True only when the eqroot NE is found and its class name equals the MLCN class.
	 */
	private boolean isMLCN(RID neId) {
		boolean result = false;
		MOID eqRootMoid = IMUtil.getInstance().getNe( new MOID( null, "eqroot", neId ) );
		if( (eqRootMoid!=null) && eqRootMoid.getClassname().equals( "com.ericsson.mlcn.im.MLCN" ))	{
			result = true;
		}
		return result;
	}

	/**
	 * Forces the node to be dirty.
	 *
	 * @param nodeId the id of the node to set dirty.
	 */
	private void setNodeEdited(String nodeId) {

		// A no-op until `evaluate` has cached a form model, or for a null or empty id.
		if (this.formModel == null || nodeId == null || "".equals(nodeId)) {
			return;
		}
		AxxFormNode node = this.formModel.getNode(nodeId);
		if (node != null) {
			node.setEdited(true);
		}
	}
}
