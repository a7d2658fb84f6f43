package com.ericsson.client.appl.ethpm;

import no.dravivio.client.gui.ApplicationContext;

public class EthernetPmClearCacheApplitionContext extends
		ApplicationContext {

	public EthernetPmClearCacheApplitionContext() {
		// Creates the context with no controlling class.
		this("EthernetPmClearCache", null);
	}
	
	/**
	 * Creates an ApplicationContext with an ID and a Class
	 * 
	 * @param aId
	 *            The ID
	 * @param aClass
	 *            The controlling class
	 */
	public EthernetPmClearCacheApplitionContext(final String aId, final Class<?> aClass) {
		super(aId, (Class) aClass);
	}
	
	public void initialize()
	{
		LoadEthernetPmClearCacheAction clearCacheAction = new LoadEthernetPmClearCacheAction();
		// The action is linked to this context before it is registered.
		clearCacheAction.setApplicationContext(this);
		super.add(clearCacheAction);
	}
}
