/*
 * Toggles which of two attribute groups is shown for an alarms-and-status object. It finds that
 * object's MOID among the callback contexts, reads the far-end contact flag from the management
 * server, and shows the in-contact group when the flag is true and the disconnect group otherwise.
 * A communication failure leaves both groups as they were, while any other read error is logged
 * and treated as not in contact.
 */
package com.ericsson.mlne.im.app.rl.rlv4.rules.status.alarmsAndStatus;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus;
import com.ericsson.mlne.AC;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.EquipmentCommunicationException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Rule to take care of displaying the proper group depending on if the FarEndIsInContact is set
 */
public class CTFarEndInContactGroupRule extends EnhancedAbstractDefaultRule implements AC
{
	/** farEndGroup */
	private final String FAR_END_GROUP = "FarEndInContactGroup";

	/** farEndNoContactGroup */
	private final String FAR_END_NO_CONTACT_GROUP = "FarEndDisconnectGroup";

	/** ms */
	private ManagementServer ms = MgtUtil.getInstance().getMgtService();

	/**
	 * @see com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule#evaluate(java.lang.Object,
	 *      no.dravivio.mgt.AttributeList,
	 *      no.dravivio.mgt.rule.inf.IContextProvider, java.lang.Object)
	 */
	public AttributeList evaluate(Object userData, AttributeList attributes, IContextProvider callback, Object object)
	{
		// Stays null unless a context's class name matches AlarmsAndStatus; only the first match
		// is used.
		MOID aasMoid = null;

		for (int i = 0; i < callback.getContexts().length; i++)
		{
			MOID moid = (MOID) callback.getContexts()[i];

			if (AlarmsAndStatus.class.getName().equals(moid.getClassname()))
			{
				aasMoid = moid;
				break;
			}
		}

		// Without that context there is nothing to read or toggle, so the view is left unchanged.
		if (aasMoid == null)
		{
			return null;
		}

		// Null means unknown; it stays null when the read throws InterruptedException or the
		// server returns null.
		Boolean inContact = null;

		try
		{
			inContact = getFarEndInContact(aasMoid);
		} catch (InterruptedException e)
		{
			// will not change the view
		}

		if (inContact != null)
		{
			// The two groups always get opposite visibility, e.g. true shows FarEndInContactGroup
			// and hides FarEndDisconnectGroup.
			changeAttributesVisibility(aasMoid, !inContact, FAR_END_NO_CONTACT_GROUP);
			changeAttributesVisibility(aasMoid, inContact, FAR_END_GROUP);
		}
		return null;
	}

	/**
	 * @see com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule#getDestinationAttributeName()
	 */
	@Override
	public String getDestinationAttributeName()
	{
		return FAR_END_NO_CONTACT_GROUP;
	}

	/**
	 * @see com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule#getSourceAttributeNames()
	 */
	@Override
	public String[] getSourceAttributeNames()
	{
		return new String[] { "FarEndInContact" };
	}

	/**
	 * Helper method for getting the FarEndIsInContact
	 * 
	 * @param aasMoid
	 *            the aasMoid
	 * @return boolean
	 * @throws InterruptedException
	 *             InterruptedException
	 */
	private Boolean getFarEndInContact(MOID aasMoid) throws InterruptedException
	{
		try
		{
			return (Boolean) ms.getAttribute(aasMoid, "NearEndMultiCarrierTerm_AS.FarEndInContact");
		} catch (EquipmentCommunicationException ece)
		{
			// Rethrown as InterruptedException so that evaluate skips the visibility change
			// instead of showing the disconnect group.
			throw new InterruptedException();
		} catch (Exception e)
		{
			Logger.getLogger().warn("CTFarEndInContactGroupRule.getFarEndInContact", e);
			// Unlike a communication failure, other errors yield false, which makes evaluate show
			// the disconnect group.
			return false;
		}
	}
}
