/*
 * Base for WAN-side interface connections, tied to the WanPort they run on. Commit listener
 * registration is passed through to that port. Static lookups gather connections from the native
 * Ethernet, Ethernet over PDH and unsupported subtypes.
 */
package com.ericsson.client.appl.WizardComponents;

import java.util.LinkedList;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public abstract class WanConnection extends AbstractInterfaceConnection {
    protected WanPort wanPort;
    private static final long serialVersionUID = 296779633116390620L;

    /**
     * Listeners are registered on the port, not on this connection, so wanPort must be set; the
     * no-argument constructor leaves it unset.
     */
    @Override
	public void addCommitListener(CommitListener listener) {
        wanPort.addCommitListener(listener);
    }

    @Override
	public void removeCommitListener(CommitListener listener) {
        wanPort.removeCommitListener(listener);
    }

    public WanConnection() {
        this.friendlyName = "WAN";
        this.currentState = ConfigState.UNCONFIGURED;
        this.icon = wanPortIcon;
    }

    public WanConnection(WanPort wanPort, ConfigState state) {
        super(wanPort.getMoid(), wanPort.getMoi(), wanPort.toString(), state);
        this.wanPort = wanPort;
        this.icon = wanPortIcon;
    }

    /**
     * Finds the port by its moi; the connection counts as already committed.
     */
    protected WanConnection(MOID moid, String moi, String mocMoi) {
        super(moid, moi, mocMoi, ConfigState.COMMITED);
        this.wanPort = WanPort.getWithMoi(moi);
        this.icon = wanPortIcon;
    }

    public XanPort getMainPort() {
        return getWanPort();
    }

    public WanPort getWanPort() {
        return wanPort;
    }

    /**
     * Falls back to "WAN" when no port is attached.
     */
    @Override
	public String toString() {
        if (wanPort != null) return wanPort.toString();
        return "WAN";
    }

    /**
     * Compares index with the numeric index part of each port's MOID. A connection whose index
     * cannot be read is logged and skipped, and null is returned when nothing matches.
     */
    public static WanConnection getWithIndex(int index) {
        for (WanConnection w : getAll()) {
            try {
                if (index == Integer.parseInt(MOIDUtil.getIndexPart(w.getWanPort().getMoid()))) {
                    return w;
                }
            } catch (Exception e) {
                Logger.getLogger().warn(e);
            }
        }
        return null;
    }

    /**
     * Builds a new list on each call, in order native Ethernet, then Ethernet over PDH, then
     * unsupported connections.
     */
    public static synchronized List<? extends WanConnection> getAll() {
    	List<WanConnection> wanConnections = new LinkedList<WanConnection>();
    	wanConnections.addAll(NativeEthernetConnection.getAll());
    	wanConnections.addAll(EthernetOverPdhConnection.getAll());
    	wanConnections.addAll(UnsupportedConnection.getAll());
        return wanConnections;
    }

    @Override
	public Overviewable getParent() {
        return super.getParent();
    }

    public String getSummaryData() {
		return "";
	}
}
