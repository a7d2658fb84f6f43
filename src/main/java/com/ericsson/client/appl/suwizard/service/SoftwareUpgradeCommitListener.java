package com.ericsson.client.appl.suwizard.service;

import java.util.EventListener;

/**
 * SoftwareUpgradeCommitListener used by listener to track status and progress of a
 * software upgrade commit.
 */
public interface SoftwareUpgradeCommitListener extends EventListener {
    /**
     * Prepare commit.
     *
     * @param event the event
     */
    public void prepareCommit(SoftwareUpgradeCommitEvent event);

    public void commitStarted(SoftwareUpgradeCommitEvent event);

    public void commitDone(SoftwareUpgradeCommitEvent event);

    public void commitTaskDone(SoftwareUpgradeCommitEvent event);

    public void commitTaskProgress(SoftwareUpgradeCommitEvent event);

    public void commitTaskStarted(SoftwareUpgradeCommitEvent event);

    public void commitFailed(SoftwareUpgradeCommitEvent event);

    public void commitWarning(SoftwareUpgradeCommitEvent event);
}
