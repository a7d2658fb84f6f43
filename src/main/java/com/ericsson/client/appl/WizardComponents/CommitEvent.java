/*
 * Carries commit progress, task progress, failures and warnings to CommitListeners; the static
 * factories fix the type and the progress value. The description field holds the task name for
 * task events, the reason for failures and warnings, and null for commit progress.
 */
package com.ericsson.client.appl.WizardComponents;

import java.util.EventObject;

public class CommitEvent extends EventObject
{
    private static final long serialVersionUID = 5188263396733032585L;
    /**
     * The factories use 0.0 for started, 1.0 for done, and 0.0 for failures and warnings.
     */
    double progress;
    String description;
    CommitEventType eventType;

    public enum CommitEventType
    {
        COMMIT_PROGRESS, TASK_PROGRESS, COMMIT_FAILED, COMMIT_WARNING
    }

    protected CommitEvent( Object source, String taskDescription,
            CommitEventType eventType, double progress )
    {
        super( source );
        this.progress = progress;
        this.description = taskDescription;
        this.eventType = eventType;
    }

    public CommitEventType getEventType()
    {
        return this.eventType;
    }

    public double getProgress()
    {
        return this.progress;
    }

    public String getTaskDescription()
    {
        return this.description;
    }

    /**
     * Returns the same field as getTaskDescription; it holds the reason only on failure and
     * warning events.
     */
    public String getFailureReason()
    {
        return this.description;
    }

    /**
     * There is no separate started type: a TASK_PROGRESS event with 0.0 marks the start and 1.0
     * the end.
     */
    public static CommitEvent createTaskStarted( Object source, String task )
    {
        return createTaskProgress( source, task, 0.0 );
    }

    public static CommitEvent createTaskProgress( Object source, String task,
            double progress )
    {
        return new CommitEvent( source, task, CommitEventType.TASK_PROGRESS,
                progress );
    }

    public static CommitEvent createTaskDone( Object source, String task )
    {
        return createTaskProgress( source, task, 1.0 );
    }

    /**
     * Commit start and end are COMMIT_PROGRESS events with 0.0 and 1.0 and no description.
     */
    public static CommitEvent createCommitStarted( Object source )
    {
        return createCommitProgress( source, 0.0 );
    }

    public static CommitEvent createCommitProgress( Object source,
            double progress )
    {
        return new CommitEvent( source, null, CommitEventType.COMMIT_PROGRESS,
                progress );
    }

    public static CommitEvent createCommitDone( Object source )
    {
        return createCommitProgress( source, 1.0 );
    }

    public static CommitEvent createFailInvalid( Object source )
    {
        return createFail( source, "Wizard Component, Invalid values!" );
    }

    public static CommitEvent createFail( Object source, String butWhy )
    {
        return new CommitEvent( source, butWhy,
                CommitEventType.COMMIT_FAILED, 0.0 );
    }

    public static CommitEvent createWarning( Object source,  String warningMesg)
    {
        return new CommitEvent( source, warningMesg,
                CommitEventType.COMMIT_WARNING, 0.0 );
    }
}
