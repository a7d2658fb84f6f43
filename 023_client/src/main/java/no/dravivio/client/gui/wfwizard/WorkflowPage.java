package no.dravivio.client.gui.wfwizard;

// SKELETON (views)
public abstract class WorkflowPage extends ActivityPage
{
}
