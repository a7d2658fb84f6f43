/*
 * Stand-in for the SSHTools Swing library (com.sshtools.ui.swing.ActionMenuItem),
 * written for this build from its callers in 002_com.
 */
package com.sshtools.ui.swing;

import javax.swing.JMenuItem;

/**
 * A menu item built on an application action, taking its name, icon and enabled state.
 */
public class ActionMenuItem extends JMenuItem {

    private static final long serialVersionUID = 1L;

    public ActionMenuItem(AppAction action) {
        super(action);
    }
}
