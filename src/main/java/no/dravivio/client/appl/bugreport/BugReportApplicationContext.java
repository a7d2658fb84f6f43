package no.dravivio.client.appl.bugreport;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.help.HelpManager;

/**
 * Application context for BugReport.
 */
public class BugReportApplicationContext extends ApplicationContext {
    public static String BUGREPORT_HELP_ID = "TOOLS_BUGREPORT"; //$NON-NLS-1$

    /**
     * Creates application context for BugReport application.
     */
    public BugReportApplicationContext() {
        // The application is registered under the name "BugReport" with BugReport as its class.
        super("BugReport", BugReport.class);
    }

    /**
     * Called to initialize BugReport application context.
     */
    public void initialize() {
        add(new ContextSensitiveHelp());
        // Help is looked up only by BUGREPORT_HELP_ID, with the other lookup arguments left null.
        String onlineHelp = HelpManager.getInstance().getHelp(null, null, null, BUGREPORT_HELP_ID);
        setContextSensitiveHelp(onlineHelp);
    }
}
