package no.dravivio.client.gui.template;

import java.awt.BorderLayout;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.EventListenerList;

import no.dravivio.client.gui.AxxMenu;
import no.dravivio.client.gui.AxxMenuBar;
import no.dravivio.client.gui.AxxRecentMenu;
import no.dravivio.client.gui.ClosePane;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.ResizeArea;
import no.dravivio.client.gui.Statusbar;
import no.dravivio.client.gui.Toolbar;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.CommandAction;
import no.dravivio.client.gui.action.CommandContainer;
import no.dravivio.client.gui.action.GUIFactory;
import no.dravivio.client.gui.bookmark.AxxFavoritesMenu;
import no.dravivio.client.gui.bookmark.BookmarkManager;
import no.dravivio.client.gui.cmd.About;
import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.cmd.HelpIndex;
import no.dravivio.client.gui.cmd.HelpTopics;
import no.dravivio.client.lang.CommonConstants;
import no.dravivio.common.Env;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;

/**
 * Basic implementation for windows.
 */
public abstract class CommonWindow extends DesktopWindow
        implements ICommonCommands, CommonConstants {

    /**
     * Identifier that tells that a DesktopWindow has a statusbar.
     */
    private static final String STATUSBAR = "statusbar";

    /**
     * File requester.
     */
    protected static JFileChooser fileReq;

    /**
     * Menubar. Identifier = "Menu".
     */
    protected AxxMenuBar menuBar = new AxxMenuBar("Menu",
            "$MENU");

    /**
     * Toolbar. Identifier = "Standard Buttons".
     */
    protected Toolbar toolbar = new Toolbar("Standard Buttons",
            "$STANDARD_BUTTONS");

    /**
     * File menu.
     */
    protected AxxMenu fileMenu;

    /**
     * Edit menu.
     */
    protected AxxMenu editMenu;

    /**
     * Viewmenu.
     */
    protected AxxMenu viewMenu;

    /**
     * Help menu.
     */
    protected AxxMenu helpMenu;

    /**
     * Favorites menu.
     */
    protected AxxFavoritesMenu favoritesMenu;

    /**
     * Statusbar.
     */
    protected Statusbar statusBar = new Statusbar("$STATUS_BAR");

    /**
     * List of listeners.
     */
    protected EventListenerList listenerList = new EventListenerList();
    /**
     * Holds the command set; never assigned in this class.
     */
    protected CommandContainer commands;

    /**
     * Creates a new instance of CommonWindow.
     */
    public CommonWindow() {
    }

    /**
     * Initializes UI classes.
     */
    public void initUI(String[] switches) {
        setResizable(true);

        // Setup menus
        // ***********
        //
        // Create file menu
        menuBar.add(fileMenu = new AxxMenu("$NETWORK_ELEMENT_MENU"));
        fileMenu.setMnemonic(AxxAction.getMnemonic("$NETWORK_ELEMENT_MENU_MNEMONIC"));
        // Create edit menu
        menuBar.add(editMenu  = new AxxMenu("$EDIT"));
        editMenu.setMnemonic(AxxAction.getMnemonic("$EDIT_MNEMONIC"));
        // Create viewmenu
        viewMenu = getViewMenu(viewMenu);
        menuBar.add(viewMenu);

        // Create favorites
        if (GUIFactory.isIn("Favorites", switches)) {
            menuBar.add(favoritesMenu = BookmarkManager.getInstance().getFavoritesMenu(this));
            favoritesMenu.setMnemonic('a');
            favoritesMenu.setName("FAVORITES");
        }

        // Create helpmenu
        helpMenu = (AxxMenu)ResourceService.getInstance().getMenu("HELP");
        if (helpMenu == null) {
            // Helpmenu not present in UIModel?
            // Creates default helpmenu containing commands:
            //   Help Topics
            //   Search for help on...
            //   ------------------------
            //   About...
            helpMenu = new AxxMenu("Help");
            helpMenu.setMnemonic('E');
            helpMenu.setName("HELP");
            helpMenu.add(new HelpTopics());
            helpMenu.add(new HelpIndex());
            helpMenu.addSeparator();
            helpMenu.add(new About());
        }
        try {
            // Add application specific help-entries
            String apphelp = getBaseAppId()+"_Help";
            // Any failure here, including a missing application help menu, is swallowed, so the
            // window still builds with only the default or resource help entries.
            JMenu m = (AxxMenu)ResourceService.getInstance().getMenu(apphelp);
            int num = m.getItemCount();
            // Walks backwards and inserts each entry at index 0, so the application entries keep
            // their own order and all end up above the existing help entries.
            for (int i = num-1;i >= 0;i--) {
                // The cast to CommandAction fails for any other action type, and the catch below
                // then drops that entry and all entries before it.
                AxxAction action = (CommandAction)((JMenuItem)m.getMenuComponent(i)).getAction();
                if (action instanceof CommandAction) {
                    String cmd = ((CommandAction)action).getActionString();
                    // The context help entry is replaced by the shared ContextSensitiveHelp
                    // action, so its settings come from the menu entry while its own id is kept.
                    if (cmd.equals("%ENV.ACTIVE%.ContextSensitiveHelp")) {
                        ContextSensitiveHelp onlineHelp = (ContextSensitiveHelp)appContext.getAction(ContextSensitiveHelp.class);
                        String id = onlineHelp.getId();
                        action.copyTo(onlineHelp);
                        onlineHelp.setId(id);
                        action = onlineHelp;
                    }
                }
                helpMenu.add(action, 0);
            }
        } catch (Throwable t) {
        }

        setHelpMenu(helpMenu);
        menuBar.add(helpMenu);

        // Set default identifiers
        //
        fileMenu.setName("NETWORK_ELEMENT");
        editMenu.setName("EDIT");
        viewMenu.setName("VIEW");

        // Toolbar buttons are laid out in this order; GUIFactory decides from the switches and the
        // context which entries are actually added.
        String[] buttonOrder = new String[] {
                "New",
                "Open",
                "Save",
                "Commit",
                "Print",
                "Stop",
                "Refresh",
                "Home",
                "Separator",
                "Cut",
                "Copy",
                "Paste",
                "Separator",
                "Add",
                "Delete",
                "Separator",
                "Undo",
                "Redo",
                "Separator",
                "Find",
                "Separator",
                "Filter",
                "CellSelection"};

        GUIFactory.initToolbar(toolbar, buttonOrder, switches, appContext);

        String[] fileOrder = new String[] {
                "New",
                "Open",
                "Separator",
                "Save",
                "Commit",
                "SaveAs",
                "Revert",
                "Separator",
                "Print",
                "Separator",
                "Recent",
                "Separator",
                "Close"};

        GUIFactory.initMenu(fileMenu, fileOrder, switches, appContext);

        String[] editOrder = new String[] {
                "Undo",
                "Redo",
                "Separator",
                "Cut",
                "Copy",
                "Paste",
                "Separator",
                "Add",
                "Delete",
                "Separator",
                "Find",
                "FindNext",
                "Replace",
                "Separator",
                "SelectAll",
                "ClearSelection",
                "InvertSelection",
                "CellSelection"};

        GUIFactory.initMenu(editMenu, editOrder, switches, appContext);

        String[] viewOrder = new String[] {
                "Home",
                "Stop",
                "Separator",
                "Refresh",
                "Separator",
                "Filter"};

        GUIFactory.initMenu(viewMenu, viewOrder, switches, appContext);

        // Menus are hidden rather than removed when GUIFactory added no entries, so they keep
        // their place in the menu bar.
        if (fileMenu.isEmpty()) {
            // Set file menu not visible if no entries...
            fileMenu.setVisible(false);
        }
        if (editMenu.isEmpty()) {
            // Set edit menu not visible if no entries...
            editMenu.setVisible(false);
        }
        if (viewMenu.isEmpty()) {
            // Set view menu not visible if no entries...
            viewMenu.setVisible(false);
        }
        // The layout is set after the menus are built and before the bars are added, so the
        // toolbars and status bar are placed in a BorderLayout.
        setLayout(new BorderLayout());

        // Setup status bar
        statusBar.addProgressBar();
        statusBar.add("RESIZE", new ResizeArea(this));

        menuBar.setFocusable(true);
        addToolbar(menuBar);
        addToolbar(toolbar);
        addStatusbar(statusBar);
    }

    /**
     * Make close button visible. If no close button is available, nothing
     * happens!
     *
     * @param	isVisible	true if visible.
     */
    protected void setCloseBtnVisible(boolean isVisible) {
        if (realContent instanceof ClosePane) {
            ((ClosePane)realContent).setCloseVisible(isVisible);
        }
    }

    /**
     * Returns true if close button visible.
     *
     * @return	True if visible.
     */
    protected boolean isCloseBtnVisible() {
        if (realContent instanceof ClosePane) {
            return ((ClosePane)realContent).isCloseVisible();
        }
        // Without a ClosePane content the close button counts as visible.
        return true;
    }

    /**
     * Stops the command...
     */
    public void stop() {
    }
    private String fileName = "Untitled";

    /**
     * Returns filename.
     *
     * @return	Returns filename.
     */
    public String getFileName() {
        return fileName;
    }
    /**
     * While false, setTitle does not overwrite baseTitle; setFileName clears it so the file name
     * is shown without becoming part of the base title.
     */
    private boolean setBase = true;
    /**
     * Initialised from getId() when the instance is built, so the title falls back to the id until
     * setTitle is first called.
     */
    private String baseTitle = getId();

    /**
     * Sets filename.
     *
     * @param	name	Filename.
     */
    public void setFileName(String name) {
        // The untranslated name is stored; only the title text is translated.
        fileName = name;
        setBase = false;
        name = TranslationManager.getInstance().getString(name);
        if (name != null) {
            setTitle(baseTitle, name);
        } else {
            setTitle(baseTitle, null);
        }
        // Restored afterwards so a later plain setTitle updates the base title again.
        setBase = true;
    }

    /**
     * Sets the translated title. Unless a filename is being set, the title
     * is also remembered as the base title.
     *
     * @param	title		Title of DesktopWindow.
     */
    public void setTitle(String title) {
        title = TranslationManager.getInstance().getString(title);
        if (setBase) {
            baseTitle = title;
        }
        super.setTitle(title);
    }

    /**
     * Returns menuBar.
     *
     * @return	menuBar.
     */
    public AxxMenuBar getMenuBar() {
        return menuBar;
    }

    /**
     * Returns the recent menu.
     *
     * @return	Returns recent menu.
     */
    public AxxRecentMenu getRecentMenu() {
        return (AxxRecentMenu)appContext.get("Recent");
    }

    /**
     * Adds filename to recent menu.
     * @param	filename	Filename to add.
     */
    public void addRecent(String filename) {
        getRecentMenu().addFilename(filename);
    }

    /**
     * @return only Env that contains application specific config options.
     */
    public Env getConfig() {
        Env env = super.getConfig();
        // Save statusbar visibility...
        env.set(STATUSBAR, new Boolean(statusBar.isVisible()));
        return env;
    }

    /**
     * Sets application specific configuration. This method is usually called
     * before show().
     *
     * @param	env		New Env to use on application.
     */
    public void setConfig(Env env) {
        super.setConfig(env);
        statusBar.setVisible(env.getBoolean(STATUSBAR, true));
    }
}
