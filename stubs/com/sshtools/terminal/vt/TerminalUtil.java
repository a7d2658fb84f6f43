/*
 * Stand-in for the SSHTools terminal library (com.sshtools.terminal.vt.TerminalUtil),
 * written for this build from its callers in 002_com.
 */
package com.sshtools.terminal.vt;

import com.sshtools.profile.ResourceProfile;

/**
 * Helpers for virtual terminals.
 */
public final class TerminalUtil {

    private TerminalUtil() {
    }

    /**
     * Applies the terminal settings of a profile to the terminal: "terminal.bufferSize", the
     * number of lines the terminal keeps. Settings the profile lacks are left as they are.
     */
    public static void setVirtualTerminalProperties(ResourceProfile profile, VirtualTerminal terminal) {
        String bufferSize = profile.getApplicationProperty("terminal.bufferSize", null);
        if (bufferSize != null) {
            terminal.getEmulation().setBufferSize(Integer.parseInt(bufferSize.trim()));
        }
    }
}
