/*
 * Runs an activity wizard against a workflow engine. setParams or setModel builds a
 * WorkflowWizardModel, publishes its engine in the application context and loads the engine's
 * activities. initUI must run first, since it starts the background thread that finish uses to
 * commit the summary page status. After a commit the wizard is stopped on the event thread. stop
 * aborts the engine and cancels the current operation, and cleanUp ends the thread.
 */
package no.dravivio.client.gui.wfwizard;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.wfwizard.pages.SummaryPage;
import no.dravivio.common.Env;
import no.dravivio.common.ICallback;
import no.dravivio.common.IEnvParam;
import no.dravivio.common.Logger;
import no.dravivio.common.OpThread;
import no.dravivio.common.Operation;
import no.dravivio.im.common.wfm.WFEngine;

public abstract class WorkflowWizard extends ActivityWizard implements IEnvParam
{
    private String id;
    private OpThread opThread;
	private String pluginPath;
	private ICallback callback;

	public WorkflowWizard()
	{
	}

    public WorkflowWizard(String id, String pluginPath)
    {
        this.id = id;
	    this.pluginPath = pluginPath;
    }

    public WorkflowWizard(String id)
    {
        this.id = id;
	    // Without a plugin path, pages come from the "pages" subpackage of the concrete subclass's
	    // package.
	    this.pluginPath = getClass().getPackage().getName()+".pages";
    }

	public void initUI(String[] switches)
	{
		super.initUI(switches);
        opThread = new OpThread("WorkflowWizard",1);
        opThread.start();
	}

	public void setParams(Env env)
	{
		try
		{
			// The "startactivity" parameter names the activity to show first.
			String currentActivity = env.getString("startactivity");
	        setModel(new WorkflowWizardModel(id,pluginPath),currentActivity);
		}
		catch(Throwable e)
		{
			Logger.getLogger().error("Unable to create workflow manager",e);
		}
	}

	public Env getParams(Env env)
	{
		return new Env();
	}

    public void setModel(WizardModel model)
    {
    	setModel(model,null);
	}

    public void setModel(WizardModel model, String currentActivity)
    {
        super.setModel(model);
        // The model must be a WorkflowWizardModel. Its engine is registered here, before the
        // activities are read back through the context.
        appContext.setActive(WFEngine.class,((WorkflowWizardModel)model).getWorflowEngine());

		try
		{
			model.setActivities(((WFEngine)appContext.get(WFEngine.class)).getActivities(),currentActivity);
		}
		catch(Throwable e)
		{
			Logger.getLogger().error("Unable to initialize default activities",e);
		}
    }

    public void finish()
    {
        super.finish();
        opThread.addOp(new Operation()
        {
            public Object execute()
            {
                try
                {
                    // Expects the current page at finish to be the SummaryPage, whose status is
                    // what the engine commits. A different page fails the cast, and that exception
                    // is logged below.
                    SummaryPage page = (SummaryPage)getModel().getCurrent().getPage();
                    WorkflowWizardModel mgr = (WorkflowWizardModel)getModel();
                    mgr.getWorflowEngine().commit(page.getStatus());
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            stop();
                        }
                    });
                }
                catch(Exception t)
                {
                    Logger.getLogger().error("Unable to save wizard contents",t);
                }
                return null;
            }
        });
    }

    public void stop()
    {
        super.stop();
        WorkflowWizardModel mgr = (WorkflowWizardModel)getModel();
        mgr.getWorflowEngine().abort();
        opThread.cancelCurrent(false);
    }

    public void cleanUp()
    {
        super.cleanUp();
        opThread.endThread();
    }

	public void addCallback(ICallback callback)
	{
		this.callback = callback;
	}
}
