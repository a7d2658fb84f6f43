/*
 * Lets the user pick a PDH-IME from a combo box and a module from a list, then move X1 rows
 * between an available table (model A) and an assigned table (model B) of a transfer panel. Each
 * time the page is shown, it refreshes the license warning and resolves the connection from wizard
 * state. It builds the per-IME availability map and the UI on the first visit only, and reloads
 * the combo and both tables on later visits. Listeners link the widgets to the connection's IME:
 * edits to model B are written back into the IME, and the count of free IM links limits how many
 * rows may be moved right. Listeners are detached around programmatic reloads so those reloads do
 * not trigger the handlers.
 */
package com.ericsson.client.appl.PDHWizard.pages;

import com.ericsson.client.appl.WizardComponents.EthernetOverPdhConnection;
import com.ericsson.client.appl.WizardComponents.Layer1Connection;
import com.ericsson.client.appl.WizardComponents.LicenseChecker;
import com.ericsson.client.appl.WizardComponents.OverviewWorkflowPage;
import com.ericsson.client.appl.WizardComponents.PdhIme;
import com.ericsson.client.appl.WizardComponents.PdhImeModule;
import com.ericsson.client.appl.WizardComponents.X1;
import com.ericsson.client.appl.gui.WzLabel;
import com.ericsson.client.appl.wfm.ETHLayer2Engine;
import com.ericsson.client.appl.wfm.IWizardLang;
import com.ericsson.client.appl.x1util.X1Factory;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import no.dravivio.client.appl.license.LicenseStatus;
import no.dravivio.client.gui.AxxComboBox;
import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.AxxList;
import no.dravivio.client.gui.AxxMultilineLabel2;
import no.dravivio.client.gui.AxxMultilineLabelUI;
import no.dravivio.client.gui.TransferPanel;
import no.dravivio.client.gui.border.AxxFormBorder;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.GUIMOIDRenderer;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;

/**
 * Wizard page registered under the same id that the constructor passes to the superclass; the
 * connection it edits is shared with other pages through the "SelectedConnectionOverview" wizard
 * entry.
 */
@PluginData(id = "ASSIGNE1")
public class AssignX1Page extends OverviewWorkflowPage implements IWizardLang {
    protected static final String title = "Configure Traffic Capacity";
    /**
     * getDescription replaces the literal "X1" in this text, so the word must stay spelled that
     * way here.
     */
    protected static final String description = "<html>Select a PDH-IME and dimension the Ethernet capacity by assigning X1s to it. "
                                                + "At least one X1 has to be assigned. Click <b>Next</b> to continue.<br><br> <b>Note:</b> A WAN interface is automatically created when a "
                                                + "PDH-IME is selected.</html>";

    protected AssignX1Page() {
        super("ASSIGNE1", title, description, "64x64/PDH-IME.png", "16x16/PDH-IME.gif", "WIZ.L2.ConfigurePdhCapacity", true, true);
    }

    /**
     * String.replace substitutes every occurrence. If getX1Name returned "E1", "assigning X1s"
     * would become "assigning E1s" and "one X1" would become "one E1".
     */
    @Override
    public String getDescription() {
        return description.replace("X1", PdhIme.getX1Name());
    }

    private static TranslationManager tm = TranslationManager.getInstance();
    private static StaticSnmpIdxHelper staticIndexHelper = StaticSnmpIdxHelper.instance();
    private JPanel panel;

    /**
     * Stays null until the first pageWillBecomeVisible, which uses it as the flag for whether the
     * UI has been built.
     */
    private AxxList moduleList = null;
    private AxxLabel moduleLabel;
    private AxxLabel dummyLabel;
    /**
     * Model A holds the X1s available on the selected module and model B holds the X1s assigned to
     * the IME; setModelA and setModelB replace these tables wholesale.
     */
    private X1Panel transferPanel;
    private JLabel desc = new JLabel();
    /**
     * Copied from the IME; X1ListSelectionListener compares the number of selected available rows
     * against it.
     */
    private int freeImLinks = 0;
    /**
     * Set to "DS1" or "E1" on the first visit, before X1Panel is built, because the panel's
     * constructor reads it for its tooltips.
     */
    private String x1Type = "X1";
    private Integer pdhImeVariant = 0;
    private static final int MARGIN = 14;
    /**
     * Kept as a single instance so it can be removed from and re-added to model B around each
     * reload.
     */
    private TableModelListener modelListener = new TransferPanelModelListener();
    /**
     * Resolved again on every show; its IME is the source for the assigned table, the free-link
     * count and the availability lookup.
     */
    private EthernetOverPdhConnection selectedPDH_Connection;
    private static final int PDH_IME_VARIANT_2 = 2;
    private AxxLabel pdhImeLabel;
    private PDH_IME_Listener pdhIME_Listener;
    private AxxComboBox pdhIME_Combo;
    private ListSelectionListener moduleListener;
    private ListSelectionListener x1SelectionListener = new X1ListSelectionListener();
    private AxxMultilineLabel2 errorLabel;
    /**
     * Used as the member of this page's validation set, so the same string must be both added and
     * removed.
     */
    private String errorMessage = "";
    private WzLabel licenseLabel = new WzLabel(WzLabel.WzLabelType.WARNING);
    /**
     * Filled from the "AvailablePdhImes" wizard entry when not reconfiguring.
     */
    private List<PdhIme> availablePdhImeList = null;
    /**
     * Built once per page instance. It maps each IME to the unused X1s plus the X1s that IME
     * already owns.
     */
    private Map<PdhIme, List<X1>> x1AvailableForPdhIme = null;

    /**
     * Order matters: the connection must be resolved before the loads read its IME, and the map
     * must exist before setAvaiX1ToSelectedModule checks it.
     */
    @Override
    public void pageWillBecomeVisible() {
        super.pageWillBecomeVisible();
        LicenseChecker.refreshLicenses();
        // X1.getAll() must be non-empty here, or get(0) throws IndexOutOfBoundsException.
        List<String> bl = LicenseChecker.getFailedLicenses(X1.getAll().get(0).getMoid(), "RowStatus", 4);
        // Two failed licenses A and B produce "<html><b>Missing licenses:</b><br>A<br>B</html>".
        // The label stays hidden when the list is empty.
        licenseLabel.setText("<html><b>Missing licenses:</b>");
        for (String l : bl) {
            licenseLabel.setText(licenseLabel.getText() + "<br>" + l);
        }

        licenseLabel.setText(licenseLabel.getText() + "</html>");
        licenseLabel.setVisible(bl.size() > 0);

        selectedPDH_Connection = getSelectedEthernetOverPDH_Connection();
        initX1Avai4PdhIme();
        if (moduleList == null) {
            x1Type = EthernetOverPdhConnection.isAnsi() ? "DS1" : "E1";
            errorMessage = "At least one " + x1Type + " has to be assigned to the PDH-IME.";
            errorLabel = new AxxMultilineLabel2(ETHLayer2Engine.errorImg, errorMessage);

            moduleList = new AxxList();
            moduleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            moduleListener = new ModuleListListener();
            moduleList.addListSelectionListener(moduleListener);
            moduleList.setBorder(new AxxFormBorder());
            moduleList.setCellRenderer(new GUIMOIDRenderer());

            pdhIME_Combo = new AxxComboBox();
            pdhIME_Combo.setToolTipText(tm.getFormattedString("$EthernetWizardTooltips.LANG_PDH_IME_SELECT_TOOLTIP", new String[]{x1Type}));
            pdhIME_Listener = new PDH_IME_Listener();
            pdhIME_Combo.addItemListener(pdhIME_Listener);

            pdhImeLabel = new AxxLabel("PDH-IME");
            JPanel selectPDHPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            selectPDHPanel.add(pdhImeLabel);
            selectPDHPanel.add(pdhIME_Combo);
            selectPDHPanel.setBackground(Color.white);

            panel = new JPanel();
            panel.setLayout(new GridBagLayout());

            desc.setUI(new AxxMultilineLabelUI(true));

            panel.setBackground(UIManager.getColor("Table.background"));

            moduleLabel = new AxxLabel(tm.getString("$ETHERNET.PDHIME_CAPACITY_MODULES"));
            dummyLabel = new AxxLabel(" ");

            transferPanel = new X1Panel();
            transferPanel.setTitles(tm.getFormattedString("$ETHERNET.PDHIME_CAPACITY_AVAILABLE", new String[]{x1Type}),
                                    tm.getFormattedString("$ETHERNET.PDHIME_CAPACITY_ASSIGNED", new String[]{x1Type}));

            if (pdhImeVariant != PDH_IME_VARIANT_2) {
                transferPanel.setIcon(ResourceService.getInstance().getImage("16x16/mltn_license.gif"));
            }

            JPanel modPane = new JPanel(new GridBagLayout());
            modPane.setOpaque(false);

            // Grid rows are 0 for the PDH-IME selector, 2 for modules and transfer, 3 for errors,
            // 10 for info and 15 for licenses. GridBagLayout does not reserve space for unused row
            // numbers, so the gaps add no space.
            panel.add(selectPDHPanel,
                      new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                              new Insets(7, 0, 0, MARGIN), 0, 0));
            modPane.add(moduleLabel,
                        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                new Insets(0, 0, 0, 0), 0, 0));
            modPane.add(moduleList,
                        new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
            modPane.add(dummyLabel,
                        new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));

            JPanel p = new JPanel(new GridBagLayout());
            p.setOpaque(false);

            // Horizontal weights of 0.3 and 0.5 split the extra width between the module column
            // and the transfer panel in roughly a 3:5 ratio.
            p.add(modPane,
                  new GridBagConstraints(0, 0, 1, 1, 0.3, 0.5, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                          new Insets(5, 0, 0, 0), 0, 0));
            p.add(transferPanel,
                  new GridBagConstraints(1, 0, 1, 1, 0.5, 0.5, GridBagConstraints.EAST, GridBagConstraints.BOTH,
                          new Insets(5, 5, 0, 0), 0, 0));

            panel.add(p,
                      new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
                              new Insets(MARGIN, 0, 10, MARGIN), 0, 0));

            // Errors
            panel.add(errorLabel,
                      new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                              new Insets(0, 0, 25, 0), 0, 0));

            panel.add(new WzLabel(tm.getFormattedString("$WIZARD.LANG_PDH_MORE_THAN_16_X1", new Object[]{x1Type}), WzLabel.WzLabelType.INFORMATION),
                      new GridBagConstraints(0, 10, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                              new Insets(0, 0, 0, 0), 0, 0));

            panel.add(licenseLabel,
                      new GridBagConstraints(0, 15, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                              new Insets(10, 0, 10, 0), 0, 0));

            addCenter(panel);

            // loadPDH_IMEs selects the item and sets the IME itself, so the listener's full reload
            // is not needed while the combo is being filled.
            pdhIME_Combo.removeItemListener(pdhIME_Listener);
            loadPDH_IMEs();
            pdhIME_Combo.addItemListener(pdhIME_Listener);

            // The module list must load first, because selecting index 0 fires ModuleListListener
            // and setAvaiX1ToSelectedModule reads the selected module. loadAssignedX1s also needs
            // errorLabel, which already exists at this point.
            loadModuleList();
            loadAssignedX1s();
            loadAvailableX1s();

            transferPanel.setIcon(LicenseStatus.getIcon(LicenseStatus.LEGACY));

            // Added only after loadAssignedX1s has replaced model B, so the listener sits on the
            // live model and the initial fill does not count as an edit.
            transferPanel.getModelB().addTableModelListener(modelListener);
        } else {
            // to avoid ItemEvent when reloading PDH-IMEs
            pdhIME_Combo.removeItemListener(pdhIME_Listener);
            loadPDH_IMEs();
            pdhIME_Combo.addItemListener(pdhIME_Listener);

            // The listener is taken off the current model and put back on whatever getModelB
            // returns after the reload.
            transferPanel.getModelB().removeTableModelListener(modelListener);
            loadAssignedX1s();
            loadAvailableX1s();
            transferPanel.getModelB().addTableModelListener(modelListener);
        }

        // to avoid ListSelectionEvent when reloading AvailableX1
        transferPanel.getSelectionModelA().removeListSelectionListener(x1SelectionListener);
        // Refreshes freeImLinks so that the arrow check uses the current IME's count.
        loadFreeIM_Links();
        transferPanel.getSelectionModelA().addListSelectionListener(x1SelectionListener);
    }

    /**
     * In Layer 1 mode the answer comes from the task name prefix. Otherwise the "Reconfiguration"
     * entry is unboxed, which throws NullPointerException if that entry is absent.
     */
    protected boolean getReconfigurationStatus() {
        if (isLayer1()) {
            // Layer 1 reconfiguration is identified by the selected task name
            return ((String) get("SelectedTask")).startsWith("Reconfiguration");
        }
        return (Boolean) get("Reconfiguration");
    }

    /**
     * In Layer 1 mode an already stored overview is kept as it is. A new Layer1Connection wrapping
     * the edited connection is stored only when none exists.
     */
    @Override
    public void pageWillBecomeInvisible() {
        super.pageWillBecomeInvisible();

        if (isLayer1()) {
            Layer1Connection layer1Connection = (Layer1Connection) get("SelectedConnectionOverview");

            if (layer1Connection == null) {
                layer1Connection = new Layer1Connection();
                layer1Connection.setWanConnection(selectedPDH_Connection);
                set("SelectedConnectionOverview", layer1Connection);
            }
        } else {
            set("SelectedConnectionOverview", selectedPDH_Connection);
        }
    }

    /**
     * When reconfiguring, the combo is locked to the connection's existing IME and the label is
     * shown in plain font. Otherwise the combo lists the available IMEs, preselects the
     * connection's IME or the first entry, and writes the resolved IME back into the connection.
     */
    private void loadPDH_IMEs() {
        if (getReconfigurationStatus()) {
            String item = selectedPDH_Connection.getIme().getText();

            pdhIME_Combo.removeAllItems();
            pdhIME_Combo.addItem(item);
            pdhIME_Combo.setSelectedIndex(0);
            pdhIME_Combo.setEnabled(false);
            pdhImeLabel.setFont(pdhImeLabel.getFont().deriveFont(Font.PLAIN));
        } else {
            pdhIME_Combo.removeAllItems();

            if (isLayer1()) {
                availablePdhImeList = (List<PdhIme>) get("AvailablePdhImes");
            } else {
                availablePdhImeList = (List<PdhIme>) get("AvailablePdhImes");
            }

            // availablePdhImeList must be non-null. If it is empty, setSelectedIndex(0) below
            // throws IllegalArgumentException.
            for (PdhIme pdhIme : availablePdhImeList) {
                pdhIME_Combo.addItem(pdhIme.getText());
            }

            pdhIME_Combo.setEnabled(true);

            if (selectedPDH_Connection.getIme() == null) {
                pdhIME_Combo.setSelectedIndex(0);
            } else {
                String item = selectedPDH_Connection.getIme().getText();
                pdhIME_Combo.setSelectedItem(item);
            }

            pdhImeLabel.setFont(pdhImeLabel.getFont().deriveFont(Font.BOLD));
            // Matches the combo text back to a PdhIme object, so the connection holds the instance
            // that appears in the combo.
            selectedPDH_Connection.setIme(getSelectedPDH_IME());
        }
    }

    /**
     * Rebuilds the model from PdhImeModule.getAll(). Selecting index 0 fires ModuleListListener,
     * which fills model A for that module; an empty list leaves nothing selected.
     */
    private void loadModuleList() {
        DefaultListModel<PdhImeModule> model = new DefaultListModel<PdhImeModule>();

        for (PdhImeModule m : PdhImeModule.getAll()) {
            model.addElement(m);
        }

        moduleList.setModel(model);

        if (moduleList.getModel().getSize() > 0) {
            moduleList.setSelectedIndex(0);
        }
    }

    /**
     * Flattens every value list of the SNCP map into one list in map iteration order. Indexes that
     * appear under several keys stay duplicated.
     */
    private List<Long> getX1InProtectingList() {
        Map<Long, List<Long>> x1InSNCPIfMap = X1Factory.getInstance().getSNCPReliableX1Map();
        List<Long> originalX1List = new ArrayList<Long>();
        Iterator<Map.Entry<Long, List<Long>>> iter = x1InSNCPIfMap.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<Long, List<Long>> row = iter.next();
            for (Long index : row.getValue()) {
                originalX1List.add(index);
            }
        }

        return originalX1List;
    }

    /**
     * Keeps the X1s whose numeric MOID index is in the factory's unused list, preserving the order
     * of X1.getAll(). The index is parsed as long and autoboxed to Long, so contains compares Long
     * with Long.
     */
    private List<X1> filterX1UnusedList() {
        final List<X1> allX1 = X1.getAll();
        final List<X1> x1Unused = new ArrayList<X1>();
        final List<Long> x1UnusedList = X1Factory.getInstance().getUnUsedX1List();

        for (X1 x1 : allX1) {
            long x1Idx = Long.parseLong(MOIDUtil.getIndexPart(x1.getMoid()));

            if (x1UnusedList.contains(x1Idx)) {
                x1Unused.add(x1);
            }
        }

        return x1Unused;
    }

    /**
     * Model A gets the available X1s of the current IME that sit on the selected module's slot and
     * are not already assigned to the IME. For example, if the IME's available list is [a,b,c],
     * the module holds a and c, and c is assigned, only a is shown. A module must be selected,
     * otherwise module.getMoid() throws.
     */
    private void setAvaiX1ToSelectedModule() {
        checkAvailableForPdhImeIsNull();

        AxxTableModel newModelA = new AxxTableModel();
        PdhImeModule module = (PdhImeModule) moduleList.getSelectedValue();
        // This local MOIDList shadows the moduleList field for the rest of the method.
        MOIDList moduleList = X1Factory.getInstance().getModuleX1List(getSlotByMoid(module.getMoid()));

        // The lookup uses the connection's IME object as the map key.
        for (X1 x1 : x1AvailableForPdhIme.get(selectedPDH_Connection.getIme())) {
            if (moduleList.contains(x1.getMoid())) {
                if (!selectedPDH_Connection.getIme().getX1s().contains(x1)) {
                    LinkedHashMap<String, X1> row = new LinkedHashMap<String, X1>();
                    row.put("Id", x1);
                    newModelA.add(row);
                }
            }
        }

        transferPanel.setModelA(newModelA);
    }

    /**
     * Guards against building model A before initX1Avai4PdhIme has run.
     */
    private void checkAvailableForPdhImeIsNull() {
        if (x1AvailableForPdhIme == null) {
            throw new RuntimeException("x1AvailableForPdhIme is  still null now");
        }
    }

    /**
     * Parses the numeric index part of the MOID and asks the SNMP index helper for its slot
     * number.
     */
    private long getSlotByMoid(MOID moid) {
        return staticIndexHelper.getSlotNo(Long.parseLong(MOIDUtil.getIndexPart(moid)));
    }

    /**
     * Each IME gets its own LinkedList copy, so adding its X1s does not leak into other IMEs. With
     * unused {a,b}, an IME owning {c} maps to [a,b,c] and one owning {d} maps to [a,b,d]. Because
     * the map is built only once, later reassignments are filtered through the assigned check in
     * setAvaiX1ToSelectedModule rather than through this map.
     */
    private void initX1Avai4PdhIme() {
        if (x1AvailableForPdhIme == null) {
            final List<X1> availableX1List = filterX1UnusedList();

            x1AvailableForPdhIme = new LinkedHashMap<PdhIme, List<X1>>();

            for (PdhIme pdhIme : PdhIme.getAll()) {
                x1AvailableForPdhIme.put(pdhIme, new LinkedList<X1>(availableX1List));
                x1AvailableForPdhIme.get(pdhIme).addAll(pdhIme.getX1s());
            }
        }
    }

    private void loadAvailableX1s()
    {
        setAvaiX1ToSelectedModule();
    }

    /**
     * Each assigned X1 becomes a row under the "Id" column, and the error state is recomputed from
     * the resulting row count.
     */
    private void loadAssignedX1s() {
        AxxTableModel newModelB = new AxxTableModel();

        for (X1 x1 : selectedPDH_Connection.getIme().getX1s()) {
            LinkedHashMap<String, X1> row = new LinkedHashMap<String, X1>();
            row.put("Id", x1);
            newModelB.add(row);
        }

        transferPanel.setModelB(newModelB);
        showErrors();
    }

    /**
     * Reads the IME's stored free-link count into the field and shows it in the panel status.
     */
    private void loadFreeIM_Links() {
        freeImLinks = selectedPDH_Connection.getIme().getFreeImLinks();
        updateFreeIM_Links();
    }

    /**
     * In Layer 1 mode the connection lives inside a Layer1Connection, which is created with a
     * fresh connection when absent. Otherwise a stored EthernetOverPdhConnection is reused, and
     * any other stored value is replaced by a new one. Both paths register the result with
     * setOverview.
     */
    private EthernetOverPdhConnection getSelectedEthernetOverPDH_Connection() {
        if (isLayer1()) {
            Layer1Connection l1c = (Layer1Connection) get("SelectedConnectionOverview");
            if (l1c == null) {
                l1c = new Layer1Connection();
                l1c.setWanConnection(new EthernetOverPdhConnection());
            }

            setOverview(l1c);
            return (EthernetOverPdhConnection) l1c.getWanConnection();
        } else {
            EthernetOverPdhConnection eop;

            if (get("SelectedConnectionOverview") instanceof EthernetOverPdhConnection) {
                eop = (EthernetOverPdhConnection) get("SelectedConnectionOverview");
            } else {
                eop = new EthernetOverPdhConnection();
            }

            setOverview(eop);
            return eop;
        }
    }

    /**
     * Linear search comparing each IME's toString to the combo text. It returns null when nothing
     * matches or nothing is selected.
     */
    private PdhIme getSelectedPDH_IME() {
        final String selectedPDH_IME_Str = (String) pdhIME_Combo.getSelectedItem();
        PdhIme selectedPDH_IME = null;

        for (PdhIme pdhIme : PdhIme.getAll()) {
            if (pdhIme.toString().equals(selectedPDH_IME_Str)) {
                selectedPDH_IME = pdhIme;
                break;
            }
        }

        return selectedPDH_IME;
    }

    private void setSelectedPDH_IME() {
        selectedPDH_Connection.setIme(getSelectedPDH_IME());
    }

    /**
     * The count is passed as the single format argument of the translated status string.
     */
    private void updateFreeIM_Links() {
        transferPanel.setStatus(null,
        		tm.getFormattedString("$ETHERNET.PDHIME_CAPACITY_FREE_IMLINKS", new Integer[] {new Integer(freeImLinks)}));
    }

    /**
     * The error is shown when model B has no rows. This page's entry in the shared
     * "PageValidationErrors" map holds errorMessage only in that case, and HashSet keeps repeated
     * adds from duplicating it. The map must already exist in wizard state.
     */
    private void showErrors() {
        boolean visible = transferPanel.getModelB().getRowCount() <= 0;
        errorLabel.setVisible(visible);
        Map<String, HashSet<String>> pageValidationErrors = (Map<String, HashSet<String>>) get("PageValidationErrors");

        if (!pageValidationErrors.containsKey(getId())) {
            pageValidationErrors.put(getId(), new HashSet<String>());
        }

        HashSet<String> myErrors = pageValidationErrors.get(getId());

        if (visible) {
            myErrors.add(errorMessage);
        } else {
            myErrors.remove(errorMessage);
        }

        set("PageValidationErrors", pageValidationErrors);
    }

    /**
     * Returns true here; subclasses can override it to switch every Layer 1 branch on this page.
     */
    protected boolean isLayer1() {
        return true;
    }

    /**
     * X1Panel must be constructed after x1Type is set, because its arrow tooltips are formatted
     * with it.
     */
    protected class X1Panel extends TransferPanel {
        private static final long serialVersionUID = 5965037637937815763L;

        public X1Panel() {
            left.setToolTipText(tm.getFormattedString("$EthernetWizardTooltips.LANG_PDH_ARROW_LEFT_TOOLTIP", new String[]{x1Type}));
            right.setToolTipText(tm.getFormattedString("$EthernetWizardTooltips.LANG_PDH_ARROW_RIGHT_TOOLTIP", new String[]{x1Type}));
        }

        /**
         * Any exception from the superclass update is swallowed, so a failed MOID refresh leaves
         * the table as it was.
         */
        @Override
        protected void updateMOID(AxxTable table, GUIMOID moid) {
            try {
                super.updateMOID(table, moid);
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * JComboBox fires this handler for both the deselection and the selection. Each run reads the
     * current combo item, so both runs load the same IME. The IME is set first because every load
     * below reads it.
     */
    private class PDH_IME_Listener implements ItemListener {
        @Override
        public void itemStateChanged(final ItemEvent e) {
            setSelectedPDH_IME();
            loadAvailableX1s();
            transferPanel.getModelB().removeTableModelListener(modelListener);
            loadAssignedX1s();
            transferPanel.getModelB().addTableModelListener(modelListener);
            loadFreeIM_Links();
        }
    }

    /**
     * Rebuilds model A for the newly selected module and clears its selection, so the count of
     * selected rows starts at zero.
     */
    private class ModuleListListener implements ListSelectionListener {
        @Override
        public void valueChanged(final ListSelectionEvent e) {
            // Ignore intermediate adjusting events
            if (!e.getValueIsAdjusting()) {
                loadAvailableX1s();
                transferPanel.getSelectionModelA().clearSelection();
            }
        }
    }

    /**
     * Rebuilds the IME's X1 list from column 0 of model B, has the IME recompute its free links,
     * then refreshes the count, the error state and the panel icon. Model B is therefore the only
     * place where assignments change on this page.
     */
    private class TransferPanelModelListener implements TableModelListener {
        @Override
        public void tableChanged(final TableModelEvent e) {
            final int rows = transferPanel.getModelB().getRowCount();
            final ArrayList<X1> x1s = new ArrayList<X1>();

            for (int i = 0; i < rows; i++) {
                x1s.add((X1) transferPanel.getModelB().getValueAt(i, 0));
            }

            selectedPDH_Connection.getIme().setX1s(x1s);
            selectedPDH_Connection.getIme().setFreeImLinks();
            loadFreeIM_Links();
            updateFreeIM_Links();
            showErrors();
            transferPanel.setIcon(LicenseStatus.getIcon(LicenseStatus.EDITED));
        }
    }

    /**
     * Counts the selected rows in model A and disables the right arrow when there are more than
     * the free links. With two free links and three rows selected, the arrow is disabled; with two
     * rows selected it is enabled.
     */
    private class X1ListSelectionListener implements ListSelectionListener {
        @Override
        public void valueChanged(final ListSelectionEvent e) {
            // Ignore intermediate adjusting events
            if (!e.getValueIsAdjusting()) {
                final ListSelectionModel selModel = transferPanel.getSelectionModelA();
                final int num = transferPanel.getModelA().getRowCount();
                int numSel = 0;

                for (int i = 0; i < num; i++) {
                    if (selModel.isSelectedIndex(i)) {
                        numSel++;
                    }
                }

                if (numSel > freeImLinks) {
                    transferPanel.setRightEnabled(false);
                } else {
                    transferPanel.setRightEnabled(true);
                }
            }
        }
    }
}
