package no.dravivio.client.gui.wfwizard;

// SKELETON (views)
public class WorkflowTableModel extends no.dravivio.client.gui.table.AxxTableModel
{
}
