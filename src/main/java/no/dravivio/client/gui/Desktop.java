/*
 * Serves as the top-level window that hosts the other application windows and routes commands
 * among them. initUI builds the window from configuration files and repository objects, installs a
 * key-handling focus manager and starts a worker thread. resolveDynamicGuiComponents then applies
 * menu and toolbar conditions, sets the title and adds a system tray icon. Each setAppFocus call
 * rebinds menu items and toolbar buttons to the actions of the focused application. getConfig and
 * setConfig save and restore hidden windows, per-application settings and split divider positions.
 * cleanUp undoes the setup and clears the shared instance.
 */
package no.dravivio.client.gui;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxToggleAction;
import no.dravivio.client.gui.action.CommandAction;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.configuration.ConfigUtils;
import no.dravivio.client.gui.configuration.builderplugins.DesktopWindowBuilder;
import no.dravivio.client.gui.configuration.builderplugins.MocBuilder;
import no.dravivio.client.gui.toolbar.ToggleToolbarButton;
import no.dravivio.client.gui.toolbar.ToolbarButton;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.util.UserMgtUtil;
import no.dravivio.common.ContextStore;
import no.dravivio.common.Env;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.OSUtil;
import no.dravivio.common.OpThread;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.config.ConfigurationFileUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ImageResource;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.MOID;

/**
 * Desktop is a DesktopWindow which serves as the mother of all
 * other DesktopWindow objects.
 */
@SuppressWarnings("serial")
public class Desktop extends DesktopWindow implements IContextProvider {
  // shared instance, returned by getInstance()
  static Desktop instance;
  /**
   * Application window that currently has focus. Only setAppFocus changes it, and
   * getContext("ACTIVE") and the Ctrl+Tab cycling read it.
   */
  DesktopWindow appFocus;
  /**
   * Cycle order used by nextAppFocus and prevAppFocus. Nothing in this class adds entries, so
   * callers fill it through getAppOrder.
   */
  private ArrayList appOrder = new ArrayList();
  /**
   * System name read in initUI. It selects the desktop settings file, the caption icon, the
   * repository entry that holds the title, and the folder of per-application default configs.
   */
  private String desktopId;
  private String configRoot = Client.configRoot;
  /**
   * Suffix added to application ids when user and default config files are looked up, so an id
   * "Log" gives "Log.xml".
   */
  private static String configExt = ".xml";
  private SplitPane rootSplit;
  private AxxMenuBar menuBar;
  private Toolbar toolBar;
  /**
   * Set at the start of cleanUp so that isDisposing reports a teardown in progress.
   */
  private boolean disposing = false;
  /**
   * Focus manager that was in force before initUI installed DesktopFocusManager; cleanUp puts it
   * back.
   */
  private KeyboardFocusManager oldFocusManager;
  private ContextStore context;
  private OpThread opThread;
  /**
   * The top-level menu with this name is replaced in setAppFocus by the help menu of the focused
   * window.
   */
  private static String HELP_MENU_NAME = "Menu(MenuBar.Help)";
  /**
   * Null until createAndShowSystemTrayIcon succeeds and set back to null in dispose. Callers check
   * it to choose between a tray message and a dialog.
   */
  private AxxTrayIcon trayIcon;

  /**
   * Returns the desktop registered by the latest initUI; it is null before that call and after
   * cleanUp.
   */
  public static Desktop getInstance() {
    return instance;
  }


  /**
   * The constructor only takes the shared context and creates the operation thread; initUI starts
   * the thread.
   */
  public Desktop() {
    context = ApplicationManager.getInstance().getContext();
    opThread = new OpThread("Desktop", 10);
  }

  /**
   * Builds the desktop UI.
   */
  public void initUI() {
    // Set first so that getInstance returns this desktop for the rest of the build.
    instance = this;
    // The environment and this desktop go into the shared context under "ENV" and "DESKTOP".
    context.addContext("ENV", Env.getInstance());
    context.addContext("DESKTOP", this);

    desktopId = Env.getInstance().getString("SYSTEM.NAME");
    setSize(800, 600);
    // With SYSTEM.NAME "abc" the icon path is "apps/abc.gif". ImageResource.NONE means no image
    // was found, and the default caption icon is kept.
    ImageIcon captionIcon = ResourceService.getInstance().getImage("apps/" + desktopId + ".gif");
    if (captionIcon != ImageResource.NONE) {
      setCaptionIcon(captionIcon);
    }

    // Read desktop settings
    String fullFileName = ConfigurationFileUtil.getFullFileName(desktopId + ".desktop.xml", configRoot);
    // Window settings come from "<desktopId>.desktop.xml", resolved against configRoot and applied
    // by DesktopWindowBuilder.
    new ConfigurationReader(new DesktopWindowBuilder()).parse(fullFileName);

    // create menubar and toolbar
    ResourceService rsv = ResourceService.getInstance();

    // standard menu
    addToolbar(menuBar = (AxxMenuBar)rsv.getResource("RepositoryObject", "standardmenubar"));

    // standard help menu
    JMenu help = ((AxxMenuBar)this.getToolbarContainer().getToolbar("Menu")).getMenu("Help");
    // Registered as this window's own help menu. It is looked up from the container's "Menu"
    // toolbar only after the standard menu bar has been added.
    setHelpMenu(help);

    // standard toolbar
    toolBar = (Toolbar)rsv.getResource("RepositoryObject", "standardtoolbar");

    // Kept in toolBar because resolveToolbarConditions only evaluates the buttons of this bar.
    addToolbar(toolBar);

    // Status bar
    Statusbar sb = (Statusbar)rsv.getResource("RepositoryObject", "standardstatusbar");
    // Load equipment specific GUI files
    String eqType = Env.getInstance().getString("EQUIPMENT.TYPE");
    // Runs only when EQUIPMENT.TYPE is set. MOC definitions are read from "<configRoot><type>/"
    // files ending in ".moc.xml", then an optional "<type>.gui.xml" is checked.
    if (eqType != null) {
      // First check for MOC files
      new ConfigurationReader(new MocBuilder()).parseAll(configRoot + eqType + "/", ".moc.xml", false);
      // Then check for GUI file
      String filename = Client.configRoot + eqType + ".gui.xml";
      // With type "T1" the file is Client.configRoot + "T1.gui.xml". A missing file adds no device
      // status panel.
      File guiFile = new File(filename);
      if (guiFile.exists()) {
        Env guiStatus = new Env(filename, false);
        if (guiStatus != null) {
          // Only a "gui.status" section in that file creates the device status panel.
          Env sconfig = guiStatus.getEnv("gui.status");
          if (sconfig != null) {
            StatusPanel statusPanel = new StatusPanel("DeviceStatus");
            statusPanel.setConfig(sconfig);

            sb.add("DeviceStatus", statusPanel);
            // Registered for clean-up so the panel is released together with this window.
            addCleanUp(statusPanel);
          }
        }
      }
    }
    
    // Resize Component
    sb.add("RESIZE", new ResizeArea(this), 100);


    // The resize area is the last part added before the status bar is attached.
    addStatusbar(sb);

    // root content pane
    rootSplit = (SplitPane)rsv.getResource("RepositoryObject", "verticalsplit");
    setContentPane(rootSplit);
    // initMenuBar lists the applications registered with ApplicationManager at this moment, so
    // windows registered later get no View entry.
    initMenuBar();


    // The previous manager is saved for cleanUp. The DesktopFocusManager constructor runs before
    // the swap, so it captures that same manager as its delegate.
    oldFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    KeyboardFocusManager.getCurrentKeyboardFocusManager();
    KeyboardFocusManager.setCurrentKeyboardFocusManager(new DesktopFocusManager());

    // The thread is started, published under "thread" in the application context and tied to this
    // window's clean-up.
    opThread.start();
    appContext.add("thread", opThread);
    addCleanUp(opThread);

  }


  /**
   * Does nothing until a tray icon exists.
   */
  public void setSystemTrayTooltip(String tooltip) {
    if (trayIcon != null) {
      trayIcon.setToolTip(tooltip);
    }
  }

  /**
   * When tray support is absent it logs and returns with trayIcon still null, so
   * sendNotificationMsg falls back to a dialog.
   */
  private void createAndShowSystemTrayIcon() {
    if (!SystemTray.isSupported()) {
      log.warn("SystemTray is not supported!");
      return;
    }

    try {
      trayIcon = new AxxTrayIcon(getTrayIconImage());
      SystemTray tray = SystemTray.getSystemTray();

      trayIcon.setImageAutoSize(true);
      // Must come after the icon is constructed, because initTrayIconMenuItems attaches the popup
      // to trayIcon.
      initTrayIconMenuItems();

      tray.add(trayIcon);
      // trayIcon is set at this point, so the welcome text appears as a tray message rather than a
      // dialog.
      sendNotificationMsg( "Connected", "Welcome to use MINI-LINK Craft.");

    } catch (AWTException e) {
      // Errors are only logged, so the rest of the UI setup goes on without a tray icon.
      log.error(e);
    } catch (Exception e) {
      log.error(e);
    }
  }

  /**
   * The tray icon is removed after the window is disposed. Clearing the field makes later
   * notifications use dialogs.
   */
  public void dispose() {
    super.dispose();
    if (trayIcon != null) {
      SystemTray.getSystemTray().remove(trayIcon);
      trayIcon = null;
    }
  }

  private Image getTrayIconImage() {
    // The key "gui.captionicon" selects the tray image; the default is "apps/CaptionIcon.gif".
    String captionIcon = Env.getInstance().getString("gui.captionicon", "apps/CaptionIcon.gif");
    ImageIcon captionImage =  ResourceService.getInstance().getImage(captionIcon);
    return captionImage.getImage();
  }

  public void sendNotificationMsg(String caption, String msg) {
    if (trayIcon != null) {
      StringBuilder titleBuilder = new StringBuilder(caption);
      if (Env.getInstance() != null &&
          Env.getInstance().getObject("EQUIPMENT.MOID") != null) {
        MOID neMoid = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
        String ip = neMoid.getResourceId().toString();
        if (IPv6Address.isIpv6Address(ip)) {
          ip = new IPv6Address(ip).toString();
        }
        titleBuilder.append(" - ").append(ip);
      }
      trayIcon.displayMessage(titleBuilder.toString(), msg, TrayIcon.MessageType.WARNING);
    } else {
      MessageDialog.showWarningDialog(caption, msg, this);
    }
  }
  
  /**
   * Applies the conditions of the standard toolbar and of every top-level menu against Env, then
   * sets the window title. On systems other than Linux it also creates the tray icon, and any
   * failure there is only logged.
   */
  public void resolveDynamicGuiComponents() {
    resolveToolbarConditions();
    if (menuBar != null) {
      for (int i = 0; i < menuBar.getMenuBar().getMenuCount(); i++) {
        resolveMenuConditions(menuBar.getMenuBar().getMenu(i), Env.getInstance());
      }
    }
    
    Env desktopSettings = (Env)ResourceService.getInstance().getResource("RepositoryObject", desktopId);
    TranslationManager trsmgt = TranslationManager.getInstance();
    // The "title" setting comes from the repository entry named by desktopId and is translated.
    // Its placeholders are then resolved against ApplicationManager first and Env second.
    String title = trsmgt.getString(desktopSettings.getString("title"));
    title = CommandManager.resolveContext(title, ApplicationManager.getInstance(), false);
    title = CommandManager.resolveContext(title, Env.getInstance(), true);
    setTitle(title);

    if (!OSUtil.isLinux()) {
      try {
        // Turns off bold Metal fonts before the tray popup items are created.
        UIManager.put("swing.boldMetal", Boolean.FALSE);
        createAndShowSystemTrayIcon();
      } catch (Exception ex) {
        log.error(ex);
      }
    }
  }

  // recursive
  private void resolveMenuConditions(JMenu menu, IContextProvider context) {
    // An item is shown or hidden only when its CommandAction has a condition; other items keep
    // their current visibility. A submenu whose condition fails is hidden and not searched
    // further.
    Component[] comps = menu.getMenuComponents();
    for (int i = 0; i < comps.length; i++) {
      if (comps[i] instanceof AxxMenuItem) {
        Action ca = ((AxxMenuItem)comps[i]).getAction();
        if (ca instanceof CommandAction && ((CommandAction)ca).getCondition() != null) {
          comps[i].setVisible(ConfigUtils.checkCondition(((CommandAction)ca).getCondition(), context));
        }
      } else if (comps[i] instanceof AxxMenu) {
        AxxMenu m = (AxxMenu)comps[i];
        boolean vis = ConfigUtils.checkCondition(m.getCondition(), context);
        m.setVisible(vis);
        if (vis) {
          resolveMenuConditions(m, context);
        }
      }
    }
    // The menu's own condition is applied at the end. A submenu is therefore evaluated both by its
    // parent's loop and by its own call, with the same result.
    if (menu instanceof AxxMenu) {
      menu.setVisible(ConfigUtils.checkCondition(((AxxMenu)menu).getCondition(), context));
    }
  }
  
  /**
   * Covers only ToolbarButton components of the standard toolbar; other toolbars and components
   * keep their visibility.
   */
  private void resolveToolbarConditions() {
    if (toolBar != null) {
      Component[] comps = toolBar.getComponents();
      for (int i = 0; i < comps.length; i++) {
        if (comps[i] instanceof ToolbarButton) {
          Action ca = ((ToolbarButton)comps[i]).getAction();
          if (ca instanceof CommandAction && ((CommandAction)ca).getCondition() != null) {
            comps[i].setVisible(ConfigUtils.checkCondition(((CommandAction)ca).getCondition(), Env.getInstance()));
          }
        }
      }
    }
  }

  /**
   * Adds a toolbar using the specified constraints. Menu bars named
   * "appId.name" are merged into the desktop menu bar instead.
   *
   * @param toolbar Toolbar
   * @param c ToolbarConstraints
   */
  public void addToolbar(Toolbar toolbar, ToolbarConstraints c) {
    // A menu bar named "Log.Menu" gives appId "Log" and is merged by MenuMerger under that id
    // instead of being added. Names without a dot go to the superclass as normal toolbars.
    if (toolbar instanceof AxxMenuBar) {
      String name = toolbar.getName();
      int idx = name.indexOf(".");
      if (idx != -1) {
        String appId = name.substring(0,idx);
        name = name.substring(idx+1);
        // Merge the bar into the Desktop menu bar.
        AxxMenuBar toMenu = (AxxMenuBar)this.getToolbarContainer().getToolbar("Menu");
        if (toMenu != null) {
          MenuMerger.getInstance().mergeMenu((AxxMenuBar)toolbar, appId);
        }
        // Naming is refreshed for the whole desktop menu bar after each merge. A null bar is
        // ignored.
        updateMenuItemsName(toMenu);
        return;
      }
    }
    super.addToolbar(toolbar, c);
  }

  /**
   * Each top-level menu is named "MenuBar.<text>" and its subtree below that, so item "Open" under
   * "File" becomes "MenuBar.File.Open".
   */
  private void updateMenuItemsName(AxxMenuBar bar) {
    if (bar != null){
      for (int i = 0; i < bar.getMenuBar().getMenuCount(); i++) {
        JMenu menu = bar.getMenuBar().getMenu(i);
        MgtUtil.setName(menu, "MenuBar."+menu.getText());
        setMenuNameRecursive(menu, "MenuBar."+menu.getText());
      }
    }
  }

  private void setMenuNameRecursive(JMenu menu, String name) {
    for (int i = 0; i < menu.getMenuComponentCount(); i++) {
      // JMenu is tested before JMenuItem because JMenu is a subclass of it; in the reverse order
      // submenus would never be descended. Separators match neither test and are skipped.
      if (menu.getMenuComponent(i) instanceof JMenu) {
        JMenu m = (JMenu)menu.getMenuComponent(i);
        MgtUtil.setName(m, name+"."+m.getText());
        setMenuNameRecursive(m, name+"."+m.getText());
      } else if (menu.getMenuComponent(i) instanceof JMenuItem) {
        JMenuItem item = (JMenuItem)menu.getMenuComponent(i);
        MgtUtil.setName(item, name+"."+item.getText());
        // An item's own popup menu, if it has one, gets names one level deeper.
        setMenuNameRecursive(item.getComponentPopupMenu(), name+"."+item.getText());
      }
    }
  }

  /**
   * Names only the direct items of the popup. Items without a popup pass null, which is ignored.
   */
  private void setMenuNameRecursive(JPopupMenu menu, String name) {
    if (menu != null) {
      for (int i = 0; i < menu.getComponents().length; i++) {
        if (menu.getComponents()[i] instanceof JMenuItem) {
          JMenuItem item = (JMenuItem)menu.getComponents()[i];
          MgtUtil.setName(item, name+"."+item.getText());
        }
      }
    }
  }

  private void initMenuBar() {
    // The name contains a dot, so addToolbar merges this bar under appId "Desktop" instead of
    // adding a separate toolbar.
    AxxMenuBar mBar = new AxxMenuBar("Desktop.Menu", "Desktop.Menu");
    AxxMenu viewMenu = new AxxMenu("View");
    viewMenu.setName("VIEW");
    viewMenu = getViewMenu(viewMenu);
    viewMenu.addSeparator();
    ApplicationManager am = ApplicationManager.getInstance();
    Map apps = am.getApplications();
    Iterator i = apps.values().iterator();

    while (i.hasNext()) {
      DesktopWindow dw = (DesktopWindow)i.next();
      // One checkbox, checked at first, is added per titled application. Its model also listens to
      // the window's ClosePane, which keeps the check mark and the window's visibility in step.
      // Titled windows must therefore use a ClosePane UI.
      if (dw.isTitled()) {
        JCheckBoxMenuItem cbm = new JCheckBoxMenuItem(dw.getTitle(), true);
        ClosePane cp = (ClosePane)dw.getUI();
        cp.setName(dw.getTitle());
        VisibilityButtonModel bm = new VisibilityButtonModel(cp);
        cp.addActionListener(bm);
        cbm.setModel(bm);
        viewMenu.add(cbm);
      }
    }
    mBar.add(viewMenu);

    addToolbar(mBar);
  }

  public void setAppFocus(DesktopWindow dw) {
    setAppFocus(dw, null);
  }

  /**
   * The focus highlight and the "ACTIVE" env value change only when the window differs. The
   * rebinding of menus and toolbars below runs on every call, so passing the current window
   * refreshes the bindings. dw must not be null.
   */
  public void setAppFocus(DesktopWindow dw, Component gotFocus) {
    if (dw != appFocus) {
      if (appFocus != null && appFocus.getUI() instanceof ClosePane) {
        ((ClosePane)appFocus.getUI()).setFocus(false);
      }
      appFocus = dw;
      Env.getInstance().set("ACTIVE", dw.getId());
      if (dw.getUI() instanceof ClosePane) {
        ((ClosePane)dw.getUI()).setFocus(true);
      }
      dw.requestFocus(gotFocus);
    }
    ApplicationContext current = dw.appContext;
    // Replace menu items of current application
    int menus = menuBar.getMenuBar().getMenuCount();
    for (int m = 0; m < menus; m++) {
      JMenu currentMenu = menuBar.getMenuBar().getMenu(m);
      if (currentMenu.getName().equals(HELP_MENU_NAME)) {
        // The focused window's help menu is renamed to HELP_MENU_NAME and put at the same index,
        // so the next focus change finds it again.
        JMenu helpMenu = dw.getHelpMenu();
        helpMenu.setName(currentMenu.getName());
        setMenuNameRecursive(helpMenu, "MenuBar."+helpMenu.getText());
        menuBar.getMenuBar().remove(currentMenu);
        menuBar.getMenuBar().add(helpMenu, m);
        menuBar.getMenuBar().revalidate();
        menuBar.getMenuBar().repaint();
      } else {
        Component[] comps = currentMenu.getMenuComponents();
        for (int i = 0; i < comps.length; i++) {
          if (comps[i] instanceof AxxMenuItem) {
            AxxMenuItem it = (AxxMenuItem)comps[i];
            CommandAction ca = null;
            if ((ca = it.getCommandAction()) != null) {
              // get the generic action
              AxxAction real = (AxxAction)CommandManager.getInstance().getCommand(ca.getActionString());
              if (real != null) {
                // The generic action replaces the item's CommandAction only when its id is not
                // "Run", it belongs to the focused context and the action string starts with "%".
                // Otherwise the item goes back to its CommandAction, so it drops an action bound
                // by an earlier focus.
                if (!real.getId().equals("Run") && real.getApplicationContext() == current && ca.getActionString().startsWith("%")) {
                  // the active owner of the menu
                  it.setAction(real);
                  it.setIcon(null);
                } else {
                  it.setAction(ca);
                }
              } else {
                // not a valid action apparently so use the command action string itself
                it.setAction(ca);
              }
            } else {
              // replace an application action with the one of the same id in the active context
              if (it.getAction() instanceof AxxAction) {
                AxxAction action = (AxxAction)it.getAction();
                ApplicationContext actionContext = action.getApplicationContext();
                // An item bound directly to an application action is rebound only when the focused
                // context has the same class. It then takes the action with the same id from that
                // context.
                if (current.getClass() == actionContext.getClass()) {
                  // the active owner of the menu
                  it.setAction(current.getAction(action.getId()));
                }
              }
            }
          }
        }
      }
    }

    // Replace toolbuttons of current application
    int toolbarcomps = getToolbarContainer().getComponentCount();
    // Walks every toolbar in the container, not just the standard toolbar.
    for (int t = 0; t < toolbarcomps; t++) {
      Component c = getToolbarContainer().getComponent(t);
      if (c instanceof Toolbar) {
        Toolbar tb = (Toolbar)c;
        int tbcomps = tb.getComponentCount();
        for (int x = 0; x < tbcomps; x++) {
          if (tb.getComponent(x) instanceof ToggleToolbarButton) {
            ToggleToolbarButton ab = (ToggleToolbarButton)tb.getComponent(x);
            CommandAction ca = null;
            if ((ca = ab.getCommandAction()) != null) {
              // get the generic action
              AxxToggleAction real = (AxxToggleAction)CommandManager.getInstance().getCommand(ca.getActionString());
              // A toggle button owned by the focused application takes that action's toggle state
              // and enabled state. Any other toggle button with a command is unselected and
              // disabled.
              if (real != null && !real.getId().equals("Run") && real.getApplicationContext() == current) {
                // the active owner of the toolbar button
                ab.setAction(real);
                ab.setSelected(real.getToggleState());
                ab.setEnabled(real.isEnabled());
              } else {
                ab.setSelected(false);
                ab.setEnabled(false);
              }
            }
          } else
          if (tb.getComponent(x) instanceof IToolbarComponent) {
            IToolbarComponent ab = (IToolbarComponent)tb.getComponent(x);
            CommandAction ca = null;
            if ((ca = ab.getCommandAction()) != null) {
              // get the generic action
              AxxAction real = (AxxAction)CommandManager.getInstance().getCommand(ca.getActionString());
              // Other toolbar components take the real action only when the focused context owns
              // it, and otherwise keep their CommandAction.
              if (real != null && real.getApplicationContext() == current) {
                // the active owner of the toolbar button
                ab.setAction(real);
              } else {
                // not a valid action apparently so use the command action string itself
                ab.setAction(ca);
                String cmd = ca.getActionString();
                // For commands that do not start with "%env.active%" (case ignored), the enabled
                // state is copied from the target. "Log.Clear" splits into application "Log" and
                // action "Clear".
                if (!cmd.toLowerCase().startsWith("%env.active%") && ab instanceof JComponent) {
                  try {
                    int sep = cmd.indexOf('.');
                    String appId = cmd.substring(0, sep);
                    DesktopWindow app = ApplicationManager.getInstance().getApplication(appId);
                    ApplicationContext ac = app.getApplicationContext();
                    Action a = ac.getAction(cmd.substring(sep + 1));
                    ((JComponent)ab).setEnabled(a.isEnabled());
                  } catch (Exception e){
                    // The action can not be resolved; Run buttons stay enabled
                    if (cmd.endsWith(".Run")) {
                      ((JComponent)ab).setEnabled(true);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  public DesktopWindow getAppFocus() {
    return appFocus;
  }

  /**
   * Walks appOrder forward and wraps to the start, skipping hidden windows. With three entries and
   * focus at index 2 the next index is 0. A window missing from the list gives -1, so the search
   * starts at 0.
   */
  public void nextAppFocus() {
    DesktopWindow dw = getAppFocus();
    if (dw != null) {
      int i = appOrder.indexOf(dw);
      do {
        if (i == appOrder.size() - 1) {
          i = 0;
        } else {
          i++;
        }
        dw = (DesktopWindow)appOrder.get(i);
      } while (!dw.isVisible());
      setAppFocus(dw, null);
    }
  }

  /**
   * Mirror of nextAppFocus going backwards: with three entries and focus at index 0 the next index
   * is 2.
   */
  public void prevAppFocus() {
    DesktopWindow dw = getAppFocus();
    if (dw != null) {
      int i = appOrder.indexOf(dw);
      do {
        if (i == 0) {
          i = appOrder.size() - 1;
        } else {
          i--;
        }
        dw = (DesktopWindow)appOrder.get(i);
      } while (!dw.isVisible());
      setAppFocus(dw, null);
    }
  }


  /**
   * The desktop itself is skipped. "view.hidden" lists the ids of hidden titled windows as
   * "Log,Alarm". "applications.<id>" holds each non-null application config, and "view.splits"
   * holds the divider tree.
   */
  public Env getConfig() {
    Env config = new Env();
    Env view = new Env();
    config.set("view", view);
    String hidden = "";
    Env applications = new Env();
    ApplicationManager am = ApplicationManager.getInstance();
    Map apps = am.getApplications();
    Iterator i = apps.values().iterator();

    while (i.hasNext()) {
      DesktopWindow dw = (DesktopWindow)i.next();
      if (!(dw instanceof Desktop)) {
        if (dw.isTitled() && !dw.isVisible()) {
          if (hidden.length() > 0) {
            hidden = hidden + ",";
          }
          hidden = hidden + dw.getId();
        }
        Env appConfig = dw.getConfig();
        if (appConfig != null) {
          log.debug("Storing config for: " + dw.getId());
          applications.set(dw.getId(), appConfig);
        }
      }
    }
    view.set("hidden", hidden);
    if (rootSplit != null) {
      Env splits = new Env();
      storeSplit(splits, rootSplit);
      view.set("splits", splits);
    }
    config.set("applications", applications);
    return config;
  }

  /**
   * Records "pos" and, only for children that are split panes, nested "left" and "right" entries;
   * updateSplit reads the same layout.
   */
  public void storeSplit(Env data, SplitPane split) {
    int pos = split.getDividerLocation();
    data.set("pos", new Integer(pos));

    Component left = split.getLeftComponent();
    if (left instanceof SplitPane) {
      Env newData = new Env();
      storeSplit(newData, (SplitPane)left);
      data.set("left", newData);
    }
    Component right = split.getRightComponent();
    if (right instanceof SplitPane) {
      Env newData = new Env();
      storeSplit(newData, (SplitPane)right);
      data.set("right", newData);
    }
  }


  /**
   * Applies the stored desktop configuration and configures all applications.
   * @param config Env
   */
  public void setConfig(Env config) {
    // hidelocation sets a static flag shared by all desktop windows.
    DesktopWindow.hideLocationBar = config.getBoolean("hidelocation");
    String hidden = config.getString("view.hidden");
    // Ids in "view.hidden" are made invisible, and ids of unknown applications are ignored.
    if (hidden != null) {
      StringTokenizer st = new StringTokenizer(hidden, ",");
      while (st.hasMoreTokens()) {
        String id = st.nextToken();
        ApplicationManager am = ApplicationManager.getInstance();
        Map apps = am.getApplications();
        DesktopWindow dw = (DesktopWindow)apps.get(id);
        if (dw != null) {
          dw.setVisible(false);
        }
      }
    }

    Env applications = config.getEnv("applications");
    ApplicationManager am = ApplicationManager.getInstance();
    Map appMap = am.getApplications();
    // The loop runs over a copy, so changes to the registry during dw.setConfig do not disturb the
    // iteration.
    HashMap apps = new HashMap(appMap);
    Iterator i = apps.values().iterator();

    while (i.hasNext()) {
      DesktopWindow dw = (DesktopWindow)i.next();
      if (!(dw instanceof Desktop)) {
        Env appConfig = null;
        if (applications != null) {
          appConfig = applications.getEnv(dw.getId());
        }
        if (appConfig == null) {
          appConfig = new Env();
        }

        // Defaults are found in this order: the user config "<id>.xml", then
        // "<configRoot><desktopId>/<id>.xml", then the file named by the profile property
        // "Desktop.<id>.config". Only the section named by the id is kept.
        Env defConfig = new Env();
        UserMgtUtil.getInstance().getUserConfig(dw.getId() + configExt, defConfig);
        if (defConfig.size() == 0) {
          defConfig.loadLocalOrDefault(configRoot + desktopId + "/" + dw.getId() + configExt);
        }

        if (defConfig.size() == 0) {
          // Configure application from the profile property "Desktop.<id>.config".
          String propvalue = ApplicationRunner.getCurrentProfile().getProperty("Desktop." + dw.getId() + ".config");
          if (propvalue != null) {
            defConfig.loadLocalOrDefault(configRoot + "/" + propvalue);
          }
        }
        defConfig = defConfig.getEnv(dw.getId());

        // always copy all default values into the user config
        appConfig.copy(defConfig);

        // A failure is logged per application, so one bad config does not stop the others.
        if (appConfig != null) {
          try {
            dw.setConfig(appConfig);
          } catch (Exception ex) {
            log.error("Setting config for '" + dw.getId() + "' failed!", ex);
          }
        }
      }
    }

    // Dividers are restored only when split data was saved and a root split exists.
    Env splitData = config.getEnv("view.splits");
    if (splitData != null && rootSplit != null) {
      updateSplit(splitData, rootSplit);
    }
    ToolbarContainer tc = getToolbarContainer();
    if (tc != null) {
      // Tidies toolbars, then removes merge points and double separators from the menu bar, after
      // every application has applied its config.
      tc.cleanUpToolbars();
    }
    MenuMerger.getInstance().removeMergePoints();
    MenuMerger.getInstance().removeDoubleSeparators(menuBar);
  }


  /**
   * Runs ConfigUtils.processFeature on the action of each menu item found one level below each
   * top-level menu; submenus are not descended. Each such item must carry an AxxAction.
   */
  public void updateFeatureDependentMenus() {
    int menus = menuBar.getMenuBar().getMenuCount();
    for (int m = 0; m < menus; m++) {
      JMenu currentMenu = menuBar.getMenuBar().getMenu(m);
      Component[] comps = currentMenu.getMenuComponents();
      for (int i = 0; i < comps.length; i++) {
        if (comps[i] instanceof AxxMenuItem) {
          AxxMenuItem it = (AxxMenuItem)comps[i];
          AxxAction a = (AxxAction)it.getAction();
          ConfigUtils.processFeature(a);
        }
      }
    }
  }



  /**
   * Restores "pos", then recurses only where both saved data and a child split pane exist.
   */
  public void updateSplit(Env data, SplitPane split) {
    int pos = data.getInt("pos");
    split.setDividerLocation(pos);
    Component left = split.getLeftComponent();
    if (left instanceof SplitPane) {
      Env lData = data.getEnv("left");
      if (lData != null) {
        updateSplit(lData, (SplitPane)left);
      }
    }
    Component right = split.getRightComponent();
    if (right instanceof SplitPane) {
      Env rData = data.getEnv("right");
      if (rData != null) {
        updateSplit(rData, (SplitPane)right);
      }
    }
  }

  public String getContext(String id) {
    String result = super.getContext(id);
    // "ACTIVE" is answered with the focused window's id when there is one; any other id uses the
    // superclass value.
    if (id.equals("ACTIVE") && appFocus != null) {
      result = appFocus.getId();
    }
    return result;
  }


  public boolean isDisposing() {
    return disposing;
  }

  /**
   * Order of teardown: set the disposing flag, run the registered clean-ups (such as the op thread
   * and status panel), dispose all applications, restore the old focus manager and clear the
   * shared instance.
   */
  public void cleanUp() {
    disposing = true;

    super.cleanUp();
    ApplicationManager am = ApplicationManager.getInstance();
    am.disposeAll();
    KeyboardFocusManager.setCurrentKeyboardFocusManager(oldFocusManager);
    context = null;
    instance = null;
    opThread = null;
  }

  String cmd = "";

  /**
   * Reached through Ctrl+Enter in DesktopFocusManager; it opens the command dialog in "dialog"
   * mode.
   */
  public void commandMode() {
    CommandDialog cd = new CommandDialog();
    cd.initUI();
    cd.run("dialog");

  }


  /**
   * Captures the manager that is current when it is constructed. It handles three shortcuts itself
   * and passes all other key events and traversal to that manager.
   */
  class DesktopFocusManager extends DefaultKeyboardFocusManager {
    KeyboardFocusManager mgr;

    public DesktopFocusManager() {
      mgr = KeyboardFocusManager.getCurrentKeyboardFocusManager();
      setDefaultFocusTraversalPolicy(mgr.getDefaultFocusTraversalPolicy());
    }

    // Ctrl+Shift+Tab / Ctrl+Tab cycle the application focus, Ctrl+Enter opens the command dialog
    public void processKeyEvent(Component focused, KeyEvent e) {
      // Only KEY_RELEASED events with exactly these modifiers match: Ctrl+Shift+Tab moves back,
      // Ctrl+Tab moves forward, Ctrl+Enter opens the command dialog. Pressed events and extra
      // modifiers such as Alt go to the delegate.
      int mod = InputEvent.CTRL_MASK;

      if (e.getID() == KeyEvent.KEY_RELEASED && e.getKeyCode() == KeyEvent.VK_TAB && e.
          getModifiers() == (mod | InputEvent.SHIFT_MASK)) {
        prevAppFocus();
      } else if (e.getID() == KeyEvent.KEY_RELEASED && e.getKeyCode() == KeyEvent.VK_TAB && e.
          getModifiers() == mod) {
        nextAppFocus();
      } else if (e.getID() == KeyEvent.KEY_RELEASED && e.getKeyCode() == KeyEvent.VK_ENTER && e.
                 getModifiers() == mod) {
        commandMode();
      } else {
        mgr.processKeyEvent(focused, e);
      }
    }

    public void focusPreviousComponent(Component aComponent) {
      mgr.focusPreviousComponent(aComponent);
    }

    public void focusNextComponent(Component aComponent) {
      mgr.focusNextComponent(aComponent);
    }
  }


  /**
   * Returns the live list, which callers change to set the cycle order.
   */
  public ArrayList getAppOrder() {
    return appOrder;
  }

  /**
   * Forwards window closing to every application; a null manager is ignored.
   */
  public void windowClosing() {
    ApplicationManager am = ApplicationManager.getInstance();
    if (am != null) {
      am.windowClosingOnAll();
    }
  }


  public String getDesktopId() {
    return desktopId;
  }

  /**
   * Shutdown is just dispose, which also removes the tray icon.
   */
  public void shutdown() {
    dispose();
  }


  public AxxTrayIcon getTrayIcon() {
    return trayIcon;
  }

  /**
   * Builds the tray popup. The listeners reach the window through Desktop.getInstance, which
   * returns null after cleanUp.
   */
  private void initTrayIconMenuItems() {
    JMenuItem aboutMenuItem = new JMenuItem("About...");
    JMenuItem reconnectMenuItem = new JMenuItem("Reconnect");
    JMenuItem exitMenuItem = new JMenuItem("Exit");
    JMenuItem maximizeMenuItem = new JMenuItem("Maximize");
    JMenuItem minmizeMenuItem = new JMenuItem("Minimize");
    JMenuItem helpMenuItem = new JMenuItem("Help Contents");
    JMenuItem openMenuItem = new JMenuItem("Open");

    aboutMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        AboutDialog about = new AboutDialog();
        JDialogWrapper.setParent(Desktop.this, true);
        about.setFrameType(JDialogWrapper.class);
        about.initUI();
        about.initConfig();
        about.setVisible(true);
      }
    });

    reconnectMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            // Deferred with invokeLater, it runs the "Reconnect" action of the "Desktop"
            // application context with a null argument.
            ApplicationContext appContext = ApplicationManager.getInstance().getApplicationContext("Desktop");
            appContext.getAction("Reconnect").execute(null);
          }
        });
      }
    });

    exitMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Ends the JVM with status 0 directly, without windowClosing or cleanUp.
        System.exit(0);
      }
    });

    helpMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        CommandManager.getInstance().execute("System.HelpContents()", null);
      }
    });

    openMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Restores the stored bounds before showing the window.
        Desktop.getInstance().recallBounds();
        Desktop.getInstance().setVisible(true);
      }
    });

    // One listener serves both items and branches on the label text, so the labels must stay
    // "Maximize" and "Minimize". Minimize hides the window instead of iconifying it.
    ActionListener displayMenuListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JMenuItem item = (JMenuItem)e.getSource();
        if ("Maximize".equals(item.getLabel())) {
          Desktop.getInstance().maximizeWindow();
          Desktop.getInstance().setVisible(true);
        } else if ("Minimize".equals(item.getLabel())) {
          Desktop.getInstance().setVisible(false);
        }

      }
    };

    maximizeMenuItem.addActionListener(displayMenuListener);
    minmizeMenuItem.addActionListener(displayMenuListener);


    // Popup order: Open, then window size, help and about, reconnect, and exit, with separators
    // between the groups.
    final JPopupMenu popup = new JPopupMenu();
     popup.add(openMenuItem);
     popup.addSeparator();
     popup.add(maximizeMenuItem);
     popup.add(minmizeMenuItem);
     popup.addSeparator();
     popup.add(helpMenuItem);
     popup.add(aboutMenuItem);
     popup.addSeparator();
     popup.add(reconnectMenuItem);
     popup.addSeparator();
     popup.add(exitMenuItem);

    trayIcon.setJPopuMenu(popup);
  }
}
