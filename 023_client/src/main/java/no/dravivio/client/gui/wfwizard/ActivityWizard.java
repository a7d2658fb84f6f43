package no.dravivio.client.gui.wfwizard;

// SKELETON (views)
public abstract class ActivityWizard extends no.dravivio.client.gui.wizard.AbstractWizard
{
}
