/*
 * Callbacks for a commit's start and end, each task's start, progress and end, and failures and
 * warnings; getType returns a type string for the listener.
 */
package com.ericsson.client.appl.WizardComponents;

import java.util.EventListener;

public interface CommitListener extends EventListener
{
    public void commitStarted( CommitEvent ce );

    public void commitDone( CommitEvent ce );

    public void commitTaskDone( CommitEvent ce );

    public void commitTaskProgress( CommitEvent ce );

    public void commitTaskStarted( CommitEvent ce );

    public void commitFailed( CommitEvent ce );

    public void commitWarning( CommitEvent ce );

    public String getType();
}
