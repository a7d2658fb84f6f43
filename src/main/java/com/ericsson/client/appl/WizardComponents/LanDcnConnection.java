/*
 * Wraps each LAN DCN port in a connection whose state follows the port through a listener, built
 * from LanDcnPort.getAll() and searched by getByLanDcnPort. Its parent is the switch port numbered
 * by the wrapped port.
 */
package com.ericsson.client.appl.WizardComponents;

import java.util.List;

public class LanDcnConnection extends AbstractInterfaceConnection {

	private static final long serialVersionUID = -4293824532814536727L;

	protected LanDcnPort lanDcnPort;


	private LanDcnConnection(LanDcnPort lanDcnPort) {
		super(lanDcnPort.getMoid(), lanDcnPort.getMoi(), lanDcnPort.toString(), lanDcnPort.getState());
		lanDcnPort.addStateListener(new StateListener() {
			public void stateChanged(StateEvent se) {
				changeState(se.getStateNew());
			}
        });
		this.lanDcnPort = lanDcnPort;
		this.icon = lanPortIcon;
	}

	@Override
	public XanPort getMainPort() {
        return getLanDcnPort();
	}

	@Override
	public Overviewable getParent() {
		Overviewable parent = SwitchPort.getByNumber(lanDcnPort.getSwitchPortNo().shortValue());
		return parent; 
	}


	public LanDcnPort getLanDcnPort() {
		return lanDcnPort;
	}

	public void setLanDcnPort(LanDcnPort lanDcnPort) {
		this.lanDcnPort = lanDcnPort;
	}

	public static LanDcnConnection getByLanDcnPort(LanDcnPort ldp) {
		// Compares wrapped ports with equals; null when no connection wraps ldp.
		for (LanDcnConnection ldc : getAll()) {
			if (ldc.getLanDcnPort().equals(ldp)) {
				return ldc;
			}
		}
		return null;
	}

	public static synchronized List<LanDcnConnection> getAll() {
        // A non-empty list from Cake.list() is returned unchanged; only an empty one gets one new
        // connection per LanDcnPort, under the class lock.
        List<LanDcnConnection> list = Cake.list();
        if (list.size() > 0)
			return list;
		List<LanDcnPort> lanDcnPorts = LanDcnPort.getAll();
		for (LanDcnPort lanDcnPort : lanDcnPorts) {
			LanDcnConnection ldc = new LanDcnConnection(lanDcnPort);
            list.add(ldc);
		}
		return list;
	}

}
