/*
 * Lets the user edit the priority mapping settings of a Layer1Connection taken from shared wizard
 * data under "SelectedConnectionOverview": scheduling profile, default network priority, trusted
 * port, PCP selection, network priority to traffic class mapping, a user priority table and a
 * user-defined network priority table. Each time the page becomes visible it rebuilds its center
 * panel from the connection's current values, then runs the set* methods to push each combo's
 * selection into the connection and refresh the combos that depend on it. Combo item listeners
 * call the same set* methods, and table model listeners write edited cells back into the
 * connection's mapping objects. When the page is left, the connection and the "configured" flags
 * are put back into shared data.
 */
package com.ericsson.client.appl.ETHLayer1Wizard.pages;

import com.ericsson.client.appl.WizardComponents.Layer1Connection;
import com.ericsson.client.appl.WizardComponents.OverviewWorkflowPage;
import com.ericsson.client.appl.WizardComponents.Switch;
import com.ericsson.client.appl.WizardComponents.UserDefinedNetworkPriority;
import com.ericsson.client.appl.WizardComponents.UserDefinedNetworkPriorityRow;
import com.ericsson.client.appl.WizardComponents.UserPriorityMapping;
import com.ericsson.client.appl.WizardComponents.UserPriorityRow;
import com.ericsson.client.appl.gui.WzBagConstraints;
import com.ericsson.client.appl.gui.WzComboBox;
import com.ericsson.client.appl.gui.WzLabel;
import com.ericsson.client.appl.gui.WzPanel;
import com.ericsson.client.appl.gui.WzScrollPane;
import com.ericsson.client.appl.gui.WzTable;
import com.ericsson.client.appl.gui.WzTableModel;
import com.ericsson.client.appl.wfm.IWizardLang;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import no.dravivio.client.gui.AxxEnumComboBoxModel;
import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.table.AxxComboTableCell;
import no.dravivio.client.util.TooltipsUtil;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;

@PluginData(id = "CONFUSERNWPRIOMAPPING")
public class ConfUserNWPriorityMappingPage extends OverviewWorkflowPage implements IWizardLang {

    /**
     * Replaced by a new panel each time the page becomes visible; the previous one is emptied
     * first.
     */
    private JPanel center;
    private WzComboBox userPriorityMapping;
    private WzComboBox trustedPortMapping;
    private WzComboBox pcpSelectionMapping;
    private WzComboBox networkPriorityMapping;
    /**
     * Its enabled state is kept equal to pcpSelectionMapping's by populatePcpDropDown.
     */
    WzLabel pcpSelectionLabel;
    private WzComboBox schedulingProfile;
    /**
     * Holds the user-defined network priority rows; setNetworkPriorityMapping enables it only
     * while the network priority combo shows "User Defined".
     */
    WzTable table;
    WzTable userPriority;
    /**
     * Connection being edited, read in pageWillBecomeVisible; every create* and set* method
     * dereferences it, so it must be set before they run.
     */
    Layer1Connection l1c;

    /**
     * Both models are created once per page instance and survive panel rebuilds; the create
     * methods load them only while they hold no rows.
     */
    UserDefineNetworkModel userDefineNetworkTableModel = new UserDefineNetworkModel();
    UserPriorityModel userPriorityModel = new UserPriorityModel();

    /**
     * These flags are set to true by the combo listeners when the user picks an item and are
     * published in pageWillBecomeInvisible.
     */
    private boolean isSchedulingProfileConfigured = false;
    private boolean isPcpConfigured;
    private boolean isNetworkPriorityConfigured;
    private boolean isUserDefinedNetworkPriorityTableChanged;

    /**
     * Reads the selected enum from the combo's model and stores it as the connection's scheduling
     * profile.
     */
    private void setSchedulingProfile() {
        AxxEnumComboBoxModel model = (AxxEnumComboBoxModel) schedulingProfile.getModel();
        AxxEnum schedulingProfileEnum = model.getEnum();

        l1c.setSchedulingProfile(schedulingProfileEnum);
    }

    /**
     * After storing the PCP selection, the network priority and trusted port combos get fresh
     * models holding the connection's current values.
     */
    private void setPcpSelectionMapping() {
        AxxEnumComboBoxModel model = (AxxEnumComboBoxModel) pcpSelectionMapping.getModel();
        AxxEnum pcpSelectionMappingEnum = model.getEnum();

        l1c.setPcpSelection(pcpSelectionMappingEnum);

        populateNetworkPriorityMappingDropDown();
        populateTrustedPortDropDown();
    }

    /**
     * Stores the trusted port, reloads the user priority table from the connection, then rebuilds
     * the PCP combo, which also recomputes its enabled state from the new trusted port value.
     */
    private void setTrustedPortMapping() {
        AxxEnumComboBoxModel model = (AxxEnumComboBoxModel) trustedPortMapping.getModel();
        AxxEnum trustedPortMappingEnum = model.getEnum();

        l1c.setTrustedPort(trustedPortMappingEnum);
        userPriorityModel.load(l1c.getUserPriorityMapping());
        populatePcpDropDown();
        populateTrustedPortDropDown();
    }

    private void setUserPriorityMapping() {
        AxxEnumComboBoxModel model = (AxxEnumComboBoxModel) userPriorityMapping.getModel();
        AxxEnum userPriorityMappingEnum = model.getEnum();

        l1c.setDefaultPriority(userPriorityMappingEnum);
    }

    /**
     * Stores the mapping, rebuilds the PCP combo and reloads the user-defined rows from the
     * connection before deciding whether the table is editable.
     */
    private void setNetworkPriorityMapping() {
        AxxEnumComboBoxModel model = (AxxEnumComboBoxModel) networkPriorityMapping.getModel();
        AxxEnum networkPriorityMappingEnum = model.getEnum();

        l1c.setNetworkPriorityMapping(networkPriorityMappingEnum);

        populatePcpDropDown();
        userDefineNetworkTableModel.setRows(l1c.getUserDefinedNetworkPriority());

        // The selected item is compared as a String; the table is enabled only on an exact match
        // with "User Defined", and a null selection would throw here.
        String selectedNetworkPriorityItem = (String) model.getSelectedItem();
        table.setEnabled(selectedNetworkPriorityItem.equals("User Defined"));

    }

    /**
     * Each populate method builds a new AxxEnumComboBoxModel around the connection's current enum
     * and replaces the combo's model with it.
     */
    protected void populateTrustedPortDropDown() {
        AxxEnumComboBoxModel m = new AxxEnumComboBoxModel(true);
        m.setEnum(l1c.getTrustedPort());
        trustedPortMapping.setModel(m);
    }

    protected void populatePcpDropDown() {
        AxxEnumComboBoxModel m = new AxxEnumComboBoxModel(true);
        m.setEnum(l1c.getPcpSelection());
        pcpSelectionMapping.setModel(m);
        // For example, a trusted port value of 3 or 6 enables the PCP combo and its label; a value
        // of 4 disables and greys both.
        final int tpv = l1c.getTrustedPort().value();
        // PCP selection is only available for trusted port values 3 and 6
        pcpSelectionMapping.setEnabled(tpv == 3 || tpv == 6);
        pcpSelectionLabel.setEnabled(pcpSelectionMapping.isEnabled());
    }

    protected void populateNetworkPriorityMappingDropDown() {
        AxxEnumComboBoxModel m = new AxxEnumComboBoxModel(true);
        m.setEnum(l1c.getNetworkPriorityMapping());
        networkPriorityMapping.setModel(m);
    }

    /**
     * Passes the page id, localized name and description, icon paths and an id string to the base
     * page.
     */
    public ConfUserNWPriorityMappingPage() {
        super("CONFUSERNWPRIOMAPPING", tm.getString("$WIZARD.LANG_LAYER1_CONFUSERNWPRIO_NAME"), tm.getString("$WIZARD.LANG_LAYER1_CONFUSERNWPRIO_DESCRIPTION"), "wizard/mapping.png",
                "16x16/Mapping.png", "WIZ.L1.ConfigurePriorityMapping", true, true);
    }

    @Override
    public void pageWillBecomeVisible() {
        super.pageWillBecomeVisible();

        // Ensures the base page has built its panel before the new center is added to it.
        if (this.panel == null) {
            super.getComponent();
        }

        if (center != null) {
            center.removeAll();
        }

        center = new WzPanel();

        // The wizard must have stored a Layer1Connection under this key before the page is shown;
        // the create methods below dereference it.
        l1c = (Layer1Connection) get("SelectedConnectionOverview");

        // The create methods must run before the set* calls, because the set* methods read the
        // combos they build.
        center.add(createSchedulingProfile(), new WzBagConstraints(1, 0, 0.4, 0.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST));
        center.add(createUserPriorityMapping(), new WzBagConstraints(0, 0, 0.6, 0.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST));
        center.add(createNetworkPriorityMapping(), new WzBagConstraints(0, 10, 0.6, 1.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST));

        // Trusted port is stored before the network priority and PCP calls, because
        // populatePcpDropDown reads the trusted port value to decide whether PCP selection is
        // enabled.
        setSchedulingProfile();
        setTrustedPortMapping();
        setNetworkPriorityMapping();
        setPcpSelectionMapping();
        setUserPriorityMapping();

        addCenter(center);
    }

    /**
     * Publishes the possibly modified connection and the configured flags; readers must use
     * exactly these key strings.
     */
    @Override
    public void pageWillBecomeInvisible() {
        set("SelectedConnectionOverview", l1c);
        set("SelectedScheulingProfile", isSchedulingProfileConfigured);
        set("SelectedPcp", isPcpConfigured);
        set("SelectedNetworkPriority", isNetworkPriorityConfigured);
        set("SelectedUserDefinedNetworkPriority", isUserDefinedNetworkPriorityTableChanged);
    }

    @Override
    public Icon getIcon() {
        return ResourceService.getInstance().getImage("wizard/mapping.png");
    }

    @Override
    public Icon getSmallIcon() {
        return ResourceService.getInstance().getImage("16x16/Mapping.gif");
    }

    /**
     * Builds the titled Scheduling panel: a bold label and a combo seeded from the connection's
     * scheduling profile.
     */
    private JPanel createSchedulingProfile() {
        JPanel SchedulingProfilePanel = new JPanel(new GridBagLayout());
        SchedulingProfilePanel.setBorder(BorderFactory.createTitledBorder("Scheduling"));
        SchedulingProfilePanel.setOpaque(false);
        AxxLabel SchedulingProfileLabel = new AxxLabel("Scheduling Profile");
        SchedulingProfileLabel.setFont(SchedulingProfileLabel.getFont().deriveFont(Font.BOLD));
        schedulingProfile = new WzComboBox(l1c.getSchedulingProfile());
        schedulingProfile.setToolTipText(tm.getString("$EthernetWizardTooltips.LANG_LAYER1_CONFUSERNWPRIO_SCHEDULING_PROFILE_TOOLTIP"));
        schedulingProfile.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // JComboBox also fires DESELECTED for the previous item; only SELECTED is handled,
                // so each change is stored once.
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    isSchedulingProfileConfigured = true;
                    setSchedulingProfile();
                }
            }
        });
        // The label sits in column 0 aligned east without stretching; the combo in column 1 takes
        // all extra width; both have a 10 pixel left inset.
        SchedulingProfilePanel.add(SchedulingProfileLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        SchedulingProfilePanel.add(schedulingProfile, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));

        return SchedulingProfilePanel;
    }

    /**
     * Builds the default network priority and trusted port combos and prepares the user priority
     * table model; the panel returned holds only the two label and combo rows.
     */
    protected JPanel createUserPriorityMapping() {

        JPanel userPriorityMappingPanel = new JPanel(new GridBagLayout());
        userPriorityMappingPanel.setBorder(BorderFactory.createTitledBorder("User Priority Mapping"));
        userPriorityMappingPanel.setOpaque(false);
        AxxLabel userPriorityMappingLabel = new AxxLabel("Default Network Priority");
        AxxLabel trustedPortMappingLabel = new AxxLabel("Trusted Port");
        userPriorityMappingLabel.setFont(userPriorityMappingLabel.getFont().deriveFont(Font.BOLD));
        trustedPortMappingLabel.setFont(trustedPortMappingLabel.getFont().deriveFont(Font.BOLD));
        userPriorityMapping = new WzComboBox(l1c.getDefaultPriority());
        userPriorityMapping.setToolTipText(tm.getString("$EthernetWizardTooltips.LANG_LAYER1_CONFUSERNWPRIO_DEFAULT_NETWORK_PRIORITY_TOOLTIP"));
        userPriorityMapping.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    setUserPriorityMapping();
                }
            }
        });
        trustedPortMapping = new WzComboBox(l1c.getTrustedPort());
        trustedPortMapping.setToolTipText(tm.getString("$EthernetWizardTooltips.LANG_LAYER1_CONFUSERNWPRIO_TRUSTED_PORT_TOOLTIP"));
        trustedPortMapping.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    setTrustedPortMapping();
                }
            }
        });

        userPriority = new WzTable();
        // Loading only an empty model keeps rows that already exist when the panel is rebuilt.
        if (userPriorityModel.getContexts().length == 0) {
            userPriorityModel.load(l1c.getUserPriorityMapping());
        }

        // Writes an edited network priority back into the connection, keyed by the row's user
        // priority. For example, setting row user priority 4 to network priority 2 calls
        // setNetworkPriority(4, 2). Insert and delete events from load are ignored, so reloading
        // writes nothing back.
        userPriorityModel.addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(final TableModelEvent e) {
                if (e.getType() != TableModelEvent.UPDATE) {
                    return;
                }
                // Guards against an update arriving while the model has no rows; only the event's
                // first row is written.
                if (userPriorityModel.getRowCount() > 0) {
                    final int row = e.getFirstRow();
                    final int up = userPriorityModel.getUserPriority(row);
                    final int np = userPriorityModel.getNetworkPriority(row);

                    l1c.getUserPriorityMapping().setNetworkPriority(up, np);
                }
            }
        });

        userPriority.setModel(userPriorityModel);

        userPriorityMappingPanel.add(userPriorityMappingLabel, new WzBagConstraints(0, 0, 0.5, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST));
        userPriorityMappingPanel.add(userPriorityMapping, new WzBagConstraints(1, 0, 0.5, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST));
        userPriorityMappingPanel.add(trustedPortMappingLabel, new WzBagConstraints(0, 1, 0.5, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST));
        userPriorityMappingPanel.add(trustedPortMapping, new WzBagConstraints(1, 1, 0.5, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST));

        return userPriorityMappingPanel;
    }

    /**
     * Builds the PCP selection and network priority combos and the user-defined table inside a
     * titled panel.
     */
    protected JPanel createNetworkPriorityMapping() {
        JPanel networkPriorityMappingPanel = new JPanel(new GridBagLayout());
        TitledBorder bordered = new TitledBorder("Network Priority Mapping");
        networkPriorityMappingPanel.setBorder(bordered);
        networkPriorityMappingPanel.setOpaque(false);
        pcpSelectionLabel = new WzLabel("PCP Selection", WzLabel.WzLabelType.SETABLE);
        AxxLabel networkPriorityToTCLabel = new AxxLabel("Network Priority to TC Mapping");
        pcpSelectionLabel.setFont(pcpSelectionLabel.getFont().deriveFont(Font.BOLD));
        // The PCP label and combo start disabled; populatePcpDropDown enables them later from the
        // trusted port value.
        pcpSelectionLabel.setEnabled(false);
        networkPriorityToTCLabel.setFont(networkPriorityToTCLabel.getFont().deriveFont(Font.BOLD));
        pcpSelectionMapping = new WzComboBox(l1c.getPcpSelection());
        pcpSelectionMapping.setToolTipText(tm.getString("$EthernetWizardTooltips.LANG_LAYER1_CONFUSERNWPRIO_PCP_SELECTION_TOOLTIP"));
        pcpSelectionMapping.setEnabled(false);
        pcpSelectionMapping.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    isPcpConfigured = true;
                    setPcpSelectionMapping();
                }
            }
        });

        networkPriorityMapping = new WzComboBox(l1c.getNetworkPriorityMapping());
        networkPriorityMapping.setToolTipText(tm.getString("$EthernetWizardTooltips.LANG_LAYER1_CONFUSERNWPRIO_NETWORK_PRIORITY_TO_TC_MAPPING_TOOLTIP"));
        networkPriorityMapping.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    // Network priority selection also marks PCP as configured, since
                    // setNetworkPriorityMapping rebuilds the PCP combo.
                    isNetworkPriorityConfigured = true;
                    isPcpConfigured = true;
                    setNetworkPriorityMapping();
                }
            }
        });

        table = new WzTable();
        if (userDefineNetworkTableModel.getContexts().length == 0) {
            userDefineNetworkTableModel.setRows(l1c.getUserDefinedNetworkPriority());
        }
        table.setModel(userDefineNetworkTableModel);
        // Header tooltips are given in column order: network or service priority, then traffic
        // class.
        TooltipsUtil.addTooltipsOnTable(table, new String[] {
                tm.getString("$EthernetWizardTooltips.LANG_LAYER1_CONFUSERNWPRIO_TABLE_NETWORK_SERVICE_PRIORITY_TOOLTIP"),
                tm.getString("$EthernetWizardTooltips.LANG_LAYER1_CONFUSERNWPRIO_TABLE_TRAFFIC_CLASS_TOOLTIP") });

        userDefineNetworkTableModel.addTableModelListener(new UserDefineNetworkTableModelListener());

        networkPriorityMappingPanel.add(pcpSelectionLabel, new WzBagConstraints(0, 0, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST));
        networkPriorityMappingPanel.add(pcpSelectionMapping, new WzBagConstraints(1, 0, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST));
        networkPriorityMappingPanel.add(networkPriorityToTCLabel, new WzBagConstraints(0, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST));
        networkPriorityMappingPanel.add(networkPriorityMapping, new WzBagConstraints(1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST));
        // A minimum height of 200 pixels keeps the table visible when the layout shrinks; the
        // scroll pane spans both columns at row 15.
        WzScrollPane wt = new WzScrollPane(table);
        wt.setMinimumSize(new Dimension(0, 200));
        networkPriorityMappingPanel.add(wt, new WzBagConstraints(0, 15, 2, 1, 1.0, 1.0, GridBagConstraints.HORIZONTAL));

        return networkPriorityMappingPanel;
    }

    /**
     * Writes a traffic class edit back into the connection's user-defined network priority, keyed
     * by the row's network priority. For example, changing the row with network priority 3 to
     * traffic class 6 calls setTrafficClass(3, 6).
     */
    private class UserDefineNetworkTableModelListener implements TableModelListener {

        public UserDefineNetworkTableModelListener() {
        }

        @Override
        public void tableChanged(final TableModelEvent event) {
            // The cast holds because this listener is only attached to
            // userDefineNetworkTableModel.
            final UserDefineNetworkModel source = (UserDefineNetworkModel) event.getSource();
            // Inserts, deletes and events whose column is -1 (all columns) are skipped; only
            // single-cell updates are written back.
            if ((event.getType() != TableModelEvent.UPDATE) || (event.getColumn() == -1)) {
                return;
            }

            final int np = source.getNetworkPriority(event.getFirstRow());
            final int tc = source.getTrafficClass(event.getFirstRow());

            l1c.getUserDefinedNetworkPriority().setTrafficClass(np, tc);
        }
    }

    /**
     * Rows hold the user priority as a plain Integer (the enum's value) and the network priority
     * as an AxxEnum shown with TrafficClassCell. isCellEditable makes only the network priority
     * column editable.
     */
    private class UserPriorityModel extends WzTableModel {

        private static final long serialVersionUID = -3324846821107466149L;
        private static final int USER_PRIORITY = 0;
        private static final int NETWORK_PRIORITY = 1;

        public UserPriorityModel() {
            super(mgr, "configureQueuesTable", null);
            super.addColumn("<html>User<br>Priority</html>", false, Integer.class);
            super.addColumn("Network Priority", false, AxxEnum.class, new TrafficClassCell());
        }

        public int getUserPriority(final int row) {
            // Unboxes the cell value, so a null in the column would throw.
            return (Integer) getValueAt(row, USER_PRIORITY);
        }

        public int getNetworkPriority(final int row) {
            return ((AxxEnum) getValueAt(row, NETWORK_PRIORITY)).value();
        }

        public void add(final AxxEnum userPriority, final AxxEnum networkPriority) {
            add(new Object[] { userPriority.value(), networkPriority });
        }

        /**
         * Clears all rows, then adds one row per mapping row in iteration order.
         */
        public void load(final UserPriorityMapping upm) {
            removeAll();
            for (final UserPriorityRow row : upm) {
                add(row.getUserPriority(), row.getNetworkPriority());
            }
        }

        @Override
        public boolean isCellEditable(final int row, final int column) {
            return column == NETWORK_PRIORITY;
        }
    }

    /**
     * The header of the first column depends on whether the switch was in provider mode when the
     * model was constructed.
     */
    private class UserDefineNetworkModel extends WzTableModel {

        private static final long serialVersionUID = -2751963508442497760L;
        private static final int COLUMN_NETWORK_PRIORITY = 0;
        private static final int COLUMN_TRAFFIC_CLASS = 1;

        public UserDefineNetworkModel() {
            super(mgr, "configureQueuesTable", null);
            if (Switch.getSwitch().isProviderMode()) {
                super.addColumn("Network / Service Priority", false, AxxEnum.class, new NetworkPriorityCell());
            }
            else {
                super.addColumn("Network Priority", false, AxxEnum.class, new NetworkPriorityCell());
            }
            super.addColumn("Traffic Class", true, AxxEnum.class, new TrafficClassCell());
        }

        public void add(final AxxEnum networkPriority, final AxxEnum trafficClass) {
            // Both enums must carry the expected constraint ids; otherwise an
            // IllegalArgumentException names the ids that were given.
            if (networkPriority.getConstraintId().equals("NETWORK_PRIORITY") && trafficClass.getConstraintId().equals("TRAFFIC_CLASS_CONSTRAINTS")) {
                add(new Object[] { networkPriority, trafficClass });
            }
            else {
                throw new IllegalArgumentException("Illegal arguement type, provided types: " + networkPriority.getConstraintId() + ", " + trafficClass.getConstraintId());
            }
        }

        /**
         * Clears all rows, then adds one row per row of l1c's user-defined network priority.
         */
        public void setRows(final UserDefinedNetworkPriority table) {
            removeAll();
            for (UserDefinedNetworkPriorityRow row : l1c.getUserDefinedNetworkPriority()) {
                add(row.getNetworkPriorityAxxEnum(), row.getTrafficClassAxxEnum());
            }
        }

        public int getNetworkPriority(final int row) {
            int networkPriority = ((AxxEnum) getValueAt(row, COLUMN_NETWORK_PRIORITY)).value();

            return networkPriority;
        }

        public int getTrafficClass(final int row) {
            int trafficClass = ((AxxEnum) getValueAt(row, COLUMN_TRAFFIC_CLASS)).value();

            return trafficClass;
        }

        /**
         * Traffic class editability depends on the current PCP selection and the row's network
         * priority; other columns keep their declared editability. With PCP 2, for example, the
         * row with network priority 5 is locked. Any
         * other PCP value falls back to the column's declared editability.
         */
        @Override
        public boolean isCellEditable(final int row, final int column) {
            if (column != COLUMN_TRAFFIC_CLASS) {
                return isColumnEditable(column);
            }
            // Reads the live PCP combo, so editability follows the current selection without
            // reloading rows.
            AxxEnum pcpMapping = ((AxxEnumComboBoxModel) pcpSelectionMapping.getModel()).getEnum();
            int np = getNetworkPriority(row);
            boolean isEditable;

            switch (pcpMapping.value()) {
            case 1: // all fields editable
            case 5:
                isEditable = true;
                break;

            case 2: // editable unless the np is 5
                isEditable = (np != 5);
                break;

            case 3: // editable unless the np is 3 or 5
                isEditable = (np != 3 && np != 5);
                break;

            case 4: // editable unless the np is 1, 3 or 5
                isEditable = (np != 1 && np != 3 && np != 5);
                break;

            default:
                isEditable = isColumnEditable(column);
                break;
            }

            return isEditable;
        }
    }

    /**
     * Greys out the network priority cell when the traffic class cell of the same row is locked,
     * so locked rows look disabled in both columns.
     */
    private class NetworkPriorityCell extends AxxComboTableCell {

        /* (non-Javadoc)
         * @see no.dravivio.client.gui.table.AxxComboTableCell#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
         */
        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
            final Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Column index 1 is the traffic class column of UserDefineNetworkModel.
            c.setEnabled(table.getModel().isCellEditable(row, 1));

            return c;
        }

        private static final long serialVersionUID = 6513132574258526569L;
    }

    /**
     * Shows "N/A" in a locked traffic class cell instead of its value. In UserPriorityModel,
     * column 1 is always editable, so the text never appears there.
     */
    private class TrafficClassCell extends AxxComboTableCell {

        /* (non-Javadoc)
         * @see no.dravivio.client.gui.table.AxxComboTableCell#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
         */
        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
            final Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // The text is only replaced when the superclass renders a JLabel.
            if ((c instanceof JLabel) && (column == 1)) {
                if (!table.getModel().isCellEditable(row, column)) {
                    ((JLabel) c).setText("N/A");
                }
            }
            return c;
        }

        private static final long serialVersionUID = -2241011429260127740L;
    }

}
