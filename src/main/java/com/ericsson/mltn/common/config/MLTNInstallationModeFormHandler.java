/*
 * Adds two progress bars to a form when the handler is installed. An indeterminate bar goes into
 * the configuration status group. The other, in the software upgrade group, runs from 0 to 100 and
 * shows its value text. Both groups are found by node id in the form model and cast to AWT
 * containers. Uninstalling does nothing.
 */
package com.ericsson.mltn.common.config;

import java.awt.Container;
import java.awt.GridBagConstraints;

import javax.swing.JProgressBar;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormHandler;

/**
 * handler to add the progress bars to the form.
 *  
 */
public class MLTNInstallationModeFormHandler implements IFormHandler 
{

    public void installHandler(ApplicationContext appContext, AxxFormContainer form) 
    {
        AxxFormModel formModel = form.getModel();
        Container progressGroup = (Container) form.getComponent(formModel.getNode("ConfigStatusProgressGroup"));
        // Each bar gets fresh default GridBagConstraints, so the group's layout places it with
        // default settings.
        GridBagConstraints cons = new GridBagConstraints();
        JProgressBar progressBar = new JProgressBar();

        progressBar.setIndeterminate(true);
        progressGroup.add(progressBar, cons);
        

        progressGroup = (Container) form.getComponent(formModel.getNode("SoftwareUpgradePregressGroup"));
        cons = new GridBagConstraints();
        progressBar = new JProgressBar();
        progressBar.setMaximum(100);
        progressBar.setStringPainted(true);
        progressGroup.add(progressBar, cons);
    }

    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) 
    {
    }
}
