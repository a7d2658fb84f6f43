package no.dravivio.common.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple base class for config containers
 * 
 */
public abstract class AbstractConfigContainer<T> {

	/**
	 * Kept in registration order; the same listener may appear twice and is then notified twice.
	 */
	private List<ConfigUpdateListener> updateListeners = new ArrayList<ConfigUpdateListener>();
	private SourceId id;

	public AbstractConfigContainer(SourceId id) {
		this.id = id;
	}

	/**
	 * Leaves the id null until setId is called, so toString prints "Container[null]" until then.
	 */
	protected AbstractConfigContainer() {
	}

	/**
	 * Adds a config update listener
	 * 
	 * @param listener
	 */
	public void addConfigUpdateListener(ConfigUpdateListener listener) {
		updateListeners.add(listener);
	}

	/**
	 * Removes a config update listener
	 * 
	 * @param listener
	 */
	public void removeConfigUpdateListener(ConfigUpdateListener listener) {
		updateListeners.remove(listener);
	}

	/**
	 * Unique id of the container
	 * 
	 * @return
	 */
	public SourceId getId() {
		return id;
	}

	public String toString() {
		return "Container[" + id + "]";
	}

	protected void setId(SourceId sid) {
		this.id = sid;
	}

	/**
	 * Fires a config update event to all registered listeners
	 */
	protected void fireConfigUpdateEvent() {
		ConfigUpdateEvent evt = new ConfigUpdateEvent(this);
		fireConfigUpdateEvent(evt);
	}

	/**
	 * Fires a config update event to all registered listeners
	 */
	protected void fireConfigUpdateEvent(ConfigUpdateEvent evt) {
		// Listeners run in registration order on the calling thread; the list is unsynchronized
		// and not copied, so a listener that adds or removes listeners during this loop makes the
		// iterator throw.
		for(ConfigUpdateListener listener : updateListeners)
		{
			listener.configUpdated(evt);
		}
	}

}
