/*
 * Form viewer that, at start-up, hides the close button, registers a performance timer once and
 * installs an SNMP-to-MBean exception message handler. On refresh it either runs a class named by
 * the form root's onRefresh property or clears the built-in caches, then refreshes as usual. It
 * also keeps status bar visibility under the "statusbar" key of the view settings.
 */
package com.ericsson.client.appl;

import com.ericsson.client.appl.timer.PerformanceTestTimer;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.onfresh.IClearCacheOnRefresh;
import com.ericsson.mlcraft.common.util.cache.EntPhysicalCacheManager;
import com.ericsson.mlcraft.im.common.SnmpToMbeanExceptionMsgHandler;

import no.dravivio.client.appl.formviewer.FormTimer;
import no.dravivio.client.appl.formviewer.FormTimerManager;
import no.dravivio.client.appl.formviewer.FormViewer;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.Statusbar;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.Env;
import no.dravivio.il.snmp.cache.CacheManagerHandler;

public class MLCraftFormViewer extends FormViewer {
	@Override
	public void initUI(String[] switches) {
		super.initUI(switches);
		this.setCloseBtnVisible(false);
		
		initPerformanceTimer();
        initSnmpToMbeanExceptionMsg(SnmpToMbeanExceptionMsgHandler.getInstance());
	}

	private void initPerformanceTimer() {
		// start performance test timer
		FormTimer timer = PerformanceTestTimer.getInstance();
		// The check keeps repeated initUI calls from adding the shared timer twice.
		if(!FormTimerManager.getInstance().hasExistTimer(timer)){
			FormTimerManager.getInstance().addTimer(timer);
		}
	}
	
	/**
     * Runs the form's onRefresh handler if one is configured, otherwise
     * clears the caches, then refreshes the viewer.
     */
    public void refresh() {
		// The desktop window must be an MLCraftFormViewer; the model is read from that window.
		MLCraftFormViewer viewer = (MLCraftFormViewer) appContext.getDesktopWindow();
		AxxFormModel model = viewer.getModel();
		String onFreshStr = (String) model.getRoot().getProperty("onRefresh");
		if (onFreshStr != null) {
			executeOnFresh(onFreshStr, appContext);
		}else{
			cleanCache();
		}

		super.refresh();

	}
    
    @SuppressWarnings("unchecked")
	private void executeOnFresh(String className, ApplicationContext appContext) {
		try {
			// The named class needs a public no-argument constructor and must implement
			// IClearCacheOnRefresh; any failure is only logged, and the refresh still goes ahead.
			Class ref = Class.forName(className);
			IClearCacheOnRefresh instance = (IClearCacheOnRefresh) ref.newInstance();
			instance.clearCacheOnRefresh(appContext);
		} catch (Exception e) {
			log.error("Failed to execute on refresh, reason: "+e.getMessage());
		}
	}

	private void cleanCache(){
    	
    	CacheManagerHandler.clearCaches();
    	MLNE_Loader.clearQueryMBeansCache();
    	// The physical entity table is reloaded on its own thread so refresh does not wait for it;
    	// errors there are logged as warnings.
    	new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					EntPhysicalCacheManager.getInstance().getEntPhysicalTable();
				}catch(Exception e){
					log.warn(e);
				}
			}
    	}).start();
    }
	/**
	 * Get view settings from an Env given.
	 */
	public void setConfig(Env env) {
		super.setConfig(env);
		Statusbar sbar = getStatusbar();
		// Defaults to visible when the setting is absent.
		sbar.setVisible(env.getBoolean("statusbar", true));
	}

	/**
	 * Get view settings from the FormViewer.
	 */
	public Env getConfig() {
		Env env = super.getConfig();
		Statusbar sbar = getStatusbar();
		if (sbar != null) {
			env.set("statusbar", new Boolean(sbar.isVisible()));
		}
		return env;
	}

}
