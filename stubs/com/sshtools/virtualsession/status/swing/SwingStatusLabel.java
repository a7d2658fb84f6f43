/*
 * Stand-in for the SSHTools virtual session library (com.sshtools.virtualsession.status.swing.SwingStatusLabel),
 * written for this build from its callers in 002_com.
 */
package com.sshtools.virtualsession.status.swing;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * One cell of a status bar: a label with a lowered border.
 */
public class SwingStatusLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    /**
     * @param weight share of the status bar's spare width this cell asks for, 0 for none;
     *            kept as the client property "weight" for the status bar's layout
     */
    public SwingStatusLabel(double weight) {
        putClientProperty("weight", Double.valueOf(weight));
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
                BorderFactory.createEmptyBorder(0, 2, 0, 2)));
    }
}
