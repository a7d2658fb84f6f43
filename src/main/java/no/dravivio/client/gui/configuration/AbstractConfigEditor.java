/*
 * Base for config editors: it keeps change listeners, the target node and an Env of parameters,
 * leaving the UI and setParams to subclasses.
 */
package no.dravivio.client.gui.configuration;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;

import no.dravivio.common.Env;

public abstract class AbstractConfigEditor implements IConfigEditor {
	protected ArrayList configListeners = new ArrayList();
	protected IConfigNode target;
	protected Env params = new Env();
	
	@Override
	public void addConfigChangeListener(ConfigChangeListener listener) {
		configListeners.add(listener);
	}

	@Override
	public void removeConfigChangeListener(ConfigChangeListener listener) {
		configListeners.remove(listener);
	}

	/**
	 * Notifies listeners in registration order with one shared event; a listener added twice is
	 * called twice.
	 */
	public void fireConfigChangeEvent(int changeID){
		ConfigChangeEvent e = new ConfigChangeEvent(changeID);
		Iterator iter = configListeners.iterator();
		while(iter.hasNext()){
			ConfigChangeListener element = (ConfigChangeListener)iter.next();
			element.configChanged(e);
		}
	}
	
	@Override
	public abstract Component getUI();

	@Override
	public abstract void setParams(Env params);

	@Override
	public Env getParams(Env params){
		// With null, the editor's own Env object comes back, not a copy. Otherwise the caller's
		// Env has its copy method called with the editor's Env and is returned.
		if(params == null){
			return this.params;
		}else{
			params.copy(this.params);
			return params;
		}
	}
	
	@Override
	public void setTarget(IConfigNode target){
		this.target = target;
	}
}
