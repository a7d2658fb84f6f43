package com.ericsson.client.appl.WizardComponents;

import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.util.LinkedList;
import java.util.List;

import no.dravivio.mgt.MOID;

/**
 * AbstractInterfaceConnection is an abstract representation of an interface connection.
 * This class delegates the commit handling to its main port.
 *
 */
public abstract class AbstractInterfaceConnection extends AbstractOverviewComponent {

  private static final long serialVersionUID = 1817865962634880821L;

  protected AbstractInterfaceConnection() {
  }

  @Override
  public void addCommitListener(CommitListener listener) {
    // Listeners go to the main port, which performs the real commit, so they see its events rather
    // than this wrapper's.
    getMainPort().addCommitListener(listener);
  }

  @Override
  public void removeCommitListener(CommitListener listener) {
    getMainPort().removeCommitListener(listener);
  }

  @Override
  public String [] getTasks() {
	  return getMainPort().getTasks();
  }

  @Override
  protected boolean commitDo() throws Exception {
    // The port's own commit runs its validation, events and state change; this object's state is
    // always read from the port.
    return getMainPort().commit();
  }
  
  @Override
  public ConfigState getState() {
    return getMainPort().getState();
  }

  @Override
  public MOID getMoid() {
    return getMainPort().getMoid();
  }

  @Override
  public String getSummaryData() {
	  return getMainPort().getSummaryData();
  }

  @Override
  public String getCommitFinishedInformation() {
	  return getMainPort().getCommitFinishedInformation();
  }

  public abstract XanPort getMainPort();
  
  /**Constructs an object belonging to an AMMPort with the specified MOI.
   *
   * @param moid the MOID of this object.
   * @param moi the MOI, which uniquely identifies the port of this object.
   * @param friendlyName the visible tag for the object
   * @param state the state of this object after construction.
   */
  public AbstractInterfaceConnection(MOID moid, String moi, String friendlyName, ConfigState state){
    super(moid, moi, friendlyName, state);
	}

  /**
   * Finds an instance of this particular type of this particular configuration object by
   * its MOID.
   * @param moid the {@link MOID} of this particular configuration object.
   * @return an instance of a {@link AbstractInterfaceConnection} which corresponds to the {@link MOID}.
   */
  public static AbstractInterfaceConnection getByMoid(MOID moid) {
  	for (AbstractInterfaceConnection ic : getAll()) {
		// Returns the first match across all connection kinds; if several share a MOID, getAll's
		// order decides which is found.
		if(ic.getMoid().equals(moid)) {
			return ic;
		}
	}
  	return null;
  }
  

  /**
   * Finds an instance of this particular type of this particular configuration object by
   * its name.
   * @param name the name of this particular configuration object.
   * @return an instance of a {@link AbstractInterfaceConnection} which corresponds to the name.
   */
  public static AbstractInterfaceConnection getByName(String name) {
  	for (AbstractInterfaceConnection ic : getAll()) {
		if(ic.getText().equals(name)) {
			return ic;
		}
	}
  	return null;
  }
  
  /**Returns a list which contains all created AbstractInterfaceConnection objects
   *
   * @return a list which contains all created AbstractInterfaceConnection objects
   */
	public static synchronized List<? extends AbstractInterfaceConnection> getAll() {
		// Builds a new list each call, so callers may modify it without affecting the sources.
		List<AbstractInterfaceConnection> list = new LinkedList<AbstractInterfaceConnection>();
		list.addAll(WanConnection.getAll());
		list.addAll(LanConnection.getAllWithDcn());
		list.addAll(LanDcnConnection.getAll());
		list.addAll(CesLanConnection.getAll());
		return list;
	}
	
	/**
	 * This gets the parent component of this interface connection. 
	 * Returns either the parent or a null.
	 *
	 * @return a class implementing the {@link Overviewable} which has this object in an overview area.
	 */
	@Override
	public Overviewable getParent() {
		Overviewable p = SwitchPort.getByConnection(this);
		if(p == null) {
			// The Layer1 fallback applies only without improved L1 support; its LAN connection is
			// wrapped so it can act as the parent.
			if(!EthernetUtil.isImprovedL1Supported()) {
				Layer1Connection l1c = Layer1Connection.getByConnection(this);
				if(l1c != null) {
					p = new MockOverviewable(l1c.getLanConnection());
				}	
			}
		}
		return p;
	}
	
	
	/**
	 * Checks whether this AbstractInterfaceConnection is connected to something. If there is
	 * a parent overviewable then it is connected. Otherwise it is not
	 * @return true if this object is connected to another overviewable. Otherwise false.
	 */
	public boolean isConnected() {
		return getParent() != null;
	}
}
