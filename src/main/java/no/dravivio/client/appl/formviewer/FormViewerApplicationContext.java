/*
 * The application context for the FormViewer window. It registers the Save, Close, Stop and
 * Refresh actions and the focus, context-help and link-opening actions. It also creates and keeps
 * one worker AppThread per context.
 */
package no.dravivio.client.appl.formviewer;

import no.dravivio.client.appl.formviewer.cmd.RequestFocusAction;
import no.dravivio.client.gui.AppThread;
import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.forms.cmd.OpenLinkAction;
import no.dravivio.client.gui.forms.cmd.OpenLinkInNewWindowAction;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

public class FormViewerApplicationContext extends CommonWindowApplicationContext {
    public static final String[] ACTIONS = new String[]{"Save", "Close", "Stop", "Refresh"};

    public FormViewerApplicationContext() {
        super("FormViewer", FormViewer.class);
    }

    /**
     * Lets subclasses reuse this context with their own id and window class.
     */
    public FormViewerApplicationContext(String id, Class cls) {
        super(id, cls);
    }

    public void initialize() {
        addActions(ACTIONS);
        add(new RequestFocusAction());
        add(new ContextSensitiveHelp());
        add(new OpenLinkAction());
        add(new OpenLinkInNewWindowAction());
    }

    public AppThread getAppThread() {
        // Check if initiated
        AppThread appThread = (AppThread) get("AC-AppThread");
        // Create the worker thread
        if (appThread == null) {
            appThread = new AppThread(getName(), 2, this);
            appThread.start();
            // Store in context
            add("AC-AppThread", appThread);
            // Register with desktop
            if (getDesktopWindow() != null) {
                getDesktopWindow().addCleanUp(appThread);
            }
        }
        return appThread;
    }

}
