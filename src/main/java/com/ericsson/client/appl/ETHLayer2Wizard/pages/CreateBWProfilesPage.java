/*
 * Shows the switch's bandwidth profiles in an editable wizard table, checks added, edited and
 * deleted rows, saves them to the network element and keeps the selected Layer 2 connection's
 * profile list in step. Each showing reads the connection from shared wizard data and rebuilds the
 * panel, but the table model is loaded from the switch's BandwidthProfileTable only while the
 * table lacks a Page2DataModel. Edits reach AddPriorityTableModelListener and deletes reach
 * BandWidthTable.delete; both report through setShowInfo, which updates this page's
 * PageValidationErrors entry and error labels. The addIndex and addTimes fields record rows added
 * this session, which edit rules and checks treat separately.
 */
package com.ericsson.client.appl.ETHLayer2Wizard.pages;

import com.ericsson.client.appl.WizardComponents.AbstractDataComponent;
import com.ericsson.client.appl.WizardComponents.BandwidthProfile;
import com.ericsson.client.appl.WizardComponents.Layer2Connection;
import com.ericsson.client.appl.gui.WzScrollPane;
import com.ericsson.client.appl.wfm.ETHLayer2Engine;
import com.ericsson.client.appl.wfm.IWizardLang;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.GUIConstants;
import no.dravivio.client.gui.border.AxxFormBorder;
import no.dravivio.client.gui.editors.AxxSpinnerEditor;
import no.dravivio.client.gui.forms.AxxFormTable;
import no.dravivio.client.gui.table.AxxComboTableCell;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableColumnModel;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.AxxTableStringCell;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.util.TooltipsUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxDoubleStepConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

/**
 * The plugin id is the same string the constructor passes to the superclass as the page id.
 */
@PluginData(id = "CREATEBWPROFILES")
/**
 * Create L2QoS Bandwidth Profile Page
 */
public class CreateBWProfilesPage extends Layer2ConnectionPage implements IWizardLang {

    /**
     * Both image paths are passed to the superclass constructor and resolved again through
     * ResourceService by getIcon and getSmallIcon.
     */
    public static final String SMALL_IMG_PATH = "hw/VLAN.gif";
    public static final String LARGE_IMG_PATH = "VLAN.gif";

    // The names of the columns in the table

    public static final String[] columnNames = { "Name", "CommittedBurstSize", "CommittedInformationRate", "ExcessBurstSize",
            "ExcessInformationRate", "CouplingFlag", "ColorMode", "CurrentUsers", "BandwidthProfileIndex", "StorageType", "Id" };

    /**
     * Each index equals a position in columnNames. The model, renderers, checks and width settings
     * all address cells by these numbers, so reordering columnNames means updating every constant.
     * The last three columns hold bookkeeping values that are never editable and get zero
     * preferred width.
     */
    public static final int COLUMN_NAME = 0;
    public static final int COLUMN_COMMITTED_BURST_SIZE = 1;
    public static final int COLUMN_COMMITTED_INFORMATION_RATE = 2;
    public static final int COLUMN_EXCESS_BURST_SIZE = 3;
    public static final int COLUMN_EXCESS_INFORMATION_RATE = 4;
    public static final int COLUMN_COUPLING_FLAG = 5;
    public static final int COLUMN_COLOR_MODE = 6;
    public static final int COLUMN_CURRENT_USERS = 7;
    public static final int COLUMN_BANDWIDTH_PROFILE_INDEX = 8;
    public static final int COLUMN_STORAGE_TYPE = 9;
    public static final int COLUMN_ID = 10;

    /**
     * Upper limit in Mbps for CIR plus EIR, checked by isCirEirSumInValid. The constructor sets it
     * to 10000 or 1000; until then it is 0.
     */
    private double MAX_VALUE = 0;
    /**
     * A row whose StorageType equals this value is a default profile: isCellEditable locks it, and
     * delete refuses it with the default-profile error.
     */
    private static final int STORAGE_TYPE_READ_ONLY = 5;

    /**
     * Shown by a label that setShowInfo never hides, unlike the error texts below.
     */
    public static final String INFO_DELETE_BANDWIDTH_MESSAGE = "Note: Adding or deleting Bandwidth Profiles will be committed to "
            + "Network Element immediately.";
    public static final String INFO_NAME_EMPTY_MESSAGE = "The Bandwidth Profile Name cannot be empty.";
    public static final String INFO_NAME_UNIQUE_MESSAGE = "The  Bandwidth Profile Name must be unique.";
    public static final String INFO_NAME_LONG_MESSAGE = "The  Bandwidth Profile Name must be between 0 and 80 characters long.";
    public static final String INFO_NAME_SPACE_MESSAGE = "The Bandwidth Profile Name cannot contain any blank space.";
    public static final String INFO_DELETE_USE_MESSAGE = "It is not allowed to delete a Bandwidth Profile currently in use.";
    public static final String INFO_DELETE_DEFAULT_MESSAGE = "The Bandwidth Profile is a default profile and is not allowed to delete.";
    public static final String INFO_CIR_INVALID_MESSAGE = "The CIR value is invalid.";
    public static final String INFO_CIR_CBS_MESSAGE = "The CIR value is invalid.\nWhen CBS is 0 then CIR must also be 0.";
    public static final String INFO_EIR_INVALID_MESSAGE = "The EIR value is invalid.";
    public static final String INFO_EIR_EBS_MESSAGE = "The EIR value is invalid.\nWhen EBS is 0 then EIR must also be 0.";
    /**
     * Built once in the constructor from MAX_VALUE. setShowInfo adds and removes this exact string
     * in a HashSet, so changing it after construction would leave an old copy in the page's error
     * set.
     */
    public String INFO_CIR_EIR_SUM_MESSAGE = "";

    /**
     * All these labels are recreated on every showing of the page, and setShowInfo toggles each
     * one. They must exist before setShowInfo runs, because it calls setVisible on every label
     * without a null check.
     */
    private AxxLabel infoNameEmptyLabel;
    private AxxLabel infoNameUniqueLabel;
    private AxxLabel infoNameLongLabel;
    private AxxLabel infoNameSpaceLabel;
    private AxxLabel infoDeleteUseLabel;
    private AxxLabel infoDeleteDefaultLabel;
    private AxxLabel infoCirInvaLabel;
    private AxxLabel infoCirCbsLabel;
    private AxxLabel infoEirInvaLabel;
    private AxxLabel infoEirEbsLabel;
    private AxxLabel infoCirEirSumLabel;
    private AxxLabel deleteBWProfileTableLabel;

    /**
     * Created on the first showing and kept, with its model, for later showings.
     */
    private AxxFormTable table;
    /**
     * Stays null until initTableModel builds it on the first showing.
     */
    private Page2DataModel tableModel = null;

    /**
     * Profile indexes of rows added in this session. addTemporaryRow increments addTimes before
     * storing, so slot 0 is never written and entries occupy slots 1 through addTimes.
     */
    private int[] addIndex = new int[200];
    /**
     * Counts rows added through addTemporaryRow; it is also the last slot used in addIndex.
     */
    private int addTimes = 0;

    /**
     * Replaced by a new panel on each showing; the old one is emptied first.
     */
    JPanel center;
    /**
     * The connection being edited, read from "SelectedConnectionOverview" when the page appears
     * and written back there when it hides.
     */
    private Layer2Connection vlan;

    JLabel bandwidthProfilesLabel;
    /**
     * Profiles backing the table rows: either the connection's own list or the full list from
     * BandwidthProfile.getAll. The listener and delete later reassign it.
     */
    LinkedList<BandwidthProfile> bandwidth;

    /***
     * Updates the page validation errors and shows or hides the matching info labels
     */
    @SuppressWarnings("unchecked")
    private void setShowInfo(boolean nameEmpty, boolean nameUnique, boolean nameLong, boolean nameSpace, boolean deleteUse,
            boolean deleteDefault, boolean cirInvalid, boolean CirCbs, boolean eirInvalid, boolean EirEbs, boolean cirEirSum) {

        // Precondition: the wizard data must already hold a map under "PageValidationErrors"; if
        // get returns null, the containsKey call throws NullPointerException. Errors are keyed by
        // getId(), so each page owns its own set of messages.
        Map<String, HashSet<String>> pageValidationErrors = (Map<String, HashSet<String>>) get("PageValidationErrors");

        if (!pageValidationErrors.containsKey(getId())) {
            pageValidationErrors.put(getId(), new HashSet<String>());
        }

        HashSet<String> myErrors = pageValidationErrors.get(getId());

        // Each flag follows the same pattern: true adds the message and shows its label, false
        // removes it and hides the label. Because the set ignores duplicates, repeating a call
        // with the same flags changes nothing. For example, a call where only nameEmpty is true
        // leaves exactly INFO_NAME_EMPTY_MESSAGE in this page's set and only that error label
        // visible.
        if (nameEmpty) {
            myErrors.add(INFO_NAME_EMPTY_MESSAGE);
            infoNameEmptyLabel.setVisible(true);
        } else {
            myErrors.remove(INFO_NAME_EMPTY_MESSAGE);
            infoNameEmptyLabel.setVisible(false);
        }

        if (nameUnique) {
            myErrors.add(INFO_NAME_UNIQUE_MESSAGE);
            infoNameUniqueLabel.setVisible(true);
        } else {
            myErrors.remove(INFO_NAME_UNIQUE_MESSAGE);
            infoNameUniqueLabel.setVisible(false);
        }

        if (nameLong) {
            myErrors.add(INFO_NAME_LONG_MESSAGE);
            infoNameLongLabel.setVisible(true);
        } else {
            myErrors.remove(INFO_NAME_LONG_MESSAGE);
            infoNameLongLabel.setVisible(false);
        }

        if (nameSpace) {
            myErrors.add(INFO_NAME_SPACE_MESSAGE);
            infoNameSpaceLabel.setVisible(true);
        } else {
            myErrors.remove(INFO_NAME_SPACE_MESSAGE);
            infoNameSpaceLabel.setVisible(false);
        }

        if (deleteUse) {
            myErrors.add(INFO_DELETE_USE_MESSAGE);
            infoDeleteUseLabel.setVisible(true);
        } else {
            myErrors.remove(INFO_DELETE_USE_MESSAGE);
            infoDeleteUseLabel.setVisible(false);
        }

        if (deleteDefault) {
            myErrors.add(INFO_DELETE_DEFAULT_MESSAGE);
            infoDeleteDefaultLabel.setVisible(true);
        } else {
            myErrors.remove(INFO_DELETE_DEFAULT_MESSAGE);
            infoDeleteDefaultLabel.setVisible(false);
        }

        if (cirInvalid) {
            myErrors.add(INFO_CIR_INVALID_MESSAGE);
            infoCirInvaLabel.setVisible(true);
        } else {
            myErrors.remove(INFO_CIR_INVALID_MESSAGE);
            infoCirInvaLabel.setVisible(false);
        }

        if (CirCbs) {
            myErrors.add(INFO_CIR_CBS_MESSAGE);
            infoCirCbsLabel.setVisible(true);
        } else {
            myErrors.remove(INFO_CIR_CBS_MESSAGE);
            infoCirCbsLabel.setVisible(false);
        }

        if (eirInvalid) {
            myErrors.add(INFO_EIR_INVALID_MESSAGE);
            infoEirInvaLabel.setVisible(true);
        } else {
            myErrors.remove(INFO_EIR_INVALID_MESSAGE);
            infoEirInvaLabel.setVisible(false);
        }

        if (EirEbs) {
            myErrors.add(INFO_EIR_EBS_MESSAGE);
            infoEirEbsLabel.setVisible(true);
        } else {
            myErrors.remove(INFO_EIR_EBS_MESSAGE);
            infoEirEbsLabel.setVisible(false);
        }

        if (cirEirSum) {
            myErrors.add(INFO_CIR_EIR_SUM_MESSAGE);
            infoCirEirSumLabel.setVisible(true);
        } else {
            myErrors.remove(INFO_CIR_EIR_SUM_MESSAGE);
            infoCirEirSumLabel.setVisible(false);
        }

        set("PageValidationErrors", pageValidationErrors);
    }

    /**
     * Null rates count as 0, and each value is taken by casting getValue() to Double. The test is
     * strictly greater: with MAX_VALUE 1000, CIR 600 plus EIR 400 gives 1000 and passes, while CIR
     * 600 plus EIR 500 gives 1100 and is reported.
     */
    private boolean isCirEirSumInValid(AxxStepDouble cir, AxxStepDouble eir) {
        double c = (cir != null) ? ((Double) cir.getValue()).doubleValue() : 0;
        double e = (eir != null) ? ((Double) eir.getValue()).doubleValue() : 0;
        return (c + e) > MAX_VALUE;
    }

    /**
     * Returns the argument only when it is an AxxStepDouble, otherwise null, including for null
     * input. Callers can then cast the result without a ClassCastException and skip rate checks on
     * null.
     */
    private Object getAxxStepDoubleValue(Object obj) {
        return (obj instanceof AxxStepDouble) ? (AxxStepDouble) obj : null;
    }

    /**
     * Same as the rate helper but for AxxEnum cells, used for the burst-size columns.
     */
    private Object getAxxEnumValue(Object obj) {
        return (obj instanceof AxxEnum) ? (AxxEnum) obj : null;
    }

    /**
     * Creates the page
     */
    public CreateBWProfilesPage() {
        // Passes the page id, the localized name and description, and both image paths to the
        // superclass.
        super("CREATEBWPROFILES", tm.getString("$WIZARD.LANG_L2QOS_CREATEBWPROFILE_NAME"), tm.getString("$WIZARD.LANG_L2QOS_CREATEBWPROFILE_DESCRIPTION"),
                LARGE_IMG_PATH, SMALL_IMG_PATH, "WIZ.L2.CreateBwProfile", true);
        // The NPU type picks the sum limit: the four listed type values get 10000 and any other
        // gets 1000. Because MAX_VALUE is a double, the message reads, for type 87, "The sum value
        // of CIR and EIR can not exceed 10000.0 Mbps".
        int npuType = Util.getNpuType().value();
        MAX_VALUE = (npuType == 87 || npuType == 97 || npuType == 107 || npuType == 110) ? 10000 : 1000;
        INFO_CIR_EIR_SUM_MESSAGE = "The sum value of CIR and EIR can not exceed " + MAX_VALUE + " Mbps";
    }

    @Override
    public void pageWillBecomeVisible() {
        // The connection must be present under "SelectedConnectionOverview": vlan.getBandwidth()
        // is called below without a null check.
        vlan = (Layer2Connection) get("SelectedConnectionOverview");
        super.pageWillBecomeVisible();
        // The previous panel is emptied before a new one is built; the new panel is installed by
        // addCenter at the end of this method.
        if (center != null) {
            center.removeAll();
        }
        center = new JPanel(new GridBagLayout());
        center.setOpaque(false);

        // info labels
        deleteBWProfileTableLabel = new AxxLabel(INFO_DELETE_BANDWIDTH_MESSAGE, ETHLayer2Engine.infoImg, SwingConstants.LEFT);
        // This note stays visible; setShowInfo manages only the error labels created next.
        deleteBWProfileTableLabel.setVisible(true);

        // Error labels are rebuilt on every showing and start visible until the setShowInfo call
        // below hides them. The CIR+EIR label takes the text built in the constructor.
        infoNameEmptyLabel = new AxxLabel(INFO_NAME_EMPTY_MESSAGE, ETHLayer2Engine.errorImg, SwingConstants.LEFT);
        infoNameUniqueLabel = new AxxLabel(INFO_NAME_UNIQUE_MESSAGE, ETHLayer2Engine.errorImg, SwingConstants.LEFT);
        infoNameLongLabel = new AxxLabel(INFO_NAME_LONG_MESSAGE, ETHLayer2Engine.errorImg, SwingConstants.LEFT);
        infoNameSpaceLabel = new AxxLabel(INFO_NAME_SPACE_MESSAGE, ETHLayer2Engine.errorImg, SwingConstants.LEFT);
        infoDeleteUseLabel = new AxxLabel(INFO_DELETE_USE_MESSAGE, ETHLayer2Engine.errorImg, SwingConstants.LEFT);
        infoDeleteDefaultLabel = new AxxLabel(INFO_DELETE_DEFAULT_MESSAGE, ETHLayer2Engine.errorImg, SwingConstants.LEFT);
        infoCirInvaLabel = new AxxLabel(INFO_CIR_INVALID_MESSAGE, ETHLayer2Engine.errorImg, SwingConstants.LEFT);
        infoCirCbsLabel = new AxxLabel(INFO_CIR_CBS_MESSAGE, ETHLayer2Engine.errorImg, SwingConstants.LEFT);
        infoEirInvaLabel = new AxxLabel(INFO_EIR_INVALID_MESSAGE, ETHLayer2Engine.errorImg, SwingConstants.LEFT);
        infoEirEbsLabel = new AxxLabel(INFO_EIR_EBS_MESSAGE, ETHLayer2Engine.errorImg, SwingConstants.LEFT);
        infoCirEirSumLabel = new AxxLabel(INFO_CIR_EIR_SUM_MESSAGE, ETHLayer2Engine.errorImg, SwingConstants.LEFT);

        // Use the current profiles of the connection, or load all profiles if the connection has none yet
        if (vlan.getBandwidth().size() == 0) {
            // A connection with no profiles is seeded with every profile from
            // BandwidthProfile.getAll, and each one is also passed to vlan.addBandwidth. The cast
            // requires getAll to return a LinkedList; any other List throws ClassCastException.
            bandwidth = (LinkedList<BandwidthProfile>) BandwidthProfile.getAll();
            for (int n = 0; n < bandwidth.size(); n++) {
                vlan.addBandwidth(bandwidth.get(n));
            }
        } else {
            // Otherwise the table shows the connection's own list, which must also be a LinkedList
            // for the cast.
            bandwidth = (LinkedList<BandwidthProfile>) vlan.getBandwidth();
        }

        // One value slot per column; initTableModel fills it in columnNames order for each
        // profile.
        Object[] rowData = new Object[columnNames.length];
        // The table and its model survive between showings, so rows added or edited earlier stay
        // in the table.
        if (table == null) {
            // the table is created once and reused afterwards
            table = new BandWidthTable();
        }

        // Selection, focus and column moves are turned off while the model may be set up; only row
        // selection is turned back on afterwards.
        table.getTable().setRowSelectionAllowed(false);
        table.getTable().setColumnSelectionAllowed(false);
        table.getTable().setFocusable(false);
        table.getTable().setAllowMoveColumn(false);
        MgtUtil mu = MgtUtil.getInstance();

        ManagementServer ms = mu.getMgtService();

        // Rows are loaded only while the table does not yet carry a Page2DataModel, normally on
        // the first showing. Later showings keep the existing model and do not reload it from the
        // element.
        if (!(table.getTable().getModel() instanceof Page2DataModel)) {
            initTableModel(rowData, ms);
        }

        table.getTable().setRowSelectionAllowed(true);

        // set variable
        boolean nameEmpty = false;
        // All flags are false, so each showing clears this page's errors and hides every error
        // label, even if the kept model still holds invalid rows.
        boolean nameUnique = false;
        boolean nameLong = false;
        boolean nameSpace = false;
        boolean deleteUse = false;
        boolean deleteDefault = false;
        boolean cirInvalid = false;
        boolean CirCbs = false;
        boolean eirInvalid = false;
        boolean EirEbs = false;
        boolean cirEirSumInValid = false;

        setShowInfo(nameEmpty, nameUnique, nameLong, nameSpace, deleteUse, deleteDefault, cirInvalid, CirCbs, eirInvalid,
                EirEbs, cirEirSumInValid);

        // Widths are set before tooltips are added. The tooltip array gives text for the first
        // five columns and null for the next three.
        setColumnWidth(table);

        // add tooltips
        TooltipsUtil.addTooltipsOnTable(table.getTable(), new String[] {
                tm.getString("$EthernetWizardTooltips.LANG_L2QOS_CREATEBWPROFILE_COLUMN_NAME_TOOLTIP"),
                tm.getString("$EthernetWizardTooltips.LANG_L2QOS_CREATEBWPROFILE_COLUMN_CBS_TOOLTIP"),
                tm.getString("$EthernetWizardTooltips.LANG_L2QOS_CREATEBWPROFILE_COLUMN_CIR_TOOLTIP"),
                tm.getString("$EthernetWizardTooltips.LANG_L2QOS_CREATEBWPROFILE_COLUMN_EBS_TOOLTIP"),
                tm.getString("$EthernetWizardTooltips.LANG_L2QOS_CREATEBWPROFILE_COLUMN_EIR_TOOLTIP"), null, null, null });

        // info panel
        JPanel infoPanel = new JPanel(new GridBagLayout());
        // The note takes grid row 0 and the error labels take rows 1 to 11, in the same order as
        // the setShowInfo flags. GridBagLayout skips invisible components, so hidden errors take
        // no space.
        infoPanel.add(deleteBWProfileTableLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        infoPanel.add(infoNameEmptyLabel, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        infoPanel.add(infoNameUniqueLabel, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        infoPanel.add(infoNameLongLabel, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        infoPanel.add(infoNameSpaceLabel, new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        infoPanel.add(infoDeleteUseLabel, new GridBagConstraints(0, 5, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        infoPanel.add(infoDeleteDefaultLabel, new GridBagConstraints(0, 6, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        infoPanel.add(infoCirInvaLabel, new GridBagConstraints(0, 7, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        infoPanel.add(infoCirCbsLabel, new GridBagConstraints(0, 8, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        infoPanel.add(infoEirInvaLabel, new GridBagConstraints(0, 9, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        infoPanel.add(infoEirEbsLabel, new GridBagConstraints(0, 10, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        infoPanel.add(infoCirEirSumLabel, new GridBagConstraints(0, 11, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        infoPanel.setBackground(Color.WHITE);

        // tablePanel
        JScrollPane scrollPane = new WzScrollPane(table);
        // The table sits in a scroll pane with the form border; the empty inner border adds no
        // padding.
        scrollPane.setBorder(new CompoundBorder(new EmptyBorder(0, 0, 0, 0), new AxxFormBorder()));

        bandwidthProfilesLabel = new AxxLabel("Create Bandwidth Profiles");
        bandwidthProfilesLabel.setVisible(true);
        bandwidthProfilesLabel.setFont(bandwidthProfilesLabel.getFont().deriveFont(Font.BOLD));

        // Only the order of the gridy values 10, 15, 20 and 22 matters in GridBagLayout: title,
        // table, info panel, then an AxxSpace filler.
        center.add(bandwidthProfilesLabel, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 20, 0, 0), 0, 0));
        center.add(scrollPane, new GridBagConstraints(0, 15, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
                GridBagConstraints.BOTH, new Insets(5, 20, 10, 20), 0, 0));
        center.add(infoPanel, new GridBagConstraints(0, 20, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 25, 0, 0), 0, 0));
        center.add(new AxxSpace(), new GridBagConstraints(0, 22, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // setting cell editors
        setEditorsAndRenderers(table, tableModel);

        // Editors are set again on every showing (on the first showing initTableModel has already
        // set them), then the rebuilt panel is handed to addCenter.
        addCenter(center);

    }

    /**
     * @param rowData
     * @param ms
     */
    private void initTableModel(Object[] rowData, ManagementServer ms) {

        // Binds a new Page2DataModel to the switch's bandwidth profile table and fills it from the
        // bandwidth list. If the lookup throws OperationException or MBeanException, the trace is
        // printed and the method continues with tableModel unchanged, which is null on the first
        // call.
        try {
            ((AxxTableColumnModel) table.getTable().getColumnModel()).setFilter(new Filter(1, new String[] { "Id", "StorageType",
                    "BandwidthProfileIndex" }));
            // The search uses a wildcard instance with the resource id from AbstractDataComponent,
            // and the first match is taken as the switch.
            MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", "*", AbstractDataComponent.getRID());
            MOID ethernetSwitch = ms.queryMBeans(searchMoid).get(0);
            // Now we got the EthernetSwitch and can read its bandwidth profile table
            TableRef tableRef = (TableRef) MgtUtil.getInstance().getMgtService().getAttribute(ethernetSwitch, "BandwidthProfileTable");
            // No filter is given, so add(AttributeList) keeps every attribute of each row.
            tableModel = new Page2DataModel(tableRef.getMoid(), null);
            // Add monitoring stays off during the initial load; addTemporaryRow turns it on before
            // the first row added by the user.
            tableModel.setMonitorAdd(false);
        } catch (OperationException e1) {
            e1.printStackTrace();
        } catch (MBeanException e1) {
            e1.printStackTrace();
        }

        // Add the columns
        for (int i = 0; i < columnNames.length; i++) {
            // Columns are added in columnNames order, which the COLUMN_ constants rely on.
            tableModel.addColumn(columnNames[i]);
        }

        // Add the bandwidth profiles and set the table model
        for (int j = 0; j < bandwidth.size(); j++) {
            // One row per profile, in column order. Slot 8 holds the profile index used by the
            // uniqueness and edit checks; slot 10 holds the MOID, which add(AttributeList) wraps
            // through GUIMOID.
            rowData[0] = bandwidth.get(j).getName();
            rowData[1] = bandwidth.get(j).getCbs();
            rowData[2] = bandwidth.get(j).getCir();
            rowData[3] = bandwidth.get(j).getEbs();
            rowData[4] = bandwidth.get(j).getEir();
            rowData[5] = bandwidth.get(j).getCoupling();
            rowData[6] = bandwidth.get(j).getColor();
            rowData[7] = bandwidth.get(j).getUser();
            rowData[8] = bandwidth.get(j).getIndex();
            rowData[9] = bandwidth.get(j).getStorageType();
            rowData[10] = bandwidth.get(j).getMoid();

            // AttributeList pairs each column name with the value at the same position.
            AttributeList attLst = new AttributeList(columnNames, rowData);
            tableModel.add(attLst);
        }

        // The listener gets the same bandwidth list the rows came from, and is attached before the
        // model is installed. Editors and renderers are applied after setModel.
        tableModel.addTableModelListener(new AddPriorityTableModelListener(bandwidth));
        table.setModel(tableModel);
        setEditorsAndRenderers(table, tableModel);
    }

    // sets the cell editors and renderers of the table columns
    private void setEditorsAndRenderers(AxxFormTable table, Page2DataModel tableModel) {
        // Burst-size cells show the enum label, or "<unmapped aEnum>" for anything that is not an
        // AxxEnum. Validity comes from isValid, and enabled follows isCellEditable, so locked rows
        // render disabled.
        AxxComboTableCell combRE = new AxxComboTableCell() {
            private static final long serialVersionUID = -2140354207201029249L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                    int column) {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                if (value instanceof AxxEnum) {
                    String item = ((AxxEnum) value).getLabel();
                    label.setText(item);
                } else {
                    label.setText("<unmapped aEnum>");
                }

                label.setValid(isValid(value));

                if (table.getModel().isCellEditable(row, column)) {
                    label.setEnabled(true);
                } else {
                    label.setEnabled(false);
                }
                return label;
            }
        };
        // Plain combo cell for the coupling and color columns, which isCellEditable never allows
        // to be edited.
        AxxComboTableCell combRE1 = new AxxComboTableCell();

        // Rate cells are drawn with a spinner editor. The renderer appends " Mbps" to the text
        // from getText unless that text is "N/A", so a rate rendered as "100" shows "100 Mbps".
        AxxSpinnerEditor spinRE = new AxxSpinnerEditor() {
            private static final long serialVersionUID = -6376049233837760588L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                    int column) {
                label.setOpaque(true);

                // A cell without focus gets no border. A focused cell gets the focus border only
                // when it is also selected and the table shows cell focus; otherwise the border
                // set by an earlier call is kept.
                if (!hasFocus) {
                    label.setBorder(GUIConstants.NO_CELL_BORDER);
                } else if (isSelected && ((AxxTable) table).isShowCellFocus()) {
                    label.setBorder(GUIConstants.FOCUS_CELL_BORDER);
                }

                ((AxxTable) table).setRendererColors(label, row, isSelected);

                String text = getText(value);
                text = text.equals("N/A") ? text : text + " Mbps";
                label.setText(text);
                label.setValid(isValid(value));

                if (table.getModel().isCellEditable(row, column)) {
                    label.setEnabled(true);
                } else {
                    label.setEnabled(false);
                }

                return label;
            }
        };
        // Name cells use a string editor whose renderer mirrors the rate renderer, without a unit.
        AxxTableStringCell stringEditer = new AxxTableStringCell() {
            private static final long serialVersionUID = -7399746713976528739L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                    int row, int column) {
                label.setOpaque(true);

                if (!hasFocus) {
                    label.setBorder(GUIConstants.NO_CELL_BORDER);
                } else if (isSelected && ((AxxTable) table).isShowCellFocus()) {
                    label.setBorder(GUIConstants.FOCUS_CELL_BORDER);
                }

                ((AxxTable) table).setRendererColors(label, row, isSelected);

                label.setText(getText(value));
                label.setValid(isValid(value));

                if (table.getModel().isCellEditable(row, column)) {
                    label.setEnabled(true);
                } else {
                    label.setEnabled(false);
                }

                return label;
            }

        };
        // Columns 0 to 7 get a renderer. Columns 0 to 6 also get an editor. The bookkeeping
        // columns 8 to 10 keep their defaults.
        table.getTable().getColumnModel().getColumn(0).setCellRenderer(stringEditer);
        table.getTable().getColumnModel().getColumn(0).setCellEditor(stringEditer);
        table.getTable().getColumnModel().getColumn(1).setCellRenderer(combRE);
        table.getTable().getColumnModel().getColumn(1).setCellEditor(combRE);
        table.getTable().getColumnModel().getColumn(2).setCellRenderer(spinRE);
        table.getTable().getColumnModel().getColumn(2).setCellEditor(spinRE);
        table.getTable().getColumnModel().getColumn(3).setCellRenderer(combRE);
        table.getTable().getColumnModel().getColumn(3).setCellEditor(combRE);
        table.getTable().getColumnModel().getColumn(4).setCellRenderer(spinRE);
        table.getTable().getColumnModel().getColumn(4).setCellEditor(spinRE);
        table.getTable().getColumnModel().getColumn(5).setCellRenderer(combRE1);
        table.getTable().getColumnModel().getColumn(5).setCellEditor(combRE1);
        table.getTable().getColumnModel().getColumn(6).setCellRenderer(combRE1);
        table.getTable().getColumnModel().getColumn(6).setCellEditor(combRE1);
        // Current users are display-only: a fresh string cell renders them and no editor is set.
        table.getTable().getColumnModel().getColumn(7).setCellRenderer(new AxxTableStringCell());

        // Constraints come from the connection. Any exception is logged as a warning and the
        // method returns normally, so the table works without them.
        try {
            table.getTable().setConstraints(vlan.getConstraints());
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }
    }

    /****
     * Set width for the column of the table
     **/
    private void setColumnWidth(AxxFormTable table) {
        // Walks every column the table reports and sets a width by index. The three bookkeeping
        // columns get 0, and any column past COLUMN_ID would get 90.
        TableColumn column = null;
        for (int i = 0; i < table.getTable().getColumnCount(); i++) {
            column = table.getTable().getColumnModel().getColumn(i);
            switch (i) {
                case COLUMN_NAME: {
                    column.setPreferredWidth(75);
                    break;
                }
                case COLUMN_COMMITTED_BURST_SIZE: {
                    column.setPreferredWidth(65);
                    break;
                }
                case COLUMN_COMMITTED_INFORMATION_RATE: {
                    column.setPreferredWidth(100);
                    break;
                }
                case COLUMN_EXCESS_BURST_SIZE: {
                    column.setPreferredWidth(65);
                    break;
                }
                case COLUMN_EXCESS_INFORMATION_RATE: {
                    column.setPreferredWidth(100);
                    break;
                }
                case COLUMN_COUPLING_FLAG: {
                    column.setPreferredWidth(85);
                    break;
                }
                case COLUMN_COLOR_MODE: {
                    column.setPreferredWidth(75);
                    break;
                }
                case COLUMN_CURRENT_USERS: {
                    column.setPreferredWidth(85);
                    break;
                }
                case COLUMN_BANDWIDTH_PROFILE_INDEX: {
                    column.setPreferredWidth(0);
                    break;
                }
                case COLUMN_STORAGE_TYPE: {
                    column.setPreferredWidth(0);
                    break;
                }
                case COLUMN_ID: {
                    column.setPreferredWidth(0);
                    break;
                }
                default: {
                    column.setPreferredWidth(90);
                    break;
                }
            }
        }
    }

    /***
     * Validates the selected rows on table changes and updates the bandwidth profiles of the connection
     */
    private class AddPriorityTableModelListener implements TableModelListener {

        /**
         * This field hides the page's bandwidth field inside the listener. Reassigning it during a
         * save changes only the listener's list, not the page's.
         */
        LinkedList<BandwidthProfile> bandwidth;

        public AddPriorityTableModelListener(LinkedList<BandwidthProfile> bandwidth) {
            this.bandwidth = bandwidth;
        }

        @Override
        public void tableChanged(TableModelEvent e) {
            // Every event is assumed to come from a Page2DataModel; the cast fails for any other
            // source.
            Page2DataModel source = (Page2DataModel) e.getSource();
            int noRows = source.getRowCount();
            // At exactly 32 rows the add action is turned off. Nothing in this listener turns it
            // back on.
            if (noRows == 32) {
                table.setAddEnabled(false);
            }

            // Maps a profile index to the name of the row holding it. The 33 slots take indexes 0
            // to 32, but the comparison loops start at 1.
            String[] nameQu = new String[33];
            TableModel mo = table.getTable().getModel();

            if (mo instanceof AxxTableModel) {
                AxxTableModel model = (AxxTableModel) mo;
                // Only selected rows are checked, so an event with no selection leaves the errors
                // and profiles untouched.
                int[] rows = table.getTable().getSelectedRows();
                Map<?, ?> addedRows = model.getAddedRows();

                if (rows.length != 0) {
                    for (int l = 0; l < rows.length; l++) {
                        Map<?, ?> rowadd = model.getRow(rows[l]);
                        String nameadd = "";

                        nameadd = rowadd.get("Name").toString();

                        // A newly added row that is still unnamed triggers a re-check of the whole
                        // table without copying anything. Any other selected row, named or from
                        // the element, goes to the single-row path, which may copy values into the
                        // connection's profiles.
                        if (addedRows.containsKey(rowadd) && nameadd.equals("")) {

                            boolean nameEmpty = false;
                            boolean nameUnique = false;
                            boolean nameLong = false;
                            boolean nameSpace = false;
                            boolean deleteUse = false;
                            boolean deleteDefault = false;
                            boolean cirInvalid = false;
                            boolean CirCbs = false;
                            boolean eirInvalid = false;
                            boolean EirEbs = false;
                            boolean cirEirSumInValid = false;

                            // Flags accumulate over all rows, so a problem in any row shows its
                            // label. The blank-space check is not run in this branch.
                            for (int j = 0; j < noRows; j++) {
                                String name = source.getValueAt(j, COLUMN_NAME).toString();
                                int bwProfileIndex = Integer.parseInt(source.getValueAt(j, COLUMN_BANDWIDTH_PROFILE_INDEX)
                                        .toString());

                                if (name.length() > 80) {
                                    nameLong = true;
                                }

                                if (name.equals("")) {
                                    nameEmpty = true;
                                }

                                AxxStepDouble cir = (AxxStepDouble) getAxxStepDoubleValue(source.getValueAt(j, COLUMN_COMMITTED_INFORMATION_RATE));
                                if (cir != null
                                        && !((AxxDoubleStepConstraint) (cir.getConstraint())).isLegal(cir.doubleValue())) {
                                    cirInvalid = true;
                                }

                                AxxStepDouble eir = (AxxStepDouble) getAxxStepDoubleValue(source.getValueAt(j, COLUMN_EXCESS_INFORMATION_RATE));
                                if (eir != null
                                        && !((AxxDoubleStepConstraint) (eir.getConstraint())).isLegal(eir.doubleValue())) {
                                    eirInvalid = true;
                                }

                                // The sum is tested only while both rates are individually legal,
                                // so a bad rate does not also raise the sum error.
                                if (!cirInvalid && !eirInvalid && isCirEirSumInValid(cir, eir)) {
                                    cirEirSumInValid = true;
                                }

                                // A zero burst size requires a zero rate. For example, CBS value 0
                                // with CIR 5 sets CirCbs, while CBS 0 with CIR 0 passes.
                                AxxEnum cbs = (AxxEnum) getAxxEnumValue(source.getValueAt(j, COLUMN_COMMITTED_BURST_SIZE));
                                if (cbs != null && cbs.value() == 0 && cir != null && cir.doubleValue() != 0) {
                                    CirCbs = true;
                                }

                                AxxEnum ebs = (AxxEnum) getAxxEnumValue(source.getValueAt(j, COLUMN_EXCESS_BURST_SIZE));
                                if (ebs != null && ebs.value() == 0 && eir != null && eir.doubleValue() != 0) {
                                    EirEbs = true;
                                }

                                // judge not any be equel
                                for (int n = 0; n < nameQu.length; n++) {
                                    nameQu[n] = "";
                                }

                                // Rows with an empty name are not recorded. A later row with the
                                // same index overwrites an earlier one.
                                for (int m = 0; m < noRows; m++) {
                                    int indexQu = Integer.parseInt(source.getValueAt(m, COLUMN_BANDWIDTH_PROFILE_INDEX)
                                            .toString());
                                    String nameq = source.getValueAt(m, COLUMN_NAME).toString();
                                    if (!nameq.equals("")) {
                                        nameQu[indexQu] = nameq;
                                    }
                                }

                                // A name found in a slot with a different index is a duplicate.
                                // For example, if index 2 and index 5 are both "gold", checking
                                // the row at index 2 finds "gold" in slot 5, and since 5 differs
                                // from 2, nameUnique is set.
                                for (int h = 1; h < nameQu.length; h++) {
                                    if (nameQu[h].equals(name) && bwProfileIndex != h) {
                                        if (!name.equals("")) {
                                            nameUnique = true;
                                        }
                                    }
                                }
                            }

                            // Shows the result of the whole-table check; nothing is copied to the
                            // connection on this branch.
                            setShowInfo(nameEmpty, nameUnique, nameLong, nameSpace, deleteUse, deleteDefault, cirInvalid,
                                    CirCbs, eirInvalid, EirEbs, cirEirSumInValid);
                        } else {
                            boolean nameEmpty = false;
                            boolean nameUnique = false;
                            boolean nameLong = false;
                            boolean nameSpace = false;
                            boolean deleteUse = false;
                            boolean deleteDefault = false;
                            boolean cirInvalid = false;
                            boolean CirCbs = false;
                            boolean eirInvalid = false;
                            boolean EirEbs = false;
                            boolean cirEirSumInValid = false;

                            // Profile index of the selected row, used for the duplicate, added-row
                            // and profile-matching tests below.
                            int index = Integer.parseInt(rowadd.get("BandwidthProfileIndex").toString());

                            // flagUser counts matches in addIndex, userCu holds CurrentUsers for
                            // rows not added this session, and flagAddSave becomes 1 when every
                            // table row has a name.
                            int flagUser = 0;
                            int userCu = 0;
                            int flagAddSave = 0;

                            // A named row gets the same duplicate test as above, against its own
                            // index.
                            if (!nameadd.equals("")) {
                                int len = 0;
                                for (int m = 0; m < noRows; m++) {
                                    String nameq = source.getValueAt(m, COLUMN_NAME).toString();
                                    if (!nameq.equals("")) {
                                        len++;
                                    }
                                }

                                // judge not be equel
                                for (int n = 0; n < nameQu.length; n++) {
                                    nameQu[n] = "";
                                }

                                for (int m = 0; m < noRows; m++) {
                                    int indexQu = Integer.parseInt(source.getValueAt(m, COLUMN_BANDWIDTH_PROFILE_INDEX)
                                            .toString());
                                    String nameq = source.getValueAt(m, COLUMN_NAME).toString();
                                    if (!nameq.equals("")) {
                                        nameQu[indexQu] = nameq;
                                    }
                                }

                                for (int h = 1; h < nameQu.length; h++) {
                                    if (nameQu[h].equals(nameadd) && index != h) {
                                        nameUnique = true;
                                    }
                                }

                                // Judge first add save
                                if (len == noRows) {
                                    // For example, 4 rows with 4 non-empty names give len 4 and
                                    // set flagAddSave; one blank name among them leaves it at 0.
                                    flagAddSave = 1;
                                }
                            } else {
                                nameEmpty = true;
                            }

                            // Slots 0 through addTimes are scanned, and slot 0 keeps its initial
                            // 0. A row added this session that is named "dropNone" or "dropAll" is
                            // reported through the unique-name flag.
                            for (int m = 0; m < addTimes + 1; m++) {
                                if (addIndex[m] == index) {
                                    if (nameadd.equals("dropNone")) {
                                        nameUnique = true;
                                    } else if (nameadd.equals("dropAll")) {
                                        nameUnique = true;
                                    }
                                    flagUser++;
                                }
                            }

                            // CurrentUsers is parsed only for rows that came from the element; a
                            // value above 0 blocks copying below.
                            if (flagUser == 0) {
                                userCu = Integer.parseInt(rowadd.get("CurrentUsers").toString());
                            }

                            if (nameadd.length() > 80) {
                                nameLong = true;
                            }

                            if (nameadd.indexOf(" ") > -1) {
                                nameSpace = true;
                            }

                            // Rates and burst sizes are read by attribute name from the row map,
                            // with the same rules as the whole-table check.
                            AxxStepDouble cir = (AxxStepDouble) getAxxStepDoubleValue(rowadd.get("CommittedInformationRate"));
                            if (cir != null
                                    && !((AxxDoubleStepConstraint) (cir.getConstraint())).isLegal(cir.doubleValue())) {
                                cirInvalid = true;
                            }

                            AxxStepDouble eir = (AxxStepDouble) getAxxStepDoubleValue(rowadd.get("ExcessInformationRate"));
                            if (eir != null
                                    && !((AxxDoubleStepConstraint) (eir.getConstraint())).isLegal(eir.doubleValue())) {
                                eirInvalid = true;
                            }

                            if (!cirInvalid && !eirInvalid) {
                                cirEirSumInValid = isCirEirSumInValid(cir, eir);
                            }

                            AxxEnum cbs = (AxxEnum) getAxxEnumValue(rowadd.get("CommittedBurstSize"));
                            if (cbs != null && cbs.value() == 0 && cir != null && cir.doubleValue() != 0) {
                                CirCbs = true;
                            }

                            AxxEnum ebs = (AxxEnum) getAxxEnumValue(rowadd.get("ExcessBurstSize"));
                            if (ebs != null && ebs.value() == 0 && eir != null && eir.doubleValue() != 0) {
                                EirEbs = true;
                            }

                            // Any error, a reserved name or a profile in use stops here with only
                            // the labels refreshed. A row that is in use but otherwise valid
                            // therefore shows no error label, because every flag is false.
                            if (nameLong || nameSpace || cirInvalid || CirCbs || eirInvalid || EirEbs || cirEirSumInValid
                                    || nameEmpty || nameUnique || nameadd.equals("dropNone") || nameadd.equals("dropAll")
                                    || userCu > 0) {

                                setShowInfo(nameEmpty, nameUnique, nameLong, nameSpace, deleteUse, deleteDefault, cirInvalid,
                                        CirCbs, eirInvalid, EirEbs, cirEirSumInValid);
                            } else {
                                // When every row is named, each added row is pushed to the
                                // connection: profiles are reloaded from the element, the one
                                // matching the added index is passed to vlan.addBandwidth, and
                                // updatedSingleAddedRow then adds or updates a profile built from
                                // the row.
                                if (flagAddSave == 1) {
                                    Object[] rowsNew = addedRows.entrySet().toArray();
                                    for (int k = 0; k < rowsNew.length; k++) {
                                        Map<?, ?> rowNew = (Map<?, ?>) ((Map.Entry<?, ?>) rowsNew[k]).getKey();

                                        int addindex = Integer.parseInt(rowNew.get("BandwidthProfileIndex").toString());
                                        // Reloads the full profile list on each pass; the
                                        // assignment goes to the listener's field, so the copy
                                        // loop below works on this reloaded list.
                                        bandwidth = (LinkedList<BandwidthProfile>) BandwidthProfile.getAll();
                                        for (int n = 0; n < bandwidth.size(); n++) {
                                            if (bandwidth.get(n).getIndex() == addindex) {
                                                vlan.addBandwidth(bandwidth.get(n));
                                            }
                                        }
                                        updatedSingleAddedRow(source, rowNew, addindex);
                                    }
                                }

                                // Copies name, burst sizes and rates into every profile with the
                                // row's index; coupling and color are not copied.
                                for (int i = 0; i < bandwidth.size(); i++) {
                                    int indexPro = bandwidth.get(i).getIndex();
                                    if (indexPro == index) {
                                        bandwidth.get(i).setName(nameadd);
                                        bandwidth.get(i).setCbs(cbs);
                                        bandwidth.get(i).setCir(cir);
                                        bandwidth.get(i).setEbs(ebs);
                                        bandwidth.get(i).setEir(eir);
                                    }
                                }

                                // On success all flags are false here, so this call clears the
                                // page's errors.
                                setShowInfo(nameEmpty, nameUnique, nameLong, nameSpace, deleteUse, deleteDefault, cirInvalid,
                                        CirCbs, eirInvalid, EirEbs, cirEirSumInValid);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Adds the newly added row to the bandwidth profiles of the connection, or updates the matching profile.
         *
         * @param source
         * @param rowNew
         * @param addindex
         */
        private void updatedSingleAddedRow(Page2DataModel source, Map<?, ?> rowNew, int addindex) {
            // Coupling, color and burst sizes are cast straight to AxxEnum, while rates go through
            // the helper and may be null. The MOID names the profile entry by index under the
            // source table's resource id. With name "gold" and index 3, moi is "3" and mocMoi is
            // "gold3".
            AxxEnum coupling = (AxxEnum) rowNew.get("CouplingFlag");
            AxxEnum color = (AxxEnum) rowNew.get("ColorMode");
            AxxStepDouble newEir = (AxxStepDouble) getAxxStepDoubleValue(rowNew.get("ExcessInformationRate"));
            AxxStepDouble newCir = (AxxStepDouble) getAxxStepDoubleValue(rowNew.get("CommittedInformationRate"));
            AxxEnum newCbs = (AxxEnum) rowNew.get("CommittedBurstSize");
            AxxEnum newEbs = (AxxEnum) rowNew.get("ExcessBurstSize");
            String addName = rowNew.get("Name").toString();

            String moi = "" + addindex;
            String mocMoi = addName + "" + addindex;
            MOID bwRowMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BandwidthProfileTable",
                    "xfEthernetBandwidthProfileEntry:" + addindex, source.getMOID().getResourceId());

            // The profile starts with the row's values; the last three arguments are fixed at 0,
            // null and -1.
            BandwidthProfile bwWidthProfile = new BandwidthProfile(bwRowMoid, moi, mocMoi, addindex, addName, newCbs, newCir,
                    newEbs, newEir, coupling, color, 0, null, -1);

            // Whether the profile already exists is decided by BandwidthProfile.equals. Every
            // equal entry gets the new name, burst sizes and rates; otherwise the built profile is
            // added.
            List<BandwidthProfile> vlanBws = vlan.getBandwidth();
            if (vlanBws.contains(bwWidthProfile)) {
                for (int i = 0; i < vlanBws.size(); i++) {
                    if (bwWidthProfile.equals(vlanBws.get(i))) {
                        BandwidthProfile tmpBwProfile = vlanBws.get(i);
                        tmpBwProfile.setName(addName);
                        tmpBwProfile.setCbs(newCbs);
                        tmpBwProfile.setCir(newCir);
                        tmpBwProfile.setEbs(newEbs);
                        tmpBwProfile.setEir(newEir);
                    }
                }
            } else {
                vlan.addBandwidth(bwWidthProfile);
            }
        }
    }

    /**
     * Table model over the element's bandwidth profile table. It adds the edit rules, column
     * types, loading from attribute lists and tracking of temporary rows that this page relies on.
     */
    private class Page2DataModel extends AxxMBTableModel {

        private static final long serialVersionUID = 1L;

        /***
         * construct Page2DateModel
         *
         * @param moid
         * @param filter
         */
        public Page2DataModel(MOID moid, Filter filter) {
            super(moid, filter);
        }

        /**
         * Every row must hold a numeric BandwidthProfileIndex, or parseInt throws
         * NumberFormatException.
         */
        @SuppressWarnings("null")
        @Override
        public boolean isCellEditable(int row, int column) {
            int index = Integer.parseInt(getValueAt(row, COLUMN_BANDWIDTH_PROFILE_INDEX).toString());

            boolean use = true;
            boolean nameDefault = true;

            // flagAdd becomes non-zero when the row's index is in addIndex, scanning slots 0
            // through addTimes.
            int flagAdd = 0;
            for (int k = 0; k < addTimes + 1; k++) {
                if (addIndex[k] == index) {
                    flagAdd++;
                }
            }

            // Rows not found in addIndex are locked when in use or default. A CurrentUsers value
            // of "N/A" counts as 1 user and so locks the row. For example, 0 users and a storage
            // type other than STORAGE_TYPE_READ_ONLY leave columns 0 to 4 editable.
            if (flagAdd == 0) {
                Object obj = getValueAt(row, COLUMN_CURRENT_USERS).toString();
                int user = obj.toString().equals("N/A") ? 1 : Integer.parseInt(obj.toString());

                if (user > 0) {
                    use = false;
                }

                int storageType = Integer.parseInt(getValueAt(row, COLUMN_STORAGE_TYPE).toString());
                if (storageType == STORAGE_TYPE_READ_ONLY) {
                    nameDefault = false;
                }
            }

            // Only name, burst sizes and rates can be edited, and only on unlocked rows. A row
            // added this session skips the user and storage checks, so those five columns stay
            // editable.
            if (column != COLUMN_NAME && column != COLUMN_COMMITTED_BURST_SIZE && column != COLUMN_COMMITTED_INFORMATION_RATE
                    && column != COLUMN_EXCESS_BURST_SIZE && column != COLUMN_EXCESS_INFORMATION_RATE) {
                return false;
            } else if (!use || !nameDefault) {
                return false;
            } else {
                return true;
            }
        }

        // Set data type corresponding to the cell
        @Override
        public Class<?> getColumnClass(int c) {
            // Types drive the choice of editor; storage type and id fall through to Integer.
            switch (c) {
                case COLUMN_NAME:
                    return String.class;
                case COLUMN_COMMITTED_BURST_SIZE:
                    return AxxEnum.class;
                case COLUMN_COMMITTED_INFORMATION_RATE:
                    return AxxStepDouble.class;
                case COLUMN_EXCESS_BURST_SIZE:
                    return AxxEnum.class;
                case COLUMN_EXCESS_INFORMATION_RATE:
                    return AxxStepDouble.class;
                case COLUMN_COUPLING_FLAG:
                    return AxxEnum.class;
                case COLUMN_COLOR_MODE:
                    return AxxEnum.class;
                case COLUMN_CURRENT_USERS:
                    return Integer.class;
                case COLUMN_BANDWIDTH_PROFILE_INDEX:
                    return Integer.class;
            }
            return Integer.class;
        }

        /**
         * @param list
         */
        public void add(AttributeList list) {
            // A LinkedHashMap keeps attributes in columnNames order. Only attributes the inherited
            // filter accepts are kept, and all are kept when there is no filter.
            LinkedHashMap<String, Object> row = new LinkedHashMap<String, Object>();

            for (int i = 0; i < list.size(); i++) {
                Attribute attr = list.getAttribute(i);
                String name = attr.getName();
                Object value = attr.getValue();
                // only attributes accepted by the filter are kept
                if (filter == null || filter.isValid(name)) {
                    // MOID values are stored as GUIMOID instances rather than raw MOIDs.
                    if (value instanceof MOID) {
                        row.put(name, GUIMOID.getInstance((MOID) value));
                    } else {
                        row.put(name, value);
                    }
                }
            }

            // A row whose attributes were all filtered out is not added.
            if (!row.isEmpty()) {
                add(row);
            }
        }

        /**
         * When add row
         */
        @Override
        public Map<?, ?> addTemporaryRow(@SuppressWarnings("rawtypes") Map constraints, Filter filter) {
            // set variable
            boolean nameEmpty = true;
            // A new row starts without a name, so the name-empty error is shown as soon as the row
            // is added.
            boolean nameUnique = false;
            boolean nameLong = false;
            boolean nameSpace = false;
            boolean deleteUse = false;
            boolean deleteDefault = false;
            boolean cirInvalid = false;
            boolean CirCbs = false;
            boolean eirInvalid = false;
            boolean EirEbs = false;
            boolean cirEirSumInValid = false;

            setShowInfo(nameEmpty, nameUnique, nameLong, nameSpace, deleteUse, deleteDefault, cirInvalid, CirCbs, eirInvalid,
                    EirEbs, cirEirSumInValid);

            // Add monitoring is switched on before the superclass creates the row.
            setMonitorAdd(true);
            Map<?, ?> m = super.addTemporaryRow(constraints, filter);

            // Increments first, then stores, so slot 0 stays unused. For example, a first added
            // row with index 5 gives addTimes 1 and addIndex[1] = 5.
            addTimes++;
            addIndex[addTimes] = Integer.parseInt(m.get(columnNames[COLUMN_BANDWIDTH_PROFILE_INDEX]).toString());

            return m;
        }

    }

    /**
     * Hands the edited connection back to the shared wizard data so later pages read the same
     * object.
     */
    @Override
    public void pageWillBecomeInvisible() {
        set("SelectedConnectionOverview", vlan);
    }

    @Override
    public Icon getIcon() {
        // Both icons are loaded on each call from the paths used in the constructor.
        return ResourceService.getInstance().getImage(LARGE_IMG_PATH);

    }

    @Override
    public Icon getSmallIcon() {
        return ResourceService.getInstance().getImage(SMALL_IMG_PATH);
    }

    /***
     * For delete click
     */
    private class BandWidthTable extends AxxFormTable {

        /**
         * Form table whose delete blocks default or in-use profiles, removes deleted profiles from
         * the connection and saves changes to the element at once.
         */
        private static final long serialVersionUID = 6731116701457779035L;

        /***
         * Construct of AxxFormTable
         */
        public BandWidthTable() {
            // Undo of a delete is hidden, matching the note that adds and deletes are committed
            // immediately.
            undoDel.setVisible(false);
        }

        /**
         * Checks the pending rows, refuses a selection with a default or in-use profile, deletes
         * the rest and saves. If the first save condition fails, the table is checked again after
         * deletion and saved only when clean; setShowInfo then shows the result.
         */
        @Override
        protected void delete() {
            if (isDeleteSupported()) {
                // deleteFalg records whether the first save ran; falgAllNew counts selected added
                // rows without a name; nameEmptyLen counts pending rows without a name.
                int deleteFalg = 0;
                int falgAllNew = 0;
                int nameEmptyLen = 0;
                boolean nameEmpty = false;
                boolean nameUnique = false;
                boolean nameLong = false;
                boolean nameSpace = false;
                boolean deleteUse = false;
                boolean deleteDefault = false;
                boolean cirInvalid = false;
                boolean CirCbs = false;
                boolean eirInvalid = false;
                boolean EirEbs = false;
                boolean cirEirSumInValid = false;

                String[] nameQu = new String[33];

                TableModel m = table.getModel();

                if (m instanceof AxxTableModel) {
                    AxxTableModel model = (AxxTableModel) m;
                    Map<?, ?> addedRows = model.getAddedRows();
                    Map<?, ?> editeRows = model.getEditedRows();

                    int[] rows = table.getSelectedRows();

                    Map<?, ?> row;

                    String name;
                    int users;

                    // count the selected rows that were edited
                    int editRow = 0;
                    // Counts selected rows that are also in the edited set; the choice below uses
                    // it.
                    for (int i = 0; i < rows.length; i++) {
                        row = model.getRow(rows[i]);
                        if (editeRows.containsKey(row)) {
                            editRow++;
                        }
                    }

                    // Added rows are checked if there are any; otherwise edited rows are checked,
                    // unless every selected row is an edited one. For example, with two edited
                    // rows and one selected, the edited rows are checked; with both selected, none
                    // are.
                    Object[] addAndEditeRowEm = null;
                    if (addedRows.size() != 0) {
                        addAndEditeRowEm = addedRows.entrySet().toArray();
                    } else if (editeRows.size() != 0 && editRow != rows.length) {
                        addAndEditeRowEm = editeRows.entrySet().toArray();
                    }

                    if (addAndEditeRowEm != null) {
                        for (int p = 0; p < addAndEditeRowEm.length; p++) {
                            Map<?, ?> subRow = (Map<?, ?>) ((Map.Entry<?, ?>) addAndEditeRowEm[p]).getKey();
                            String nameEm = subRow.get("Name").toString();

                            // Because of the else-if, an empty name is not tested for length.
                            if (nameEm.equals("")) {
                                nameEmptyLen++;
                                nameEmpty = true;
                            } else if (nameEm.length() > 80) {
                                nameLong = true;
                            }

                            if (nameEm.indexOf(" ") > -1) {
                                nameSpace = true;
                            }

                            AxxStepDouble cir = (AxxStepDouble) getAxxStepDoubleValue(subRow.get("CommittedInformationRate"));
                            if (cir != null
                                    && !((AxxDoubleStepConstraint) (cir.getConstraint())).isLegal(cir.doubleValue())) {
                                cirInvalid = true;
                            }

                            AxxStepDouble eir = (AxxStepDouble) getAxxStepDoubleValue(subRow.get("ExcessInformationRate"));
                            if (eir != null
                                    && !((AxxDoubleStepConstraint) (eir.getConstraint())).isLegal(eir.doubleValue())) {
                                eirInvalid = true;
                            }

                            if (!cirInvalid && !eirInvalid && isCirEirSumInValid(cir, eir)) {
                                cirEirSumInValid = true;
                            }

                            AxxEnum cbs = (AxxEnum) getAxxEnumValue(subRow.get("CommittedBurstSize"));
                            if (cbs != null && cbs.value() == 0 && cir != null && cir.doubleValue() != 0) {
                                CirCbs = true;
                            }

                            AxxEnum ebs = (AxxEnum) getAxxEnumValue(subRow.get("ExcessBurstSize"));
                            if (ebs != null && ebs.value() == 0 && eir != null && eir.doubleValue() != 0) {
                                EirEbs = true;
                            }

                            // judge not be equel
                            for (int n = 0; n < nameQu.length; n++) {
                                nameQu[n] = "";
                            }

                            // The duplicate test scans every row in the model, not just the
                            // pending ones.
                            int noRows = model.getRowCount();
                            for (int n = 0; n < noRows; n++) {
                                int indexQu = Integer.parseInt(model.getValueAt(n, COLUMN_BANDWIDTH_PROFILE_INDEX).toString());
                                String nameq = model.getValueAt(n, COLUMN_NAME).toString();
                                if (!nameq.equals("")) {
                                    nameQu[indexQu] = nameq;
                                }
                            }

                            int index = Integer.parseInt(subRow.get("BandwidthProfileIndex").toString());
                            for (int h = 1; h < nameQu.length; h++) {
                                if (nameQu[h].equals(nameEm) && index != h) {
                                    if (!nameEm.equals("")) {
                                        nameUnique = true;
                                    }
                                }
                            }
                        }
                    }

                    // Profiles to remove are only collected here; they leave the connection after
                    // the whole selection has passed.
                    List<BandwidthProfile> toRemove = new LinkedList<BandwidthProfile>();
                    // A break out of this block skips both the rest of the selection and the
                    // removal and delete step.
                    loop: {
                        for (int i = 0; i < rows.length; i++) {
                            row = model.getRow(rows[i]);
                            name = row.get("Name").toString();
                            // Added rows count as unused; unnamed ones are counted because they
                            // block the save below.
                            if (addedRows.containsKey(row)) {
                                users = 0;
                                if (name.equals("")) {
                                    falgAllNew++;
                                }

                            } else {
                                // Rows from the element must hold numeric CurrentUsers and
                                // StorageType values.
                                users = Integer.parseInt(row.get("CurrentUsers").toString());
                                int storageType = Integer.parseInt(row.get("StorageType").toString());

                                // Stops at the first default profile, leaving the table and
                                // connection unchanged.
                                if (storageType == STORAGE_TYPE_READ_ONLY) {
                                    deleteDefault = true;
                                    break loop;
                                }
                            }

                            // For example, a selected row with CurrentUsers 2 stops the delete
                            // with the in-use error.
                            if (users > 0 && !deleteDefault) {
                                deleteUse = true;
                                break loop;
                            }

                            if (deleteUse || deleteDefault) {
                                break loop;
                            }

                            int indexDe = Integer.parseInt(row.get("BandwidthProfileIndex").toString());
                            if (!name.equals("")) {
                                // rows without a name have no profile in the connection
                                bandwidth = (LinkedList<BandwidthProfile>) vlan.getBandwidth();
                                // Reads the connection's list into the page's bandwidth field and
                                // collects every profile whose index matches the deleted row.
                                for (int s = 0; s < bandwidth.size(); s++) {
                                    if (bandwidth.get(s).getIndex() == indexDe) {
                                        toRemove.add(bandwidth.get(s));
                                    }
                                }
                            }
                        }

                        // Reached only when no selected row is a default or in-use profile.
                        if (!deleteUse && !deleteDefault) {
                            for (BandwidthProfile bp : toRemove) {
                                vlan.removeBandwidth(bp);
                            }
                            if (addedRows.size() > 0) {
                                int selectAddRows = 0;

                                for (int i = 0; i < rows.length; i++) {
                                    row = model.getRow(rows[i]);
                                    if (addedRows.containsKey(row)) {
                                        selectAddRows++;
                                    }
                                }

                                // The selection mixes added rows with rows from the element.
                                if (selectAddRows != rows.length) {
                                    // if you have selected both added rows and old rows

                                    Map<?, ?> notSelectAddedRows = addedRows;

                                    // Holds the view indexes of the selected rows that came from
                                    // the element. For example, selected rows 1, 4 and 6 with row
                                    // 4 added give 1 and 6.
                                    int[] exitRows = new int[rows.length - selectAddRows];
                                    int j = 0;
                                    for (int i = 0; i < rows.length; i++) {
                                        row = model.getRow(rows[i]);
                                        if (!addedRows.containsKey(row)) {
                                            exitRows[j++] = rows[i];
                                        } else {
                                            // notSelectAddedRows names the same map as addedRows,
                                            // so this removal changes addedRows too.
                                            notSelectAddedRows.remove(row);
                                        }
                                    }
                                    // delete the row from the table
                                    super.delete();

                                    // remove the old rows from the model if any.
                                    ((AxxMBTableModel) table.getModel()).removeRows(exitRows);
                                    ((AxxMBTableModel) table.getModel()).setAddedRows(new HashMap<>());

                                    // try to save the changes to the network element
                                    ((AxxMBTableModel) table.getModel()).save(null);
                                    // then remove the added rows from the table
                                    ((AxxMBTableModel) table.getModel()).removeRow(addedRows);

                                    // Clears the query cache after saving, so later lookups read
                                    // the element again.
                                    MLNE_Loader.clearQueryMBeansCache();

                                    // exitRows.length equals rows.length only when none of the
                                    // selected rows was an added row.
                                    if (exitRows.length == rows.length) {
                                        // if you only selected old rows, then restore the changes that were done above
                                        ((AxxMBTableModel) table.getModel()).setAddedRows(addedRows);
                                    } else if (!notSelectAddedRows.isEmpty()) {
                                        // if you selected both new and old rows, then restore the new rows that do not
                                        // exist in the selection
                                        ((AxxMBTableModel) table.getModel()).setAddedRows(notSelectAddedRows);
                                    }
                                } else {
                                    // you selected only new rows
                                    super.delete();
                                }
                            } else {
                                // Add but no save just delete
                                super.delete();
                            }
                        }
                    }
                }

                // Saves only when nothing is blocking: no default or in-use row, no unnamed new
                // row and no validation error in the pending rows, including the CIR+EIR sum.
                if (!(deleteUse || deleteDefault || (falgAllNew != 0) || (nameEmptyLen != 0) || nameEmpty || nameUnique
                        || nameLong || nameSpace || cirInvalid || CirCbs || eirInvalid || EirEbs || cirEirSumInValid)) {
                    ((AxxMBTableModel) table.getModel()).save(null);
                    // Marks that the table was saved, so the re-check below is skipped.
                    deleteFalg = 1;
                    MLNE_Loader.clearQueryMBeansCache();
                }

                // Runs when the first save was blocked. The table is re-checked after the deletion
                // and the in-use and default flags keep their values. Unlike the listener's
                // whole-table check, blank spaces in names are also tested here.
                if (deleteFalg == 0) {
                    nameEmpty = false;
                    nameUnique = false;
                    nameLong = false;
                    nameSpace = false;
                    cirInvalid = false;
                    CirCbs = false;
                    eirInvalid = false;
                    EirEbs = false;
                    cirEirSumInValid = false;
                    if (m instanceof AxxTableModel) {
                        AxxTableModel model = (AxxTableModel) m;
                        int noRows = model.getRowCount();
                        int index;
                        int indexQu;
                        for (int j = 0; j < noRows; j++) {
                            String name = model.getValueAt(j, COLUMN_NAME).toString();

                            index = Integer.parseInt(model.getValueAt(j, COLUMN_BANDWIDTH_PROFILE_INDEX).toString());

                            if (name.length() > 80) {
                                nameLong = true;
                            }

                            if (name.equals("")) {
                                nameEmpty = true;
                            }

                            if (name.indexOf(" ") > -1) {
                                nameSpace = true;
                            }

                            AxxStepDouble cir = (AxxStepDouble) getAxxStepDoubleValue(model.getValueAt(j, COLUMN_COMMITTED_INFORMATION_RATE));
                            if (cir != null
                                    && !((AxxDoubleStepConstraint) (cir.getConstraint())).isLegal(cir.doubleValue())) {
                                cirInvalid = true;
                            }

                            AxxStepDouble eir = (AxxStepDouble) getAxxStepDoubleValue(model.getValueAt(j, COLUMN_EXCESS_INFORMATION_RATE));
                            if (eir != null
                                    && !((AxxDoubleStepConstraint) (eir.getConstraint())).isLegal(eir.doubleValue())) {
                                eirInvalid = true;
                            }

                            if (!cirInvalid && !eirInvalid && isCirEirSumInValid(cir, eir)) {
                                cirEirSumInValid = true;
                            }

                            AxxEnum cbs = (AxxEnum) getAxxEnumValue(model.getValueAt(j, COLUMN_COMMITTED_BURST_SIZE));
                            if (cbs != null && cbs.value() == 0 && cir != null && cir.doubleValue() != 0) {
                                CirCbs = true;
                            }

                            AxxEnum ebs = (AxxEnum) getAxxEnumValue(model.getValueAt(j, COLUMN_EXCESS_BURST_SIZE));
                            if (ebs != null && ebs.value() == 0 && eir != null && eir.doubleValue() != 0) {
                                EirEbs = true;
                            }

                            // judge not be equel
                            for (int n = 0; n < nameQu.length; n++) {
                                nameQu[n] = "";
                            }

                            for (int n = 0; n < noRows; n++) {
                                indexQu = Integer.parseInt(model.getValueAt(n, COLUMN_BANDWIDTH_PROFILE_INDEX).toString());
                                String nameq = model.getValueAt(n, COLUMN_NAME).toString();
                                if (!nameq.equals("")) {
                                    nameQu[indexQu] = nameq;
                                }
                            }

                            for (int h = 1; h < nameQu.length; h++) {
                                if (nameQu[h].equals(name) && index != h) {
                                    if (!name.equals("")) {
                                        nameUnique = true;
                                    }
                                }
                            }
                        }
                    }

                    // A clean re-check saves the table, then adds to the connection every reloaded
                    // profile whose index the connection lacks. For example, if the element holds
                    // indexes 1, 2 and 3 and the connection holds 1 and 3, only the profile with
                    // index 2 is added.
                    if (!(deleteUse || deleteDefault || nameEmpty || nameUnique || nameLong || nameSpace || cirInvalid
                            || CirCbs || eirInvalid || EirEbs || cirEirSumInValid)) {
                        ((AxxMBTableModel) table.getModel()).save(null);

                        bandwidth = (LinkedList<BandwidthProfile>) BandwidthProfile.getAll();
                        LinkedList<BandwidthProfile> vlanbandwidth = (LinkedList<BandwidthProfile>) vlan.getBandwidth();
                        for (int n = 0; n < bandwidth.size(); n++) {
                            int exist = 0;
                            for (int k = 0; k < vlanbandwidth.size(); k++) {
                                if (bandwidth.get(n).getIndex() == vlanbandwidth.get(k).getIndex()) {
                                    exist = 1;
                                    break;
                                }
                            }
                            if (exist == 0) {
                                vlan.addBandwidth(bandwidth.get(n));
                            }
                        }

                        MLNE_Loader.clearQueryMBeansCache();
                    }
                }

                // Runs after every delete attempt, so the labels match the final flags, including
                // the default and in-use errors.
                setShowInfo(nameEmpty, nameUnique, nameLong, nameSpace, deleteUse, deleteDefault, cirInvalid, CirCbs,
                        eirInvalid, EirEbs, cirEirSumInValid);
            }
        }
    }
}
