/*
 * An admin-status check callback whose validate method adds no logic of its own.
 */
package com.ericsson.mlne.im.app.rl.rlv4.interfaces;

import com.ericsson.mlne.im.common.config.AbstractAdminStatusCheckCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.mgt.MoAttributeList;

/**
 * Class extended from AbstractAdminStatusCheckCallback for validating admin
 * status.
 */
public class ValidateBondingIFCallback extends AbstractAdminStatusCheckCallback {

	/**
	 * Returns whatever AbstractAdminStatusCheckCallback.validate decides, with the same side
	 * effects.
	 */
	@Override
	public boolean validate(ApplicationContext context, MoAttributeList[] list) {
		return super.validate(context, list);
	}
}
