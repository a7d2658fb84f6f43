/*
 * Provides the welcome step of the Layer 1 wizard: an information page that shows one overview
 * image and also starts and stops background data loading. loadData picks a list of component
 * classes by NPU type and hands that list, with the method name getAll, to an
 * AsyncLoadingDataService. clearCake clears the shared Cake and X1Factory state and shuts that
 * service down. The page content is built on the first showing and reused on every later one.
 */
package com.ericsson.client.appl.ETHLayer1Wizard.pages;

import com.ericsson.client.appl.WizardComponents.AsyncLoadingDataService;
import com.ericsson.client.appl.WizardComponents.Cake;
import com.ericsson.client.appl.WizardComponents.LanDcnPort;
import com.ericsson.client.appl.WizardComponents.LanPort;
import com.ericsson.client.appl.WizardComponents.Layer1Connection;
import com.ericsson.client.appl.WizardComponents.OverviewWorkflowPage;
import com.ericsson.client.appl.WizardComponents.PdhIme;
import com.ericsson.client.appl.WizardComponents.RadioLink;
import com.ericsson.client.appl.WizardComponents.RlIme;
import com.ericsson.client.appl.WizardComponents.SwitchPort;
import com.ericsson.client.appl.WizardComponents.WanPort;
import com.ericsson.client.appl.wfm.IWizardLang;
import com.ericsson.client.appl.x1util.X1Factory;
import com.ericsson.mlcraft.common.util.Util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import no.dravivio.client.gui.AxxLabel;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.resource.ResourceService;

/**
 * 
 * Make welcome page for Layer 1
 * 
 */
@PluginData(id = "WELCOME")
public class WelcomePage extends OverviewWorkflowPage implements IWizardLang {

    /**
     * Built lazily on the first showing; null means the content has not been added yet.
     */
    private JPanel center;

    /**
     * Loaded once when the class is initialised and shared by all instances.
     */
    private static final ImageIcon overviewImg = ResourceService.getInstance().getImage("overviewlayer1.png");
    
    /**
     * The eight classes loaded in the background for NPU types outside the list checked in
     * loadData.
     */
    private static final Class<?>[] loadBackgroudClazz = new Class<?>[] { WanPort.class, LanDcnPort.class,
        LanPort.class, PdhIme.class, RlIme.class, Layer1Connection.class, RadioLink.class, SwitchPort.class};

    /**
     * Six-class list for the NPU types checked in loadData; it leaves out RlIme and RadioLink.
     */
    private static final Class<?>[] loadBackgroudClazzForNPU1001 = new Class<?>[] { WanPort.class, LanDcnPort.class,
        LanPort.class, PdhIme.class, Layer1Connection.class, SwitchPort.class};
    
    /**
     * Assigned by loadData and null until then, which is why clearCake checks it before shutting
     * down.
     */
    private AsyncLoadingDataService asyncService = null;
    
    /**
     * 
     * Default constructor
     * 
     */
    public WelcomePage() {
        // The page id WELCOME matches the PluginData id on the class.
        super("WELCOME", //$NON-NLS-1$
                tm.getString("$WIZARD.LANG_LAYER1_WELCOME_NAME"), //$NON-NLS-1$
                tm.getString("$WIZARD.LANG_LAYER1_WELCOME_INSTRUCTION"), //$NON-NLS-1$
                "large/Information.gif", //$NON-NLS-1$
                "tiny/Information.gif", //$NON-NLS-1$
                "WIZ.L1.Welcome", false, true);//$NON-NLS-1$
    }
    
    @Override
    public void clearCake() {
        Cake.clearCake();
        X1Factory.destory();
        if(asyncService != null) {
            asyncService.shutdown();
        }
    }

    @Override
    protected void loadData() {
        // For an npuType of 90, 97, 107 or 110 the six-class list is used, so 97 loads six
        // classes. Any other value, such as 91, loads all eight.
        int npuType = Util.getNpuType().value();
		asyncService = new AsyncLoadingDataService(
				npuType == 90 || npuType == 97 || npuType == 107 || npuType == 110 ? loadBackgroudClazzForNPU1001 : loadBackgroudClazz, "getAll");
        asyncService.exec();
    }

    @Override
    public void pageWillBecomeVisible() {
        super.pageWillBecomeVisible();

        // This guard keeps the overview from being added again on later showings.
        if (center == null) {
            center = new JPanel(new GridBagLayout());
            center.setOpaque(false);

            JPanel overviewPanel = new JPanel(new GridBagLayout());
            overviewPanel.setOpaque(false);

            // Image label with empty text, anchored top-left and stretched horizontally.
            overviewPanel.add(new AxxLabel("", overviewImg, AxxLabel.LEFT), new GridBagConstraints(0, // $JL-POM$
                    0, // $JL-POM$
                    1, // $JL-POM$
                    1, // $JL-POM$
                    1.0, // $JL-POM$
                    1.0, // $JL-POM$
                    GridBagConstraints.NORTHWEST, // $JL-POM$
                    GridBagConstraints.HORIZONTAL, // $JL-POM$
                    new Insets(0, // $JL-POM$
                            0, // $JL-POM$
                            0, // $JL-POM$
                            0), // $JL-POM$
                    0, // $JL-POM$
                    0));

            center.add(overviewPanel, new GridBagConstraints(0, // $JL-POM$
                    0, // $JL-POM$
                    1, // $JL-POM$
                    1, // $JL-POM$
                    1.0, // $JL-POM$
                    1.0, // $JL-POM$
                    GridBagConstraints.NORTHWEST, // $JL-POM$
                    GridBagConstraints.BOTH, // $JL-POM$
                    new Insets(0, // $JL-POM$
                            0, // $JL-POM$
                            0, // $JL-POM$
                            0), // $JL-POM$
                    0, // $JL-POM$
                    0));

            // Adds the panel to the page and validates it so that the new layout is computed.
            addCenter(center);
            center.validate();
        }
    }
}
