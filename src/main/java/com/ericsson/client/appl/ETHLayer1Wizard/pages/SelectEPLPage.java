/*
 * Wizard page where the user either starts a new native Ethernet or Ethernet over PDH layer-1
 * connection, or picks an existing supported connection to reconfigure. On first display,
 * pageWillBecomeVisible lays out the two create-new choices with the reasons each is unavailable,
 * as computed by checkPrerequisites. Below them it places a radio list of existing connections,
 * and all buttons share one button group. ButtListener turns each selection into wizard values
 * such as SelectedTask, SelectedL1Type and the chosen component. The available radio link and
 * PDH-IME lists computed by checkPrerequisites are stored by pageWillBecomeInvisible for whichever
 * kind of task was chosen.
 */
package com.ericsson.client.appl.ETHLayer1Wizard.pages;

import com.ericsson.client.appl.WizardComponents.AbstractOverviewComponent;
import com.ericsson.client.appl.WizardComponents.Cake;
import com.ericsson.client.appl.WizardComponents.EthernetOverPdhConnection;
import com.ericsson.client.appl.WizardComponents.Ime;
import com.ericsson.client.appl.WizardComponents.LanConnection;
import com.ericsson.client.appl.WizardComponents.Layer1Connection;
import com.ericsson.client.appl.WizardComponents.NativeEthernetConnection;
import com.ericsson.client.appl.WizardComponents.NewUnconfiguredComponent;
import com.ericsson.client.appl.WizardComponents.Node;
import com.ericsson.client.appl.WizardComponents.OverviewWorkflowPage;
import com.ericsson.client.appl.WizardComponents.PdhIme;
import com.ericsson.client.appl.WizardComponents.RadioLink;
import com.ericsson.client.appl.WizardComponents.RlIme;
import com.ericsson.client.appl.WizardComponents.WanConnection;
import com.ericsson.client.appl.WizardComponents.WcUtilities;
import com.ericsson.client.appl.gui.WzLabel;
import com.ericsson.client.appl.gui.WzParagraphRadioButton;
import com.ericsson.client.appl.gui.WzRadioButtonList;
import com.ericsson.client.appl.wfm.IWizardLang;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.fa.ethernet.EplUtil;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonModel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import no.dravivio.client.appl.license.LicenseStatus;
import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.msg.ValidationException;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.ManagementServer;

/**
 * Wizard page - Configuration Selection
 */

@PluginData(id = "L1TASKSELECTION")
public class SelectEPLPage extends OverviewWorkflowPage implements IWizardLang {

    /**
     * deriveFont with the desktop font's own size gives a separate Font object with the same face
     * and size.
     */
    public static final Font TEXT_FONT = DesktopWindow.getFont().deriveFont(DesktopWindow.getFont().getSize2D());

    private String npuClassname = "";
    private String npuType = "";

    protected JPanel center = null;
    protected Logger log = Logger.getLogger();
    protected JPanel buttonPanel = null;
    protected Map<ButtonModel, AbstractOverviewComponent> eplButtons = null;
    /**
     * Supported layer-1 connections shown in the radio list, filled once when the panel is first
     * built.
     */
    protected List<Layer1Connection> l1List = null;
    protected AxxLabel createNewLabel = null;
    protected AxxLabel availableLabel = null;
    /**
     * The two create-new choices; their buttons join the radio list's button group, so only one
     * choice on the whole page can be selected at a time.
     */
    WzParagraphRadioButton newRlEpl;
    WzParagraphRadioButton newPdhEpl;
    private NewUnconfiguredComponent newRLIMEchoice;
    private NewUnconfiguredComponent newPDHIMEchoice;
    private WzRadioButtonList selectEPLWzRadioButtonList;
    /**
     * Free radio links and PDH-IMEs found by checkPrerequisites, or taken from the wizard values
     * when these are already set; they are handed back to the wizard when the page is left.
     */
    private List<RadioLink> availableRL = null;
    private List<PdhIme> availablePDH = null;
    /**
     * Header above the create-new choices; its icon switches to LicenseStatus.EDITED while a
     * create-new choice is selected and back to LEGACY when an existing connection is chosen.
     */
    private WzLabel createNew = new WzLabel(tm.getString("$WIZARD.LANG_LAYER1_TASKSEL_CREATENEW_BUTTONS_TITLE"),
        WzLabel.WzLabelType.TABLE_HEADER);

    public SelectEPLPage() {
        super("L1TASKSELECTION", tm.getString("$WIZARD.LANG_LAYER1_TASKSEL_NAME"), tm
            .getString("$WIZARD.LANG_LAYER1_TASKSEL_DESCRIPTION"), "wizard/mapping.png", "16x16/Mapping.gif",
            "WIZ.L1.Configure", false, true);

    }

    /**
     * Besides clearing the Cake, nulling AvailableRadioLinks and AvailablePdhImes makes the next
     * checkPrerequisites run rebuild those lists instead of reusing the stored ones.
     */
    public void clearCake() {
        Cake.clearCake();
        set("AvailableRadioLinks", null);
        set("SelectedRLIME", null);
        set("AvailablePdhImes", null);
    }

    public void pageWillBecomeVisible() {
        super.pageWillBecomeVisible();

        // The panel is built only once, so later visits reuse it and the error texts and
        // connection list show the state found at first display.
        if (center == null) {

            center = new JPanel(new GridBagLayout());
            center.setOpaque(false);

            ArrayList<AbstractOverviewComponent> choices = new ArrayList<AbstractOverviewComponent>();

            // Prerequisite errors are computed before the buttons are created, so that each
            // create-new choice can be laid out with its errors and disabled when it has any.
            ArrayList<ArrayList<String>> errors = checkPrerequisites();

            newRlEpl = new WzParagraphRadioButton(ResourceService.getInstance().getImage(
                    "32x32/mltn_radio_link.png"), "Native Ethernet WAN Interface");
            // On TN nodes the native Ethernet choice gets a warning description key; on other
            // nodes its description is empty.
            String desc = MLNEUtil.isType(MLNE.NodeType.TN) ? "$WIZARD.LANG_TASKSEL_NATIVE_ETH_WARNING" : "";
            newRlEpl.setDescription(desc);

            newPdhEpl = new WzParagraphRadioButton(ResourceService.getInstance().getImage("32x32/PDH-IME.png"),
                "Ethernet Over PDH WAN Interface");

            createNew.setIcon(LicenseStatus.getIcon(LicenseStatus.LEGACY));
            // Grid rows are fixed: header at 1, native Ethernet at 2 with its errors from row 3,
            // PDH at 10 with its errors from row 11, the list at 20 and a filler at 100. For
            // example, two radio link errors take rows 3 and 4; unused rows collapse, so the gaps
            // only fix the order.
            center.add(createNew, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            center.add(newRlEpl, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
            // Error labels are indented by the button's distance to its icon, so they line up
            // under the choice's text.
            for (int i = 0; i < errors.get(0).size(); i++) {
                center.add(new WzLabel(errors.get(0).get(i), WzLabel.WzLabelType.ERROR), new GridBagConstraints(0, 3 + i, 1, 1,
                    1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, newRlEpl
                        .getDistanceToIcon(), 0, 0), 0, 0));
            }
            center.add(newPdhEpl, new GridBagConstraints(0, 10, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(20, 0, 0, 0), 0, 0));
            for (int i = 0; i < errors.get(1).size(); i++) {
                center
                    .add(new WzLabel(errors.get(1).get(i), WzLabel.WzLabelType.ERROR), new GridBagConstraints(0, 11 + i, 1, 1,
                        1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, newPdhEpl
                            .getDistanceToIcon(), 0, 0), 0, 0));
            }

            // Only connections that pass WcUtilities.filterOnlySupported are offered for
            // reconfiguration.
            l1List = WcUtilities.filterOnlySupported(Layer1Connection.getAll());
            choices.addAll(l1List);

            selectEPLWzRadioButtonList = new WzRadioButtonList(choices, buttonListener, null, null, tm
                .getString("$WIZARD.LANG_LAYER1_TASKSEL_AVAILABLE_BUTTONS_TITLE"), null, tm
                .getString("$WIZARD.LANG_LAYER1_TASKSEL_NO_EPL_TEXT"));

            // A choice is enabled only when its error list is empty. The change listener updates
            // the wizard values whenever the button's state changes.
            newRlEpl.setEnabled(errors.get(0).size() == 0);
            selectEPLWzRadioButtonList.getRadioButtonGroup().add(newRlEpl.getButton());
            newRlEpl.getButton().addChangeListener(buttonListener);

            newPdhEpl.setEnabled(errors.get(1).size() == 0);
            selectEPLWzRadioButtonList.getRadioButtonGroup().add(newPdhEpl.getButton());
            newPdhEpl.getButton().addChangeListener(buttonListener);

            center.add(selectEPLWzRadioButtonList, new GridBagConstraints(0, 20, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

            // The filler takes all extra vertical space (weighty 1.0), which pushes the content to
            // the top.
            center.add(new AxxSpace(),
                new GridBagConstraints(0, 100, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));

            addCenter(center);

        }

    }

    public String getMissingHardware() {
        List<RlIme> rlimeList = RlIme.getAll();
        String hwMissing = "";
        // With no RL-IME the RL-IME message is returned. With RL-IMEs present, the MMU message is
        // returned unless some radio link supports bit pipe, in which case the result is an empty
        // string.
        if (rlimeList.size() != 0) {
            hwMissing = tm.getString("$WIZARD.LANG_LAYER1_TASKSEL_HW_MISSING_MMU");
            for (RadioLink rl : RadioLink.getAll()) {
                if (rl.isBitPipeSupported()) {
                    hwMissing = "";
                    break;
                }
            }
        } else {
            hwMissing = tm.getString("$WIZARD.LANG_LAYER1_TASKSEL_HW_MISSING_RLIME");
        }
        return hwMissing;
    }

    /**
     * 
     * @return arraylist containing arraylists.
     *         first arraylist contains error messages related to radio link.
     *         second arraylist contains error messages related to PDH
     * 
     */
    public ArrayList<ArrayList<String>> checkPrerequisites() {
        List<RlIme> rlImeList = RlIme.getAll();
        // A list stored earlier, by this page's pageWillBecomeInvisible or by NeTaskSelectionPage,
        // is reused as it is; only a null value triggers a rebuild.
        availableRL = (List<RadioLink>) get("AvailableRadioLinks");

        /*
         * If available radio links are not set, we have to check what is available
         */
        if (availableRL == null) {
            // The list is copied so the removals below touch only this list. For example, links A,
            // B and C with B under an RL-IME leave A and C.
            availableRL = new ArrayList<RadioLink>(RadioLink.getAll());
            for (RlIme rlime : rlImeList) {
                List<RadioLink> rls = rlime.getRadioLinks();

                if ((rls != null) && (rls.size() > 0)) {
                    for (RadioLink rl : rls) {
                        availableRL.remove(rl);
                    }
                }
            }
        }

        boolean rlimeAvailable = false, rlAvailable = false;
        boolean disconnectedNeExists = WcUtilities.filterDisconnectedInterfaceConnections(
                NativeEthernetConnection.getAll()).size() > 0;

        // A radio link counts only if it is configured and not used in an RL-IME; the first match
        // ends the scan.
        for (RadioLink rl : availableRL) {
            Boolean rlCheck = rl.isConfigured();
            if (rlCheck && rl.getUsedInRlIme() == null) {
                rlAvailable = true;
                break;
            }
        }

        // A disconnected native Ethernet connection can be reused, so it meets the radio link
        // requirement by itself; the same holds for the RL-IME requirement below.
        rlAvailable = rlAvailable || disconnectedNeExists;

        // Check if RlIme exists, and that wan is not used
        ManagementServer mgServ = MgtUtil.getInstance().getMgtService();
        // The first RL-IME usable for native Ethernet ends the loop. One with at most one link, or
        // an unknown count, qualifies directly; one with more links qualifies only if its WAN port
        // is free. An RL-IME whose attributes cannot be read is logged and skipped.
        for (RlIme rlime : rlImeList) {
            try {
                Integer noofLinks = rlime.getMaxNumberOfLinks();
                if (noofLinks != null && noofLinks > 1) {
                    // this is an MMU, check wan usage
                    AttRef rlSandC = (AttRef) mgServ.getAttribute(rlime.getMoid(), "RLImeStatusAndConfig");
                    String wanPortUsage = (String) mgServ.getAttribute(rlSandC.getMoid(), "WanPortUsage");
                    // A null usage counts as in use too, so only a non-null, blank WanPortUsage
                    // marks the port as free.
                    if (wanPortUsage == null || !wanPortUsage.trim().equals("")) {
                        // An MMU is found, but the wan port is not free
                        // we do not include this RLIME for NE purpose...
                        continue;
                    }
                }

                rlimeAvailable = true;
                log.debug("Found RL-IME: " + rlime.getMoi());
                break;

            } catch (Exception e) {
                Logger.getLogger().warn(e);
            }

        }

        rlimeAvailable = rlimeAvailable || disconnectedNeExists;

        /**
         * Check if a PDH IME exists that is not connected
         */
        boolean pdhImeAvailable = false;

        // CN710 nodes skip the PDH check, which leaves pdhImeAvailable false, so the PDH choice
        // always gets the PDH-IME error there.
        if (!Node.getNode().isCN710()) {
            availablePDH = (List<PdhIme>) get("AvailablePdhImes");

            if (availablePDH == null) {
                // A PDH-IME is removed only when its parent connection exists and is connected;
                // one with no parent connection stays available.
                availablePDH = new LinkedList<PdhIme>(PdhIme.getAll());

                for (PdhIme pdhIme : PdhIme.getAll()) {
                    EthernetOverPdhConnection pdhConnection = (EthernetOverPdhConnection) pdhIme.getParent();
                    if (pdhConnection != null && pdhConnection.isConnected()) {
                        availablePDH.remove(pdhIme);
                    }
                }
            }
            pdhImeAvailable = availablePDH.size() > 0;
        }

        // List of wan mois that are not connected
        List<String> unUsedWanMois = new ArrayList<String>();

        // MOIs of disconnected WAN connections; they matter only when the NPU has no free
        // connection resource, to see whether a module still has a WAN that could be reused.
        List<? extends WanConnection> wanConns = WcUtilities.filterDisconnectedInterfaceConnections(WanConnection
                .getAll());

        for (WanConnection wCon : wanConns) {
            unUsedWanMois.add(wCon.getMoi());
        }

        // Check whether the NPU has free connection resources
        boolean noNPUFreeConnResource = false;

        // NPU resources are checked only on non-CNX10 nodes that have an RL-IME, using the first
        // RL-IME's MOID. A ValidationException means no free resource; any other exception is
        // logged and counted as a free resource.
        if (!Node.getNode().isCNX10() && rlImeList.size() > 0) {
            try {
                EplUtil.getInstance().validateNPUFreeConnections(rlImeList.get(0).getMoid());
            } catch (ValidationException ve) {
                // if we reach this point then there is no available NPU
                // resource...
                noNPUFreeConnResource = true;
            } catch (Exception e) {
                log.warn(e);
            }
        }

        // Without a disconnected LAN connection neither kind can be created, so the LAN error goes
        // into both lists.
        boolean lanAvailable = WcUtilities.filterDisconnectedInterfaceConnections(LanConnection.getAll()).size() > 0;

        ArrayList<String> rlimeErrors = new ArrayList<String>();
        ArrayList<String> pdhImeErrors = new ArrayList<String>();

        if (!rlAvailable) {
            rlimeErrors.add(tm.getString("$WIZARD.LANG_LAYER1_SELECTNE_RL_ERROR"));
        }
        if (!rlimeAvailable) {
            rlimeErrors.add(tm.getString("$WIZARD.LANG_LAYER1_SELECTNE_RLIME_ERROR"));
        }
        if (!lanAvailable) {
            rlimeErrors.add(tm.getString("$WIZARD.LANG_LAYER1_SELECTNE_LAN_ERROR"));
            pdhImeErrors.add(tm.getString("$WIZARD.LANG_LAYER1_SELECTNE_LAN_ERROR"));
        }

        // With no free NPU resource, a kind avoids the WAN error only if one of its modules has an
        // unused WAN with a matching MOI. When there is no unused WAN at all, both kinds get the
        // error.
        if (noNPUFreeConnResource) {
            if (unUsedWanMois.size() > 0) {
                if (!isUnusedWanUnderModule(unUsedWanMois, PdhIme.getAll())) {
                    pdhImeErrors.add("$WIZARD.LANG_LAYER1_SELECTNE_WAN_ERROR");
                }

                if (!isUnusedWanUnderModule(unUsedWanMois, RlIme.getAll())) {
                    rlimeErrors.add("$WIZARD.LANG_LAYER1_SELECTNE_WAN_ERROR");
                }

            } else {
                pdhImeErrors.add("$WIZARD.LANG_LAYER1_SELECTNE_WAN_ERROR");
                rlimeErrors.add("$WIZARD.LANG_LAYER1_SELECTNE_WAN_ERROR");
            }
        }

        if (!pdhImeAvailable) {
            pdhImeErrors.add(tm.getString("$WIZARD.LANG_LAYER1_SELECTPDH_PDHIME_ERROR"));
        }

        // Index 0 holds the native Ethernet (RL-IME) errors and index 1 the PDH errors;
        // pageWillBecomeVisible reads them in this order.
        ArrayList<ArrayList<String>> errors = new ArrayList<ArrayList<String>>();

        errors.add(rlimeErrors);
        errors.add(pdhImeErrors);

        return errors;
    }

    /**
     * True when any module's MOI appears among the unused WAN MOIs. Every element of moduleList
     * must be an Ime, or the cast throws.
     */
    private boolean isUnusedWanUnderModule(List unUsedWans, List moduleList) {
        for (Object module : moduleList) {
            if (unUsedWans.contains(((Ime) module).getMoi())) {
                return true;
            }
        }

        return false;
    }


    //*****************************************
    // Radio Button Listener
    //*****************************************

    private class ButtListener implements ActionListener, ChangeListener {
        /**
         * Reads the group's current selection and maps it to wizard values. A create-new button
         * sets its New task and type and resets the list's last selected index to -1.
         */
        public void setSelection(String actionCommand) {

            ButtonModel selectedModel = selectEPLWzRadioButtonList.getRadioButtonGroup().getSelection();
            AbstractOverviewComponent selectedL1 = selectEPLWzRadioButtonList.getSelected();

            if (newRlEpl.getButton().getModel().equals(selectedModel)) {
            	set("SelectedTask", "NewNativeEth");
                set("SelectedRLIME", null);
                set("SelectedL1Type", "NE");
                selectEPLWzRadioButtonList.setLastSelectedIndex(-1);
                createNew.setIcon(LicenseStatus.getIcon(LicenseStatus.EDITED));
            } else if (newPdhEpl.getButton().getModel().equals(selectedModel)) {
                set("SelectedTask", "NewPDH");
                set("SelectedConnectionOverview", null);
                set("SelectedL1Type", "PDH");
                selectEPLWzRadioButtonList.setLastSelectedIndex(-1);
                createNew.setIcon(LicenseStatus.getIcon(LicenseStatus.EDITED));
            } else if (actionCommand.equals("1")) {

                // This branch is reached only for action command 1. Change events pass an empty
                // command, so they never take over an existing connection.
                createNew.setIcon(LicenseStatus.getIcon(LicenseStatus.LEGACY));
                // Determine the task from the type of the selected component
                if (selectedL1 instanceof Layer1Connection) {
                    WanConnection wan = ((Layer1Connection) selectedL1).getWanConnection();
                    if (wan instanceof EthernetOverPdhConnection) {
                        set("SelectedTask", "ReconfigurationL1PDH");
                        set("SelectedConnectionOverview", selectedL1);
                        set("SelectedL1Type", "PDH");
                    } else if (wan instanceof NativeEthernetConnection) {
                        set("SelectedTask", "ReconfigurationL1NativeEth");
                        set("SelectedNativeEth", selectedL1);
                        set("SelectedL1Type", "NE");
                    }
                } else if (selectedL1 instanceof WanConnection) {
                    if (selectedL1 instanceof EthernetOverPdhConnection) {
                        set("SelectedTask", "ReconfigurationWANPDH");
                        set("SelectedNativeEth", selectedL1);
                        set("SelectedL1Type", "PDH");
                    } else {
                        set("SelectedTask", "ReconfigurationWANNativeEth");
                        set("SelectedNativeEth", selectedL1);
                        set("SelectedL1Type", "NE");
                    }

                }
            }

        }

        public void actionPerformed(ActionEvent e) {
            setSelection(e.getActionCommand());
        }

        public void stateChanged(ChangeEvent e) {
            setSelection("");
        }
    }

    /**
     * A single instance serves both the radio list and the create-new buttons' change listeners.
     */
    private ButtListener buttonListener = new ButtListener();

    /**
     * The stored lists come from the last checkPrerequisites run, which pageWillBecomeVisible
     * makes only when it first builds the panel.
     */
    @Override
    public void pageWillBecomeInvisible() {

        // Only the list for the chosen kind is stored for later pages; a task name with no "PDH"
        // counts as native Ethernet, and nothing is stored while SelectedTask is unset.
        Object task = get("SelectedTask");
        if (task != null) {
            if (task.toString().indexOf("PDH") == -1) {
                set("AvailableRadioLinks", availableRL);
            } else {
                set("AvailablePdhImes", availablePDH);
            }
        }

        super.pageWillBecomeInvisible();
    }
}
