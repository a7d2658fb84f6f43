/*
 * Config container that, after the parent handles a config source update, notifies its registered
 * observers.
 */
package no.dravivio.common.cache;

import java.util.Observable;
import java.util.Observer;

import no.dravivio.common.config.ConfigContainerImpl;
import no.dravivio.common.config.ConfigSourceEvent;

public class CacheConfigContainer extends ConfigContainerImpl {

	private MyObservable observable = new MyObservable();

	public void configSourceUpdate(ConfigSourceEvent evt) {
		super.configSourceUpdate(evt);
		// notifyObservers does nothing unless setChanged ran first, and setChanged is protected,
		// hence the MyObservable subclass that exposes it.
		observable.setChanged();
		observable.notifyObservers();
	}

	public void addObserver(Observer o) {
		observable.addObserver(o);
	}

	public class MyObservable extends Observable {
		public void setChanged() {
			super.setChanged();
		}
	}

	public final static String ENTRY_TTL_KEY = "CCC_ENTRY_TTL";
}
