package com.ericsson.mlne.im.app.aau.physical.rules;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * CURRENT_G804 window rule class.
 * <p>
 * Evaluates the visibility of UI components
 * </p>
 *
 */
public class CurrentG804Rule extends AbstractDefaultRule {

	/**
	 * this.sourceAttributes store the referred attributes by CURRENT_G804 window.
	 */
	private final String[] sourceAttributes = { "G804Devices" };

	///////////////////////////////////////////////////////////////////////////////////
	//   Public methods
	///////////////////////////////////////////////////////////////////////////////////

	/**
	 * Evaluates the AdminStatus attribute of the AAU to decide the visibile/invisibile of UI componentes.
	 *
	 * @param sourceContext, the source context object.
	 * @param attributes, the attribute values changed.
	 * @param callback, the call back object.
	 * @param userData, the user specific data.
	 * @return null
	 */
	public AttributeList evaluate(Object sourceContext, AttributeList attributes,
					IContextProvider callback, Object userData)

	{
		// The AdminStatus is read from the AAU object built from the context's object id and
		// resource id, not from the context itself, so this window follows the state of the AAU it
		// belongs to.
		MOID aauMoid = new MOID("com.ericsson.mlne.im.app.aau.physical.AAU", ((MOID) sourceContext).getObjectId().toString(), ((MOID) sourceContext).getResourceId());

		try {
			AxxEnum status = (AxxEnum) MgtUtil.getInstance().getAttribute(aauMoid, "AdminStatus");

			// AdminStatus value 1 means in service; any other value shows the out of service
			// element.
			Boolean inService = Boolean.valueOf(status.value() == 1);

			if (inService.booleanValue()) {
				showElement(sourceContext, "outOfService", Boolean.FALSE);
				showElement(sourceContext, "inService", Boolean.TRUE);
			} else {
				showElement(sourceContext, "outOfService", Boolean.TRUE);
				showElement(sourceContext, "inService", Boolean.FALSE);
			}
		} catch (Exception e) {
			Logger.getLogger().warn(e);
		}
		return null;
	}

	///////////////////////////////////////////////////////////////////////////////////
	//   Private methods
	///////////////////////////////////////////////////////////////////////////////////
	/**
	 * Switches on or off the subelements of CURRENT_G804 window.
	 *
	 * @param  sourceContext, the source context object.
	 * @param  name, the name of the element.
	 * @param  visible, an option for switching on or off a subelement.
	 */
	private void showElement(Object sourceContext, String name, boolean visible) {
		AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, name, null, visible);
		event.setUserData(null);
		firePropertyChange(event);
	}

	/**
	 * This method is used to expose the value of the attributes referred by this rule.
	 *
	 * @return get the source attribute names.
	 */
	@Override
	public String[] getSourceAttributeNames() {
		return this.sourceAttributes;
	}

	/**
	 * This method is used to expose the attribute whose value may change as a result of the evaluation this rule.
	 *
	 * @return the destination attribute name.
	 */
	@Override
	public String getDestinationAttributeName() {
		// The destination is the single source attribute, G804Devices.
		return this.sourceAttributes[0];
	}
}
