/*
 * Lets a user choose which X1 interfaces (E1 or DS1, depending on the parent's system type) a
 * PDH-IME parent uses as IM links, through a two-table transfer panel. Table A lists the unused
 * interfaces of the module picked in the module list, and table B lists the interfaces already
 * assigned. Each move between the tables is recorded per slot in two pending collections, which
 * then decide isEdited, the contents of table A for each module, and the work done by save. reload
 * queues a background operation that re-reads heading data, clears the pending collections and
 * fills table B, setting the link capacity to the free links plus the assigned count. save checks
 * capacity and sync use, removes and then adds connections in batches of 14 through the V2 or the
 * older connection table, then clears caches, posts a refresh notification and reloads.
 */
package com.ericsson.client.appl.pdhime;

import com.ericsson.client.appl.AppWindow;
import com.ericsson.client.appl.x1util.X1Factory;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import no.dravivio.client.appl.formviewer.FormTimerManager;
import no.dravivio.client.appl.license.LicenseNotificationMessage;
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
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.GUIMOIDRenderer;
import no.dravivio.client.gui.template.IDbOperations;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.gui.template.cmd.SaveAction;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.IMLookup;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.TableUtil;
import no.dravivio.mgt.impl.MBeanContextImpl;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.SequenceNumberGenerator;
import no.dravivio.mgt.notification.StateChangeNotification;

/**
 * Application window for one PDH-IME parent. Pending edits live only in x1Added and x1Removed
 * until save writes them to the management server.
 */
@SuppressWarnings("serial")
public class ImLinkView extends AppWindow {

    /**
     * Shared translation lookup used for every status, title and dialog text in the view.
     */
    private static TranslationManager tm = TranslationManager.getInstance();
    /**
     * Maps an interface or module index to its slot number, so interfaces and modules can be
     * matched by slot.
     */
    private static StaticSnmpIdxHelper staticIndexHelper = StaticSnmpIdxHelper.instance();

    private AxxList moduleList = new AxxList();
    private AxxLabel moduleLabel;
    private AxxLabel dummyLabel;
    private TransferPanel transferPanel;

    private AliasedLabel title = new AliasedLabel();
    private JLabel desc = new JLabel();

    /**
     * The PDH-IME being configured. It is set by appHandleAddress or setParams, and reloadData and
     * the table helpers read it.
     */
    private MOID parentMoid = null;
    /**
     * Heading values read by getHeadingData. mocMoi forms the window title and unitId the
     * description line.
     */
    private String mocMoi = "";
    private String unitId = "";
    /**
     * Becomes true once setParams supplies a "moid". After that, appHandleAddress no longer
     * changes parentMoid.
     */
    private boolean standAlone = false;
    /**
     * freeImLinks is the parent's NumberOfAvailableLinks. maxImLinks is that value plus the number
     * of links assigned when the view last loaded, so it caps the size of table B.
     */
    private int freeImLinks = 0;
    private int maxImLinks = 0;
    /**
     * Defaults that getHeadingData replaces with E1 or DS1 when SystemType is 1 or 2. They build
     * interface MOIDs and status texts.
     */
    private String x1Type = "X1";
    private String x1ClassType = "com.ericsson.mlne.im.common.interfaces.X1";
    /**
     * License handler MOID on the NE resource. When no NE Mo is found it stays null, and every
     * license call only logs an error.
     */
    private MOID lhMoid = null;
    private RID neRID = null;
    /**
     * A variant of 2 selects the ImLinkConnectionTableV2 path in save, AddConnections and
     * RemoveConnections. Any other value, including the fallback 0, uses IMLinkConnectionTable.
     */
    private Integer pdhImeVariant = 0;

    /**
     * Groups interface MOIDs by the slot derived from each MOID's index, so fetchModuleX1List can
     * find pending moves that belong to one module.
     */
    private class X1Collection {
        Map<Long, MOIDList> slotX1 = new HashMap<Long, MOIDList>();

        /**
         * Creates the slot's list on first use, then appends the MOID to it.
         */
        public void add(MOID x1) {
            long slot = StaticSnmpIdxHelper.instance().getSlotNo(Util.getIndex(x1));
            if (!slotX1.containsKey(slot)) {
                slotX1.put(slot, new MOIDList());
            }
            slotX1.get(slot).add(x1);
        }

        /**
         * Does nothing when the slot has never been seen. Otherwise the MOID is removed from that
         * slot's list.
         */
        public void remove(MOID x1) {
            long slot = StaticSnmpIdxHelper.instance().getSlotNo(Util.getIndex(x1));
            if (slotX1.containsKey(slot)) {
                slotX1.get(slot).remove(x1);
            }
        }

        /**
         * Returns the stored list itself, so callers see later changes. An unknown slot yields a
         * fresh empty list that is not stored.
         */
        public MOIDList getX1InSlot(long slot) {
            if (!slotX1.containsKey(slot)) {
                return new MOIDList();
            }
            return slotX1.get(slot);
        }

        /**
         * Concatenates every slot's list into a new list. An empty result means nothing is pending
         * in this collection.
         */
        public MOIDList getAll() {
            MOIDList all = new MOIDList();
            for (MOIDList a : slotX1.values()) {
                all.addAll(a);
            }
            return all;
        }
    };
    /**
     * Pending moves since the last reload: x1Added holds rows moved into table B, x1Removed holds
     * rows moved out of it. reloadData replaces both with empty collections.
     */
    private X1Collection x1Added;
    private X1Collection x1Removed;

    /**
     * Size of each batch in the add and remove loops of save and AddConnections.
     */
    private static final int batchsize = 14;
    /**
     * Names of operations invoked on the license handler MOID.
     */
    private static final String VALIDATE_LICENSE = "validateLicense";
    private static final String RETRIEVE_LICENSE_DESCR = "retrieveLicenseDescr";
    private static final String REFRESH = "refresh";
    private static final String BRIDGE_IM_E1_CONNECTION_ENTRY = "xfBridgeIME1Entry";
    /**
     * Pixel gap used around the panel content, halved above the description line.
     */
    private static final int MARGIN = 14;
    private static final int PDH_IME_VARIANT_2 = 2;

    /**
     * Listens to table B's model and refreshes the free-link count after each change.
     */
    private class TransferPanelModelListener implements TableModelListener {
        @Override
        public void tableChanged(TableModelEvent e) {
            // The free count is maxImLinks minus the current rows of B. For example, 8 minus 6
            // rows shows 2.
            AxxTableModel model = (AxxTableModel) e.getSource();
            transferPanel.setStatus(null,
                    tm.getFormattedString("$ETHERNET.PDHIME_CAPACITY_FREE_IMLINKS",
                            new Integer[] { new Integer(maxImLinks - model.getRowCount()) }));

            // Only turns Save on. Turning it off again is left to reload and save.
            if (isEdited()) {
                appContext.getAction(SaveAction.class).setEnabled(true);
                transferPanel.setIcon(LicenseStatus.getIcon(LicenseStatus.EDITED));
            }
        }
    }

    private TableModelListener modelListener = new TransferPanelModelListener();

    /**
     * Keeps the move-right button disabled while more rows are selected in table A than table B
     * has room for.
     */
    private class X1ListSelectionListener implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel selModel = transferPanel.getSelectionModelA();

            // Skips intermediate events while a selection drag is still in progress.
            if (!e.getValueIsAdjusting()) {
                // Free room is the cap minus rows already in B. For example, with maxImLinks 8 and
                // 6 rows in B, 2 are free, so selecting 3 rows in A disables the button and
                // selecting 2 enables it.
                int freeIM = maxImLinks - transferPanel.getModelB().getRowCount();
                int num = transferPanel.getModelA().getRowCount();
                int numSel = 0;

                for (int i = 0; i < num; i++) {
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

    private X1ListSelectionListener x1listener = new X1ListSelectionListener();

    /**
     * Loads the available interfaces of the module chosen in the module list into table A.
     */
    private class ModuleListListener implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (!e.getValueIsAdjusting()) {
                Object moid = moduleList.getSelectedValue();

                if (moid instanceof MOID) {
                    // The form timer is started only if none is running, and only a timer started
                    // here is stopped afterwards, so a timer owned by another operation is left
                    // running.
                    boolean startedByUs = false;

                    if (FormTimerManager.getInstance().getTimers().isEmpty()) {
                        FormTimerManager.getInstance().start();
                        startedByUs = true;
                    }

                    MOIDList data = fetchModuleX1List((MOID) moid);

                    transferPanel.setModelA(data);

                    if (startedByUs) {
                        FormTimerManager.getInstance().stop();
                    }
                }
            }
        }
    }

    private ListSelectionListener moduleListener = new ModuleListListener();

    /**
     * Builds the contents of table A for one module. It starts from the module's interfaces that
     * the factory reports as unused, adds back pending removals that belong to this slot, and
     * drops pending additions that belong to this slot. A removal or addition also counts for this
     * slot when the SNCP-reliable map links its index to an interface in the slot.
     */
    private MOIDList fetchModuleX1List(final MOID moid) {
        // The cursor and status changes are queued with invokeLater, so they run on the event
        // dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                setCursor(Cursor.WAIT_CURSOR);
                setStatusText("Loading " + x1Type + "...", 1);
            }
        });

        X1Factory x1Fact = X1Factory.getInstance();
        List<Long> notUsedX1List = x1Fact.getUnUsedX1List();
        Map<Long, List<Long>> reliableX1Map = x1Fact.getSNCPReliableX1Map();
        MOIDList allX1List = new MOIDList();
        MOIDList x1List = new MOIDList();

        // A null moid leaves the slot at -1 and the base list empty, so only pending moves
        // recorded under slot -1 could appear.
        long moduleSlot = -1;
        if (moid instanceof MOID) {
            // The index is the part after the first colon of the object id. For example, "M:5"
            // gives 5, which the helper then maps to a slot.
            long moduleIdx = Long.parseLong(moid.getObjectId().getId().split(":")[1]);
            moduleSlot = staticIndexHelper.getSlotNo(moduleIdx);
            allX1List = x1Fact.getModuleX1List(moduleSlot);
        }

        // Only interfaces that are both in the module and unused stay in the list. Already
        // assigned ones reach table A only through the pending-removal loops below.
        allX1List = filterAllDisplayedX1List(allX1List, notUsedX1List);
        x1List = x1Fact.createGUIMOID(allX1List);

        // Interfaces moved out of B during this edit are not yet free on the node, so they are
        // added back here to keep them visible in A.
        for (MOID x1 : x1Removed.getX1InSlot(moduleSlot)) {
            x1List.add(x1Fact.createGUIMOID(x1));
        }

        // A removed interface whose reliable partner lies in this slot is shown under this module
        // too.
        for (MOID x1 : x1Removed.getAll()) {
            long x1Idx = Long.parseLong(x1.getObjectId().getId().split(":")[1]);
            if (reliableX1Map.containsKey(x1Idx) && isReliableX1UnderSlot(x1Idx, moduleSlot)) {
                x1List.add(x1Fact.createGUIMOID(x1));
            }
        }

        // Interfaces already moved into B must not appear as available, even though the factory
        // still reports them as unused.
        for (MOID x1 : x1Added.getX1InSlot(moduleSlot)) {
            x1List.remove(x1);
        }

        for (MOID x1 : x1Added.getAll()) {
            long x1Idx = Long.parseLong(x1.getObjectId().getId().split(":")[1]);
            if (reliableX1Map.containsKey(x1Idx) && isReliableX1UnderSlot(x1Idx, moduleSlot)) {
                x1List.remove(x1);
            }
        }

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                setCursor(null);
                setStatusText(x1Type + "s loaded", 2);
            }
        });

        // The two add-back loops can add the same interface twice, so duplicates are dropped
        // before sorting.
        x1List.removeDuplicates();

        Collections.sort(x1List);
        return x1List;
    }

    /**
     * Tests whether any interface the SNCP-reliable map lists for x1Idx sits in the given slot.
     * Callers pass the module's slot as the second argument and check containsKey before calling,
     * because the loop needs a non-null list.
     */
    private boolean isReliableX1UnderSlot(long x1Idx, long moduleIdx) {
        Map<Long, List<Long>> reliableX1Map = X1Factory.getInstance().getSNCPReliableX1Map();
        List<Long> list = reliableX1Map.get(x1Idx);
        for (Long l : list) {
            long x1Index = l;
            MOID x1MOID = new MOID(x1ClassType, x1Type + ":" + x1Index, neRID);
            // Each partner MOID is built from the current class type and type prefix, so the slot
            // lookup follows whatever getHeadingData last set.
            long slot = StaticSnmpIdxHelper.instance().getSlotNo(Util.getIndex(x1MOID));
            if (slot == moduleIdx)
                return true;
        }
        return false;
    }

    /**
     * Keeps, in their original order, only the module interfaces whose index appears in the
     * unused-index list.
     */
    private MOIDList filterAllDisplayedX1List(MOIDList allModuleX1List, List<Long> allUnUsedX1IndexList) {
        MOIDList displayedX1List = new MOIDList();
        for (MOID x1 : allModuleX1List) {
            // The int index is turned into a Long before contains, because a List of Long never
            // equals an Integer and every interface would otherwise be filtered out.
            if (allUnUsedX1IndexList.contains(Long.parseLong(Integer.toString(Util.getIndex(x1))))) {
                displayedX1List.add(x1);
            }
        }
        return displayedX1List;
    }

    /**
     * Resolves the license handler and NE resource once per window, from the NE Mo if one is
     * registered.
     */
    public ImLinkView() {
        Mo neMo = IMLookup.getMo("com.ericsson.mlne.im.MLNE");
        if (neMo != null) {
            this.lhMoid = new MOID("com.ericsson.mlne.im.barebone.misc.LicenseHandler", "lh", neMo.getId()
                    .getResourceId());
            this.neRID = neMo.getId().getResourceId();
        }
    }

    /**
     * Places the component in grid row 2, below the description (row 0) and the title (row 1),
     * with weight 1 so it takes all remaining space.
     */
    public Component addToPanel(Component comp) {
        panel.add(comp, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(MARGIN, MARGIN, MARGIN, MARGIN), 0, 0));

        return comp;
    }

    /**
     * Builds the layout: description and title at the top, then a row with the module list, the
     * transfer panel and a filler. It also registers this window for database and refresh
     * operations and starts with Save disabled.
     */
    @Override
    public void initUI() {
        super.initUI(null);
        this.setLayout(new GridBagLayout());
        appContext.add("filename", "nofile");
        panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        desc.setUI(new AxxMultilineLabelUI(true));
        panel.setBackground(UIManager.getColor("Table.background"));
        moduleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        moduleList.addListSelectionListener(moduleListener);
        moduleList.setBorder(new AxxFormBorder());
        moduleList.setCellRenderer(new GUIMOIDRenderer());
        moduleList.setName("ImLinkAppModuleList");
        moduleLabel = new AxxLabel(tm.getString("$ETHERNET.PDHIME_CAPACITY_MODULES"));
        dummyLabel = new AxxLabel(" ");

        // The anonymous subclass records each move so that pending changes track exactly what the
        // user moved.
        transferPanel = new TransferPanel("ImLinkApp") {
            private static final long serialVersionUID = -8531702948670552779L;

            @Override
            protected void moveSelectedRows(AxxTable from, AxxTable to) {
                // Runs before super moves the rows, because recordMove reads the selected rows of
                // the source table, and those rows are gone after the move.
                recordMove(from, to);

                super.moveSelectedRows(from, to);
            }
        };

        // Provisional titles using the default type. reloadData sets them again once the real type
        // is known.
        transferPanel.setTitles(tm.getFormattedString("$ETHERNET.PDHIME_CAPACITY_AVAILABLE", new String[] { x1Type }),
                tm.getFormattedString("$ETHERNET.PDHIME_CAPACITY_ASSIGNED", new String[] { x1Type }));

        transferPanel.setStatus(null,
                tm.getFormattedString("$ETHERNET.PDHIME_CAPACITY_FREE_IMLINKS", new Integer[] { new Integer(0) }));


        // The capacity check is tied to table A's selection. reloadData detaches it during loading
        // and attaches it again afterwards.
        transferPanel.getSelectionModelA().addListSelectionListener(x1listener);

        JPanel modPane = new JPanel(new GridBagLayout());
        modPane.setOpaque(false);

        Font font = title.getFont();
        // The title is twice the standard craft font size.
        font = new Font(font.getName(), font.getStyle(), 2 * MLCraftConstants.MLC_FONT_SZ);
        title.setFont(font);

        font = desc.getFont();
        // XOR flips the bold bit, so the description becomes bold when the default font is plain
        // and plain when it is bold.
        font = font.deriveFont(font.getStyle() ^ Font.BOLD);
        desc.setFont(font);

        panel.add(desc, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(MARGIN / 2, MARGIN, 0, MARGIN), 0, 0));

        panel.add(title, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, MARGIN, 0, MARGIN), 0, 0));

        modPane.add(moduleLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        modPane.add(moduleList, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        modPane.add(dummyLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.SOUTH,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        JPanel p = new JPanel(new GridBagLayout());
        p.setOpaque(false);

        // The module pane gets weight .3 and the transfer panel .5 horizontally. The filler at
        // gridx 10 takes the rest, so both stay toward the left.
        p.add(modPane, new GridBagConstraints(0, 0, 1, 1, .3, .5, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(5, 0, 0, 0), 0, 0));

        p.add(transferPanel, new GridBagConstraints(1, 0, 1, 1, .5, .5, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));

        p.add(new AxxSpace(), new GridBagConstraints(10, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));

        addToPanel(p);

        initScollPanel();

        addAppFocus(panel, true);

        // Registers this window as the target of the database (open/save) and refresh commands.
        getApplicationContext().setActive(IDbOperations.class, this);
        getApplicationContext().setActive(IRefreshOperations.class, this);

        appContext.getAction(SaveAction.class).setEnabled(false);
        appContext.setContextSensitiveHelp(null, null, null, appContext.getBaseContextId());

        appContext.setMaximumOperations(5);
    }

    /**
     * For each selected row in the source table, takes the MOID from column 0 out of the source
     * collection and adds it to the destination collection. Moving from table A counts as an
     * addition, and moving from table B counts as a removal.
     */
    protected void recordMove(AxxTable fromTable, AxxTable toTable) {

        X1Collection from, to;

        // The source is identified by comparing models, so any table other than A's is treated as
        // table B.
        if (fromTable.getModel().equals(transferPanel.getModelA())) {
            from = x1Removed;
            to = x1Added;
        } else {
            from = x1Added;
            to = x1Removed;
        }

        for (int row : fromTable.getSelectedRows()) {
            MOID moid = (MOID) fromTable.getModel().getValueAt(row, 0);
            from.remove(moid);
            to.add(moid);
        }
    }

    /**
     * Returns the sorted GUI MOIDs of the interfaces the factory lists as selected for this
     * PDH-IME index. The result is empty when the factory returns null or an empty list.
     */
    private MOIDList fetchAssignedImLinks(MOID pdhIme) {
        MOIDList ret = new MOIDList();

        X1Factory x1Fact = X1Factory.getInstance();

        // The PDH-IME index is the text after the first colon of the object id, for example "P:3"
        // gives 3.
        long pdhImeIdx = Long.parseLong(pdhIme.getObjectId().getId().split(":")[1]);
        List<Long> pdhList = x1Fact.getSelectedPDHX1List(pdhImeIdx);
        if (pdhList != null && !pdhList.isEmpty()) {
            for (Long x1Index : pdhList) {
                ret.add(x1Fact.createGUIMOID(x1Fact.createX1Moid(x1Index)));
            }
        }

        Collections.sort(ret);
        return ret;
    }

    /**
     * Called when the window is pointed at an address. It always rebuilds the module list, and
     * when not standalone it adopts the address as the parent and reloads.
     */
    @Override
    public void appHandleAddress(Address address) {
        selectionMOID = address.getMOID();
        // Dropping the factory first makes getInstance build a fresh one, so module and interface
        // lists are re-read rather than cached.
        X1Factory.destory();
        X1Factory x1Fact = X1Factory.getInstance();
        moduleList.setListData(x1Fact.getModuleList().toArray());

        if (moduleList.getModel().getSize() > 0) {
            postAppFocus(moduleList);
        }

        // In standalone mode setParams has already fixed the parent, so the address only refreshes
        // the module list.
        if (!standAlone) {
            MOID moid = address.getMOID();

            if (moid == null) {
                Logger.getLogger().error("Parent MOID unknown");
            }

            // For the same parent the variant is not read again; only a new parent triggers the
            // Variant lookup.
            if (parentMoid != null && moid.equals(parentMoid)) {
                reload();
            } else {
                parentMoid = moid;

                try {
                    // A missing Variant or any lookup failure falls back to 0, which selects the
                    // older connection table.
                    pdhImeVariant = (Integer) MgtUtil.getInstance().getMgtService()
                            .getAttribute(parentMoid, "Variant");
                    if (pdhImeVariant == null)
                        pdhImeVariant = 0;
                } catch (MBeanException e) {
                    log.error("Unable to get PDH-IME variant", e);
                    pdhImeVariant = 0;
                } catch (OperationException e) {
                    log.error("Unable to get PDH-IME variant", e);
                    pdhImeVariant = 0;
                }
                reload();
            }
        }
    }

    /**
     * Clears the factory cache and queues a reload. Any exception is logged and not rethrown.
     */
    @Override
    public void appRefresh() {
        try {
            X1Factory.destory();
            reload();
        } catch (Exception e) {
            log.error("Exception when refresh ImLinkView." + e);
        }
    }

    /**
     * Queues the reload as an application operation and disables Save afterwards, since reloading
     * discards pending edits.
     */
    private void reload() {
        appContext.addOp(new AppOperation() {
            @Override
            public Object execute() {
                reloadData();
                appContext.getAction(SaveAction.class).setEnabled(false);
                return null;
            }
        });
    }

    /**
     * Re-reads the parent's heading data and resets pending edits. It then queues an operation
     * that fills table B and sets maxImLinks. Table A is left empty until a module is chosen.
     */
    protected void reloadData() {
        // While loading, the loading panel is shown, table B is cleared, and the capacity listener
        // and move buttons are turned off, so no moves can be made against stale data.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                scrollPane.setViewportView(loadingPanel);
                setCursor(Cursor.WAIT_CURSOR);
                setStatusText("Loading information...", 1);
                transferPanel.setModelB(new MOIDList());
                transferPanel.getSelectionModelA().removeListSelectionListener(x1listener);
                transferPanel.setBtnEnabled(false);
            }
        });

        // The license icon is set only for non-V2 variants. hanleLicenseForImLink at the end of
        // this method replaces it in every case.
        if (pdhImeVariant != PDH_IME_VARIANT_2) {
            transferPanel.setIcon((ResourceService.getInstance().getImage("16x16/mltn_license.gif")));
        }

        // Must run before the titles are set, because it updates mocMoi, unitId and the E1/DS1
        // type used in them.
        getHeadingData();

        title.setText(mocMoi + " - Configure Capacity");

        transferPanel.setTitles("Available " + x1Type, "Assigned " + x1Type);

        String ifType = parentMoid.getObjectId().getId();
        ifType = ifType.substring(0, ifType.indexOf(":"));

        desc.setText(unitId);

        // New empty collections drop every move made before this reload.
        x1Added = new X1Collection();
        x1Removed = new X1Collection();

        moduleList.setListData(X1Factory.getInstance().getModuleList().toArray());

        if (moduleList.getModel().getSize() > 0) {
            postAppFocus(moduleList);
        }

        // The assigned links are fetched inside an application operation. invokeAndWait then
        // blocks that operation until table B and the counts are set on the event dispatch thread.
        appContext.addOp(new AppOperation() {
            @Override
            public Object execute() {
                final MOIDList data = fetchAssignedImLinks(parentMoid);

                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            if (data.size() == 0) {
                                transferPanel.getTableB().setViewText("$NO_ITEMS_MSG");
                            }

                            // The cap is free links plus the links assigned now. For example, 3
                            // free and 5 assigned give 8, and the status then shows 3 free.
                            maxImLinks = freeImLinks + data.size();
                            transferPanel.setModelB(data);
                            transferPanel.getModelB().addTableModelListener(modelListener);

                            transferPanel.setStatus(
                                    null,
                                    tm.getFormattedString("$ETHERNET.PDHIME_CAPACITY_FREE_IMLINKS",
                                            new Integer[] { new Integer(maxImLinks
                                                    - transferPanel.getModelB().getRowCount()) }));

                            setCursor(null);
                            setStatusText("Ready", 2);

                            // The listener detached at the start of this method is reattached and
                            // the buttons re-enabled only once B is filled.
                            transferPanel.getSelectionModelA().addListSelectionListener(x1listener);
                            transferPanel.setBtnEnabled(true);
                            // Stops the form timer, including one started by save before it
                            // reloaded.
                            FormTimerManager.getInstance().stop();
                        }
                    });
                } catch (Exception e) {
                    log.error("Unable to set Model B", e);
                }

                return null;
            }
        });

        // Table A's selection is cleared before its model is emptied, so no stale selection
        // indices survive.
        ListSelectionModel selModel = transferPanel.getSelectionModelA();

        if (!selModel.isSelectionEmpty()) {
            selModel.clearSelection();
        }

        transferPanel.setModelA(new MOIDList());

        // Swaps the loading panel back for the main panel, with a wait message in table B until
        // the queued operation fills it.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                scrollPane.setViewportView(panel);
                transferPanel.getTableB().setViewText("$WAIT_MSG");
            }
        });
        // Runs last, after the new parent's data has been read. It needs selectionMOID, which is
        // set in appHandleAddress.
        hanleLicenseForImLink();
    }

    /**
     * The only attribute whose license status is checked for a new interface row.
     */
    private static String[] licenseAttributes = new String[] { "RowStatus" };
    private MOID selectionMOID;

    /**
     * Checks the license for the RowStatus attribute on a wildcard interface MOID under the
     * selected resource, and shows the resulting messages when there are any. The panel icon is
     * set to the legacy license state whatever the result.
     */
    private void hanleLicenseForImLink() {
        MOID newX1MOID = new MOID("com.ericsson.mlne.im.common.interfaces.X1", "*", selectionMOID.getResourceId());

        MOID instanceBeanMOID = createMBeanInstanceIfNotExist(newX1MOID);

        Map<String, List<LicenseNotificationMessage>> result = handleLicenseAttribute(instanceBeanMOID,
                licenseAttributes, null);

        List<LicenseNotificationMessage> rowStatusLicenseStatus = result.get(licenseAttributes[0]);
        if (rowStatusLicenseStatus != null) {
            notificationLicneseMessage(rowStatusLicenseStatus);
        }
        transferPanel.setIcon(LicenseStatus.getIcon(LicenseStatus.LEGACY));
    }

    /**
     * Joins the interface labels with ", " and puts the translated "and" before the last one. For
     * example, [a, b, c] becomes "a, b and c". When a label lookup fails it is logged and that
     * label is left out.
     */
    private String getMocMois(MOIDList moidList) {
        String mocMois = "";
        for (int i = 0; i < moidList.size(); i++) {
            MOID moid = moidList.get(i);
            if (mocMois.length() > 0) {
                if (i == moidList.size() - 1) {
                    TranslationManager tm = TranslationManager.getInstance();
                    mocMois += " " + tm.getString("$ETHERNET.PDHIME_AND") + " ";
                } else {
                    mocMois += ", ";
                }
            }
            try {
                mocMois += X1Factory.getInstance().createGUIMOID(moid).getLabel();
            } catch (OperationException e) {
                log.error("Unable to get mocmoi", e);
            }
        }
        return mocMois;
    }

    /**
     * Writes pending edits. It refuses when B holds more than the cap, blocks removal of sync
     * sources, asks before removing squelch interfaces, then removes, adds, refreshes caches and
     * reloads.
     */
    @Override
    public void save() {
        // Started here and stopped by the UI step that the final reload queues.
        FormTimerManager.getInstance().start();

        // Counted before reload clears the view, and used afterwards to decide whether to check
        // the Ethernet connection.
        int assigned = transferPanel.getMOIDsB().size();

        // The warning shows the excess. For example, 10 assigned with a cap of 8 reports 2.
        if (transferPanel.getMOIDsB().size() > maxImLinks) {
            appContext.showWarningDialog(tm.getFormattedString("$ETHERNET.PDHIME_CAPACITY_TO_MANY_INTERFACES",
                    new Integer[] { new Integer(transferPanel.getMOIDsB().size() - maxImLinks) }));
            return;
        }

        // Pending removals are sorted into sync sources and squelch interfaces by matching their
        // index against the factory's lists.
        MOIDList squelchInterfaces = new MOIDList();
        MOIDList syncSourceInterfaces = new MOIDList();
        MOIDList toDelete = x1Removed.getAll();
        List<Long> netSyncX1List = X1Factory.getInstance().getNetSyncX1List();
        List<Long> squelchX1List = X1Factory.getInstance().getSquelchX1List();
        for (MOID moid : toDelete) {
            try {
                Long moidIdx = Long.parseLong(moid.getObjectId().getId().split(":")[1]);
                if (netSyncX1List.contains(moidIdx))
                    syncSourceInterfaces.add(moid);

                if (squelchX1List.contains(moidIdx))
                    squelchInterfaces.add(moid);
            } catch (OperationException e) {
                log.error("Unable to get sync usage", e);
            }
        }
        // Any sync source among the removals aborts the whole save with an error, using the
        // singular or plural message.
        if (syncSourceInterfaces.size() > 0) {
            String errorMessage = getMocMois(syncSourceInterfaces);
            TranslationManager tm = TranslationManager.getInstance();
            if (syncSourceInterfaces.size() == 1) {
                errorMessage = tm.getFormattedString("$ETHERNET.PDHIME_CAN_NOT_REMOVE_SYNC_SOURCE",
                        new String[] { errorMessage });
            } else {
                errorMessage = tm.getFormattedString("$ETHERNET.PDHIME_CAN_NOT_REMOVE_SYNC_SOURCES",
                        new String[] { errorMessage });
            }

            appContext.showErrorDialog(title.getText(), errorMessage);
            return;
        }
        // Squelch interfaces only need confirmation, and choosing No aborts before anything is
        // written.
        if (squelchInterfaces.size() > 0) {
            TranslationManager tm = TranslationManager.getInstance();
            int result = appContext.showWarningDialog(tm.getFormattedString(
                    "$ETHERNET.PDHIME_MIGHT_BE_USED_FOR_SYNCHRONISATION", new String[] { getMocMois(squelchInterfaces) }),
                    title.getText(), JOptionPane.YES_NO_OPTION);
            if (result == JOptionPane.NO_OPTION)
                return;
        }

        // Removals run before additions. On V2 an addition needs a row whose ConnectedE1 is 0, and
        // removals are what clear such rows.
        if (toDelete.size() > 0) {
            if (pdhImeVariant == PDH_IME_VARIANT_2) {
                MOIDList chunkDelete = new MOIDList(toDelete);
                // Each batch is taken off the front of chunkDelete once handled, including MOIDs
                // with no matching row, so the loop stops when every entry has been processed.
                while (chunkDelete.size() > 0) {
                    // Batches are taken from the front. For example, 20 removals are handled as 14
                    // and then 6.
                    List<MOID> chunk = chunkDelete.subList(0, (chunkDelete.size() > batchsize)?batchsize:chunkDelete.size());
                    RemoveConnections(chunk);
                    chunk.clear();
                }

            } else {
                MOIDList chunkDelete = new MOIDList(toDelete);

                // The index advances by 14 or jumps to the end. For example, 30 removals give
                // sublists [0,14), [14,28) and [28,30).
                for (int i=0 ; i<chunkDelete.size(); i=((chunkDelete.size() > i+batchsize)?i+batchsize:chunkDelete.size())) {
                    RemoveConnections(chunkDelete.subList(i, (chunkDelete.size() > i+batchsize)?i+batchsize:chunkDelete.size()));
                }
            }
        }
        // All additions go to AddConnections in one call, which does its own batching.
        MOIDList toAdd = x1Added.getAll();
        if (toAdd.size() > 0) {
        	AddConnections(toAdd);
        }

        // Cached query results and the factory are dropped so the next reads show the new
        // connections.
        MLNE_Loader.clearQueryMBeansCache();

        X1Factory.destory();

        // A state change notification carrying RecursiveRefreshEvent for the parent is passed to
        // the notification handler.
        NotificationHandler nh = (NotificationHandler) ServiceLocator.getInstance().lookup("NotificationHandler", false);
        long seqNr = SequenceNumberGenerator.getInstance().getSequnceNumber();
        StateChangeNotification scn = new StateChangeNotification(parentMoid, seqNr,
                Calendar.getInstance().get(Calendar.SECOND), new AttributeList(new String[] { "TreeTypeEvent" },
                        new String[] { "RecursiveRefreshEvent" }));
        nh.handleNotification(scn, null);

        reload();

        // The Ethernet check runs only when at least one link was assigned at save time. The
        // warning names the parent's Moi attribute.
        if (assigned > 0) {
            if (!isConnect2Ethernet()) {
                appContext.showWarningDialog(tm.getFormattedString("$ETHERNET.PDHIME_NOT_CONNECT_ETHERNET", new Object[]{getAttribute(parentMoid, "Moi")}));
            }            
        }
        appContext.getAction(SaveAction.class).setEnabled(false);
    }

    public void clear() {
    }

    /**
     * True while any move is pending. The collections are created by reloadData, so this needs a
     * reload to have run first.
     */
    @Override
    public boolean isEdited() {
        return x1Removed.getAll().size() > 0 || x1Added.getAll().size() > 0;
    }

    public void load(Object source) {
    }

    @Override
    public Env getParams(Env env) {
        return null;
    }

    /**
     * A "moid" parameter puts the view in standalone mode with that parent and reloads. Without
     * it, nothing changes.
     */
    @Override
    public void setParams(Env env) {
        String tmp = env.getString("moid");

        if (tmp != null) {
            standAlone = true;
            parentMoid = new MOID(tmp);
            reload();
        }
    }

    /**
     * Builds the old-table connection MOID from the interface and parent indices, each taken after
     * the first colon. For example, interface "X:7" and parent "P:3" give
     * "xfBridgeIMLinkEntry:7.3" on the interface's resource.
     */
    private MOID convertX1ToImLink(MOID x1) {
        MOID imLink = null;

        String parentInd = parentMoid.getObjectId().getId();
        parentInd = parentInd.substring(parentInd.indexOf(":") + 1);

        String x1Ind = x1.getObjectId().getId();
        x1Ind = x1Ind.substring(x1Ind.indexOf(":") + 1);

        String oid = "xfBridgeIMLinkEntry:" + x1Ind + "." + parentInd;

        imLink = new MOID("com.ericsson.mlne.im.fa.ethernet_im.IMLinkConnectionTable", oid, x1.getResourceId());

        return imLink;
    }

    /**
     * Builds the V2 table row MOID. For example, row index 12 gives "xfBridgeIME1Entry:12" on the
     * parent's resource.
     */
    private MOID convertToBridgeIME1Entry(long rowIndex) {
        MOID imLink = null;

        String oid = BRIDGE_IM_E1_CONNECTION_ENTRY + ":" + rowIndex;

        imLink = new MOID("com.ericsson.mlne.im.fa.ethernet_im.ImLinkConnectionTableV2", oid,
                parentMoid.getResourceId());

        return imLink;
    }

    /**
     * Reads the named attribute of the parent and wraps the table it refers to in an MBean proxy.
     * It returns null when the value is not a TableRef or when any lookup fails.
     */
    private AxxMBTableMBean getImLinkTable(String tableName) {
        ManagementServer server = MgtUtil.getInstance().getMgtService();

        TableRef tr = null;
        try {
            Object o = server.getAttribute(parentMoid, tableName);

            if (!(o instanceof TableRef)) {
                return null;
            }

            tr = (TableRef) o;

            return (AxxMBTableMBean) MBeanProxy.createInstance(tr.getMoid(), server);
        } catch (MBeanException e) {
            log.error("Unable to get ImLink Table", e);
        } catch (OperationException e) {
            log.error("Unable to get ImLink Table", e);
        } catch (ClassNotFoundException e) {
            log.error("Unable to get ImLink Table", e);
        }

        return null;
    }

    /**
     * Reads four parent attributes in one request. Each field is set only when its attribute has
     * the expected type, so a missing value keeps what the previous load left.
     */
    private void getHeadingData() {
        ManagementServer server = MgtUtil.getInstance().getMgtService();
        String[] att = new String[] { "MocMoi", "UnitId", "SystemType", "PdhImeStatusAndConfig" };

        try {
            AttributeList attList = server.getAttributes(parentMoid, att);

            if (!attList.isEmpty()) {
                Attribute aMocMoi = attList.getAttribute(att[0]);

                if (aMocMoi != null && aMocMoi.getValue() instanceof String) {
                    mocMoi = (String) aMocMoi.getValue();
                }

                Attribute aUnitId = attList.getAttribute(att[1]);

                if (aUnitId != null && aUnitId.getValue() instanceof String) {
                    unitId = (String) aUnitId.getValue();
                }

                Attribute aSystemType = attList.getAttribute(att[2]);

                // SystemType 1 selects E1 and 2 selects DS1. Any other value is logged and the
                // current type is kept.
                if (aSystemType != null && aSystemType.getValue() instanceof AxxEnum) {
                    AxxEnum systemType = (AxxEnum) aSystemType.getValue();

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

                // The status/config MOID is kept for isConnect2Ethernet, and its
                // NumberOfAvailableLinks becomes freeImLinks.
                Attribute aPdhImeStatusAndConfig = attList.getAttribute(att[3]);
                if (aPdhImeStatusAndConfig != null && aPdhImeStatusAndConfig.getValue() instanceof AttRef) {
                    pdhImeStatusAndConfigMoid = ((AttRef) aPdhImeStatusAndConfig.getValue()).getMoid();

                    Object oFreeImLinks = server.getAttribute(pdhImeStatusAndConfigMoid, "NumberOfAvailableLinks");
                    if (oFreeImLinks != null && oFreeImLinks instanceof Integer) {
                        freeImLinks = (Integer) oFreeImLinks;
                    }
                }
            }
        } catch (MBeanException e) {
            log.error("Unable to fetch heading data", e);
        } catch (OperationException e) {
            log.error("Unable to fetch heading data", e);
        }
    }

    @Override
    public void open(String location) throws IOException {
    }

    /**
     * The location is ignored; saving always writes to the management server.
     */
    @Override
    public void save(String location) throws IOException {
        save();
    }

    /**
     * Asks the license handler to validate each attribute list and merges the returned maps. If
     * any entry comes back, it shows one warning that lists every returned item with its
     * description.
     */
    private void validateLicenses(MoAttributeList[] attributeLists, ApplicationContext appContext) {
        String[] sigs;
        Object[] attrs;
        Map<Object, Object> licenseStatuses = new HashMap<Object, Object>();

        if (lhMoid != null) {
            try {
                attrs = new Object[1];
                sigs = new String[1];
                sigs[0] = MoAttributeList.class.getName();

                // Each list is sent separately, and putAll lets a later result replace an earlier
                // one with the same key.
                for (int i = 0; i < attributeLists.length; i++) {
                    attrs[0] = attributeLists[i];
                    Map<?, ?> msg = (Map<?, ?>) MgtUtil.getInstance().getMgtService()
                            .invoke(lhMoid, VALIDATE_LICENSE, attrs, sigs);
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

        // An empty merged map, including after a failed or skipped call, shows no dialog.
        if (licenseStatuses.size() > 0) {
            TranslationManager tm = TranslationManager.getInstance();

            String licenseMsg = tm.getString("$MLCraftCommon.MISSING_LICENSES");
            licenseMsg = licenseMsg + System.getProperty("line.separator");

            for (Iterator<?> itr = licenseStatuses.values().iterator(); itr.hasNext();) {
                List<?> falList = (List<?>) itr.next();
                for (Iterator<?> itrFalList = falList.iterator(); itrFalList.hasNext();) {
                    String fal = (String) itrFalList.next();
                    licenseMsg += fal;
                    String falDescr = getFalDescr(fal, MoAttributeList.class.getName());
                    // The description and line break are appended only when the handler returns a
                    // description.
                    if (falDescr != null) {
                        licenseMsg = licenseMsg + ": " + falDescr + "\n";
                    }
                }
            }

            // A single "Ok" option, so the dialog only acknowledges.
            Object[] options = { "Ok" };
            AxxJOptionPane.showOptionDialog(null, licenseMsg,
                    "MLCraftFormViewer warning",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    null, options, options[0]);
        }

    }

    /**
     * Set by getHeadingData from the PdhImeStatusAndConfig reference. It stays null if that
     * attribute was never an AttRef.
     */
    private MOID pdhImeStatusAndConfigMoid = null;

    /**
     * A PullDownInterfaceUsage value of 2 counts as connected. Any other value, a null MOID or a
     * failed read gives false.
     */
    private boolean isConnect2Ethernet() {
        Object result = getAttribute(this.pdhImeStatusAndConfigMoid, "PullDownInterfaceUsage");
        return result instanceof AxxEnum ? ((AxxEnum)result).value() == 2 : false;
    }
    /**
     * Returns null for a null MOID or attribute name, and for any exception during the read.
     */
    private Object getAttribute(MOID moid, String attribute) {
        Object result = null;
        if ((moid != null) && (attribute != null)) {
            try {
                return MgtUtil.getInstance().getAttribute(moid, attribute);
            } catch (Exception e) {
                result = null;
            } 
        }
        
        return result;
    }
    
    /**
     * Invokes the license handler's refresh operation with no arguments. It only logs when the
     * handler is unknown or the call fails.
     */
    private void refreshLicenses() {
        if (lhMoid != null) {
            try {
                MgtUtil.getInstance().getMgtService().invoke(lhMoid, REFRESH, null, null);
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
     * Looks up the description of one returned license item through the license handler. It
     * returns null when there is no handler or the call fails.
     */
    private String getFalDescr(String fal, String className) {
        String[] sigs;
        Object[] attrs;
        String falDescr = null;

        if (lhMoid != null) {
            attrs = new Object[1];
            attrs[0] = fal;
            sigs = new String[1];
            sigs[0] = String.class.getName();

            try {
                falDescr = (String) MgtUtil.getInstance().getMgtService().
                        invoke(lhMoid, RETRIEVE_LICENSE_DESCR, attrs, sigs);
            } catch (OperationException e) {
                log.error(e.toString());
            } catch (MBeanException e) {
                log.error(e.toString());
            }
        }

        return falDescr;
    }

    /**
     * Adds connections in batches of 14. Larger lists recurse on the tail first. For example, 30
     * rows run as rows 28–29, then 14–27, then 0–13. Only the call whose list holds 14 or fewer
     * entries validates licenses.
     */
    @SuppressWarnings("null")
    private void AddConnections(List<MOID> rows) {
    	List<MOID> toAdd;
    	boolean validateLicenses;
    	if (rows.size() > batchsize) {
    		AddConnections(rows.subList(batchsize, rows.size()));
    		toAdd = rows.subList(0, batchsize);
    		validateLicenses = false;
    	} else {
    		toAdd = rows;
    		validateLicenses = true;
    	}

        // On V2 no rows are created. Each free row of this PDH-IME, meaning ConnectedE1 is 0, gets
        // the next interface index, in table order.
        if (pdhImeVariant == PDH_IME_VARIANT_2) {
        	AxxMBTableMBean imLinkTable = getImLinkTable("ImLinkConnectionTableV2");
        	String[] fields = new String[] { "RowIndex", "ConnectedPDH_IME", "ConnectedE1" };
        	List<MoAttributeList> rowUpdatesList = new ArrayList<MoAttributeList>();

        	AxxIterator<?> it = imLinkTable.getRowIterator(fields);
        	while (it.hasNext() && toAdd.size() > 0) {
        		MoAttributeList list = (MoAttributeList) it.next();
        		int pdhIme_index = (Integer) list.getAttribute("ConnectedPDH_IME").getValue();

        		// The row belongs to this parent when ConnectedPDH_IME equals the parent's index.
        		if (pdhIme_index == Integer.parseInt(Util.getIndexString(parentMoid))) {
        			int e1Index = (Integer) list.getAttribute("ConnectedE1").getValue();
        			if (e1Index == 0) {
        				int rowIndex = (Integer) list.getAttribute("RowIndex").getValue();
        				MoAttributeList attributeList = new MoAttributeList(convertToBridgeIME1Entry(rowIndex));
        				attributeList.add(new Attribute("ConnectedE1", Util.getIndexString(toAdd.get(0))));
        				rowUpdatesList.add(attributeList);
        				// Removes the placed interface, so get(0) is always the next one. When
        				// toAdd is a subList view, this also removes it from the caller's list.
        				toAdd.remove(0);
        			}
        		}

        	}

        	// Any interfaces left mean the table ran out of free rows for this parent. They are
        	// logged, not placed.
        	if (toAdd.size() > 0) {
        		Logger.getLogger().error("All connections could not be added");
        	}

        	if (rowUpdatesList.size() > 0) {
        		MoAttributeList[] updateArray = null;
        		updateArray = rowUpdatesList.toArray(new MoAttributeList[rowUpdatesList.size()]);
         		try {
        			imLinkTable.editRows(updateArray);
        		} catch (Exception e) {
        			log.error("Unable to add connections", e);
        		}
        	}

        } else {
        	// The old table path refreshes licenses before creating rows, so validation below uses
        	// current license data.
        	refreshLicenses();

        	// For each interface, one new row keyed by interface index and group index, plus a
        	// RowStatus 4 list for that interface used only for license validation.
        	AttributeList[] array = new AttributeList[toAdd.size()];
        	MoAttributeList[] moArray = new MoAttributeList[toAdd.size()];

        	for (int i = 0; i < array.length; i++) {
        		String x1index = toAdd.get(i).getObjectId().getId();
        		x1index = x1index.substring(x1index.indexOf(":") + 1);

        		String parentInd = parentMoid.getObjectId().getId();
        		parentInd = parentInd.substring(parentInd.indexOf(":") + 1);

        		AttributeList data = new AttributeList();
        		data.add(new Attribute("IfIndex", Integer.parseInt(x1index)));
        		data.add(new Attribute("ImGroupIndx", Integer.parseInt(parentInd)));

        		array[i] = data;

        		AttributeList licensedData = new AttributeList();
        		licensedData.add(new Attribute("RowStatus", 4));
        		moArray[i] = new MoAttributeList(toAdd.get(i), licensedData);
        	}

        	try {
        		// Creates all rows of the batch in one addRows call. Any failure, including a null
        		// table, is logged.
        		AxxMBTableMBean imLinkTable = getImLinkTable("IMLinkConnectionTable");
        		imLinkTable.addRows(array);
        		if (validateLicenses) {
        			List<MOID> moidlist = toAdd;
        			for (MOID moid : moidlist) {
        				try {
        					// Makes sure each interface has an MBean in the container database,
        					// creating it from the table when it is not found, before licenses are
        					// checked.
        					getMBeanContext().getResource().getContainerDB().getMBean(moid);
        				} catch (InstanceNotFoundException infe) {
        					TableUtil.create(getMBeanContext(), moid);
        				}
        			}
        			validateLicenses(moArray, getApplicationContext());
        		}
        	} catch (Exception e) {
        		log.error("Unable to add rows", e);
        	}
        }
    }

    /**
     * Builds an MBean context from the SNMP resource and the shared management services. It
     * returns null when there is no SNMP resource.
     */
    private MBeanContextImpl getMBeanContext() {
        ManagedResource resource = SnmpUtil.getSnmpResource();
        if (resource == null)
            return null;
        MBeanContextImpl context = new MBeanContextImpl();
        context.setResource(resource);
        context.setNotificationHandler(MgtUtil.getInstance().getNotificationHandler());
        context.setManagementServer(MgtUtil.getInstance().getMgtService());
        context.setRelationService(MgtUtil.getInstance().getRelationService());
        
        return context;
    }

    /**
     * Undoes connections for the given interfaces. On V2 it clears ConnectedE1 in the matching
     * rows of this parent; otherwise it deletes the corresponding IMLinkConnectionTable rows.
     */
    private void RemoveConnections(List<MOID> rows) {
        if (pdhImeVariant == PDH_IME_VARIANT_2) {
            AxxMBTableMBean imLinkTable = getImLinkTable("ImLinkConnectionTableV2");
            String[] fields = new String[] { "RowIndex", "ConnectedPDH_IME", "ConnectedE1" };
            List<MoAttributeList> rowUpdatesList = new ArrayList<MoAttributeList>();

            // Rows are scanned until the table ends or every interface in rows has been matched.
            AxxIterator<?> it = imLinkTable.getRowIterator(fields);
            while (it.hasNext() && rows.size() > 0)

            {
                MoAttributeList list = (MoAttributeList) it.next();
                int pdhIme_index = (Integer) list.getAttribute("ConnectedPDH_IME").getValue();

                if (pdhIme_index == Integer.parseInt(Util.getIndexString(parentMoid))) {
                    int e1Index = (Integer) list.getAttribute("ConnectedE1").getValue();

                    // Only rows holding an interface are checked. The interface MOID is rebuilt
                    // from the current type and the row's ConnectedE1 index.
                    if (e1Index != 0) {
                        MOID searchMoid = new MOID(x1ClassType, x1Type + ":" + e1Index,
                                parentMoid.getResourceId());
                        
                        // The query result's first MOID must be in rows for the row to be cleared,
                        // so rows for interfaces not being removed are left as they are.
                        MOIDList searchResult = MgtUtil.getInstance().getMgtService().queryMBeans(searchMoid);
                        if (searchResult.size() > 0 && rows.contains(searchResult.get(0))) {
                            int rowIndex = (Integer) list.getAttribute("RowIndex").getValue();
                            MoAttributeList attributeList = new MoAttributeList(convertToBridgeIME1Entry(rowIndex));
                            attributeList.add(new Attribute("ConnectedE1", 0));
                            rowUpdatesList.add(attributeList);
                            // Each handled MOID is taken out of the list passed in, so the scan
                            // stops once all are matched.
                            rows.remove(searchResult.get(0));
                        } 
                    }
                }
            }

            // All cleared rows are written in one editRows call, and a failure is logged.
            if (rowUpdatesList.size() > 0) {
                MoAttributeList[] updateArray = null;
                updateArray = rowUpdatesList.toArray(new MoAttributeList[rowUpdatesList.size()]);
                try {
                    imLinkTable.editRows(updateArray);
                } catch (Exception e) {
                    log.error("Unable to add connections", e);
                }
            }
        } else {
            // Each interface is mapped to its connection row MOID, and the whole batch is deleted
            // in one call.
            AxxMBTableMBean imLinkTable = getImLinkTable("IMLinkConnectionTable");

            MOIDList deleteList = new MOIDList();
            try {
                for (MOID moid : rows) {
                    deleteList.add(convertX1ToImLink(moid));
                }

                imLinkTable.deleteRows(deleteList);
            } catch (Exception e) {
                log.error("Unable to remove rows", e);
            }
        }
    }

	public void pageWillBecomeInvisible() {
	}
}
