package no.dravivio.client.gui.wizard;

// SKELETON (views)
public interface IWizardOperations 
{
}
