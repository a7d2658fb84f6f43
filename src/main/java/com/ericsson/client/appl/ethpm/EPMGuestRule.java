/*
 * Form rule for an Ethernet PM interface. On older FTP versions it first cuts the second FTP
 * password to 255 characters. Then, when the guest user feature is enabled, it disables the
 * interface's buttonPC control and the FTPActive field of the matching LAN or WAN FtpConfig
 * object. The context must be the interface MOID, whose index part and interface type build the
 * FtpConfig id.
 */
package com.ericsson.client.appl.ethpm;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.FtpUtil;
import com.ericsson.mlne.im.fa.ethernet.ethpm.utils.EpmMOIDUtils;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class EPMGuestRule extends EnhancedAbstractDefaultRule {

	private static final String LANPREFIX = "FtpConfig.EthPm.LAN:";
	private static final String WANPREFIX = "FtpConfig.EthPm.WAN:";
	private static final String FTP_PASSWORD2 = "EthPm.FtpConfig.FTPPassword2";

	public AttributeList evaluate(Object context, AttributeList src,
			IContextProvider ctxProvider, Object userData) {

		if (null == context) {
			return null;
		}

		/*
		 * If the guest user feature is enabled, disable the 'buttonPC'
		 * control and the FTP 'active' check box.
		 */
		final String viewUserFeature = TranslationManager.getInstance()
				.getString("$GUEST_USER_FEATURE");
		final boolean isViewUser = MgtUtil.getInstance().isFeatureEnabled(
				viewUserFeature);

		MOID ifMoid = (MOID) context;
		String oid = MOIDUtil.getIndexPart(ifMoid);
		// The length check runs for every user, before the guest check.
		checkFieldMaxLength((MOID) context, ctxProvider);
		if (isViewUser) {
			MOID ftpConfigMoid = null;

			// Type 1 maps to a LAN FtpConfig id and type 2 to a WAN one; for example, index part 3
			// on a LAN interface gives FtpConfig.EthPm.LAN:3 under the interface's resource id.
			switch (getIfType(ifMoid)) {
			case 1:
				ftpConfigMoid = new MOID("com.ericsson.mlne.im.FtpConfig",
						LANPREFIX + oid, ifMoid.getResourceId());

				break;
			case 2:
				ftpConfigMoid = new MOID("com.ericsson.mlne.im.FtpConfig",
						WANPREFIX + oid, ifMoid.getResourceId());

				break;

			// For any other type, ftpConfigMoid stays null when it reaches disableAttributes.
			default:
				break;
			}

			disableAttributes(ifMoid, "buttonPC");
			disableAttributes(ftpConfigMoid, "FTPActive");
		}
		return null;
	}

	private int getIfType(MOID ifMoid) {
		return EpmMOIDUtils.getInterfaceType(ifMoid);
	}

	// Older FTP versions accept at most 255 characters for the second password.
	private void checkFieldMaxLength(MOID ifMoid, IContextProvider ctxProvider) {
		// Truncation applies only when the context provider is a form model that holds the second
		// password node.
		if (ctxProvider instanceof AxxFormModel) {
			if (ifMoid != null) {
				final AxxFormModel afm = (AxxFormModel) ctxProvider;
				final AxxFormNode ftpPassword2 = afm
						.getNode(FTP_PASSWORD2);
				if (ftpPassword2 != null) {
					// Version 1 or lower triggers the 255-character cut; higher versions keep the
					// full value.
					if (FtpUtil.getInstance().getFtpVersion() <= 1) {
						final String ftpPassword2Val = ftpPassword2.getValue()
								.toString();
						if (null != ftpPassword2Val
								&& ftpPassword2Val.length() > 255) {
							// The node is looked up again and overwritten with the first 255
							// characters, e.g. a 300-character value keeps characters 0 to 254.
							afm.getNode(
									FTP_PASSWORD2)
									.setValue(ftpPassword2Val.substring(0, 255));
						}
					}
				}
			}
		}
	}

	@Override
	public String getDestinationAttributeName() {
		return "FtpConfigGroup";
	}

	/**
	 * Declares Variant as the source and FtpConfigGroup as the destination; evaluate itself reads
	 * neither.
	 */
	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "Variant" };
	}
}
