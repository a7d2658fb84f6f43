/*
 * Zooms in one step by delegating to the IZoomable registered in the application context.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.gui.IZoomable;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.lang.CommonConstants;

/**
 * Action class for zooming in.
 */
public class ZoomInAction extends AxxAction implements CommonConstants {

	public ZoomInAction() {
		super("ZoomIn", "$ZOOM_IN", "ZoomIn.png", "$ZOOM_IN_DESCR", null,
		        "$ZOOM_IN_MNEMONIC");
	}

	public AxxResult execute(AxxParam params) {
        IZoomable zoom = (IZoomable) appContext.get(IZoomable.class);
        zoom.zoomIn();
		return OK;
	}
}
