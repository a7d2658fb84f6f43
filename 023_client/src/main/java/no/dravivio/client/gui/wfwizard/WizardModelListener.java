package no.dravivio.client.gui.wfwizard;

// SKELETON (views)
public interface WizardModelListener extends java.util.EventListener
{
}
