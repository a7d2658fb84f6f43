/*
 * Opens the map properties dialog, either from this menu action or through the static helper that
 * NewMapAction calls with clear set to true.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import no.dravivio.client.appl.mapdesigner.MapProperties;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class MapPropertiesAction extends AxxAction {

	public MapPropertiesAction() {
		super( "MapProperties", "Map Properties...",
				"Edit the properties of this map", 'p' );
	}

	public AxxResult execute( AxxParam p ) {

		showMapProperties( "Map Properties", false, appContext );
		return OK;
	}

	/**
	 * A new dialog is built on every call, so nothing carries over between openings. Execute
	 * passes clear as false.
	 */
	public static void showMapProperties( String title, boolean clear,
			ApplicationContext appContext ) {

		// show the map properties dialog
		MapProperties dlg = new MapProperties( title, appContext );
		dlg.show( title, clear );
	}
}
