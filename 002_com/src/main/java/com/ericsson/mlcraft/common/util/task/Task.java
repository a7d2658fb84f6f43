/*
 * Base for units of work that report progress to listeners while they run. run fires STARTED,
 * calls the subclass's execute, then fires FINISHED for an OK result and CANCELED for anything
 * else. Automatic events can be switched off, and then run fires none of them.
 */
package com.ericsson.mlcraft.common.util.task;

import org.eclipse.jetty.util.log.Log;

import com.ericsson.mlcraft.common.util.task.ProgressEvent.ProgressType;
import com.ericsson.mlcraft.common.util.task.TaskResult.Result;

/**
 * Represents all basic requirements on task.
 * 
 * 
 */
public abstract class Task extends ProgressableAbstract implements Runnable
{
    protected String name;
    /**
     * When false, run fires no STARTED, FINISHED or CANCELED events; a subclass may still call
     * fireProgressUpdate directly.
     */
    protected boolean isAutomaticUpdatesUsed = true;

    public Task(String name)
    {
        this.name = name;
    }

    public boolean isAutomaticUpdatesUsed()
    {
        return isAutomaticUpdatesUsed;
    }

    public void setAutomaticUpdates(boolean used)
    {
        isAutomaticUpdatesUsed = used;
    }

    protected void automaticFireEvent(ProgressEvent pe)
    {
        if (isAutomaticUpdatesUsed)
        {
            fireProgressEvent(pe);
        }
    }

    /** Implementation of runnable interface, sends start and end events and executes the task. */
    @Override
    public void run()
    {
        automaticFireEvent(new ProgressEvent(this, ProgressType.STARTED, "Started!"));
        try
        {
            TaskResult tr = execute();
            // A null result throws NullPointerException here, which the catch below turns into a
            // CANCELED event.
            if (tr.result == Result.OK)
            {
                automaticFireEvent(new ProgressEvent(this, ProgressType.FINISHED, tr.getResultText()));
            }
            else
            {
                automaticFireEvent(new ProgressEvent(this, ProgressType.CANCELED, tr.getResultText()));
            }
        }
        catch (Exception e)
        {
            // Only this summary reaches listeners; the exception itself goes to the debug log.
            String niceString = String.format("Task '%s' failed because of an unknown reason, error is logged...", name);
            Log.getLog().debug(niceString, e);
            automaticFireEvent(new ProgressEvent(this, ProgressType.CANCELED, niceString));
        }
    }

    /** Executes the task */
    public abstract TaskResult execute();

    public String getName()
    {
        return name;
    }
}
