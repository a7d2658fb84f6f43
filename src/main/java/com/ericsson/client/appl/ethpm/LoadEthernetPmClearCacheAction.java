/*
 * Action that asks for confirmation in an OK/Cancel warning dialog and, on OK, empties the shared
 * PmDataStore cache and fires a CacheClearEvent. It is refused for users while the guest user
 * feature is enabled.
 */
package com.ericsson.client.appl.ethpm;

import javax.swing.JOptionPane;

import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.CacheClearEvent;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.PmDataStore;

import no.dravivio.client.appl.mgt.cmd.SetAttributesAction;
import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;

public class LoadEthernetPmClearCacheAction extends SetAttributesAction {
	
	public LoadEthernetPmClearCacheAction()
	{
		super();
		super.setId("LoadEthernetPmClearCacheAction");
		super.setDescription("Clear all local Ethernet PM cache. ");
		super.setName("Clear all Local Cache");
	}

	private static final long serialVersionUID = 3411989774567507571L;

	@Override
	public AxxResult execute(AxxParam p) {
	    
	    Object[] options = { "OK", "Cancel" };
        int answer = AxxJOptionPane.showOptionDialog(null,
                "This action will clear all local cache. Do you want to continue?",
                "Clear Tables Warning", JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE, null, options, options[0]);
        // Index 0 is the OK option; any other answer skips clearing, and the action returns OK
        // either way.
        if(answer == 0){
            // The cache is cleared before the event is fired, so listeners notified by it find the
            // store already empty.
            PmDataStore.getInstance().clearAll();
            PmDataStore.getInstance().fireCacheEvent(new CacheClearEvent());
        }
		return AxxResult.OK;
	}
	
	public boolean isAuthorized(AxxParam param) {
		final String viewUserFeature = TranslationManager.getInstance()
				.getString("$GUEST_USER_FEATURE");
		// An enabled guest user feature makes the action unauthorized.
		return !MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);

	}

}
