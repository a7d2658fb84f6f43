package no.dravivio.client.gui.wfwizard;

import no.dravivio.client.gui.template.CommonWindowApplicationContext;
import no.dravivio.client.gui.wfwizard.cmd.CancelAction;
import no.dravivio.client.gui.wfwizard.cmd.ContinueAction;
import no.dravivio.client.gui.wfwizard.cmd.NextAction;
import no.dravivio.client.gui.wfwizard.cmd.PreviousAction;
import no.dravivio.client.gui.wfwizard.cmd.RefreshAction;
import no.dravivio.client.gui.wfwizard.cmd.RetryAction;
import no.dravivio.client.gui.wfwizard.cmd.RollbackAction;
import no.dravivio.client.gui.wfwizard.cmd.SaveAction;
import no.dravivio.client.gui.wfwizard.cmd.StopAction;

/**
 * Application context of an {@link ActivityWizard}: the common commands and the wizard commands
 * Back, Next, Finish, Cancel, Refresh, and Stop, Retry, Rollback and Continue for the commit.
 */
public class ActivityWizardApplicationContext extends CommonWindowApplicationContext
{
    /**
     * @param id Id of the application.
     * @param cls Class of the wizard window.
     */
    public ActivityWizardApplicationContext(String id, Class cls)
    {
        super(id, cls);
    }

    public void initialize()
    {
        // The common commands first, then the wizard commands the wizard looks up by class.
        // ContextSensitiveHelp and RestartAction are not added here; the wizard hides their
        // buttons when the context returns no action.
        super.initialize();
        add(new PreviousAction());
        add(new NextAction());
        add(new SaveAction());
        add(new CancelAction());
        add(new RefreshAction());
        add(new StopAction());
        add(new RetryAction());
        add(new RollbackAction());
        add(new ContinueAction());
    }
}
