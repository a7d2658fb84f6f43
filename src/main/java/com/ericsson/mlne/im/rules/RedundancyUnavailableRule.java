package com.ericsson.mlne.im.rules;

import java.beans.PropertyChangeEvent;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * When PowerRedundancyOperStatus is 5 (redundancy unavailable),
 * PowerRedundancyAdminStatus is hidden.
 * When redundancy is unavailable and the radio link DC bypass attribute
 * has no value, the power settings group is hidden.
 */
public class RedundancyUnavailableRule extends AbstractDefaultRule {

	/**
	 * PowerRedundancyOperStatus attribute name
	 */
	private final String POWER_REDUNDANCY_OPER_STATUS = "PowerRedundancyOperStatus";
	
	/**
	 * PowerRedundancyAdminStatus attribute name
	 */
	private final String POWER_REDUNDANCY_ADMIN_STATUS = "PowerRedundancyAdminStatus";
	
	/**
	 * Power Settings GroupId 
	 */
	private final String POWER_SETTINGS_GROUP_ID = "PowerSettings";
	
	/**
	 * Redundancy unavailable constant
	 */
	private final Integer REDUNDANCY_UNAVAILABLE = 5;

	/**
	 * Radio link power dc bypass attribute name
	 */
	public static final String RADIO_LINK_BYPASS_ATTR_NAME = "RadioLinkPowerDcBypass";

	/**
	 * Radio link bypass enabled
	 */
	public static final int RADIO_LINK_BYPASS_ENABLED = 1;

	/**
	 * Radio link bypass disabled
	 */
	public static final int RADIO_LINK_BYPASS_DISABLED = 2;

	/**
	 * {@inheritDoc}
	 * 
	 * @see no.dravivio.mgt.rule.inf.IAbstractDefaultRule
	 * #
	 * evaluate(java.lang.Object,
	 * no.dravivio.mgt.AttributeList,
	 * no.dravivio.mgt.rule.inf.IContextProvider,
	 * java.lang.Object)
	 */
	public AttributeList evaluate(Object sourceContext, AttributeList attList,
			IContextProvider contextProvider, Object userData) {
		// Tracks whether the admin status row stays visible; the group is hidden only when both
		// rows are hidden.
		Boolean redundancyVisiblity = true;
		Attribute temp;

		// With no oper status present the rule does nothing at all, including the bypass check.
		if ((temp = attList
				.getAttribute(POWER_REDUNDANCY_OPER_STATUS)) != null) {
			// Assumes the oper status value is an AxxEnum; another type throws a
			// ClassCastException.
			if (((AxxEnum) temp.getValue()).value() == REDUNDANCY_UNAVAILABLE) {
				PropertyChangeEvent changeEvent = new AttributeVisibilityChangeEvent(
						sourceContext, POWER_REDUNDANCY_ADMIN_STATUS, null,
						new Boolean(false));
				firePropertyChange(changeEvent);
				redundancyVisiblity = false;
			}
		
			temp = attList.getAttribute(RADIO_LINK_BYPASS_ATTR_NAME);
			Boolean dcByPassVisibility = true;
			// A missing attribute, a null value, or a null-value marker object all count as no
			// bypass value.
			if (temp == null || temp.getValue() == null
					|| temp.getValue() instanceof AttributesNullValueException) {
				dcByPassVisibility = false;
				PropertyChangeEvent changeEvent = new AttributeVisibilityChangeEvent(
						sourceContext, RADIO_LINK_BYPASS_ATTR_NAME, null,
						new Boolean(false));
				firePropertyChange(changeEvent);
			}
		
			// The group is hidden only when both of its rows were hidden in this evaluation;
			// nothing here shows them again.
			if(!redundancyVisiblity && !dcByPassVisibility){
				PropertyChangeEvent changeEvent = new AttributeVisibilityChangeEvent(
						sourceContext, POWER_SETTINGS_GROUP_ID, null,
						new Boolean(false));
				firePropertyChange(changeEvent);
			}
		}

		return null;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see no.dravivio.mgt.rule.inf.IRule#getSourceAttributeNames()
	 */
	public String[] getSourceAttributeNames() {
		return new String[] {POWER_REDUNDANCY_OPER_STATUS, RADIO_LINK_BYPASS_ATTR_NAME};
	}
}
