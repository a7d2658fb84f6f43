package com.ericsson.client.appl.suwizard.service;

import java.util.EventObject;

/**
 * SoftwareUpgradeCommitEvent used by listener to track status and progress of a software
 * upgrade commit..
 */
public class SoftwareUpgradeCommitEvent extends EventObject {
    private static final long serialVersionUID = -5883762278243453998L;

    /**
     * Event Types for software upgrade commit.
     */
    public enum SoftwareUpgradeCommitEventType {
        /** preparing commit. */
        PREPARE_COMMIT,
        /** Progress update on the software upgrade commit. */
        COMMIT_PROGRESS,
        /** Progress update on the software upgrade commit task, progress is in double. 1.0=done. */
        TASK_PROGRESS,
        /** Commit has failed. */
        COMMIT_FAILED,
        /** Commit warning. */
        COMMIT_WARNING
    }

    /**
     * For TASK_PROGRESS and COMMIT_PROGRESS, 0.0 means started and 1.0 means done; failure and
     * warning events carry 0.
     */
    double progress;
    TaskInfo taskInfo;
    SoftwareUpgradeCommitEventType eventType;

    protected SoftwareUpgradeCommitEvent(final Object source, final TaskInfo taskInfo, final SoftwareUpgradeCommitEventType eventType,
            final double progress) {
        super(source);
        this.taskInfo = taskInfo;
        this.progress = progress;
        this.eventType = eventType;
    }

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public SoftwareUpgradeCommitEventType getEventType() {
        return eventType;
    }

    public double getProgress() {
        return progress;
    }

    /**
     * Sets the task info.
     *
     * @param taskInfo the new task info
     */
    public void setTaskInfo(final TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    /**
     * Creates an event that tells that commit is being prepared.
     *
     * @param source the source
     * @return the software upgrade commit event
     */
    public static SoftwareUpgradeCommitEvent prepareCommit(final Object source, final TaskInfo taskInfo) {
        return new SoftwareUpgradeCommitEvent(source, taskInfo, SoftwareUpgradeCommitEventType.PREPARE_COMMIT, 0.0);
    }

    /**
     * Creates an event that tells that commit task has been initiated.
     *
     * @param source the source
     * @param taskInfo the task info
     * @return the software upgrade commit event
     */
    public static SoftwareUpgradeCommitEvent createTaskStarted(final Object source, final TaskInfo taskInfo) {
        return createTaskProgress(source, taskInfo, 0.0);
    }

    /**
     *
     * Creates an event that tells the commit progress of a specific task..
     *
     * @param source the source
     * @param taskInfo the task info
     * @param progress the progress
     * @return the software upgrade commit event
     */
    public static SoftwareUpgradeCommitEvent createTaskProgress(final Object source, final TaskInfo taskInfo, final double progress) {
        return new SoftwareUpgradeCommitEvent(source, taskInfo, SoftwareUpgradeCommitEventType.TASK_PROGRESS, progress);
    }

    /**
     * Creates an event that tells that commit task is completed.
     *
     * @param source the source
     * @param taskInfo the task info
     * @return the software upgrade commit event
     */
    public static SoftwareUpgradeCommitEvent createTaskDone(final Object source, final TaskInfo taskInfo) {
        return createTaskProgress(source, taskInfo, 1.0);
    }

    /**
     * Creates a new commit started event.
     *
     * @param source the source
     * @return the software upgrade commit event
     */
    public static SoftwareUpgradeCommitEvent createCommitStarted(final Object source) {
        return createCommitProgress(source, 0);
    }

    /**
     * Creates an event that tells the commit progress.
     *
     * @param source the source
     * @param progress the progress
     * @return the software upgrade commit event
     */
    public static SoftwareUpgradeCommitEvent createCommitProgress(final Object source, final double progress) {
        // Commit-level progress events never carry task info.
        return new SoftwareUpgradeCommitEvent(source, null, SoftwareUpgradeCommitEventType.COMMIT_PROGRESS, progress);
    }

    /**
     * Creates an event that tells that commit is done.
     *
     * @param source the source
     * @return the software upgrade commit event
     */
    public static SoftwareUpgradeCommitEvent createCommitDone(final Object source) {
        return createCommitProgress(source, 1.0);
    }

    /**
     * Creates an event that tells that commit has failed.
     *
     * @param source the source
     * @return the software upgrade commit event
     */
    public static SoftwareUpgradeCommitEvent createFail(final Object source, final TaskInfo taskInfo) {
        return new SoftwareUpgradeCommitEvent(source, taskInfo, SoftwareUpgradeCommitEventType.COMMIT_FAILED, 0);
    }

    public static SoftwareUpgradeCommitEvent createWarning(final Object source, final TaskInfo taskInfo) {
        return new SoftwareUpgradeCommitEvent(source, taskInfo, SoftwareUpgradeCommitEventType.COMMIT_WARNING, 0);
    }
}
