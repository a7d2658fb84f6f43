package no.dravivio.client.util;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.UIManager;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.macro.AxxMacro;
import no.dravivio.common.Logger;

/**
 * GUI helpers: the platform the client runs on (for look and feel adjustments),
 * sizing of components and the execution of commands from GUI elements.
 */
public class GUIUtil {

    private static Logger log = Logger.getLogger(GUIUtil.class);

    private static final String OS_NAME = System.getProperty("os.name", "");
    private static final boolean IS_WINDOWS = OS_NAME.startsWith("Windows");
    /**
     * Only major.minor is kept, so "6.1.7601" gives 6.1 and "5.1" stays 5.1. An unparsable value
     * gives 0, which makes every OS_VERSION check false.
     */
    private static final double OS_VERSION = parseVersion(System.getProperty("os.version", "0"));

    /**
     * Running on Windows XP.
     */
    public static final boolean IS_XP = IS_WINDOWS && OS_NAME.equals("Windows XP");

    /**
     * Running on Windows XP (version 5.1) or a later Windows.
     */
    public static final boolean IS_XP_OR_LATER = IS_WINDOWS && OS_VERSION >= 5.1;

    /**
     * Running on Windows Vista.
     */
    public static final boolean IS_VISTA = IS_WINDOWS && OS_NAME.equals("Windows Vista");

    /**
     * Running on Windows Vista (version 6.0) or a later Windows.
     */
    public static final boolean IS_VISTA_OR_LATER = IS_WINDOWS && OS_VERSION >= 6.0;

    /**
     * The components are drawn by the Windows look and feel with the visual
     * styles (theme) of the desktop, so they have their own skin.
     */
    public static final boolean IS_UI_SKINNED = isSkinned();

    private GUIUtil() {
    }

    /**
     * @return true when running on Windows XP or later
     */
    public static boolean isAtLeastXP() {
        return IS_XP_OR_LATER;
    }

    /**
     * Give all components the preferred (and minimum) width of the widest one.
     *
     * @param comp the components, e.g. the buttons of a dialog
     * @param minWidth the smallest width to give them
     * @return the width given
     */
    public static int adjustWidest(JComponent[] comp, int minWidth) {
        // Sizes are collected in a first pass so the widest is known before any is set. Widths 60
        // and 85 with minWidth 75 give 85 to both. An empty array just returns minWidth.
        Dimension[] sizes = new Dimension[comp.length];
        int widest = minWidth;
        for (int i = 0; i < comp.length; i++) {
            sizes[i] = comp[i].getPreferredSize();
            if (widest < sizes[i].width) {
                widest = sizes[i].width;
            }
        }
        for (int i = 0; i < comp.length; i++) {
            sizes[i].width = widest;
            comp[i].setPreferredSize(sizes[i]);
            comp[i].setMinimumSize(sizes[i]);
        }
        return widest;
    }

    /**
     * Execute the command of a GUI element (button, link). A call of a function
     * without a store name, e.g. "refresh()", is a call of the script; any other
     * command, e.g. "Viewer.Open(address:'...')", is executed by the CommandManager.
     * A failure is shown to the user.
     *
     * @param appContext the application context of the element
     * @param script the script of the form (may be null)
     * @param command the command (may be null: nothing is done)
     */
    public static void execute(ApplicationContext appContext, AxxMacro script, String command) {
        if (command == null || command.trim().length() == 0) {
            return;
        }
        int paren = command.indexOf('(');
        // A command is a script call only when '(' is not first and no '.' comes before it:
        // "refresh()" goes to the script, "Viewer.Open(...)" to the CommandManager. Dots inside
        // the arguments do not count. Without a script, every command goes to the CommandManager.
        boolean scriptCall = script != null && paren > 0 && command.lastIndexOf('.', paren) == -1;
        if (scriptCall) {
            script.setApplicationContext(appContext);
            Object result = script.call(command);
            // The script reports a failure by returning the Throwable, not by throwing it.
            if (result instanceof Throwable) {
                log.error("Script failed: " + command, (Throwable) result);
                if (appContext != null) {
                    appContext.showErrorDialog(result.toString());
                }
            }
        } else {
            CommandManager cm = CommandManager.getInstance();
            if (cm == null) {
                log.error("No CommandManager running!");
                return;
            }
            DesktopWindow window = appContext != null ? appContext.getDesktopWindow() : null;
            // Without a desktop window, the command runs in the ApplicationManager's context.
            AxxResult result = cm.execute(command, window != null ? window : ApplicationManager.getInstance().getContext());
            if (result != null && result.isError() && appContext != null) {
                Object o = result.getResultObject();
                appContext.showErrorDialog(o != null ? o.toString() : "Command failed: " + command);
            }
        }
    }

    private static double parseVersion(String version) {
        try {
            int dot = version.indexOf('.');
            int end = dot == -1 ? version.length() : version.indexOf('.', dot + 1);
            return Double.parseDouble(end == -1 ? version : version.substring(0, end));
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static boolean isSkinned() {
        // This reads IS_XP_OR_LATER, so IS_UI_SKINNED must stay declared after it: static fields
        // are initialized in textual order.
        if (!IS_XP_OR_LATER) {
            return false;
        }
        String laf = UIManager.getLookAndFeel() != null ? UIManager.getLookAndFeel().getClass().getName() : "";
        // This is null off Windows or when the property is unknown, and Boolean.TRUE.equals treats
        // that as not themed.
        Object themed = Toolkit.getDefaultToolkit().getDesktopProperty("win.xpstyle.themeActive");
        return laf.indexOf("Windows") != -1 && Boolean.TRUE.equals(themed);
    }
}
