/*
 * Implements every CommitListener callback as a no-op and returns null from getType, so subclasses
 * override only the callbacks they need.
 */
package com.ericsson.client.appl.WizardComponents;

public class CommitHandler implements CommitListener
{

    @Override
    public void commitDone( CommitEvent ce )
    {
    }

    @Override
    public void commitStarted( CommitEvent ce )
    {
    }

    @Override
    public void commitTaskDone( CommitEvent ce )
    {

    }

    @Override
    public void commitTaskStarted( CommitEvent ce )
    {

    }

    @Override
    public void commitTaskProgress( CommitEvent ce )
    {

    }

    @Override
    public void commitFailed( CommitEvent ce )
    {

    }

    @Override
    public void commitWarning( CommitEvent ce )
    {
        
    }

    @Override
    public String getType()
    {
        return null;
    }

}
