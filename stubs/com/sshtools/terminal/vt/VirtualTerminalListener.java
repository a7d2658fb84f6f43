/*
 * Stand-in for the SSHTools terminal library (com.sshtools.terminal.vt.VirtualTerminalListener),
 * written for this build from its callers in 002_com.
 */
package com.sshtools.terminal.vt;

import com.sshtools.virtualsession.VirtualSessionListener;

/**
 * A session listener that is also told when the terminal's screen changes size.
 */
public interface VirtualTerminalListener extends VirtualSessionListener {

    /**
     * @param width the screen's columns
     * @param height the screen's rows
     * @param remote true if the remote side asked for the new size
     */
    void screenResized(VirtualTerminal terminal, int width, int height, boolean remote);
}
