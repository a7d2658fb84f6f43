/*
 * Stand-in for the SSHTools terminal library (com.sshtools.terminal.vt.TerminalProtocolTranport,
 * spelled as its callers spell it), written for this build from its callers in 002_com.
 */
package com.sshtools.terminal.vt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.sshtools.profile.ProfileTransport;

/**
 * A transport whose streams carry a terminal session: what the remote prints comes in,
 * what the user types goes out.
 */
public interface TerminalProtocolTranport extends ProfileTransport {

    InputStream getInputStream();

    OutputStream getOutputStream();

    /**
     * @return the remote's separate error output, or null where it has none
     */
    InputStream getErrorInputStream();

    void disconnect() throws IOException;
}
