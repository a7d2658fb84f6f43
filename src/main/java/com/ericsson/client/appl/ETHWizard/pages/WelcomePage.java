/*
 * Shows the wizard's overview page and starts loading wizard data in the background.
 * pageWillBecomeVisible builds the centre panel, with a bold label above the overview image, once
 * and reuses it afterwards. loadData picks a class list by NPU type and hands it to
 * AsyncLoadingDataService with the method name "getAll". clearCake clears the shared Cake,
 * destroys the X1Factory and shuts down that service if loadData has created one.
 */
package com.ericsson.client.appl.ETHWizard.pages;

import com.ericsson.client.appl.WizardComponents.AbstractInterfaceConnection;
import com.ericsson.client.appl.WizardComponents.AsyncLoadingDataService;
import com.ericsson.client.appl.WizardComponents.Cake;
import com.ericsson.client.appl.WizardComponents.Layer2Connection;
import com.ericsson.client.appl.WizardComponents.NewLayer1Connection;
import com.ericsson.client.appl.WizardComponents.OverviewWorkflowPage;
import com.ericsson.client.appl.WizardComponents.PdhIme;
import com.ericsson.client.appl.WizardComponents.RadioLink;
import com.ericsson.client.appl.WizardComponents.RlIme;
import com.ericsson.client.appl.WizardComponents.X1;
import com.ericsson.client.appl.x1util.X1Factory;
import com.ericsson.mlcraft.common.util.Util;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.common.resource.ResourceService;

/**
 * Welcome page: initial page that shows an overview of the wizard.
 */
public class WelcomePage extends OverviewWorkflowPage {

    /**
     * Static, so the image is loaded once when the class initialises and every instance shares it.
     */
    private static final ImageIcon overviewImg = ResourceService.getInstance().getImage("OverviewETHWiz.png");

    /**
     * Also serves as the build-once flag for pageWillBecomeVisible.
     */
    private JPanel center; // center Panel

    public WelcomePage() {
        super("WELCOME", tm
                .getString("$WIZARD.LANG_ETHWIZARD_WELCOME_NAME"), tm
                .getString("$WIZARD.LANG_ETHWIZARD_WELCOME_INSTRUCTION"),
                "large/Information.gif", "tiny/Information.gif", tm
                        .getString("$WIZARD.LANG_ETHWIZARD_HELP_ID_PREFX")
                        + tm.getString("WELCOME"), false, true);
    }

    @Override
    public void pageWillBecomeVisible() {
        super.pageWillBecomeVisible();
        // Later visits skip this block and keep the panel built on the first visit.
        if (center == null) {
            center = new JPanel(new GridBagLayout());
            center.setOpaque(false);

            AxxLabel overviewLabel = new AxxLabel();
            overviewLabel.setFont(overviewLabel.getFont().deriveFont(Font.BOLD));
            JPanel overviewPanel = new JPanel(new GridBagLayout());
            overviewPanel.add(overviewLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
                            0, 10, 0, 0), 0, 0));

            overviewPanel.setOpaque(false);
            // The image goes in grid row 20, below the label in row 0.
            overviewPanel.add(new AxxLabel("", overviewImg, SwingConstants.LEFT), new GridBagConstraints(0, 20,
                    1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
                    0, 0, 0, 0), 0, 0));

            center.add(overviewPanel, new GridBagConstraints(0, 20, 1, 1, 1.0,
                    1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
                            20, 0, 0, 0), 0, 0));

            // The filler in row 80 spans 20 columns and has weight 1.0, so it takes a share of any
            // spare space.
            center.add(new AxxSpace(), new GridBagConstraints(0, 80, 20, 1,
                    1.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

            addCenter(center);
            // Validates after adding so the newly added components are laid out.
            center.validate();
        }
    }

    private static final Class<?>[] loadBackgroudClazz = {
        PdhIme.class,
        RlIme.class,
        Layer2Connection.class,
        RadioLink.class,
        X1.class,
        AbstractInterfaceConnection.class,
        NewLayer1Connection.class
    };
    
    /**
     * Same as the full list but without RlIme and RadioLink.
     */
    private static final Class<?>[] loadBackgroudClazzForNPU1001 = {
        PdhIme.class,
        Layer2Connection.class,
        X1.class,
        AbstractInterfaceConnection.class,
        NewLayer1Connection.class
    };

    /**
     * Kept as a field so clearCake can shut the service down; it stays null until loadData runs.
     */
    private AsyncLoadingDataService asyncService = null;
    @Override
    protected void loadData()
    {
        // For example, npuType 97 loads the reduced list and 100 loads the full list.
        int npuType = Util.getNpuType().value();
        // these NPU types load the reduced class list
        asyncService = new AsyncLoadingDataService(
                (npuType == 90 || npuType == 97
                        || npuType == 107 || npuType == 110) ? loadBackgroudClazzForNPU1001
                        : loadBackgroudClazz,
                "getAll");

        asyncService.exec();
    }

    @Override
    public void clearCake()
    {
        // Runs the superclass cleanup first, then the shared Cake and the X1Factory. The null
        // check covers a clearCake call that comes before loadData.
        super.clearCake();
        Cake.clearCake();
        X1Factory.destory();
        if (asyncService != null)
            asyncService.shutdown();
    }
}
