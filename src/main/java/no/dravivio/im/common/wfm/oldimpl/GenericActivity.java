/*
 * Serializable activity holding an id, a name, a state string and an active state, plus a
 * package-private tag flag; getCurrentActivityState hands out a snapshot whose state cannot be
 * changed through setState.
 */
package no.dravivio.im.common.wfm.oldimpl;

import java.io.Serializable;

import no.dravivio.im.common.wfm.Activity;

public class GenericActivity implements Activity, Serializable, Cloneable {
    static final long serialVersionUID = 96625083414446137L;
    
	private String id;
	private String name;
	/**
	 * New activities start DISABLED unless the three-argument constructor supplies a state;
	 * activeState starts ENABLED on its own.
	 */
	private String state = "DISABLED";
	private boolean tagged = false;
    private String activeState = "ENABLED";

    public GenericActivity() {
    }
    
    public GenericActivity(String id, String name, String state) {
        setId(id);
        setName(name);
        this.state = state;
    }

	/**
	 * Field-by-field copy via Object.clone; a clone of an Immutable snapshot is still an
	 * Immutable.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
            e.printStackTrace();
			return null;
		}
	}

    public String getActiveState() {
        return activeState;
    }

    public void setActiveState(String activeState) {
        this.activeState = activeState;
    }
	
	boolean isTagged() {
		return tagged;
	}
	void setTagged(boolean tagged) {
		this.tagged = tagged;
	}
    
    public String toString() {
        return "Activity["+id+","+name+","+state+"]";
    }

    /**
     * Snapshot of id, name and state at call time; later changes to this activity do not reach it,
     * and calling setState on it throws.
     */
    public GenericActivity getCurrentActivityState() {
        return new Immutable(getId(), getName(), getState());
    }
    
    private static class Immutable extends GenericActivity {
        static final long serialVersionUID = 96625081414446137L;

        /**
         * The superclass constructor writes the state field directly, so the overridden, throwing
         * setState is never reached during construction.
         */
        public Immutable(String id, String name, String state) {
            super(id, name, state);
        }
        public void setState(String state) {
            throw new UnsupportedOperationException("This activity is immutable");
        }
    }

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	void setId(String id) {
		this.id = id;
	}
	void setName(String name) {
		this.name = name;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
    public boolean validate(WFModel model) {
        return false;
    }
	
}
