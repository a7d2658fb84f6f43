/*
 * Stand-in for the com.maverick SSH client library (com.maverick.ssh.SshTransport),
 * written for this build from its callers in 002_com (no.dravivio.ssh.client.MlcSocketTransport,
 * a java.net.Socket, implements it).
 */
package com.maverick.ssh;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An open byte stream to an SSH server, over which SshConnector runs the protocol.
 */
public interface SshTransport {

    /**
     * @return the name of the host at the other end, handed to the host key verification
     */
    String getHost();

    InputStream getInputStream() throws IOException;

    OutputStream getOutputStream() throws IOException;

    void close() throws IOException;
}
