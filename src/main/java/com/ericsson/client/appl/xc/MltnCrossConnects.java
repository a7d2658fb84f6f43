/*
 * Builds the MLTN cross-connect desktop window. initUI registers the action names listed by
 * MltnCrossConnectsApplicationContext and loads two cross-connect panel plugins into the plugin
 * folder, giving each panel the shared application context. It then makes this window the active
 * refresh and database handler and adjusts the menus before bringing the window to the front. The
 * protection actions offered to the base client are looked up in that same context.
 */
package com.ericsson.client.appl.xc;

import no.dravivio.client.appl.mapdesigner.cmd.PropertiesAction;
import no.dravivio.client.appl.xc.AbstractXcClient;
import no.dravivio.client.appl.xc.IXcPanel;
import no.dravivio.client.appl.xc.XcClientConstants;
import no.dravivio.client.appl.xc.cmd.SetAPAction;
import no.dravivio.client.appl.xc.cmd.SetBPAction;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.template.IDbOperations;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.common.PluginContainer;
import no.dravivio.common.PluginManager;

public class MltnCrossConnects extends AbstractXcClient implements XcClientConstants {

	public MltnCrossConnects() {
		super("$XcClient.SEARCH_TITLE", "$XcClient.SEARCH_DESCR", null);
	}
	/**
	 * Initializes the whole UI.
	 */
	public final void initUI() {
		initUI(MltnCrossConnectsApplicationContext.getActions());
		setTitle("$XcClient.TITLE");

		appContext.add("filename", "nofile");

		// load the cross connect panel plugins
		PluginContainer ctr = PluginManager.getInstance().
			getPluginContainer("XcPanel", IXcPanel.class.getName(), MltnCrossConnects.class.getName(),
				"com.ericsson.client.appl.xc.panels");
		// Only plugins with these two ids are loaded; they match the getPluginId values of the
		// panels, for example MltnEthernetXcPanel returns the second one.
		plugins = ctr.getPlugins(new String[]{"Mltn Point to Point","Mltn Ethernet Point to Point"});

		int num = plugins.size();
		for (int i = 0; i < num; i++) {
			IXcPanel panel = (IXcPanel)plugins.get(i);
			addPanel(pluginFolder, panel);
			panel.setApplicationContext(appContext);
		}

		// Registers this window with the context as the active handler for both the refresh and
		// the database operation interfaces.
		appContext.setActive(IRefreshOperations.class, this);
		appContext.setActive(IDbOperations.class, this);

		getViewMenu(viewMenu);
		editMenu.add(appContext.getAction(PropertiesAction.class));
		toolsMenu.setVisible(false);

		toFront();
	}

	/**
	 * Offers only the A and B protection actions, both taken from the context's registered
	 * actions.
	 */
	protected final AxxAction[] getProtectionActions() {
		return new AxxAction[]{appContext.getAction(SetAPAction.class),
			appContext.getAction(SetBPAction.class)
		};
	}
	
	protected final boolean isResourceFieldVisible(){
		return false;
	}
}
