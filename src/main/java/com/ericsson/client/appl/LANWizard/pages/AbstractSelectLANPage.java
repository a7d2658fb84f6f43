/*
 * Base for the LAN selection page. It passes fixed ids, localized texts, LAN port icons and a help
 * id to the layer 2 connection page, and keeps clearCake empty. Subclasses decide whether LAN
 * interface filtering is needed.
 */
package com.ericsson.client.appl.LANWizard.pages;

import com.ericsson.client.appl.ETHLayer2Wizard.pages.Layer2ConnectionPage;

import no.dravivio.common.annotations.PluginData;

@PluginData(id="SELECTLAN")
public abstract class AbstractSelectLANPage extends Layer2ConnectionPage
{
	protected AbstractSelectLANPage()
	{
		// These icon paths are the same as the values in ILANWizardConstants.
		super("SELECTLAN", tm
		    .getString("$WIZARD.LANG_LAN_SELECTLAN_NAME"), tm
		        .getString("$WIZARD.LANG_LAN_SELECTLAN_DESCRIPTION"), "64x64/LanPort.png",
		    "16x16/LanPort.png",
		    "WIZ.L1.LanInterface", false, true);
	}

	@Override
	public void clearCake()
	{
		//Intentionally blank
	}

	protected abstract boolean isLANInterfaceFilteringNecessary();
}
