/*
 * Stand-in for the SSHTools Swing library (com.sshtools.ui.swing.AppAction),
 * written for this build from its callers in 002_com.
 */
package com.sshtools.ui.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A named application action. A plain AppAction only names the action: the menu items and
 * buttons built on it carry the listeners that do the work, and subclasses may override
 * actionPerformed.
 */
public class AppAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    /**
     * @param name the action's name, shown on its menu items and buttons
     */
    public AppAction(String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent e) {
    }
}
