package no.dravivio.im.common.wfm.oldimpl;

import no.dravivio.im.common.wfm.impl.ModelAttribute;

/**
 * The attributes of a workflow, as read by activities and validate handlers.
 */
public interface WFModel {

	/**
	 * Gets an attribute.
	 *
	 * @param attId the attribute id
	 * @return the attribute, or null if the model has no attribute with this id
	 */
	ModelAttribute getAttribute(String attId);

	/**
	 * Checks if an attribute has a value.
	 *
	 * @param attId the attribute id
	 * @return true, if set
	 */
	boolean isAttributeSet(String attId);
}
