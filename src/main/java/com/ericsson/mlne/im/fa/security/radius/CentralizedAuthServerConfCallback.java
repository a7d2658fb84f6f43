/*
 * Chooses the concrete form callback for a TACACS+ or RADIUS server form during validate, then
 * hands the save steps to it. For each attribute list that has GenericAddressSupported, it
 * compares AddressType with OldAddressType and picks the plain or generic callback, which then
 * validates the whole array. If the type changed, the user must confirm, and the flag set on
 * confirmation makes preSave clear marked table rows and postSave do nothing. preSave and postSave
 * depend on state that validate sets, so validate must run first.
 */
package com.ericsson.mlne.im.fa.security.radius;

import com.ericsson.mlne.im.fa.security.tacacs_plus.GenericTacacsPlusCallback;
import com.ericsson.mlne.im.fa.security.tacacs_plus.TacacsPlusCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MoAttributeList;

public class CentralizedAuthServerConfCallback implements IFormCallback {
	private final String GENERIC_ADDRESS_SUPPORTED = "GenericAddressSupported";
	/**
	 * Set only when the user confirms an address type change, and never reset by this class, so it
	 * holds for the rest of this instance's life.
	 */
	private boolean isAddressTypeChanged = false;

	/**
	 * The delegate assigned by validate, which preSave and postSave also use.
	 */
	private IFormCallback callback;

	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		for (MoAttributeList attList : list) {
			Attribute genericAddressSupported = attList.getAttribute(GENERIC_ADDRESS_SUPPORTED);
			if (genericAddressSupported == null) {
				continue;
			}

			boolean isTacacs = attList.getMOID().getClassname().equals("com.ericsson.mlne.im.fa.security.tacacs_plus.TACACSPlus");
			boolean isRadius = attList.getMOID().getClassname().equals("com.ericsson.mlne.im.fa.security.radius.RADIUS");

			String serverType = isTacacs ? "TACACS+" : (isRadius ? "RADIUS" : "unknown");

			AxxEnum oldAddressType = (AxxEnum) attList.getValue("OldAddressType");
			AxxEnum addressType = (AxxEnum) attList.getValue("AddressType");

			// This path is taken when either value is missing, the old value is 0, or both match;
			// for example old 1 and new 1 stays here, while old 1 and new 2 goes to the warning.
			if (addressType == null || oldAddressType == null || oldAddressType.value() == 0
					|| addressType.value() == oldAddressType.value()) {
				// Address type 2 selects the generic (IPv6) server table
				if (isTacacs) {
					if (genericAddressSupported.getBooleanValue() && addressType != null && addressType.value() == 2) {
						callback = new GenericTacacsPlusCallback();
					} else {
						callback = new TacacsPlusCallback();
					}
				} else if (isRadius) {
					if (genericAddressSupported.getBooleanValue() && addressType != null && addressType.value() == 2) {
						callback = new GenericRadiusCallback();
					} else {
						callback = new RadiusCallback();
					}
				}
			} else {

				// Returning inside the loop skips any later attribute lists and any delegate
				// validation for this save.
				int result = appContext.showWarningDialog("You have changed the IP address type, all configuration in "
						+ serverType + " table will be cleared.\nDo you want to continue?", ApplicationContext.TYPE_OK_CANCEL);

				// Only a result of 0 counts as confirmation.
				if (result != 0) {
					return false;
				} else {
					isAddressTypeChanged = true;
					return true;
				}
			}
		}
		// Uses the callback picked for the last attribute list that had GenericAddressSupported.
		return callback.validate(appContext, list);
	}

	public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
		if (isAddressTypeChanged) {
			for (MoAttributeList attList : list) {
				for (Attribute att : attList.getAttributeList()) {
					// Each table-valued attribute has its marked rows cleared instead of going
					// through the delegate's preSave.
					if (att.getValue() instanceof AxxTableModel) {
						AxxTableModel tableModel = (AxxTableModel) att.getValue();
						tableModel.clearMarkedRows();
					}
				}
			}

		} else {
			callback.preSave(appContext, list);
		}
	}

	public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
		if (isAddressTypeChanged)
			return;
		else
			callback.postSave(appContext, list);
	}
}
