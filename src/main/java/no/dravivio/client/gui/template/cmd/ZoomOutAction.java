/*
 * Zooms out one step by delegating to the IZoomable registered in the application context.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.gui.IZoomable;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.lang.CommonConstants;

/**
 * Action class for zooming out.
 */
public class ZoomOutAction extends AxxAction implements CommonConstants {

	public ZoomOutAction() {
		super("ZoomOut", "$ZOOM_OUT", "ZoomOut.png", "$ZOOM_OUT_DESCR",
		        null, "$ZOOM_OUT_MNEMONIC");
	}

	public AxxResult execute(AxxParam params) {
        IZoomable zoom = (IZoomable) appContext.get(IZoomable.class);
        zoom.zoomOut();
		return OK;
	}
}
