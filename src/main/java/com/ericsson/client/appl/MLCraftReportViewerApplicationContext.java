package com.ericsson.client.appl;

import com.ericsson.client.appl.cmd.MLCraftReportSaveAction;

import no.dravivio.client.appl.htmlviewer.HtmlViewerApplicationContext;
import no.dravivio.client.gui.cmd.ContextSensitiveHelp;

/**
 * The application context for the MLCraft ReportViewer application. This is
 * a MLCraft specific subclass of HtmlViewerApplicationContext.
 */
public class MLCraftReportViewerApplicationContext extends HtmlViewerApplicationContext
{
    /**
     * Action names registered by initialize and used by the viewer to build its window and
     * toolbar.
     */
    public static final String[] ACTIONS = { "Close", "Stop", "Refresh" };
    
    /**
     * Creates the MLCraft ReportViewer application context.
     */
    public MLCraftReportViewerApplicationContext()
    {
        // Uses the default id and the MLCraftReportViewer window class.
        this("MLCraftReportViewer", MLCraftReportViewer.class);
    }
    
    /**
     * Creates the MLCraft ReportViewer application context with a specific id.
     *
     * @param id  The application context id.
     * @param cls  The window implementation class.
     */
    public MLCraftReportViewerApplicationContext(String id, Class<?> cls)
    {
        super(id, (Class) cls);
    }
    
    /**
     * Initialize the action context.
     */
    public void initialize()
    {
        // init actions
        addActions(ACTIONS);
        
        // init cmds
        add(new ContextSensitiveHelp());
        // The save command is registered here so that MLCraftReportViewer.initUI can retrieve it
        // with getAction.
        add(new MLCraftReportSaveAction());
    }
}
