/*
 * Checks and adjusts L3 VLAN interface settings when the form is saved. validate runs over every
 * submitted attribute list, sends IPv4 configuration lists to an address check and Ethernet config
 * table lists to an admin-status check, and returns false on the first WarningException or
 * ValidationFailedException; otherwise the superclass decides. preSave may drop the subnet mask
 * from an IPv4 list before it is written. Both paths compare pending form values with values read
 * live from the management server for the same MOID.
 */
package com.ericsson.mlcraft.fa.ethernet.rules;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.rules.WarningException;
import com.ericsson.mlne.utils.ValidationFailedException;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;

public class L3VlanInterfaceConfigCallback extends FormSaveCallback {
	private static TranslationManager tm = TranslationManager.getInstance();
	private static Logger log = Logger.getLogger();
	/**
	 * Set on each validate call and read by the checks that show dialogs; it stays null until
	 * validate has run once.
	 */
	protected ApplicationContext appContext;

	@Override
	public void preSave(ApplicationContext applicationContext,
			MoAttributeList[] moAttrLists) {

		MoAttributeList iPv4Moal = null;

		for (MoAttributeList moal : moAttrLists) {

			MOID attrListMoid = moal.getMOID();

			// Only IPv4 configuration lists are touched, and every matching list in the array is
			// handled, not just the first.
			if (attrListMoid.getClassname().equals(
					"com.ericsson.mlne.im.EthernetIPv4Configuration")) {
				iPv4Moal = moal;

				try {

					ManagementServer mgtService = MgtUtil.getInstance()
							.getMgtService();
					MOID moid = iPv4Moal.getMOID();

					Attribute formIpAddressAttr = iPv4Moal
							.getAttribute("IPv4EthernetConfigIpAddress");
					Attribute formSubnetMaskAttr = iPv4Moal
							.getAttribute("IPv4EthernetConfigSubnetMask");

					// If the form carries only one of the two fields, or neither, the list is left
					// as it is.
					if (formIpAddressAttr != null && formSubnetMaskAttr != null) {
						IPAddress formIpAddress = (IPAddress) formIpAddressAttr
								.getValue();
						IPAddress formSubnetMask = (IPAddress) formSubnetMaskAttr
								.getValue();
						// Current values are read from the device, not the form, so the comparison
						// is between saved state and pending edits.
						IPAddress currentIpAddress = (IPAddress) mgtService
								.getAttribute(moid,
										"IPv4EthernetConfigIpAddress");
						IPAddress currentSubnetMask = (IPAddress) mgtService
								.getAttribute(moid,
										"IPv4EthernetConfigSubnetMask");

						boolean defCurrentIpAddress = isDefaultAddress(currentIpAddress);
						boolean defCurrentSubnetMask = isDefaultAddress(currentSubnetMask);
						boolean defFormIpAddress = isDefaultAddress(formIpAddress);
						boolean defFormSubnetMask = isDefaultAddress(formSubnetMask);

						if (!defCurrentIpAddress && !defCurrentSubnetMask
								&& defFormIpAddress && defFormSubnetMask) {

							iPv4Moal.removeAttribute("IPv4EthernetConfigSubnetMask");
					}
					}


				} catch (MBeanException e) {
					// A failed device read is only logged, and the list is saved as the form left
					// it.
					log.debug(e);
				}
			}
		}

	}

	@Override
	public boolean validate(ApplicationContext applicationContext,
			MoAttributeList[] moAttrLists) {
		// Stored before the loop because validateAdminStatus and validateIPv4Values show their
		// dialogs through this field.
		appContext = applicationContext;
		try {
			for (MoAttributeList moAttrList : moAttrLists) {
				validateL3VlanInterfaceAttributes(moAttrList);
			}
		}catch (WarningException wex) {
			// The user cancelled from a warning dialog, so the save is refused without an error
			// dialog.
			return false;
		} catch (ValidationFailedException e) {
			String errMsg = e.getErrorMsg();
			// An empty or null message, as from validateAdminStatus, cancels quietly without an
			// error dialog.
			if ((errMsg != null) && (errMsg.length() > 0)) {
				applicationContext.showErrorDialog(
						tm.getString("$ETHERNET.L3_VLAN_SETTINGS_TITLE"),
						errMsg);

				return false;
			}
			return false;
		}
		// The superclass checks run only when every list passed.
		return super.validate(applicationContext, moAttrLists);
	}

/**
 * Dispatches by MOID class name; lists of any other class pass with no checks.
 */
private void validateL3VlanInterfaceAttributes(MoAttributeList attributeList) throws ValidationFailedException, WarningException {

		String moidClassName = attributeList.getMOID().getClassname();

		if ("com.ericsson.mlne.im.EthernetIPv4Configuration".equals(moidClassName))
			validateIPv4Values(attributeList);
		if ("com.ericsson.mlne.im.EthernetConfigTable".equals(moidClassName))
			validateAdminStatus(attributeList);
	}

	private void validateAdminStatus(MoAttributeList attributeList)
			throws WarningException, ValidationFailedException {

		try {
			ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
			AxxEnum currentAdminStatus = (AxxEnum) mgtService.getAttribute(
					attributeList.getMOID(), "AdminStatus");
			AxxEnum formAdminStatus = (AxxEnum) attributeList.getAttribute(
					"AdminStatus").getValue();

			// Only a move from 1 to 2 asks for confirmation; any answer other than 0 cancels.
			if ((1 == currentAdminStatus.value())
					&& (2 == formAdminStatus
							.value())) {

				int res = appContext.showWarningDialog(
						"$ETHERNET.L3_VLAN_ADMIN_STATUS_CHANGED",
						tm.getString("$ETHERNET.L3_VLAN_SETTINGS_TITLE"),
						ApplicationContext.TYPE_OK_CANCEL);
				if (res != 0)
					throw new WarningException();
			}

		} catch (Exception e) {
			// Any failure here, such as a missing AdminStatus attribute or a null status, becomes
			// a ValidationFailedException with a null message, which validate treats as a quiet
			// refusal.
			throw new ValidationFailedException(null);
		}
	}


	private void validateIPv4Values(MoAttributeList attributeList)
			throws ValidationFailedException, WarningException {

		// The checks run only when the form marks the address node or the mask node as edited.
		boolean formIpAddressEdited = UIUtils.getFormNodeByName(
				"IPv4EthernetConfigIpAddress").isEdited();
		boolean formSubnetMaskEdited = UIUtils.getFormNodeByName(
				"IPv4EthernetConfigSubnetMask").isEdited();

		if (formIpAddressEdited || formSubnetMaskEdited) {

			try {

				ManagementServer mgtService = MgtUtil.getInstance()
						.getMgtService();
				MOID moid = attributeList.getMOID();

				IPAddress formIpAddress = (IPAddress) attributeList.getAttribute("IPv4EthernetConfigIpAddress").getValue();
				IPAddress formSubnetMask = (IPAddress) attributeList.getAttribute("IPv4EthernetConfigSubnetMask").getValue();
				IPAddress currentIpAddress = (IPAddress) mgtService.getAttribute(moid, "IPv4EthernetConfigIpAddress");
				IPAddress currentSubnetMask = (IPAddress) mgtService.getAttribute(moid, "IPv4EthernetConfigSubnetMask");

				boolean defCurrentIpAddress = isDefaultAddress(currentIpAddress);
				boolean defCurrentSubnetMask = isDefaultAddress(currentSubnetMask);
				boolean defFormIpAddress = isDefaultAddress(formIpAddress);
				boolean defFormSubnetMask = isDefaultAddress(formSubnetMask);

				if (defCurrentIpAddress && defCurrentSubnetMask) {
					if (defFormIpAddress || defFormSubnetMask) { // the 2 IPv4
																 // init
																 // attributes
																 // must be
																 // always
																 // changed
																 // together
																 // from 0.0.0.0

						throw new ValidationFailedException(tm.getString("$ETHERNET.L3_VLAN_INVALID_IPV4_INIT"));

					}
				} else {
					// The address message wins when both fields were edited; answer 1 cancels the
					// save.
					String warningMsg = (formIpAddressEdited) ? "$ETHERNET.L3_VLAN_WARN_IP_ADDRESS_CHANGED"
							: "$ETHERNET.L3_VLAN_WARN_SUBNET_MASK_CHANGED";
					int res = appContext.showWarningDialog(warningMsg, tm
							.getString("$ETHERNET.L3_VLAN_SETTINGS_TITLE"),
							ApplicationContext.TYPE_YES_NO);
					if (res == 1)
						throw new WarningException();
				}

			} catch (MBeanException e) {
				// A failed device read refuses the save the same way a cancelled warning does,
				// with no error dialog.
				log.debug(e);
				throw new WarningException();
			}

		}
	}

	/**
	 * A null address counts as not default.
	 */
	private boolean isDefaultAddress(IPAddress address) {
		// An address counts as default only when its string form is exactly 0.0.0.0.
		if (address != null)
			return "0.0.0.0".equals(address.toString());
		return false;

	}
	
}
