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
 * ALL_IMAGROUP window rule class.
 * <p>
 * Evaluates the visibility of UI components
 * </p>
 *
 */
public class AllIMAGroupRule extends AbstractDefaultRule {

	/**
	 * this.sourceAttributes store the referred attributes by ALL_IMAGROUP window.
	 */
	private final String[] sourceAttributes = { "ImaGroupTable" };

	///////////////////////////////////////////////////////////////////////////////////
	//   Public methods
	///////////////////////////////////////////////////////////////////////////////////

	/**
	 * Evaluates the AdminStatus attribute to decide the visibile/invisibile of UI componentes.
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
		// The cast assumes the context is a MOID; any other object throws ClassCastException,
		// which is not inside the try block and so is not caught here.
		MOID aauMoid = (MOID) sourceContext;

		try {
			AxxEnum status = (AxxEnum) MgtUtil.getInstance().getAttribute(aauMoid, "AdminStatus");

			// AdminStatus value 1 is treated as in service; every other value counts as out of
			// service.
			Boolean inService = Boolean.valueOf(status.value() == 1);

			// The two elements are always set to opposite visibility, so exactly one of inService
			// and outOfService is shown.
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
	 * Switches on or off the subelements of ALL_IMAGROUP window.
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
		// The destination is the same table attribute that is listed as the only source.
		return this.sourceAttributes[0];
	}
}
