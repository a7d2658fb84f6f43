/*
 * Runs queued tasks one after another on the calling thread, in insertion order. A CANCELED event
 * from any task stops the queue.
 */
package com.ericsson.mlcraft.common.util.task;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

import com.ericsson.mlcraft.common.util.task.ProgressEvent.ProgressType;

/** Holds tasks for sequential execution. */
public class TaskQueue
{
    LinkedList<Task> tasks = new LinkedList<Task>();
    Task runningTask;
    /**
     * Set by the per-task listener and never reset, so once a task cancels, later execute calls
     * run nothing.
     */
    boolean failed = false;
    
    public Task getLastTask()
    {
            // Throws NoSuchElementException when the queue is empty.
            return tasks.getLast();
    }

    /** Executes all queued tasks, in blocking way */
    public void execute()
    {
        // A task with automatic updates off fires no CANCELED event, so its failure does not stop
        // the queue.
        while (!tasks.isEmpty() && !failed)
        {
            runningTask = tasks.poll();
            ProgressListener pl = new ProgressListener() {
                @Override
                public void progressUpdate(ProgressEvent pe)
                {
                    if (pe.type == ProgressType.CANCELED)
                    {
                        failed = true;
                    }
                }
            };

            runningTask.addProgressListener(pl);
            runningTask.run();
            // Removed after each run so the listener does not stay attached to a finished task.
            runningTask.removeProgressListener(pl);
        }
        runningTask = null;
    }

    public void addTask(Task task)
    {
        tasks.add(task);
    }

    public void removeTask(Task task)
    {
        tasks.remove(task);
    }

    public void clearTasks()
    {
        tasks.clear();
    }

    public Collection<Task> getTasks()
    {
        // A read-only live view; later adds and polls show through it.
        return Collections.unmodifiableCollection(tasks);
    }
}
