/*
 * Sets which ATM status panels, alarm panels, links and warning text are shown for a managed
 * object, based on whether its parent is in service and whether an IMA group is available.
 * evaluate reads IsParentInService first and reads AvailableIMAGroup only when that is true. It
 * then calls dealWithAAUInService and afterwards dealWithViewUser, or it calls
 * dealWithAAUOutOfService alone. Each helper sends AttributeVisibilityChangeEvents through the
 * inherited firePropertyChange. The rule names no source or destination attribute, returns no
 * attribute values, and logs any failure instead of passing it on.
 */
package com.ericsson.mlne.im.app.aau.physical.rules;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class ATMStatusRule extends AbstractDefaultRule {
	private static Logger log = Logger.getLogger();

	private static final String IS_PARENT_IN_SERVICE_ID = "IsParentInService";
	private static final String AVAILABLE_IMA_GROUP_ID = "AvailableIMAGroup";
	private static final String VCCC_STATUS_FILTER_ID = "VCCC_Status_Filter";
	private static final String VPCC_STATUS_FILTER_ID = "VPCC_Status_Filter";
	private static final String ATM_STATUS_ID = "ATMStatus";
	private static final String ATM_ALARMS_WITH_IMA_GROUP_ID = "ATMAlarmsWithIMAGroup";
	private static final String ATM_ALARMS_WITHOUT_IMA_GROUP_ID = "ATMAlarmsWithoutIMAGroup";
	private static final String IMA_GROUP_LINK_ID = "IMAGroupLink";
	private static final String WARNING_TEXT_ID = "warningText";
	private static final String VCCC_LINK_ID = "VCCCLink";
	private static final String VPCC_LINK_ID = "VPCCLink";
	private static final String GETUSERNAME_METHOD = "getUserName";

	/**
	 *  Evaluate method.
	 * <p>
	 * This method evaluates the MOID's IsParentInService and AvailableIMAGroup
	 * attribute values in such a way as to display the correct GUI elements
	 * for the given values.
	 * </p>
	 * @param mo         the context object
	 * @param changes    the AttributeList including the changes that initiated the evaluation
	 * @param ctx        the context provider
	 * @param userData   the user specific data
	 * @return null
	 */
	@Override
	public AttributeList evaluate(Object mo, AttributeList changes,
			IContextProvider ctx, Object userData) {

		// A context that is not a MOID fires no events, so the panels keep whatever visibility
		// they had.
		if (!(mo instanceof MOID))
			return null;

		MOID moid = (MOID) mo;
		MgtUtil mgtUtil = MgtUtil.getInstance();
		try {
			// The attribute is cast to Boolean, so a null or non-Boolean value throws here; the
			// catch blocks below log it, and no events fire.
			Boolean isParentInServiceFlag = ((Boolean) mgtUtil.getAttribute(
					moid, IS_PARENT_IN_SERVICE_ID)).booleanValue();
			if (isParentInServiceFlag.booleanValue()) {
				boolean isAvailableIMAGroupFlag = ((Boolean) mgtUtil
						.getAttribute(moid, AVAILABLE_IMA_GROUP_ID))
						.booleanValue();
				// Visibility is set first, and the view-user step runs after it; dealWithViewUser
				// only ever hides the status filters, so for other users the filters keep their
				// earlier visibility.
				dealWithAAUInService(moid, isAvailableIMAGroupFlag);
				// The status filters are hidden for the view user.
				dealWithViewUser(moid);
			} else {
				// The view-user check is skipped on this path because the out-of-service helper
				// does not touch the status filters.
				dealWithAAUOutOfService(moid);
			}

		} catch (OperationException e) {
			// All three handlers log the same message, and the method still returns null; events
			// fired before the failure stay in effect.
			log.error("The errors are in ATMStatusRule", e);
		} catch (MBeanException e) {
			log.error("The errors are in ATMStatusRule", e);
		} catch (Exception e) {
			log.error("The errors are in ATMStatusRule", e);
		}
		return null;
	}

	/**
	 *  Get destination attribute name.
	 * @return always return null
	 * @see no.dravivio.mgt.rule.AbstractDefaultRule#getDestinationAttributeName()
	 */
	@Override
	public String getDestinationAttributeName() {
		// No destination attribute, because the rule acts only through visibility events.
		return null;
	}

	/**
	 *  Get source attribute names.
	 * @return an empty array
	 */
	@Override
	public String[] getSourceAttributeNames() {
		// An empty array, so no attribute is declared as an input to this rule.
		return new String[] { };
	}

	/**
	 * @param moid
	 *      the context of mo
	 */
	private void dealWithViewUser(MOID moid) {
		// The user name is requested from the network element that owns this MOID, not from the
		// MOID itself.
		MOID neMoid = IMUtil.getInstance().getNe(moid);
		try {
			String userName = (String) MgtUtil.getInstance().getMgtService()
			.invoke(neMoid, GETUSERNAME_METHOD, null, null);
			// Exact, case-sensitive comparison; any other user name leaves the filters unchanged.
			if (userName.equals("view_user")) {
				AttributeVisibilityChangeEvent attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
						moid, VPCC_STATUS_FILTER_ID, null, false);
				firePropertyChange(attributeVisibilityChangeEvent);
				attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
						moid, VCCC_STATUS_FILTER_ID, null, false);
				firePropertyChange(attributeVisibilityChangeEvent);
			}
		} catch (OperationException e) {
			// An operation or MBean failure is logged at info level, and the filters stay visible.
			// Other exceptions reach evaluate's general catch.
			log.info("Can't get Username", e);
					} catch (MBeanException e) {
						log.info("Can't get Username", e);
					}
	}

	/**
	 * @param moid
	 *      the context of mo
	 */
	private void dealWithAAUOutOfService(MOID moid) {
		// Sets the same seven elements as dealWithAAUInService, so moving between the two states
		// always leaves each one set. Only the warning text is visible here.
		AttributeVisibilityChangeEvent attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
				moid, ATM_STATUS_ID, null, false);
		firePropertyChange(attributeVisibilityChangeEvent);

		attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
				moid, ATM_ALARMS_WITH_IMA_GROUP_ID, null, false);
		firePropertyChange(attributeVisibilityChangeEvent);

		attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
				moid, ATM_ALARMS_WITHOUT_IMA_GROUP_ID, null, false);
		firePropertyChange(attributeVisibilityChangeEvent);

		attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
				moid, WARNING_TEXT_ID, null, true);
		firePropertyChange(attributeVisibilityChangeEvent);

		attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
				moid, IMA_GROUP_LINK_ID, null, false);
		firePropertyChange(attributeVisibilityChangeEvent);

		attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
				moid, VCCC_LINK_ID, null, false);
		firePropertyChange(attributeVisibilityChangeEvent);

		attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
				moid, VPCC_LINK_ID, null, false);
		firePropertyChange(attributeVisibilityChangeEvent);

	}

	/**
	 * @param moid
	 *      the context of mo
	 * @param isAvailableIMAGroupFlag
	 *      whether an IMA group is available
	 */
	private void dealWithAAUInService(MOID moid, boolean isAvailableIMAGroupFlag) {

		// ATM status is visible whenever the parent is in service, whatever the IMA group flag is.
		AttributeVisibilityChangeEvent attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
				moid, ATM_STATUS_ID, null, true);
		firePropertyChange(attributeVisibilityChangeEvent);

		// Exactly one of the two alarm panels is shown. The IMA group link appears only in the
		// with-group case.
		if (isAvailableIMAGroupFlag) {
			attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
					moid, ATM_ALARMS_WITH_IMA_GROUP_ID, null, true);
			firePropertyChange(attributeVisibilityChangeEvent);

			attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
					moid, ATM_ALARMS_WITHOUT_IMA_GROUP_ID, null, false);
			firePropertyChange(attributeVisibilityChangeEvent);

			attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
					moid, IMA_GROUP_LINK_ID, null, true);

			firePropertyChange(attributeVisibilityChangeEvent);
		} else {
			attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
					moid, ATM_ALARMS_WITH_IMA_GROUP_ID, null, false);
			firePropertyChange(attributeVisibilityChangeEvent);

			attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
					moid, ATM_ALARMS_WITHOUT_IMA_GROUP_ID, null, true);
			firePropertyChange(attributeVisibilityChangeEvent);

			attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
					moid, IMA_GROUP_LINK_ID, null, false);
			firePropertyChange(attributeVisibilityChangeEvent);
		}

		// The warning text, the only element the out-of-service path shows, is hidden on this
		// path, and both cross-connection links are shown.
		attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
				moid, WARNING_TEXT_ID, null, false);
		firePropertyChange(attributeVisibilityChangeEvent);

		attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
				moid, VCCC_LINK_ID, null, true);
		firePropertyChange(attributeVisibilityChangeEvent);

		attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
				moid, VPCC_LINK_ID, null, true);
		firePropertyChange(attributeVisibilityChangeEvent);

	}

}
