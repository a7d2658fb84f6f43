package com.ericsson.client.appl;

import no.dravivio.client.appl.mapviewer.MapViewerApplicationContext;

/**
 * The application context for the MLCraft MapViewer application. This is
 * a MLCraft specific subclass of MapViewerApplicationContext.
 */
public class MLCraftMapViewerApplicationContext extends MapViewerApplicationContext
{
    /**
     * Creates the MLCraft MapViewer application context.
     */
    public MLCraftMapViewerApplicationContext()
    {
        // The id string and window class passed here are what the base context uses to identify
        // this application and create its window.
        super("MLCraftMapViewer", MLCraftMapViewer.class);
    }
}
