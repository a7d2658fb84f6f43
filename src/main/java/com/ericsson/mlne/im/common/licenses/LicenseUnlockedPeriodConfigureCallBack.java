/*
 * Validates and applies changes to the network element's unlocked license period. validate resets
 * the expected-disconnection flag and selects the EnhancedLicenseStatusAndConfig attribute list.
 * It runs the token check before the license-mode check and stops at the first failure. The mode
 * check may set isExpectedDisconnection when the user unlocks a degraded node. postSave refreshes
 * rtc licensing and, if the flag is set, records restart reason 9 and type 1; the flag is the only
 * state shared between the two calls, so validate must run first.
 */
package com.ericsson.mlne.im.common.licenses;

import com.ericsson.client.appl.license.EnhanceLicenseManager;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.session.connectionlost.ConnectionLostHelper;
import com.ericsson.mlcraft.common.session.connectionlost.IExpectedDisconnection;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;

import java.util.HashMap;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.feature.Feature;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;

public class LicenseUnlockedPeriodConfigureCallBack extends FormSaveCallback implements IFormCallback, IMC, IExpectedDisconnection 
{

	private static final String UNLOCKED_REASON = "UnlockedReason";

	/**
	 * Set by validateNELicenseMode when the user confirms an unlock while license status is 3;
	 * read in postSave.
	 */
	private boolean isExpectedDisconnection;

	private static final String LOCKED_MODE = "LicenseMode";

	private static final String EXIT_LOCKED_MODE = "ExitUnlockedMode";

	private static final String UNLOCKED_MODE = "UnlockedMode";

	private static final String UNLOCKED_PERIOD_STATUS = "UnlockedPeroidStatus";

	private static final String LICENSE_STATUS = "LicenseStatus";

	/**
	 * Method invoked after the form has been saved.
	 * @param appContext ApplicationContext
	 * @param moList MoAttributeList[]
	 */
	public void postSave(ApplicationContext appContext, MoAttributeList[] moList)
	{
		MLNE_Loader.clearQueryMBeansCache();
		ManagedResource resource = SnmpUtil.getSnmpResource();
		// The rtc feature is enabled when the craft license is installed and authorized only when
		// it is not.
		Object rtcFeature = resource.getFeatures(false).get("rtc");
		if( rtcFeature instanceof Feature ) 
		{
			boolean rtcLicensing = MLNEUtil.isCraftLicInstalled();
			((Feature)rtcFeature).setEnabled(rtcLicensing);
			((Feature)rtcFeature).setAuthorized(!rtcLicensing);
			Desktop.getInstance().updateFeatureDependentMenus();
		}
		
		EnhanceLicenseManager.destoryInstance();
		
		// True only when the last validate saw status 3 with an unlock request and the user
		// confirmed it.
		if(isExpectedDisconnection)
        {
             // restart reason 9 with restart type 1 (warm restart)
             ConnectionLostHelper.setRestartReasonAndType(9, 1);
        }
	}


	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		// Reset on every validation, so a flag left by an earlier save that was then cancelled
		// cannot cause a restart record.
		isExpectedDisconnection = false;

		MoAttributeList actualAttributeList = getActualEnhancedLicenseAttribute(list);
		// The && short-circuits: if the token check fails or an override is refused, none of the
		// mode-check dialogs appear.
		return 	validateUnlockedModeToken(appContext, actualAttributeList) &&
				validateNELicenseMode(appContext, actualAttributeList);
	}

	/**
	 * Finds the attribute list belonging to the EnhancedLicenseStatusAndConfig object.
	 * @param list
	 * @return the matching attribute list, or null if there is none
	 */
	private MoAttributeList getActualEnhancedLicenseAttribute(
			MoAttributeList[] list) {
		// Matches on the MOID class name; if several lists match, the first one is returned.
		for(int i=0;i<list.length;i++)
			if(list[i].getMOID().getClassname().equals(EnhancedLicenseStatusAndConfig.class.getName()))
				return list[i];
		return null;
	}



	private boolean validateNELicenseMode(ApplicationContext appContext,
			MoAttributeList attribute) {

		String warningMessage =
				"You are about to consume a license token by entering a license unlock period.\n" + 
						"The operator may gain more tokens by purchasing a token refill license.\n" + 
						"Do you want to continue?";

		AxxEnum currentMode = (AxxEnum)attribute.getAttribute(LOCKED_MODE).getValue();
		AxxEnum licenseStatus = getLicenseStatus(attribute.getMOID());
		AxxEnum unlockedMode = (AxxEnum)attribute.getAttribute(UNLOCKED_MODE).getValue();
		AxxEnum exitUnlockedModeValue = (AxxEnum)attribute.getAttribute(EXIT_LOCKED_MODE).getValue();

		// With mode 1 and a non-zero exit value, the confirmation talks about exiting a period
		// instead of consuming a token.
		if( 	currentMode.value()==1 &&
				exitUnlockedModeValue.value()!=0 )
		{
			warningMessage = "You are about to exit a license period,\n do you want to continue?";
		}

		HashMap<Integer, Integer> disableButtons = new HashMap<Integer, Integer>();
		disableButtons.put(0,10);

		// Every save passing the token check goes through this confirmation; No or closing the
		// dialog cancels the save.
		int choose = appContext.showWarningDialog(warningMessage, 0, disableButtons);

		if( choose ==JOptionPane.NO_OPTION  ||  
				choose ==JOptionPane.CLOSED_OPTION )
		{
			return false;
		}

		// license status 3 is degraded
		if(	licenseStatus.value()==3 &&
				unlockedMode.value()!=0 )
		{
			// This second confirmation appears only when status is 3 and an unlock mode is chosen;
			// confirming marks the coming disconnection as expected.
			choose = appContext.showWarningDialog("Unlock the network element when NE License Status is Degraded " +
					"will cause an automatic warm restart,\n are you sure want to do this?",
					0 );

			if( choose ==JOptionPane.NO_OPTION  ||  
					choose ==JOptionPane.CLOSED_OPTION )
				return false; 

			isExpectedDisconnection = true;
		}

		// The remaining rules apply only when LicenseMode is 1.
		if( currentMode.value()==1 )
		{

			AxxEnum unlockedModeValue = (AxxEnum)attribute.getAttribute(UNLOCKED_MODE).getValue();
			AxxEnum unlockedReason = (AxxEnum)attribute.getAttribute(UNLOCKED_REASON).getValue();

			// Exit and enter may not both be non-zero in one save; e.g. exit 4 with unlocked mode
			// 2 is rejected.
			if( 	exitUnlockedModeValue.value()!=0  &&
					 unlockedModeValue.value()!=0)
			{
				appContext.showErrorDialog( "Configure Unlocked Mode Error", 
						"You cannot configure 'Exit Unlocked Mode' " +
				"and 'Enter Unlocked Period' at the same time");

				return false;
			} 

			// A manual exit (value 4) is refused for reasons 1 or 2 and whenever license status is
			// not 0.
			if( exitUnlockedModeValue.value()==4)
			{
				// unlocked periods with reason 1 or 2 can only be left automatically
				if(unlockedReason !=null &&
					 (	unlockedReason.value()==1 ||
						unlockedReason.value()==2) ) {
					appContext.showErrorDialog("Cannot exit Unlocked Period manually in " +
							unlockedReason.getLabel() + " period.\n" +
					"NE will exit Unlocked Period automatically if no license is missing or time expires.");
					return false;
				}

				if( licenseStatus.value() !=0 )
				{
					appContext.showErrorDialog( "Cannot exit Unlocked Period if any licenses are missing." );
					return false;
				}
			}
		}

		return true;
	}

	private AxxEnum getLicenseStatus(MOID moid) 
	{
		try
		{
			// On a read failure the error is logged and status 0 is returned, which skips the
			// status 3 prompt and passes the status != 0 exit check.
			return (AxxEnum) MgtUtil.getInstance().getAttribute(moid, LICENSE_STATUS);
		}
		catch (Exception ex)
		{
			Logger.getLogger().error(ex);
			return new AxxEnum(0);
		}
	}


	private boolean validateUnlockedModeToken(ApplicationContext appContext,
			MoAttributeList attribute) {
		AxxEnum targetConfigure = (AxxEnum)attribute.getAttribute(UNLOCKED_MODE).getValue();
		
		// Mode 0 asks for no unlock, so no token is needed.
		if(	targetConfigure.value()==0 )
			return true;

		String tokenName = null;
		Integer tokens = 0;
		// Modes 1, 2 and 3 select which token counter is read.
		switch( targetConfigure.value())
		{
		case 1:
			tokenName = "IntegrationTokens";
			break;
		case 2:
			tokenName = "MaintenanceTokens";
			break;
		case 3:
			tokenName = "EmergencyTokens";
			break;
		}

		try
		{
			tokens = (Integer)MgtUtil.getInstance().getAttribute(attribute.getMOID(), tokenName);
			// With zero tokens the save fails and the message names the unlock type.
			if( tokens==0 )
			{
				StringBuilder message = new StringBuilder();
				message.append("There is no enough tokens to enter unlocked mode by ");
				switch( targetConfigure.value())
				{
				case 1:
					message.append("Integration Unlock.");
					break;
				case 2:
					message.append("Maintenance Unlock.");
					break;
				case 3:
					message.append("Emergency Unlock.");
					break;
				}
				appContext.showErrorDialog("Configure Failed", message.toString());
				return false;
			}

			int unlockedType = (Integer) MgtUtil.getInstance().getAttribute(attribute.getMOID(), UNLOCKED_PERIOD_STATUS);
			boolean overrideConfirmed;
			// statuses 3 to 5 mean an unlocked period is already active
			switch( unlockedType )
			{
			// Any other status is accepted without asking; any answer except Yes refuses the save.
			case 3:
			case 4:
			case 5:
				int result = appContext.showWarningDialog(
						"Do you want to override the existing Unlocked Period? ", 
						"Configure Unlocked Mode",
						JOptionPane.YES_NO_OPTION);
				overrideConfirmed = ( result == JOptionPane.YES_OPTION );
				break;
			default:
				overrideConfirmed = true;
			}
					
			return overrideConfirmed;
		}
		catch (Exception e)
		{
			// Any exception while reading tokens or status lets the check pass instead of blocking
			// the save.
			return true;
		}
	}

}
