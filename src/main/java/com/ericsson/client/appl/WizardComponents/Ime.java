package com.ericsson.client.appl.WizardComponents;

import java.util.LinkedList;
import java.util.List;

import no.dravivio.mgt.MOID;

/**
 * This class represents an IME.
 * It consists of a number of components ('Xs').
 */
public abstract class Ime<T extends AbstractOverviewComponent> extends AbstractOverviewComponent {

    private static final long serialVersionUID = -7106408283999976589L;
    
    protected List<T> xs;
    protected int maxNumberOfX;
    
    /**
     * Creates a new instance.
     * @param moid moid
     * @param moi moi
     * @param mocMoi moc moi
     * @param xs the X'es, must not be null.
     * @param maxNumberOfX maximum number of X'es.
     */
    protected Ime(MOID moid, String moi, String mocMoi, List<T> xs, int maxNumberOfX) {
        super(moid, moi, mocMoi, ConfigState.COMMITED);
        // The list passed in is kept and changed in place, not copied.
        this.xs = xs;
        this.maxNumberOfX = maxNumberOfX;
    }
   
    /**
     * Returns the name of the X.
     * @return the name of the X.
     */
    protected abstract String getXsName();
    
    /**
     * Returns all the currently configured X'es.
     * @return all the currently configured X'es.
     */
    public List<T> getXs() {
	// Returns a copy, so callers cannot change the internal list through it.
	List<T> ret = new LinkedList<T>();
	ret.addAll(xs);
	return ret;
    }
    
    /**
     * Adds an X.
     * (this will force the X into CONFIGURED state).
     * @param x the X to add.
     */
    protected void addX(T x) {
	if(xs.contains(x)) {
	    return; //No duplicates.
	}
	xs.add(x);
	// An X that is added is forced into CONFIGURED, even if it was already committed.
	x.forceStateInto(ConfigState.CONFIGURED);	
	fireChildrenChangedEvent();
    }
    
    /**
     * Removes an X from the list of X'es.
     * @param x the X to remove.
     */
    protected void removeX(T x) {
	if(xs.remove(x)) {
	    fireChildrenChangedEvent();
	}
    }
    
    /**
     * Sets all the X'es.
     * @param xs the X'es to set
     */
    protected void setXs(List<T> xs) {
        // The list is cleared before the new items are copied in. Passing this.xs itself would
        // clear it first and leave it empty.
        this.xs.clear();
        this.xs.addAll(xs);
        for (T x : xs) {
            x.forceStateInto(ConfigState.CONFIGURED);
        }
	
        fireChildrenChangedEvent();
    }
    
    /**
     * Clears all X'es.
     */
    public void clearXs() {
	xs.clear();
	fireChildrenChangedEvent();
    }
    
    /**
     * Checks if this component already contains the X.
     * @param moi moi of the X to look for.
     * @return true if this component already contains the X.
     */
    protected boolean containsX(String moi) {
        for (T x : xs) {
            if(x.getMoi().equals(moi)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns true if this component has X'es.
     * @return true if this component has X'es like SubPorts or Slots.
     */
    protected boolean hasXs() {
	return xs.size() > 0;
    }
    
    /**
     * Returns the maximum number of X'es.
     * @return the maximum number of X'es.
     */
    protected int getMaxNumberOfX() {
    	return maxNumberOfX;
    }

    /**
     * Returns the X'es grouped into a single compact component.
     * {@inheritDoc}
     */
    @Override
    public Overviewable[] getChildren() {
	// All Xs are shown as one compact child, even when there are none, in which case it displays
	// as unconfigured.
	AbstractOverviewComponent[] arr = xs.toArray(new AbstractOverviewComponent[0]);
	CompactComponent cc = new CompactComponent(arr, getXsName(), null);
	return new Overviewable[] {cc};
    }
}
