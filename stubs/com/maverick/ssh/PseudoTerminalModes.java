/*
 * Stand-in for the com.maverick SSH client library (com.maverick.ssh.PseudoTerminalModes),
 * written for this build from its callers in 002_com.
 */
package com.maverick.ssh;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Terminal modes sent with a pseudo terminal request (RFC 4254, 8), e.g. mode 53, ECHO.
 */
public class PseudoTerminalModes {

    private final SshClient client;
    private final Map<Integer, Integer> modes = new LinkedHashMap<Integer, Integer>();

    /**
     * @param client the client whose sessions the modes are for
     */
    public PseudoTerminalModes(SshClient client) {
        if (client == null) {
            throw new IllegalArgumentException("client is null");
        }
        this.client = client;
    }

    /**
     * Sets a flag mode on or off.
     *
     * @param mode the mode's opcode, 1 to 159
     */
    public void setTerminalMode(int mode, boolean value) {
        if (mode < 1 || mode > 159) {
            throw new IllegalArgumentException("Invalid terminal mode " + mode);
        }
        modes.put(mode, value ? 1 : 0);
    }

    SshClient getClient() {
        return client;
    }

    Map<Integer, Integer> getModes() {
        return modes;
    }
}
