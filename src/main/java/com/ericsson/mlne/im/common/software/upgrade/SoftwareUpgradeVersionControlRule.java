/*
 * Form rule that reads VersionControl from the SoftwareUpgrade object sharing the source MOID's
 * resource id, then updates the version_control_warning and preference_choice controls. With
 * version control on, the warning is hidden and the choice is enabled. For an MLCN node that
 * reports any of the four variant flags, or for a leaf node, the choice is instead selected and
 * locked. With version control off, the warning shows and the choice is disabled.
 */
package com.ericsson.mlne.im.common.software.upgrade;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.MLNEUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class SoftwareUpgradeVersionControlRule extends EnhancedAbstractDefaultRule implements IMC {
	
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		try {
			MOID newMOID = null;
			// A source that is not a MOID leaves newMOID null, so the next line throws and the
			// catch logs an error without changing the form.
			if (null != sourceContext && sourceContext instanceof MOID)
				newMOID = (MOID) sourceContext;		
			MOID suMOID = new MOID("com.ericsson.mlne.im.common.software.upgrade.SoftwareUpgrade", "SoftwareUpgrade", newMOID.getResourceId());			
			Boolean boo = (Boolean) MgtUtil.getInstance().getAttribute(suMOID, "VersionControl");
			
			// These flags stay false for any class other than MLCN, so only that class can force
			// the choice.
			Boolean isCN710 = false;
			Boolean isCN810 = false;
			Boolean isCN810_R2 = false;
			Boolean isCN510R2 = false;
			Boolean isLeafNode=false;
			
			if (newMOID.getClassname().equals("com.ericsson.mlcn.im.MLCN")){
				isCN710 = (Boolean) MgtUtil.getInstance().getAttribute(newMOID, "IsCN710");
				isCN810 = (Boolean) MgtUtil.getInstance().getAttribute(newMOID, "IsCN810");
				isCN810_R2 = (Boolean) MgtUtil.getInstance().getAttribute(newMOID, "IsCN810_R2");
				isCN510R2 = (Boolean) MgtUtil.getInstance().getAttribute(newMOID, "IsCN510_R2");
				isLeafNode=MLNEUtil.isLeafNode();
			}
				
			// A null VersionControl fails unboxing here and ends up in the catch below.
			if (boo) {
				hideAttributes(sourceContext, "version_control_warning");
				enableAttributes(sourceContext, "preference_choice");
			
				if ((isCN710) || (isCN510R2) || (isCN810) || (isCN810_R2)||(isLeafNode)) {
					disableAttributes(sourceContext, "preference_choice");
					selectAttributes(sourceContext, true, "preference_choice");
				}
			} else {
				showAttributes(sourceContext, "version_control_warning");	
				disableAttributes(sourceContext, "preference_choice");
			}
					
		} catch (Exception e) {
			Logger.getLogger().error("Error in SoftwareUpgradeVersionControlRule", e);
		}
		return null;
	}
	
	/**
	 * Source and destination are the same trigger attribute.
	 */
	public String getDestinationAttributeName() {
		return "SoftwareUpgradeRuleTrigger";
	}
	
	public String[] getSourceAttributeNames() {
		return new String[] { "SoftwareUpgradeRuleTrigger" };
	}
}
