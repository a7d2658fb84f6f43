/*
 * Base class for object-viewer views. It holds the application context and the last handled
 * address, and gives do-nothing defaults for visibility, configuration, editing and saving, so
 * subclasses override only what they need. StatusRunnable lets worker code hand a progress value
 * to the event thread through SwingUtilities, and isCancelled lets a long loop check whether the
 * AppThread running it has had its operation cancelled.
 */
package no.dravivio.client.appl.objectviewer.views;

import no.dravivio.client.appl.objectviewer.IObjectView;
import no.dravivio.client.gui.AppThread;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.common.Env;

public abstract class AbstractView implements IObjectView {
	protected ApplicationContext appContext;
	protected Address address;

	/**
	 * Captures one progress value so it can be queued on the event thread and applied later
	 * through setStatusProgress.
	 */
	protected class StatusRunnable implements Runnable {
		private int value;

		public StatusRunnable(int x) {
			value = x;
		}

		public void run() {
			appContext.setStatusProgress(value);
		}
	}

	public AbstractView(ApplicationContext appContext) {
		super();
		this.appContext = appContext;
	}

	/* (non-Javadoc)
	 * @see no.dravivio.client.appl.objectviewer.IObjectView#getConfig()
	 */
	public Env getConfig() {
		// Returns a new Env on each call, so subclasses can add their own keys to the result of
		// super.getConfig().
		return new Env();
	}

	/**
	 * @see no.dravivio.client.appl.objectviewer.IObjectView#setConfig(Env)
	 */
	public void setConfig(Env env) {	
	}

	/**
	 * Off an AppThread, including on the event thread, this always reports false, so loops that
	 * poll it run to completion there.
	 */
	protected boolean isCancelled() {
		Thread t = Thread.currentThread();
		if (t instanceof AppThread) {
			return ((AppThread)t).getCurrentOperation().isCancelled();
		}
		return false;
	}

	/**
	 * @see no.dravivio.client.appl.objectviewer.IObjectView#viewWillBecomeVisible()
	 */
	public void viewWillBecomeVisible() {
	}

	/**
	 * @see no.dravivio.client.appl.objectviewer.IObjectView#viewWillBecomeInvisible()
	 */
	public void viewWillBecomeInvisible() {
	}

	/**
	 * @see no.dravivio.client.appl.objectviewer.IObjectView#handleAddress(Address)
	 */
	public void handleAddress(Address address) {
		// Only stored here; a subclass that overrides this method keeps the field current only if
		// it calls super.
		this.address = address;
	}

	/**
	 * @see no.dravivio.client.appl.objectviewer.IObjectView#isEdited()
	 */
	public boolean isEdited() {
		return false;
	}

	/**
	 * @see no.dravivio.client.appl.objectviewer.IObjectView#save()
	 */
	public void save() {
	}

}
