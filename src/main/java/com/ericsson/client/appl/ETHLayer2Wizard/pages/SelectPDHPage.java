/*
 * Reuses the PDH wizard's PDH selection page unchanged except for its large and small icons, which
 * are loaded by path from the resource service.
 */
package com.ericsson.client.appl.ETHLayer2Wizard.pages;

import javax.swing.Icon;

import no.dravivio.common.resource.ResourceService;

public class SelectPDHPage extends com.ericsson.client.appl.PDHWizard.pages.SelectPDHPage {
    @Override
    public Icon getIcon() {
        return ResourceService.getInstance().getImage("64x64/PDH-IME.png");
    }

    @Override
    public Icon getSmallIcon() {
        return ResourceService.getInstance().getImage("16x16/PDH-IME.gif");
    }
}
