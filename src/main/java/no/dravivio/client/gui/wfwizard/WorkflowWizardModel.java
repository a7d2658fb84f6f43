package no.dravivio.client.gui.wfwizard;

import java.util.EventListener;

import no.dravivio.bs.BSLookup;
import no.dravivio.client.gui.wfwizard.pages.UnknownPage;
import no.dravivio.common.Logger;
import no.dravivio.im.common.wfm.Activity;
import no.dravivio.im.common.wfm.WFEngine;
import no.dravivio.im.common.wfm.WorkflowListener;
import no.dravivio.mgt.MBeanException;

public class WorkflowWizardModel extends WizardModel
{
    private WFEngine wfe;

    public WorkflowWizardModel(String id, String pluginPath) throws MBeanException
    {
        super(pluginPath);
        wfe = BSLookup.getWorkflowEngine(id);
        // Engine events are turned into model changes. State changes are forwarded straight to the
        // model listeners.
        wfe.addWorkflowListener(new WorkflowListener()
        {
            /**
             * Signals that a workflow state has changed
             * @param state The new state
             */
            public void workflowStateChanged(String state)
            {
            	EventListener[] list = listenerList.getListeners(WizardModelListener.class);
                for(int i = 0; i < list.length; i++)
                {
                    ((WizardModelListener)list[i]).workflowStateChanged(state);
                }
            }

            /**
             * Signals that an activity has been inserted
             * @param activity The new activity
             * @param insertAfter The predecessor or null if this is the new starting activity
             */
            public void insert(Activity activity, Activity insertAfter)
            {
                insertActivity(activity,insertAfter);
            }

            /**
             * Signals that an activity has been removed
             * @param activity The activity
             */
            public void remove(Activity activity)
            {
                removeActivity(activity);
            }

            /**
             * Signals that an activity has changed its state
             * @param activity The activity
             */
            public void activityChanged(Activity activity)
            {
                setActivityState(activity,activity.getState());
            }
        });
    }

    public WorkflowWizardModel(String id, String pluginPath, String startActivityId) throws MBeanException
    {
        this(id,pluginPath);
        wfe.set("START_ACTIVITY",startActivityId);
    }

    /**
     * The engine is told first. Pages for unknown activities are skipped, and engine errors are
     * logged so the local switch still happens.
     */
    public void setCurrentActivity(String id)
    {
        ActivityItem item = getActivity(id);
        if(item != current)
        {
            try
            {
                if(!(item.getPage() instanceof UnknownPage))
                {
                    wfe.setCurrentActivity(id);
                }
            }
            catch(Throwable t)
            {
                Logger.getLogger().error("Unable to set new current activity: "+id,t);
            }
            super.setCurrentActivity(id);
        }
    }

    public WFEngine getWorflowEngine()
    {
        return wfe;
    }

    /**
     * Workflow pages get this model's engine as soon as they are created.
     */
    protected ActivityItem createActivity(Activity activity)
    {
        ActivityItem item = super.createActivity(activity);

        // Post create setup of workflow page
        IActivityPage page = item.getPage();
        if(page instanceof WorkflowPage)
        {
            ((WorkflowPage)page).setWorkflowEngine(wfe);
        }
        return item;
    }

	public void cleanUp()
	{
		super.cleanUp();
		wfe.cleanUp();
	}
}
