/*
 * Stand-in for the SSHTools terminal library (com.sshtools.terminal.vt.VirtualTerminal),
 * written for this build from its callers in 002_com.
 */
package com.sshtools.terminal.vt;

import com.sshtools.terminal.emulation.TerminalEmulation;
import com.sshtools.virtualsession.VirtualSession;

/**
 * A virtual session shown as a text terminal.
 */
public interface VirtualTerminal extends VirtualSession {

    /**
     * @return the emulation that keeps the terminal's screen
     */
    TerminalEmulation getEmulation();
}
