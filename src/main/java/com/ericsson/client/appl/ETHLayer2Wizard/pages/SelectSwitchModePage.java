/*
 * Wizard page that lets the user pick the switch bridge mode from two mutually exclusive radio
 * buttons: customer (mode 2) or provider (mode 3). pageInit builds the buttons. It enables
 * provider mode only when the node supports provider bridging, and disables both buttons when the
 * switch does not allow a bridge-mode change. It also asks the license service whether the
 * BridgeMode attribute needs a license, which decides the icon. loadData must run after pageInit,
 * because it selects a button from the switch's current mode and that fires the group listener.
 * The listener writes BridgeMode and IsBridgeModeConfigured into the wizard data and the switch,
 * and only marks the icons as edited once loading has finished.
 */
package com.ericsson.client.appl.ETHLayer2Wizard.pages;

import com.ericsson.client.appl.WizardComponents.Node;
import com.ericsson.client.appl.WizardComponents.OverviewWorkflowPage;
import com.ericsson.client.appl.WizardComponents.Switch;
import com.ericsson.client.appl.gui.WzButtonGroup;
import com.ericsson.client.appl.gui.WzPanel;
import com.ericsson.client.appl.gui.WzParagraphRadioButton;
import com.ericsson.client.appl.wfm.IWizardLang;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import no.dravivio.client.appl.license.EnhancedLicenseService;
import no.dravivio.client.appl.license.LicenseNotificationMessage;
import no.dravivio.client.appl.license.LicenseStatus;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.common.Env;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

/**
 * The SelectSwitchModePage class
 */
@PluginData(id = "SELECTSWMODE")
public class SelectSwitchModePage extends OverviewWorkflowPage implements IWizardLang {

    public static final String TITLE = tm.getString("$WIZARD.LANG_LAYER2_SELECT_SWITCH_MODE_NAME");

    public static final String DESCRIPTION = tm.getString("$WIZARD.LANG_LAYER2_SELECT_SWITCH_MODE_DESCRIPTION");

    public static final String PATH_ICON_SMALL = "hw/VLAN.gif";

    public static final String PATH_ICON = "VLAN.gif";

    public static final String ETHERNET_SWITCH_TN_PRODUCT_NUMBER = "FAL1048167";

    /**
     * Set by loadData once the initial selection is applied; the listener checks it so the
     * selection made while loading does not mark the icons as edited.
     */
    private boolean loadingCompleted = false;

    WzParagraphRadioButton customerMode;

    WzParagraphRadioButton providerMode;

    /**
     * Class constructor.
     */
    public SelectSwitchModePage() {
        // Registers under the page id SELECTSWMODE, the same id as the plugin annotation, with the
        // layer 2 switch mode help key.
        super("SELECTSWMODE", TITLE, DESCRIPTION, PATH_ICON, PATH_ICON_SMALL, "WIZ.L2.SelectSwitchMode", false, true);
    }

    /**
     * Class constructor.
     */
    protected SelectSwitchModePage(String id, String title, String description, String pathIcon,
            String pathIconSmall, String helpId, boolean isOverviewVisible, boolean isNavigable) {
        // Lets a subclass reuse the page under another id, title, help key and flags.
        super(id, title, description, pathIcon, pathIconSmall, helpId, isOverviewVisible, isNavigable);
    }

    /**
     * The initialization part of the page.
     */
    @Override
    public void pageInit() {
        WzPanel p = new WzPanel();

        WzButtonGroup bg = new WzButtonGroup();
        // Both buttons share one icon: the legacy license marker when a license is needed for
        // BridgeMode, otherwise no icon.
        Icon licenseIcon = needEthernetSwitchLicense() ? LicenseStatus.getIcon(LicenseStatus.LEGACY) : null;
        customerMode = new WzParagraphRadioButton(licenseIcon, "Customer Mode");
        providerMode = new WzParagraphRadioButton(licenseIcon, "Provider Mode");

        // This must come before the bridge-mode-change check below, which can then disable both
        // buttons; in the reverse order this line could re-enable provider mode.
        providerMode.setEnabled(Node.getNode().isProviderBridgeSupported());

        if (!Switch.getSwitch().isBridgeModeChangeAllowed()) {
            providerMode.setEnabled(false);
            customerMode.setEnabled(false);
        }

        // Grouping the underlying buttons makes the choice exclusive, so one listener on the group
        // sees selections made by the user and by loadData alike.
        bg.add(customerMode.getButton());
        bg.add(providerMode.getButton());

        bg.addItemListener(new SwitchModeListener());

        p.add(customerMode, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        p.add(providerMode, new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        // The spacer at row 100 with weight 1 in both directions takes up the extra space and
        // keeps both buttons at the top.
        p.add(new AxxSpace(), new GridBagConstraints(0, 100, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.addCenter(p);
    }

    /**
     * Needs the buttons from pageInit. Selecting a button fires SwitchModeListener, which writes
     * the same mode back to the wizard data and the switch while loadingCompleted is still false,
     * so the icons stay unchanged. For any other mode value both buttons are deselected and no
     * SELECTED event reaches the listener.
     */
    @Override
    public void loadData() {
        // bridge mode 2 is customer mode, 3 is provider mode
        if (Switch.getSwitch().getBridgeMode().value() == 2) {
            customerMode.setSelected(true);
        } else if (Switch.getSwitch().getBridgeMode().value() == 3) {
            providerMode.setSelected(true);
        } else {
            customerMode.setSelected(false);
            providerMode.setSelected(false);
        }
        // From here on, every selection counts as a user edit.
        loadingCompleted = true;
    }

    /**
     * Checks whether the node needs Ethernet switch license.
     * 
     * @return true if the node needs ethernet switch license.
     */
    private boolean needEthernetSwitchLicense() {
        // Builds the MOID of the switch's bridge configuration object from the resource id of the
        // equipment MOID held in the shared Env.
        MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
        MOID birdgeConfigAndStatusMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus",
                "BridgeConfigAndStatus.EthernetSwitch", neMoid.getResourceId());

        EnhancedLicenseService enhancedLicenseService = (EnhancedLicenseService) ServiceLocator.getInstance().lookup(
                "EnhancedLicenseService", true);

        Map<String, List<LicenseNotificationMessage>> resultMap = enhancedLicenseService.getLicenseAttributeStatus(
                birdgeConfigAndStatusMoid, new String[] { "BridgeMode" }, null);

        // Returns false at the first message, under any attribute, whose status is
        // NO_LICENSE_NEEDED. An empty map, or messages without that status, leave the license as
        // needed, so the method returns true.
        Iterator<String> iterator = resultMap.keySet().iterator();

        while (iterator.hasNext()) {
            String attr = iterator.next();
            List<LicenseNotificationMessage> licenseNotificationMsgList = resultMap.get(attr);
            for (LicenseNotificationMessage msg : licenseNotificationMsgList) {
                if (msg.getStatus() == LicenseStatus.NO_LICENSE_NEEDED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reacts only to SELECTED events, so the DESELECTED event for the other button in the group
     * causes no second write.
     */
    protected class SwitchModeListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() != ItemEvent.SELECTED) {
                return;
            }
            // Any selected item other than the customer button maps to 3; for example, clicking
            // Provider Mode stores 3 under BridgeMode and sets the switch to bridge mode 3.
            int switchMode = e.getItem().equals(customerMode.getButton()) ? 2 : 3;
            set("BridgeMode", switchMode);
            set("IsBridgeModeConfigured", true);

            AxxEnum switchMod = new AxxEnum(switchMode, "BRIDGE_MODE");
            Switch.getSwitch().setBridgeMode(switchMod);
            // Both buttons end up with the same edited icon, because providerMode copies the icon
            // just set on customerMode.
            if (loadingCompleted) {
                customerMode.setIcon(LicenseStatus.getIcon(LicenseStatus.EDITED));
                providerMode.setIcon(customerMode.getIcon());

            }
        }
    }
}
