/*
 * Adapts the generic form viewer to this application. Initialisation hides the close button,
 * registers the shared performance timer once and installs the SNMP-to-MBean error message
 * handler. Each refresh first empties the SNMP and MBean query caches and reloads the
 * physical-entity table. Status bar visibility is saved in the configuration under the "statusbar"
 * key and applied again when a configuration is set.
 */
package com.ericsson.client.appl;

import com.ericsson.client.appl.timer.PerformanceTestTimer;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.util.cache.EntPhysicalCacheManager;
import com.ericsson.mlcraft.im.common.SnmpToMbeanExceptionMsgHandler;

import no.dravivio.client.appl.formviewer.FormTimer;
import no.dravivio.client.appl.formviewer.FormTimerManager;
import no.dravivio.client.appl.formviewer.FormViewer;
import no.dravivio.client.gui.Statusbar;
import no.dravivio.common.Env;
import no.dravivio.il.snmp.cache.CacheManagerHandler;

public class MLCraftFormViewer extends FormViewer {

    @Override
    public void initUI(String[] args) {
        super.initUI(args);
        setCloseBtnVisible(false);
        // add timer to statistic data
        initPerformanceTimer();
        initSnmpToMbeanExceptionMsg(SnmpToMbeanExceptionMsgHandler.getInstance());
    }

    /**
     * initialize form timer to statistic data
     * 
     */
    private void initPerformanceTimer() {
        FormTimer performaceTimer = PerformanceTestTimer.getInstance();
        // The check stops repeated initUI calls from registering the same singleton timer twice.
        if (!FormTimerManager.getInstance().hasExistTimer(performaceTimer)) {
            FormTimerManager.getInstance().addTimer(performaceTimer);
        }
    }

    @Override
    public void refresh() {
        // clean cache before refresh
        cleanCache();
        // Caches are emptied before delegating, so the refresh that follows starts from empty
        // caches instead of stale values.
        super.refresh();
    }

    private void cleanCache() {
        CacheManagerHandler.clearCaches();
        MLNE_Loader.clearQueryMBeansCache();

        // reload the inventory table after clearing the caches
        try {
            EntPhysicalCacheManager.getInstance().getEntPhysicalTable();
        } catch (Exception e) {
            // A failed reload is only logged, so the refresh still goes on.
            log.warn(e);
        }
    }

    @Override
    public void setConfig(Env config) {
        super.setConfig(config);
        // A missing key defaults to true, so the status bar shows unless a saved configuration hid
        // it.
        getStatusbar().setVisible(config.getBoolean("statusbar", true));
    }

    @Override
    public Env getConfig() {
        Env env = super.getConfig();
        Statusbar statusbar = getStatusbar();
        // Without a status bar the key stays unset, and setConfig later falls back to its default
        // of true.
        if (statusbar != null) {
            env.set("statusbar", new Boolean(statusbar.isVisible()));
        }
        return env;
    }
}
