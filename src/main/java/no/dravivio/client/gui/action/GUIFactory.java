package no.dravivio.client.gui.action;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxCheckBoxMenuItem;
import no.dravivio.client.gui.toolbar.ToggleToolbarButton;

/**
 * Builds the standard menus, popups and toolbars of a window from lists of action
 * ids. An entry is made for each id in the order list whose action the application
 * context holds and which is among the switches (all are, when the switches are
 * null). "Separator" in the order list gives a separator between entries; no
 * separator is put first, last or next to another one.
 */
public class GUIFactory {

    private static final String SEPARATOR = "Separator";

    /**
     * @param id the id to look for
     * @param list the list, may be null
     * @return true if the list holds the id
     */
    public static boolean isIn(String id, String[] list) {
        // A null list holds nothing. The id must not be null.
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                if (id.equals(list[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Add the actions to a toolbar; toggle actions become toggle buttons.
     */
    public static void initToolbar(JToolBar toolbar, String[] order, String[] switches, ApplicationContext appContext) {
        boolean separate = false;
        for (int i = 0; i < order.length; i++) {
            if (SEPARATOR.equals(order[i])) {
                // The separator only becomes pending here. It is added just before the next action
                // that is shown, so none lands first or last, and a run of "Separator" entries
                // gives one.
                separate = toolbar.getComponentCount() > 0;
                continue;
            }
            // This is null when the context lacks the action or the switches exclude it. A pending
            // separator then waits for the next action that is shown.
            AxxAction action = getAction(order[i], switches, appContext);
            if (action != null) {
                if (separate) {
                    toolbar.addSeparator();
                    separate = false;
                }
                if (action instanceof AxxToggleAction) {
                    // Toggle actions are tested first, because JToolBar.add(Action) makes a plain
                    // button.
                    toolbar.add(new ToggleToolbarButton(action));
                } else {
                    toolbar.add(action);
                }
            }
        }
    }

    /**
     * Add the actions to a menu; toggle actions become check box items.
     */
    public static void initMenu(JMenu menu, String[] order, String[] switches, ApplicationContext appContext) {
        boolean separate = false;
        for (int i = 0; i < order.length; i++) {
            if (SEPARATOR.equals(order[i])) {
                // Menus also check the last entry, so a separator already there, even one added by
                // the caller, is not doubled.
                separate = menu.getMenuComponentCount() > 0
                        && !(menu.getMenuComponent(menu.getMenuComponentCount() - 1) instanceof JSeparator);
                continue;
            }
            AxxAction action = getAction(order[i], switches, appContext);
            if (action != null) {
                if (separate) {
                    menu.addSeparator();
                    separate = false;
                }
                if (action instanceof AxxToggleAction) {
                    // JMenu.add(Action) makes a plain item, so toggle actions are wrapped in a
                    // check box item first.
                    menu.add(new AxxCheckBoxMenuItem(action));
                } else {
                    menu.add(action);
                }
            }
        }
    }

    /**
     * Add the actions to a popup menu; toggle actions become check box items.
     */
    public static void initPopup(JPopupMenu popup, String[] order, String[] switches, ApplicationContext appContext) {
        boolean separate = false;
        for (int i = 0; i < order.length; i++) {
            if (SEPARATOR.equals(order[i])) {
                int count = popup.getComponentCount();
                separate = count > 0 && !(popup.getComponent(count - 1) instanceof JSeparator);
                continue;
            }
            AxxAction action = getAction(order[i], switches, appContext);
            if (action != null) {
                if (separate) {
                    popup.addSeparator();
                    separate = false;
                }
                if (action instanceof AxxToggleAction) {
                    popup.add(new AxxCheckBoxMenuItem(action));
                } else {
                    popup.add(action);
                }
            }
        }
    }

    /**
     * @return the action with the id if the context holds it and the switches allow it, else null
     */
    private static AxxAction getAction(String id, String[] switches, ApplicationContext appContext) {
        // A null context gives no entries at all. Null switches let every id through.
        if (appContext == null || (switches != null && !isIn(id, switches))) {
            return null;
        }
        return appContext.getAction(id);
    }
}
