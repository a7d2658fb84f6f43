/*
 * Keeps one process-wide list of resource modification listeners and delivers events to each of
 * them. The fire methods build an event with the matching state and hand it to fireEvent, as
 * broadcast does with a ready-made event. All access to the list locks on the list itself.
 */
package no.dravivio.common.db;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.Logger;

import org.apache.commons.collections.FastArrayList;

/**
 * collection of ResourceModificationListener
 * 
 */
public class ResourceNotificationHub implements IResourceModificationProvider {

	private static ResourceNotificationHub instance;

	private List set = new FastArrayList();

	private ResourceNotificationHub() {
		// nothing
	}

	/**
	 * Creates the instance on first call; synchronization keeps concurrent first callers from
	 * creating two.
	 */
	public static synchronized ResourceNotificationHub getInstance() {
		if (null == instance) {
			instance = new ResourceNotificationHub();
		}
		return instance;
	}

	public void addResourceModificationListener(IResourceModificationListener l) {
		try {
			synchronized (set) {
				// A listener that is already present by equals is not added again.
				if (!set.contains(l)) {
					set.add(l);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void removeResourceModificationListener(IResourceModificationListener l) {
		synchronized (set) {
			set.remove(l);
		}
	}

	public void fireResourceDeleted(String resId) {
		ResourceModificationEvent ev = new ResourceModificationEvent(resId, ResourceModificationEvent.RESOURCE_DELETED);
		fireEvent(ev);
	}

	public void fireResourceCreated(String resId) {
		ResourceModificationEvent ev = new ResourceModificationEvent(resId, ResourceModificationEvent.RESOURCE_CREATED);
		fireEvent(ev);
	}

	public void fireResourceModified(String resId) {
		ResourceModificationEvent ev = new ResourceModificationEvent(resId, ResourceModificationEvent.RESOURCE_MODIFIED);
		fireEvent(ev);
	}

	protected void fireEvent(ResourceModificationEvent ev) {
		synchronized (set) {
			// Iterates a copy, so a listener that adds or removes listeners during delivery does
			// not disturb this loop.
			Iterator it = new ArrayList(set).iterator();
			while (it.hasNext()) {
				IResourceModificationListener l = (IResourceModificationListener) it.next();
				try {
					l.resourceModified(ev);
				} catch (Throwable t) {
					Logger.getLogger().error("Exception during event delivery", t);
				}
			}
		}
	}

	public void broadcast(ResourceModificationEvent event) {
		fireEvent(event);
	}

}
