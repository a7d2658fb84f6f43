/*
 * Stand-in for the SSHTools terminal library (com.sshtools.terminal.emulation.TerminalEmulationListener),
 * written for this build from its callers in 002_com.
 */
package com.sshtools.terminal.emulation;

/**
 * Told when a terminal emulation's screen changes size or the remote side sets the title.
 */
public interface TerminalEmulationListener {

    /**
     * @param w the screen's columns
     * @param h the screen's rows
     * @param remote true if the remote side asked for the new size
     */
    void screenResize(int w, int h, boolean remote);

    void windowTitleChanged(String newWindowTitle);
}
