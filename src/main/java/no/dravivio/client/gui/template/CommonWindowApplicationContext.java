package no.dravivio.client.gui.template;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxRecentMenu;
import no.dravivio.client.gui.action.AxxAction;

/**
 * Application context of the windows built on {@link CommonWindow}.
 * <p>
 * Subclasses name the common commands they use with {@link #addActions}: a name such as
 * "Refresh" adds the command <code>no.dravivio.client.gui.template.cmd.RefreshAction</code>.
 * The same names, given to {@link CommonWindow#initUI(String[])}, choose the menu entries and
 * toolbar buttons of the window.
 */
public class CommonWindowApplicationContext extends ApplicationContext
{
    /**
     * Package of the common commands.
     */
    private static final String CMD_PACKAGE = "no.dravivio.client.gui.template.cmd.";

    /**
     * Name of the recent files menu, kept in the context under this name.
     */
    private static final String RECENT = "Recent";

    /**
     * Name of the favorites menu; CommonWindow makes it when the name is among its switches.
     */
    private static final String FAVORITES = "Favorites";

    /**
     * Commands added by {@link #initialize()}.
     */
    public static final String[] ACTIONS = { "Close" };

    /**
     * @param id Id of the application.
     * @param cls Class of the application window, may be null.
     */
    public CommonWindowApplicationContext(String id, Class cls)
    {
        super(id, cls);
    }

    /**
     * Adds the commands every common window has, that is Close.
     */
    public void initialize()
    {
        addActions(ACTIONS);
    }

    /**
     * Adds the common commands of the given names. "Recent" adds a recent files menu instead
     * of a command, and "Favorites" needs nothing here. An unknown name is logged and skipped.
     *
     * @param actions Names of the commands, for example "Open", "Save" or "Refresh".
     */
    public void addActions(String[] actions)
    {
        // A null array adds nothing.
        if (actions == null)
        {
            return;
        }
        for (int i = 0; i < actions.length; i++)
        {
            String name = actions[i];
            // The recent files menu is kept in the context under its name, not as a command.
            if (RECENT.equals(name))
            {
                add(RECENT, new AxxRecentMenu());
            }
            else if (!FAVORITES.equals(name))
            {
                AxxAction action = createAction(name);
                if (action != null)
                {
                    add(action);
                }
            }
        }
    }

    /**
     * Creates the common command of the name, or returns null when there is none.
     */
    private AxxAction createAction(String name)
    {
        try
        {
            // A name maps to a class by convention, e.g. "Refresh" gives
            // no.dravivio.client.gui.template.cmd.RefreshAction. The class needs a public
            // no-argument constructor and must be an AxxAction.
            Class cls = Class.forName(CMD_PACKAGE + name + "Action");
            return (AxxAction) cls.newInstance();
        }
        catch (Exception e)
        {
            log.warn("No common command named " + name + ": " + e);
            return null;
        }
    }
}
