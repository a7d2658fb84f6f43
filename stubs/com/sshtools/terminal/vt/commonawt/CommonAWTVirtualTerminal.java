/*
 * Stand-in for the SSHTools terminal library (com.sshtools.terminal.vt.commonawt.CommonAWTVirtualTerminal),
 * written for this build from its callers in 002_com.
 */
package com.sshtools.terminal.vt.commonawt;

import com.sshtools.terminal.vt.VirtualTerminal;

/**
 * A virtual terminal shown in an AWT or Swing container.
 */
public interface CommonAWTVirtualTerminal extends VirtualTerminal {
}
