/*
 * Form handler that, on install, checks write access to the security feature for the form's
 * managed object and shows either the session report tables or their notices.
 */
package com.ericsson.mlcraft.im.common.security;

import com.ericsson.mlcraft.common.util.UserRoleUtil;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormHandler;

/**
 * Shows the session report tables to users with write access to the security
 * feature and the notices to all other users.
 */
public class SessionReportHandler implements IFormHandler {
	private AxxFormModel model;

	@Override
	public void installHandler(final ApplicationContext appContext, final AxxFormContainer cont) {

		this.model = cont.getModel();
		// Computed once and applied as opposite values below, so each table and its matching
		// notice are never visible together.
		final boolean hasWriteAccess = UserRoleUtil.hasWriteAccess(this.model.getMOID(), "SecurityFeature");
		this.model.getNode("SessionReport.UsrLastLoginTable").setProperty("visible", hasWriteAccess);
		this.model.getNode("SessionReport.NonAdminLastLoginNotice").setProperty("visible", !hasWriteAccess);
		this.model.getNode("SessionReport.SecuritySessionTable").setProperty("visible", hasWriteAccess);
		this.model.getNode("SessionReport.NonAdminSessionNotice").setProperty("visible", !hasWriteAccess);

	}

	/**
	 * Does nothing on removal, so the node visibility set at install stays in place.
	 */
	public void uninstallHandler(final ApplicationContext appContext, final AxxFormContainer cont) {
	}

}
