/*
 * Hosts several protocol viewers in one window and shows one viewer's application at a time as a
 * card in a CardLayout panel. An address given to open is validated by the ProtocolManager and may
 * be rewritten to the preferred view stored for its MOID. It is then passed to that address's
 * default ProtocolViewer, whose DesktopWindow is created on first use, added as a card and given
 * its saved Env. Toolbars added while a viewer is being switched in are recorded for that viewer
 * and moved in and out of the toolbar container with it. Addresses opened before setConfig are
 * held and replayed later, and each navigation refreshes the views popup, the back/forward history
 * and the context-sensitive help.
 */
package no.dravivio.client.appl.viewer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxAddressRadioButtonMenuItem;
import no.dravivio.client.gui.AxxMenuBar;
import no.dravivio.client.gui.AxxMenuItem;
import no.dravivio.client.gui.AxxPopupButton;
import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.ClosePane;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.DockedWrapper;
import no.dravivio.client.gui.ICustomUI;
import no.dravivio.client.gui.IFrame;
import no.dravivio.client.gui.IOpenLinks;
import no.dravivio.client.gui.Toolbar;
import no.dravivio.client.gui.ToolbarConstraints;
import no.dravivio.client.gui.ToolbarContainer;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.CommandAction;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.action.ContextChangeEvent;
import no.dravivio.client.gui.action.IContextChangeListener;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.addressing.INavigational;
import no.dravivio.client.gui.addressing.MOIDPath;
import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindow;
import no.dravivio.client.gui.template.INavigationOperations;
import no.dravivio.client.gui.template.cmd.BackAction;
import no.dravivio.client.gui.template.cmd.ForwardAction;
import no.dravivio.client.gui.toolbar.AxxNavigationToolbar;
import no.dravivio.client.util.MOIDContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.ContextStore;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.mgt.MOID;

/**
 * This class creates a plugin framework for (Protocol) viewers.
 * This class is a viewer controller for viewers.
 *
 */

public class Viewer extends CommonWindow implements INavigationOperations, INavigational, IOpenLinks {

    private static final String TITLE = "$Viewer.BROWSER";
    private static final String NO_VIEWER = "No viewer available for:\n";
    private static final String TOOLBARS = "toolbars";
    /**
     * Prefix of menu action strings that setAppFocus rebinds; the text after it names an action
     * looked up in the focused window's application context.
     */
    private static final String ACTIVE = "%ENV.ACTIVE%.";

    /**
     * Profile property keys read by isViewMenuEnabled, with defaults "true", none and "-1"
     * respectively.
     */
    private static final String PROP_VIEWMENU_ENABLED = "Viewer.ViewMenu.Enabled";
    private static final String PROP_VIEWMENU_FEATURE = "Viewer.ViewMenu.Feature";
    private static final String PROP_VIEWMENU_VIEWCNT = "Viewer.ViewMenu.ViewCount";

    /**
     * Created in initUI; lists the viewers, validates addresses, picks the default viewer for an
     * address and executes addresses that no viewer handles.
     */
    protected ProtocolManager mgr;
    /**
     * The DesktopWindow whose UI is the visible card; null until the first viewer opens, in which
     * case getUI and addAppFocus fall back to the superclass.
     */
    protected DesktopWindow current;
    protected AxxNavigationToolbar navToolbar;

    /**
     * Toolbars that addToolbar recorded per viewer; addToolbars and removeToolbars show and hide
     * them on a switch, and getConfig saves their positions.
     */
    private Map<ProtocolViewer, List<Toolbar>> toolbars;
    /**
     * nextViewer is non-null only inside open's viewer branch, so toolbars added by createApp or
     * setViewer are attributed to the viewer being switched in; currentViewer is the viewer shown
     * last.
     */
    private ProtocolViewer nextViewer, currentViewer;
    /**
     * When true, addToolbar puts toolbars straight into the container; when false, it only records
     * them for nextViewer.
     */
    protected boolean allowAddToolbar = true;

    /**
     * env is the whole configuration from setConfig, with per-app sub-environments keyed by app
     * id; toolbarEnv is its "toolbars" sub-environment, keyed by toolbar ID.
     */
    private Env env, toolbarEnv;
    /**
     * A validated address that arrived before setConfig; setConfig replays it on the event thread.
     */
    private Address lazyAddress;
    private Address currentAddress;
    /**
     * Set by setConfig; until then open only stores the address in lazyAddress.
     */
    private boolean initialized;
    protected boolean docked = true;

    private JPopupMenu viewsMenu;
    protected ContextStore contextStore = new ContextStore();
    private MOIDContext moidContext = new MOIDContext();
    /**
     * MOID of the last address opened after initialization; the views menu stores its preferred
     * view under it, and when it is null the Views button is disabled.
     */
    private MOID moid;

    private AxxPopupButton views;

    /**
     * True if the last navigation has been triggered by the views menu.
     */
    private boolean switchView;

    /**
     * Each viewer app's UI is a card in content, named by the app's class name; setViewer shows
     * cards by that same name.
     */
    private JPanel content;
    private CardLayout cardLayout;
    /**
     * Set by back and forward once they have asked canNavigate, so the next open skips asking
     * again; open resets it on every call.
     */
    private boolean hasCheckedChanges = false;

    public void initUI() {
        initUI(ViewerApplicationContext.ACTIONS);

        mgr = new ProtocolManager();
        mgr.getViewers(); // initialize
        toolbars = new HashMap<ProtocolViewer, List<Toolbar>>();

        navToolbar = new AxxNavigationToolbar();

        // The Views button wraps viewsMenu and is created even when not placed on the toolbar,
        // because open and buildViewMenu always set its enabled state.
        views = new AxxPopupButton("Views", "Views.gif", viewsMenu = new AxxPopupMenu());
        if (mgr.isViewsVisible()) {
            navToolbar.add(new AxxSpace(2, 2));
            navToolbar.add(views);
        }

        // Registered here so updateAppContext can copy the back and forward actions into each
        // viewer application's context.
        appContext.add(navToolbar.getBackAction());
        appContext.add(navToolbar.getForwardAction());

        // Only while allowAddToolbar is true does addToolbar reach the container; the menu bar and
        // default toolbar are removed so the navigation toolbar is the only one until a viewer
        // supplies its own.
        allowAddToolbar = true;
        getToolbarContainer().remove(getMenuBar());
        getToolbarContainer().remove(toolbar);
        addToolbar(navToolbar);
        getToolbarContainer().setToolbarConstraints(navToolbar, new ToolbarConstraints(2, 1));
        allowAddToolbar = false;

        setLocation(266, 105);
        setSize(724, 627);
        setLayout(new BorderLayout());

        // Contexts used when resolving action strings
        contextStore.addContext("env", Env.getInstance());
        contextStore.addContext("selected", moidContext);

        // The navigation toolbar becomes the desktop-wide active one only if none is registered
        // yet.
        ApplicationContext global = Desktop.getInstance().getApplicationContext();
        if (global != null) {
            AxxNavigationToolbar toolbar = (AxxNavigationToolbar)global.get(AxxNavigationToolbar.class);
            if (toolbar == null) {
                global.setActive(AxxNavigationToolbar.class, navToolbar);
            }
        }

        setAddressable(this);

        cardLayout = new CardLayout();
        content = new JPanel(cardLayout);
        content.setFocusable(true);

        setContentPane(content);
    }

    public void open(String address) {
        open(new Address(address));
    }

    /**
     * Must run while nextViewer is set, since it adds the toolbars recorded for nextViewer; it
     * hides the previous app's UI before showing the new card and only then records the new app as
     * current.
     */
    private void setViewer(DesktopWindow app) {
        JComponent viewer = (JComponent)app.getUI();

        if (current != null) {
            current.getUI().setVisible(false);
        }

        viewer.setVisible(true);
        cardLayout.show(content, ((Object)app).getClass().getName());

        addToolbars(nextViewer);

        current = app;
    }

    /**
     * Rebuilds the views popup on every navigation with one radio item per address. An item is
     * selected when its protocol matches the current one, ignoring case, and, if the current
     * address has a "view" parameter, its "view" equals it. For example, with a current address of
     * protocol "object" and view=table, an "object" item with view=list stays unselected. The
     * button is enabled only if at least one item was added.
     */
    private void buildViewMenu(Address [] list) {
        boolean enabled = false;

        viewsMenu.removeAll();
        // A null list counts as zero views for the enable check.
        int num_views = list != null ? list.length : 0;

        if (isViewMenuEnabled(num_views) && list != null) {
            // currentAddress is set by open before this method is called.
            String curProt = currentAddress.getProtocol();
            String viewParam = currentAddress.getParam("view");

            AxxAddressRadioButtonMenuItem selectItem = null;

            for (int i = 0; i < list.length; i++) {
                Address itemAdr = list[i];

                AxxAddressRadioButtonMenuItem item = new AxxAddressRadioButtonMenuItem(itemAdr);
                viewsMenu.add(item);
                item.addActionListener(viewsMenuListener);

                // Is this view item pointing to the current protocol viewer?
                // Then set the checkbox.
                boolean select = itemAdr.getProtocol().equalsIgnoreCase(curProt);

                if (viewParam != null) {
                    select &= viewParam.equals(itemAdr.getParam("view"));
                }

                if (select) {
                    selectItem = item;
                }

                enabled = true;
            }

            // If several items match, the last one in the list is the one selected.
            if (selectItem != null) {
                selectItem.setSelected(true);
            }
        }

        views.setEnabled(enabled);
    }

    /**
     * The menu is enabled only if the profile flag is "true", any configured feature is enabled
     * and the view count threshold is met. For example, ViewCount=2 with one view gives false. The
     * default of -1, or an unparsable value that leaves -1, lets any count pass, including zero.
     */
    private boolean isViewMenuEnabled(int num_views) {
        boolean rc = false;
        String enabled = ApplicationRunner.getCurrentProfile().getProperty(PROP_VIEWMENU_ENABLED, "true");

        if ("true".equalsIgnoreCase(enabled)) {
            // if no feature is set, then 'enabled' to true is enough
            String feature = ApplicationRunner.getCurrentProfile().getProperty(PROP_VIEWMENU_FEATURE, null);

            if (feature == null || MgtUtil.getInstance().isFeatureEnabled(feature)) {
                // If view count is set, the menu is not enabled until # views are met
                int viewcnt = -1;
                try {
                    viewcnt = Integer.parseInt(ApplicationRunner.getCurrentProfile().getProperty(PROP_VIEWMENU_VIEWCNT, "-1"));
                } catch (NumberFormatException nfe) {
                    log.warn("Illegal value for Viewer.ViewMenu.ViewCount");
                }
                rc = num_views >= viewcnt;
            }
        }

        return rc;
    }

    /**
     * With no current app there is nothing to leave, so navigation is allowed.
     */
    private boolean canNavigate() {
        if (current != null) {
            return current.canNavigateAway();
        }

        return true;
    }

    /**
     * Repeats open's validation and preferred-view rewrite without touching currentAddress, so
     * open can find out which viewer would handle the address before asking the current app to let
     * go. It may still update moidContext's path, and it returns null when validation rejects the
     * address.
     */
    private Address resolveCommandAddress(Address address) {
        if (address == null)
            return null;

        address = mgr.validateAddress(appContext, address);
        if (address != null) {
            MOID addrMoid = address.getMOID();
            if (!switchView && "object".equals(address.getProtocol()) && addrMoid != null) {
                Address currePreferredViewAddr = ViewConfigManager.getInstance().getPreferredView(addrMoid);
                if (currePreferredViewAddr != null) {
                    if (address.getMOIDPath() != null)
                        moidContext.setMOIDPath(address.getMOIDPath());
                    // The preferred view is stored as a string that may contain context
                    // references; it is resolved against contextStore, which holds the "env",
                    // "selected" and "address" contexts.
                    address = new Address(CommandManager.resolveContext(currePreferredViewAddr.toString(), contextStore, CommandManager.ReturnMode.BLANK));
                }
            }
        }
        return address;
    }

    /**
     * Returns the address the app reports it handled, or the given address if the current app
     * refuses to be left. A null or rejected address only refreshes the MOID context and the views
     * button.
     */
    public Address open(Address address) {

        // The current app is asked only when the address will go to a viewer; addresses executed
        // directly by the manager do not leave the current app.
        if (!hasCheckedChanges && address != null) {
            Address commandAddress = resolveCommandAddress(address);
            if (mgr.getDefaultViewer(commandAddress) != null) {
                if (!canNavigate()) {
                    return address;
                }
            }
        }
        hasCheckedChanges = false;

        currentAddress = address;
        // The unvalidated address is kept for the navigation history and as the link source.
        Address orgAddress = address;

        address = mgr.validateAddress(appContext, address);
        if (address != null) {
            // Before setConfig there is no env to configure a new app, so the address is kept for
            // replay.
            if (initialized) {
                moid = address.getMOID();

                // Keeps the MOID path object and the "moidpath" parameter in agreement whichever
                // one the address carries; an empty parameter gives a null path.
                MOIDPath mp = address.getMOIDPath();
                if (mp == null) {
                    String moidPathStr = address.getParam("moidpath");
                    mp = (moidPathStr != null&& moidPathStr.length() > 0) ?
                            new MOIDPath(moidPathStr) : null;
                    address.setMOIDPath(mp);
                } else {
                    address.setParam("moidpath", mp.toString());
                }
                moidContext.setMOIDPath(mp);
                // Makes the current address available when the preferred-view string below is
                // resolved.
                contextStore.addContext("address", address);

                // Skipped during a views-menu switch so the view the user just picked is not
                // replaced by the stored preference.
                if (!switchView && "object".equals(address.getProtocol()) && moid != null) {
                    Address preferredView = ViewConfigManager.getInstance().getPreferredView(moid);
                    if (preferredView != null) {
                        if (MOIDPath.isMOIDPath(address))
                            moidContext.setMOIDPath(address.getMOIDPath());
                        else
                            moidContext.setMOID(moid);
                        String adr = CommandManager.resolveContext(preferredView.toString(), contextStore, CommandManager.ReturnMode.BLANK);
                        address = new Address(adr);
                        // The rewritten address keeps the MOID path of the address it replaces.
                        address.setMOIDPath(mp);
                        currentAddress = address;
                    }
                }

                this.address = address;

                ProtocolViewer viewer = mgr.getDefaultViewer(address);

                // if viewer exists first look for an existing DesktopWindow matching the address. If not found
                // create

                DesktopWindow app = null;

                // for IOpenLink: set original source for viewer so it can connect the
                // destination to the original source.
                orgAddress.setSource(this);
                address.setSource(this);

                // Without a viewer the manager executes the address against the current app, and
                // no card is switched.
                if (viewer != null) {
                    // In case there is an active ClosePane with focus, return the focus to
                    // this Close Pane when the new application is opened

                    IFrame frame = (current != null) ? current.getFrame() : null;

                    // Remembers whether a ClosePane in the current docked frame had focus, so
                    // focus can be posted back to the new app afterwards.
                    boolean focus = false;
                    if (frame instanceof DockedWrapper && ((DockedWrapper)frame).getContentPane() instanceof ClosePane) {
                        focus = ((ClosePane)((DockedWrapper)frame).getContentPane()).hasFocus();
                    }

                    // Must be set before createApp and setViewer so that toolbars they add are
                    // recorded for this viewer.
                    nextViewer = viewer;

                    app = viewer.getApp();

                    // Only the outgoing viewer's toolbars are removed; reopening the same viewer
                    // keeps them.
                    if (currentViewer != null && viewer != currentViewer) {
                        removeToolbars(currentViewer);
                    }

                    // Must be done after earlier viewer has been fetched
                    if (currentViewer != null) {
                        // The help listener is detached from the previous app here and attached to
                        // the new app further down.
                        currentViewer.getApp().getApplicationContext().removeContextChangeListener(appContextListener, new Object[] { "AC-ContextSensitiveHelp"});
                    }

                    // First use of this viewer: create its app, add it as a card, then give it the
                    // saved config or an empty Env.
                    if (app == null) {
                        app = viewer.createApp(this, docked);
                        String p = address.getProtocol();
                        content.add(app.getUI(), ((Object)app).getClass().getName());
                        if (p != null && !p.equals("app://")) {
                            app.setTitle(TITLE);
                        }

                        viewerCreated(viewer);

                        Env appConfig = env.getEnv(app.getId());

                        updateAppContext(app.getApplicationContext());

                        if (appConfig == null) {
                            appConfig = new Env();
                        }

                        app.setConfig(appConfig);
                    }

                    // Tells the outgoing custom UI it is about to be hidden before the card
                    // switch.
                    if (currentViewer != null && viewer != currentViewer && currentViewer.getApp() instanceof ICustomUI) {
                        ((ICustomUI)currentViewer.getApp()).pageWillBecomeInvisible();
                    }

                    if (current != null && current.getAppFocus() == current) {
                        content.requestFocusInWindow();
                    }

                    // Reusing the app already shown skips the card switch and the toolbar re-add.
                    if (app != current) {
                        setViewer(app);
                    }

                    currentViewer = viewer;

                    if (app != null) {

                        // Any exception from setting the ClosePane owner is ignored so navigation
                        // continues.
                        try {
                            currentViewer.getClosePane().setOwner(this);
                        } catch (Exception e) {
                            // ignored
                        }
                        // Copies the app's help into this window and keeps it in sync through
                        // appContextListener.
                        String help = app.getApplicationContext().getContextSensitiveHelp();
                        appContext.setContextSensitiveHelp(help);
                        ContextSensitiveHelp contextHelp = (ContextSensitiveHelp)app.getApplicationContext().getAction(ContextSensitiveHelp.class);
                        if (contextHelp != null) {
                            ApplicationContext appCtx = app.getApplicationContext();
                            appCtx.addContextChangeListener(appContextListener, new Object[] { "AC-ContextSensitiveHelp"});
                            appContext.add(contextHelp);
                        }

                        // The app may return a different address; the original one goes into
                        // history unless this is a view switch or the ConnectionLost form.
                        address = app.handleAddress(address);
                        if (!switchView && !orgAddress.getPath().endsWith("ConnectionLost.form")) {
                            // Add NOT processed address to navigation
                            navToolbar.add(orgAddress);
                        }

                        // Only a "focus" parameter of exactly "false" suppresses posting focus to
                        // the app.
                        String value = address.getParam("focus");

                        if (value == null || !value.equals("false")) {
                            app.postAppFocus();
                        }

                        if (focus) {
                            app.postAppFocus();
                        }
                    } else {
                        showErrorDialog(NO_VIEWER + address.toString());
                    }
                } else {
                    mgr.execute(address, current);
                }

                // Cleared so toolbars added after this navigation are no longer attributed to a
                // viewer.
                nextViewer = null;
            } else {
                lazyAddress = address;
            }
        }

        // Runs even when the address was rejected or deferred; moid then keeps its previous value.
        if (address != null && MOIDPath.isMOIDPath(address))
            moidContext.setMOIDPath(new MOIDPath(address.getPath()));
        else
            moidContext.setMOID(moid);

        // The views menu lists the views configured for the object's MOID; with no MOID the button
        // is disabled.
        if (moid != null) {
            Address [] list = ViewConfigManager.getInstance().getViews(moid);
            buildViewMenu(list);
        } else {
            views.setEnabled(false);
        }

        setStatusText("Ready");

        if (current != null && current.getAppFocus() != null && current.getAppFocus() == current) {
            content.requestFocusInWindow();
        }
        return address;
    }

    public Address handleAddress(Address address) {
        return open(address);
    }

    /**
     * canNavigate has already run here, so the flag tells the next open to skip asking the current
     * app again.
     */
    public void back() {
        if (canNavigate()) {

            hasCheckedChanges = true;

            navToolbar.back();
        }
    }

    public void forward() {
        if (canNavigate()) {

            hasCheckedChanges = true;

            navToolbar.forward();
        }
    }

    public void home() {
        // No home page navigation
    }

    /**
     * Toolbars named as a menu bar get the name "Menu", which setAppFocus uses to find them. While
     * adding is blocked, a toolbar is only recorded for nextViewer, and it is dropped if no viewer
     * is being switched in.
     */
    public void addToolbar(Toolbar toolbar, ToolbarConstraints c) {
        if (toolbar instanceof AxxMenuBar) {
            toolbar.setName("Menu");
        }

        if (allowAddToolbar) {
            super.addToolbar(toolbar, c);
        } else {
            if (nextViewer != null) {
                List<Toolbar> list = toolbars.get(nextViewer);
                if (list == null) {
                    list = new ArrayList<Toolbar>();
                    toolbars.put(nextViewer, list);
                }
                list.add(toolbar);
            }
        }
    }

    /**
     * Places a viewer's recorded toolbars using their own constraints, else the position saved
     * under their ID, else (-1, 1). allowAddToolbar is raised so addToolbar goes to the container.
     * A "Standard Buttons" toolbar with a single component is removed right after being added.
     */
    private void addToolbars(ProtocolViewer viewer) {
        List<Toolbar> list = toolbars.get(viewer);

        allowAddToolbar = true;
        if (list != null) {
            int num = list.size();
            for (int i = 0; i < num; i++) {
                Toolbar toolbar = list.get(i);
                ToolbarConstraints c = toolbar.getConstraints();
                if (c == null) {
                    Env savedPosition = toolbarEnv.getEnv(toolbar.getID());
                    if (savedPosition != null) {
                        c = new ToolbarConstraints(savedPosition);
                    } else {
                        c = new ToolbarConstraints(-1, 1);
                    }
                }
                addToolbar(toolbar, c);
                if (toolbar.getComponentCount() == 1 && toolbar.getID().equals("Standard Buttons")) {
                    getToolbarContainer().remove(toolbar);
                }
            }
            getToolbarContainer().repaint();
        }
        allowAddToolbar = false;
    }

    /**
     * The constraints read before removal are set back on each toolbar, so addToolbars finds them
     * when the viewer is shown again.
     */
    private void removeToolbars(ProtocolViewer viewer) {
        List<Toolbar> list = toolbars.get(viewer);

        if (list != null) {
            ToolbarContainer cont = getToolbarContainer();
            int num = list.size();
            for (int i = 0; i < num; i++) {
                Toolbar toolbar = list.get(i);
                ToolbarConstraints c = toolbar.getConstraints();
                cont.remove(toolbar);
                if (c != null) {
                    toolbar.setConstraints(c);
                }
            }
        }
    }

    /**
     * Requires setConfig to have run, since it writes into env. Each created app's config is
     * stored under its id, and each recorded toolbar's constraints under its ID in the "toolbars"
     * sub-environment.
     */
    public Env getConfig() {
        ProtocolViewer[] viewers = mgr.getViewers();
        for (int i = 0; i < viewers.length; i++) {
            DesktopWindow app = viewers[i].getApp();
            Env appConfig = (app != null) ? app.getConfig() : null;
            if (appConfig != null) {
                env.set(app.getId(), appConfig);
            }
        }

        Iterator<List<Toolbar>> iter = toolbars.values().iterator();
        while (iter.hasNext()) {
            List<Toolbar> list = iter.next();
            if (list != null) {
                int num = list.size();
                for (int i = 0; i < num; i++) {
                    Toolbar toolbar = list.get(i);
                    ToolbarConstraints c = toolbar.getConstraints();
                    if (c != null) {
                        toolbarEnv.set(toolbar.getID(), c.getEnv());
                    }
                }
            }
        }
        env.set(TOOLBARS, toolbarEnv);

        return env;
    }

    /**
     * Marks the window initialized and replays any address deferred by open, later on the event
     * dispatch thread.
     */
    public void setConfig(Env env) {
        this.env = env;

        toolbarEnv = env.getEnv(TOOLBARS);
        if (toolbarEnv == null) {
            toolbarEnv = new Env();
        }

        initialized = true;

        if (lazyAddress != null) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    open(lazyAddress);
                    lazyAddress = null;
                }
            });
        }
    }

    /**
     * Stores and saves the chosen view as the preferred view for the current MOID, so later opens
     * of "object" addresses for it are rewritten to this view. switchView is true only during
     * handleAddress, so open skips the preference rewrite and the history entry.
     */
    private ActionListener viewsMenuListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            Address address = ((AxxAddressRadioButtonMenuItem)e.getSource()).getAddress();
            // Prepare a lookup for this obj | viewer combination
            ViewConfigManager.getInstance().setPreferredView(moid, address);
            ViewConfigManager.getInstance().save();
            // Run this viewer address on the current object(selected/app-path)
            String adr = CommandManager.resolveContext(address.toString(), contextStore, CommandManager.ReturnMode.BLANK);
            address = new Address(adr);
            switchView = true;
            address.setSource(Viewer.this);
            handleAddress(address);
            switchView = false;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    postAppFocus();
                }
            });
        }
    };

    /**
     * Mirrors the viewer app's help into this window and disables the app's help action when it
     * has no help.
     */
    private IContextChangeListener appContextListener = new IContextChangeListener() {
        public void contextChanged(ContextChangeEvent e) {
            String help = e.getAppContext().getContextSensitiveHelp();
            appContext.setContextSensitiveHelp(help);
            e.getAppContext().setActionEnabled(ContextSensitiveHelp.class, help != null);
        }
    };

    /**
     * Shares the app's help action with this window and gives the app this viewer as its
     * navigation operations together with this window's back and forward actions.
     */
    protected void updateAppContext(ApplicationContext context) {
        appContext.add(context.getAction(ContextSensitiveHelp.class));
        context.setActive(INavigationOperations.class, this);
        context.add(appContext.getAction(BackAction.class));
        context.add(appContext.getAction(ForwardAction.class));
    }

    public Container getUI() {
        if (current != null) {
            return current.getUI();
        }

        return super.getUI();
    }

    public DesktopWindow getCurrent() {
        return current;
    }

    public void cleanUp() {
        mgr.cleanUp();
        super.cleanUp();
    }

    protected void viewerCreated(ProtocolViewer viewer) {
    }

    /**
     * Rebinds every menu item of the focused window's "Menu" toolbar whose action string starts
     * with ACTIVE to that window's action of the remaining name, keeping the item's text,
     * accelerator and description. For example, "%ENV.ACTIVE%.Copy" looks up "Copy". Any failure,
     * such as a window without a "Menu" toolbar, is caught and logged at debug level.
     */
    public void setAppFocus(DesktopWindow dw, java.awt.Component sender) {
        super.setAppFocus(dw, sender);
        try {
            ApplicationContext ac = dw.getApplicationContext();
            JMenuBar menuBar = ((AxxMenuBar)dw.getToolbarContainer().getToolbar("Menu")).getMenuBar();
            int num = menuBar.getMenuCount();
            for (int m = 0; m < num; m++) {
                Component[] comps = menuBar.getMenu(m).getMenuComponents();

                for (int i=0;i<comps.length; i++) {
                    if (comps[i] instanceof AxxMenuItem) {
                        AxxMenuItem item = (AxxMenuItem)comps[i];
                        String text = item.getText();
                        KeyStroke accellerator = item.getAccelerator();
                        CommandAction ca;
                        if ((ca=item.getCommandAction()) != null) {
                            String cmd = ca.getActionString();
                            if (cmd.startsWith(ACTIVE)) {
                                cmd = cmd.substring(ACTIVE.length());
                                AxxAction real = ac.getAction(cmd);
                                if (real!=null) {
                                    item.setAction(real);
                                    item.setText(text);
                                    item.setAccelerator(accellerator);
                                    real.setDescription(ca.getDescription());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            Logger.getLogger().debug("Unable to resolve %active% in menu item action string");
        }
    }

    public Env getParams(Env env) {
        return null;
    }

    public void setFocusToContainer() {
        content.requestFocusInWindow();
    }

    /**
     * Focus components are registered with the current app when there is one.
     */
    public void addAppFocus(Component comp, boolean recursive) {
        if (current != null) {
            current.addAppFocus(comp, recursive);
        } else {
            super.addAppFocus(comp, recursive);
        }
    }

    public void openLink(Address address) {
        handleAddress(address);
    }

    /**
     * Asks the command manager to run Browser.Run with the address and reports any failure in an
     * exception dialog; String.valueOf turns a null address into the text "null".
     */
    public void openLinkInNewWindow(Address address) {
        try {
            // The address is put inside single quotes in the command string, so its own quotes
            // are escaped; e.g. moid='x' becomes moid=\'x\'.
            String cmd = "Browser.Run(address:'" + String.valueOf(address).replaceAll("'", "\\\\'") + "')";
            CommandManager.getInstance().execute(cmd, null);
        } catch (Exception e) {
            appContext.showExceptionDialog("Unable to launch a new window for the link", e);
        }
    }

    /**
     * Forwards to the current app; the views menu posts it after a view switch.
     */
    public void postAppFocus() {
        DesktopWindow app = getCurrent();
        app.postAppFocus();
    }
}
