package com.ericsson.mlne.im;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

/**
 * Pre-save check for the admin status form; it asks for confirmation only when a port currently up
 * is being set down.
 */
public class BasicConfCallBack extends FormSaveCallback {

	private static Logger log = Logger.getLogger();

	/**
	 * This method is called before form saving Used to check the attributes
	 * validation
	 * 
	 * @param appContext
	 *            Application context used to show dialogs
	 * @param attr
	 *            MoAttributeList on which the callback is defined
	 * @return True or false dependent on whether the setAttribute shall continue
	 *         or not
	 */
	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] attr) {
		// Starts false so any failure below, including the caught exceptions, blocks the save.
		boolean validFlag = false;

		if (!super.validate(appContext, attr))
			return validFlag;
		try {

			// The form value is compared against the live node value, so only the up-to-down
			// transition triggers the warning.
			AxxEnum formAdminStatus = (AxxEnum) attr[0].getAttribute("AdminStatus").getValue();

			MOID interfaceMoid = attr[0].getMOID();

			// Admin status = 2 <> AdminDown
			AxxEnum nodeAdminStatus = (AxxEnum) MgtUtil.getInstance().getMgtService()
					.getAttribute(interfaceMoid, "AdminStatus");

			// When admin status goes from AdminUp to AdminDown then
			// give a warning dialog " Setting Admin Status to Down will disturb
			// the traffic.

			// Do you want to continue? "
			if (nodeAdminStatus.value() == 1 && formAdminStatus.value() == 2) {

				// the user is notified that traffic on this port will be
				// stopped.
				int res = appContext.showWarningDialog("<html>" + "Setting Admin Status to Down will disturb the traffic." + "<br>"
						+ "Do you want to continue?" + "</html>", ApplicationContext.TYPE_OK_CANCEL);
				// Only the first dialog option (0) confirms; any other answer or closing the
				// dialog cancels the save.
				if (res == 0) {
					validFlag = true;
				}

			} else {
				validFlag = true;
			}

		} catch (OperationException e) {
			log.warn("Some errors is in BasicConfCallBack", e);
		} catch (MBeanException e) {
			log.warn("Some errors is in BasicConfCallBack",e);
		}
		// False when the superclass check fails, the user declines, or reading the node attribute
		// throws.
		return validFlag;
	}

}
