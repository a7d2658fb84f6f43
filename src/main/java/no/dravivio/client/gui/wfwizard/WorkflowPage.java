package no.dravivio.client.gui.wfwizard;

import no.dravivio.im.common.wfm.WFEngine;

/**
 * Page of a workflow wizard: what the user enters is set in the workflow engine, and what the
 * page shows is read from it.
 */
public abstract class WorkflowPage extends ActivityPage
{
    /**
     * The workflow engine of the wizard, set when the page is made.
     */
    protected WFEngine mgr;

    /**
     * @param engine The workflow engine of the wizard.
     */
    public void setWorkflowEngine(WFEngine engine)
    {
        // Must be called before get or set, which use the engine without a null check.
        mgr = engine;
    }

    /**
     * @param id Id of a workflow attribute.
     * @return The value of the attribute.
     */
    public Object get(String id)
    {
        return mgr.get(id);
    }

    /**
     * @param id Id of a workflow attribute.
     * @param value The new value of the attribute.
     */
    public void set(String id, Object value)
    {
        mgr.set(id, value);
    }
}
