/*
 * Stand-in for the SSHTools terminal library (com.sshtools.terminal.emulation.VDUColor),
 * written for this build from its callers in 002_com.
 */
package com.sshtools.terminal.emulation;

import java.awt.Color;

/**
 * A colour of the terminal's screen.
 */
public final class VDUColor {

    public static final VDUColor BLACK = new VDUColor(0, 0, 0);
    public static final VDUColor RED = new VDUColor(255, 0, 0);

    private final Color color;

    private VDUColor(int red, int green, int blue) {
        this.color = new Color(red, green, blue);
    }

    Color toColor() {
        return color;
    }
}
