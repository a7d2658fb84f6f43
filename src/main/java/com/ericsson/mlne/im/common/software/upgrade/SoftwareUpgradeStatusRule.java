/*
 * Form rule that sets which software-upgrade controls are visible and enabled, and which software
 * table is shown. evaluate finds the SoftwareUpgrade MOID among the provider's contexts and
 * applies default visibility. It then reads SwGlobalState and ActivationType from the management
 * service, along with SoftwareUpgradeUtil checks on the equipment MOID held in Env, to choose a
 * layout. It always returns null, so all its effect comes through the show, hide and enable calls.
 */
package com.ericsson.mlne.im.common.software.upgrade;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UserRoleUtil;

import java.util.Date;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class SoftwareUpgradeStatusRule extends EnhancedAbstractDefaultRule implements IMC {

	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		MLCraftFormViewer view = (MLCraftFormViewer)ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
		view.requestFocus();
		
		MOID nEMoid = null;
		int i;
		
		Object[] contexts = callback.getContexts();
		// Without contexts, or without a SoftwareUpgrade context, there is nothing to adjust.
		if (contexts == null) {
			return null;
		}
		for(i = 0; i < contexts.length; i++)
		{
			MOID moid = (MOID)contexts[i];
			if(moid.getClassname().compareTo("com.ericsson.mlne.im.common.software.upgrade.SoftwareUpgrade") == 0)
			{
				nEMoid = moid;
				break;
			}
		}
		if (nEMoid==null) return null;
		
		// Defaults: the combined button is shown but disabled and the cancel and schedule fields
		// are hidden; the branches below refine this, and the button may be re-enabled at the end.
		showAttributes(nEMoid,"ActivateCancelUpgrade");
		hideAttributes(nEMoid,"CancelUpgrade");
		hideAttributes(nEMoid,"ScheduledActivationDate");
		disableAttributes(nEMoid,"ActivateCancelUpgrade");

		Date bootTime = (Date)list.getValue("SwBootTime");
		
		// A positive boot time shows the schedule field and also sends the state logic below to
		// the CancelUpgrade branch.
		if(bootTime.getTime()>0){
			showAttributes(nEMoid,"ScheduledActivationDate");
		}
		
		boolean softwareUpgradeAuthorized = 
			UserRoleUtil.hasWriteAccess(nEMoid, "SoftwareUpgradeFeature");
		
		// Without write access to the feature the combined button is always hidden.
		if (softwareUpgradeAuthorized) {
			try
			{				
				AxxEnum state;
				MOID sumoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
				state = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(nEMoid, "SwGlobalState");
				// A null state is read once more after a 10 second wait on the calling thread; if
				// it is still null, value() throws and the catch only logs.
				if(state == null){
					Thread.sleep(10000);
					state = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(nEMoid, "SwGlobalState");
				}
				AxxEnum commitType = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(nEMoid, "ActivationType");
				// States 4 and 1, or a positive boot time, swap the combined button for
				// CancelUpgrade. For example, state 3 with ActivationType 2 and no boot time hides
				// the combined button and leaves CancelUpgrade hidden.
				if(state.value() != 4 && state.value() != 1 && bootTime.getTime()<=0){
					if(state.value() != 5 && state.value() != 2){
						if((commitType.value() == 2 && (state.value() == 3 || state.value() == 6)) ||
											state.value() == 7 || state.value() == 8 ||
											state.value() == 9){
							hideAttributes(nEMoid,"ActivateCancelUpgrade");
						}
						else if(state.value() == 0 && !SoftwareUpgradeUtil.checkReleaseStatus(sumoid) && !SoftwareUpgradeUtil.checkLmUpgradeOperStatus(sumoid) && !SoftwareUpgradeUtil.checkLoadModuleStatus(sumoid)) {
							hideAttributes(nEMoid,"ActivateCancelUpgrade");
							showAttributes(nEMoid,"CancelUpgrade");
						} else {
							hideAttributes(nEMoid,"ActivateCancelUpgrade");
							showAttributes(nEMoid,"CancelUpgrade");
						}
					}
					else if(SoftwareUpgradeUtil.isModuleUpgradeOperStatusFail(sumoid)){
						hideAttributes(nEMoid,"ActivateCancelUpgrade");
						showAttributes(nEMoid,"CancelUpgrade");
					}
					else{
						showAttributes(nEMoid,"ActivateCancelUpgrade");
					}
				}
				else{
					hideAttributes(nEMoid,"ActivateCancelUpgrade");
					showAttributes(nEMoid,"CancelUpgrade");
				}
			}
			catch (Exception e){
				Logger.getLogger().warn(e);
			}
		} else {
			hideAttributes(nEMoid,"ActivateCancelUpgrade");
		}

		// Show or hide the software tables
		try{
				// The table choice does not depend on write access; when both conditions below
				// hold, the second wins and SwLmUpgradeTable is shown.
				MOID moid =  (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
				AxxEnum stateEnum;
				stateEnum = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(nEMoid, "SwGlobalState");
				if(stateEnum == null){
					Thread.sleep(10000);
					stateEnum = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(nEMoid, "SwGlobalState");
				}
				if(stateEnum.value() == 1 || stateEnum.value() == 2 || 
						SoftwareUpgradeUtil.checkReleaseStatus(moid) || SoftwareUpgradeUtil.checkLoadModuleStatus(moid)){
						
					showAttributes(nEMoid, "SwModuleTable");
					hideAttributes(nEMoid, "SwLmUpgradeTable");
				}
				if(stateEnum.value() == 4 || stateEnum.value() == 5 || 
						SoftwareUpgradeUtil.checkLmUpgradeOperStatus(moid)){
						
					showAttributes(nEMoid, "SwLmUpgradeTable");
					hideAttributes(nEMoid, "SwModuleTable");
				}
				
				// Enables the combined button only when no release row has AdminStatus
				// SOFTWARE_UPGRADE_ABORTED.
				if(!SoftwareUpgradeUtil.checkIfUpgradTesting(nEMoid))
					enableAttributes(nEMoid,"ActivateCancelUpgrade");
		}
		catch (Exception e){
			Logger.getLogger().warn(e);
		}
		
		
		return null;
	}

	/**
	 * The rule reads and writes the same attribute.
	 */
	public String getDestinationAttributeName() {
		return "ActivateCancelUpgrade";
	}

	public String[] getSourceAttributeNames() {
		return new String[]{"ActivateCancelUpgrade"};
	}

}
