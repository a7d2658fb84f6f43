/*
 * Save callback for the control-protection form that runs before the manager save. preSave walks
 * every attribute list, and where the form asks for ProtectionMode 2 while the node reads 1 it
 * writes 2 to the node itself and drops the attribute from the list. validate checks each list in
 * turn and stops at the first rejection. For near-end objects it blocks the save while a spectrum
 * scan runs and asks for confirmation when PreferredTxRadio differs from the node. For every list
 * it rejects SwitchMode 3 combined with Tx switch-over, and only then defers to the parent class's
 * validation.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.ctrlProtection.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.im.app.rl.common.utils.SpectrumDiagValidationHelper;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public class ControlProtectionCallback extends FormSaveCallback implements IMC, MLCraftConstants
{
	private TranslationManager tm = TranslationManager.getInstance();

	private static final String ATTR_NEAREND = "nearEnd";

	/**
	 * Overwritten for each list in validate, so after the loop it holds the value for the last
	 * list checked.
	 */
	private boolean isNearEnd = false;

	/**
	 * This callback preset method is executed before save has been invoked on manager. When the form selects ProtectionMode 2 while the node
	 * has ProtectionMode 1, it sets ProtectionMode directly on the node and removes it from the attributes to save.
	 */
	@Override
	public void preSave(ApplicationContext appContext, MoAttributeList[] moList)
	{
		for (MoAttributeList moAttrlist : moList)
		{
			MOID controlProt = moAttrlist.getMOID();

			// Lists that lack ProtectionMode or ActiveUnit are not touched.
			if (moAttrlist.getAttribute("ProtectionMode") == null || moAttrlist.getAttribute("ActiveUnit") == null)
			{
				continue;
			}
			AxxEnum ProtectionMode = (AxxEnum) moAttrlist.getAttribute("ProtectionMode").getValue();

			// Only a requested mode of 2 can need the direct write; every other mode goes through
			// the normal save.
			if (ProtectionMode.value() != 2)
			{
				continue;
			}
			// Any exception in this block, including one from a null node value, is logged and the
			// loop moves on to the next list.
			try
			{
				AxxEnum ProtectionModeFromNode = (AxxEnum) (MgtUtil.getInstance().getAttribute(controlProt, "ProtectionMode"));
				if (ProtectionModeFromNode.value() != 1)
				{
					continue;
				}
				/* Set ProtectionMode on the node directly, so remove it from the save */
				MgtUtil.getInstance().setAttribute(controlProt, "ProtectionMode", 2);
				// Removing the attribute keeps the later save from sending a ProtectionMode that
				// was already written.
				moAttrlist.removeAttribute("ProtectionMode");
			}
			catch (Exception e)
			{
				Logger.getLogger().error(e);
			}

		}
	}

	/**
	 * This callback validate method is executed before save has been invoked on manager. It checks for an ongoing spectrum scan,
	 * asks for confirmation of a changed PreferredTxRadio and rejects manual switch mode combined with Tx switch-over.
	 */
	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list)
	{
		for (MoAttributeList moAttrlist : list)
		{
			MOID controlPro = moAttrlist.getMOID();
			// Near end is found from the ":nearEnd" marker in the object id.
			isNearEnd = controlPro.getObjectId().getId().indexOf(":nearEnd") >= 0;

            if(isNearEnd)
            {
				// The scan is looked up with the id cut at its last colon, so an id such as
				// a:b:nearEnd is checked as a:b.
				if (controlPro.getClassname().equals("com.ericsson.mlcraft.im.app.rl.common.config.ctrlProtection.ControlProtection")
						&& SpectrumDiagValidationHelper.isScanOngoing(controlPro.getObjectId().getId().substring(0, controlPro.getObjectId().getId().lastIndexOf(":"))))
				{
					appContext.showErrorDialog(tm.getString("$MLCraftCommon.RLT_CONF_CONTROL_PROTECTION_ERR"),
							tm.getString("$MLCraftCommon.RLT_CONF_CONTROL_PROTECTION_SPECTDIAGNOSTIC_ONGOING"));
					return false;
				}

                AxxEnum preferredTxRadio = (AxxEnum) moAttrlist.getAttribute("PreferredTxRadio").getValue();
                AxxEnum preferredTxRadioFromNode = null;
                boolean preferredTxChanged = false;

                try
                {
                   // A failed read leaves the node value null, which counts as unchanged and skips
                   // the confirmation.
                   preferredTxRadioFromNode = (AxxEnum)MgtUtil.getInstance().getAttribute(controlPro, "PreferredTxRadio");
                }
                catch(Exception e)
                {
                   Logger.getLogger().warn(e);
                }

                if(preferredTxRadioFromNode != null && preferredTxRadio != null)
                {
                   // A change is flagged only when both values are present and compare as unequal.
                   if(preferredTxRadioFromNode.compareTo(preferredTxRadio) != 0)
                   {
                      preferredTxChanged = true;
                   }
                }

                if(preferredTxChanged)
                {
                   int res = appContext.showWarningDialog(tm.getString("$MLCraftCommon.RLT_CONF_PREFERREDTX_CONTROL_PROTECTION"), tm.getString("$MLCraftCommon.RLT_CONF_CONTROL_PROTECTION_WARN"),
                           2);
                   // Only a dialog result of 0 lets validation continue; any other result rejects
                   // the save.
                   if(res != 0)
                   {
                      return false;
                   }
                }
            }

			Attribute switchModeAttr = moAttrlist.getAttribute("SwitchMode");
			// Lists without a SwitchMode value skip the switch check, after any near-end checks
			// have already passed.
			if(switchModeAttr == null || switchModeAttr.getValue() == null)
				continue;
			boolean txSwitchOverConfigurationEnabled = false;
			Attribute txSwitchOverConfigurationAttr = moAttrlist.getAttribute("TxSwitchOverConfiguration");
			// A missing or null TxSwitchOverConfiguration counts as disabled, so it can never
			// trigger the rejection.
			if(txSwitchOverConfigurationAttr == null || txSwitchOverConfigurationAttr.getValue() == null)
				txSwitchOverConfigurationEnabled = false;
			else
				txSwitchOverConfigurationEnabled =  (Boolean)moAttrlist.getAttribute("TxSwitchOverConfiguration").getValue();
			AxxEnum SwitchMode = (AxxEnum) switchModeAttr.getValue();

			// For example, SwitchMode 3 with TxSwitchOverConfiguration true is rejected, while
			// SwitchMode 3 with it false passes.
			if (SwitchMode.value() == 3 && txSwitchOverConfigurationEnabled)
			{
				appContext.showErrorDialog(tm.getString("$MLCraftCommon.RLT_CONF_CONTROL_PROTECTION_ERR"),
						tm.getString("$MLCraftCommon.RLT_CONF_SWITCH_MODE_MANUAL_WITH_TXSWITCHOVER_CONTROL_PROTECTION"));
				return false;
			}
		}
		// The parent class's validation is reached only when no list was rejected above.
		if (!super.validate(appContext, list))
		{
			return false;
		}
		return true;
	}

}
