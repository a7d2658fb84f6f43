/*
 * Builds and drives a Swing form for configuring a bridge. A transfer panel moves links between an
 * available table (A) and an assigned table (B), and two grouped panels edit IM group and bridge
 * settings. initUI must run first to build and register the components; appHandleAddress then
 * creates a BridgeViewStorage for the addressed MOID, and reload fetches data and fills the form
 * through fillFormData. Edits are tracked by turning a field's label blue, which the listeners do
 * only while the shared inited flag is true; isEdited and saveFormAttributes read those colors
 * back. save validates, deletes and adds link rows through the management service in batches,
 * writes only the changed attributes, broadcasts a refresh notification and reloads.
 */
package com.ericsson.client.appl.bridge;

import com.ericsson.client.appl.AppWindow;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import no.dravivio.client.appl.formviewer.FormTimerManager;
import no.dravivio.client.appl.license.LicenseStatus;
import no.dravivio.client.gui.AliasedLabel;
import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.AxxList;
import no.dravivio.client.gui.AxxMultilineLabelUI;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.TransferPanel;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.border.AxxFormBorder;
import no.dravivio.client.gui.forms.ui.AxxFormGroupBorder;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.GUIMOIDRenderer;
import no.dravivio.client.gui.template.IDbOperations;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.gui.template.cmd.SaveAction;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.IMLookup;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.SequenceNumberGenerator;
import no.dravivio.mgt.notification.StateChangeNotification;

/**
 * Loaded data lives in viewStorage and the working selection lives in the transfer panel. Methods
 * that read viewStorage assume appHandleAddress has already created it, because the field is null
 * until then.
 */
public class CommonBridgeView extends AppWindow {
    
    /**
     * One translation manager is shared by all instances; it resolves keyed status and warning
     * texts such as the free-link count shown under the transfer panel.
     */
    private static TranslationManager tm = TranslationManager.getInstance();
    /**
     * Lists the modules from viewStorage; selecting one loads that module's interfaces into the
     * available table through moduleListener.
     */
    private AxxList moduleList  = new AxxList();

    private AxxLabel moduleLabel, dummyLabel;
    private TransferPanel transferPanel;
    private AliasedLabel title  = new AliasedLabel();
    private JLabel desc         = new JLabel();
    
    /**
     * MOID of the addressed object. save uses it as the source of the refresh notification, and
     * getBridgeConfigure and getIMGroupConfigure follow its reference attributes to find the
     * objects to write.
     */
    private MOID parentMoid = null;
    /**
     * Set by setParams when a moid parameter is present; while it is true, appHandleAddress
     * ignores incoming addresses.
     */
    private boolean standAlone = false;
    /**
     * License handler MOID built in the constructor. It stays null when the IM lookup returns no
     * Mo, and then refreshLicenses and validateLicenses only log an error while getFalDescr
     * returns null.
     */
    private MOID lhMoid = null;
    /**
     * Largest number of rows sent to the link table in one add or delete call; save and
     * addConnections split longer lists into chunks of this size.
     */
    private static final int BATCH_SIZE = 14;
    /**
     * Operation names invoked on the license handler through the management service by
     * validateLicenses, getFalDescr and refreshLicenses.
     */
    private static final String VALIDATE_LICENSE       = "validateLicense";
    private static final String RETRIEVE_LICENSE_DESCR = "retrieveLicenseDescr";
    private static final String REFRESH = "refresh";
    
    /**
     * Builds lhMoid on the same resource id as the Mo looked up by class name, so license
     * operations address that resource; if the lookup returns null, lhMoid stays null.
     */
    public  CommonBridgeView () {
        Mo neMo = IMLookup.getMo("com.ericsson.mlne.im.MLNE");
        if (neMo != null) {
            lhMoid = new MOID("com.ericsson.mlne.im.barebone.misc.LicenseHandler", "lh", neMo.getId().getResourceId());
        }
    }
    
    //
    // MARGIN/INSETS
    //
    private static final int MARGIN = 14;

    /**
     * A single listener instance that fillFormData attaches to each new B model. Every change to
     * the assigned table then refreshes the free-link status and enables Save.
     */
    private TableModelListener modelListener = new TransferPanelModelListener();

    /**
     * configPanel places imGroupPanel and bridgePanel side by side below the capacity area; the
     * three panels are filled and nested in initUI.
     */
    private JPanel configPanel = new JPanel(new GridBagLayout());
    private JPanel bridgePanel = new JPanel(new GridBagLayout());
    private JPanel imGroupPanel = new JPanel(new GridBagLayout());
    
    /**
     * Shared gap of 5 pixels on the top and left of every row in both settings groups; bottom and
     * right are zero.
     */
    private static final Insets INSETS_FIVE = new Insets(5,5,0,0);
    private JLabel imNotificationLabel = new JLabel();
    private JLabel imGroupDownAlarmLabel = new JLabel();
    private JLabel imGroupDegradedServiceAlarmLabel = new JLabel();
    private JLabel imGroupThresholdAlarmLabel = new JLabel();
    private JLabel imGroupKeepAliveAlarmLabel = new JLabel();
    private JLabel imErrorThresholdHighLable = new JLabel();
    private JLabel imErrorThresholdLowLable = new JLabel();
    private JLabel imErrorFilterTimeLabel = new JLabel();
    private JLabel imDefaultUserPriorityLabel = new JLabel();
    private JLabel bridgeAdminStatusLabel = new JLabel();
    private JLabel bridgeNotificationLabel = new JLabel();
    private JLabel bridgeSpeedLabel = new JLabel();
    private JLabel bridgeMdiMdxLabel = new JLabel();
    private JLabel bridgeFlowControlLabel = new JLabel();
    private JLabel bridgeDefaultUserPriorityLable = new JLabel();
    private JLabel bridgeAutoNegLable = new JLabel();
    private JTextField imErrorThresholdHighText = new JTextField();
    private JTextField imErrorThresholdLowText = new JTextField();
    private JTextField imErrorFilterTimeText = new JTextField();
    private JCheckBox imNotificationCheckBox = new JCheckBox();
    private JCheckBox imGroupDownAlarmCheckBox = new JCheckBox();
    private JCheckBox imGroupDegradedServiceAlarmCheckBox = new JCheckBox();
    private JCheckBox imGroupThresholdAlarmCheckBox = new JCheckBox();
    private JCheckBox imGroupKeepAliveAlarmCheckBox = new JCheckBox();
    private JCheckBox bridgeNotificationCheckBox = new JCheckBox();
    private JComboBox<String> bridgeAdminStatusComboBox = new JComboBox<String>();
    private JComboBox<String> bridgeSpeedComboBox = new JComboBox<String>();
    private JComboBox<String> bridgeMdiMdxComboBox = new JComboBox<String>();
    private JComboBox<String> bridgeFlowControlComboBox = new JComboBox<String>();
    private JComboBox<String> bridgeDefaultUserPriorityComboBox = new JComboBox<String>();
    private JComboBox<String> bridgeAutoNegComboBox = new JComboBox<String>();
    private JComboBox<String> imDefaultUserPriorityComboBox = new JComboBox<String>();
    
    /**
     * Registries keyed by component name. A label is named "Label(<text>)" and its control takes
     * the same name with "Label" swapped for "TextField", "CheckBox" or "ComboBox". Listeners
     * reverse that swap to find the label they mark, so each derived name must match a key in
     * labels.
     */
    private Map<String, JLabel> labels = new HashMap<String, JLabel>();
    /**
     * initUI loops over these three control maps to attach the change listeners, so a control left
     * out of its map gets no tracking from those loops.
     */
    private Map<String, JComboBox> comboBoxes = new HashMap<String, JComboBox>();
    private Map<String, JCheckBox> checkBoxes = new HashMap<String, JCheckBox>();
    private Map<String, JTextField> textFields = new HashMap<String, JTextField>();
    
    /**
     * UIManager key for the table background color; the main panel, the checkboxes and the group
     * panels use it so they share one background.
     */
    private static final String TABLE_BACKGROUND = "Table.background";
    
    /**
     * Marks the label of an edited text field blue and enables Save. markedName is the prefix to
     * swap for "Label", e.g. "TextField(Error Filter Time)" becomes "Label(Error Filter Time)".
     */
    private class TextChangeListener implements DocumentListener{
        JComponent source;
        String markedName;
        public TextChangeListener(JComponent source, String markedName){
            this.source = source; 
            this.markedName = markedName;
        }
        /**
         * Insert and remove events are routed to the same handler as attribute changes, so typing
         * and deleting both count as an edit.
         */
        public void insertUpdate(DocumentEvent e) {
            changedUpdate(e);
        }
        public void removeUpdate(DocumentEvent e) {
            changedUpdate(e);
        }
        public void changedUpdate(DocumentEvent e) {
            // Guarded by inited so that the setText calls fillFormData makes while loading do not
            // mark the field as edited.
            if (inited){
                 String name = source.getName();
                    // The derived name must be a key in labels; initUI builds each text field's
                    // name from its label's name, so this lookup matches.
                    labels.get(name.replaceFirst(markedName, "Label")).setForeground(Color.BLUE);
                    appContext.getAction(SaveAction.class).setEnabled(true);
            }
        }
    }
    
    /**
     * Runs on every change to the assigned (B) table. It recomputes free links as maxImLinks minus
     * B's row count, e.g. 8 − 6 = 2, and enables Save.
     */
    private class TransferPanelModelListener implements TableModelListener {
        public void tableChanged(TableModelEvent e) {
            // The event source is the AxxTableModel this listener was attached to in fillFormData.
            AxxTableModel model = (AxxTableModel)e.getSource();
            transferPanel.setStatus(null, tm.getFormattedString("$ETHERNET.PDHIME_CAPACITY_FREE_IMLINKS",
                    new Integer[] {new Integer(viewStorage.getMaxImLinks() - model.getRowCount())}));
            appContext.getAction(SaveAction.class).setEnabled(true);
        }
    }

    /**
     * Attribute names on parentMoid whose AttRef values point to the bridge and IM group objects
     * that saveFormAttributes writes to.
     */
    private static final String ATTR_BRIDGE_ETHERNET_BRIDGE_CONFIG = "CommonBridgeConfig";
    private static final String ATTR_BRIDGE_IM_GROUP_CONFIG = "IMGroup";

    // Set once the form has been filled; change tracking is ignored until then.
    private boolean inited = false;
    /**
     * Created for each address in appHandleAddress. It holds the loaded module list, link lists,
     * IM group and bridge entries, and the maxImLinks capacity set in fillFormData.
     */
    private BridgeViewStorage viewStorage;
    
    /**
     * Places the component in row 2 of the main panel, below desc in row 0 and title in row 1,
     * filling both directions with a MARGIN gap on every side.
     */
    public Component addToPanel(Component comp) {
        panel.add(comp, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(MARGIN, MARGIN, MARGIN, MARGIN), 0, 0));
        return comp;
    }
    
    /**
     * Builds the whole form once. Listeners are attached here but stay inert until fillFormData
     * sets inited. The view is then registered for database and refresh operations, and Save
     * starts disabled.
     */
    public void initUI() {
        super.initUI(null);
        setLayout(new GridBagLayout());
        appContext.add("filename", "nofile");
        panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        desc.setUI(new AxxMultilineLabelUI(true));
        panel.setBackground(UIManager.getColor(TABLE_BACKGROUND));
        // Single selection is used because the module handler loads one module's interfaces at a
        // time through getSelectedValue.
        moduleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        moduleList.addListSelectionListener(moduleListener);
        moduleList.setBorder(new AxxFormBorder());
        moduleList.setCellRenderer(new GUIMOIDRenderer());
        moduleList.setName("CommonBridgeModuleList");
        moduleLabel =  new AxxLabel(tm.getString("$ETHERNET.PDHIME_CAPACITY_MODULES"));
        dummyLabel = new AxxLabel(" "); // to make the moduleList smaller
        // Anonymous subclass: after rows move between the tables, the status icon switches to
        // EDITED if either table still has a selected row. fillFormData resets it to LEGACY on
        // every load.
        transferPanel = new TransferPanel("CommonBridge") {
            private static final long serialVersionUID = 7666610587427156967L;
            protected void moveSelectedRows(AxxTable from, AxxTable to) {
                super.moveSelectedRows(from, to);
                if (from.getSelectedRow() > -1 || to.getSelectedRow() > -1) {
                    transferPanel.setIcon(LicenseStatus.getIcon(LicenseStatus.EDITED));
                }
            }
        };
        // Shows zero free links until data is loaded; fillFormData and the B model listener
        // replace this text later.
        transferPanel.setStatus(null, tm.getFormattedString("$ETHERNET.PDHIME_CAPACITY_FREE_IMLINKS",
                new Integer[] {new Integer(0)}));
        // Watching the available table's selection lets X1ListSelectionListener disable the
        // move-right control when more rows are selected than free links remain.
        transferPanel.getSelectionModelA().addListSelectionListener(x1listener);
        JPanel modPane = new JPanel(new GridBagLayout());
        modPane.setOpaque(false);
        Font font = title.getFont();
        // The title font is twice the shared font size and keeps the original name and style.
        font = new Font(font.getName(), font.getStyle(), 2*MLCraftConstants.MLC_FONT_SZ);
        title.setFont(font);
        font = desc.getFont();
        // XOR with BOLD flips the bold bit: a plain font becomes bold and a bold font becomes
        // plain.
        font = font.deriveFont(font.getStyle() ^ Font.BOLD);
        desc.setFont(font);
        panel.add(desc, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(1*MARGIN/2, MARGIN, 0, MARGIN), 0, 0));
        panel.add(title, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, MARGIN, 0, MARGIN), 0, 0));
        // modPane stacks the caption, the list (which takes all spare space) and the blank spacer
        // in a single column.
        modPane.add(moduleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        modPane.add(moduleList, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        modPane.add(dummyLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        
        JPanel capacityPanel = new JPanel(new GridBagLayout());
        capacityPanel.setOpaque(false);
        // The module column gets 0.3 of the spare width and the transfer panel gets 0.7.
        capacityPanel.add(modPane, new GridBagConstraints(0, 0, 1, 1, 0.3, 0.5, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(5, 0, 0, 0), 0, 0));
        capacityPanel.add(transferPanel, new GridBagConstraints(1, 0, 1, 1, 0.7, 0.5, GridBagConstraints.EAST, GridBagConstraints.BOTH,
                new Insets(5, 5, 0, 0), 0, 0));
        
        Font defaultFont = bridgeNotificationLabel.getFont();
        // The same bold flip is applied to all setting labels, based on one label's default font.
        Font boldFont = defaultFont.deriveFont(defaultFont.getStyle() ^ Font.BOLD);
        
        imNotificationLabel.setText("Notifications");
        // Control names are derived from this name, so a change here must keep the "Label" prefix
        // and stay unique among the keys in labels.
        imNotificationLabel.setName("Label(Notifications)");
        imNotificationLabel.setFont(boldFont);
        imNotificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // Labels are registered by name so the listeners can reach them through the derived
        // control names.
        labels.put(imNotificationLabel.getName(), imNotificationLabel);
        
        
        imGroupDownAlarmLabel.setText("IM Group Down Alarm");
        imGroupDownAlarmLabel.setName("Label(IM Group Down Alarm)");
        imGroupDownAlarmLabel.setFont(boldFont);
        imGroupDownAlarmLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        labels.put(imGroupDownAlarmLabel.getName(), imGroupDownAlarmLabel);

        imGroupDegradedServiceAlarmLabel.setText("IM Group Degraded Service Alarm");
        imGroupDegradedServiceAlarmLabel.setName("Label(IM Group Degraded Service Alarm)");
        imGroupDegradedServiceAlarmLabel.setFont(boldFont);
        imGroupDegradedServiceAlarmLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        labels.put(imGroupDegradedServiceAlarmLabel.getName(), imGroupDegradedServiceAlarmLabel);

        imGroupThresholdAlarmLabel.setText("IM Group Threshold Alarm");
        imGroupThresholdAlarmLabel.setName("Label(IM Group Threshold Alarm)");
        imGroupThresholdAlarmLabel.setFont(boldFont);
        imGroupThresholdAlarmLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        labels.put(imGroupThresholdAlarmLabel.getName(), imGroupThresholdAlarmLabel);

        imGroupKeepAliveAlarmLabel.setText("IM Group Keep Alive Alarm");
        imGroupKeepAliveAlarmLabel.setName("Label(IM Group Keep Alive Alarm)");
        imGroupKeepAliveAlarmLabel.setFont(boldFont);
        imGroupKeepAliveAlarmLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        labels.put(imGroupKeepAliveAlarmLabel.getName(), imGroupKeepAliveAlarmLabel);

        imErrorThresholdHighLable.setText("Error Threshold High");
        imErrorThresholdHighLable.setName("Label(Error Threshold High)");
        imErrorThresholdHighLable.setFont(boldFont);
        imErrorThresholdHighLable.setHorizontalAlignment(SwingConstants.RIGHT);
        labels.put(imErrorThresholdHighLable.getName(), imErrorThresholdHighLable);

        imErrorThresholdLowLable.setText("Error Threshold Low");
        imErrorThresholdLowLable.setName("Label(Error Threshold Low)");
        imErrorThresholdLowLable.setFont(boldFont);
        imErrorThresholdLowLable.setHorizontalAlignment(SwingConstants.RIGHT);
        labels.put(imErrorThresholdLowLable.getName(), imErrorThresholdLowLable);

        imErrorFilterTimeLabel.setText("Error Filter Time");
        imErrorFilterTimeLabel.setName("Label(Error Filter Time)");
        imErrorFilterTimeLabel.setFont(boldFont);
        imErrorFilterTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        labels.put(imErrorFilterTimeLabel.getName(), imErrorFilterTimeLabel);

        imDefaultUserPriorityLabel.setText("Default User Priority");
        imDefaultUserPriorityLabel.setName("Label(Default User Priority)");
        imDefaultUserPriorityLabel.setFont(boldFont);
        imDefaultUserPriorityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        labels.put(imDefaultUserPriorityLabel.getName(), imDefaultUserPriorityLabel);
        // Eight priority items, 0 to 7. The selected index is loaded and saved as the priority
        // value itself, with no offset.
        for (int i = 0; i < 8; i++) {
            imDefaultUserPriorityComboBox.addItem(i + "");
        }

        bridgeAdminStatusLabel.setText("Admin Status");
        bridgeAdminStatusLabel.setName("Label(Admin Status)");
        bridgeAdminStatusLabel.setFont(boldFont);
        bridgeAdminStatusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        labels.put(bridgeAdminStatusLabel.getName(), bridgeAdminStatusLabel);
        // Index 0 corresponds to admin status value 1 and index 1 to value 2, both when loading
        // and when saving.
        bridgeAdminStatusComboBox.addItem("Up");
        bridgeAdminStatusComboBox.addItem("Down");

        bridgeNotificationLabel.setText("Notifications");
        // This bridge label gets a distinct name suffix because its text matches the IM group's
        // Notifications label, and both names are keys in the same map.
        bridgeNotificationLabel.setName("Label(Notifications_Bridge)");
        bridgeNotificationLabel.setFont(boldFont);
        bridgeNotificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        labels.put(bridgeNotificationLabel.getName(), bridgeNotificationLabel);

        bridgeSpeedLabel.setText("Speed");
        bridgeSpeedLabel.setName("Label(Speed)");
        bridgeSpeedLabel.setFont(boldFont);
        bridgeSpeedLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        labels.put(bridgeSpeedLabel.getName(), bridgeSpeedLabel);
        // The seven items match a port that offers 1000 Mbit/s. fillFormData removes the two 1000
        // entries for other ports, leaving five, and the index offset on load and save depends on
        // which count is present.
        bridgeSpeedComboBox.addItem("Auto Detect");
        bridgeSpeedComboBox.addItem("1000 Mbit/s full duplex");
        bridgeSpeedComboBox.addItem("1000 Mbit/s half duplex");
        bridgeSpeedComboBox.addItem("100 Mbit/s full duplex");
        bridgeSpeedComboBox.addItem("100 Mbit/s half duplex");
        bridgeSpeedComboBox.addItem("10 Mbit/s full duplex");
        bridgeSpeedComboBox.addItem("10 Mbit/s half duplex");

        bridgeMdiMdxLabel.setText("MDI-MDX");
        bridgeMdiMdxLabel.setName("Label(MDI_MDX)");
        bridgeMdiMdxLabel.setFont(boldFont);
        bridgeMdiMdxLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        labels.put(bridgeMdiMdxLabel.getName(), bridgeMdiMdxLabel);
        // Items are in value order, so loading selects value−1 and saving sends index+1; flow
        // control and auto-negotiation follow the same scheme.
        bridgeMdiMdxComboBox.addItem("Auto");
        bridgeMdiMdxComboBox.addItem("MDI");
        bridgeMdiMdxComboBox.addItem("MDIX");

        bridgeFlowControlLabel.setText("Flow Control");
        bridgeFlowControlLabel.setName("Label(Flow Control)");
        bridgeFlowControlLabel.setFont(boldFont);
        bridgeFlowControlLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        labels.put(bridgeFlowControlLabel.getName(), bridgeFlowControlLabel);
        bridgeFlowControlComboBox.addItem("Activated");
        bridgeFlowControlComboBox.addItem("Deactivated");

        bridgeDefaultUserPriorityLable.setText("Default User Priority");
        // The distinct suffix keeps this key apart from the IM group's "Label(Default User
        // Priority)".
        bridgeDefaultUserPriorityLable.setName("Label(Default_User_Priority_Bridge)");
        bridgeDefaultUserPriorityLable.setFont(boldFont);
        bridgeDefaultUserPriorityLable.setHorizontalAlignment(SwingConstants.RIGHT);
        labels.put(bridgeDefaultUserPriorityLable.getName(), bridgeDefaultUserPriorityLable);
        for (int i = 0; i < 8; i++) {
            bridgeDefaultUserPriorityComboBox.addItem(i + "");
        }

        bridgeAutoNegLable.setText("Auto Negotiation");
        bridgeAutoNegLable.setName("Label(Auto Negotiation)");
        bridgeAutoNegLable.setFont(boldFont);
        bridgeAutoNegLable.setHorizontalAlignment(SwingConstants.RIGHT);
        labels.put(bridgeAutoNegLable.getName(), bridgeAutoNegLable);
        bridgeAutoNegComboBox.addItem("On");
        bridgeAutoNegComboBox.addItem("Off");

        
        // Control names come from label names; e.g. "Label(Error Threshold High)" gives
        // "TextField(Error Threshold High)", which TextChangeListener reverses.
        imErrorThresholdHighText.setName(imErrorThresholdHighLable.getName().replaceFirst("Label", "TextField"));
        imErrorThresholdLowText.setName(imErrorThresholdLowLable.getName().replaceFirst("Label", "TextField"));
        imErrorFilterTimeText.setName(imErrorFilterTimeLabel.getName().replaceFirst("Label", "TextField"));

        textFields.put(imErrorThresholdHighText.getName(), imErrorThresholdHighText);
        textFields.put(imErrorThresholdLowText.getName(), imErrorThresholdLowText);
        textFields.put(imErrorFilterTimeText.getName(), imErrorFilterTimeText);
        
        // Each checkbox name is derived the same way, e.g. "Label(Notifications)" gives
        // "CheckBox(Notifications)".
        imNotificationCheckBox.setName(imNotificationLabel.getName().replaceFirst("Label", "CheckBox"));
        imNotificationCheckBox.setBackground(UIManager.getColor(TABLE_BACKGROUND));
        // Besides the shared change listener, this checkbox drives the enabled state of the four
        // IM group alarm boxes through imNotificationChangeListener.
        imNotificationCheckBox.addItemListener(imNotificationChangeListener);
        
        imGroupDownAlarmCheckBox.setName(imGroupDownAlarmLabel.getName().replaceFirst("Label", "CheckBox"));
        imGroupDownAlarmCheckBox.setBackground(UIManager.getColor(TABLE_BACKGROUND));
        
        imGroupDegradedServiceAlarmCheckBox.setName(imGroupDegradedServiceAlarmLabel.getName().replaceFirst("Label", "CheckBox"));
        imGroupDegradedServiceAlarmCheckBox.setBackground(UIManager.getColor(TABLE_BACKGROUND));
        
        imGroupThresholdAlarmCheckBox.setName(imGroupThresholdAlarmLabel.getName().replaceFirst("Label", "CheckBox"));
        imGroupThresholdAlarmCheckBox.setBackground(UIManager.getColor(TABLE_BACKGROUND));
        
        imGroupKeepAliveAlarmCheckBox.setName(imGroupKeepAliveAlarmLabel.getName().replaceFirst("Label", "CheckBox"));
        imGroupKeepAliveAlarmCheckBox.setBackground(UIManager.getColor(TABLE_BACKGROUND));
        
        // This box is not put into checkBoxes, so the loop below does not reach it. Its change
        // listener is attached here instead, and imNotificationChangeListener never toggles it.
        bridgeNotificationCheckBox.setName(bridgeNotificationLabel.getName().replaceFirst("Label", "CheckBox"));
        bridgeNotificationCheckBox.setBackground(UIManager.getColor(TABLE_BACKGROUND));
        bridgeNotificationCheckBox.addItemListener(itemChangeListener);
        
        // Only the five IM group boxes go into this map; imNotificationChangeListener iterates it
        // to enable or disable the four alarm boxes.
        checkBoxes.put(imNotificationCheckBox.getName(), imNotificationCheckBox);
        checkBoxes.put(imGroupDownAlarmCheckBox.getName(), imGroupDownAlarmCheckBox);
        checkBoxes.put(imGroupDegradedServiceAlarmCheckBox.getName(), imGroupDegradedServiceAlarmCheckBox);
        checkBoxes.put(imGroupThresholdAlarmCheckBox.getName(), imGroupThresholdAlarmCheckBox);
        checkBoxes.put(imGroupKeepAliveAlarmCheckBox.getName(), imGroupKeepAliveAlarmCheckBox);
        
        bridgeAdminStatusComboBox.setName(bridgeAdminStatusLabel.getName().replaceFirst("Label", "ComboBox"));
        bridgeSpeedComboBox.setName(bridgeSpeedLabel.getName().replaceFirst("Label", "ComboBox"));
        bridgeMdiMdxComboBox.setName(bridgeMdiMdxLabel.getName().replaceFirst("Label", "ComboBox"));
        bridgeFlowControlComboBox.setName(bridgeFlowControlLabel.getName().replaceFirst("Label", "ComboBox"));
        bridgeDefaultUserPriorityComboBox.setName(bridgeDefaultUserPriorityLable.getName().replaceFirst("Label", "ComboBox"));
        bridgeAutoNegComboBox.setName(bridgeAutoNegLable.getName().replaceFirst("Label", "ComboBox"));
        imDefaultUserPriorityComboBox.setName(imDefaultUserPriorityLabel.getName().replaceFirst("Label", "ComboBox"));
        // Fixed preferred width of 100 pixels, keeping the height the look and feel computes.
        imDefaultUserPriorityComboBox.setPreferredSize(new Dimension(100, imDefaultUserPriorityComboBox.getPreferredSize().height));
        
        comboBoxes.put(bridgeAdminStatusComboBox.getName(), bridgeAdminStatusComboBox);
        comboBoxes.put(bridgeSpeedComboBox.getName(), bridgeSpeedComboBox);
        comboBoxes.put(bridgeMdiMdxComboBox.getName(), bridgeMdiMdxComboBox);
        comboBoxes.put(bridgeFlowControlComboBox.getName(), bridgeFlowControlComboBox);
        comboBoxes.put(bridgeDefaultUserPriorityComboBox.getName(), bridgeDefaultUserPriorityComboBox);
        comboBoxes.put(bridgeAutoNegComboBox.getName(), bridgeAutoNegComboBox);
        comboBoxes.put(imDefaultUserPriorityComboBox.getName(), imDefaultUserPriorityComboBox);
        
        // One shared listener serves every combo box and checkbox in the maps; it finds the label
        // to mark from the source's name.
        for (JComboBox<?> box: comboBoxes.values()) {
            box.addItemListener(itemChangeListener);
        }
        
        for (JCheckBox box: checkBoxes.values()) {
            box.addItemListener(itemChangeListener);
        }
        
        // Each text field gets its own TextChangeListener holding the field and the "TextField"
        // prefix to swap.
        for (JTextField field: textFields.values()) {
            field.getDocument().addDocumentListener(new TextChangeListener(field, "TextField"));
        }        
        
        //Group IM
        AxxFormGroupBorder imGroupBorder = new AxxFormGroupBorder("IM Group");
        imGroupBorder.setBorderEnabled(true);
        imGroupBorder.setGradientEnabled(true);
        imGroupPanel.setBorder(imGroupBorder);
        imGroupPanel.setBackground(UIManager.getColor(TABLE_BACKGROUND));
        // Column 0 holds right-aligned labels anchored EAST and column 1 holds the controls
        // anchored WEST, with one setting per row from 0 to 8.
        imGroupPanel.add(imNotificationLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, INSETS_FIVE, 0, 0));
        imGroupPanel.add(imNotificationCheckBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, INSETS_FIVE, 0, 0));
        
        imGroupPanel.add(imGroupDownAlarmLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, INSETS_FIVE, 0, 0));
        imGroupPanel.add(imGroupDownAlarmCheckBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, INSETS_FIVE, 0, 0));
        
        imGroupPanel.add(imGroupDegradedServiceAlarmLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, INSETS_FIVE, 0, 0));
        imGroupPanel.add(imGroupDegradedServiceAlarmCheckBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, INSETS_FIVE, 0, 0));
        
        imGroupPanel.add(imGroupThresholdAlarmLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, INSETS_FIVE, 0, 0));
        imGroupPanel.add(imGroupThresholdAlarmCheckBox, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, INSETS_FIVE, 0, 0));
        
        imGroupPanel.add(imGroupKeepAliveAlarmLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, INSETS_FIVE, 0, 0));
        imGroupPanel.add(imGroupKeepAliveAlarmCheckBox, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, INSETS_FIVE, 0, 0));
        
        imGroupPanel.add(imErrorThresholdHighLable, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, INSETS_FIVE, 0, 0));
        imGroupPanel.add(imErrorThresholdHighText, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, INSETS_FIVE, 0, 0));
        
        imGroupPanel.add(imErrorThresholdLowLable, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, INSETS_FIVE, 0, 0));
        imGroupPanel.add(imErrorThresholdLowText, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, INSETS_FIVE, 0, 0));
        
        imGroupPanel.add(imErrorFilterTimeLabel, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, INSETS_FIVE, 0, 0));
        imGroupPanel.add(imErrorFilterTimeText, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, INSETS_FIVE, 0, 0));
        
        imGroupPanel.add(imDefaultUserPriorityLabel, new GridBagConstraints(0, 8, 1, 1, 0.0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, INSETS_FIVE, 0, 0));
        imGroupPanel.add(imDefaultUserPriorityComboBox, new GridBagConstraints(1, 8, 1, 1, 0.4, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, INSETS_FIVE, 0, 0));
        // A filler in column 2 spans rows 0–8 and takes 0.6 of the spare width, so the control
        // column, weighted only through the priority combo's 0.4, stays narrow.
        imGroupPanel.add(new AxxSpace(), new GridBagConstraints(2, 0, 1, 9, 0.6, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, INSETS_FIVE, 0, 0));
        // A bottom filler with gridheight 0 (REMAINDER) and weighty 1.0 absorbs extra height so
        // the rows stay packed at the top.
        imGroupPanel.add(new AxxSpace(), new GridBagConstraints(0, 9, 3, 0, 0.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.VERTICAL, INSETS_FIVE, 0, 0));
        
        //Group Bridge
        AxxFormGroupBorder bridgeGroupBorder = new AxxFormGroupBorder("Bridge");
        bridgeGroupBorder.setBorderEnabled(true);
        bridgeGroupBorder.setGradientEnabled(true);
        bridgePanel.setBorder(bridgeGroupBorder);
        bridgePanel.setBackground(UIManager.getColor(TABLE_BACKGROUND));        
        bridgePanel.add(bridgeAdminStatusLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, INSETS_FIVE, 0, 0));        
        bridgePanel.add(bridgeAdminStatusComboBox, new GridBagConstraints(1, 0, 1, 1, 0.5, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, INSETS_FIVE, 0, 0));
        
        bridgePanel.add(bridgeNotificationLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, INSETS_FIVE, 0, 0));
        bridgePanel.add(bridgeNotificationCheckBox, new GridBagConstraints(1, 1, 1, 1, 0.5, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, INSETS_FIVE, 0, 0));
        
        bridgePanel.add(bridgeSpeedLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, INSETS_FIVE, 0, 0));
        bridgePanel.add(bridgeSpeedComboBox, new GridBagConstraints(1, 2, 1, 1, 0.5, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, INSETS_FIVE, 0, 0));
        
        bridgePanel.add(bridgeMdiMdxLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, INSETS_FIVE, 0, 0));
        bridgePanel.add(bridgeMdiMdxComboBox, new GridBagConstraints(1, 3, 1, 1, 0.5, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, INSETS_FIVE, 0, 0));
        
        bridgePanel.add(bridgeFlowControlLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, INSETS_FIVE, 0, 0));
        bridgePanel.add(bridgeFlowControlComboBox, new GridBagConstraints(1, 4, 1, 1, 0.5, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, INSETS_FIVE, 0, 0));
        
        bridgePanel.add(bridgeDefaultUserPriorityLable, new GridBagConstraints(0, 5, 1, 1, 0.0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, INSETS_FIVE, 0, 0));
        bridgePanel.add(bridgeDefaultUserPriorityComboBox, new GridBagConstraints(1, 5, 1, 1, 0.5, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, INSETS_FIVE, 0, 0));
        
        bridgePanel.add(bridgeAutoNegLable, new GridBagConstraints(0, 6, 1, 1, 0.0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, INSETS_FIVE, 0, 0));
        bridgePanel.add(bridgeAutoNegComboBox, new GridBagConstraints(1, 6, 1, 1, 0.5, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, INSETS_FIVE, 0, 0));
        
        // The bridge group uses the same filler scheme: column 2 takes spare width beside controls
        // weighted 0.5, and row 7 takes spare height.
        bridgePanel.add(new AxxSpace(), new GridBagConstraints(2, 0, 1, 7, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, INSETS_FIVE, 0, 0));
        bridgePanel.add(new AxxSpace(), new GridBagConstraints(0, 7, 3, 0, 0.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.VERTICAL, INSETS_FIVE, 0, 0));
        
        configPanel.setOpaque(false);
        // The two groups share the width equally; the trailing filler in column 2 has no
        // horizontal weight.
        configPanel.add(imGroupPanel, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
        configPanel.add(bridgePanel, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 10, 5, 0), 0, 0));
        configPanel.add(new AxxSpace(), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.8, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, INSETS_FIVE, 0, 0));
        
        JPanel p = new JPanel(new GridBagLayout());
        p.setOpaque(false);
        // The capacity area gets 0.6 of the vertical weight and the settings area gets 0.4.
        p.add(capacityPanel, new GridBagConstraints(0, 0, 1, 1, 0.6, 0.6, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        p.add(configPanel, new GridBagConstraints(0, 1, 1, 1, 0.6, 0.4, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        p.add(new AxxSpace(), new GridBagConstraints(1, 0, 1, 2, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(5, 0, 0, 0), 0, 0));
        
        // Tooltips are set once the controls exist; the scroll setup and addToPanel then place p
        // inside panel.
        initTooltips();
        initScollPanel();
        addToPanel(p);
        addAppFocus(panel, true);

        appContext.setActive(IDbOperations.class, this);
        appContext.setActive(IRefreshOperations.class, this);
        // Save starts disabled. Only TextChangeListener, itemChangeListener and
        // TransferPanelModelListener enable it.
        appContext.getAction(SaveAction.class).setEnabled(false);

        // HelpSet and mapID resolves the current context.
        appContext.setContextSensitiveHelp(null, null, null, appContext.getBaseContextId());
        appContext.setMaximumOperations(5);
    }
    
    /**
     * Each tooltip is a translation key lookup keyed per control rather than per label.
     */
    private void initTooltips(){
        imNotificationCheckBox.setToolTipText(TranslationManager.getInstance().getString("$ETUTooltips.IM_NOTIFICATION"));
        imGroupDownAlarmCheckBox.setToolTipText(TranslationManager.getInstance().getString("$ETUTooltips.IM_GROUP_DOWN_ALARM"));
        imGroupDegradedServiceAlarmCheckBox.setToolTipText(TranslationManager.getInstance().getString("$ETUTooltips.IM_GROUP_DEGRADED_SERVICE_ALARM"));
        imGroupThresholdAlarmCheckBox.setToolTipText(TranslationManager.getInstance().getString("$ETUTooltips.IM_GROUP_THRESHOLD_ALARM"));
        imGroupKeepAliveAlarmCheckBox.setToolTipText(TranslationManager.getInstance().getString("$ETUTooltips.IM_GROUP_KEEP_ALIVE_ALARM"));
        imErrorThresholdHighText.setToolTipText(TranslationManager.getInstance().getString("$ETUTooltips.ERROR_THRESHOLD_HIGH"));
        imErrorThresholdLowText.setToolTipText(TranslationManager.getInstance().getString("$ETUTooltips.ERROR_THRESHOLD_LOW"));
        imErrorFilterTimeText.setToolTipText(TranslationManager.getInstance().getString("$ETUTooltips.ERROR_FILTER_TIME"));
        imDefaultUserPriorityComboBox.setToolTipText(TranslationManager.getInstance().getString("$ETUTooltips.IM_DEFAULT_USER_PRIORITY"));
        bridgeAdminStatusComboBox.setToolTipText(TranslationManager.getInstance().getString("$ETUTooltips.ADMIN_STATUS"));
        bridgeSpeedComboBox.setToolTipText(TranslationManager.getInstance().getString("$ETUTooltips.SPEED"));
        bridgeMdiMdxComboBox.setToolTipText(TranslationManager.getInstance().getString("$ETUTooltips.MDI_MDX"));
        bridgeFlowControlComboBox.setToolTipText(TranslationManager.getInstance().getString("$ETUTooltips.FLOW_CONTROL"));
        bridgeAutoNegComboBox.setToolTipText(TranslationManager.getInstance().getString("$ETUTooltips.AUTO_NEGOTIATION"));
        bridgeDefaultUserPriorityComboBox.setToolTipText(TranslationManager.getInstance().getString("$ETUTooltips.BRIDGE_DEFAULT_USER_PRIORITY"));
        bridgeNotificationCheckBox.setToolTipText(TranslationManager.getInstance().getString("$ETUTooltips.BRIDGE_NOTIFICATION"));
    }
    
    /**
     * Empties both tables' models before a fresh fill; fillFormData then replaces the B model with
     * setModelB.
     */
    private void clearMemoryData() {
        transferPanel.getModelA().removeAll();
        transferPanel.getModelB().removeAll();
    }
    
    /**
     * Entry point when the view receives an address: records the MOID as parent, builds a new
     * storage for it and reloads everything. A null MOID only logs, and the previous state is
     * kept.
     */
    public void appHandleAddress(Address address) {
        if(!standAlone) {
            MOID moid = address.getMOID();
            if (moid == null) {
                log.error("Parent MOID unknown");
                return;
            }
            parentMoid = moid;
            viewStorage = new BridgeViewStorage(moid);
            reload(true);
        }
    }
    
    /**
     * Reloads all data; any exception is logged rather than propagated.
     */
    public void appRefresh() {
        try {
            reload(true);
        } catch (Exception e) {
            log.error("Exception when refresh CommonBridgeView", e);
        }
    }

    /**
     * Copies viewStorage into the controls. inited is cleared during the fill so programmatic
     * changes do not mark labels, and setDefaultState at the end paints all labels black and
     * disables Save.
     */
    private void fillFormData() {
        title.setText(viewStorage.getMocMoi() + " - Ethernet Bridge Configuration");
        transferPanel.setTitles("Available " + viewStorage.getX1Type(), "Assigned "+viewStorage.getX1Type());
        desc.setText(viewStorage.getUnitId());
        clearMemoryData();
        // The icon starts as LEGACY on every fill; moving rows switches it to EDITED.
        transferPanel.setIcon(LicenseStatus.getIcon(LicenseStatus.LEGACY));
        moduleList.setListData(viewStorage.getModuleList().toArray());
        inited = false;
        // Capacity is derived as free links plus currently assigned ones; e.g. 3 free and 5
        // assigned give maxImLinks 8. The status text, X1ListSelectionListener and
        // checkDataValidate all use this value.
        viewStorage.setMaxImLinks(viewStorage.getFreeImLinks() + viewStorage.getAssignedImLinks().size()); 
        // B is filled with the links assigned at load time, which save later compares against the
        // user's final B list.
        transferPanel.setModelB(viewStorage.getAssignedImLinks());
        // The listener is attached after setModelB, so the new model is the one watched and
        // setting it does not enable Save.
        transferPanel.getModelB().addTableModelListener(modelListener);
        transferPanel.setStatus(null, tm.getFormattedString("$ETHERNET.PDHIME_CAPACITY_FREE_IMLINKS",
                new Integer[] {new Integer(viewStorage.getMaxImLinks() - transferPanel.getModelB().getRowCount())}));
        // Toggling first makes the next setSelected a real state change. An item event therefore
        // always fires, and imNotificationChangeListener sets the alarm boxes' enabled state even
        // when the loaded value equals the current one.
        imNotificationCheckBox.setSelected(!imNotificationCheckBox.isSelected());
        imNotificationCheckBox.setSelected(viewStorage.getIMGroupEntry().isNotificationEnable());
        imGroupDownAlarmCheckBox.setSelected(viewStorage.getIMGroupEntry().isLinkDownAlarmEnable());
        imGroupDegradedServiceAlarmCheckBox.setSelected(viewStorage.getIMGroupEntry().isDegradedServiceAlarmEnable());
        imGroupThresholdAlarmCheckBox.setSelected(viewStorage.getIMGroupEntry().isThresholdAlarmEnable());        
        imGroupKeepAliveAlarmCheckBox.setSelected(viewStorage.getIMGroupEntry().isKeepAliveAlarmEnable());        
        // These setText calls fire document events, which TextChangeListener ignores because
        // inited is false.
        imErrorThresholdHighText.setText(viewStorage.getIMGroupEntry().getThresholdHigh());
        imErrorThresholdLowText.setText(viewStorage.getIMGroupEntry().getThresholdLow());
        imErrorFilterTimeText.setText(viewStorage.getIMGroupEntry().getErrorFilterTime());
        // The stored priority is used directly as the index, 0 to 7.
        imDefaultUserPriorityComboBox.setSelectedIndex(viewStorage.getIMGroupEntry().getDefaultUserPriority());
        
        // Values start at 1, so value−1 is the index; e.g. admin status 2 selects "Down".
        bridgeAdminStatusComboBox.setSelectedIndex(viewStorage.getCommonBridgeEntry().getAdminStatus()-1);
        bridgeNotificationCheckBox.setSelected(viewStorage.getCommonBridgeEntry().isNotificationEnable());
        bridgeMdiMdxComboBox.setSelectedIndex(viewStorage.getCommonBridgeEntry().getMdiMdix()-1);
        bridgeFlowControlComboBox.setSelectedIndex(viewStorage.getCommonBridgeEntry().getFlowControl()-1);
        bridgeDefaultUserPriorityComboBox.setSelectedIndex(viewStorage.getCommonBridgeEntry().getDefaultUserPriority());
        bridgeAutoNegComboBox.setSelectedIndex(viewStorage.getCommonBridgeEntry().getAutoNegotiate()-1);
        
        // The speed list shape depends on the port. Seven items are used when isPort6 is true and
        // five otherwise, and the value-to-index mapping differs between the two.
        int speed = viewStorage.getCommonBridgeEntry().getManualConfigSpeed();
        if(viewStorage.getCommonBridgeEntry().isPort6()) {
            // Restores the two 1000 Mbit/s entries if they were removed. Inserting half duplex and
            // then full duplex at index 1 yields Auto Detect, 1000 full, 1000 half, then the rest.
            if(bridgeSpeedComboBox.getItemCount() != 7) {
                bridgeSpeedComboBox.insertItemAt("1000 Mbit/s half duplex", 1);
                bridgeSpeedComboBox.insertItemAt("1000 Mbit/s full duplex", 1);
            }
            // With seven items the index is speed−1; e.g. speed 4 selects "100 Mbit/s full
            // duplex".
            bridgeSpeedComboBox.setSelectedIndex(speed-1);
        } else {
            // When the list does not already hold five items, removing index 1 twice drops both
            // 1000 entries.
            if(bridgeSpeedComboBox.getItemCount() != 5) {
                bridgeSpeedComboBox.removeItemAt(1);
                bridgeSpeedComboBox.removeItemAt(1);
            }
            // The five-item mapping skips the two missing values: speed 1 gives index 0 and other
            // speeds subtract 3. For example, speed 4 gives index 1 ("100 Mbit/s full duplex") and
            // speed 7 gives index 4.
            bridgeSpeedComboBox.setSelectedIndex(speed == 1 ? speed-1 : speed-3);
        }
        
        // From here on, listener events count as user edits.
        inited = true;
        setCursor(null);
        setStatusText("Ready", 2);        
        scrollPane.setViewportView(panel);
        scrollPane.requestFocusInWindow();
        // Called last so that any marking left from before the fill is cleared and Save ends
        // disabled.
        setDefaultState();
    }
    
    /**
     * reloadAll is passed straight to viewStorage.loadData; appHandleAddress and appRefresh pass
     * true, while save passes false after its own changes.
     */
    private void reload(boolean reloadAll) {
        viewStorage.loadData(reloadAll);
        fillFormData();
    }
    

    /**
     * Joins the labels of the given GUIMOIDs for messages, with commas between items and the
     * translated conjunction before the last. For example, three items give "A, B <and> C" and one
     * item gives just "A"; every element must be a GUIMOID or the cast fails.
     */
    private String getMocMois(MOIDList moidList) {
        String mocMois = "";
        for (int i =0; i < moidList.size(); i++) {
            GUIMOID moid = (GUIMOID)moidList.get(i);
            // Nothing is prepended before the first label; for later items the separator goes in
            // front of the label.
            if (mocMois.length() > 0) {
                if (i == moidList.size()-1) {
                    TranslationManager tm = TranslationManager.getInstance();
                    mocMois += " " + tm.getString("$ETHERNET.PDHIME_AND") + " ";
                } else
                    mocMois += ", ";
            }
            mocMois += moid.getLabel();
        }
        
        return mocMois;
    }
    
    /**
     * Applies the form in a fixed order: validation, checks of removed links against sync and
     * squelch use, batched removals, additions, attribute writes, then a refresh notification and
     * a reload. The form timer starts on entry and is stopped on the validation failure path and
     * at the end.
     */
    public void save() {
        FormTimerManager.getInstance().start();
        if(!checkDataValidate()) {
            FormTimerManager.getInstance().stop();
            return;
        }
        
        MOIDList deleted = new MOIDList();
        MOIDList added = new MOIDList();
        // newX1List is the B table as the user left it and assignedIM is what was assigned at the
        // last load. Links only in assignedIM become deleted, and links only in newX1List become
        // added.
        MOIDList newX1List = transferPanel.getMOIDsB();
        MOIDList squelchInterfaces = new MOIDList();
        MOIDList syncSourceInterfaces = new MOIDList();
        // Indexes of interfaces currently used by squelch and by network sync; every removed link
        // is checked against both.
        List<Long> allEnabledSquelchIfs = viewStorage.getSquelchX1s();
        List<Long> netSyncX1List = viewStorage.getNetSyncX1List();
        MOIDList assignedIM = viewStorage.getAssignedImLinks();
        for(MOID assignedIMMoid  :assignedIM ) {
            if(!newX1List.contains(assignedIMMoid)) {
                Long assignedIMIndex;
                try {
                    // The MOID's index part is parsed as a long for comparison. If getIndexPart
                    // throws OperationException the error is logged, but the link is still added
                    // to deleted.
                    assignedIMIndex = Long.parseLong(MOIDUtil.getIndexPart(assignedIMMoid));
                    if(netSyncX1List.contains(assignedIMIndex)) {
                        syncSourceInterfaces.add(assignedIMMoid);
                    }
                    if(allEnabledSquelchIfs.contains(assignedIMIndex)) {
                        squelchInterfaces.add(assignedIMMoid);
                    }
                } catch (OperationException e) {
                    log.error("Unable to get sync usage", e);
                }
                deleted.add(assignedIMMoid);
            }
        }
        
        // A removed link in use as a sync source blocks the whole save with an error naming it;
        // the count chooses the singular or plural message key.
        if (syncSourceInterfaces.size() > 0) {
            String errorMessage = getMocMois(syncSourceInterfaces);
            TranslationManager tm = TranslationManager.getInstance();
            if(syncSourceInterfaces.size() == 1) {
                errorMessage = tm.getFormattedString("$ETHERNET.PDHIME_CAN_NOT_REMOVE_SYNC_SOURCE",
                        new String[] {errorMessage});
            } else {
                errorMessage = tm.getFormattedString("$ETHERNET.PDHIME_CAN_NOT_REMOVE_SYNC_SOURCES",
                        new String[] {errorMessage});
            }
            appContext.showErrorDialog(title.getText(), errorMessage);
            return;
        } else if (squelchInterfaces.size() > 0) {
            // Removed links used only by squelch need confirmation, and answering No aborts before
            // any removal or addition is sent.
            TranslationManager tm = TranslationManager.getInstance();
            int result = appContext.showWarningDialog(tm.getFormattedString("$ETHERNET.PDHIME_MIGHT_BE_USED_FOR_SYNCHRONISATION",
                    new String[] {getMocMois(squelchInterfaces)}), title.getText(), JOptionPane.YES_NO_OPTION);
                
            if (result == JOptionPane.NO_OPTION) {
                return;
            }            
        }
        if (deleted.size() > 0) {
            // Steps through deleted in chunks of BATCH_SIZE, with each end capped at the list
            // size; e.g. 30 items give [0,14), [14,28) and [28,30).
            for(int i = 0; i < deleted.size(); i = deleted.size()>i+BATCH_SIZE?i+BATCH_SIZE:deleted.size()){
                removeConnections(deleted.subList(i, deleted.size()>i+BATCH_SIZE?i+BATCH_SIZE:deleted.size()));
            }
        }
        
        // Links present in the user's B list but not assigned at load time are the ones to add.
        for(MOID moid: newX1List) {
            if (! assignedIM.contains(moid)) {
                added.add(moid);
            }
        }
        
        if(added.size() > 0) {
            addConnections(added);
        }
        
        // Attribute writes come after the link changes and cover only fields whose labels are
        // blue.
        saveFormAttributes();
        
        // Broadcasts a state change on parentMoid carrying TreeTypeEvent=RecursiveRefreshEvent;
        // the time argument is only the current second of the minute, 0 to 59.
        NotificationHandler nh = (NotificationHandler) ServiceLocator.getInstance().lookup("NotificationHandler", false);
        long seqNr = SequenceNumberGenerator.getInstance().getSequnceNumber();
        
        StateChangeNotification scn = new StateChangeNotification(
                parentMoid,
                seqNr,
                Calendar.getInstance().get(Calendar.SECOND),
                new AttributeList(new String[] { "TreeTypeEvent" }, new String[] { "RecursiveRefreshEvent" }));
        nh.handleNotification(scn, null);

        // The available table is emptied and the query cache is cleared before reload(false)
        // refills the form from viewStorage.
        transferPanel.getModelA().removeAll();
        MLNE_Loader.clearQueryMBeansCache();
        reload(false);
        // Save is disabled once more at the end; setDefaultState inside fillFormData has already
        // done the same.
        appContext.getAction(SaveAction.class).setEnabled(false);
        FormTimerManager.getInstance().stop();
    }
    
    /**
     * Reports unsaved work: any visible label marked blue, or pending changes in either table
     * model. Identity comparison works because the listeners set the Color.BLUE constant itself.
     */
    public boolean isEdited() {
        for (String name : labels.keySet()){
            if(labels.get(name).isVisible())
            if(labels.get(name).getForeground() == Color.BLUE){
                return true;
            }
        }
        return transferPanel.getModelA().hasChanges() || transferPanel.getModelB().hasChanges();
    }
    
    public void pageWillBecomeInvisible() {
        
    }
    
    public Env getParams(Env env) {
        return null;
    }
    
    /**
     * Standalone entry point. A "moid" parameter sets parentMoid and switches to standalone mode
     * so appHandleAddress is ignored; without that parameter nothing changes.
     */
    public void setParams(Env env) {
        String tmp = env.getString("moid");
        if(tmp != null) {
            standAlone = true;
            parentMoid = new MOID(tmp);
            refresh();
        }
    }
    
    /**
     * Builds the link-table row MOID for an interface by joining the text after the first ':' of
     * the interface id and of the IM group id. For example, ids "a:5" and "b:2" give
     * "xfBridgeIMLinkEntry:5.2" on the interface's resource; an id without ':' is used whole
     * because indexOf returns −1.
     */
    private MOID convertX1ToImLink(MOID x1) {
        MOID imLink = null;        
        String parentInd = viewStorage.getImGroupMoid().getObjectId().getId();
        parentInd = parentInd.substring(parentInd.indexOf(":") + 1);
        String x1Ind = x1.getObjectId().getId();
        x1Ind = x1Ind.substring(x1Ind.indexOf(":") + 1);
        
        String oid = "xfBridgeIMLinkEntry:" + x1Ind + "." + parentInd;
        imLink = new MOID("com.ericsson.mlne.im.fa.ethernet_im.IMLinkConnectionTable", oid, x1.getResourceId());

        return imLink;
    }
        
    /**
     * Reads the named attribute of the IM group and, if it is a TableRef, returns a proxy for that
     * table's MOID; otherwise it returns null. Management errors are logged and also give null,
     * which callers pass on to their queued operations.
     */
    private AxxMBTableMBean getImLinkTable(String tableName) {
        ManagementServer server = MgtUtil.getInstance().getMgtService();        
        TableRef tableRef = null;
        try {
            Object attrValue = server.getAttribute(viewStorage.getImGroupMoid(), tableName);
            if (!(attrValue instanceof TableRef)) {
                return null;
            }
            tableRef = (TableRef) attrValue;
            return (AxxMBTableMBean) MBeanProxy.createInstance(tableRef
                    .getMoid(), server);
        } catch (MBeanException e) {
            log.error("Unable to get ImLink Table", e);
            return null;
        } catch (OperationException e) {
            log.error("Unable to get ImLink Table", e);
            return null;
        } catch (ClassNotFoundException e) {
            log.error("Unable to get ImLink Table", e);
            return null;
        }
    }
    
    /**
     * For each entry, first ensures its MBean exists, creating it when a query returns none, then
     * invokes validateLicense and merges the returned map. If the merged map is non-empty, one
     * warning dialog lists each missing license name with its description.
     */
    private void validateLicenses(MoAttributeList[] attrLists, ApplicationContext appContext) {
        Map<Object, Object> licenseStatuses = new HashMap<Object, Object>();        
        if ( lhMoid != null ){
            // get the license status (MissingLicenses) by invoking validateLicense
            try{
                MoAttributeList[] attrs = new MoAttributeList[1];
                String[] sigs = new String[1];
                sigs[0] = MoAttributeList.class.getName();
                
                // attrs and sigs are reused for every invoke; only attrs[0] changes per entry.
                for(int i = 0; i < attrLists.length; i++) {
                    attrs[0] = attrLists[i];
                    MOID attrMoid = attrs[0].getMOID();
                    MOIDList queryResultList = MgtUtil.getInstance().getMgtService().queryMBeans(attrMoid);
                    // An empty query result means the object does not exist yet, so it is created
                    // before the license check runs.
                    if (queryResultList.size() == 0) {                        
                        MgtUtil.getInstance().getMgtService().create(attrMoid, null, null);                        
                    }
                    
                    Map<?, ?> msg = (Map<?, ?>) MgtUtil.getInstance().getMgtService().invoke(lhMoid, VALIDATE_LICENSE, attrs, sigs);
                    licenseStatuses.putAll(msg);
                }
            } catch ( OperationException e ){
                log.error(e.toString());
            } catch ( MBeanException e ){
                log.error(e.toString());
            }
        } else {
            log.error("got null MOID for LicenseHandler");
        }
        
        // Any entry in the map triggers the dialog, and each map value is cast to a List of name
        // strings.
        if ( licenseStatuses.size() > 0 ) {
            TranslationManager tm = TranslationManager.getInstance();            
            String licenseMsg =  tm.getString("$MLCraftCommon.MISSING_LICENSES");
            licenseMsg = licenseMsg + System.getProperty("line.separator");
            Iterator<Object> itr = licenseStatuses.values().iterator();
            while ( itr.hasNext() ) {
                List<?> falList = (List<?>)itr.next();
                Iterator<?> itrFalList = falList.iterator();
                while ( itrFalList.hasNext() ) {
                    String fal = (String)itrFalList.next();
                    licenseMsg = licenseMsg + fal;
                    // Each description is fetched by a separate invoke; only a non-null
                    // description adds ": description" and a line break after the name.
                    String falDescr = getFalDescr(fal, MoAttributeList.class.getName() );
                    if ( falDescr != null ) {
                        licenseMsg = licenseMsg + ": " + falDescr + "\n";                                
                    }
                } // end while   
            } // end while

            // There is a single "Ok" option, and the dialog's answer is not read.
            Object[] options = {"Ok"};
            AxxJOptionPane.showOptionDialog(null, licenseMsg, "MLCraftFormViewer warning",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
                null, options, options[0]);
        }   //end if for licenseStatus positive
    }
    
    /**
     * Invokes the license handler's refresh with no arguments; failures are only logged.
     * addConnections calls this once per chunk before building rows.
     */
    private void refreshLicenses() {
        if ( lhMoid != null ){
            try {
                MgtUtil.getInstance().getMgtService().invoke(lhMoid, REFRESH, null, null);
            } catch ( MBeanException e ) {
                log.error("refreshLicenses() got MBeanException.", e);
            } catch ( OperationException e) {
                log.error("refreshLicenses() got OperationException.", e);
            }
        } else {
            log.error("got null MOID for LicenseHandler");
        }
    }
    
    /**
     * Returns null when there is no license handler or when the invoke fails.
     */
    private String getFalDescr(String fal, String className) {
        String falDescr = null;
        if ( lhMoid != null ){
            Object[] attrs = new Object[1];
            attrs[0] = fal;
            String[] sigs = new String[1];
            sigs[0] = String.class.getName();
            try {
                falDescr = (String)MgtUtil.getInstance().getMgtService().invoke(lhMoid, RETRIEVE_LICENSE_DESCR, attrs, sigs);
            } catch ( OperationException e ) {
                log.error(e.toString());
            } catch ( MBeanException e ) {
                log.error(e.toString());
            }
        }
        return falDescr;
    }
    
    private X1ListSelectionListener x1listener = new X1ListSelectionListener();
    
    /**
     * Keeps the move-right control off when the selected available rows outnumber the free
     * capacity. For example, a maximum of 8 with 6 assigned leaves 2, so selecting 3 rows disables
     * it; only the final event of an adjusting sequence is handled.
     */
    private class X1ListSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            if (!e.getValueIsAdjusting()) {
                int freeIM = viewStorage.getMaxImLinks() - transferPanel.getModelB().getRowCount();
                ListSelectionModel selModel = transferPanel.getSelectionModelA();
                int num = transferPanel.getModelA().getRowCount();
                int numSel = 0;
                for (int i=0; i<num; i++) {
                   if (selModel.isSelectedIndex(i)) {
                       numSel++; 
                   }
                }
                
                if (numSel > freeIM) {
                    transferPanel.setRightEnabled(false);
                } else {
                    transferPanel.setRightEnabled(true);
                }
            }
        }
    }
    
    private ListSelectionListener moduleListener = new ModuleListListener();

    /**
     * On a final selection, clears the available table and, if the value is a MOID, queues an
     * operation that loads that module's interfaces into the available table.
     */
    private class ModuleListListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            // The form timer wraps the whole handler, including adjusting events, which do nothing
            // else.
            FormTimerManager.getInstance().start();
            if (!e.getValueIsAdjusting()) {
                transferPanel.getModelA().removeAll();
                
                final Object moid = moduleList.getSelectedValue();
                if (moid instanceof MOID) {
                    // load A and B
                    setCursor(Cursor.WAIT_CURSOR);
                    setStatusText("Loading " + viewStorage.getX1Type() + "...", 1);
                    // Loading runs as a queued application operation; afterwards the cursor and
                    // status are restored on the event dispatch thread through invokeLater.
                    appContext.addOp(new AppOperation() {
                        public Object execute() {
                            MOIDList data = viewStorage.fetchModuleX1List((MOID) moid, transferPanel.getMOIDsB());
                            MOIDList childrenMoids = viewStorage.fetchX1ParentChild((MOID) moid, viewStorage.getAssignedImLinks());
                            
                            MOIDList addedRows = new MOIDList();
                            data.trimToSize();
                            transferPanel.setModelA(data);
                            
                            // Children returned for the module from the assigned links are added
                            // as available rows when they are in neither the fetched list nor B,
                            // e.g. a link the user moved out of B in this session.
                            for (int i = 0; i < childrenMoids.size(); i++) {
                                MOID currentModuleAssignedLink = childrenMoids.get(i);
                                if (!data.contains(currentModuleAssignedLink) &&
                                        !transferPanel.getMOIDsB().contains(currentModuleAssignedLink))
                                {
                                    addedRows.add(currentModuleAssignedLink);
                                    data.add(currentModuleAssignedLink);
                                    
                                    // A row is a map keyed by "Id" that holds the MOID, the same
                                    // shape the table expects for its other rows.
                                    LinkedHashMap<String, MOID> row = new LinkedHashMap<String, MOID>();
                                    row.put("Id", currentModuleAssignedLink);                                      
                                    transferPanel.getModelA().add(row);
                                }
                            }
                            addedRows.trimToSize();
                            
                            
                            // Selection is cleared so no selected indexes carry over to the new
                            // list.
                            transferPanel.getSelectionModelA().clearSelection();
                            
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    setCursor(null);
                                    setStatusText(viewStorage.getX1Type() + "s loaded", 2);
                                }
                            });
                            return null;
                        }
                    });
                }
            }
            FormTimerManager.getInstance().stop();
        }
    }
    
    /**
     * Add a list of IM Link
     * @param rows
     */
    private void addConnections(final List<MOID> rows) {
        // Adds link rows in chunks. With more than BATCH_SIZE rows, recursion handles the tail
        // first and this call takes the first BATCH_SIZE. Only a call with BATCH_SIZE or fewer
        // rows validates licenses, so 30 rows are handled as 28–29 (validated), then 14–27, then
        // 0–13.
        List<MOID> toAdd;
        boolean validateLicenses;
        if(rows.size()>BATCH_SIZE){
            addConnections(rows.subList(BATCH_SIZE,rows.size()));
            toAdd = rows.subList(0,BATCH_SIZE);
            validateLicenses = false;
        }else{
            toAdd = rows;
            validateLicenses = true;
        }
        refreshLicenses();
        // fill list with attribute list to add
        AttributeList[] array = new AttributeList[toAdd.size()];
        MoAttributeList[] moArray = new MoAttributeList[toAdd.size()];
        
        // Each row's attributes are the interface index and the IM group index, each being the id
        // text after the first ':' parsed as an int; a non-numeric index throws
        // NumberFormatException.
        for(int i = 0; i < array.length; i++) {            
            String x1index = toAdd.get(i).getObjectId().getId();
            x1index = x1index.substring(x1index.indexOf(":") + 1);
            String parentInd = viewStorage.getImGroupMoid().getObjectId().getId();
            parentInd = parentInd.substring(parentInd.indexOf(":") + 1);
            AttributeList data = new AttributeList();                    
            data.add(new Attribute("IfIndex", Integer.parseInt(x1index)));                  
            data.add(new Attribute("ImGroupIndx", Integer.parseInt(parentInd)));
            array[i] = data;            
            
            AttributeList licensedData = new AttributeList();
            // The parallel license list carries RowStatus 4 for each MOID; it goes only to
            // validateLicenses and not to the table.
            licensedData.add(new Attribute("RowStatus", 4));
            moArray[i] = new MoAttributeList(toAdd.get(i), licensedData);
        }
        try {
            final AxxMBTableMBean impTableBean = getImLinkTable("IMLinkConnectionTable");
            appContext.addOp(new AppOperation() {
                public Object execute() {
                    try {
                        impTableBean.addRows(array);
                        // On success the added interfaces are removed from the storage's unused
                        // cache; on failure the error is logged and the cache is left unchanged.
                        viewStorage.removeUnUsedX1InCache(toAdd);
                    } catch (Exception e) {
                        Logger.getLogger().error("Unable to add rows", e);
                        return null;
                    }
                return null;
                }});
            // License validation runs right after queuing, not from inside the queued operation.
            if(validateLicenses)
                validateLicenses(moArray, getApplicationContext());
        } catch (Exception e) {
          Logger.getLogger().error("Unable to add rows", e);
          return;
        }
    }
    
    
    /**
     * Delete IMLink
     * @param rows
     */
    private void removeConnections(final List<MOID> rows) {
        // Deletes one chunk: each interface MOID is converted to its link-table row MOID and a
        // single deleteRows call is queued. On success the interfaces go back into the unused
        // cache.
        final List<MOID> toDel = rows;
        MoAttributeList[] moArray = new MoAttributeList[toDel.size()];
        
        for(int i = 0; i < moArray.length; i++) {   
            AttributeList licensedData = new AttributeList();
            licensedData.add(new Attribute("RowStatus", 6));
            moArray[i] = new MoAttributeList(toDel.get(i), licensedData);
        }
        final AxxMBTableMBean impTableBean = getImLinkTable("IMLinkConnectionTable");
        final MOIDList deleteList = new MOIDList();
        for(MOID moid: rows) {
            deleteList.add(convertX1ToImLink(moid ));
        }
        
        appContext.addOp(new AppOperation() {
            public Object execute() {
                try {
                    impTableBean.deleteRows(deleteList);
                    viewStorage.addUnUsedX1IntoCache(toDel);
                } catch (Exception e) {
                    Logger.getLogger().error("Unable to remove rows", e);
                    return null;
                }                
                return null;
            }});
    }  
    
    /**
     * Follows the CommonBridgeConfig reference on parentMoid and returns null when the attribute
     * is null. Any error, including a value that is not an AttRef, is logged and also gives null.
     */
    private MOID getBridgeConfigure() {
        Object etherConfig = null;
        try {
            etherConfig = MgtUtil.getInstance().getAttribute(parentMoid, ATTR_BRIDGE_ETHERNET_BRIDGE_CONFIG);
            if(etherConfig == null) {
                return null;
            }
            return ((AttRef)etherConfig).getMoid();
        } catch (Exception e) {
            log.error(e);
            return null;
        }
    }
    
    /**
     * Same lookup as getBridgeConfigure, using the IMGroup attribute.
     */
    private MOID getIMGroupConfigure() {
        Object etherConfig = null;
        try {
            etherConfig = MgtUtil.getInstance().getAttribute(parentMoid, ATTR_BRIDGE_IM_GROUP_CONFIG);
            if(etherConfig == null) {
                return null;
            }
            return ((AttRef)etherConfig).getMoid();
        } catch (Exception e) {
            log.error(e);
            return null;
        }
    }

    /**
     * Clears every edit marker by painting all labels black, and disables Save.
     */
    private void setDefaultState(){
        for (JLabel label :labels.values()){
            label.setForeground(Color.BLACK);
        }
        appContext.getAction(SaveAction.class).setEnabled(false);
    }
    
    /**
     * Builds two attribute lists from the blue (changed) fields only and writes them: IM group
     * attributes first, then AutoNegotiate, then the other bridge attributes. A failed write logs
     * and shows an error dialog, and the later writes still run. Color.blue is the same constant
     * as Color.BLUE, so these identity checks match the listeners.
     */
    private void saveFormAttributes(){
        AttributeList confIMGroupAttributeList = new AttributeList();
        AttributeList confBridgeAttributeList = new AttributeList();
        AxxEnum enumValue = null;
        Attribute autoNegAttr = null;
        // With notifications on, each changed alarm is sent as 1 when checked and 2 when
        // unchecked.
        if(imNotificationCheckBox.isSelected()){
            //If IM Notification is true, the others for IMGroup save as the status on UI.
            if(imNotificationLabel.getForeground() == Color.blue){
                enumValue = new AxxEnum(1, "ENABLE_STATUS");
                confIMGroupAttributeList.add(new Attribute("Notifications", enumValue));
            }
            if(imGroupDownAlarmLabel.getForeground() == Color.blue){
                enumValue = new AxxEnum(imGroupDownAlarmCheckBox.isSelected()?1:2, "ENABLE_STATUS");
                confIMGroupAttributeList.add(new Attribute("LinkDownAlarmEnable", enumValue));
            }
            if(imGroupDegradedServiceAlarmLabel.getForeground() == Color.blue){
                enumValue = new AxxEnum(imGroupDegradedServiceAlarmCheckBox.isSelected()?1:2, "ENABLE_STATUS");
                confIMGroupAttributeList.add(new Attribute("DegradedServiceAlarmEnable", enumValue));
            }
            if(imGroupThresholdAlarmLabel.getForeground() == Color.blue){
                enumValue = new AxxEnum(imGroupThresholdAlarmCheckBox.isSelected()?1:2, "ENABLE_STATUS");
                confIMGroupAttributeList.add(new Attribute("ThresholdAlarmEnable", enumValue));
            }
            if(imGroupKeepAliveAlarmLabel.getForeground() == Color.blue){
                enumValue = new AxxEnum(imGroupKeepAliveAlarmCheckBox.isSelected()?1:2, "ENABLE_STATUS");
                confIMGroupAttributeList.add(new Attribute("KeepAliveAlarmEnable", enumValue));
            }
        } else{
            //If IM Notification is false, all the others for IMGroup are set as false.
            if(imNotificationLabel.getForeground() == Color.blue){
                // With notifications off, any alarm box still checked is sent as 2 whether or not
                // its label changed.
                enumValue = new AxxEnum(2, "ENABLE_STATUS");
                confIMGroupAttributeList.add(new Attribute("Notifications", enumValue));
            }
            if(imGroupDownAlarmCheckBox.isSelected()){
                enumValue = new AxxEnum(2, "ENABLE_STATUS");
                confIMGroupAttributeList.add(new Attribute("LinkDownAlarmEnable", enumValue));
            }
            if(imGroupDegradedServiceAlarmCheckBox.isSelected()){
                enumValue = new AxxEnum(2, "ENABLE_STATUS");
                confIMGroupAttributeList.add(new Attribute("DegradedServiceAlarmEnable", enumValue));
            }
            if(imGroupThresholdAlarmCheckBox.isSelected()){
                enumValue = new AxxEnum(2, "ENABLE_STATUS");
                confIMGroupAttributeList.add(new Attribute("ThresholdAlarmEnable", enumValue));
            }
            if(imGroupKeepAliveAlarmCheckBox.isSelected()){
                enumValue = new AxxEnum(2, "ENABLE_STATUS");
                confIMGroupAttributeList.add(new Attribute("KeepAliveAlarmEnable", enumValue));
            }
        }
        // checkDataValidate has already parsed these fields during save, so the conversions here
        // receive numeric text.
        if(imErrorThresholdHighLable.getForeground() == Color.blue)
            confIMGroupAttributeList.add(new Attribute("ThresholdHigh", new Integer(imErrorThresholdHighText.getText())));
        if(imErrorThresholdLowLable.getForeground() == Color.blue)
            confIMGroupAttributeList.add(new Attribute("ThresholdLow", new Integer(imErrorThresholdLowText.getText())));
        if(imErrorFilterTimeLabel.getForeground() == Color.blue)
            confIMGroupAttributeList.add(new Attribute("ErrorFilterTime", new Integer(imErrorFilterTimeText.getText())));
        if(imDefaultUserPriorityLabel.getForeground() == Color.blue) {
            // The priority index is sent as the value itself, 0 to 7.
            enumValue = new AxxEnum(imDefaultUserPriorityComboBox.getSelectedIndex(), "DEFAULT_USER_PRIORITY");
            confIMGroupAttributeList.add(new Attribute("DefaultUserPriority", enumValue));
        }
        if(bridgeAdminStatusLabel.getForeground() == Color.blue) {
            enumValue = new AxxEnum(bridgeAdminStatusComboBox.getSelectedIndex() == 0 ? 1 : 2, "IF_ADMIN_STATUS");
            confBridgeAttributeList.add(new Attribute("AdminStatus", enumValue));
        }
        if(bridgeNotificationLabel.getForeground() == Color.blue) {
            enumValue = new AxxEnum(bridgeNotificationCheckBox.isSelected() ? 1 : 2, "ENABLE_STATUS");
            confBridgeAttributeList.add(new Attribute("Notifications", enumValue));
        }
        // Speed inverts the mapping used in fillFormData. Seven items give index+1; with five
        // items, index 0 gives 1 and other indexes add 3, e.g. index 2 ("100 Mbit/s half duplex")
        // gives 5.
        if(bridgeSpeedLabel.getForeground() == Color.blue ) {
            if(bridgeSpeedComboBox.getItemCount() == 7) {
                enumValue = new AxxEnum(bridgeSpeedComboBox.getSelectedIndex()+1, "COMMON_BRIDGE_PORT6_SPEED");
            } else if (bridgeSpeedComboBox.getSelectedIndex() == 0) {
                // Index 0 is Auto Detect, which maps to value 1 in both list shapes.
                enumValue = new AxxEnum(bridgeSpeedComboBox.getSelectedIndex()+1, "COMMON_BRIDGE_SPEED");
            } else {
                enumValue = new AxxEnum(bridgeSpeedComboBox.getSelectedIndex()+3, "COMMON_BRIDGE_SPEED");
            }
            confBridgeAttributeList.add(new Attribute("ManualConfigSpeed", enumValue));
        }
        if(bridgeMdiMdxLabel.getForeground() == Color.blue) {
            enumValue = new AxxEnum(bridgeMdiMdxComboBox.getSelectedIndex()+1, "MDI_MDIX");
            confBridgeAttributeList.add(new Attribute("MdiMdix", enumValue));
        }
        if(bridgeFlowControlLabel.getForeground() == Color.blue) {
            enumValue = new AxxEnum(bridgeFlowControlComboBox.getSelectedIndex()+1, "BRIDGE_FLOW_CONTROL");
            confBridgeAttributeList.add(new Attribute("FlowControl", enumValue));
        }
        if(bridgeDefaultUserPriorityLable.getForeground() == Color.blue) {
            enumValue = new AxxEnum(bridgeDefaultUserPriorityComboBox.getSelectedIndex(), "DEFAULT_USER_PRIORITY");
            confBridgeAttributeList.add(new Attribute("DefaultUserPriority", enumValue));
        }
        // AutoNegotiate is held aside rather than added to the bridge list.
        if(bridgeAutoNegLable.getForeground() == Color.blue) {
            enumValue = new AxxEnum(bridgeAutoNegComboBox.getSelectedIndex()+1, "AUTO_NEGOTIATE");
            autoNegAttr = new Attribute("AutoNegotiate", enumValue);
        } 
       
        // Nothing is written to the IM group when none of its fields changed.
        if(confIMGroupAttributeList.size() > 0) {
            try {
                MgtUtil.getInstance().getMgtService().setAttributes(getIMGroupConfigure(),confIMGroupAttributeList);
            } catch (Exception e) {
                log.error("Unable to set IM group attributes", e);
                appContext.showErrorDialog(title.getText(), e.toString());
            }
        }
        
       
        // AutoNegotiate is set on its own, before the other bridge attributes.
        if(autoNegAttr != null) 
            try {
                // A failure here still lets the remaining bridge attributes be attempted.
                MgtUtil.getInstance().getMgtService().setAttribute(getBridgeConfigure(), autoNegAttr);
            } catch (Exception e) {
                log.error("Unable to set AutoNegotiate", e);
                appContext.showErrorDialog(title.getText(), e.toString());
            }
        
        if(confBridgeAttributeList.size() > 0) {
            try {
                MgtUtil.getInstance().getMgtService().setAttributes(getBridgeConfigure(), confBridgeAttributeList);
            } catch (Exception e) {
                log.error("Unable to set bridge attributes", e);
                appContext.showErrorDialog(title.getText(), e.toString());
            }
        }        
    }
    
    /**
     * Runs the checks in order and stops at the first failure with a dialog: module operational
     * status, capacity, speed against auto-negotiation, then the three text fields.
     */
    private boolean checkDataValidate(){
        //check module opstatus
        try {
            // An error while reading OperStatus, including a null value, is only logged as a
            // warning and validation continues.
            AxxEnum operStatus = (AxxEnum)MgtUtil.getInstance().getAttribute(viewStorage.getParentModule(), "OperStatus");
             // Any status other than 1 blocks configuration.
             if(operStatus.value() != 1) {
                 appContext.showErrorDialog("Configuration", "Cannot perform configuration when the ETU2 unit is out of service! ");
                 return false;
             }
        } catch (Exception e) {
            log.warn(e);
        }
        
        //check limit
        if(transferPanel.getMOIDsB().size() > viewStorage.getMaxImLinks()){
            // The excess count is reported; e.g. 10 assigned against a maximum of 8 reports 2.
            appContext.showWarningDialog(tm.getFormattedString("$ETHERNET.PDHIME_CAPACITY_TO_MANY_INTERFACES",
                    new Integer[] {new Integer(transferPanel.getMOIDsB().size() - viewStorage.getMaxImLinks())}));
            return false;
        }
        
        // Speed index 0 is Auto Detect and auto-negotiation index 1 is Off; that combination is
        // rejected.
        if((bridgeSpeedComboBox.getSelectedIndex() == 0) && (bridgeAutoNegComboBox.getSelectedIndex() == 1)) {
            appContext.showWarningDialog("Autodetect for speed not allowed when Auto Negotiation is off!");
            return false;
        }
        
        //check text field
        Integer highThreshold;
        try {
            // Empty or non-numeric text, or a value outside the int range, makes parseInt throw
            // and shows the warning.
            highThreshold = Integer.parseInt(imErrorThresholdHighText.getText().toString());
            if(highThreshold > Integer.MAX_VALUE) {
                throw new Exception();
            }
        } catch (Exception e) {
            appContext.showWarningDialog("Please enter a valid digital for Error Threshold High, which needs to be less than or equal to "+Integer.MAX_VALUE+".");
            imErrorThresholdHighText.requestFocus();
            return false;
        } 
        
        try {
            // Low must be strictly below high; e.g. high 100 with low 100 is rejected.
            Integer lowThreshold = Integer.parseInt(imErrorThresholdLowText.getText().toString());
            if(lowThreshold >= highThreshold) {
                throw new Exception();
            }
        } catch (Exception e) {
            appContext.showWarningDialog("Please enter a valid digital for Error Threshold Low, which needs to be less than Error Threshold High.");
            imErrorThresholdLowText.requestFocus(true);
            return false;
        }
        
        try {
            // The filter time must be within 3 to 900 inclusive.
            Integer filterErrorTime = Integer.parseInt(imErrorFilterTimeText.getText().toString());
            if(filterErrorTime < 3 || filterErrorTime > 900) {
                throw new Exception();
            }
        } catch (Exception e) {
            appContext.showWarningDialog("Please enter a valid digital for Error Filter Time, which needs to be a number between 3 and 900.");
            imErrorFilterTimeText.requestFocus(true);
            return false;
        }        
        
        return true;
    }
    
    /**
     * Shared by every combo box and checkbox in the maps and by the bridge notification box. While
     * inited is true, it marks the label found by swapping "ComboBox" or "CheckBox" for "Label" in
     * the source's name, and it enables Save.
     */
    private ItemListener itemChangeListener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            if(inited){
                if(e.getSource() instanceof JComboBox){
                    String name = ((JComboBox) e.getSource()).getName();
                    labels.get(name.replaceFirst("ComboBox", "Label")).setForeground(Color.BLUE);
                } else if(e.getSource() instanceof JCheckBox) {
                    String name = ((JCheckBox) e.getSource()).getName();
                    labels.get(name.replaceFirst("CheckBox", "Label")).setForeground(Color.BLUE);
                }
                //Enable save button.
                appContext.getAction(SaveAction.class).setEnabled(true);
            }
        }
    };

    /**
     * Enables the four alarm boxes when IM notification becomes checked and disables them when it
     * is unchecked; getStateChange() == 1 is ItemEvent.SELECTED. The source box is skipped, and
     * nothing changes while the source is disabled.
     */
    private ItemListener imNotificationChangeListener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            for (JCheckBox box :checkBoxes.values()){
                if(box!=e.getSource() && ((JCheckBox)e.getSource()).isEnabled()){
                    box.setEnabled(e.getStateChange() == 1);
                }
            }
        }
    };
}
