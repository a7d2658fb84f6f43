/*
 * Adapts GenericAddRLPage as the layer 2 wizard's native Ethernet configuration page under the id
 * CONFIGNATIVEETH. It reports itself as not a layer 1 page and uses radio link icons.
 */
package com.ericsson.client.appl.ETHLayer2Wizard.pages;

import com.ericsson.client.appl.NativeEthernet.pages.GenericAddRLPage;

import javax.swing.Icon;

import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.resource.ResourceService;

/**
 * The plugin id must match the string getId returns, so change both together.
 */
@PluginData(id = "CONFIGNATIVEETH")
public class ConfigNativeEthPage extends GenericAddRLPage {

	@Override
	public String getId() {
		return "CONFIGNATIVEETH";
	}

	@Override
	public boolean isLayer1() {
		return false;
	}

	@Override
	public Icon getIcon() {
		return ResourceService.getInstance().getImage("64x64/mltn_radio_link.png");
	}

	@Override
	public Icon getSmallIcon() {
		return ResourceService.getInstance().getImage("16x16/mltn_radio_link_transparent.png");
	}
}
