package no.dravivio.im.common.wfm.impl;

import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;

/**
 * A workflow model for the configuration of one resource (network element). Workflow conditions
 * may depend on the features enabled on the resource.
 */
public abstract class AbstractResourceModel extends AbstractWFModel {

	/**
	 * Gets the resource that the workflow configures.
	 *
	 * @return the resource id
	 */
	public abstract RID getRID();

	/**
	 * Checks if a feature is enabled on the resource.
	 *
	 * @param featureKey the feature key
	 * @return true, if enabled
	 */
	public boolean isFeatureEnabled(String featureKey) {
		// The management server is looked up on every call and is not kept in the model.
		ManagementServer mgtSrv = (ManagementServer) ServiceLocator.getInstance().lookup(
				"BSManagementServer", true);
		// The MOID is built from the resource id alone, with the other two parts null.
		return mgtSrv.isEnabled(new MOID(null, null, getRID()), featureKey);
	}
}
