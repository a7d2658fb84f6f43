/*
 * Shows management notifications in a Swing window where one shared table displays one page at a
 * time: Current alarms, Event Trace, Alarm Trace and, when enabled, Protection Switch Trace. Each
 * page is a TableTab that owns a NotificationContainer, and the tab scroll bar under the table is
 * the page selector. Switching pages saves the old tab's table layout and filter and then loads
 * the new tab's into the shared table. Tabs exist only after setConfig has read its flags and
 * called init, which builds the tabs, menus, toolbars and status bar. setNeScope then resubscribes
 * every container to the notification handler and queues a fetch of the current alarm list.
 * Container property changes update the status bar counts and the severity button counts, and a
 * list that goes over its maximum makes a status label blink.
 */
package no.dravivio.client.appl.nl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import no.dravivio.bs.BSLookup;
import no.dravivio.client.appl.nl.cmd.AckAction;
import no.dravivio.client.appl.nl.cmd.ClearAction;
import no.dravivio.client.appl.nl.cmd.CommentAction;
import no.dravivio.client.appl.nl.cmd.RemoveAction;
import no.dravivio.client.appl.nl.op.GetCurrentListOperation;
import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.AxxCheckBoxMenuItem;
import no.dravivio.client.gui.AxxMenu;
import no.dravivio.client.gui.AxxMenuBar;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.AxxTabScrollBar;
import no.dravivio.client.gui.Client;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.ResizeArea;
import no.dravivio.client.gui.StatusLabel;
import no.dravivio.client.gui.Statusbar;
import no.dravivio.client.gui.Toolbar;
import no.dravivio.client.gui.ToolbarConstraints;
import no.dravivio.client.gui.ToolbarContainer;
import no.dravivio.client.gui.VisibilityButtonModel;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.table.AxxMessageCell;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.client.gui.template.cmd.PrintAction;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.gui.template.TableWindow;
import no.dravivio.client.gui.template.cmd.RefreshAction;
import no.dravivio.client.util.GUIUtil;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.ICallback;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.funcfac.FunctionException;
import no.dravivio.mgt.funcfac.FunctionFactoryMBean;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.notification.filter.NotExprFilter;
import no.dravivio.mgt.notification.filter.ScopeFilter;
import no.dravivio.mgt.notification.filter.TypeFilter;

public class NotificationList extends TableWindow implements IContextProvider, IRefreshOperations, IPageSelection, NotificationListConstants {
    private static final String DIVIDERPOS = "dividerpos";

    /**
     * Translation key used as the window title; initUI also stores it in the global Env under the
     * window id.
     */
    private static final String TITLE = "$NotificationList.NOTIFICATION_LIST";
    /**
     * Keyed by the translated page names below. The scroll bar pages are added with the same
     * strings, so scrollBar.getSelectedName() can always be used as a key into this map.
     */
    public Map<String, TableTab> tabs = new HashMap<String, TableTab>();
    /**
     * Translated once when the class loads. These strings are the page names on the scroll bar,
     * the keys of tabs, and what the code compares with equals to find out which page is shown.
     */
    public static final String CURRENT = TranslationManager.getInstance().getString("$NotificationList.CURRENT");
    public static final String EVENTS = TranslationManager.getInstance().getString("$NotificationList.EVENT_TRACE");
    public static final String TRACE = TranslationManager.getInstance().getString("$NotificationList.ALARM_TRACE");
    public static final String PROTECTION = TranslationManager.getInstance().getString("$NotificationList.PROTECTION_SWITCH_TRACE");

    /**
     * Fixed literals handed to each TableTab, so they do not change with the translation the way
     * the display names do.
     */
    public static final String CURRENT_CONFIGNAME = "Current";
    public static final String EVENTS_CONFIGNAME = "Event Trace";
    public static final String TRACE_CONFIGNAME = "Alarm Trace";
    public static final String PROTECTION_CONFIGNAME = "Protection Switch Trace";


    /**
     * Container of the page chosen last in pageSelected. It stays null until the first page
     * selection, and updateStatus reads it for the filter information.
     */
    NotificationContainer currentContainer = null;
    /**
     * Page whose table and filter state pageSelected saves before it loads another page; null
     * before the first selection.
     */
    String lastPage;
    /**
     * The table and scroll pane come from TableWindow and are shared by all pages; TableTab.set
     * and update move each page's settings in and out of them.
     */
    AxxTable alarmTable = getTable();
    AxxScrollPane scrollPane = (AxxScrollPane) getScrollPane();
    /**
     * Acts as the page selector; init installs it as the horizontal scroll bar of scrollPane, and
     * its divider location is saved in the configuration.
     */
    AxxTabScrollBar scrollBar = new AxxTabScrollBar();
    AlarmGenerator generator;

    /**
     * Bottom panel fed by the Current container through its echo listener; its visibility is bound
     * to lastAlarmCheck.
     */
    SingleAlarmPanel singleAlarmPanel = new SingleAlarmPanel();
    JCheckBoxMenuItem lastAlarmCheck;

    /**
     * Gives each page's container a listener that makes that page's tab blink on any property
     * change, so activity shows even while another page is displayed.
     */
    private class ModelListener implements PropertyChangeListener {
        private String name;

        /**
         * name is the translated page name that was passed to addTab.
         */
        public ModelListener(String name) {
            this.name = name;
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            scrollBar.blinkPage(name);
        }
    }


    /**
     * Added to the menu bar, with Ack and Comment, only when showOps is set.
     */
    private AxxMenu alarmMenu = new AxxMenu("Alarm");

    /* resynch alarms on refresh instead of setting the NE scope to all
     */
    private boolean resyncRefresh = false;

    /* show operations in toolbar, menu and table popup menu
     */
    private boolean showOps = false;
    /**
     * These defaults hold only until setConfig reads functions.filter and functions.remove;
     * functions.operations defaults to true there even though showOps starts false.
     */
    private boolean showFilter = false;
    private boolean showRemove = false;

    /**
     * Set while a blink warning is active for that list, so repeated MAX events do not restart the
     * blink; clearWarning resets them.
     */
    private boolean maxAlarmsWarning = false;
    private boolean maxEventsWarning = false;

    /**
     * Defaults that buffer.use and buffer.delay override. The delay is passed unchanged to
     * NotificationContainer.setUseBuffer.
     */
    private int bufferDelay = 3000;
    private boolean useBuffer = true;
    private Env config;
    /**
     * Filled from the function factory in initUI, or with an empty map if the lookup fails; the
     * blink timers look up the critical colour here.
     */
    private Map<Object, Object> severityColors;
    /**
     * Both blink timers share blinkCount and toggleBlink. A timer stops once blinkCount goes past
     * blinkMax: with 7 it stops on the 8th tick, about 4 seconds at 500 ms per tick.
     */
    private int blinkMax = 7;
    private int blinkCount = 0;
    private boolean toggleBlink = false;

    /**
     * Registered in appContext under "alarmops" by initUI.
     */
    private IAlarmOperations alarmOperations = new AlarmOperations(this);
    /**
     * Null unless showFilter is set; every use below checks for null first.
     */
    private FilterToolbar filterToolbar;
    /* iterator size passed to the current alarm list operation */
    private int iteratorCount = 5;
    /**
     * Decided in initUI: a feature flag in craft mode, otherwise true. It controls whether the
     * fourth tab exists and whether it is subscribed and cleaned up.
     */
    private boolean showProtection = false;


    /**
     * Registers shared objects in appContext, decides showProtection, adds the Last Alarm view
     * item and places the table and the last-alarm panel. It creates no tabs; setConfig does that
     * through init.
     */
    @Override
    public void initUI() {
        appContext.add("alarmops", alarmOperations);
        setTitle(TITLE);

        if (MgtUtil.isCraft()) {
            showProtection = MgtUtil.getInstance().isFeatureEnabled("protswitchevents");
        } else {
            showProtection = true;
        }

        viewMenu = getViewMenu();
        // The VisibilityButtonModel ties the check state to singleAlarmPanel, so ticking the item
        // shows the panel and clearing it hides the panel.
        lastAlarmCheck = new AxxCheckBoxMenuItem("$NotificationList.LAST_ALARM", true);
        lastAlarmCheck.setModel(new VisibilityButtonModel(singleAlarmPanel));
        viewMenu.add(lastAlarmCheck);

        Env e = Env.getInstance();
        e.set(getId() + ".NAME", TITLE);
        e.set(getId() + ".VERSION", "1.0");
        singleAlarmPanel.setTableConfigMirror(alarmTable, scrollBar);
        setCaptionIcon(ResourceService.getInstance().getImage("hw/Alarm.gif"));
        appContext.add("table", getTable());

        // Ack and Comment stay disabled until selectionListener sees selected rows on the Current
        // page.
        appContext.setActionEnabled(AckAction.class, false);
        appContext.setActionEnabled(CommentAction.class, false);
        initUI(NotificationListApplicationContext.ACTIONS);

        setCloseBtnVisible(true);
        getViewMenu(viewMenu);

        add(scrollPane, BorderLayout.CENTER);
        add(singleAlarmPanel, BorderLayout.SOUTH);

        // On failure the empty map keeps severityColors non-null, so the window still opens
        // without colouring information.
        try {
            FunctionFactoryMBean ffm = (FunctionFactoryMBean) BSLookup.getFunctionFactoryMBean();
            severityColors = ffm.getFunctionMap("Standard Alarm Coloring");
        } catch (FunctionException e1) {
            log.error("Unable to get severity colors!", e1);
            severityColors = new HashMap<Object, Object>();
        }

        // Registered under the class's toString value so other code can fetch this window from the
        // context.
        appContext.add(NotificationList.class.toString(), this);
        appContext.add("TableForPrinting", getTable());
    }

    /**
     * Builds the state to persist: filters per tab, the selected filter, whether the last-alarm
     * panel is shown, and the divider position.
     */
    @Override
    public Env getConfig() {
        log.debug("getConfig");
        Env cfg = new Env();

        String page = scrollBar.getSelectedName();
        // Re-selecting the page that is already shown makes pageSelected save that page's table
        // layout and filter into its TableTab, so the loop below reads fresh data.
        pageSelected(page);

        Iterator<String> i = tabs.keySet().iterator();
        while (i.hasNext()) {
            String tabName = i.next();
            TableTab tab = tabs.get(tabName);
            Env filterData = tab.getFilterData();
            // Keys use the translated page name, for example "<Current name>-filters"; setConfig
            // reads the same keys back.
            cfg.set(tabName + "-filters", filterData);
        }

        if (showFilter) {
            cfg.set("selectedFilter", filterToolbar.getSelected());
        }
        cfg.set("lastAlarm", new Boolean(lastAlarmCheck.isSelected()));
        cfg.set("dividerpos", new Integer(scrollBar.getDividerLocation()));

        return cfg;
    }

    /**
     * Reads the flags first because init, initMenu and initOperationsToolbar read showOps,
     * showFilter, showRemove and the buffer settings while they build the UI.
     */
    @Override
    public void setConfig(Env env) {
        config = env;
        this.resyncRefresh = env.getBoolean("functions.resyncRefresh", false);
        this.showOps = env.getBoolean("functions.operations", true);
        this.showFilter = env.getBoolean("functions.filter", false);
        this.showRemove = env.getBoolean("functions.remove", false);
        this.useBuffer = env.getBoolean("buffer.use", useBuffer);
        this.bufferDelay = env.getInt("buffer.delay", bufferDelay);
        this.iteratorCount = env.getInt("iteratorsize", iteratorCount);
        Env lastAlarmParams = env.getEnv("lastalarm");
        singleAlarmPanel.setParams(lastAlarmParams);
        // Creates the tabs; tabs is empty before this call, so the tab lookups below depend on it.
        init();

        // The last-alarm panel uses the table configuration named "Alarms-Current", not the tab's
        // own config.
        Env curConfig = TableManager.getInstance().getConfig("Alarms-Current");
        singleAlarmPanel.setConfig(curConfig);

        // init selects index 0, which is Current because it was added first, so this normally
        // loads the Current tab into the table.
        String page = scrollBar.getSelectedName();
        TableTab selectedTab = tabs.get(page);

        selectedTab.set(alarmTable);
        // Restores each tab's saved filters and then reapplies the window config to that tab; the
        // filter toolbar then shows the selected tab's filters with no preselected entry.
        if (showFilter) {
            Iterator<String> i = tabs.keySet().iterator();
            while (i.hasNext()) {
                String tabName = i.next();
                Env filterData = env.getEnv(tabName + "-filters");
                TableTab tab = tabs.get(tabName);
                tab.setFilterData(filterData);
                tab.initConfig(config);
            }
            filterToolbar.setConfig(selectedTab.getFilterData(), null, false);
        }

        boolean la = env.getBoolean("lastAlarm", true);
        singleAlarmPanel.setVisible(la);

        // Falls back to 200 when no divider position has been stored.
        scrollBar.setDividerLocation(env.getInt("dividerpos", 200));

        // Subscribes all containers with no element restriction and queues the fetch of current
        // alarms.
        setNeScopeToAll();

        // The remove listener is attached only in craft mode and only when removal is configured.
        if (this.showRemove) {
            if (MgtUtil.isCraft()) {
                table.getSelectionModel().addListSelectionListener(removeUpdateListener);
            }
        }
    }

    /**
     * Enables Remove only on the Current page, and only when at least one selected row has
     * Clearable set to false. For example, with selected rows Clearable true and false, Remove is
     * enabled. With no Clearable column it stays disabled.
     */
    ListSelectionListener removeUpdateListener = new ListSelectionListener() {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            boolean enable = false;
            String page = scrollBar.getSelectedName();
            if (page.equals(CURRENT)) {
                int[] rows = table.getSelectedRows();
                if (rows != null) {
                    AxxTableModel model = (AxxTableModel) table.getModel();
                    int col = model.getColumnIndex("Clearable");
                    if (col > -1) {
                        for (int r = 0; r < rows.length; r++) {
                            Boolean b = (Boolean) model.getValueAt(rows[r], col);
                            if (!b.booleanValue()) {
                                enable = true;
                                break;
                            }
                        }
                    }
                }
            }
            appContext.setActionEnabled(RemoveAction.class, enable);
        }
    };

    /**
     * Acts only on the Current page. With resyncRefresh it asks the element in EQUIPMENT.MOID to
     * resync and keeps the existing subscriptions. Otherwise it resubscribes and refetches through
     * setNeScopeToAll. If no element is stored, it does nothing.
     */
    @Override
    public void refresh() {
        String page = scrollBar.getSelectedName();
        if (page.equals(CURRENT)) {
            if (resyncRefresh) {
                MOID ne = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
                if (ne != null) {
                    try {
                        doSoftAlarmSynch(ne.getResourceId());
                    } catch (OperationException e) {
                        log.error("Unable to trigger alarm resynch!", e);
                    } catch (MBeanException e) {
                        log.error("Unable to trigger alarm resynch!", e);
                    }
                }
            } else {
                setNeScopeToAll();
            }
        }
    }

    /**
     * Calls "softResync" with no arguments on the alarms object of the given resource. Failures
     * reach the caller, and refresh only logs them.
     */
    public static void doSoftAlarmSynch(RID rid) throws OperationException, MBeanException {
        ManagementServer server = MgtUtil.getInstance().getMgtService();
        MOID alarmMoid = new MOID("no.dravivio.im.Alarms", "alarms", rid);
        server.invoke(alarmMoid, "softResync", null, null);
    }

    /**
     * Set NE Scope to all.
     */
    public void setNeScopeToAll() {
        // The cast picks the MOIDList overload, because a bare null would match both setNeScope
        // methods. The null list is passed to ScopeFilter as the "all" scope.
        setNeScope((MOIDList) null);
    }

    /**
     * Set NE Scope to specified MOIDs.
     *
     * @param neList scope
     */
    public void setNeScope(MOIDList neList) {
        // Clears the warning shown through reselectCallback, then unsubscribes before
        // resubscribing so that no container is registered twice with the handler.
        NotificationListApplicationContext.showWarning(appContext, false);
        NotificationContainer current = getContainer(CURRENT);
        NotificationContainer events = getContainer(EVENTS);
        NotificationContainer trace = getContainer(TRACE);
        NotificationContainer prot = null;

        if (showProtection) {
            prot = getContainer(PROTECTION);
        }

        NotificationHandler handler = MgtUtil.getInstance().getNotificationHandler();
        if (handler != null) {
            handler.removeNotificationListener(current);
            handler.removeNotificationListener(events);
            handler.removeNotificationListener(trace);
            if (showProtection) {
                handler.removeNotificationListener(prot);
            }
        }

        // Empties the Current list and the last-alarm panel, then switches Current to
        // getting-active mode while GetCurrentListOperation fills it again.
        singleAlarmPanel.clearCurrent();

        current.removeAllAlarms();
        current.setMode(NotificationContainer.MODE_GETTING_ACTIVE);
        if (useBuffer) {
            current.setUseBuffer(useBuffer, bufferDelay);
        }
        // The type numbers match addTab: 7 for the Current and Alarm Trace tabs, 9 for Event Trace
        // and 5 for Protection Switch Trace. Current and Alarm Trace share this one filter.
        ScopeFilter scope = new ScopeFilter(7, neList);
        if (handler != null) {
            handler.addNotificationListener(current, scope, null);

            ScopeFilter eventScope = new ScopeFilter(9, neList);
            handler.addNotificationListener(events, eventScope, null);
            handler.addNotificationListener(trace, scope, null);

            if (showProtection) {
                ScopeFilter protScope = new ScopeFilter(5, neList);
                handler.addNotificationListener(prot, protScope, null);
            }

        }
        // Queued even when no handler is available; iteratorCount comes from the "iteratorsize"
        // setting.
        appContext.addOp(new GetCurrentListOperation(scope, iteratorCount));
    }

    /**
     * Same sequence as the MOIDList overload, but it does not reset the warning. The given
     * expression applies only to Current and Alarm Trace; events and protection switches get plain
     * type filters with no scope.
     */
    public void setNeScope(NotExprFilter scope) {
        NotificationContainer current = getContainer(CURRENT);
        NotificationContainer events = getContainer(EVENTS);
        NotificationContainer trace = getContainer(TRACE);
        NotificationContainer prot = null;

        if (showProtection) {
            prot = getContainer(PROTECTION);
        }
        NotificationHandler handler = MgtUtil.getInstance().getNotificationHandler();
        if (handler != null) {
            handler.removeNotificationListener(current);
            handler.removeNotificationListener(events);
            handler.removeNotificationListener(trace);
            if (showProtection) {
                handler.removeNotificationListener(prot);
            }
        }

        singleAlarmPanel.clearCurrent();

        current.removeAllAlarms();
        current.setMode(NotificationContainer.MODE_GETTING_ACTIVE);
        if (useBuffer) {
            current.setUseBuffer(useBuffer, bufferDelay);
        }
        if (handler != null) {
            handler.addNotificationListener(current, scope, null);
            handler.addNotificationListener(events, new TypeFilter(9), null);
            handler.addNotificationListener(trace, scope, null);
            if (showProtection) {
                handler.addNotificationListener(prot, new TypeFilter(5), null);
            }
        }
        appContext.addOp(new GetCurrentListOperation(scope, iteratorCount));
    }

    /**
     * Returns null for an unknown page name and for any name before init has built the tabs.
     */
    public NotificationContainer getContainer(String name) {
        TableTab tt = tabs.get(name);
        if (tt != null) {
            return tt.getContainer();
        }

        return null;
    }

    /**
     * Must run after setConfig has stored config, because initConfig reads it. Pages are added to
     * the scroll bar in call order, so the first tab added gets index 0.
     */
    private TableTab addTab(String name, String configName, int notificationType, int mode) {
        TableTab tt = new TableTab(name, configName, notificationType);
        tt.initConfig(config);
        tt.getContainer().setMode(mode);
        tabs.put(name, tt);
        scrollBar.addPage(name);
        tt.getContainer().addPropertyChangeListener(new ModelListener(name));

        return tt;
    }

    /**
     * Builds the tabs and wires the containers to the status bar. It then installs the page
     * selector and builds menus, toolbars and the status bar, which read the flags set by
     * setConfig.
     */
    public void init() {
        setTitle(TITLE);
        setSize(800, 300);

        // Current is added first so that setSelectedIndex(0) below shows it.
        TableTab tt = addTab(CURRENT, CURRENT_CONFIGNAME, 7, NotificationContainer.MODE_NORMAL);

        NotificationContainer alarmContainer = tt.getContainer();
        singleAlarmPanel.setNotificationContainer(alarmContainer);

        // The last-alarm panel follows changes in the Current container through this echo
        // listener.
        alarmContainer.setEchoListener(singleAlarmPanel);

        addTab(EVENTS, EVENTS_CONFIGNAME, 9, NotificationContainer.MODE_TRACE);
        addTab(TRACE, TRACE_CONFIGNAME, 7, NotificationContainer.MODE_TRACE);

        if (showProtection) {
            addTab(PROTECTION, PROTECTION_CONFIGNAME, 5, NotificationContainer.MODE_TRACE);
        }

        // "MAX" starts the blinking over-limit warning and "NORMAL" ends it; any other property
        // only refreshes the counts and severity buttons.
        alarmContainer.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String type = "Current";
                if ("MAX".equals(evt.getPropertyName())) {
                    startMaxReachedWarning(type);
                } else if ("NORMAL".equals(evt.getPropertyName())) {
                    clearWarning(type);
                } else {
                    updateStatus();
                    updateFastFilterButtonAmount(scrollBar.getSelectedName());
                }
            }
        });

        NotificationContainer eventsContainer = getContainer(EVENTS);
        eventsContainer.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String type = "Events";
                if ("MAX".equals(evt.getPropertyName())) {
                    startMaxReachedWarning(type);
                } else if ("NORMAL".equals(evt.getPropertyName())) {
                    clearWarning(type);
                } else {
                    updateStatus();
                    updateFastFilterButtonAmount(scrollBar.getSelectedName());
                }
            }
        });

        initAlarmTable();
        setMainFocus(alarmTable);

        scrollBar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String page = scrollBar.getSelectedName();
                pageSelected(page);
            }
        });

        // The tab scroll bar replaces the horizontal scroll bar, so page tabs sit under the table.
        scrollPane.setHorizontalScrollBar(scrollBar);
        scrollBar.setSelectedIndex(0);

        initMenu();
        initOperationsToolbar();
        initStatusbar();

        addAppFocus(getUI(), true);
        alarmTable.installDefaultFocusListener();

        appContext.setContextSensitiveHelp(null, null, null, appContext.getBaseContextId());
    }

    /**
     * Shows the notification-list warning in the window when called.
     */
    ICallback reselectCallback = new ICallback() {
        @Override
        public void call(Object data) {
            NotificationListApplicationContext.showWarning(appContext, true);
        }
    };

    MOIDList lastCompleteList;

    private void initOperationsToolbar() {
        // detach the window parent while the toolbars are added
        DesktopWindow oldParent = parent;
        parent = null;

        Toolbar opToolbar = null;
        // The operations toolbar carries Ack and Comment and is built only when operations are
        // configured.
        if (showOps) {
            opToolbar = new Toolbar("NotificationList", "NotificationList");
            if (showOps) {
                opToolbar.add(appContext.getAction(AckAction.class));
                opToolbar.add(appContext.getAction(CommentAction.class));
                opToolbar.addSeparator();
            }
            addToolbar(opToolbar);
            opToolbar.setShowLabels(false);
        }

        if (showFilter) {
            filterToolbar = new FilterToolbar("Filter", "Filter", false, false);
            filterToolbar.setApplicationContext(appContext);
            appContext.add("filterComboPanel", filterToolbar);

            // Places the filter toolbar 30 pixels right of the operations toolbar. For example, a
            // preferred width of 120 gives xpos 150; with no operations toolbar it starts at 0.
            int xpos = 0;
            if (opToolbar != null) {
                Dimension size = opToolbar.getPreferredSize();
                xpos = size.width + 30;
            }
            addToolbar(filterToolbar, new ToolbarConstraints(0, xpos));
            filterToolbar.setShowLabels(false);
        }

        // Locks the toolbar layout and turns off its popup menu so the user cannot rearrange the
        // bars.
        ToolbarContainer tc = getToolbarContainer();
        if (tc != null) {
            if (GUIUtil.isAtLeastXP()) {
                if (filterToolbar != null) {
                    filterToolbar.setBorder(new EtchedBorder());
                }
                tc.setBorder(new EmptyBorder(0, 0, 0, 0));
            }
            tc.setEnablePopupMenu(false);
            tc.setLocked(true);
        }

        // re-enabling the parent assigned before initializing toolbar
        parent = oldParent;
    }

    /**
     * Handles the "Current" and "Events" labels. It stops that list's blink timer and resets the
     * label's colour and tooltip. It also clears the warning flag, so the next MAX event starts
     * blinking again, and shows the count information text.
     */
    private void clearWarning(String label) {
        Timer t = null;
        String item = null;
        String toolTipText = null;
        String type = null;
        String extra = null;

        if (label.equals("Current")) {
            t = maxReachedTimer;
            item = "Total";
            toolTipText = "$NotificationList.TOTAL_ALARMS";
            type = "alarm";
            extra = "";
            maxAlarmsWarning = false;
        } else if (label.equals("Events")) {
            t = maxReachedEventsTimer;
            item = "TotalEvents";
            toolTipText = "$NotificationList.TOTAL_EVENTS";
            type = "event";
            extra = "Refresh list to see older items that were removed.";
            maxEventsWarning = false;
        }

        if (t != null) {
            t.stop();
        }

        StatusLabel l = (StatusLabel) getStatusbar().getItem(item);
        l.setBackground(SystemColor.control);
        l.setToolTipText(toolTipText);

        String text = TranslationManager.getInstance().getFormattedString("$NotificationList.COUNT_INFO", new Object[]{type, extra});

        setStatusText(text);
    }

    /**
     * Resets the shared blink state even when no timer is started, so a MAX event on one list
     * restarts the count of a blink already running on the other. A timer starts only if no
     * warning is active for its list.
     */
    private void startMaxReachedWarning(String label) {
        blinkCount = 0;
        toggleBlink = false;

        Timer t = null;
        if (label.equals("Current") && !maxAlarmsWarning) {
            t = maxReachedTimer;
            maxAlarmsWarning = true;
        } else if (label.equals("Events") && !maxEventsWarning) {
            t = maxReachedEventsTimer;
            maxEventsWarning = true;
        }
        if (t != null) {
            t.stop();
            t.setRepeats(true);
            t.start();
        }
    }

    /**
     * Every 500 ms it swaps the Total label between the critical colour and the normal colour.
     * toggleBlink is true on even ticks, so after the 8th tick the timer stops with the label left
     * in the critical colour until clearWarning runs.
     */
    private Timer maxReachedTimer = new Timer(500, new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            StatusLabel l = (StatusLabel) getStatusbar().getItem("Total");
            l.setOpaque(true);
            if (toggleBlink) {
                l.setBackground((Color) severityColors.get(Severity.SEVERITY_CRITICAL));
            } else {
                l.setBackground(SystemColor.control);
            }
            l.repaint();

            l.setToolTipText("Total alarms (Maximum exceeded)");
            setStatusText("Warning: The maximum number of Current alarms has been exceeded, the oldest items (by id) are removed.");
            toggleBlink = !toggleBlink;
            blinkCount++;
            if (blinkCount > blinkMax) {
                maxReachedTimer.stop();
            }
        }
    });

    /**
     * Same blink as maxReachedTimer but for the TotalEvents label. It uses the same blinkCount and
     * toggleBlink.
     */
    private Timer maxReachedEventsTimer = new Timer(500, new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            StatusLabel l = (StatusLabel) getStatusbar().getItem("TotalEvents");
            l.setOpaque(true);
            if (toggleBlink) {
                l.setBackground((Color) severityColors.get(Severity.SEVERITY_CRITICAL));
            } else {
                l.setBackground(SystemColor.control);
            }
            l.repaint();
            l.setToolTipText("Total events (Maximum exceeded)");
            setStatusText("Warning: The maximum number of events has been exceeded, the oldest items (by id) are removed.");
            toggleBlink = !toggleBlink;
            blinkCount++;
            if (blinkCount > blinkMax) {
                maxReachedEventsTimer.stop();
            }
        }
    });

    /**
     * Selects the page on the tab scroll bar by its translated name.
     */
    @Override
    public void setSelectedPage(String tab) {
        scrollBar.setSelectedName(tab);
    }

    /**
     * Saves the outgoing page's table layout, filter configuration and selected filter before
     * loading the new page. Because of that order, each tab keeps its own view. Any failure is
     * caught and logged, so a broken page switch does not escape to the caller.
     */
    public void pageSelected(String page) {
        try {
            // Off the Current page, the last-alarm panel stops following model changes.
            if (!page.equals(CURRENT)) {
                singleAlarmPanel.setAcceptModelChanges(false);
            }
            AxxAction refreshAction = appContext.getAction(RefreshAction.class);
            refreshAction.setEnabled(page.equals(CURRENT));

            if (lastPage != null) {
                TableTab tt = tabs.get(lastPage);
                tt.update(alarmTable);
                if (filterToolbar != null) {
                    Env filterConfig = filterToolbar.getConfig();
                    tt.setFilterData(filterConfig);
                    tt.setLastSelectedFilter(filterToolbar.getSelected());
                }
            }

            TableTab selectedTab = tabs.get(page);

            this.currentContainer = selectedTab.getContainer();

            lastPage = page;
            selectedTab.set(alarmTable);
            setMaxRows(selectedTab.getMaxRows());

            if (filterToolbar != null) {
                Env filterConfig = selectedTab.getFilterData();
                String lastSelected = selectedTab.getLastSelectedFilter();
                // A missing or "None" last filter makes the toolbar ignore the selection when it
                // loads the config.
                boolean ignore = (lastSelected == null || lastSelected.equals("None"));
                filterToolbar.setConfig(filterConfig, lastSelected, ignore);
            }

            alarmTable.repaint();
            updateStatus();
            updateFastFilterButtonAmount(page);

            if (page.equals(CURRENT)) {
                singleAlarmPanel.setAcceptModelChanges(true);
            } else {
                appContext.setActionEnabled(AckAction.class, false);
                appContext.setActionEnabled(CommentAction.class, false);
            }
            // Clear is available only on the trace pages and Refresh only on Current; each pair of
            // calls always sets opposite states.
            appContext.setActionEnabled(ClearAction.class, !page.equals(CURRENT));
            appContext.setActionEnabled("Refresh", page.equals(CURRENT));

            super.showListSelectionInfo();
            // Publishes the selected container and tab for the actions, with "Id" as the row key.
            appContext.add("handler", selectedTab.getContainer());
            appContext.add("index", "Id");
            appContext.add("selectedtab", selectedTab);
        } catch (Throwable t) {
            log.error("Page selection failed!", t);
        }
    }

    /**
     * Sets up renderers, sorting, column moving and alternating rows, and attaches the listener
     * that enables the row actions.
     */
    private void initAlarmTable() {
        initRenderers(alarmTable);
        singleAlarmPanel.initRenderers();

        alarmTable.setAllowMoveColumn(true);
        alarmTable.setAllowSorting(true);
        alarmTable.setAlternateBackground(true);
        alarmTable.getSelectionModel().addListSelectionListener(selectionListener);

        if (GUIUtil.IS_XP_OR_LATER) {
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
        }
    }

    /**
     * Static so other tables can get the same cells; the NativeValues column uses a single message
     * cell as both renderer and editor.
     */
    public static void initRenderers(AxxTable alarmTable) {
        alarmTable.installDefaultCells(false);

        AxxMessageCell editor = new AxxMessageCell(true);
        alarmTable.addRenderer("NativeValues", editor);
        alarmTable.addEditor("NativeValues", editor);
    }

    /**
     * The keys "Total" and "TotalEvents" are the names that setStatus, clearWarning and the blink
     * timers use to find these labels.
     */
    private void initStatusbar() {
        Statusbar statusbar = new Statusbar("Alarm display");
        StatusLabel totalLabel = new StatusLabel("0", ResourceService.getInstance().getImage("tiny/Total.gif"), SwingConstants.LEFT);

        totalLabel.setPreferredSize(new Dimension(60, 18));
        totalLabel.setVerticalTextPosition(SwingConstants.CENTER);
        totalLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        totalLabel.setToolTipText("Total alarms");
        totalLabel.setName("totalAlarm");
        statusbar.add("Total", totalLabel);

        StatusLabel totalEventLabel = new StatusLabel("0", ResourceService.getInstance().getImage("tiny/TotalEvents.gif"), SwingConstants.LEFT);
        totalEventLabel.setPreferredSize(new Dimension(60, 18));
        totalEventLabel.setVerticalTextPosition(SwingConstants.CENTER);
        totalEventLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        totalEventLabel.setToolTipText("Total events");
        totalEventLabel.setName("totalEvent");
        statusbar.add("TotalEvents", totalEventLabel);

        statusbar.add("RESIZE", new ResizeArea(this), 100);
        addStatusbar(statusbar);
    }

    /**
     * Each later insert at a lower index pushes earlier ones down. With operations and remove both
     * enabled, the popup starts with Ack, Comment, Remove, a separator and Alarm Description,
     * followed by Print, Clear and the table's own entries.
     */
    private void initMenu() {
        JPopupMenu tablePopup = table.getPopupMenu();
        tablePopup.insert(appContext.getAction(ClearAction.class), 2);
        tablePopup.insert(appContext.getAction(PrintAction.class), 0);
        tablePopup.insert(new JSeparator(), 2);
        int pos = 0;
        if (showOps) {
            AxxMenuBar mb = getMenuBar();
            mb.add(alarmMenu, 2);
            alarmMenu.add(appContext.getAction(AckAction.class));
            alarmMenu.add(appContext.getAction(CommentAction.class));
            tablePopup.insert(appContext.getAction(AckAction.class), pos++);
            tablePopup.insert(appContext.getAction(CommentAction.class), pos++);
        }
        if (showRemove) {
            tablePopup.insert(appContext.getAction(RemoveAction.class), pos++);
        }
        if (showOps || showRemove) {
            tablePopup.insert(new JSeparator(), pos++);
        }

        AlarmDesciptionAction alarmDesciptionAction = (AlarmDesciptionAction) appContext.getAction(AlarmDesciptionAction.class);
        tablePopup.insert(alarmDesciptionAction, pos);
    }

    /**
     * Ack and Comment need a selection on the Current page. Alarm Description needs a selection on
     * any page except Event Trace.
     */
    ListSelectionListener selectionListener = new ListSelectionListener() {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            String page = scrollBar.getSelectedName();
            boolean isCurrentPage = page.equals(CURRENT);
            boolean isEventPage = page.equals(EVENTS);
            boolean isSelected = alarmTable.getSelectedRowCount() > 0;
            appContext.setActionEnabled(AckAction.class, (isCurrentPage && isSelected));
            appContext.setActionEnabled(CommentAction.class, (isCurrentPage && isSelected));
            appContext.setActionEnabled(AlarmDesciptionAction.class, (!isEventPage && isSelected));
        }
    };

    /**
     * Stops the generator if one is set, unsubscribes every container and cleans up the containers
     * and the panel; prot stays null when protection is off.
     */
    @Override
    public void cleanUp() {
        super.cleanUp();
        if (generator != null) {
            generator.stopIt();
        }
        NotificationContainer current = getContainer(CURRENT);
        NotificationContainer events = getContainer(EVENTS);
        NotificationContainer trace = getContainer(TRACE);
        NotificationContainer prot = null;
        if (showProtection) {
            prot = getContainer(PROTECTION);
        }
        NotificationHandler handler = MgtUtil.getInstance().getNotificationHandler();
        if (handler != null) {
            handler.removeNotificationListener(current);
            handler.removeNotificationListener(events);
            handler.removeNotificationListener(trace);
            if (showProtection) {
                handler.removeNotificationListener(prot);
            }
        }

        if (current != null) {
            current.cleanUp();
        }
        if (events != null) {
            events.cleanUp();
        }
        if (trace != null) {
            trace.cleanUp();
        }
        if (prot != null) {
            prot.cleanUp();
        }
        if (this.singleAlarmPanel != null) {
            this.singleAlarmPanel.cleanUp();
        }

    }

    void exitItem_actionPerformed() {
        dispose();
    }

    /**
     * Counts come from the Current container. For example, with total 10, acked 4 and 7 passing
     * the filter, the status bar shows Filtered 3, Unacked 6 and Total 7. The filter-toolbar text
     * uses the selected page's container instead.
     */
    public void updateStatus() {
        NotificationContainer alarmContainer = getContainer(CURRENT);

        int acked = alarmContainer.getAckedCount();
        int total = alarmContainer.getTotalCount();
        int showing = alarmContainer.getFilterCount();

        if (filterToolbar != null) {

            // Number of items the filter hides on the selected page; exactly 1 picks the singular
            // message key, any other number the plural one.
            int f = currentContainer.getTotalCount() - currentContainer.getFilterCount();
            filterToolbar.setInformation(TranslationManager.getInstance().getFormattedString(f != 1 ? "$NotificationList.FILTERED_MANY" : "$NotificationList.FILTERED_ONE",
                    new Object[]{f}));
        }

        setStatus("Filtered", "" + (total - showing));
        setStatus("Unacked", "" + (total - acked));
        setStatus("Total", "" + showing);

        NotificationContainer eventsContainer = getContainer(EVENTS);
        int totalEvents = eventsContainer.getTotalCount();
        setStatus("TotalEvents", "" + totalEvents);

        showListSelectionInfo();
    }

    /**
     * Button index 0 holds the indeterminate count and indexes 1 to 4 hold critical, major, minor
     * and warning. The counts come from the given page's container.
     */
    public void updateFastFilterButtonAmount(String page) {
        NotificationContainer notificationContainer = getContainer(page);

        Integer critical = notificationContainer.getCriticalCnt();
        Integer major = notificationContainer.getMajorCnt();
        Integer minor = notificationContainer.getMinorCnt();
        Integer warning = notificationContainer.getWarningCnt();
        Integer indeterminate = notificationContainer.getIndeterminateCnt();

        if (filterToolbar != null) {
            filterToolbar.updateButtonCnt(critical.toString(), 1);
            filterToolbar.updateButtonCnt(major.toString(), 2);
            filterToolbar.updateButtonCnt(minor.toString(), 3);
            filterToolbar.updateButtonCnt(warning.toString(), 4);
            filterToolbar.updateButtonCnt(indeterminate.toString(), 0);
            filterToolbar.updateSelectedButton();
        }
    }

    /**
     * The table's context wins; the window's context is used only when the table returns null.
     */
    @Override
    public String getContext(String id) {
        String res = table.getContext(id);
        if (res == null) {
            res = super.getContext(id);
        }
        return res;
    }

    /**
     * Empties the selected page's container. Clear is enabled only off the Current page, so this
     * affects a trace page. It then resets the events warning and recounts.
     */
    public void clearEvents() {
        NotificationContainer container = getContainer(scrollBar.getSelectedName());
        container.removeAllAlarms();
        clearWarning("Events");
        updateStatus();//Update status bar
        updateFastFilterButtonAmount(scrollBar.getSelectedName());
    }

    /**
     * Starts the client framework and opens this window as a standalone application.
     */
    public static void main(String[] args) {
        Client.preInit();
        Client.runApplication(NotificationList.class);
    }

    /**
     * Resets the scroll pane border on XP or later.
     */
    @Override
    public void stop() {
        if (GUIUtil.IS_XP_OR_LATER) {
            if (GUIUtil.IS_XP_OR_LATER) {
                scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            }
        }
    }

    /**
     * Delays the row selection until the application thread's current operation finishes, or runs
     * it at once when no operation is pending.
     */
    public void setSelectedAlarm(String id) {
        SelectAlarmCallback cb = new SelectAlarmCallback(id);
        AppOperation op = appContext.getAppThread().getCurrentOperation();

        if (op != null) {
            op.addCallback(cb);
            // the operation might have been performed between getting the current and adding
            // a callback, so we have to check it again to make sure we always get the
            // callback.
            op = appContext.getAppThread().getCurrentOperation();
            if (op == null) {
                cb.call(null);
            }
        } else {
            cb.call(null);
        }
    }

    /**
     * Switches to the Current page and looks up the row whose Id matches. It tries up to 5 times
     * and sleeps one second after each miss, so an id that never appears blocks the calling thread
     * for about 5 seconds.
     */
    class SelectAlarmCallback implements ICallback {
        String id;

        public SelectAlarmCallback(String id) {
            this.id = id;
        }

        @Override
        public void call(Object o) {
            int tries = 0;
            while (tries < 5) {
                setSelectedPage(NotificationList.CURRENT);
                AxxTableModel model = (AxxTableModel) table.getModel();
                int idx = model.getRowIndex("Id", id);
                if (idx > -1) {
                    table.setRowSelectionInterval(idx, idx);
                    table.setVisibleRow(idx);
                    break;
                } else {
                    tries++;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }
}
