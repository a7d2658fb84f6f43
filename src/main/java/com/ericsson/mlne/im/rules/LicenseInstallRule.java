/*
 * Gates the license installation controls on write access. evaluate picks the first context MOID
 * of the MLTN class, and does nothing when there are no contexts or no match. It then asks
 * UserRoleUtil whether LicenseFeature is writable on that MOID. Without write access, including
 * when that check throws, Browse, InstallLicenses and the control-user group are disabled; with
 * access, Browse and InstallLicenses are shown. Source and destination both name FtpVersion, which
 * evaluate never reads.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UserRoleUtil;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class LicenseInstallRule extends EnhancedAbstractDefaultRule implements IMC {
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		MOID nEMoid = null;
		final Object[] contexts = callback.getContexts();
		if (contexts == null)
			return null;
		for (int i = 0; i < contexts.length; i++) {
			final MOID moid = (MOID) contexts[i];
			if (moid.getClassname().compareTo("com.ericsson.mltn.im.MLTN") == 0) {
				nEMoid = moid;
				break;
			}
		}
		if (nEMoid == null)
			return null;

		// write access control
		boolean hasWriteAccess = false;

		try {
			// hasWriteAccess starts false, so an exception here leaves it false and the controls
			// end up disabled.
			hasWriteAccess = UserRoleUtil.hasWriteAccess(nEMoid, "LicenseFeature");
		} catch (Exception ungettableAttributeEx) {
			ungettableAttributeEx.printStackTrace();
		}
		if (!hasWriteAccess) {
			// disable controls
			disableAttributes(nEMoid, "Browse", "InstallLicenses", "groupcontroluser");
		} else {
			// This branch only shows the two controls and does not enable them.
			showAttributes(nEMoid, "Browse", "InstallLicenses");
		}
		return null;
	}

	@Override
	public String getDestinationAttributeName() {
		return "FtpVersion";
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "FtpVersion" };
	}
}
