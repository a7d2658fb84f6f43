/*
 * Stand-in for the SSHTools terminal library (com.sshtools.terminal.vt.commonawt.CommonAWTVirtualTerminalComponent),
 * written for this build from its callers in 002_com.
 */
package com.sshtools.terminal.vt.commonawt;

import java.awt.Component;

import com.sshtools.terminal.vt.VirtualTerminalComponent;

/**
 * A terminal component with an AWT or Swing widget to lay out beside the display.
 */
public interface CommonAWTVirtualTerminalComponent extends VirtualTerminalComponent {

    /**
     * @return the widget, or null for none
     */
    Component getComponent();
}
