/*
 * Shows a single object browser window, created on the first execute, registered in the context
 * and reused afterwards. The owner stores its placement through setBounds before the first execute
 * and reads it back through getBounds, which reports the live window geometry once the window
 * exists.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import no.dravivio.client.appl.mapdesigner.objectbrowser.ObjectBrowser;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class ObjectBrowserAction extends AxxAction {

	public static final String OBJECT_BROWSER = "ObjectBrowser";

	private ObjectBrowser dlg;

	private Rectangle bounds;

	/**
	 * Constructor for ObjectBrowserAction.
	 */
	public ObjectBrowserAction() {

		super( OBJECT_BROWSER, "$MapDesigner.OBJECTBROWSER",
				"Hiearchy.gif",
				"Allows you to browse the object hieararchy", null, 'O' );
	}

	public AxxResult execute( AxxParam p ) {

		if( dlg == null ) {

			dlg = new ObjectBrowser( appContext );
			// bounds must already be set here, because the first execute reads it without a null
			// check.
			dlg.setLocation( bounds.x, bounds.y );
			dlg.setSize( bounds.width, bounds.height );

			// make the appContext aware of this object
			appContext.add( OBJECT_BROWSER, dlg );
		}
		dlg.setVisible( true );
		return OK;
	}

	public Rectangle getBounds() {

		// Before the window exists, this returns whatever setBounds stored, which may be null.
		if( dlg != null ) {

			Point p = dlg.getLocation();
			Dimension d= dlg.getSize();
			bounds = new Rectangle( p.x, p.y, d.width, d.height );
		}
		return bounds;
	}

	public void setBounds( Rectangle bounds ) {
		this.bounds = bounds;
	}
}
