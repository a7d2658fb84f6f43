package no.dravivio.client.gui.wfwizard;

// SKELETON (views)
public abstract class EnhancedWorkflowPage extends WorkflowPage
{
}
