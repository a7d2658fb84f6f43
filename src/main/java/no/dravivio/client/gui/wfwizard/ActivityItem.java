package no.dravivio.client.gui.wfwizard;

import no.dravivio.im.common.wfm.Activity;

/**
 * An activity (step) of a wizard model together with the page that shows it.
 */
public class ActivityItem implements Activity
{
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String state;
    /** The page of the activity; a subclass may make it when asked for. */
    protected transient IActivityPage page;

    /**
     * An item with the id, name and state of the activity.
     * @param activity The activity of the workflow.
     * @param page The page of the activity.
     */
    public ActivityItem(Activity activity, IActivityPage page)
    {
        this(activity.getId(), activity.getName(), activity.getState(), page);
    }

    /**
     * @param id Id of the activity.
     * @param name Name of the activity.
     * @param state One of "DISABLED", "ENABLED", "OK", "OK_COMMITTED" and "ERROR".
     * @param page The page of the activity.
     */
    public ActivityItem(String id, String name, String state, IActivityPage page)
    {
        this.id = id;
        this.name = name;
        this.state = state;
        this.page = page;
    }

    /**
     * An item whose page is made by the subclass, see {@link #getPage()}.
     */
    public ActivityItem(String id, String name, String state)
    {
        this(id, name, state, null);
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    /**
     * @return The page of the activity.
     */
    public IActivityPage getPage()
    {
        return page;
    }

    public String toString()
    {
        return name;
    }
}
