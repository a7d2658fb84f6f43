/*
 * Shows or hides the RMMSafeRemove panel based on bit 1 of the node's ConfigCapabilities. When the
 * panel is shown, its state is set from the AdminStatus of the object that the RMM reference
 * points to. Each outcome is sent as a property change event rather than through the returned
 * list.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.IMC;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class RMMAvailableRule extends AbstractDefaultRule implements IMC {

	/**
	 * This member holds the safe removal panel id.
	 */
	private final String RMM_SAFE_REMOVE_ID = "RMMSafeRemove";

	public AttributeList evaluate(Object sourceContext, AttributeList attList,
			IContextProvider contextProvider, Object userData) {

		try {
			MOID moid = (MOID) sourceContext;

			// Bit 1 of the capability bits decides whether the panel is shown at all; no other bit
			// is read here.
			ByteArray capabilityBits = (ByteArray) MgtUtil.getInstance()
					.getAttribute(moid, "ConfigCapabilities");
			
			//No variable name, as it depends on the IM
			if (capabilityBits.get(1)) {

				AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(
						sourceContext, RMM_SAFE_REMOVE_ID, null, Boolean.TRUE);
				event.setUserData(null);
				
				// Visibility is fired before AdminStatus is read, so a failure in the lookups
				// below leaves the panel shown with no state event.
				firePropertyChange(event);
				
				AttRef RmmRef = (AttRef) MgtUtil.getInstance().getAttribute(
						moid, "RMM");
				
				MOID RmmMoid = RmmRef.getMoid();

				Integer adminStatus = (Integer) MgtUtil.getInstance()
						.getAttribute(RmmMoid, "AdminStatus");

				// AdminStatus 1 sets the panel state to TRUE; any other value, such as 2, sets it
				// to FALSE.
				if (adminStatus == 1) {

					AttributeStateChangeEvent event2 = new AttributeStateChangeEvent(
							sourceContext, RMM_SAFE_REMOVE_ID, null, Boolean.TRUE);
					event2.setUserData(null);
					
					firePropertyChange(event2);
				} else {
					AttributeStateChangeEvent event2 = new AttributeStateChangeEvent(
							sourceContext, RMM_SAFE_REMOVE_ID, null, Boolean.FALSE);
					event2.setUserData(null);
					
					firePropertyChange(event2);
				}
			} else {
				AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(
						sourceContext, RMM_SAFE_REMOVE_ID, null, Boolean.FALSE);
				event.setUserData(null);
				
				firePropertyChange(event);
			}
		} catch (Exception e) {

		}
		// Any exception, including a failed cast of sourceContext or ConfigCapabilities, is
		// swallowed, and the list is returned unchanged on every path.
		return attList;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see no.dravivio.mgt.rule.inf.IRule#getSourceAttributeNames()
	 */
	public String[] getSourceAttributeNames() {
		return new String[] { "TimeContinent", "LocalTimeSupported" };
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see no.dravivio.mgt.rule.inf.IRule#getDestinationAttributeName()
	 */
	public String getDestinationAttributeName() {
		return RMM_SAFE_REMOVE_ID;
	}

}
