/*
 * Wraps each LAN port in a connection object that takes its place in an overview tree and mirrors
 * the port's state through a listener. getAllWithDcn builds the connections from LanPort.getAll(),
 * and the other lookups filter or search that list, with getAll dropping DCN ports. Tree placement
 * follows the port status: a LAYER1 port's child is its WAN connection, and a LAYER2 port's parent
 * is its switch port.
 */
package com.ericsson.client.appl.WizardComponents;

import java.util.LinkedList;
import java.util.List;

import no.dravivio.mgt.MOIDUtil;

public class LanConnection extends AbstractInterfaceConnection {

	private static final long serialVersionUID = -4791650744731578200L;

	protected LanPort lanPort;

	@Override
	public XanPort getMainPort() {
        return getLanPort();
	}
	
	

	public LanPort getLanPort() {
		return lanPort;
	}

	public void setLanPort(LanPort lanPort) {
		this.lanPort = lanPort;
	}

	/**
	 * Private, so instances come only from getAllWithDcn; the listener passes every new port state
	 * to changeState, keeping this connection in step with its port.
	 */
	private LanConnection(LanPort lp) {		
		super(lp.getMoid(), lp.getMoi(), lp.toString(), lp.getState());
		lp.addStateListener(new StateListener() {
			public void stateChanged(StateEvent se) {
				changeState(se.getStateNew());
			}
		});		
		this.lanPort = lp;
		this.icon = lanPortIcon;
	}

	public static LanConnection getWithIndex(int index) {
		List<LanConnection> list = LanConnection.getAll();
		for (LanConnection l : list) {
			// Searches only non-DCN connections; a MOID whose index part does not parse as an int
			// prints a trace and is skipped, e.g. index part "3" matches index 3, and no match
			// gives null.
			try {
				if (index == Integer.parseInt(MOIDUtil.getIndexPart(l
				        .getMoid())))
					return l;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	public static LanConnection getByLanPort(LanPort lp) {
		for (LanConnection lc : getAll()) {
			if (lc.getLanPort().equals(lp)) {
				return lc;
			}
		}
		return null;
	}

	public static List<LanConnection> getAll() {
		List<LanConnection> list = new LinkedList<LanConnection>();
		for(LanConnection lc:getAllWithDcn()){			
			if(!lc.getLanPort().isDcn())
				list.add(lc);
		}
		return list;
	}

	public static synchronized List<LanConnection> getAllWithDcn() {
        // A non-empty list from Cake.list() is returned as-is; only an empty one is filled with
        // one new connection per LanPort, under the class lock so concurrent callers don't both
        // fill it.
        List<LanConnection> list = Cake.list();
        if (list.size() > 0)
			return list;
		List<LanPort> lps = LanPort.getAll();
        for (int i = 0; i < lps.size(); i++) {      		
            LanConnection lc = new LanConnection(lps.get(i));
            list.add(lc);
        }
        return list;
	}

	@Override
    public Overviewable[] getChildren() {
		XanPort.PortStatus status = lanPort.getStatus();
    	Overviewable child;
        // Only LAYER1 yields a child; with no Layer1Connection for this, the result is an empty
        // array.
        if(status == XanPort.PortStatus.LAYER1)
        {

			Layer1Connection l1c = (Layer1Connection.getByConnection(this));
			child = l1c == null ? null : l1c.getWanConnection();
		    		    
			
        }else{
        	child =  (null);
        }

        return child != null ? new Overviewable[]{child} :new Overviewable[0];
	}

	@Override
	public Overviewable getParent() {		
    	Overviewable parent;
		XanPort.PortStatus status = lanPort.getStatus();
		
        // Only a LAYER2 port has a parent, its switch port found by number; other statuses give
        // null.
        if(status == XanPort.PortStatus.LAYER2)
        {        	        	
			parent = SwitchPort.getByNumber(lanPort.getSwitchPortNo().shortValue());	
			
        }else{
        	parent = null;
        }

		return parent;
	} 
}
