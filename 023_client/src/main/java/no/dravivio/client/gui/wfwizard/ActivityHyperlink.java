package no.dravivio.client.gui.wfwizard;

// SKELETON (views)
public class ActivityHyperlink extends no.dravivio.client.gui.AxxHyperlink
{
}
