/*
 * Resets zooming by passing the fixed level 3 to the IZoomable registered in the application
 * context.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.gui.IZoomable;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.lang.CommonConstants;

/**
 * Action class for resetting Zoomlevel to 100
 */
public class Zoom100Action extends AxxAction implements CommonConstants {

	public Zoom100Action() {
		super("NoZoom", "$NO_ZOOM", "Zoom100.png", "$NO_ZOOM_DESCR", null,
		        "$NO_ZOOM_MNEMONIC");
	}

	public AxxResult execute(AxxParam params) {
        IZoomable zoom = (IZoomable) appContext.get(IZoomable.class);
        zoom.zoom(3);
		return OK;
	}
}
