package no.dravivio.client.gui.wfwizard;

// SKELETON (views)
public class ActivityWizardApplicationContext extends no.dravivio.client.gui.template.CommonWindowApplicationContext
{
}
