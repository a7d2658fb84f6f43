/*
 * First wizard page. It shows a translated welcome text in one label and has no data to load, so
 * loadData does nothing.
 */
package com.ericsson.client.appl.easymigration.pages;

import com.ericsson.client.appl.gui.WzBagConstraints;
import com.ericsson.client.appl.gui.WzLabel;

import javax.swing.JPanel;

import no.dravivio.common.annotations.PluginData;

@PluginData(id = "emWelcome")
public class WelcomePage extends EasyMigrationWizardPage
{
    public WelcomePage()
    {
        super("emWelcome", "large/Information.gif", "tiny/Information.gif");
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ericsson.client.appl.easymigration.pages.EasyMigrationWizardPage#initGui(javax.swing.JPanel
     * )
     */
    @Override
    protected void initGui(JPanel content)
    {
        WzLabel label = new WzLabel(WzLabel.WzLabelType.NONE);
        label.setText(getLanguage("WelcomeText"));
        // Weights of 1.0 in both directions let the label take all the space in the content panel.
        content.add(label, new WzBagConstraints(0, 0, 1.0, 1.0, 1));
    }

    @Override
    protected void loadData()
    {
    }
}
