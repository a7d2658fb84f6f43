/*
 * Empties the constraint caches of SyncInterfacesFactory and SyncModulesFactory both when the
 * handler is installed on a form and when it is removed. As a result, each opening and closing of
 * the form starts and ends with no cached constraints.
 */
package com.ericsson.mltn.im.fa.network_sync.handler;

import com.ericsson.mltn.im.fa.network_sync.SyncInterfacesFactory;
import com.ericsson.mltn.im.fa.network_sync.SyncModulesFactory;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.IFormHandler;

public class ConfigureNetworkSyncHandler implements IFormHandler {

	@Override
	public void installHandler( ApplicationContext appContext,
            AxxFormContainer form)
	{
		SyncInterfacesFactory.clearConstraintCache();
		SyncModulesFactory.clearConstraintCache();
	}

	@Override
	public void uninstallHandler( ApplicationContext appContext,
            AxxFormContainer form)
	{
		SyncInterfacesFactory.clearConstraintCache();
		SyncModulesFactory.clearConstraintCache();
	}

}
