package com.ericsson.client.appl.WizardComponents;

import java.util.List;

/**
 * This class represents an Ethernet over pdh connection.
 * This consists of a PdhIme and wanport.
 *
 */
public class EthernetOverPdhConnection extends ImeWanConnection<PdhIme> {

    private static final long serialVersionUID = 1251566352361L;

    /**
     * Creates a new instance.
     */
    public EthernetOverPdhConnection() {
    }
    
    private EthernetOverPdhConnection(PdhIme ime,  WanPort wanPort) {
        super(ime, wanPort);
    }
    
    /**
     * Returns the EthernetOverPdhConnection matching the given pdhIme.
     * @param pdhIme pdhIme to look for.
     * @return the EthernetOverPdhConnection matching the given pdhIme.
     */
    public static EthernetOverPdhConnection getWithpdhIme(PdhIme pdhIme) {
	// Linear search through the cached list. Returns null when no connection holds an equal IME.
	for (EthernetOverPdhConnection connection : getAll()) {
	    if(connection.getIme().equals(pdhIme)) {
		return connection;
	    }
	}
	return null;
    }
    
    /**
     * Returns a list of existing EthernetOverPdhConnections.
     * @return a list of existing EthernetOverPdhConnections.
     */
    public static synchronized List<EthernetOverPdhConnection> getAll() {
	// The Cake list serves as a cache. Once it has entries it is returned as it is and is not
	// rebuilt, so later changes to IMEs or ports are not picked up here.
	List<EthernetOverPdhConnection> list = Cake.list();
	if(list.size() > 0 ) {
	    return list;
	}

	List<PdhIme> pdhImes = PdhIme.getAll();
	List<WanPort> wanPorts = WanPort.getAll();
	for (PdhIme p : pdhImes) {
	    // Only IMEs that carry Ethernet become connections.
	    if(!p.isEthernetConnected()) {
		continue;
	    }
	    for (WanPort wp : wanPorts) {
		// An IME is paired with every WAN port that has the same MOI, so two matching ports give
		// two connections.
		if(wp.getMoi().compareTo(p.getMoi()) == 0) {
		    list.add(new EthernetOverPdhConnection(p, wp));
		}
	    }
	}
	return list;
    }
    
    /**
     * {@inheritDoc}
     */
    protected String getImeName() {
	return "PDH-IME";
    }
    
    /**
     * {@inheritDoc}
     */
    protected String getXsName() {
	return PdhIme.getX1Name() + "s";
    }
}
