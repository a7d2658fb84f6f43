/*
 * Stand-in for the SSHTools terminal library (com.sshtools.terminal.vt.VirtualTerminalComponent),
 * written for this build from its callers in 002_com.
 */
package com.sshtools.terminal.vt;

/**
 * A part added around a terminal's display (scroll bar, status line ...).
 */
public interface VirtualTerminalComponent {

    /**
     * Called once the component is added to the terminal.
     */
    void init(VirtualTerminal terminal);
}
