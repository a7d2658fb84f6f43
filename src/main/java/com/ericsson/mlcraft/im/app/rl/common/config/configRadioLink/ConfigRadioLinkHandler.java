/*
 * Form handler that, on install, asks the terminal capability manager to create terminal pairs;
 * uninstall does nothing.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink;

import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.IFormHandler;

public class ConfigRadioLinkHandler implements IFormHandler
{

    @Override
    public void installHandler( final ApplicationContext appContext, final AxxFormContainer form )
    {
        // Neither argument is used, so pairs are created on every install whatever the form.
        TerminalCapabilityManager.getTerminalCapabilityManager().createTerminalPairs();
    }

    /**
     * Empty, so nothing created at install is undone here.
     */
    public void uninstallHandler( final ApplicationContext appContext, final AxxFormContainer form )
    {}

}
