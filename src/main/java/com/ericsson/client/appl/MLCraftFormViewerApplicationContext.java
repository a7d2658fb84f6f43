package com.ericsson.client.appl;

import no.dravivio.client.appl.formviewer.FormViewerApplicationContext;

/**
 * The application context for the MLCraft FormViewer application. This is
 * a MLCraft specific subclass of FormViewerApplicationContext.
 */
public class MLCraftFormViewerApplicationContext extends FormViewerApplicationContext
{
    /**
     * Creates the MLCraft FormViewer application context.
     */
    public MLCraftFormViewerApplicationContext()
    {
        // The id string and window class passed here are what the base context uses to identify
        // this application and create its window.
        super("MLCraftFormViewer", MLCraftFormViewer.class);
    }
}
