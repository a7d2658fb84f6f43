/*
 * Shows a fixed-size help icon in the menu bar with a hand cursor, and opens help when the icon is
 * clicked instead of opening a menu. On a click, callHelp finds the desktop window that holds the
 * component. If that window is a Desktop, it switches to the focused application, then runs that
 * application's ContextSensitiveHelp action. If any exception is thrown along the way, it falls
 * back to the "Help" menu of the "Menu" toolbar and runs the command of the first enabled item
 * there.
 */
package no.dravivio.client.gui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import no.dravivio.client.gui.action.CommandAction;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;

/**
 * AxxHelpMenuHyperlink is the context sensitive help.
 *
 * @see AxxMenu
 * @see ContextSensitiveHelp
 */
public class AxxHelpMenuHyperlink extends AxxMenu {

    /**
     * version uid
     */
    private static final long serialVersionUID = 7120119873237288396L;

    /**
     * ID
     */
    private static final String ID = "MenuHelpHyperlink";                             //$NON-NLS-1$

    /**
     * WIDTH
     */
    private static final int WIDTH = 18;

    /**
     * HEIGHT
     */
    private static final int HEIGHT = 16;

    /**
     * Icon
     */
    private Image icon = ResourceService.getInstance().getImage("16x16/Help.gif").getImage(); //$NON-NLS-1$

    /**
     * AxxHelpMenuHyperlink constructor
     *
     * @see ContextSensitiveHelp
     */
    public AxxHelpMenuHyperlink() {
        super(""); //$NON-NLS-1$
        // Minimum, preferred and maximum sizes are all 18x16, so layouts cannot stretch or shrink
        // the icon.
        Dimension size = new Dimension(WIDTH, HEIGHT);
        setMinimumSize(size);
        setPreferredSize(size);
        setMaximumSize(size);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // Every mouse listener registered by this point is removed, so a click only triggers the
        // callHelp listener added below.
        MouseListener[] listeners = getMouseListeners();
        for (int i = 0; i < listeners.length; i++) {
            removeMouseListener(listeners[i]);
        }
        setToolTipText(TranslationManager.getInstance().getString("$ONLINE_HELP_DESCR")); //$NON-NLS-1$
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                callHelp();
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    protected void paintComponent(Graphics g) {
        Dimension size = getPreferredSize();
        super.paintComponent(g);
        // The icon is centred in the preferred size. At 18x16 both offsets are 0. A preferred size
        // of 22x20 would give (2, 2).
        g.drawImage(icon, (size.width - WIDTH) / 2, (size.height - HEIGHT) / 2, null);
    }

    /**
     * Call Help Action
     *
     * @see ContextSensitiveHelp
     */
    public void callHelp() {
        DesktopWindow app = DesktopWindow.getDesktopWindow(this);
        try {
            // In a Desktop, help is taken from the application that has focus rather than from the
            // desktop itself.
            if (app instanceof Desktop) {
                app = ((Desktop) app).getAppFocus();
            }
            ContextSensitiveHelp action = (ContextSensitiveHelp) app.getApplicationContext()
                    .getAction(ContextSensitiveHelp.class);
            // Any exception thrown while looking up or running the action sends control to the
            // menu fallback below.
            action.execute(null);
        } catch (Exception ex) {
            // Fall back to the first enabled item of the Help menu
            AxxMenuBar menuBar = (AxxMenuBar) app.getToolbarContainer().getToolbar("Menu");
            JMenu menu = menuBar.getMenu("Help");
            Component[] items = menu.getMenuComponents();
            // Components that are not menu items, such as separators, are skipped. If no item is
            // enabled, nothing runs.
            for (int i = 0; i < items.length; i++) {
                if (items[i] instanceof JMenuItem) {
                    CommandAction commandAction = (CommandAction) (((JMenuItem) items[i]).getAction());
                    if (commandAction.isEnabled()) {
                        String cmd = commandAction.getActionString();
                        // The command runs in the application manager's context, not in the
                        // context of the window found above.
                        CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
                        return;
                    }
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getName() {
        // The name is always the fixed ID, whatever name has been set on the component.
        return ID;
    }

}
