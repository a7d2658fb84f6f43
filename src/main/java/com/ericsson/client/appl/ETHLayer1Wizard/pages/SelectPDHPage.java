/*
 * Reuses the PDH selection page unchanged, except that its large and small icons are the mapping
 * images.
 */
package com.ericsson.client.appl.ETHLayer1Wizard.pages;

import javax.swing.Icon;

import no.dravivio.common.resource.ResourceService;

/**
 * 
 * Select PDH page for the Layer 1 wizard
 * 
 */
public class SelectPDHPage extends com.ericsson.client.appl.PDHWizard.pages.SelectPDHPage {

    @Override
    public Icon getIcon() {
        return ResourceService.getInstance().getImage("wizard/mapping.png");
    }

    @Override
    public Icon getSmallIcon() {
        return ResourceService.getInstance().getImage("16x16/Mapping.gif");
    }

}
