/*
 * Reuses the PDH wizard's AssignX1Page in layer 1 mode by returning true from isLayer1, and
 * supplies the mapping icons that the task selection page also uses.
 */
package com.ericsson.client.appl.ETHLayer1Wizard.pages;

import javax.swing.Icon;

import no.dravivio.common.resource.ResourceService;

public class AssignX1Page extends
        com.ericsson.client.appl.PDHWizard.pages.AssignX1Page {

    @Override
    protected boolean isLayer1() {
        return true;
    }

    @Override
    public Icon getIcon() {
        return ResourceService.getInstance().getImage("wizard/mapping.png");
    }

    @Override
    public Icon getSmallIcon() {
        return ResourceService.getInstance().getImage("16x16/Mapping.gif");
    }

}
