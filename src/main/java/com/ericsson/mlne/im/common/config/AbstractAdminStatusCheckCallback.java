/*
 * Adds a confirmation step to form-save validation for MOs whose AdminStatus is being set to down.
 * validate runs the inherited checks first and only then validateAdminStatus, which looks at every
 * MoAttributeList being saved, reads the MO's current AdminStatus from the management service when
 * the new value is down, and asks the user to confirm if the value would change. Any refused
 * warning makes the whole save invalid.
 */
package com.ericsson.mlne.im.common.config;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

/**
 * Provides a default behavior for displaying an warning when the administrative status of a MO is changed to down.
 * 
 */
public abstract class AbstractAdminStatusCheckCallback extends FormSaveCallback {

	protected Logger log = Logger.getLogger();

	/**
	 * Message to display if changing Admin Status.
	 */
	private static final String TEXT_ADMIN_WARNING = "WARNING!\nSetting Administrative Status to Down will disturb the\n traffic. Do you want to continue?";
	private static final String WARN = "Warning";

	/**
	 * The && short-circuits, so no warning dialog appears when the inherited validation already
	 * fails.
	 */
	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		return super.validate(appContext, list) && validateAdminStatus(appContext, list);
	}

	/**
	 * Display warning if changing Admin Status to down.
	 */
	protected boolean validateAdminStatus(ApplicationContext appContext, MoAttributeList[] list) {
		// Starts true and only turns false, so one refusal among several MOs fails the whole save;
		// the loop still goes on and may show a dialog for each remaining MO.
		boolean result = true;
		for (int i = 0; i < list.length; i++) {
			if (list[i].getAttribute("AdminStatus") != null) {
				AxxEnum newAdminStatus = (AxxEnum) list[i].getAttribute("AdminStatus").getValue();
				AxxEnum currentAdminStatus = null;

				try {
					// 2 is the down status
					if (newAdminStatus.value() == 2) {
						// The current value is read only for a change to down, so changes to any
						// other status never show the dialog.
						currentAdminStatus = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(list[i].getMOID(), "AdminStatus");
					}
				}
				catch (MBeanException e) {
					// If the read fails, currentAdminStatus stays null and the save goes ahead
					// with no warning.
					log.error(e);
				}
				catch (OperationException e) {
					log.error(e);
				}

				if (currentAdminStatus != null && currentAdminStatus.value() != newAdminStatus.value()) {
					int res = appContext.showWarningDialog(TEXT_ADMIN_WARNING, WARN, ApplicationContext.TYPE_OK_CANCEL);
					// OK returns YES_OPTION because JOptionPane gives both the value 0; Cancel or
					// closing the dialog rejects the save.
					if (res != javax.swing.JOptionPane.YES_OPTION) {
						result = false;
					}
				}
			}
		}

		return result;
	}
}
