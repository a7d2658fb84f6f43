/*
 * Wizard task selection page with radio buttons for native Ethernet over radio link, Ethernet over
 * PDH, LAN configuration and layer 2 connections, each paired with an error label that explains
 * why it is disabled. pageInit builds the interface group and then the connection group, placing
 * both in one grid panel by row number. Each button is stored by index in buttons and joined to
 * one ButtonGroup. The validate methods run during init and enable each button from hardware and
 * interface availability. The shared item listener then maps the selected button to a SelectedTask
 * value in the wizard data.
 */
package com.ericsson.client.appl.ETHLayer2Wizard.pages;

import com.ericsson.client.appl.WizardComponents.AbstractInterfaceConnection;
import com.ericsson.client.appl.WizardComponents.LanConnection;
import com.ericsson.client.appl.WizardComponents.Node;
import com.ericsson.client.appl.WizardComponents.OverviewWorkflowPage;
import com.ericsson.client.appl.WizardComponents.PdhIme;
import com.ericsson.client.appl.WizardComponents.RlIme;
import com.ericsson.client.appl.WizardComponents.Switch;
import com.ericsson.client.appl.WizardComponents.SwitchPort;
import com.ericsson.client.appl.WizardComponents.WcUtilities;
import com.ericsson.client.appl.WizardComponents.XanPort;
import com.ericsson.client.appl.gui.WzLabel;
import com.ericsson.client.appl.gui.WzPanel;
import com.ericsson.client.appl.gui.WzParagraphRadioButton;
import com.ericsson.client.appl.wfm.ETHLayer1Engine;
import com.ericsson.client.appl.wfm.IWizardLang;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.MLNE;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * The TaskSelectionPage class.
 */

@PluginData(id = "TASKSELECTION")
public class TaskSelectionPage extends OverviewWorkflowPage implements IWizardLang {

    /** The Constant TEXT_FONT. */
    public static final Font TEXT_FONT = DesktopWindow.getFont().deriveFont(DesktopWindow.getFont().getSize2D());

    /** the center part of the page */
    protected JPanel center = null;

    /** the buttons representing the tasks */
    protected WzParagraphRadioButton[] buttons = new WzParagraphRadioButton[5];

    /** the button-group */
    protected ButtonGroup buttGroup = new ButtonGroup();

    private String npuClassname = "";

    private String npuType = "";

    /** to show hardware missing notification on Native ETH if it is missing */
    private AxxLabel missingNativeETHHW = new AxxLabel("", ETHLayer1Engine.errorImg, SwingConstants.LEADING);

    /** the natEthButtonPanel */
    private JPanel natEthButtonPanel = null;

    /** to show hardware missing notification on PDHime if it is missing */
    private AxxLabel missingPDH_IME = new AxxLabel("", ETHLayer1Engine.errorImg, SwingConstants.LEADING);

    /**
     * to show usable Interface notification on Ethernet over WAN if available
     * usable interface is missing
     */
    protected AxxLabel missingUsableLayer2Interfaces = new WzLabel("There are no available WAN or LAN Interfaces.",
            WzLabel.WzLabelType.ERROR);

    /**
     * to show usable Interface notification on Ethernet over LAN if available
     * usable interface is missing
     */
    private AxxLabel missingUsableLan = new WzLabel("$WIZARD.LANG_LAYER1_SELECTLAN_NO_LANINTERFACE_ERROR",
            WzLabel.WzLabelType.ERROR);

    /** The ethernet over pdh button panel. */
    private JPanel ethernetOverPDH_ButtonPanel;

    /** The vlan panel. */
    protected WzPanel vlanPanel;

    /** The lan panel. */
    private WzPanel lanPanel;

    /**
     * Shared by every task button. It stores task 0, 1 or 2 for the first three buttons. For the
     * layer 2 button it stores 5 when BridgeMode is 1 and 3 otherwise. A selection with no
     * matching branch leaves SelectedTask unchanged.
     */
    private ItemListener buttonListener = new ItemListener() {

        public void itemStateChanged(ItemEvent e) {
            // It reads the group's current selection rather than the event item, so the deselect
            // and select events from one click both store the same value.
            ButtonModel buttonModel = buttGroup.getSelection();

            if (buttonModel.equals(buttons[0].getButton().getModel())) { // Native ETH selected
                set("SelectedTask", 0);
            } else if (buttonModel.equals(buttons[1].getButton().getModel())) { // Eth over PDH is selected
                set("SelectedTask", 1);
            } else if (buttonModel.equals(buttons[2].getButton().getModel())) { // Ethernet over LAN is selected
                set("SelectedTask", 2);
            } else if (buttonModel.equals(buttons[3].getButton().getModel())) { // Layer 2 connection is selected
                // bridge mode 1 is bypass mode
                if (((Integer) get("BridgeMode")) == 1) {
                    set("SelectedTask", 5);
                } else {
                    set("SelectedTask", 3);
                }
            }

        }
    };

    /**
     * Instantiates a new task selection page.
     */
    public TaskSelectionPage() {
        // Registers under TASKSELECTION, the same id as the plugin annotation, with the layer 2
        // description and help key.
        super("TASKSELECTION", tm.getString("$WIZARD.LANG_TASKSEL_NAME"), tm
                .getString("$WIZARD.LANG_LAYER2_TASKSEL_DESCRIPTION"), "64x64/NeConfig.gif", "16x16/NeConfig.gif",
                "WIZ.L2.TaskSelection", false);
    }

    /**
     * Class constructor.
     */
    public TaskSelectionPage(String id, String name, String description, String icon, String smallIcon, String helpID,
            boolean isVisible) {
        // Lets a subclass reuse the layout with its own id, texts and icons.
        super(id, name, description, icon, smallIcon, helpID, isVisible);
    }

    /**
     * The initialization part of the page.
     */
    public void pageInit() {
        // Every part goes into this one GridBagLayout panel. The vertical order comes from the
        // gridy rows, not from the order of adding: interface heading 0, LAN 10, PDH 20, native
        // Ethernet 30, connection heading 40, layer 2 connection panel 50.
        center = new JPanel(new GridBagLayout());
        center.setOpaque(false);

        // Both init steps must run before vlanPanel is added below, since step 2 creates it and
        // step 1 creates buttons 0 to 2.
        initStep1Group();

        initStep2Group();

        center.add(vlanPanel, new GridBagConstraints(0, 50, 1, 1, 1, 0, GridBagConstraints.SOUTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(23, 70, 0, 0), 0, 0));

        // The spacer at row 100 takes all extra height and keeps the groups pressed to the top.
        center.add(new AxxSpace(), new GridBagConstraints(0, 100, 1, 1, 1, 1, GridBagConstraints.SOUTH,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        this.addCenter(center);
    }

    /**
     * Inits the layer2 connection configuration.
     */
    protected void initStep2Group() {
        vlanPanel = new WzPanel();

        // Button 3 has to exist before createItemButtonGroup reads buttons[3], and before
        // validateUsableLayer2Interfaces may disable it.
        createButtonToGroup(3, "$WIZARD.LANG_LAYER2_TASKSEL_L2_CONN_BUTTON_TITLE",
                "$WIZARD.LANG_LAYER2_TASKSEL_L2_CONN_BUTTON_TEXT",
                ResourceService.getInstance().getImage("32x32/VLAN.gif"), true);

        JLabel connectionHeading = new JLabel(tm.getString("$WIZARD.LANG_LAYER2_WELCOME_CONNECTION_HEADING"));
        connectionHeading.setFont(connectionHeading.getFont().deriveFont(Font.BOLD,
                connectionHeading.getFont().getSize() + 1));
        // Row 40 puts this heading directly above vlanPanel at row 50.
        center.add(connectionHeading, new GridBagConstraints(0, 40, 1, 1, 1, 0, GridBagConstraints.SOUTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(23, 70, 0, 0), 0, 0));

        createItemButtonGroup(vlanPanel, missingUsableLayer2Interfaces, 3, 0);
        validateUsableLayer2Interfaces();
    }

    /**
     * Inits the interface configuration group.
     */

    protected void initStep1Group() {
        // The native Ethernet button gets a warning description only on TN nodes, and an empty one
        // elsewhere.
        String desc = MLNEUtil.isType(MLNE.NodeType.TN) ? "$WIZARD.LANG_TASKSEL_NATIVE_ETH_WARNING" : "";

        createButtonToGroup(0, "$WIZARD.LANG_LAYER2_TASKSEL_NATIVE_ETH_BUTTON_TITLE", desc, ResourceService
                .getInstance().getImage("32x32/mltn_radio_link.png"), true);
        createButtonToGroup(1, "$WIZARD.LANG_LAYER2_TASKSEL_ETH_OVER_PDH_BUTTON_TITLE", "", ResourceService
                .getInstance().getImage("32x32/PDH-IME.png"), true);
        createButtonToGroup(2, "$WIZARD.LANG_LAYER2_TASKSEL_CONFIG_LAN_BUTTON_TITLE", "", ResourceService
                .getInstance().getImage("32x32/LanPort.png"), true);

        // Each option gets its own panel holding its button and error label; createItemButtonGroup
        // hides the label, so the validate calls must come after it to decide what is shown.
        natEthButtonPanel = new JPanel(new GridBagLayout());
        natEthButtonPanel.setOpaque(false);
        createItemButtonGroup(natEthButtonPanel, missingNativeETHHW, 0, 0);

        ethernetOverPDH_ButtonPanel = new JPanel(new GridBagLayout());
        ethernetOverPDH_ButtonPanel.setOpaque(false);
        createItemButtonGroup(ethernetOverPDH_ButtonPanel, missingPDH_IME, 1, 0);

        lanPanel = new WzPanel();

        createItemButtonGroup(lanPanel, missingUsableLan, 2, 0);

        validateHWSupportForNativeEthWan();
        validateHWSupportForPDHIME();
        validateHWsupportForLAN();

        center.add(lanPanel, new GridBagConstraints(0, 10, 1, 1, 1, 0, GridBagConstraints.SOUTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(22, 70, 0, 0), 0, 0));

        center.add(ethernetOverPDH_ButtonPanel, new GridBagConstraints(0, 20, 1, 1, 1, 0, GridBagConstraints.SOUTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(20, 70, 0, 0), 0, 0));
        center.add(natEthButtonPanel, new GridBagConstraints(0, 30, 1, 1, 1, 0, GridBagConstraints.SOUTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(20, 70, 0, 0), 0, 0));

        JLabel interfaceHeading = new JLabel(tm.getString("$WIZARD.LANG_LAYER2_WELCOME_INTERFACE_HEADING"));
        interfaceHeading.setFont(interfaceHeading.getFont().deriveFont(Font.BOLD,
                interfaceHeading.getFont().getSize() + 1));
        // This heading is added last but shown first because it sits in row 0.
        center.add(interfaceHeading, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.SOUTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(30, 70, 0, 0), 0, 0));
    }

    /**
     * Validate HW support for LAN.
     */
    private void validateHWsupportForLAN() {
        // Enabled only when at least one LAN connection is UNUSED or LAYER2. The error label shows
        // exactly when the button ends up disabled.
        buttons[2].setEnabled(!WcUtilities.filterInterfaceConnections(LanConnection.getAll(),
                XanPort.PortStatus.UNUSED, XanPort.PortStatus.LAYER2).isEmpty());
        missingUsableLan.setVisible(!buttons[2].isEnabled());
    }

    /**
     * Validate hw support for pdh ime.
     */
    private void validateHWSupportForPDHIME() {
        // When isCNX10 is true the PDH option stays disabled whatever hardware exists; otherwise
        // at least one PdhIme must be present.
        boolean pdhIME_Available = false;
        Object[] pdhIME_missing = new String[1];
        pdhIME_missing[0] = tm.getString("$WIZARD.LANG_LAYER2_TASKSEL_HW_MISSING_ETU");
        if (!Node.getNode().isCNX10()) {
            List<PdhIme> pdhIMEs = PdhIme.getAll();
            if (pdhIMEs.size() > 0) {
                pdhIME_Available = true;
            }
        }
        buttons[1].setEnabled(pdhIME_Available);
        // The text is set in every case, wrapped in html so it can wrap, but it is only visible
        // when no unit is available.
        missingPDH_IME.setText("<html>"
                + tm.getFormattedString("$WIZARD.LANG_LAYER2_TASKSEL_HW_MISSING", pdhIME_missing) + "</html>");
        missingPDH_IME.setVisible(!pdhIME_Available);
    }

    /**
     * Validate hw support for native eth wan.
     */
    private void validateHWSupportForNativeEthWan() {
        WzParagraphRadioButton natEthButton = buttons[0];

        // On the node types matched here, the native option is disabled with a not-supported
        // message and no hardware check is made.
        if (MLNEUtil.isML669x() || MLNEUtil.isType(MLNE.NodeType.ML6651)) {
            natEthButton.setEnabled(false);
            missingNativeETHHW.setText(tm.getString("$WIZARD.LANG_LAYER2_TASKSEL_RLIME_NOT_SUPPORTED"));
            missingNativeETHHW.setVisible(true);
        } else {
            // Native Ethernet needs both at least one RlIme and at least one radio link hop whose
            // near-end config reports bit pipe support.
            boolean rlimeAvailable = true;
            boolean rlAvailable = false;
            Object[] hwMissing = new String[1];
            if (RlIme.getAll().size() == 0) {
                hwMissing[0] = tm.getString("$WIZARD.LANG_LAYER2_TASKSEL_HW_MISSING_RLIME");
                rlimeAvailable = false;
            }

            // For each radio link hop found under the equipment MOID, a config MOID is built with
            // the hop's own object id and resource id.
            MOIDList radioTerminals = RelationSearchUtil.getChildren((MOID) Env.getInstance().getObject(
                    "EQUIPMENT.MOID"), "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", 3);
            for (int i = 0; i < radioTerminals.size(); i++) {
                MOID termConfMoid = new MOID(
                        "com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink",
                        radioTerminals.get(i).getObjectId().toString(), radioTerminals.get(i)
                                .getResourceId());
                // A failed attribute read is swallowed for that hop only, so one unreadable hop
                // does not stop the search through the rest.
                try {
                    Object bitpipeSupport = MgtUtil.getInstance().getAttribute(termConfMoid,
                            "NearEndConfig.BitPipeSupport");
                    if (bitpipeSupport instanceof Boolean && (Boolean) bitpipeSupport) {
                        rlAvailable = true;
                    }
                } catch (Exception e) {
                }
            }
            // When both items are missing, this text overwrites the RlIme one, so the label names
            // only one. When all hardware is present the text is still formatted but stays hidden.
            if (!rlAvailable) {
                hwMissing[0] = tm.getString("$WIZARD.LANG_LAYER2_TASKSEL_HW_MISSING_MMU");
            }
            natEthButton.setEnabled(rlAvailable && rlimeAvailable);
            missingNativeETHHW.setText(tm.getFormattedString("$WIZARD.LANG_LAYER2_TASKSEL_HW_MISSING", hwMissing));
            missingNativeETHHW.setVisible(!(rlAvailable && rlimeAvailable));
        }
    }

    /**
     * Creates the item button group.
     * 
     * @param parent
     *            the parent
     * @param missingLabelCom
     *            the missing label com
     * @param buttonIndex
     *            the button index
     * @param vectorIndex
     *            the vector index
     */
    protected void createItemButtonGroup(JPanel parent, AxxLabel missingLabelCom, int buttonIndex, int vectorIndex) {
        // The button goes in row vectorIndex, with no top inset for 0 and a 10 pixel inset
        // otherwise. The label goes in row 10, indented by the button's distance to text so it
        // lines up with the description. Every call in this class passes 0. The label starts
        // hidden, and the validate methods decide whether to show it.
        missingLabelCom.setFont(TEXT_FONT);
        missingLabelCom.setVerticalTextPosition(SwingConstants.TOP);
        missingLabelCom.setIconTextGap(20);
        missingLabelCom.setVisible(false);

        if (vectorIndex != 0) {
            parent.add(buttons[buttonIndex], new GridBagConstraints(0, vectorIndex, 1, 1, 1, 1,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
            parent.add(missingLabelCom, new GridBagConstraints(0, 10, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, buttons[buttonIndex].getDistanceToText(), 0, 0), 0, 0));
        } else {
            parent.add(buttons[buttonIndex], new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            parent.add(missingLabelCom, new GridBagConstraints(0, 10, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, buttons[buttonIndex].getDistanceToText(), 0, 0), 0, 0));
        }
    }

    /**
     * Validate usable layer2 interfaces.
     */
    protected void validateUsableLayer2Interfaces() {
        // Usable when any interface connection is UNUSED, or failing that when the LAYER2 ones
        // pass isAtLeastOneNotCeUni. For example, if every connection is LAYER2 on a UNI switch
        // port in provider mode, the result is false: button 3 is disabled and the error shows.
        boolean hasUsable = false;
        if (!WcUtilities.filterInterfaceConnections(AbstractInterfaceConnection.getAll(), XanPort.PortStatus.UNUSED)
                .isEmpty()) {
            hasUsable = true;
        } else if (isAtLeastOneNotCeUni(WcUtilities.filterInterfaceConnections(AbstractInterfaceConnection.getAll(),
                XanPort.PortStatus.LAYER2))) {
            hasUsable = true;
        }
        buttons[3].setEnabled(hasUsable);
        missingUsableLayer2Interfaces.setVisible(!hasUsable);
    }

    /**
     * Checks if atleast one of the layer2 interface connections is not a uni,
     * for ce-mode filtering
     * 
     * @param filterInterfaceConnections
     *            list of XanPortConnections
     * @return true if filterInterfaceConnections contains atleast one
     *         SwitchPort that doesn't have the role UNI
     */
    private boolean isAtLeastOneNotCeUni(List<? extends AbstractInterfaceConnection> filterInterfaceConnections) {
        // An empty list gives false. In customer mode any layer 2 connection is enough; otherwise
        // at least one must sit on a SwitchPort whose role is not 4, and connections whose parent
        // is not a SwitchPort are skipped.
        if (filterInterfaceConnections.isEmpty()) {
            return false;
        }
        if (Switch.getSwitch().isCustomerMode()) {
            return true;
        }
        for (AbstractInterfaceConnection ic : filterInterfaceConnections) {
            if (ic.getParent() instanceof SwitchPort) {
                // role 4 is UNI
                if (((SwitchPort) ic.getParent()).getRole().value() != 4) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * creates the Button and adds to the button group
     * 
     * @param index
     *            buttonIndex
     * @param title
     *            buttonTitle
     * @param text
     *            buttonText
     * @param icon
     *            buttonIcon
     * @param enable
     *            enable or disable button component
     */
    protected void createButtonToGroup(int index, String title, String text, Icon icon, Boolean enable) {
        // Stores the button at the given index and replaces any earlier one there. Joining
        // buttGroup makes it exclusive with the other task buttons, and the shared listener maps
        // it to a task. Every call here passes true; the validate methods may disable it
        // afterwards.
        WzParagraphRadioButton button = new WzParagraphRadioButton(icon, title);
        button.setDescription(text);
        button.addItemListener(buttonListener);
        button.setEnabled(enable);
        buttGroup.add(button.getButton());
        buttons[index] = button;
    }

    /**
     * Focus order of the task buttons.
     */
    @Override
    protected List<Component> getFocusOrder() {
        // Keyboard focus moves from the LAN button to the native Ethernet button and then to the
        // layer 2 connection button.
        return Arrays.asList(new Component[] { buttons[2], buttons[0], buttons[3] });
    }

}
