package com.ericsson.client.appl.WizardComponents;

import java.util.List;

/**
 * This class represents an ImeWanConnection.
 * It consists of an IME and a wan port.
 *
 * @param <IME> IME generic
 */
public abstract class ImeWanConnection<IME extends Ime> extends WanConnection {
    
    private static final long serialVersionUID = 5186652689893676841L;
    private IME ime;
    
    /**
     * Creates a new instance.
     */
    public ImeWanConnection() {
	// The no-argument form has no IME yet; a placeholder WAN port with an empty MOI stands in. The
	// commit-listener calls below would throw until setIme is called.
	super(new WanPort(null, ""), ConfigState.UNCONFIGURED);
    }
    
    /**
     * Creates a new instance.
     * @param ime ime to use
     * @param wanPort wan port to use
     */
    protected ImeWanConnection(IME ime, WanPort wanPort) {
	super(wanPort, ConfigState.COMMITED);
	this.ime = ime;
    }
    
    @Override
    public void addCommitListener(CommitListener listener) {
        ime.addCommitListener(listener);
    }
    
    @Override
    public void removeCommitListener(CommitListener listener) {
        ime.removeCommitListener(listener);
    }
    
    @Override
    public void fireCommitEvents(CommitEvent ce) {
        ime.fireCommitEvents(ce);
    }
    
    @Override
    public boolean commitDo() throws Exception {
	// The wait for WAN creation is started before the IME commit so the creation event cannot be
	// missed. It is waited on only if the commit succeeded.
	wanPort.startWaitForWanCreation(ime.getMoi());
	boolean success = ime.commit();
	if (success) {
	    wanPort.waitForWanCreation();
	}
	return success;
    }

    /**
     * Returns the AMM positions from the underlying X'es.
     * @return the AMM positions from the underlying X'es.
     */
    public AmmPositions getAmmPositions() {
	AmmPositions positions = new AmmPositions();

	List<? extends AbstractOverviewComponent> list = ime.getXs();
	for (AbstractOverviewComponent x : list) {
	    positions.add(x.getAmmPositions());
	}
	return positions;
    }
    
    
    @Override
    public String[] getTasks() {
	if(ime != null) {
	    return ime.getTasks();
	}
	return new String[0];
    }
    
    /**
     * Returns the name of the Ime.
     * used to set the correct text in the overview when no ime is configured
     * eg. E-Over-T1
     * @return the name of the Ime.
     */
    protected abstract String getImeName();
    
    /**
     * Returns the name of the X.
     * used to set the correct text in the overview when no X is configured
     * eg. no timeslots
     * @return the name of the X.
     */
    protected abstract String getXsName();
    
    @Override
    public Overviewable[] getChildren() {
	if(ime != null) {
	    return  new Overviewable[] { ime };
	}
	
	// Without an IME, a placeholder child is shown with the IME and X names.
	return new Overviewable[] {new UnconfiguredComponent(getImeName(), getXsName())};
    }
    

    /**
     * @return the ime
     */
    public IME getIme() {
        return ime;
    }

    /**
     * @param ime the ime to set
     */
    public void setIme(IME ime) {
        // Looks up the WAN port by the IME's MOI, because the pairing between the two is based on
        // matching MOIs.
        wanPort = WanPort.getWithMoi(ime.getMoi());
        
        if(wanPort == null) { //This might not be in the Cake yet, so just create it.
            wanPort = new WanPort(null, ime.getMoi());
        }

        this.ime = ime;
        
        fireChildrenChangedEvent();
    }

    @Override
    public String getSummaryData() {
	StringBuilder sb = new StringBuilder();
	if(ime != null) {
	    sb.append(ime.getSummaryData());
	}
	sb.append(super.getSummaryData());
	
	return sb.toString();
    }
    
    @Override
    public String getCommitFinishedInformation() {
	StringBuilder sb = new StringBuilder();
	
	sb.append(getWanPort().getCommitFinishedInformation());
	sb.append("\n");
	// Throws when no IME has been set.
	sb.append(getIme().getCommitFinishedInformation());
	
	return sb.toString();
    }
}
