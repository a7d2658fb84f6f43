/*
 * Holds the wizard's ordered activities, the current one and the activity pages loaded as plugins,
 * and reports each change to registered WizardModelListeners. The constructor indexes the plugins
 * by id, and createActivity pairs each activity with the page of the same id. Navigation moves
 * current along the list, while insert, remove and setActivities keep the list and the listeners
 * in step.
 */
package no.dravivio.client.gui.wfwizard;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;

import no.dravivio.client.gui.wfwizard.pages.UnknownPage;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.IPlugin;
import no.dravivio.common.PluginContainer;
import no.dravivio.common.PluginManager;
import no.dravivio.im.common.wfm.Activity;

public class WizardModel implements ICleanUp
{
    // Page used for activities that have no matching plugin
    protected static final UnknownPage UNKNOWN_PAGE = new UnknownPage();

    /**
     * getCurrentStep finds the index by this reference, so it must be an element of activities or
     * null.
     */
    protected ActivityItem current;
    /**
     * Maps a plugin id to its plugin object. The constructor fills it once, and lookups cast the
     * value to IActivityPage.
     */
    protected HashMap plugins = new HashMap();
    protected ArrayList<Activity> activities = new ArrayList();

    protected EventListenerList listenerList = new EventListenerList();

    /**
     * The container name is the plugin path with its dots turned into underscores, e.g.
     * "a.b.pages" gives "a_b_pages".
     */
    public WizardModel(String pluginPath)
    {
	    // boot the plugin manager
        PluginContainer mgr = PluginManager.getInstance().getPluginContainer(pluginPath.replace('.','_'),
        	IActivityPage.class.getName(),getClass().getName(),pluginPath);
	    List<IPlugin> list = mgr.getPlugins();
	    for (int i = 0; i < list.size(); i++)
	    {
		    IPlugin plugin = list.get(i);
            // A later plugin with the same id replaces an earlier one.
            plugins.put(plugin.getPluginId(),plugin);
	    }
    }

    public WizardModel(String pluginPath, Activity[] activities)
    {
	    this(pluginPath,activities,null);
    }

    public WizardModel(String pluginPath, Activity[] activities, String currentActivity)
    {
    	this(pluginPath);
	    setActivities(activities,currentActivity);
    }

    /**
     * Searches the list in order and returns null when no activity has the id.
     */
    public ActivityItem getActivity(String id)
    {
        int num = activities.size();
        for(int i = 0; i < num; i++)
        {
            ActivityItem activity = getActivity(i);
            if(activity.getId().equals(id))
                return activity;
        }
        return null;
    }

    public ActivityItem getActivity(int index)
    {
        return (ActivityItem)activities.get(index);
    }

    public boolean isNextEnabled()
    {
        int step = getCurrentStep();
        // Going on needs a following activity whose state is not "DISABLED". With three activities
        // and step 2, for example, it returns false.
        if(step < activities.size()-1 && !getActivity(step+1).getState().equals("DISABLED"))
            return true;
        return false;
    }

    public boolean isPreviousEnabled()
    {
        if(getCurrentStep() == 0)
            return false;
        return true;
    }

    public ActivityItem getCurrent()
    {
        return current;
    }

    public void next()
    {
        if(isNextEnabled())
            setCurrentActivity(getActivity(getCurrentStep()+1));
    }

    public void previous()
    {
        if(isPreviousEnabled())
            setCurrentActivity(getActivity(getCurrentStep()-1));
    }

    public ActivityItem[] getActivities()
    {
        ActivityItem[] items = new ActivityItem[activities.size()];
        for(int i = 0; i < items.length; i++)
        {
            items[i] = getActivity(i);
        }
        return items;
    }

	public int getActivityIndex(String id)
	{
        int num = activities.size();
        for(int i = 0; i < num; i++)
		{
            if(getActivity(i).getId().equals(id))
                return i;
        }
        return -1;
	}

    /**
     * Returns -1 when current is null or no longer in the list.
     */
    public int getCurrentStep()
    {
        return activities.indexOf(current);
    }

    public int getActivityCount()
    {
        return activities.size();
    }

	public void setCurrentActivity(String id)
	{
		setCurrentActivity(id,false);
	}
	
    /**
     * Listeners are told only when the item differs from current, unless forced. An unknown id
     * sets current to null and reports null.
     */
    public void setCurrentActivity(String id, boolean forced)
    {
    	ActivityItem item = getActivity(id);
        if(item != current || forced)
        {
            current = item;
            EventListener[] list = listenerList.getListeners(WizardModelListener.class);
            for(int i = 0; i < list.length; i++)
            {
                ((WizardModelListener)list[i]).currentChanged(item);
            }
        }
    }

    public void setCurrentActivity(ActivityItem item)
    {
        setCurrentActivity(item.getId());
    }

    public void addModelListener(WizardModelListener l)
    {
        listenerList.add(WizardModelListener.class,l);
    }

    public void removeModelListener(WizardModelListener l)
    {
        listenerList.remove(WizardModelListener.class,l);
    }

    public ActivityItem addActivity(Activity activity)
    {
        return insertActivity(activity,null);
    }

    public ActivityItem insertActivity(Activity activity, Activity insertAfter)
    {
        // A null insertAfter puts the item at the front. An insertAfter that is not in the list
        // gives -1+1 = 0, so the item also lands at the front, and listeners get a null
        // predecessor from the lookup.
        int index = (insertAfter!=null) ? getActivityIndex(insertAfter.getId())+1 : -1;
        ActivityItem item = createActivity(activity);
        if(index!=-1)
		{
            activities.add(index,item);
        }
        else
		{
            activities.add(0,item);
        }
        fireActivityInserted(item,(index!=-1) ? getActivity(insertAfter.getId()) : null);
        return item;
    }

    public void removeActivity(Activity activity)
    {
        ActivityItem item = getActivity(activity.getId());
        activities.remove(item);
        fireActivityRemoved(item);
    }

	/**
	 * Takes index 0 once for each activity counted at the start, so every removal fires its own
	 * event.
	 */
	public void removeAllActivities()
	{
        int num = activities.size();
        for(int i = 0; i < num; i++)
		{
            removeActivity(getActivity(0));
        }
    }

    /**
     * Replaces the whole list. Each old item gets a remove event, then each new item gets an
     * insert event, in order and with its predecessor, so listeners can rebuild from scratch.
     */
    public void setActivities(Activity[] list, String currentActivity)
    {
        int num = activities.size();
        for(int i = 0; i < num; i++)
        {
            fireActivityRemoved((ActivityItem)activities.get(i));
        }
        activities = new ArrayList(list.length);
        for(int i = 0; i < list.length; i++)
        {
            activities.add(createActivity(list[i]));
        }

        for(int i = 0; i < list.length; i++)
        {
            fireActivityInserted((ActivityItem)activities.get(i),(i>0) ? (ActivityItem)activities.get(i-1) : null);
        }
        // Re-points current to the new item with the same id, or to null if that id is gone.
        if(current != null)
		{
        	// verify that current still is a part of the model
        	current = getActivity(current.getId());
        }
        if(current == null)
		{
        	// use some other as current
        	int c = 0;
            // Picks the activity whose id equals currentActivity, or index 0 if none does; an
            // empty list makes get(0) throw.
            for(int i = 0; i < activities.size(); i++)
			{
                if(((ActivityItem)activities.get(i)).getId().equals(currentActivity))
				{
                	c = i;
					break;
                }
            }
        	setCurrentActivity(((ActivityItem)activities.get(c)));
        	setCurrentActivity(((ActivityItem)activities.get(c)));
        }
		else
		{
			// Forced, because current already is the new item here, and without it listeners would
			// get no event for the replaced object.
			setCurrentActivity(current.getId(),true);
		}
    }

    public void setActivities(Activity[] list)
    {
    	setActivities(list,null);
    }

    /**
     * Creates a new activity UI part based on the passed model
     * @param activity The model to create the UI part for
     * @return The UI part created with a reference to the model
     */
    protected ActivityItem createActivity(Activity activity)
    {
        IActivityPage page = (IActivityPage)plugins.get(activity.getId());
        if(page != null)
            return new ActivityItem(activity,page);

        // An activity with no plugin gets an item built from its id, "Unknown" and "ERROR", backed
        // by the shared UNKNOWN_PAGE.
        return new ActivityItem(activity.getId(),"Unknown","ERROR",UNKNOWN_PAGE);
    }

    public void setActivityState(Activity activity, String state)
    {
        // The activity must already be in the model, because getActivity returns null otherwise.
        ActivityItem item = getActivity(activity.getId());
		item.setState(state);
        EventListener[] list = listenerList.getListeners(WizardModelListener.class);
        for(int i = 0; i < list.length; i++)
        {
            ((WizardModelListener)list[i]).activityChanged(item);
        }
    }

    protected void fireActivityInserted(ActivityItem activity, ActivityItem insertAfter)
    {
        EventListener[] l = listenerList.getListeners(WizardModelListener.class);
        for(int i = 0; i < l.length; i++)
        {
            ((WizardModelListener)l[i]).insert(activity,insertAfter);
        }
    }

    protected void fireActivityRemoved(ActivityItem activity)
    {
        EventListener[] list = listenerList.getListeners(WizardModelListener.class);
        for(int i = 0; i < list.length; i++)
        {
            ((WizardModelListener)list[i]).remove(activity);
        }
    }

	/**
	 * Every plugin value is cast to IActivityPage, and only those that also implement ICleanUp are
	 * cleaned up.
	 */
	public void cleanUp()
	{
		// Clean up used plugins
		Iterator iter = plugins.values().iterator();
		while(iter.hasNext())
		{
			IActivityPage plugin = (IActivityPage)iter.next();
			if(plugin instanceof ICleanUp)
			{
				((ICleanUp)plugin).cleanUp();
			}
		}
	}
}
