/*
 * Subclass of the LAN wizard's LANSpeedPage that only swaps in the mapping icons.
 */
package com.ericsson.client.appl.ETHLayer1Wizard.pages;

import javax.swing.Icon;

import no.dravivio.common.resource.ResourceService;

/**
 * The superclass has the same simple name, so it is written fully qualified rather than imported.
 */
public class LANSpeedPage extends com.ericsson.client.appl.LANWizard.pages.LANSpeedPage {

    @Override
    public Icon getIcon() {
        return ResourceService.getInstance().getImage("wizard/mapping.png"); //$NON-NLS-1$
    }

    @Override
    public Icon getSmallIcon() {
        return ResourceService.getInstance().getImage("16x16/Mapping.gif"); //$NON-NLS-1$
    }
}
