/*
 * Layer 1 variant of the Layer 2 DimEthPage that overrides only its id, its icons and its layer
 * flag. getId returns the same string as the PluginData id, and isLayer1 always returns true.
 */
package com.ericsson.client.appl.ETHLayer1Wizard.pages;

import com.ericsson.client.appl.ETHLayer1Wizard.IWizardLang;
import com.ericsson.client.appl.ETHLayer2Wizard.pages.DimEthPage;

import javax.swing.Icon;

import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.resource.ResourceService;

/**
 * Layer 1 variant of the ethernet dimensioning page.
 */
@PluginData(id = "DIMETH1")
public class DimRLIMEPage extends DimEthPage implements IWizardLang {

    @Override
    public String getId() {
        return "DIMETH1";
    }

    /**
     * Large and small icons are the same mapping images used by the other Layer 1 pages.
     */
    @Override
    public Icon getIcon() {
        return ResourceService.getInstance().getImage("wizard/mapping.png");
    }

    @Override
    public Icon getSmallIcon() {
        return ResourceService.getInstance().getImage("16x16/Mapping.gif");
    }

    @Override
    public boolean isLayer1() {
        return true;
    }
}
