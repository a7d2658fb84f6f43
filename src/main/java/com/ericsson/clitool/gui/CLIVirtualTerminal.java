/*
 * Hosts an ANSI terminal emulation and its display inside a Swing panel, and links a transport's
 * streams to that emulation through up to three stream connectors: receive, error receive and
 * send. The constructor builds the emulation, the display and a stack of nested "ring" panels.
 * init places the display in the innermost panel. connect checks the transport, wraps its streams
 * and starts the connectors on the event dispatch thread. disconnect closes them along with the
 * transport. Registered session listeners hear about connect, disconnect, title, resize and data
 * events. Because the receive listener calls disconnect when its connector closes, the end of the
 * remote stream ends the session.
 */
package com.ericsson.clitool.gui;

import com.ericsson.clitool.connection.CLIIOStreamConnector;
import com.sshtools.profile.ProfileTransport;
import com.sshtools.profile.ResourceProfile;
import com.sshtools.terminal.emulation.TerminalEmulation;
import com.sshtools.terminal.emulation.TerminalEmulationListener;
import com.sshtools.terminal.emulation.TerminalOutputStream;
import com.sshtools.terminal.emulation.VDUColor;
import com.sshtools.terminal.emulation.VDUDisplay;
import com.sshtools.terminal.vt.TerminalProtocolTranport;
import com.sshtools.terminal.vt.TerminalUtil;
import com.sshtools.terminal.vt.VirtualTerminalComponent;
import com.sshtools.terminal.vt.VirtualTerminalListener;
import com.sshtools.terminal.vt.commonawt.CommonAWTVirtualTerminal;
import com.sshtools.terminal.vt.commonawt.CommonAWTVirtualTerminalComponent;
import com.sshtools.virtualsession.VirtualSessionListener;
import com.sshtools.virtualsession.VirtualSessionManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import no.dravivio.common.Logger;

public class CLIVirtualTerminal extends JPanel implements
CommonAWTVirtualTerminal {

    private static final long serialVersionUID = 7464603193349200606L;
    /**
     * Number of nested border panels that side components can be attached to; ring 0 is the
     * outermost one and the last ring directly surrounds the display's panel.
     */
    final static int RING_COUNT = 4;
    /**
     * Holds the panel for each ring index, so index 0 is this panel itself.
     */
    private Vector rings = new Vector();
    private Vector components = new Vector();
    private TerminalEmulation emulation;
    private VDUDisplay display;
    /**
     * Buffered wrappers over the transport's input and error streams; ein stays null when the
     * transport has no error stream.
     */
    private InputStream in, ein;
    private OutputStream out;
    /**
     * rx copies transport input into the emulation, tx copies emulation input out to the
     * transport, and ex copies error input into the emulation; all are null before connect, and ex
     * is only created when an error stream exists.
     */
    private CLIIOStreamConnector tx, rx, ex;
    private SendIOStreamListener sendListener = new SendIOStreamListener();
    private ReceiveIOStreamListener receiveListener = new ReceiveIOStreamListener();
    private JPanel mainPanel;
    private Vector listeners = new Vector();
    private TerminalProtocolTranport transport;
    /**
     * Stops the close sequence from being re-entered while it is already running, for example when
     * closing a connector leads back into disconnect.
     */
    private boolean isDisconnecting = false;
    private VirtualSessionManager sessionManager;

    public CLIVirtualTerminal() {
        super(new BorderLayout());
        // Initialise the terminal emulation
        emulation = new TerminalEmulation("ansi");
        emulation.addTerminalEmulationListener(new TerminalEmulationListener() {
            public void screenResize(int w, int h, boolean remote) {
                CLIVirtualTerminal.this.screenResized(w, h, remote);
            }
            public void windowTitleChanged(String newWindowTitle) {
                CLIVirtualTerminal.this.fireTitleChanged(newWindowTitle);
            }
        });
        // Use an unlimited buffer size so we can scroll back to the beginning
        emulation.setBufferSize(Integer.MAX_VALUE);
        // Initialise the display
        display = createDisplay();
        display.init(emulation);
        // Resize strategy
        display.setResizeStrategy(2);
        display.setCursorBlink(true);
        display.setCursorStyle(1);
        display.setCursorColors(VDUColor.RED, VDUColor.BLACK);
        // Ring system
        mainPanel = this;
        // Trace with RING_COUNT 4: this, p1, p2 and p3 are recorded in rings, each new panel goes
        // into the CENTER of the previous one, and mainPanel ends as p4, which is not in rings and
        // is kept for the display.
        for (int i = 0; i < RING_COUNT; i++) {
            rings.addElement(mainPanel);
            JPanel p = new JPanel(new BorderLayout());
            mainPanel.add(p, BorderLayout.CENTER);
            mainPanel = p;
        }
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                // Take the focus
                display.focusTerminal();
            }
        });
    }

    protected CLITerminalPanel createDisplay() {
        return new CLITerminalPanel();
    }

    /**
     * Must be called after construction for the display to appear, because it adds the display to
     * the innermost panel left in mainPanel by the constructor.
     */
    public void init(VirtualSessionManager sessionManager) {
        this.sessionManager = sessionManager;
        mainPanel.add((Component) display, BorderLayout.CENTER);
    }

    /**
     * CENTER is rejected because every ring's center already holds the next ring or the display.
     * The component must be a CommonAWTVirtualTerminalComponent or the cast fails. When its AWT
     * component is null it is still recorded and initialised. For example, ring 0 NORTH sits above
     * everything, while ring 3 NORTH sits right above the display.
     */
    public void addVirtualTerminalComponent(VirtualTerminalComponent component,
            String position, int ring) {
        if (ring < 0 || ring >= RING_COUNT) {
            throw new IllegalArgumentException("Invalid ring. 0<" + RING_COUNT);
        }
        if (!(BorderLayout.NORTH.equals(position)
                || BorderLayout.SOUTH.equals(position)
                || BorderLayout.WEST.equals(position)
                || BorderLayout.EAST.equals(position))) {
            throw new IllegalArgumentException("Invalid position.");
        }
        JPanel p = (JPanel) rings.elementAt(ring);
        Component c = ((CommonAWTVirtualTerminalComponent) component)
                .getComponent();
        if (c != null) {
            p.add(c, position);
        }
        components.addElement(component);
        component.init(this);
    }

    public TerminalEmulation getEmulation() {
        return emulation;
    }

    public VDUDisplay getDisplay() {
        return display;
    }

    /**
     * A wrong transport type throws before any field changes. When called off the event dispatch
     * thread, the connectors start later, so connected listeners may be notified after this method
     * returns.
     */
    public void connect(ProfileTransport transport) {
        if (!(transport instanceof TerminalProtocolTranport)) {
            throw new IllegalArgumentException(
                    getClass().getName()
                    + " only supports "
                    + TerminalProtocolTranport.class.getName()
                    + " to connect to a resource, you supplied an instance of "
                    + transport.getClass().getName());
        }
        // Store transport
        this.transport = (TerminalProtocolTranport) transport;
        // Initialise streams (setup buffered IO for remote endpoint)
        in = new BufferedInputStream(this.transport.getInputStream(), 32768);
        out = this.transport.getOutputStream();
        // Create connector for incoming data
        rx = new CLIIOStreamConnector();
        rx.setReadTimeout(20);
        rx.addListener(receiveListener);
        // Create connector for outgoing data
        tx = new CLIIOStreamConnector();
        tx.addListener(sendListener);
        // The error stream is optional; without it no error connector exists and doStartStreams
        // skips it.
        if (this.transport.getErrorInputStream() != null) {
            ein = new BufferedInputStream(this.transport.getErrorInputStream(),
                    32768);
            // Create connector for incoming error data
            ex = new CLIIOStreamConnector();
            ex.addListener(receiveListener);
        }
        // Start the streams on the EDT
        if (SwingUtilities.isEventDispatchThread()) {
            doStartStreams();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    doStartStreams();
                }
            });
        }
    }

    /**
     * Receiving connectors are attached before the send connector. Listeners are told about the
     * connection only after all connectors are running, and the title is then computed from the
     * now-connected transport. Error data goes through a separate TerminalOutputStream on the same
     * emulation.
     */
    protected void doStartStreams() {
        rx.connect(in, emulation.getTerminalOutputStream(), "Receiving thread");
        if (ex != null)
            ex.connect(ein, new TerminalOutputStream(emulation,
                    1), "Error receiving thread");
        tx.connect(emulation.getTerminalInputStream(), out, "Sending thread");
        fireConnected();
        fireTitleChanged(getSessionTitle());
        // Take the focus
        display.focusTerminal();
    }

    /**
     * The close sequence runs only when a close is requested, a transport exists and no close is
     * already in progress. Listeners are told of the disconnect and the title is refreshed in
     * every case. The exception argument is not passed on, and listeners receive null.
     */
    public void disconnect(boolean doDisconnect, Throwable exception) {
        if (doDisconnect && transport != null && !isDisconnecting) {
            try {
                isDisconnecting = true;
                if (tx != null) {
                    tx.close();
                    tx.removeListener(sendListener);
                }
                if (rx != null) {
                    rx.close();
                    rx.removeListener(receiveListener);
                }
                if (ex != null) {
                    ex.close();
                    ex.removeListener(receiveListener);
                }
                // A failing transport disconnect is only logged, so the listener notifications
                // below still happen.
                try {
                    transport.disconnect();
                } catch (IOException e) {
                    Logger.getLogger().warn(e);
                }
            } finally {
                // Resetting the flag in finally lets a later disconnect run again even if a close
                // call throws.
                isDisconnecting = false;
            }
        }
        // Reached even when nothing was closed, for example with doDisconnect false.
        fireDisconnected();
        fireTitleChanged(getSessionTitle());
    }

    public ProfileTransport getTransport() {
        return transport;
    }

    public void addVirtualSessionListener(VirtualSessionListener listener) {
        listeners.addElement(listener);
    }

    public void removeVirtualSessionListener(VirtualSessionListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Redraws the display first, then notifies only those listeners that are also
     * VirtualTerminalListeners.
     */
    public void screenResized(int w, int h, boolean remote) {
        if (display != null)
            display.redisplay();
        // Walking from the last index down means a listener that removes itself during its
        // callback does not shift the ones still to be visited.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            VirtualSessionListener l = (VirtualSessionListener) listeners
                    .get(i);
            if (l instanceof VirtualTerminalListener) {
                ((VirtualTerminalListener) l).screenResized(this, w, h,
                        remote);
            }
        }
    }

    private void fireTitleChanged(String newTitle) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            ((VirtualSessionListener) listeners.get(i)).titleChanged(this,
                    newTitle);
        }
    }

    private void fireConnected() {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            ((VirtualSessionListener) listeners.get(i)).connected(this);
        }
    }

    private void fireDisconnected() {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            ((VirtualSessionListener) listeners.get(i)).disconnected(this,
                    null);
        }
    }

    /**
     * Reports outgoing bytes to listeners; closing the send connector does not end the session.
     */
    class SendIOStreamListener implements CLIIOStreamConnector.IOStreamConnectorListener {
        public void connectorClosed(CLIIOStreamConnector connector) {
        }

        public void dataTransfered(byte buf[], int len) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                ((VirtualSessionListener) listeners.get(i)).dataSent(
                        CLIVirtualTerminal.this, buf, len);
            }
        }
    }

    /**
     * Shared by the receive and error connectors, so either one closing triggers a full
     * disconnect.
     */
    class ReceiveIOStreamListener implements CLIIOStreamConnector.IOStreamConnectorListener {
        public void connectorClosed(CLIIOStreamConnector connector) {
            disconnect(true, null);
        }

        public void dataTransfered(byte buf[], int len) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                ((VirtualSessionListener) listeners.get(i)).dataReceived(
                        CLIVirtualTerminal.this, buf, len);
            }
        }
    }

    public void reset() {
        emulation.reset();
        getDisplay().redraw();
    }

    /**
     * Gives "Disconnected" when not connected, otherwise the profile name, falling back to
     * "<Unamed>" when the profile or its name is missing.
     */
    public String getSessionTitle() {
        return isConnected() ? (transport != null
                && transport.getProfile() != null && transport.getProfile()
                .getName() != null ? transport.getProfile().getName()
                        : "<Unamed>") : "Disconnected";
    }

    public boolean isConnected() {
        return getTransport() != null && getTransport().isConnected();
    }

    public VirtualSessionManager getVirtualSessionManager() {
        return sessionManager;
    }

    public void setVirtualSessionProperties(ResourceProfile profile) {
        TerminalUtil.setVirtualTerminalProperties(profile, this);
    }

    /**
     * The connector getters return null before connect; getEx also returns null when the transport
     * has no error stream.
     */
    public CLIIOStreamConnector getTx() {
        return tx;
    }

    public CLIIOStreamConnector getRx() {
        return rx;
    }

    public CLIIOStreamConnector getEx() {
        return ex;
    }

}
