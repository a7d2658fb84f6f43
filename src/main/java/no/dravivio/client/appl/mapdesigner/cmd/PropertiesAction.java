/*
 * Shows the properties of one map object in a dialog that is created on first use and reused after
 * that.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxComponent;

import no.dravivio.client.appl.mapdesigner.ObjectProperties;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

public class PropertiesAction extends AxxAction {

	private ObjectProperties dlg;

	/**
	 * Constructor for PropertiesAction.
	 */
	public PropertiesAction() {
		super( "Properties", "Properties...", "Properties.png",
				"Show properties for the selected object", null, 'P' );
	}

	public AxxResult execute( AxxParam p ) {
    
		if( dlg == null )
			dlg = new ObjectProperties(appContext);

		AxxMap map = (AxxMap) appContext.get( AxxMap.class );
    Object[] comps = map.getSelectedObjects();
    LxComponent[] set = map.getWorkingSet();
    
		// The first selected object takes precedence over the first working set entry. When both
		// are empty, no dialog is shown.
		if( comps.length > 0 )
			dlg.showProperties( (LxComponent)comps[0] );
    else if( set.length > 0 )
			dlg.showProperties( set[0] );
			
		// The working set is cleared after every call, whether or not anything was shown.
		map.setWorkingSet( null );

		return super.OK;
	}
}
