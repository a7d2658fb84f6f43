/*
 * Layer 1 wizard page that keeps GenericAddRLPage's behaviour and overrides only its id, its layer
 * flag and its icons. getId returns the same string as the PluginData id, and isLayer1 always
 * returns true.
 */
package com.ericsson.client.appl.ETHLayer1Wizard.pages;

import com.ericsson.client.appl.NativeEthernet.pages.GenericAddRLPage;

import javax.swing.Icon;

import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.resource.ResourceService;

/**
 * Layer 1 wizard page for configuring native ethernet.
 */
@PluginData(id = "CONFIGNATIVEETH")
public class ConfigNativeEthPage extends GenericAddRLPage {

    @Override
    public String getId() {
        return "CONFIGNATIVEETH";
    }

    @Override
    public boolean isLayer1() {
        return true;
    }

    /**
     * Both icons use the mapping images, as the other Layer 1 pages do.
     */
    @Override
    public Icon getIcon() {
        return ResourceService.getInstance().getImage("wizard/mapping.png");
    }

    @Override
    public Icon getSmallIcon() {
        return ResourceService.getInstance().getImage("16x16/Mapping.gif");
    }
}
