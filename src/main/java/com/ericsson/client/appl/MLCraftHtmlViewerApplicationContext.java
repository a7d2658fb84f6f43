package com.ericsson.client.appl;

import no.dravivio.client.appl.htmlviewer.HtmlViewerApplicationContext;

/**
 * The application context for the MLCraft HtmlViewer application. This is
 * a MLCraft specific subclass of HtmlViewerApplicationContext.
 */
public class MLCraftHtmlViewerApplicationContext extends HtmlViewerApplicationContext
{
    /**
     * Creates the MLCraft HtmlViewer application context.
     */
    public MLCraftHtmlViewerApplicationContext()
    {
        // The id string and window class passed here are what the base context uses to identify
        // this application and create its window.
        super("MLCraftHtmlViewer", MLCraftHtmlViewer.class);
    }
}
