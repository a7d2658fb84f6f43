/*
 * Presents and edits protection pairs of X1 interfaces as a two-list-and-table cross-connect
 * panel, where X1 becomes E1 or DS1 from the NE telecom standard. initUI must run first: it builds
 * the panel, whose module combo listeners fill lists A and B and table C on background operations,
 * and it starts a 10 s poll timer. getSNCPTableCache builds the shared static SNMP table with
 * derived link-name, active-interface and severity columns, which table C, save and polling all
 * read. save compares table C with that cache and deletes, adds and edits entries through the
 * table MBean, with license checks. It then calls refreshFormData to rebuild everything.
 */
package com.ericsson.client.appl.sncp;

import com.ericsson.client.appl.AppWindow;
import com.ericsson.client.appl.x1util.X1Factory;
import com.ericsson.mlcraft.client.gui.renderer.TableHeadRenderer;
import com.ericsson.mlcraft.common.cache.IfTableAndIfxTableManager;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.cache.SncpCacheManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import no.dravivio.client.appl.formviewer.FormTimerManager;
import no.dravivio.client.appl.license.LicenseNotificationMessage;
import no.dravivio.client.appl.license.LicenseStatus;
import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.client.gui.AxxList;
import no.dravivio.client.gui.AxxListModel;
import no.dravivio.client.gui.AxxMOIDComboBox;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.CrossConnectPanel;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.addressing.IAddressable;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.plaf.form.AxxFormUI;
import no.dravivio.client.gui.table.AxxAttRefCell;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.gui.template.IDbOperations;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.gui.template.cmd.SaveAction;
import no.dravivio.client.util.GUIAttRef;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.msg.RemoteValidationException;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.common.val.AxxDoubleStepConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.TableUtil;
import no.dravivio.mgt.impl.MBeanContextImpl;

public class SNCPView extends AppWindow {
    /**
     * Shared by every instance. getSlotNo turns an interface or module index into a slot number,
     * which decides which module's list an interface belongs to and whether an SNCP row is shown
     * for the selected module.
     */
    private static StaticSnmpIdxHelper staticIndexHelper = StaticSnmpIdxHelper.instance();

    /**
     * Starts as the generic "X1" and is replaced with "E1" or "DS1" by initX1Type, which initUI
     * calls before the poll timer and panel exist. It is the type part of every interface object
     * id, for example "E1:12", and the prefix of every link name. It is also part of form paths
     * and help ids.
     */
    private String x1Type = "X1";
    /**
     * Interface class name paired with x1Type in MOIDs such as the ones built by removeFromX1List.
     * initX1Type sets both together, so changing one without the other would build ids that match
     * no interface.
     */
    private String x1ClassType = "com.ericsson.mlne.im.common.interfaces.X1";
    /**
     * Prefix for the usage attribute read by isSNCPor2MHz, which asks for "X1_Usage.SncpId".
     */
    private static final String STR_X1_USAGE = "X1_Usage.";

    /**
     * License handler MOID built in the constructor from neRID. While it is null, refreshLicenses,
     * validateLicenses and getFalDescr only log or return null, and save then shows no
     * missing-license dialog.
     */
    private MOID lhMoid = null;
    /**
     * Resource id of the equipment MOID found in Env. Every interface, X1_Overview, SNCP and
     * license handler MOID built here is placed on this resource.
     */
    private RID neRID = null;

    /**
     * The ten column titles are also the keys of every row map. fetchModuleSNCPs writes rows under
     * them, save and fetchModuleX1List read them, and setAddress compares link ids with three of
     * them, so renaming one changes all those lookups at once.
     */
    private static final String STR_RELIABLE_INTERFACE = "Reliable Interface";
    private static final String STR_INTERFACE_1 = "Interface 1";
    private static final String STR_INTERFACE_1_SEVERITY = "Interface 1 Severity";
    private static final String STR_INTERFACE_2 = "Interface 2";
    private static final String STR_INTERFACE_2_SEVERITY = "Interface 2 Severity";
    private static final String STR_SWITCH_MODE = "Switch Mode";
    private static final String STR_HOLD_OFF_TIME = "Hold Off Time (s)";
    private static final String STR_ACTIVE_INTERFACE = "Active Interface";
    private static final String STR_SWITCH_COUNT = "Switch Count";
    private static final String STR_PROTECTION_STATUS = "Protection Status";

    /**
     * Operation names invoked on lhMoid. validateLicense receives one MoAttributeList per call and
     * returns a map of license name lists. retrieveLicenseDescr receives one license name and
     * returns its description.
     */
    private static final String VALIDATE_LICENSE = "validateLicense";
    private static final String RETRIEVE_LICENSE_DESCR = "retrieveLicenseDescr";

    private static final String STR_PROTECTIONS = "Protections";
    private static final String STR_READY = "Ready";
    /**
     * Error texts shown by customValidate when a selected pair is rejected. The sync source error
     * appears at once for the first offending pair; the routed error appears once, after the loop
     * stops.
     */
    private final static String ERROR_MSG_BOTH_INTERFACES_ROUTED = "Both interfaces are routed";
    private final static String ERROR_MEG_BOTH_INTERFACES_SYNCSOURCES = "Both interfaces are configured as Sync Sources";
    private final static String WARNING_MSG_ACTIVE_IFC_CHANGED_WHEN_AUTO =
            "You are about to change Active Interface. If automatic switch mode is selected, the change may have no effect.";

    /**
     * Shared empty list used to clear lists A and B. fetchModuleX1List also returns it when the
     * combo shows "<Select Unit>", so that caller never receives null.
     */
    private static final MOIDList NULL_MOIDLIST = MOIDList.EMPTY;

    /**
     * Static, so every window and the timer thread see the same table. Null means stale:
     * getSNCPTableCache then reloads it and adds the ActiveInterface, link name and severity
     * columns that the display and save code read by name.
     */
    private static SnmpTable sncpTableCache = null;

    /**
     * Looked up while fields are initialised, before the constructor body runs. It supplies the
     * SNMP adapter for the bulk attribute reads and the constraint repository for switch mode and
     * oper status enums. getMBeanContext returns null when it is null.
     */
    private SnmpResource snmpResource = getSnmpResource();
    /**
     * Returned by fetchModuleSNCPs for "<Select Unit>", so table C receives an empty list instead
     * of null.
     */
    private static final List<Map<String, Object>> NULL_LIST = new ArrayList<Map<String, Object>>();

    /**
     * Gap on all four sides of the component placed by addToPanel in the middle grid row.
     */
    private static final int MARGIN = 14;
    private static final Insets INSETS_FIVE = new Insets(5, 5, 0, 0);

    /**
     * Attribute names passed to handleLicenseAttribute in handleEnhancedLicenseForSNCP. Its result
     * is looked up by "RowStatus", the only entry here.
     */
    private static final String[] licneses = {
            "RowStatus"
    };

    /**
     * Created in initUI. Nearly every other method dereferences it, so initUI has to run before
     * appHandleAddress, refreshFormData or the poll timer touches the view.
     */
    private CrossConnectPanel crossConnectPanel;

    /**
     * form_top is loaded once from a fixed form in initUI. form_bottom is re-bound by
     * fetchFormBottom to the SNCP object in selectedMoid on every address and refresh.
     */
    private AxxFormContainer form_top;
    private AxxFormContainer form_bottom;
    /**
     * True only between a save and the next appHandleAddress, appRefresh or
     * pageWillBecomeInvisible. When the cache is rebuilt, addSncpLinkName reads it to choose
     * between a direct SNMP read of ifName and the cached ifXTable.
     */
    private boolean isRefreshFromSave = false;

    /**
     * Set from the handled address. When that address names an interface, appHandleAddress
     * replaces it with the first SNCP instance found on the NE. getContext returns it for
     * "selected.moid", and its resource id places the license and table MOIDs.
     */
    private MOID selectedMoid;

    /**
     * One listener instance, registered on table C in initUI. Any change that leaves the model
     * with pending changes turns Save on.
     */
    private CrossConnectPanelModelListener modelListener = new CrossConnectPanelModelListener();

    /**
     * Keys shared by alarmToBitPosMapper and alarmPossibleToBitsPosMapper. getAlarmVal and
     * isAlarmAvailable look each name up in both maps.
     */
    private static final String AIS_ATTR = "AIS";
    private static final String LOS_ATTR = "LOS";
    private static final String UAS_ATTR = "UAS";
    private static final String LOF_ATTR = "LOF";
    private static final String RAI_ATTR = "RAI";
    private static final String LOMF_ATTR = "LOMF";

    /**
     * State for the error dialogs after editRows. indexList holds SNCP entry indexes in arrival
     * order; idxAndStatus, activeInterface and switchInterface hold that entry's protection status
     * and interface names. clearData removes an index from all four once its message has been
     * shown, and entries not shown stay for the next save.
     */
    private ArrayList<String> indexList = new ArrayList<String>();
    private HashMap<String, Integer> idxAndStatus = new HashMap<String, Integer>();
    private HashMap<String, String> activeInterface = new HashMap<String, String>();
    private HashMap<String, String> switchInterface = new HashMap<String, String>();

    /**
     * Entry MOID of the update being examined while save gathers error data. It is only read
     * within that loop.
     */
    private MOID updateMoid = null;

    /**
     * Protection status values read from an entry's ProtectionStatus. save picks the matching
     * message text for each and uses DEFAULT_MSG for any other value.
     */
    private static final int FULLY_PROTECTED = 1;
    private static final int UNPROTECTED = 2;
    private static final int COMPLETE_FAIL = 3;
    private static final int LOCK_TO_FAIL = 4;
    private static final int INTERFACE_MISMATCH = 5;
    /**
     * Switch mode value treated as automatic. It triggers the active interface warning in save and
     * decides which entries collect error data.
     */
    private static final int SWITCH_MODE_AUTOMATIC = 1;
    /**
     * Output fields of getInterfaceNameShowInWarning: the active and switch-to interface names,
     * which save reads right after each call. They start as a single space and keep their previous
     * values if the switch status read fails.
     */
    private String INTERFACE_NAME = " ";
    private String SWITCH_INTERFACE_NAME = " ";
    /**
     * Status texts inserted between the two fixed sentences of showMessageWhenRemoteError. Each
     * ends with a newline, so the closing sentence starts on its own line.
     */
    private static final String FULLY_PROTECTED_MSG = "Fully Protected - Indicates that both interfaces are OK.\n";
    private static final String UNPROTECTED_MSG = "Unprotected - Indicates that the protected interface is OK, but the protecting interface fails.\n";
    private static final String COMPLETE_FAIL_MSG = "Complete Fail - Indicates that both interfaces fails.\n";
    private static final String LOCK_TO_FAIL_MSG = "Lock To Fail - Indicates that the protected interface fails but protecting is OK.\n";
    private static final String INTERFACE_MISMATCH_MSG = "Interface Mismatch - Interfaces on both ends of sides of the network connection are incompatible.\n";
    private static final String DEFAULT_MSG = "Please check the Online Help file.\n";

    /**
     * Map from column title to cell constraint, handed to table C in initUI. Each pc_ field below
     * is entered under its column title.
     */
    private Map<String, PropertyConstraint> constraints = new HashMap<String, PropertyConstraint>();
    /**
     * Each column constraint names the value class its cells hold: GUIAttRef for interface links,
     * AxxColorEnum for severities and AxxEnum for enumerations. All use the same four boolean
     * flags.
     */
    private PropertyConstraint pc_reliable =
            new PropertyConstraint(GUIAttRef.class, GUIAttRef.class.getName(), true, false, false, false);
    private PropertyConstraint pc_primary =
            new PropertyConstraint(GUIAttRef.class, GUIAttRef.class.getName(), true, false, false, false);
    private PropertyConstraint pc_primary_severity =
            new PropertyConstraint(AxxColorEnum.class, AxxColorEnum.class.getName(), true, false, false, false);
    private PropertyConstraint pc_secondary =
            new PropertyConstraint(GUIAttRef.class, GUIAttRef.class.getName(), true, false, false, false);
    private PropertyConstraint pc_secondary_severity =
            new PropertyConstraint(AxxColorEnum.class, AxxColorEnum.class.getName(), true, false, false, false);
    private PropertyConstraint pc_protect =
            new PropertyConstraint(AxxColorEnum.class, AxxColorEnum.class.getName(), true, false, false, false);
    private PropertyConstraint pc_switchmode =
            new PropertyConstraint(AxxEnum.class, AxxEnum.class.getName(), true, false, false, false);
    private PropertyConstraint pc_switchcount =
            new PropertyConstraint(AxxEnum.class, AxxEnum.class.getName(), true, false, false, false);
    /**
     * The hold-off column uses a step constraint with the same id as every AxxStepDouble built in
     * fillInTable, fetchModuleSNCPs and save, so edited and read values share one constraint id.
     */
    private PropertyConstraint pc_holdofftime = new PropertyConstraint(new AxxDoubleStepConstraint(
            "DOUBLE_*_10_0"), AxxStepDouble.class.getName(), true, false, false,
                    false);
    private PropertyConstraint pc_activeIf =
            new PropertyConstraint(AxxEnum.class, AxxEnum.class.getName(), true, false, false, false);
    /**
     * Filled by the instance initializer below. The static maps are written again on each
     * construction, with the same keys and positions.
     */
    private static HashMap<String, Integer> alarmToBitPosMapper = new HashMap<String, Integer>();
    private static HashMap<String, Integer> alarmPossibleToBitsPosMapper = new HashMap<String, Integer>();

    /**
     * Marks the window as edited. The Save action it enables is what isEdited reports, which keeps
     * the poll timer from refreshing over pending edits; save and refreshFormData disable it
     * again.
     */
    private class CrossConnectPanelModelListener implements TableModelListener {
        @Override
        public void tableChanged(TableModelEvent e) {
            AxxTableModel model = (AxxTableModel) e.getSource();
            // Events from a model without pending changes leave the icon and Save as they are.
            if (model.hasChanges()) {
                crossConnectPanel.setIcon(LicenseStatus.getIcon(LicenseStatus.EDITED));
                appContext.getAction(SaveAction.class).setEnabled(true);
            }
        }
    }

    /**
     * Shared by lists A and B. The move-right control stays enabled only while an item is selected
     * and the panel itself is enabled.
     */
    private class ListListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            crossConnectPanel
                    .setRightEnabled(crossConnectPanel.isListItemSelected() && crossConnectPanel.isEnabled());
        }
    }

    {
        // alarm bit position according to Alarm TLV
        alarmToBitPosMapper.put(AIS_ATTR, new Integer(0));
        // getAlarmVal reads the severity at these positions from an interface's line status value.
        // isAlarmAvailable reads the possible-alarm positions below from the enable-possible
        // value. The two maps hold the same six names in a different bit order.
        alarmToBitPosMapper.put(LOS_ATTR, new Integer(1));
        alarmToBitPosMapper.put(UAS_ATTR, new Integer(2));

        // general alarms
        alarmToBitPosMapper.put(LOF_ATTR, new Integer(8));
        alarmToBitPosMapper.put(RAI_ATTR, new Integer(9));
        alarmToBitPosMapper.put(LOMF_ATTR, new Integer(10));

        // possible alarm bit position according to Alarm TLV
        alarmPossibleToBitsPosMapper.put(LOS_ATTR, new Integer(0));
        alarmPossibleToBitsPosMapper.put(AIS_ATTR, new Integer(1));
        alarmPossibleToBitsPosMapper.put(LOF_ATTR, new Integer(2));
        alarmPossibleToBitsPosMapper.put(LOMF_ATTR, new Integer(3));
        alarmPossibleToBitsPosMapper.put(RAI_ATTR, new Integer(4));
        alarmPossibleToBitsPosMapper.put(UAS_ATTR, new Integer(5));
    }

    /**
     * Combo selection indexes remembered by the combo listeners; -1 means none.
     * setComboBoxSelectedIndex reapplies them after the combo models are rebuilt, and
     * clearSelection resets both.
     */
    private AxxMOIDComboBox comboA;
    private AxxMOIDComboBox comboB;
    private int selectedComboAIndex = -1;
    private int selectedComboBIndex = -1;

    /**
     * Link handler for table C cells. Only setAddress does work; the other members return null or
     * do nothing.
     */
    private IAddressable addressable = new IAddressable() {
        @Override
        public Address getAddress() {
            return null;
        }

        @Override
        public IAddressable getAddressable() {
            return null;
        }

        @Override
        public Address handleAddress(Address address) {
            return null;
        }

        @Override
        public void setAddress(Address address) {
            DesktopWindow dw = DesktopWindow.getDesktopWindow(crossConnectPanel);
            // The address "id" parameter is compared with the three interface column titles. For
            // those columns the link is redirected to the single interface configuration form. For
            // example, with x1Type "E1" and an index part of "12", the form is
            // "E1_Single_Conf.form" with object id "E1:12" on neRID and help id "E1.CFG_GENERAL".
            // Other addresses pass through unchanged.
            if (address.getParam("id").equals(STR_RELIABLE_INTERFACE)
                    || address.getParam("id").equals(STR_INTERFACE_1)
                    || address.getParam("id").equals(STR_INTERFACE_2)) {
                dw.setAddress(new Address("form://../res/forms/" + x1Type + "_Single_Conf.form?moid='MOID["
                        + x1ClassType + "," + x1Type + ":"
                        + MOIDUtil.getIndexPart(address.getMOID()) + "," + neRID.toString()
                        + "]',help_id=" + x1Type + ".CFG_GENERAL"));
            } else {
                dw.setAddress(address);
            }
        }

        @Override
        public void setAddressable(IAddressable addressable){
        }
    };

    /**
     * Reads the equipment MOID from Env, which must already hold it. lhMoid is built only when
     * that MOID has a resource id.
     */
    public SNCPView() {
        super();
        neRID =
                ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
        if (null != neRID) {
            lhMoid = new MOID("com.ericsson.mlne.im.barebone.misc.LicenseHandler", "lh", neRID);
        }
    }

    /**
     * Places the component in grid row 1 of panel, between form_top in row 0 and form_bottom in
     * row 2. It stretches both ways within MARGIN.
     */
    public Component addToPanel(Component comp) {
        this.panel.add(comp, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(MARGIN, MARGIN, MARGIN, MARGIN), 0, 0));

        return comp;
    }

    /**
     * Reacts to a new module in combo A. It clears list A at once, disables combo A and hands the
     * slow fetch to an application operation, which reloads the free interfaces and the
     * protections that touch the module.
     */
    private ActionListener interface1Listener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            crossConnectPanel.setListModelA(new MOIDList());

            comboA.setEnabled(false);
            AxxMOIDComboBox comboBox = ((AxxMOIDComboBox) e.getSource());
            AxxMOIDEnum moidEnum = (AxxMOIDEnum) comboBox.getSelectedItem();
            selectedComboAIndex = comboBox.getSelectedIndex();
            // The label is passed on untyped. fetchModuleX1List and fetchModuleSNCPs treat the
            // text "<Select Unit>" as no module, a MOID as one module, and any other label as all
            // modules.
            final Object selMoidOrAll = moidEnum.getLabel();

            appContext.addOp(new AppOperation() {

                @Override
                public Object execute() {
                    boolean startedByUs = false;

                    // The form timer is started only when none is running, and stopped only if
                    // started here, so a timer owned by another operation is left alone.
                    if (FormTimerManager.getInstance().getTimers().isEmpty()) {
                        FormTimerManager.getInstance().start();
                        startedByUs = true;
                    }

                    // Runs inside the application operation rather than in the event handler.
                    // fetchModuleX1List posts its own cursor and status changes with invokeLater.
                    MOIDList data = fetchModuleX1List(selMoidOrAll, true);
                    data.trimToSize();
                    crossConnectPanel.setListModelA(data);

                    List<Map<String, Object>> tableData = fetchModuleSNCPs(selMoidOrAll);
                    crossConnectPanel.setExsitingToTableCFromA(tableData);

                    // Combo A is enabled again only after both fetches have been applied, so a
                    // second selection cannot start while this one is loading.
                    comboA.setEnabled(true);

                    if (startedByUs) {
                        FormTimerManager.getInstance().stop();
                    }
                    return null;
                }
            });
        }
    };

    /**
     * Same flow as interface1Listener, for combo B, list B and table C from side B.
     */
    private ActionListener interface2Listener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            crossConnectPanel.setListModelB(new MOIDList());

            comboB.setEnabled(false);
            AxxMOIDComboBox comboBox = ((AxxMOIDComboBox) e.getSource());
            AxxMOIDEnum moidEnum = (AxxMOIDEnum) comboBox.getSelectedItem();
            selectedComboBIndex = comboBox.getSelectedIndex();
            final Object selMoidOrAll = moidEnum.getLabel();

            appContext.addOp(new AppOperation() {

                @Override
                public Object execute() {
                    boolean startedByUs = false;

                    if (FormTimerManager.getInstance().getTimers().isEmpty()) {
                        FormTimerManager.getInstance().start();
                        startedByUs = true;
                    }

                    MOIDList data = fetchModuleX1List(selMoidOrAll, true);
                    data.trimToSize();
                    crossConnectPanel.setListModelB(data);

                    List<Map<String, Object>> tableData = fetchModuleSNCPs(selMoidOrAll);
                    crossConnectPanel.setExsitingToTableCFromB(tableData);

                    comboB.setEnabled(true);

                    if (startedByUs) {
                        FormTimerManager.getInstance().stop();
                    }
                    return null;
                }
            });
        }
    };

    private ListSelectionListener listListener = new ListListener();

    /**
     * Builds the whole view once. It sets the X1 type, starts the poll timer and creates the
     * cross-connect panel with its overridden table behaviour. It then configures columns,
     * constraints and listeners, lays out the two forms around the panel and registers this window
     * for save and refresh.
     */
    @Override
    public void initUI() {
        super.initUI(null);
        this.setLayout(new GridBagLayout());
        appContext.add("filename", "nofile"); // Suppress request for form filename
        panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        // Runs before the timer and the panel are created, so the first cache build and every MOID
        // built in the panel overrides use the E1 or DS1 names.
        initX1Type();

        // The first poll runs after 5 s, then every 10 s. A new Timer is created on each initUI,
        // and it stops only when refreshCacheData returns false.
        final Timer rTimer = new Timer(); //create a scheduler refresh the snmp cache data
        rTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!refreshCacheData()) {
                    rTimer.cancel();
                }
            }
        }, 5000, 10000);

        // The subclass supplies table creation, row list setup, pairing, validation and deletion.
        // Its overrides reach the column titles set below through tableCColumnNames, in the order
        // of columnNames.
        crossConnectPanel = new CrossConnectPanel(new Dimension(1000, 260), addressable, "SNCP") {
                private static final long serialVersionUID = 2876989058838181372L;

                @Override
                public AxxTable createTable() {
                    AxxTable table = new AxxTable() {
                        @Override
                        public boolean isCellEditable(int row, int column) {
                            // The fixed indexes below refer to model columns, so the view index is
                            // converted first. Otherwise moving a column would make the wrong
                            // cells read-only.
                            column = convertColumnIndexToModel(column);
                            // Switch count (column 8) and protection status (column 9) come from
                            // the NE and are never editable. Link cells stay clickable even when
                            // the panel is disabled.
                            if (column == 8 || column == 9) {
                                return false;
                            }
                            // GUIAttRef link cells report editable even on a disabled panel, so
                            // the link editor still receives clicks and navigates through
                            // addressable.
                            if (getValueAt(row, column) instanceof GUIAttRef) {
                                return true;
                            }
                            if (!crossConnectPanel.isEnabled()) {
                                return false;
                            }
                            return true;
                        }
                    };
                    table.installDefaultCells();
                    table.setAlternateBackground(true);
                    table.setAlternateForeground(true);
                    table.installDefaultFocusListener();
                    table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
                    // One AxxAttRefCell serves as both renderer and editor for GUIAttRef cells and
                    // routes clicks to addressable.setAddress.
                    AxxAttRefCell link = new AxxAttRefCell(addressable);
                    table.addRenderer(GUIAttRef.class, link);
                    table.addEditor(GUIAttRef.class, link);
                    table.setTooltipsEnabled(false);
                    // The header renderer receives model indexes 5, 6 and 7. These are the switch
                    // mode, hold-off time and active interface columns, the ones save compares and
                    // writes back.
                    table.getTableHeader().setDefaultRenderer(new TableHeadRenderer(new int[] { 5, 6, 7 }));
                    return table;
                }

                @Override
                public void initList() {
                    // All three row lists are keyed on the Interface 1 and Interface 2 column
                    // titles, the two cells that identify a pair.
                    tableCExistingRows = new CrossConnectList(tableCColumnNames[1],
                            tableCColumnNames[3]);
                    tableCAddedRows = new CrossConnectList(tableCColumnNames[1],
                            tableCColumnNames[3]);
                    tableCRemovedRows = new CrossConnectList(tableCColumnNames[1],
                            tableCColumnNames[3]);
                }

                // Pairs rowsA[i] with rowsB[i] by position, so both arrays must have the same
                // length. Each pair becomes a new table C row with default settings and is queued
                // as added unless it cancels a removal. Both of its interfaces then leave both
                // lists.
                @SuppressWarnings({ "unused", "rawtypes", "unchecked" })
                @Override
                protected void fillInTable(Object[] rowsA, Object[] rowsB, AxxListModel fromModelA,
                        AxxListModel fromModelB, AxxTableModel toModel) {
                    ManagementServer server = MgtUtil.getInstance().getMgtService();
                    for (int i = 0; i < rowsA.length; i++) {
                        Map<String, Object> row = new HashMap<String, Object>();
                        MOID moidA = (MOID) rowsA[i];
                        AttRef x1Overview;
                        MOID x1OverviewMoid;
                        String ifc1Name;
                        try {
                            // The reliable link, the interface 1 link and its severity come from
                            // interface A's X1_Overview object. If that read fails with one of the
                            // two caught exceptions, column 1 links interface A itself and the
                            // reliable and severity cells stay empty.
                            x1Overview = (AttRef) server.getAttribute(moidA,
                                    "X1_Overview");
                            x1OverviewMoid = x1Overview.getMoid();
                            GUIAttRef guiAttRef = new GUIAttRef(new AttRef(x1OverviewMoid));
                            try {
                                String mocMoi = (String) MgtUtil.getInstance().getAttribute(moidA, "MocMoi");
                                // The link name gets a trailing "*" unless it already contains
                                // one, so "abc" becomes "abc*". If MocMoi cannot be read, the link
                                // has no name and the row is still added.
                                guiAttRef.add("LinkName", mocMoi.contains("*") ? mocMoi : mocMoi + "*");
                            } catch (Exception ex) {
                            }
                            row.put(tableCColumnNames[0], guiAttRef);
                            // ifc1Name, the link name of interface 1, is kept for the active
                            // interface labels built further down.
                            GUIAttRef attRef = generateGUIAttRefWithName(x1OverviewMoid);
                            ifc1Name = (String) attRef.get("LinkName");
                            row.put(tableCColumnNames[1], attRef);
                            // The severity is looked up by the numeric index part of the
                            // X1_Overview MOID. A non-numeric index part throws
                            // NumberFormatException, which none of the catches here handle.
                            row.put(tableCColumnNames[2], getInterfaceSeverityColorEnum(Integer
                                    .parseInt(MOIDUtil.getIndexPart(x1OverviewMoid))));

                        } catch (OperationException e) {
                            Logger.getLogger().warn(e);
                            GUIAttRef attRef = generateGUIAttRefWithName(moidA);
                            ifc1Name = (String) attRef.get("LinkName");
                            row.put(tableCColumnNames[1], attRef);
                        } catch (MBeanException e) {
                            Logger.getLogger().warn(e);
                            GUIAttRef attRef = generateGUIAttRefWithName(moidA);
                            ifc1Name = (String) attRef.get("LinkName");
                            row.put(tableCColumnNames[1], attRef);
                        }
                        // Interface B is handled the same way, except that no reliable link is
                        // built from it.
                        MOID moidB = (MOID) rowsB[i];
                        String ifc2Name;
                        try {
                            x1Overview = (AttRef) server.getAttribute(moidB,
                                    "X1_Overview");
                            x1OverviewMoid = x1Overview.getMoid();
                            GUIAttRef attRef = generateGUIAttRefWithName(x1OverviewMoid);
                            ifc2Name = (String) attRef.get("LinkName");
                            row.put(tableCColumnNames[3], attRef);
                            row.put(tableCColumnNames[4], getInterfaceSeverityColorEnum(Integer
                                    .parseInt(MOIDUtil.getIndexPart(x1OverviewMoid))));
                        } catch (OperationException e) {
                            Logger.getLogger().warn(e);
                            GUIAttRef attRef = generateGUIAttRefWithName(moidB);
                            ifc2Name = (String) attRef.get("LinkName");
                            row.put(tableCColumnNames[3], attRef);
                        } catch (MBeanException e) {
                            Logger.getLogger().warn(e);
                            GUIAttRef attRef = generateGUIAttRefWithName(moidB);
                            ifc2Name = (String) attRef.get("LinkName");
                            row.put(tableCColumnNames[3], attRef);
                        }

                        CrossConnectPanel.CrossConnectSafe ccs =
                                new CrossConnectPanel.CrossConnectSafe(moidA, moidB);

                        // A pair that was removed earlier in this session and then added again
                        // just cancels the pending removal, so nothing new is queued.
                        if (!removed.remove(ccs)) { // added a connection that was not
                                                    // saved before (not removed before)
                            added.add(ccs);
                        }

                        // New rows start with switch mode 1, hold-off time 0.0, interface 1
                        // active, switch count 0 and protection status 1.
                        AxxEnum switchMode = new AxxEnum(1, "SNCP_SWITCH_MODE");
                        row.put(tableCColumnNames[5], switchMode);

                        AxxStepDouble holdOffTime = new AxxStepDouble(0.0, "DOUBLE_*_10_0");
                        row.put(tableCColumnNames[6], holdOffTime);

                        // The active interface enum is labelled with the two link names, matching
                        // what addSncpActiveInterface builds for NE rows. Value 1 is labelled with
                        // interface 1's name and value 2 with interface 2's.
                        AxxEnumConstraint constraint =
                                new AxxEnumConstraint("EN_SWITCH_STATUS");
                        constraint.addValue(1, ifc1Name, "");
                        constraint.addValue(2, ifc2Name, "");
                        AxxEnum activeIfc = new AxxEnum(1, constraint);
                        row.put(tableCColumnNames[7], activeIfc);

                        // A Long, like the xfSncpSwitchCount values in rows read from the NE.
                        row.put(tableCColumnNames[8], 0L);

                        AxxEnum protectStatus = new AxxEnum(1, "SNCP_OPER_STATUS");
                        row.put(tableCColumnNames[9], protectStatus);

                        // The row is recorded in the added list before it enters the model. save
                        // and fetchModuleX1List read it back through getTableCAddedRows.
                        addToTableCAddedRows(row);
                        toModel.setMonitorAdd(true);
                        toModel.add(row);
                        toModel.setMonitorAdd(false);

                        // Both selected interfaces are removed from both lists, so neither can be
                        // paired again until the protection is deleted.
                        fromModelA.removeElement(rowsA[i]);
                        fromModelA.removeElement(rowsB[i]);
                        fromModelB.removeElement(rowsA[i]);
                        fromModelB.removeElement(rowsB[i]);
                    }
                }

                // Reads the interface's AlarmStatusSummary, changes the id of its constraint and
                // rebuilds it as a colour enum. Any failure is logged and an empty AxxColorEnum is
                // returned, so one unreadable interface does not stop the row.
                @SuppressWarnings("unchecked")
                private AxxColorEnum getInterfaceSeverityColorEnum(int ifIndex) {
                    AxxColorEnum res = new AxxColorEnum();
                    try {
                        MOID interfaceMoid =
                                new MOID(x1ClassType, x1Type + ":" + ifIndex, neRID);
                        AxxEnum alarmStatusSummary = (AxxEnum) MgtUtil.getInstance().getAttribute(
                                interfaceMoid, "AlarmStatusSummary");
                        AxxEnumConstraint constraint =
                                (AxxEnumConstraint) alarmStatusSummary.getConstraint();
                        constraint.setConstraintId("MLCraft Severity");
                        res = new AxxColorEnum(alarmStatusSummary.value(), constraint);
                    } catch (Exception e) {
                        Logger.getLogger().warn(e);
                    }
                    return res;
                }

                // Refreshes X1Factory's filter lists, then checks each selected pair in order. If
                // both interfaces are sync sources, or either is under test, the pair is rejected
                // at once with its own dialog. If both are routed, the loop stops and the routed
                // error is shown once. An OperationException from the routing check is logged and
                // the pair passes.
                @Override
                @SuppressWarnings({ "unchecked" })
                protected boolean customValidate(AxxList fromA, AxxList fromB) {
                    X1Factory x1Fact = X1Factory.getInstance();
                    x1Fact.prepareSNCPFilterX1();
                    DesktopWindow app = DesktopWindow.getDesktopWindow(crossConnectPanel);
                    boolean valid = true;
                    List<Long> syncList = x1Fact.getNetSyncX1List();
                    List<Long> x1TestingList = x1Fact.getInTestingX1List();
                    // Selections are paired by position, as in fillInTable, so rowsB must hold at
                    // least as many entries as rowsA.
                    List<MOID> rowsA = fromA.getSelectedValuesList();
                    List<MOID> rowsB = fromB.getSelectedValuesList();
                    for (int i = 0; i < rowsA.size(); i++) {
                        MOID moidA = rowsA.get(i);
                        MOID moidB = rowsB.get(i);
                        if (isSyncSourcesX1(syncList, moidA, moidB)) {
                            app.showErrorDialog(ERROR_MEG_BOTH_INTERFACES_SYNCSOURCES);
                            return false;
                        }
                        if (isRunningTestX1(x1TestingList, moidA, moidB)) {
                            appContext.showErrorDialog("Not possible to configure SNCP when added "
                                    + x1Type + " is running tests on NE.");
                            return false;
                        }
                        try {
                            if (isBothX1Routed(moidA, moidB)) {
                                valid = false;
                                break;
                            }
                        } catch (OperationException e) {
                            Logger.getLogger().warn(e);
                        }
                    }
                    if (!valid) {
                        app.showErrorDialog(ERROR_MSG_BOTH_INTERFACES_ROUTED);
                    }
                    return valid;
                }

                // Refuses the whole deletion if any selected row's reliable interface is in the
                // getCESPWX1List list or the in-testing list. Otherwise each selected pair is
                // recorded as removed and the rows leave the model. Both interfaces of each row
                // then return to lists A and B when they belong to the module shown there.
                @SuppressWarnings("unchecked")
                @Override
                protected void deleteFromTable(AxxTable from, AxxList toA, AxxList toB) {
                    AxxTableModel fromModel = (AxxTableModel) from.getModel();

                    AxxListModel toModelA = (AxxListModel) toA.getModel();
                    AxxListModel toModelB = (AxxListModel) toB.getModel();

                    // The combo labels are read before the rows change and are used below as in
                    // fetchModuleX1List. A MOID selects one module's slot; any other label means
                    // all slots.
                    AxxMOIDEnum selItemA = (AxxMOIDEnum) getSelectedItemA();
                    AxxMOIDEnum selItemB = (AxxMOIDEnum) getSelectedItemB();
                    Object moidOrAllA = selItemA.getLabel();
                    Object moidOrAllB = selItemB.getLabel();

                    fromModel.setMonitorAdd(true);
                    int[] selectedRows = from.getSelectedRows();
                    List<Map> selRows = new ArrayList<Map>();

                    // Both checks run before anything is changed, so a refused deletion leaves
                    // table C, the lists and the pending sets untouched.
                    List<Long> cesPWX1List = X1Factory.getInstance().getCESPWX1List();
                    if (checkSNCPwithCES(fromModel, selectedRows, cesPWX1List, tableCColumnNames)) {
                        appContext.showWarningDialog(TranslationManager.getInstance().getString(
                                "$MLCraftCommon.XC_SNCPGROUP_CANNOT_DELETE"));
                        return;
                    }

                    List<Long> bertX1List = X1Factory.getInstance().getInTestingX1List();
                    if (checkSNCPwithBERT(fromModel, selectedRows, bertX1List, tableCColumnNames)) {
                        appContext.showWarningDialog(TranslationManager.getInstance().getString(
                                "$MLCraftCommon.XC_BERT_SNCPGROUP_CANNOT_DELETE"));
                        return;
                    }

                    for (int selectedRow : selectedRows) {
                        Map<?, ?> row = fromModel.getRow(selectedRow);
                        // Column 3 is read into "a" and column 1 into "b", the reverse of
                        // fillInTable. CrossConnectSafe matching relies on the order being handled
                        // either way.
                        GUIAttRef guiRefA = (GUIAttRef) row.get(tableCColumnNames[3]);
                        MOID a = guiRefA.getMoid();
                        GUIAttRef guiRefB = (GUIAttRef) row.get(tableCColumnNames[1]);
                        MOID b = guiRefB.getMoid();

                        CrossConnectPanel.CrossConnectSafe ccs =
                                new CrossConnectPanel.CrossConnectSafe(a, b);
                        // Deleting a pair that was added in this session only cancels the pending
                        // addition; otherwise the removal is queued for save.
                        if (!added.remove(ccs)) {
                            removed.add(ccs);
                        }

                        // Rows are read by index while the model still holds them, because
                        // removeRows below shifts later rows to new indexes.
                        fromModel.markRowAsDeleted(selectedRow, true);
                        selRows.add(fromModel.getRow(selectedRow));
                        deleteFromTableCAddedRows(fromModel.getRow(selectedRow));
                        boolean absent = true;
                        // A row already in tableCRemovedRows with equal Interface 1 and Interface
                        // 2 cells is not added twice, so deleting the same pair again keeps one
                        // entry.
                        for (Map<String, Object> removedRow : tableCRemovedRows) {
                            if (removedRow.get(tableCColumnNames[1]).equals(
                                    fromModel.getRow(selectedRow).get(tableCColumnNames[1]))
                                    && removedRow.get(tableCColumnNames[3]).equals(
                                            fromModel.getRow(selectedRow).get(
                                                    tableCColumnNames[3]))) {

                                absent = false;
                                break;
                            }
                        }
                        if (absent) {
                            tableCRemovedRows.add(fromModel.getRow(selectedRow));
                        }
                    }

                    // Monitoring stays on across both markRowAsDeleted and removeRows and is
                    // switched off only after the last removal.
                    fromModel.removeRows(selectedRows);
                    fromModel.setMonitorAdd(false);

                    // The second pass puts each freed interface back, using the rows captured
                    // before removal.
                    for (Map<?, ?> row : selRows) {
                        GUIAttRef guiRef = (GUIAttRef) row.get(tableCColumnNames[1]);
                        // The link may point at an overview or configuration object, so the
                        // interface MOID is rebuilt from the link's index part. An index part of
                        // "12" with x1Type "E1" gives object id "E1:12".
                        MOID x1Moid = new MOID(x1ClassType, x1Type + ":"
                                + MOIDUtil.getIndexPart(guiRef.getMoid()), neRID);
                        Long slotA = 0L;
                        Long slotB = 0L;
                        Long x1Slot;
                        if (moidOrAllA instanceof MOID) {
                            slotA =
                                    staticIndexHelper.getSlotNo(new Long(MOIDUtil
                                            .getIndexPart((MOID) moidOrAllA)));
                        }
                        if (moidOrAllB instanceof MOID) {
                            slotB =
                                    staticIndexHelper.getSlotNo(new Long(MOIDUtil
                                            .getIndexPart((MOID) moidOrAllB)));
                        }
                        // The slot of the freed interface, together with the slot of each combo's
                        // module, decides which list the interface returns to.
                        x1Slot =
                                staticIndexHelper.getSlotNo(new Long(MOIDUtil.getIndexPart(x1Moid)));

                        // A slot of 0 means the combo shows all units, so the freed interface goes
                        // back to that list; otherwise it goes back only when the slot matches the
                        // selected module.
                        if ((slotA == 0) || (slotA == x1Slot)) {
                            // The contains check keeps a list from getting the same interface
                            // twice.
                            if (!toModelA.contains(GUIMOID.getInstance(x1Moid))) {
                                toModelA.addElement(GUIMOID.getInstance(x1Moid));
                            }
                        }
                        if ((slotB == 0) || (slotB == x1Slot)) {
                            if (!toModelB.contains(GUIMOID.getInstance(x1Moid))) {
                                toModelB.addElement(GUIMOID.getInstance(x1Moid));
                            }
                        }
                        // Interface 2 of the same row is returned under the same slot rules.
                        guiRef = (GUIAttRef) row.get(tableCColumnNames[3]);
                        x1Moid = new MOID(x1ClassType, x1Type + ":"
                                + MOIDUtil.getIndexPart(guiRef.getMoid()), neRID);
                        x1Slot = staticIndexHelper.getSlotNo(new Long(MOIDUtil.getIndexPart(x1Moid)));

                        if ((slotA == 0) || (slotA == x1Slot)) {
                            if (!toModelA.contains(GUIMOID.getInstance(x1Moid))) {
                                toModelA.addElement(GUIMOID.getInstance(x1Moid));
                            }
                        }
                        if ((slotB == 0) || (slotB == x1Slot)) {
                            if (!toModelB.contains(GUIMOID.getInstance(x1Moid))) {
                                toModelB.addElement(GUIMOID.getInstance(x1Moid));
                            }
                        }
                    }
                }
            };

        // The order sets the model index of each column. tableCColumnNames[0] to [9] in the
        // overrides above, indexes 8 and 9 in isCellEditable and 5 to 7 in the header renderer all
        // follow it.
        String[] columnNames = new String[] { STR_RELIABLE_INTERFACE, STR_INTERFACE_1,
                STR_INTERFACE_1_SEVERITY, STR_INTERFACE_2, STR_INTERFACE_2_SEVERITY, STR_SWITCH_MODE,
                STR_HOLD_OFF_TIME, STR_ACTIVE_INTERFACE, STR_SWITCH_COUNT,
                STR_PROTECTION_STATUS };

        // Tooltips are matched to the titles by position.
        String[] columnTooltips = new String[] { "Address of the reliable interface",
                "Address of interface 1", "Highest severity of interface 1",
                "Address of interface 2", "Highest severity of interface 2",
                "Switch mode of the protection", "Hold-off time", "Active interface",
                "Switch count", "Current protection status" };

        crossConnectPanel.setTitles(STR_INTERFACE_1, STR_INTERFACE_2, STR_PROTECTIONS);
        crossConnectPanel.setTableCColumnNames(columnNames);
        crossConnectPanel.setIcon(ResourceService.getInstance().getImage(
                "16x16/mltn_license.gif"));

        // Combo, list and table listeners are attached only after the panel exists. The combo
        // listeners start the background fetches.
        crossConnectPanel.addComboBoxAListener(interface1Listener);
        crossConnectPanel.addComboBoxBListener(interface2Listener);
        crossConnectPanel.addListASelectionListener(listListener);
        crossConnectPanel.addListBSelectionListener(listListener);
        crossConnectPanel.addTableCModelListener(modelListener);

        constraints.put(STR_RELIABLE_INTERFACE, pc_reliable);
        constraints.put(STR_INTERFACE_1, pc_primary);
        constraints.put(STR_INTERFACE_1_SEVERITY, pc_primary_severity);
        constraints.put(STR_INTERFACE_2, pc_secondary);
        constraints.put(STR_INTERFACE_2_SEVERITY, pc_secondary_severity);
        constraints.put(STR_SWITCH_MODE, pc_switchmode);
        constraints.put(STR_HOLD_OFF_TIME, pc_holdofftime);
        constraints.put(STR_ACTIVE_INTERFACE, pc_activeIf);
        constraints.put(STR_SWITCH_COUNT, pc_switchcount);
        constraints.put(STR_PROTECTION_STATUS, pc_protect);

        // setTableCColumnTooltips is given the titles again so each tooltip is tied to its column.
        crossConnectPanel.setTableCConstraints(constraints);
        crossConnectPanel.setTableCColumnTooltips(columnNames, columnTooltips);

        // initComboBox takes the combos from the panel, so it must follow the panel's creation.
        initComboBox();
        // p holds the cross-connect panel across nine grid columns, with an AxxSpace in column 10
        // that takes the remaining width.
        JPanel p = new JPanel(new GridBagLayout());

        p.setOpaque(false);

        // The top form loads a fixed form with no moid. A load failure is logged and leaves the
        // container empty.
        form_top = new AxxFormContainer();
        form_top.setUI(new AxxFormUI());
        panel.add(form_top, new GridBagConstraints(0, 0, 1, 1, .5, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

        try {
            AxxFormModel model =
                new AxxFormModel(new Address("form://../res/forms/sncp/X1_SNCP_Top.form"));
            form_top.setModel(model);

        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }

        // The bottom form has no model until fetchFormBottom binds it to the selected SNCP object.
        form_bottom = new AxxFormContainer();
        form_bottom.setUI(new AxxFormUI());
        panel.add(form_bottom, new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // panel takes the bottom form's background colour.
        panel.setBackground(form_bottom.getBackground());

        p.add(crossConnectPanel, new GridBagConstraints(0, 3, 9, 1, .5, .5,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, INSETS_FIVE, 0, 0));
        p.add(new AxxSpace(), new GridBagConstraints(
                10, 3, 1, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH,
                INSETS_FIVE, 0, 0));
        addToPanel(p);
        // initScollPanel runs after all content is in panel.
        initScollPanel();

        addAppFocus(panel, true);

        // Registers this window as the active database and refresh handler in its application
        // context.
        getApplicationContext().setActive(IDbOperations.class, this);
        getApplicationContext().setActive(IRefreshOperations.class, this);

        // Save starts disabled, so isEdited is false and the poll timer may refresh until the user
        // changes table C.
        appContext.getAction(SaveAction.class).setEnabled(false);
        appContext.setContextSensitiveHelp(null, null, null, "SNCP_CONF");

    }

    /**
     * Shows the legacy license icon and makes sure the SNCP table MBean exists for selectedMoid's
     * resource. If notifications for the RowStatus license come back, they are shown. selectedMoid
     * must be set first, which appHandleAddress does before calling it.
     */
    private void handleEnhancedLicenseForSNCP() {

        crossConnectPanel.setIcon(LicenseStatus.getIcon(LicenseStatus.LEGACY));
                        MOID newSncpTableMOID =
                                new MOID(
                                        "com.ericsson.mlne.im.fa.traffic_routing.SNCPTable",
                                        "*", selectedMoid.getResourceId());
                        MOID sncpTableMOID = createMBeanInstanceIfNotExist(newSncpTableMOID);
                        Map<String, List<LicenseNotificationMessage>> result = handleLicenseAttribute(sncpTableMOID, licneses, null);
                        List<LicenseNotificationMessage> rowStatusLicenseStatus = result.get("RowStatus");
                        if (rowStatusLicenseStatus!=null){
                            notificationLicneseMessage(rowStatusLicenseStatus);
                        }

    }

    @Override
    public void appHandleAddress(Address address) {
        isRefreshFromSave = false; // when open form again, this value should be set false
        // The X1 factory is discarded and rebuilt by fetchModules, so the module and interface
        // lists reflect the NE at the time the address is handled.
        X1Factory.destory();
        fetchModules();

        // The address MOID is used first for license handling and, when it names an interface, to
        // preselect combos and lists. It may be replaced further down.
        selectedMoid = address.getMOID();
        // Lists and table C caches are cleared and Save is disabled before any preselection, so
        // pending changes from a previous address are dropped.
        crossConnectPanel.setListModelA(NULL_MOIDLIST);
        crossConnectPanel.setListModelB(NULL_MOIDLIST);
        crossConnectPanel.clearTableCCache();
        appContext.getAction(SaveAction.class).setEnabled(false);
        handleEnhancedLicenseForSNCP();
        // Any class other than the SNCP node counts as an interface, and its routing state decides
        // what gets preselected.
        if (!selectedMoid
                .getClassname().equals("com.ericsson.mlne.im.fa.traffic_routing.SNCP")) {
            // if not SNCP, means that it is X1_* selected

            ManagementServer server = MgtUtil.getInstance().getMgtService();
            MOID parentMOID = null;

            try {
                AttRef x1OverviewIfc = (AttRef) server.getAttribute(
                        selectedMoid, "X1_Overview");
                MOID x1OverviewMOID = x1OverviewIfc.getMoid();
                AttRef ifc1 = (AttRef) server.getAttribute(
                        x1OverviewMOID, "UnreliableInterface1SideA");
                AttRef ifc2 = (AttRef) server.getAttribute(
                        x1OverviewMOID, "UnreliableInterface2SideA");
                if (ifc1 != null) {
                    // select Module MOID in interface 1 combo
                    MOID ifc1MOID = ifc1.getMoid();
                    parentMOID = RelationSearchUtil.getParent(ifc1MOID,
                            "com.ericsson.mlne.im.common.physical.Module");
                    crossConnectPanel.setSelItemForComboBoxA(parentMOID);
                    if (ifc2 != null) { // both sides routed
                        // select Module MOID in interface 2 combo
                        MOID ifc2MOID = ifc2.getMoid();
                        parentMOID = RelationSearchUtil.getParent(ifc2MOID,
                                "com.ericsson.mlne.im.common.physical.Module");
                        crossConnectPanel.setSelItemForComboBoxB(parentMOID);
                        // The existing protection row whose Reliable Interface matches the
                        // addressed interface is selected in table C.
                        crossConnectPanel.setSelRowForTableC(selectedMoid,
                                STR_RELIABLE_INTERFACE);
                    } else { // protecting side not routed
                        // select interface 1 in the interface 1 list
                        crossConnectPanel.setSelItemForListA(ifc1MOID);
                    }
                } else { // protected side not routed
                    // select Module MOID in interface 1 combo and interface 1
                    // list
                    parentMOID = RelationSearchUtil.getParent(
                            selectedMoid, "com.ericsson.mlne.im.common.physical.Module", 9);
                    // SFP modules sit one level below the physical unit, so the search climbs
                    // again to select the unit in the combo.
                    if (parentMOID.getObjectId().getId()
                            .startsWith("SFP")) {
                        parentMOID = RelationSearchUtil.getParent(
                                parentMOID,
                                "com.ericsson.mlne.im.common.physical.Module",
                                5);
                    }
                    crossConnectPanel.setSelItemForComboBoxA(parentMOID);
                    crossConnectPanel.setSelItemForListA(selectedMoid);
                }

            } catch (OperationException e) {
                log.error("Error in fetching MOID", e);
            } catch (MBeanException e) {
                log.error("Error in fetching MOID", e);
            }

            MOID moid = address.getMOID();
            if (moid == null) {
                log.error("Parent MOID unknown");
            }
            // The search MOID uses "*" as the object id, to match every SNCP instance on neRID.
            MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.traffic_routing.SNCP", "*", neRID);

            // The bottom form is bound to the first SNCP instance on the NE; an empty query result
            // throws IndexOutOfBoundsException.
            MOIDList mList = server.queryMBeans(searchMoid);
            selectedMoid = mList.get(0);
        }

        // Runs last, after selectedMoid holds its final value, because the bottom form's moid
        // comes from the "selected.moid" context that getContext answers.
        fetchFormBottom();
    }

    /**
     * Also called from the poll timer thread when the NE row count changes. Errors are logged
     * rather than thrown, so a failed refresh leaves the view as it was.
     */
    @Override
    public void appRefresh() {
        try {
            isRefreshFromSave = false;
            X1Factory.destory();
            X1Factory.getInstance();
            refreshFormData();
            setCursor(Cursor.DEFAULT_CURSOR);
        } catch (Exception e) {
            log.error("Exception when refresh SNCPView", e);
        }
    }

    /**
     * Compares table C with the NE rows in the cache, then deletes removed pairs, adds new pairs
     * and edits changed entries through the SNCPTable MBean, with license checks around deletion
     * or addition. Afterwards the caches are cleared, the X1 factory is rebuilt in the background
     * and refreshFormData reloads the view.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void save() {
        setCursor(Cursor.WAIT_CURSOR);
        FormTimerManager.getInstance().start();

        MOIDList deleted = new MOIDList();
        ArrayList<MoAttributeList> rowUpdatesList = new ArrayList<MoAttributeList>();
        // Maps each NE entry index, as text, to its entry MOID; for example "12" maps to object id
        // "xfSncpEntry:12" on selectedMoid's resource.
        Map<String, MOID> existingSncps = new HashMap<String, MOID>();
        try {
            // 1. find out what will be deleted and updated
            List<Map<String, Object>> added = crossConnectPanel.getTableCAddedRows();

            AxxMBTableMBean sncpTableMBean = getSNCPTable();

            // Pending additions come from the panel's added list rather than from the NE rows,
            // since they have no NE entry yet.
            SnmpTable sncpTable = getSNCPTableCache();

            // 1.1 find what exist in NE
            for (int i = 0; i < sncpTable.getRowCount(); i++) {
                String sncpIndex = sncpTable.getIndexTable().getValueAt(i, 0).toString();
                existingSncps
                        .put(sncpIndex, new MOID(
                                "com.ericsson.mlne.im.fa.traffic_routing.SNCPTable", "xfSncpEntry:"
                                        + sncpIndex, selectedMoid.getResourceId()));
            }

            boolean warningShown = false;

            for (int i = 0; i < sncpTable.getRowCount(); i++) {
                Integer sncpInd = Integer.parseInt(sncpTable.getIndexTable().getValueAt(i, 0)
                        .toString());
                // The NE stores the hold-off time in tenths of a second. A raw value of 35 becomes
                // 3.5 s, and 3.5 s is sent back as 35.
                AxxStepDouble existingHoldOffTime = new AxxStepDouble(Double.parseDouble(sncpTable
                        .getValueAt(i, "xfSncpHoldOffTime").toString())
                        / 10.0, "DOUBLE_*_10_0");
                // The active interface read here is the derived enum built by
                // addSncpActiveInterface, labelled with the same link names as the displayed cell.
                AxxEnum existingActIfc =
                        (AxxEnum) sncpTable.getValueAt(i, "ActiveInterface");

                // Built with the same SNCP_SWITCH_MODE constraint that fetchModuleSNCPs used for
                // the displayed cell, so unchanged modes compare as equal.
                AxxEnum existingSwitchMode =
                        new AxxEnum(((Integer) sncpTable.getValueAt(i, "xfSncpMode")).intValue(),
                                (AxxEnumConstraint) snmpResource.getConstraintRepository()
                                        .getConstraint("SNCP_SWITCH_MODE"));

                // These values are read from the static sncpTableCache rather than sncpTable. The
                // two are the same object only while no other thread has reset the cache.
                Integer if1 =
                        (Integer) sncpTableCache.getValueAt(i,
                                "xfSncpUnreliableInterface1");
                Integer if2 =
                        (Integer) sncpTableCache.getValueAt(i,
                                "xfSncpUnreliableInterface2");
                // Each existing row that is part of a removed pair is queued for deletion once for
                // every removed pair that matches it.
                for (CrossConnectPanel.CrossConnectSafe ccs : crossConnectPanel.getRemovedSafe()) {
                    if (ccs.isPartOf(if1, if2)) {
                        deleted.add(new MOID(
                                "com.ericsson.mlne.im.fa.traffic_routing.SNCPTable",
                                "xfSncpEntry:" + sncpInd, selectedMoid.getResourceId()));
                    }
                }

                // 1.2 get SNCP added or updated
                Map<?, ?>[] newSncps = crossConnectPanel.getTableCRows();
                // Every displayed row is scanned for each NE row, so the work grows with the
                // product of the two row counts. Only the row with the matching reliable index is
                // compared.
                for (final Map<?, ?> row : newSncps) {
                    GUIAttRef reliableIfc = (GUIAttRef) row.get(STR_RELIABLE_INTERFACE);
                    String reliableIfcInd = MOIDUtil.getIndexPart(reliableIfc.getMoid());

                    AxxStepDouble holdOffTime =
                            (AxxStepDouble) row.get(STR_HOLD_OFF_TIME);
                    AxxEnum actIfc = (AxxEnum) row.get(STR_ACTIVE_INTERFACE);
                    AxxEnum switchMode = (AxxEnum) row.get(STR_SWITCH_MODE);
                    // An existing entry is matched to its displayed row by the reliable interface
                    // index, because the SNCP entry index equals that index.
                    if (String.valueOf(sncpInd).equals(reliableIfcInd)) {
                        MoAttributeList attributeList =
                                new MoAttributeList(
                                        existingSncps.get(String.valueOf(sncpInd)));
                        // A changed hold-off time is sent only if isLegal accepts it. A value
                        // outside getMinValue to getMaxValue aborts the whole save before any NE
                        // change, with 0.0 and 10.0 shown as limits in the error. An illegal value
                        // inside the range only warns and leaves HoldOffTime out of the update.
                        if (!existingHoldOffTime.equals(holdOffTime)) {
                            if (holdOffTime.isLegal()) {
                                attributeList.add(new Attribute("HoldOffTime", holdOffTime));
                            } else {
                                if (holdOffTime.doubleValue() < holdOffTime.getMinValue()
                                        || holdOffTime.doubleValue() > holdOffTime.getMaxValue()) {
                                    appContext.showErrorDialog(TranslationManager.getInstance()
                                            .getFormattedString(
                                                    "$MLCraftCommon.XC_SNCPGROUP_HOLDOFFTIME_CONSTRAINT_ERROR",
                                                    new Double[] { new Double(0.0), new Double(10.0) }));
                                    setCursor(Cursor.DEFAULT_CURSOR);
                                    return;
                                } else {
                                    appContext.showWarningDialog(TranslationManager.getInstance()
                                            .getFormattedString("$MLCraftCommon.INVALID_VALUE",
                                                    new Object[] { STR_HOLD_OFF_TIME }));
                                }
                            }
                        }
                        if (!existingActIfc.equals(actIfc)) {
                            // The automatic-mode warning is shown at most once per save, even when
                            // several active interfaces are changed.
                            if (switchMode.value() == SWITCH_MODE_AUTOMATIC && !warningShown) {
                                DesktopWindow app = DesktopWindow.getDesktopWindow(crossConnectPanel);
                                app.showWarningDialog(WARNING_MSG_ACTIVE_IFC_CHANGED_WHEN_AUTO);
                                warningShown = true;
                            }
                            // SwitchStatus is sent as the enum's integer value, while HoldOffTime
                            // and SwitchMode are sent as the value objects.
                            attributeList.add(new Attribute("SwitchStatus", actIfc.value()));
                        }
                        if (!existingSwitchMode.equals(switchMode)) {
                            attributeList.add(new Attribute("SwitchMode", switchMode));
                        }
                        // Entries with no changed attribute produce no update.
                        if (attributeList.size() > 0) {
                            rowUpdatesList.add(attributeList);
                        }
                    }
                }
            }

            // 2. do the deletion, addition and updating
            AttributeList[] array;

            List<MOID> moidList = new ArrayList<MOID>();
            if (deleted.size() > 0) {
                for (int i = 0; i < deleted.size(); i++) {
                    moidList.add(deleted.get(i));
                }
            }
            if (rowUpdatesList.size() > 0) {
                for (int i = 0; i < rowUpdatesList.size(); i++) {
                    moidList.add(rowUpdatesList.get(i).getMOID());
                }
            }
            // allRows lists deletions first, then updates.
            MOID[] allRows = moidList.toArray(new MOID[moidList.size()]);

            // Rows are created in the table context, both for those about to be deleted and for
            // those about to be edited, before any delete or edit call.
            TableUtil.create(getMBeanContext(), allRows);

            boolean licenseValidated = false;
            // The license check uses RowStatus 6 for deletions and 4 for additions. When there are
            // deletions, only they are validated, and added rows skip the license check.
            MoAttributeList[] moArray = new MoAttributeList[deleted.size()];

            // With deletions present, licenses are refreshed, a RowStatus 6 request for each
            // deleted entry is validated, and the rows are deleted. validateLicenses only reports
            // what it finds in a dialog; deleteRows runs regardless.
            if (deleted.size() > 0) {
                refreshLicenses();

                for (int i = 0; i < deleted.size(); i++) {
                    MOID moid = deleted.get(i);
                    AttributeList licensedData = new AttributeList();
                    licensedData.add(new Attribute("RowStatus", 6));
                    moArray[i] = new MoAttributeList(moid, licensedData);
                }

                // do license validation
                validateLicenses(moArray, getApplicationContext());
                licenseValidated = true;
                sncpTableMBean.deleteRows(new MOIDList(deleted));

            }

            // The whole added set is sent in one addRows call, after every row has passed the
            // hold-off range check.
            if (added.size() > 0) {
                array = new AttributeList[added.size()];

                // moArray is resized for added rows only when no deletion validation ran;
                // otherwise its deletion-sized array is left unused here.
                if (!licenseValidated) {
                    refreshLicenses();
                    moArray = new MoAttributeList[added.size()];
                }

                for (int i = 0; i < added.size(); i++) {
                    AttributeList data = new AttributeList();

                    Map<?, ?> toAdd = added.get(i);
                    AxxStepDouble holdOffTime =
                            (AxxStepDouble) toAdd.get(STR_HOLD_OFF_TIME);

                    // Values outside the range abort the whole save before addRows. Deletions
                    // already sent to the NE in this save are not undone.
                    if (holdOffTime.doubleValue() < holdOffTime.getMinValue()
                            || holdOffTime.doubleValue() > holdOffTime.getMaxValue()) {
                        appContext
                                .showErrorDialog(TranslationManager.getInstance()
                                        .getFormattedString(
                                                "$MLCraftCommon.XC_SNCPGROUP_HOLDOFFTIME_CONSTRAINT_ERROR",
                                                new Double[] { new Double(0.0), new Double(10.0) }));
                        setCursor(Cursor.DEFAULT_CURSOR);
                        return;
                    }

                    // Interface index parts are sent as text. Interface 1's index, parsed as a
                    // long, selects the entry index used for the license request.
                    MOID moid = ((GUIAttRef) toAdd.get(STR_INTERFACE_1)).getMoid();
                    data.add(new Attribute("Interface1Index", MOIDUtil.getIndexPart(moid)));
                    long if1Index = Long.parseLong(MOIDUtil.getIndexPart(moid));
                    moid = ((GUIAttRef) toAdd.get(STR_INTERFACE_2)).getMoid();
                    data.add(new Attribute("Interface2Index", MOIDUtil.getIndexPart(moid)));
                    data.add(new Attribute("HoldOffTime", toAdd.get(STR_HOLD_OFF_TIME)));
                    data.add(new Attribute("SwitchMode", toAdd.get(STR_SWITCH_MODE)));
                    data.add(new Attribute("SwitchStatus", ((AxxEnum) toAdd
                            .get(STR_ACTIVE_INTERFACE)).value()));

                    array[i] = data;

                    if (!licenseValidated) {
                        AttributeList licensedData = new AttributeList();
                        licensedData.add(new Attribute("RowStatus", 4));
                        // By this point moid holds interface 2's MOID, whose resource id places
                        // the license request's entry MOID.
                        moArray[i] =
                                new MoAttributeList(
                                        new MOID("com.ericsson.mlne.im.fa.traffic_routing.SNCPTable",
                                                "xfSncpEntry:"
                                                        + SNCPCreateAndGoStrategy
                                                                .getSncpIndex(if1Index), moid
                                                        .getResourceId()), licensedData);
                    }
                }

                // In this path the license check runs after addRows, so the rows are sent to the
                // NE before any missing-license dialog appears.
                sncpTableMBean.addRows(array);

                if (!licenseValidated) {
                    // do license validation
                    validateLicenses(moArray, getApplicationContext());
                }
            }

            if (rowUpdatesList.size() > 0) {
                MoAttributeList[] updateArray = null;
                updateArray = rowUpdatesList.toArray(new MoAttributeList[rowUpdatesList.size()]);
                try {
                    // editRows returns an iterator over the updates, and each next() may throw for
                    // its row. Each case is handled inside the loop, so the remaining rows are
                    // still examined.
                    AxxIterator<?> axxIterator = sncpTableMBean.editRows(updateArray);

                    while (axxIterator.hasNext()) {
                        try {
                            axxIterator.next();
                        } catch (RemoteValidationException rve) {
                            log.debug(rve);
                        } catch (RemoteException re) {
                            // Status data is gathered only once, for every edited row in automatic
                            // mode (mode 1); each RemoteException afterwards shows a message for
                            // just the next gathered index.
                            if (indexList.isEmpty()) {
                                // For each update, the entry's two interface names, the current
                                // and switch-to names, its protection status and its switch mode
                                // are read back from the NE. Only automatic-mode entries not yet
                                // listed are stored.
                                for (MoAttributeList l : updateArray) {
                                    updateMoid = l.getMOID();
                                    // updateMoid: sncpEntry moid
                                    String interface1 =
                                            getInterfaceNameWhenRemoteError(updateMoid,
                                                    "Interface1Index");
                                    String interface2 =
                                            getInterfaceNameWhenRemoteError(updateMoid,
                                                    "Interface2Index");
                                    getInterfaceNameShowInWarning(updateMoid, interface1,
                                            interface2);
                                    String interfaceName = INTERFACE_NAME;
                                    String switchInterfaceName = SWITCH_INTERFACE_NAME;

                                    AxxEnum protectionStatus =
                                            (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(updateMoid, "ProtectionStatus");
                                    AxxEnum switchmode =
                                            (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(updateMoid, "SwitchMode");

                                    Integer statusValue = (Integer) protectionStatus.getValue();
                                    // The entry index is the text after the first ':' of the
                                    // object id; for example, "xfSncpEntry:12" gives "12".
                                    String IndexTemp = l.getMOID().getObjectId().toString();
                                    String Index = IndexTemp.substring(IndexTemp.indexOf(":")+1);
                                    if ((((Integer) switchmode.getValue()).intValue() == SWITCH_MODE_AUTOMATIC)
                                            && !indexList.contains(Index)) {
                                        indexList.add(Index);
                                        idxAndStatus.put(Index, statusValue);
                                        activeInterface.put(Index, interfaceName);
                                        switchInterface.put(Index, switchInterfaceName);
                                    }
                                }
                            }

                            Iterator indexIter = indexList.iterator();
                            if (indexIter.hasNext()) {
                                String index = (String) indexIter.next();
                                // Status values 1 to 5 select their own text. Any other value gets
                                // DEFAULT_MSG.
                                if (idxAndStatus.containsKey(index)) {
                                    Integer status = idxAndStatus.get(index);
                                    if (status.intValue() == FULLY_PROTECTED) {
                                        showMessageWhenRemoteError(FULLY_PROTECTED_MSG, index);
                                    } else if (status.intValue() == UNPROTECTED) {
                                        showMessageWhenRemoteError(UNPROTECTED_MSG, index);
                                    } else if (status.intValue() == COMPLETE_FAIL) {
                                        showMessageWhenRemoteError(COMPLETE_FAIL_MSG, index);
                                    } else if (status.intValue() == LOCK_TO_FAIL) {
                                        showMessageWhenRemoteError(LOCK_TO_FAIL_MSG, index);
                                    } else if (status.intValue() == INTERFACE_MISMATCH) {
                                        showMessageWhenRemoteError(INTERFACE_MISMATCH_MSG, index);
                                    } else {
                                        showMessageWhenRemoteError(DEFAULT_MSG, index);
                                    }
                                }
                            }
                        } catch (Exception t) {
                            // Any other failure of a row, or of gathering error data, is logged
                            // and shown in an exception dialog, and the loop continues with the
                            // next row.
                            log.error(TranslationManager.getInstance().getString(
                                    "$UNABLE_TO_SAVE_CHANGES"), t);
                            appContext.showExceptionDialog(null, t);
                        }
                    }
                } catch (MBeanException e) {
                    log.error("Unable to update rows", e);
                }
            }
        } catch (MBeanException e) {
            log.error("Unable to save Cross Connect Table", e);
        } catch (OperationException e) {
            log.error("Unable to save Cross Connect Table", e);
        } catch (ClassNotFoundException e) {
            log.error("Unable to save Cross Connect Table", e);
        }
        // This cleanup also runs after the caught exceptions above. The two early returns for
        // hold-off errors skip it and leave table C, its pending sets and Save as they were.
        crossConnectPanel.clearTableCCache();
        MLNE_Loader.clearQueryMBeansCache();
        X1Factory.destory();
        // The X1 factory is rebuilt on a background thread while refreshFormData runs.
        // isRefreshFromSave, set just before, makes the cache rebuild read link names over SNMP.
        Runnable threadPrepareX1Fact = new Runnable() {

            @Override
            public void run() {
                X1Factory.getInstance();
            }
        };
        isRefreshFromSave = true;
        new Thread(threadPrepareX1Fact).start();
        // refreshFormData may call X1Factory.getInstance while the background thread is still
        // building the factory.
        refreshFormData();

        appContext.getAction(SaveAction.class).setEnabled(false);
    }

    /**
     * Sends each MoAttributeList to the license handler in its own call and merges the returned
     * maps. If any entry comes back, every license name is listed under the missing-licenses
     * heading, each followed by its description when one exists. For a map holding the list ["A",
     * "B"] where only "A" has the description "d", the body is "A: d" on one line followed by "B".
     */
    private void validateLicenses(MoAttributeList[] moAttributeLists, ApplicationContext appContext) {
        Map<Object, Object> licenseStatuses = new HashMap<Object, Object>();
        if (lhMoid != null) {
            try {
                Object[] attrs = new Object[1];
                String[] sigs = new String[1];
                sigs[0] = MoAttributeList.class.getName();
                // attrs is reused for each call, so each invoke receives exactly one
                // MoAttributeList. Results are merged, and later keys overwrite earlier ones.
                for (int i = 0; i < moAttributeLists.length; i++) {
                    attrs[0] = moAttributeLists[i];
                    @SuppressWarnings("unchecked")
                    Map<?, ?> msg = (Map<?, ?>) MgtUtil.getInstance().getMgtService().invoke(lhMoid,
                            VALIDATE_LICENSE, attrs, sigs);
                    licenseStatuses.putAll(msg);
                }
            } catch (OperationException e) {
                log.error(e.toString());
            } catch (MBeanException e) {
                log.error(e.toString());
            }
        } else {
            log.error("got null MOID for LicenseHandler");
        }

        // An empty result shows no dialog. This includes the case where lhMoid is null or every
        // call failed.
        if (licenseStatuses.size() > 0) {
            TranslationManager tm = TranslationManager.getInstance();
            String licenseMsg = tm.getString("$MLCraftCommon.MISSING_LICENSES");
            licenseMsg += System.getProperty("line.separator");
            Iterator<Object> itr = licenseStatuses.values().iterator();
            while (itr.hasNext()) {
                List<?> falList = (List<?>) itr.next();
                Iterator<?> itrFalList = falList.iterator();
                while (itrFalList.hasNext()) {
                    String fal = (String) itrFalList.next();
                    licenseMsg += fal;
                    // A description is added only when the license handler returns one; otherwise
                    // the name is appended with no line break.
                    String falDescr = getFalDescr(fal, MoAttributeList.class.getName());
                    if (falDescr != null) {
                        licenseMsg += ": " + falDescr + "\n";
                    }
                }
            }
            // The dialog offers a single "Ok" button, and its answer is not used.
            Object[] options = { "Ok" };
            AxxJOptionPane.showOptionDialog(null, licenseMsg,
                    "MLCraftFormViewer warning", JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE, null, options, options[0]);
        }
    }

    /**
     * Asks the license handler to refresh, with no arguments. save calls it before building each
     * batch of RowStatus requests. Failures and a null lhMoid are only logged.
     */
    private void refreshLicenses() {
        if (lhMoid != null) {
            try {
                MgtUtil.getInstance().getMgtService().invoke(lhMoid, "refresh", null, null);
            } catch (MBeanException e) {
                log.error("refreshLicenses() got MBeanException.", e);
            } catch (OperationException e) {
                log.error("refreshLicenses() got OperationException.", e);
            }
        } else {
            log.error("got null MOID for LicenseHandler");
        }
    }

    /**
     * Returns the license handler's description for one license name, or null when lhMoid is null
     * or the call fails. validateLicenses then appends the name without a description.
     */
    private String getFalDescr(String fal, String typeName) {
        String falDescr = null;
        if (lhMoid != null) {
            Object[] attrs = new Object[1];
            attrs[0] = fal;
            String[] sigs = new String[1];
            sigs[0] = String.class.getName();
            try {
                falDescr = (String) MgtUtil.getInstance().getMgtService().invoke(lhMoid,
                        RETRIEVE_LICENSE_DESCR, attrs, sigs);
            } catch (OperationException e) {
                log.error(e.toString());
            } catch (MBeanException e) {
                log.error(e.toString());
            }
        }
        return falDescr;
    }

    /**
     * Drops pending added and removed pairs, reloads the SNMP cache and rebuilds lists, table C,
     * the bottom form and the license icon, so any unsaved edits are discarded. The cache is
     * nulled and reloaded before fetchModules, so the module fetch reuses the fresh table.
     */
    public void refreshFormData() {
        crossConnectPanel.clearSafe();
        sncpTableCache = null;
        getSNCPTableCache();
        setMaxAppOperations(3);
        refreshFormAttributes();
        crossConnectPanel.setListModelA(NULL_MOIDLIST);
        crossConnectPanel.setListModelB(NULL_MOIDLIST);
        crossConnectPanel.clearTableCCache();
        fetchModules();
        appContext.getAction(SaveAction.class).setEnabled(false);
        fetchFormBottom();
        // The remembered module choices are reapplied after fetchModules has replaced both combo
        // models.
        setComboBoxSelectedIndex();
        handleEnhancedLicenseForSNCP();
        setStatusText(STR_READY, 2);
    }

    /**
     * Returns -1 when the row counts differ, 0 on the first cell whose value differs, and 1 when
     * both tables match cell by cell.
     */
    public int compareSnmpTable(SnmpTable lTable, SnmpTable rTable) { //-1 if row counts differ, 0 if a value differs, else 1
        int x;
        int y;
        if (lTable.getRowCount() != rTable.getRowCount()) {
            return -1;
        }
        for (x = 0; x < lTable.getRowCount(); x++) {
            for (y = 0; y < lTable.getColumnCount(); y++) {
                // Cells are compared row by row, using lTable's column count for both tables, and
                // the scan stops at the first difference.
                if (!lTable.getValueAt(x, y).equals(rTable.getValueAt(x, y))) {
                    return 0;
                }
            }
        }
        return 1;
    }

    /**
     * Returns -1 when the row counts differ, which makes refreshCacheData run a full appRefresh.
     * Returns 0 when mode, hold-off time, switch status or oper status differ in any row, which
     * rebuilds only the cache. Returns 1 when nothing watched has changed.
     */
    public int compareSnmpTableColumn(SnmpTable lTable, SnmpTable rTable) { //-1 if row counts differ, 0 if a watched column differs, else 1
        int x;
        if (lTable.getRowCount() != rTable.getRowCount()) {
            return -1;
        }
        // Rows are compared by position, so the same entries returned in a different order count
        // as a change and rebuild the cache.
        for (x = 0; x < lTable.getRowCount(); x++) {
            if (!lTable.getValueAt(x, "xfSncpMode").equals(rTable.getValueAt(x, "xfSncpMode"))) {
                return 0;
            }
            if (!lTable.getValueAt(x, "xfSncpHoldOffTime").equals(rTable.getValueAt(x, "xfSncpHoldOffTime"))) {
                return 0;
            }
            if (!lTable.getValueAt(x, "xfSncpSwitchStatus").equals(rTable.getValueAt(x, "xfSncpSwitchStatus"))) {
                return 0;
            }
            if (!lTable.getValueAt(x, "xfSncpOperStatus").equals(rTable.getValueAt(x, "xfSncpOperStatus"))) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * Runs on the timer thread every 10 s. It returns false on any exception, and the timer is
     * then cancelled for good, so polling stops after the first failure.
     */
    public Boolean refreshCacheData() {
        try {
            // While the Save action is enabled, no refresh is done, so the user's pending edits
            // are not overwritten by polled data.
            if (!isEdited()) {
                // Only the four raw columns are compared, so the derived columns added to the
                // cache do not affect the result. For example, a hold-off value moving from 25 to
                // 30 gives 0 and a cache rebuild, while a row count going from 3 to 4 gives -1 and
                // a full appRefresh.
                SnmpTable nTable = SncpCacheManager.getInstance().getSNCPTable(true);
                int compTableColumn = compareSnmpTableColumn(nTable, sncpTableCache);
                // On 0 the cache and combos are refreshed, but lists A and B and table C are not
                // cleared here.
                if (compTableColumn == 0) {
                    sncpTableCache = null;
                    refreshFormAttributes();
                    getSNCPTableCache();
                    setComboBoxSelectedIndex();
                    handleEnhancedLicenseForSNCP();
                } else if (compTableColumn < 0) {
                    appRefresh();
                }
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    private void fetchFormBottom() {
        try {
            AxxFormModel model =
                new AxxFormModel(new Address(String
                        .format(
                                "form://../res/forms/sncp/X1_SNCP_Bottom.form?moid='%s'",
                                ApplicationManager.getInstance().getContext()
                                        .getContext(
                                                appContext.getBaseContextId()
                                                        + ".selected.moid"))));
            form_bottom.setApplicationContext(appContext);
            model.fetch(appContext);
            form_bottom.setModel(model);
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }
    }

    /**
     * Leaving the page discards unsaved edits through refreshFormData. That refresh still applies
     * the remembered combo indexes, which are cleared only afterwards.
     */
    @Override
    public void pageWillBecomeInvisible() {
        isRefreshFromSave = false; //  when this form goes invisible, this value should be set false
        setCursor(Cursor.WAIT_CURSOR);
        refreshFormData();
        clearSelection();
        setCursor(Cursor.DEFAULT_CURSOR);
    }

    public void clear() {
    }

    protected void clearSelection() {
        selectedComboBIndex = -1;
        selectedComboAIndex = -1;
    }

    /**
     * Save's enabled state stands for unsaved changes. CrossConnectPanelModelListener sets it, and
     * initUI, save, refreshFormData and appHandleAddress clear it.
     */
    @Override
    public boolean isEdited() {
        return appContext.getAction(SaveAction.class).isEnabled();
    }

    /**
     * Returns no parameters; setParams likewise ignores its argument.
     */
    @Override
    public Env getParams(Env env) {
        return null;
    }

    /**
     * Has no body, but refreshFormData and refreshCacheData call it as a step of their sequence.
     */
    private void refreshFormAttributes() {
    }

    /**
     * Applies the enabled state depth first, each child's own components before the child itself,
     * down to leaves whose getComponents returns an empty array.
     */
    public void enableComponents(Container container, boolean enabled) {
        if (null != container) {
            Component[] components = container.getComponents();
            if (null != components) {
                for (int i = 0; i < components.length; i++) {
                    // Every child is cast to Container, which holds for all Swing JComponents but
                    // throws ClassCastException for a plain AWT component.
                    this.enableComponents((Container) components[i], enabled);
                    components[i].setEnabled(enabled);
                }
            }
        }
    }

    /**
     * Only "selected.moid", in any letter case, is answered, with selectedMoid's string form.
     * Every other id yields null.
     */
    @Override
    public String getContext(String id) {
        String res = null;
        if ("selected.moid".equalsIgnoreCase(id)) {
            res = selectedMoid.toString();
        }
        return res;
    }

    /**
     * Both combos share the same module list. prepareSNCPFilterX1 and getSNCPTableCache then
     * prepare the filter lists and the cache that the combo listeners will need.
     */
    private void fetchModules() {
        X1Factory x1Fact = X1Factory.getInstance();
        MOIDList moduleList = x1Fact.getModuleList();
        crossConnectPanel.setComboBoxModelA(moduleList);
        crossConnectPanel.setComboBoxModelB(moduleList);

        toFront();

        x1Fact.prepareSNCPFilterX1();
        getSNCPTableCache();
    }

    /**
     * Removes from allX1List the interface MOID of every index from the iterator, except indexes
     * in removedList, and returns that same list. With indexes 12 and 13, removedList [13] and
     * x1Type "E1", only "E1:12" is removed.
     */
    private MOIDList removeFromX1List(Iterator<Long> it, MOIDList allX1List,
            List<Long> removedList) {
        while (it.hasNext()) {
            try {
                Long x1Index = it.next();
                if ((removedList != null) && (removedList.contains(x1Index))) {
                    continue;
                }
                String x1IndexText = x1Index.toString();
                allX1List.remove(new MOID(x1ClassType, x1Type + ":" + x1IndexText, neRID));
            } catch (NoSuchElementException e) {
                Logger.getLogger().warn(e);
                log.error("Unknown element in X1 list", e);
            } catch (IndexOutOfBoundsException e) {
                Logger.getLogger().warn(e);
                log.error("Index of out bounds when filtering X1 list", e);
            }
        }
        return allX1List;
    }

    /**
     * True when either interface's index part is in the testing list. For the list [12] and the
     * pair 12, 13 it is true.
     */
    private boolean isRunningTestX1(List<Long> x1TestingList, MOID moidA, MOID moidB) {
        return (x1TestingList.contains(Long.parseLong(MOIDUtil.getIndexPart(moidA))))
                || x1TestingList.contains(Long.parseLong(MOIDUtil.getIndexPart(moidB)));
    }

    /**
     * Builds the sorted list of interfaces still free to pair. It starts from the module's
     * interfaces, or all of them, and drops those from get2MHZX1List. It also drops those already
     * in an SNCP or in a pending added row, except interfaces freed by a pending removal. The
     * result holds GUIMOID wrappers from createGUIMOID.
     */
    private MOIDList fetchModuleX1List(Object moidOrAll, boolean filterOn) {
        if ("<Select Unit>".equals(moidOrAll)) {
            return NULL_MOIDLIST;
        } else {
            X1Factory x1Fact = X1Factory.getInstance();

            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    setCursor(Cursor.WAIT_CURSOR);
                    setStatusText("Loading " + x1Type + "...", 1);
                }
            });

            // The indexes of interfaces 1 and 2 of every pending added row are treated as used.
            // They are also kept apart, so a re-added interface is not freed by a matching
            // removal.
            List<Long> sncpList = x1Fact.getSNCPX1List();
            List<Map<String, Object>> added = crossConnectPanel.getTableCAddedRows();
            List<Long> addedSncpIfList = new ArrayList<Long>();
            for (int i = 0; i < added.size(); i++) {
                Map<?, ?> addedRow = added.get(i);
                MOID moid = ((GUIAttRef) addedRow.get(STR_INTERFACE_1)).getMoid();
                Long if1Index = Long.parseLong(MOIDUtil.getIndexPart(moid));
                sncpList.add(if1Index);
                addedSncpIfList.add(if1Index);
                moid = ((GUIAttRef) addedRow.get(STR_INTERFACE_2)).getMoid();
                Long if2Index = Long.parseLong(MOIDUtil.getIndexPart(moid));
                sncpList.add(if2Index);
                addedSncpIfList.add(if2Index);
            }
            MOIDList allX1List = new MOIDList();
            MOIDList x1List = new MOIDList();
            long moduleSlot = -1;
            long moduleIdx = -1;
            if (moidOrAll instanceof MOID) {
                // Module object ids are expected to look like "name:index". The number after the
                // first ':' gives the slot, and a missing ':' throws
                // ArrayIndexOutOfBoundsException.
                moduleIdx =
                        Long.parseLong(((MOID) moidOrAll).getObjectId().getId().split(":")[1]);
                moduleSlot = staticIndexHelper.getSlotNo(moduleIdx);
            }
            // Both interfaces of every pending removal are collected. removeFromX1List keeps them
            // in the list even though the NE still reports them in an SNCP.
            List<Map<String, Object>> tableCRemovedRows = crossConnectPanel.getTableCRemovedRows();
            List<Long> removedList = new ArrayList<Long>();
            for (Map<String, Object> row : tableCRemovedRows) {
                GUIAttRef attRef = (GUIAttRef) row.get(STR_INTERFACE_1);
                removedList.add(Long.valueOf(Long.parseLong(MOIDUtil.getIndexPart(attRef
                        .getMoid()))));
                attRef = (GUIAttRef) row.get(STR_INTERFACE_2);
                removedList.add(Long.valueOf(Long.parseLong(MOIDUtil.getIndexPart(attRef
                        .getMoid()))));
            }
            // Interfaces of pending removals go back into the selectable lists, unless they are
            // reused by a pending addition in the same session.
            removedList.removeAll(addedSncpIfList);

            if (moidOrAll instanceof MOID) {
                allX1List = x1Fact.getModuleX1List(moduleSlot);
            } else {
                allX1List = x1Fact.getAllX1List();
            }
            // When the base list is empty, x1List stays a new empty list and no filtering is done.
            if (!allX1List.isEmpty()) {
                List<Long> syncIfList = x1Fact.get2MHZX1List();
                if (!syncIfList.isEmpty()) {
                    allX1List = removeFromX1List(syncIfList.iterator(), allX1List, null);
                }
                if (!sncpList.isEmpty()) {
                    allX1List = removeFromX1List(sncpList.iterator(), allX1List, removedList);
                }
                x1List = x1Fact.createGUIMOID(allX1List);
            }
            Collections.sort(x1List);

            // The cursor and status are reset through invokeLater, after the loading text posted
            // above.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    setCursor(null);
                    setStatusText(x1Type + "s loaded", 2);
                }
            });

            return x1List;
        }
    }

    /**
     * Turns cached NE rows into table C row maps keyed by column title. With a MOID selected, a
     * row is kept when the slot of its reliable interface, interface 1 or interface 2 equals the
     * module's slot. For module slot 3, a row whose reliable interface is in slot 2 but whose
     * interface 1 is in slot 3 is kept.
     */
    private List<Map<String, Object>> fetchModuleSNCPs(Object moidOrAll) {
        if ("<Select Unit>".equals(moidOrAll)) {
            return NULL_LIST;
        } else {
            List<Map<String, Object>> tableData = new ArrayList<Map<String, Object>>();
            long moduleSlot = -1;
            long moduleIdx = -1;
            if (moidOrAll instanceof MOID) {
                moduleIdx =
                        Long.parseLong(((MOID) moidOrAll).getObjectId().getId().split(":")[1]);
                moduleSlot = staticIndexHelper.getSlotNo(moduleIdx);
            }

            SnmpTable sncpTable = getSNCPTableCache();

            int size = sncpTable.getRowCount();

            for (int i = 0; i < size; i++) {
                // ReliableInterface, the link name columns, ActiveInterface and both severity
                // columns exist only because getSNCPTableCache added them.
                GUIAttRef reliableIfc =
                        (GUIAttRef) sncpTable.getValueAt(i, "ReliableInterface");
                Integer ifc1 =
                        (Integer) sncpTable.getValueAt(i,
                                "xfSncpUnreliableInterface1");
                Integer ifc2 =
                        (Integer) sncpTable.getValueAt(i,
                                "xfSncpUnreliableInterface2");

                boolean includedInModule = false;
                long ifSlot =
                        staticIndexHelper.getSlotNo(Long.parseLong(MOIDUtil
                                .getIndexPart(reliableIfc.getMoid())));
                if (ifSlot == moduleSlot) {
                    includedInModule = true;
                } else {
                    if (staticIndexHelper.getSlotNo(ifc1.intValue()) == moduleSlot) {
                        includedInModule = true;
                    } else if (staticIndexHelper.getSlotNo(ifc2.intValue()) == moduleSlot) {
                        includedInModule = true;
                    }
                }

                // moduleSlot -1 means no specific module was selected, so every SNCP row is shown.
                if (includedInModule || (moduleSlot == -1)) {
                    AxxColorEnum ifc1Severity =
                            (AxxColorEnum) sncpTable.getValueAt(i, "Interface1Severity");
                    AxxColorEnum ifc2Severity =
                            (AxxColorEnum) sncpTable.getValueAt(i,
                                    "Interface2Severity");
                    AxxEnum switchMode =
                            new AxxEnum(((Integer) sncpTable.getValueAt(i, "xfSncpMode")).intValue(),
                                    (AxxEnumConstraint) snmpResource.getConstraintRepository()
                                            .getConstraint("SNCP_SWITCH_MODE"));

                    // The NE stores the hold-off time in tenths of a second, so a raw value of 25
                    // is shown as 2.5.
                    int holdOffTimeInt =
                            ((Integer) sncpTable.getValueAt(i, "xfSncpHoldOffTime"))
                                    .intValue();
                    AxxStepDouble holdOffTime =
                            new AxxStepDouble(holdOffTimeInt / 10.0, "DOUBLE_*_10_0");

                    AxxEnum activeIfc =
                            (AxxEnum) sncpTable.getValueAt(i, "ActiveInterface");
                    // The switch count stays a Long, read straight from the cache.
                    Long switchCount = (Long) sncpTable.getValueAt(i, "xfSncpSwitchCount");
                    AxxEnum protectStatus =
                            new AxxEnum(
                                    ((Integer) sncpTable.getValueAt(i, "xfSncpOperStatus")).intValue(),
                                    (AxxEnumConstraint) snmpResource.getConstraintRepository()
                                            .getConstraint("SNCP_OPER_STATUS"));

                    Map<String, Object> row = new HashMap<String, Object>();

                    row.put(STR_RELIABLE_INTERFACE, reliableIfc);
                    // The Interface 1 and 2 cells receive the link objects built by
                    // addSncpLinkName, so clicking them goes through addressable.setAddress.
                    row.put(STR_INTERFACE_1, sncpTable.getValueAt(i, "Interface1Linkname"));
                    row.put(STR_INTERFACE_1_SEVERITY, ifc1Severity);
                    row.put(STR_INTERFACE_2, sncpTable.getValueAt(i, "Interface2Linkname"));
                    row.put(STR_INTERFACE_2_SEVERITY, ifc2Severity);
                    row.put(STR_SWITCH_MODE, switchMode);
                    row.put(STR_HOLD_OFF_TIME, holdOffTime);
                    row.put(STR_ACTIVE_INTERFACE, activeIfc);
                    row.put(STR_SWITCH_COUNT, switchCount);
                    row.put(STR_PROTECTION_STATUS, protectStatus);
                    tableData.add(row);

                }
            }

            return tableData;
        }
    }

    /**
     * Reads the SNCPTable reference from the NE's "SNCP" instance and wraps its MOID in an MBean
     * proxy; save adds, edits and deletes entries through it. Failures propagate to save.
     */
    private AxxMBTableMBean getSNCPTable() throws OperationException, MBeanException,
            ClassNotFoundException {
        ManagementServer server = MgtUtil.getInstance().getMgtService();

        TableRef tableRef = null;

        MOID sncpMoid = new MOID("com.ericsson.mlne.im.fa.traffic_routing.SNCP", "SNCP", neRID);
        tableRef = (TableRef) server.getAttribute(sncpMoid, "SNCPTable");
        AxxMBTableMBean sncpTable =
                (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), server);
        return sncpTable;
    }

    /**
     * Synchronized because both the timer thread and the UI thread read and reset the static
     * cache. Setting sncpTableCache to null forces the next call to reload it and rebuild the
     * derived columns.
     */
    private synchronized SnmpTable getSNCPTableCache() {
        // A non-null cache is returned as is, so every caller sees the same table until something
        // sets it to null.
        if (sncpTableCache != null) {
            return sncpTableCache;
        }
        sncpTableCache = SncpCacheManager.getInstance().getSNCPTable(true);
        // The derived columns must be added in this order. addSncpActiveInterface reads the
        // Interface1Linkname and Interface2Linkname values that addSncpLinkName writes.
        addSncpLinkName(buildAllIfList("ifName"));
        addSncpActiveInterface();
        // Severities are added last; they need only the raw interface columns.
        addSncpInterfaceAlarm();

        return sncpTableCache;
    }

    /**
     * Adds an ActiveInterface column whose value is each entry's switch status, labelled with the
     * two link names. For switch status 2, the enum value is labelled with interface 2's LinkName.
     */
    private void addSncpActiveInterface() {
        sncpTableCache.addColumn("ActiveInterface");
        int size = sncpTableCache.getRowCount();

        for (int i = 0; i < size; i++) {
            Integer switchStatus =
                    (Integer) sncpTableCache.getValueAt(i, "xfSncpSwitchStatus");
            AxxEnumConstraint constraint =
                    new AxxEnumConstraint("EN_SWITCH_STATUS");
            // Each row gets its own constraint, because the labels differ per pair.
            constraint.addValue(
                    1,
                    (String) ((GUIAttRef) sncpTableCache.getValueAt(i,
                            "Interface1Linkname")).get("LinkName"), "");
            constraint.addValue(
                    2,
                    (String) ((GUIAttRef) sncpTableCache.getValueAt(i,
                            "Interface2Linkname")).get("LinkName"), "");

            sncpTableCache.setValueAt(i, "ActiveInterface", new AxxEnum(switchStatus
                    .intValue(), constraint));
        }
    }

    /**
     * Adds both severity columns for every entry, from one bulk SNMP read of the admin status,
     * line status and alarm-enable-possible values of all interfaces. An interface missing any of
     * the three values gets severity 6.
     */
    private void addSncpInterfaceAlarm() {
        sncpTableCache.addColumn("Interface1Severity");
        sncpTableCache.addColumn("Interface2Severity");
        List<String> sncpInterfaceAlarmList = buildSncpInterfaceAlarmList();
        @SuppressWarnings("unchecked")
        Map<String, ?> sncpInterfaceAlarmMap =
                snmpResource.getAdapter().getAttributes(sncpInterfaceAlarmList, null);
        // One constraint object, with its id changed, is shared by every severity cell built
        // below.
        AxxEnumConstraint constraint =
                (AxxEnumConstraint) ConstraintRepositoryImpl.getInstance().getConstraint(
                        "MLCRAFT_SEVERITY");
        constraint.setConstraintId("MLCraft Severity");

        String ifAdminStatusIndex = null;
        String xfDsx1LineStatusIndex = null;
        String xfDsx1AlarmEnablePossibleIndex = null;
        for (int i = 0; i < sncpTableCache.getRowCount(); i++) {
            // Indexes are converted through toString, so either an Integer or a text cell value
            // parses.
            int if1Index =
                    Integer.parseInt(sncpTableCache
                            .getValueAt(i, "xfSncpUnreliableInterface1").toString());
            int if2Index =
                    Integer.parseInt(sncpTableCache
                            .getValueAt(i, "xfSncpUnreliableInterface2").toString());

            ifAdminStatusIndex = "ifAdminStatus." + if1Index;
            xfDsx1LineStatusIndex = "xfDsx1LineStatus." + if1Index;
            xfDsx1AlarmEnablePossibleIndex = "xfDsx1AlarmEnablePossible." + if1Index;
            if (sncpInterfaceAlarmMap.containsKey(ifAdminStatusIndex)
                    && sncpInterfaceAlarmMap.containsKey(xfDsx1LineStatusIndex)
                    && sncpInterfaceAlarmMap.containsKey(xfDsx1AlarmEnablePossibleIndex)) {
                // Severity 6 is the starting value and the result of an admin-down interface
                // (adminStatus 2); smaller values win, so the lowest of the six alarm severities
                // becomes the interface severity.
                int maxSev = 6;
                try {
                    int adminStatus =
                            Integer.parseInt(sncpInterfaceAlarmMap.get(ifAdminStatusIndex)
                                    .toString());
                    if (adminStatus != 2) {
                        // Values are passed to ByteArray in their string form. Any parse or read
                        // failure is logged and leaves severity 6.
                        ByteArray alarmBits =
                                new ByteArray(sncpInterfaceAlarmMap.get(xfDsx1LineStatusIndex)
                                        .toString()); // bytes for Alarm TLV
                        ByteArray alarmPossibleBits =
                                new ByteArray(sncpInterfaceAlarmMap.get(
                                        xfDsx1AlarmEnablePossibleIndex).toString());
                        int[] sevs = new int[6];

                        // The order of sevs does not matter, since only the smallest value is
                        // kept.
                        sevs[0] = getAlarmVal(AIS_ATTR, alarmBits, alarmPossibleBits).value();
                        sevs[1] = getAlarmVal(LOS_ATTR, alarmBits, alarmPossibleBits).value();
                        sevs[2] = getAlarmVal(UAS_ATTR, alarmBits, alarmPossibleBits).value();
                        sevs[3] = getAlarmVal(LOF_ATTR, alarmBits, alarmPossibleBits).value();
                        sevs[4] = getAlarmVal(LOMF_ATTR, alarmBits, alarmPossibleBits).value();
                        sevs[5] = getAlarmVal(RAI_ATTR, alarmBits, alarmPossibleBits).value();

                        for (int k = 0; k < sevs.length; k++) {
                            if (sevs[k] < maxSev) {
                                maxSev = sevs[k];
                            }
                        }
                    }
                } catch (Exception e) {
                    log.error(e);
                }

                sncpTableCache.setValueAt(i, "Interface1Severity", new AxxColorEnum(
                        maxSev, constraint));
            } else {
                sncpTableCache.setValueAt(i, "Interface1Severity", new AxxColorEnum(
                        6, constraint));
            }

            // Interface 2 is handled exactly like interface 1, with its own keys.
            ifAdminStatusIndex = "ifAdminStatus." + if2Index;
            xfDsx1LineStatusIndex = "xfDsx1LineStatus." + if2Index;
            xfDsx1AlarmEnablePossibleIndex = "xfDsx1AlarmEnablePossible." + if2Index;
            if (sncpInterfaceAlarmMap.containsKey(ifAdminStatusIndex)
                    && sncpInterfaceAlarmMap.containsKey(xfDsx1LineStatusIndex)
                    && sncpInterfaceAlarmMap.containsKey(xfDsx1AlarmEnablePossibleIndex)) {
                int maxSev = 6;
                try {
                    int adminStatus =
                            Integer.parseInt(sncpInterfaceAlarmMap.get(ifAdminStatusIndex)
                                    .toString());
                    if (adminStatus != 2) {
                        ByteArray alarmBits =
                                new ByteArray(sncpInterfaceAlarmMap.get(xfDsx1LineStatusIndex)
                                        .toString()); // bytes for Alarm TLV
                        ByteArray alarmPossibleBits =
                                new ByteArray(sncpInterfaceAlarmMap.get(
                                        xfDsx1AlarmEnablePossibleIndex).toString());
                        int[] sevs = new int[6];

                        sevs[0] = getAlarmVal(AIS_ATTR, alarmBits, alarmPossibleBits).value();
                        sevs[1] = getAlarmVal(LOS_ATTR, alarmBits, alarmPossibleBits).value();
                        sevs[2] = getAlarmVal(UAS_ATTR, alarmBits, alarmPossibleBits).value();
                        sevs[3] = getAlarmVal(LOF_ATTR, alarmBits, alarmPossibleBits).value();
                        sevs[4] = getAlarmVal(LOMF_ATTR, alarmBits, alarmPossibleBits).value();
                        sevs[5] = getAlarmVal(RAI_ATTR, alarmBits, alarmPossibleBits).value();

                        for (int k = 0; k < sevs.length; k++) {
                            if (sevs[k] < maxSev) {
                                maxSev = sevs[k];
                            }
                        }
                    }
                } catch (Exception e) {
                    log.error(e);
                }

                sncpTableCache.setValueAt(i, "Interface2Severity", new AxxColorEnum(
                        maxSev, constraint));
            } else {
                sncpTableCache.setValueAt(i, "Interface2Severity", new AxxColorEnum(
                        6, constraint));
            }
        }
    }

    /**
     * Lists six SNMP attribute names per entry, in pairs for interfaces 1 and 2. An entry with
     * interfaces 12 and 13 gives "ifAdminStatus.12", "ifAdminStatus.13", "xfDsx1LineStatus.12",
     * "xfDsx1LineStatus.13", "xfDsx1AlarmEnablePossible.12" and "xfDsx1AlarmEnablePossible.13".
     */
    private List<String> buildSncpInterfaceAlarmList() {
        List<String> ifList = new ArrayList<String>();
        for (int i = 0; i < sncpTableCache.getRowCount(); i++) {
            ifList.add("ifAdminStatus."
                    + sncpTableCache.getValueAt(i, "xfSncpUnreliableInterface1"));
            ifList.add("ifAdminStatus."
                    + sncpTableCache.getValueAt(i, "xfSncpUnreliableInterface2"));

            ifList.add("xfDsx1LineStatus."
                    + sncpTableCache.getValueAt(i, "xfSncpUnreliableInterface1"));
            ifList.add("xfDsx1LineStatus."
                    + sncpTableCache.getValueAt(i, "xfSncpUnreliableInterface2"));
            ifList.add("xfDsx1AlarmEnablePossible."
                    + sncpTableCache.getValueAt(i, "xfSncpUnreliableInterface1"));
            ifList.add("xfDsx1AlarmEnablePossible."
                    + sncpTableCache.getValueAt(i, "xfSncpUnreliableInterface2"));

        }
        return ifList;
    }

    /**
     * Returns severity 6 unless the alarm is marked possible and has an alarm bit position; then
     * the severity comes from the line status at that position. For LOF, possible bit 2 is checked
     * first and the severity is read at bit 8. Read failures keep 6.
     */
    private AxxEnum getAlarmVal(String name, ByteArray alarmBits, ByteArray alarmPossibleBits) {
        AxxEnum alarm = new AxxEnum(6, "MLCRAFT_SEVERITY");

        // check if the notification can be displayed
        if (isAlarmAvailable(name, false, alarmPossibleBits) && alarmToBitPosMapper.containsKey(name)) {
            // change with TLV bit position
            try {
                if (alarmBits != null) {
                    alarm =
                            BitsWrap.getSeverityFromBits(alarmBits,
                                    alarmToBitPosMapper.get(name).intValue());
                } else {
                    log.error("E1 failed to read alarm bits.");
                }
            } catch (OperationException e) {
                Logger.getLogger().warn(e);
            } catch (Exception e) {
            }
        }
        return alarm;
    }

    /**
     * Returns false for an unknown name, missing possible bits or any read failure. Only
     * alarmPossibleBits.byteValue() is tested, so every position in the map must fall within that
     * value.
     */
    private boolean isAlarmAvailable(String name, boolean notifications, ByteArray alarmPossibleBits) {
        boolean retVal = false;
        if (alarmPossibleToBitsPosMapper.containsKey(name)) {
            // change with TLV bit position
            try {
                // UAS is never reported as an available alarm unless notifications is true, and
                // every call in this class passes false, so UAS always keeps the default severity
                // 6.
                if (notifications || !name.equals(UAS_ATTR)) {
                    if (alarmPossibleBits != null) {
                        // Bit positions come from alarmPossibleToBitsPosMapper, which uses a
                        // different order than alarmToBitPosMapper; for example LOS is bit 0 here
                        // but bit 1 in the alarm bits.
                        retVal =
                                BitsWrap.getBitValue(alarmPossibleBits.byteValue(),
                                        alarmPossibleToBitsPosMapper.get(name)
                                                .intValue());
                    } else {
                        log.error("E1 failed to read alarm possible bits.");
                    }
                }
            } catch (Exception e) {
                log.error(e);
            }
        }
        return retVal;
    }

    /**
     * The three link columns are added before either filler runs, so cells left unset by the
     * after-save filler still exist as columns.
     */
    private void addSncpLinkName(List<String> ifList) {
        sncpTableCache.addColumn("ReliableInterface");
        sncpTableCache.addColumn("Interface1Linkname");
        sncpTableCache.addColumn("Interface2Linkname");
        // After a save the link names are read directly over SNMP, because the cached ifXTable may
        // not yet hold interfaces that were just routed; otherwise the cached ifXTable is used.
        if(isRefreshFromSave) {
            addSncpLinkNameAfterSave(ifList);
        } else {
            addSncpLinkNameAfterRefresh();
        }
    }

    /**
     * Reads all ifName values in one SNMP call and sets a cell only when its name came back; an
     * absent name leaves that cell unset. Here the Interface 1 and 2 cells link X1_Overview
     * objects, while the refresh filler links configuration objects.
     */
    @SuppressWarnings("unchecked")
    private void addSncpLinkNameAfterSave(List<String> ifList) {
        SnmpTable sncpIndexTable = sncpTableCache.getIndexTable();

        Map<String, ?> ifNameMap = snmpResource.getAdapter().getAttributes(ifList, null);
        for (int i = 0; i < sncpTableCache.getRowCount(); i++) {
            // The index table holds the reliable interface index as a String, so it is parsed
            // here; a non-numeric value throws NumberFormatException and aborts filling the rest
            // of the cache.
            int reliableIndex = Integer.valueOf((String) sncpIndexTable.getValueAt(i, 0));
            int if1Index = ((Integer) sncpTableCache.getValueAt(i, "xfSncpUnreliableInterface1")).intValue();
            int if2Index = ((Integer) sncpTableCache.getValueAt(i, "xfSncpUnreliableInterface2")).intValue();

            // With x1Type "E1" and the ifName "abc", the link name becomes "E1 abc".
            if (ifNameMap.containsKey("ifName." + reliableIndex)) {
                sncpTableCache.setValueAt(i, "ReliableInterface", createX1_ConfigGUIAttRef(reliableIndex, ifNameMap.get("ifName." + reliableIndex).toString()));
            }
            if (ifNameMap.containsKey("ifName." + if1Index)) {
                sncpTableCache.setValueAt(i, "Interface1Linkname", createX1_OverviewGUIAttRef(if1Index, ifNameMap.get("ifName." + if1Index).toString()));
            }
            if (ifNameMap.containsKey("ifName." + if2Index)) {
                sncpTableCache.setValueAt(i, "Interface2Linkname", createX1_OverviewGUIAttRef(if2Index, ifNameMap.get("ifName." + if2Index).toString()));
            }
        }
    }

    /**
     * Looks each index up as text in the first index column of the cached ifXTable and reads that
     * row's first column as the interface name. All three cells link configuration objects.
     */
    private void addSncpLinkNameAfterRefresh() {
        SnmpTable sncpIndexTable = sncpTableCache.getIndexTable();
        SnmpTable ifNameTable = IfTableAndIfxTableManager.getInstance().getIfXTable();
        List<?> ifIndexTable = ifNameTable.getIndexTable().getColumn(0);

        for (int i = 0; i < sncpTableCache.getRowCount(); i++) {
            int reliableIndex = Integer.valueOf((String) sncpIndexTable.getValueAt(i, 0));
            int if1Index = ((Integer) sncpTableCache.getValueAt(i, "xfSncpUnreliableInterface1")).intValue();
            int if2Index = ((Integer) sncpTableCache.getValueAt(i, "xfSncpUnreliableInterface2")).intValue();

            // indexOf returns -1 when the interface index is not in the ifX index column, and
            // getValueAt(-1, 0) then fails; every interface in the SNCP table is expected to be
            // present in ifXTable.
            sncpTableCache.setValueAt(i, "ReliableInterface", createX1_ConfigGUIAttRef(reliableIndex, (String) ifNameTable.getValueAt(ifIndexTable.indexOf(String.valueOf(reliableIndex)), 0)));
            sncpTableCache.setValueAt(i, "Interface1Linkname", createX1_ConfigGUIAttRef(if1Index, (String) ifNameTable.getValueAt(ifIndexTable.indexOf(String.valueOf(if1Index)), 0))); // GUIAttRef
            sncpTableCache.setValueAt(i, "Interface2Linkname", createX1_ConfigGUIAttRef(if2Index, (String) ifNameTable.getValueAt(ifIndexTable.indexOf(String.valueOf(if2Index)), 0))); // GUIAttRef
        }
    }

    /**
     * Three names per entry: the entry index from the index table, then interfaces 1 and 2.
     * Indexes 20, 21 and 22 give "ifName.20", "ifName.21" and "ifName.22". Interfaces shared
     * between entries appear more than once.
     */
    private List<String> buildAllIfList(String prefix) {
        List<String> allIfList = new ArrayList<String>();
        SnmpTable sncpIndexTable = sncpTableCache.getIndexTable();

        for (int i = 0; i < sncpIndexTable.getRowCount(); i++) {
            allIfList.add(prefix + "." + sncpIndexTable.getValueAt(i, 0));
            allIfList.add(prefix + "."
                    + sncpTableCache.getValueAt(i, "xfSncpUnreliableInterface1"));
            allIfList.add(prefix + "."
                    + sncpTableCache.getValueAt(i, "xfSncpUnreliableInterface2"));
        }
        return allIfList;
    }

    /**
     * Builds the same labelled enum as addSncpActiveInterface, from an explicit switch status and
     * two link names.
     */
    public AxxEnum getActiveInterface(Integer switchStatus, String linkNameInet1, String linkNameInet2) {
        AxxEnumConstraint constraint = new AxxEnumConstraint("EN_SWITCH_STATUS");
        constraint.addValue(1, linkNameInet1, "");
        constraint.addValue(2, linkNameInet2, "");
        return new AxxEnum(switchStatus.intValue(), constraint);

    }

    /**
     * Links an interface's X1_Overview object, for example object id "X1_Overview.E1:12", and
     * names it with x1Type, a space and the given name.
     */
    private GUIAttRef createX1_OverviewGUIAttRef(int ifIndex, String moi) {
        MOID interfaceMoid =
                new MOID("com.ericsson.mlne.im.fa.traffic_routing.X1_Overview", "X1_Overview."
                        + x1Type + ":" + ifIndex, neRID);
        GUIAttRef interfaceGuiAttRef = new GUIAttRef(new AttRef(interfaceMoid));
        interfaceGuiAttRef.add("LinkName", x1Type + " " + moi);
        return interfaceGuiAttRef;
    }

    private GUIAttRef createX1_ConfigGUIAttRef(int ifIndex, String moi) {
        // "E1" selects the E1 configuration class. Every other x1Type, including the default "X1",
        // selects the DS1 one.
        MOID interfaceMoid =
                new MOID("E1".equals(x1Type) ? "com.ericsson.mlne.im.common.interfaces.E1Config"
                        : "com.ericsson.mlne.im.common.interfaces.DS1Config", x1Type + ":" + ifIndex, neRID);
        GUIAttRef interfaceGuiAttRef =
                new GUIAttRef(new AttRef(interfaceMoid));
        interfaceGuiAttRef.add("LinkName", x1Type + " " + moi);
        return interfaceGuiAttRef;
    }

    private boolean isSyncSourcesX1(List<Long> syncList, MOID moidA, MOID moidB) {
        // Both interfaces must be sync sources for the pair to be rejected; a single sync source
        // is allowed.
        return (syncList.contains(Long.parseLong(MOIDUtil.getIndexPart(moidA)))) && (syncList.contains(Long.parseLong(MOIDUtil.getIndexPart(moidB))));
    }

    /**
     * With the unused list [12], the pair 12, 13 is not both routed, while the pair 14, 15 is.
     */
    private boolean isBothX1Routed(MOID moidA, MOID moidB) {
        List<Long> x1UnUsedList = X1Factory.getInstance().getUnUsedX1List();
        // A pair counts as both routed only when neither interface is in the unused list.
        return !((x1UnUsedList.contains(Long.parseLong(MOIDUtil.getIndexPart(moidA)))) || (x1UnUsedList.contains(Long.parseLong(MOIDUtil.getIndexPart(moidB)))));
    }

    /**
     * Reads a table through the SNMP adapter of snmpResource, passing the arguments through
     * unchanged.
     */
    private SnmpTable getSnmpTable(String tableOid, String[] columnOids, int rows,
            Object context) {
        SnmpAdapter snmpAdapter = snmpResource.getAdapter();
        return snmpAdapter.getTable(tableOid, columnOids, rows, context);
    }

    /**
     * True on the first selected row whose reliable interface index is in cesPWX1List; an empty
     * selection gives false. Column 0 of each row must hold a GUIAttRef.
     */
    private boolean checkSNCPwithCES(AxxTableModel fromModel, int[] selectedRows, List<Long> cesPWX1List, String[] tableCColumnNames) {
        for (int selectedRow : selectedRows) {
            Map<?, ?> row = fromModel.getRow(selectedRow);
            GUIAttRef reliableArrRef = (GUIAttRef) row.get(tableCColumnNames[0]);
            MOID reliableInterfaceMOID = reliableArrRef.getMoid();
            String reliableIndex = MOIDUtil.getIndexPart(reliableInterfaceMOID);
            if (cesPWX1List.contains(Long.parseLong(reliableIndex))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test as checkSNCPwithCES, against the in-testing list.
     */
    private boolean checkSNCPwithBERT(AxxTableModel fromModel, int[] selectedRows, List<Long> bertX1List, String[] tableCColumnNames) {
        for (int selectedRow : selectedRows) {
            Map<?, ?> row = fromModel.getRow(selectedRow);
            GUIAttRef reliableArrRef = (GUIAttRef) row.get(tableCColumnNames[0]);
            MOID reliableInterfaceMOID = reliableArrRef.getMoid();
            String reliableIndex = MOIDUtil.getIndexPart(reliableInterfaceMOID);
            if (bertX1List.contains(Long.parseLong(reliableIndex))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first SnmpResource among the container's managed resources, or null when the
     * collection is null or holds none.
     */
    private SnmpResource getSnmpResource() {
        MBeanContainer container =
                (MBeanContainer) ServiceLocator.getInstance().lookup("MBeanContainer", false);
        Collection<ManagedResource> resources = container.getMResources();
        if (null != resources) {
            Iterator<ManagedResource> iterator = resources.iterator();
            while (iterator.hasNext()) {
                ManagedResource resource = iterator.next();
                if (resource instanceof SnmpResource) {
                    return (SnmpResource) resource;
                }
            }
        }
        return null;

    }

    /**
     * Builds a new context on each call, wired to the SNMP resource and the management services.
     * Without an SNMP resource it returns null, which save passes to TableUtil.create.
     */
    private MBeanContextImpl getMBeanContext() {
        if (null == snmpResource) {
            return null;
        }

        MBeanContextImpl context = new MBeanContextImpl();
        context.setResource(snmpResource);
        context.setNotificationHandler(MgtUtil.getInstance().getNotificationHandler());
        context.setManagementServer(MgtUtil.getInstance().getMgtService());
        context.setRelationService(MgtUtil.getInstance().getRelationService());
        return context;
    }

    /**
     * True when the interface already has a non-zero SncpId or its X1_Overview side B type is 7.
     * An OperationException counts as in use, and an MBeanException counts as free.
     */
    protected boolean isSNCPor2MHz(MOID moduleX1) {
        ManagementServer server = MgtUtil.getInstance().getMgtService();
        try {
            Integer sncpid =
                    ((Integer) server.getAttribute(moduleX1, STR_X1_USAGE
                            + "SncpId"));
            if (sncpid.intValue() != 0) {
                return true;
            }
            AttRef x1Overview =
                    (AttRef) server.getAttribute(moduleX1, "X1_Overview");
            MOID x1OverviewMoid = x1Overview.getMoid();
            AxxEnum sideBType =
                    (AxxEnum) server.getAttribute(x1OverviewMoid,
                            "InterfaceTypeSideB");
            // Side B type 7 counts as in use, like a non-zero SncpId. "Value NA" counts as in use
            // without being logged.
            if (!sideBType.getValue().equals(7)) {
                return false;
            }
        } catch (OperationException e) {
            if (!e.getMsg().toString().equals("Value NA")) {
                log.error(e);
            }
            return true;
        } catch (MBeanException e) {
            log.error(e);
            return false;
        }
        return true;
    }

    private void initX1Type() {
        // Called from initUI. The telecom standard decides the names used for every MOID, form and
        // link built afterwards.
        AxxEnum systemType = MLNEUtil.getTelecomStandard();
        // Telecom standard 1 selects E1 and 2 selects DS1. Any other value keeps the default "X1"
        // names and only logs an error.
        if (systemType.value() == 1) {
            x1Type = "E1";
            x1ClassType = "com.ericsson.mlne.im.common.interfaces.E1";
        } else if (systemType.value() == 2) {
            x1Type = "DS1";
            x1ClassType = "com.ericsson.mlne.im.common.interfaces.DS1";
        } else {
            log.error("Unknown system type.");
        }
    }

    @Override
    public void setParams(Env env) {
    }

    /**
     * Stores both combos in fields and sets their translated tooltips. It needs the panel created
     * in initUI.
     */
    private void initComboBox() {
        comboA = crossConnectPanel.getComboBoxA();
        comboA.setToolTipText(TranslationManager.getInstance().getString(
                "$CommonTooltips.SNCP_INTERFACE_ONE"));
        comboB = crossConnectPanel.getComboBoxB();
        comboB.setToolTipText(TranslationManager.getInstance().getString(
                "$CommonTooltips.SNCP_INTERFACE_TWO"));
    }

    /**
     * A combo whose remembered index is -1 is left untouched.
     */
    private void setComboBoxSelectedIndex() {
        if (selectedComboAIndex != -1) {
            comboA.setSelectedIndex(selectedComboAIndex);
        }
        if (selectedComboBIndex != -1) {
            comboB.setSelectedIndex(selectedComboBIndex);
        }
    }

    /**
     * Builds one dialog from the stored names and the status text: "Unable to switch Active
     * Interface from E1 a to E1 b.", then the status text, then the automatic-mode note. It then
     * forgets the index, so the next RemoteException shows the next entry.
     */
    private void showMessageWhenRemoteError(String msg, String index) {

        String fromInterface = activeInterface.get(index);
        String toInterface = switchInterface.get(index);
        String msgSection1 = " Unable to switch Active Interface from " + fromInterface + " to " + toInterface + ".\n ";
        String msgSection2 = " Be aware when Switch Mode is Automatic, a switch can only be performed upon a Signal Failure.";
        appContext.showErrorDialog(msgSection1 + msg + msgSection2);
        clearData(index);
    }

    private void clearData(String index) {
        activeInterface.remove(index);
        switchInterface.remove(index);
        idxAndStatus.remove(index);
        indexList.remove(index);
    }

    /**
     * Reads the given index attribute from the SNCP entry, builds that interface's MOID and
     * returns its Moc and Moi joined by a space. Any failure returns an empty string, so the
     * message shows a blank name.
     */
    private String getInterfaceNameWhenRemoteError(MOID m, String attr) {
        String InterfaceName = "";
        try {

            Object interfaceIndex = MgtUtil.getInstance().getMgtService().getAttribute(m, attr);
            MOID interfaceMoid =
                    new MOID(x1ClassType, x1Type + ":"
                            + interfaceIndex, neRID);
            String InterfaceMoc =
                    (String) MgtUtil.getInstance().getMgtService().getAttribute(interfaceMoid,
                            "Moc");
            String InterfaceMoi =
                    (String) MgtUtil.getInstance().getMgtService().getAttribute(interfaceMoid,
                            "Moi");
            InterfaceName = InterfaceMoc + " " + InterfaceMoi;
            return InterfaceName;
        } catch (OperationException e) {
            return InterfaceName;
        } catch (MBeanException e) {
            return InterfaceName;
        }
    }

    // sets the current active and the switch-to interface names from the entry's switch status
    private void getInterfaceNameShowInWarning(MOID m, String interface1, String interface2) {
        // Results go through INTERFACE_NAME and SWITCH_INTERFACE_NAME rather than a return value.
        // save reads them right after the call, before the next entry overwrites them.
        try {
            Integer ActiveInterfaceStatus =
                    (Integer) MgtUtil.getInstance().getMgtService().getAttribute(m,
                            "SwitchStatus");
            // Switch status 1 means interface 1 is active and the switch target is interface 2;
            // any other value is treated as the reverse. On failure the previous names stay.
            if (ActiveInterfaceStatus.intValue() == 1) {
                INTERFACE_NAME = interface1;
                SWITCH_INTERFACE_NAME = interface2;
            } else {
                INTERFACE_NAME = interface2;
                SWITCH_INTERFACE_NAME = interface1;
            }
        } catch (OperationException e) {

        } catch (MBeanException e) {
        }
    }
}
