/*
 * Queues attribute names per managed object and fetches them in batches, either on a background
 * thread that wakes about every two seconds or on demand when a caller asks for a value not yet
 * fetched. add() records what is wanted. preload() takes one queued object whose resource id
 * matches AbstractDataComponent.getRID(), batch-loads its attributes and stores or merges the
 * result in results. get() hands out a cached value through remove on its batch result, or loads
 * that single attribute directly. The public methods and preload synchronize on the one shared
 * instance, which guards both maps.
 */
package com.ericsson.client.appl.WizardComponents;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.AttributeNotFoundException;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

public class LazyBatchLoader {
	/**
	 * Built when the class initialises, so the polling thread starts then; its loop has no exit.
	 */
	protected final static LazyBatchLoader instance = new LazyBatchLoader();
	Map<MOID, Set<String>> toLoad = new HashMap<MOID, Set<String>>();
	Map<MOID, BatchResult> results = new HashMap<MOID, BatchResult>();
	protected LazyBatchLoader() {
		final Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				while(true) {
					preload();
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						// An interrupt is only logged; the loop carries on.
						Logger.getLogger().warn(e);
					}
				}
			}
			
		});
		t.start();
	}
	
	public static LazyBatchLoader getInstance() {
		return instance;
	}
	
	/**
	 * Runs only under preload's lock. It walks keys in HashMap order and returns the first object
	 * for the current resource id, or null. Non-matching objects seen before that one are dropped
	 * from the queue. They are gathered first so the key set is not changed mid-iteration.
	 */
	protected MOID getNextMoidToLoad() {
		MOID tl = null;
		final List<MOID> toRemove = new LinkedList<MOID>(); 
		Iterator<MOID> i = toLoad.keySet().iterator();
		while (i.hasNext()) {
			MOID m = i.next();
			if (m.getResourceId().equals(AbstractDataComponent.getRID())) {
				tl = m;
				break;
			} else {
				toRemove.add(m);
			}
		}
		for (MOID m : toRemove) {
			toLoad.remove(m);
		}
		return tl;
	}
	
	protected synchronized void preload() {
		MOID moid = getNextMoidToLoad();
		if (moid == null) return; // nothing to do.
		try {
			BatchResult br = AbstractDataComponent.batchLoad(moid, toLoad.get(moid).toArray(new String[0]));
			toLoad.remove(moid); // Remove as they are already loaded
			if (results.containsKey(moid)) {
				results.get(moid).merge(br);
			} else {
				results.put(moid, br);
			}
		} catch (Exception e) {
			// On failure any cached batch for the object is dropped too, so a later get() loads
			// directly.
			results.remove(moid);
		} finally {
			toLoad.remove(moid);
		}
	}
	
	public synchronized void add(MOID moid, String attribute) {
		// Null objects are ignored; a repeated attribute collapses into the set.
		if (moid == null) return;
		Set<String> as;
		if (toLoad.containsKey(moid)) {
			as = toLoad.get(moid);
		} else {
			as = new HashSet<String>();
			toLoad.put(moid, as);
		}
		as.add(attribute);
	}
	
	@SuppressWarnings("unchecked")
	public synchronized <A> A get(MOID moid, String attribute) throws AttributeNotFoundException {
		if (results.containsKey(moid) && results.get(moid).contains(attribute)) {
			BatchResult r = results.get(moid);
			return (A)r.remove(attribute);
		} else {
			try {
				BatchResult br = AbstractDataComponent.batchLoad(moid, attribute);
				// Dequeues the attribute so the background thread does not fetch it again.
				if (toLoad.containsKey(moid)) toLoad.get(moid).remove(attribute);
				if (!results.containsKey(moid)) {
					results.put(moid, br);
				} else {
					results.get(moid).merge(br);
				}
				return (A)br.get(attribute);
			} catch (Exception e) {
				Logger.getLogger().warn(e);
				// Any load failure, including a wrong cast target, becomes
				// AttributeNotFoundException after logging.
				throw new AttributeNotFoundException("The attribute was not found (" + attribute + ")");
			}
		}
	}
}
