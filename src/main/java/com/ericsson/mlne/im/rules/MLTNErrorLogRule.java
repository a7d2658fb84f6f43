/*
 * Chooses which error log group a user sees, based on whether the guest feature is enabled.
 * evaluate finds the first MLTN MOID among the callback contexts. For a view user it disables the
 * ELPC, upload, FTP and delete controls and shows the view-user group; otherwise it shows the
 * control-user group.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/** 
 * Sets the proper group visible in the MLTN error log form based on user role.
 */
public class MLTNErrorLogRule extends EnhancedAbstractDefaultRule implements IMC {

	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		
		// find if the user is view or control
		String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");
		boolean isViewUser = MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
		MOID nEMoid = null;
		Object[] contexts = callback.getContexts();
		if (contexts == null) {
			return null;
		}
		for (int i = 0; i < contexts.length; i++) {
			// Every context is cast to MOID, so the callback must supply only MOIDs.
			MOID moid = (MOID) contexts[i];
			// Find the MLTN context
			if (moid.getClassname().compareTo("com.ericsson.mltn.im.MLTN") == 0) {
				nEMoid = moid;
				break;
			}
		}
		if (nEMoid == null) {
			return null;
		}
		if(isViewUser){
			disableAttributes(nEMoid, "buttonELPC","buttonUpload", "ftpActive", "buttonDelete");
			showAttributes(nEMoid, "elgroupviewuser");
		} else {
			showAttributes(nEMoid, "elgroupcontroluser");
		}
		return null;
	}
	
	@Override
	public String getDestinationAttributeName() {
		return "ErrorLogViewUserDummy";
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] {"ErrorLogViewUserDummy"};
	}
	
}
