/*
 * Stand-in for the com.maverick SSH client library (com.maverick.ssh.SocketTimeoutSupport),
 * written for this build from its callers in 002_com (a java.net.Socket implements it).
 */
package com.maverick.ssh;

import java.io.IOException;

/**
 * A transport whose reads can time out. SshConnector clears the timeout, since an SSH
 * connection may stay quiet for as long as its user likes.
 */
public interface SocketTimeoutSupport {

    /**
     * @param timeout read timeout in milliseconds, 0 for none
     */
    void setSoTimeout(int timeout) throws IOException;
}
