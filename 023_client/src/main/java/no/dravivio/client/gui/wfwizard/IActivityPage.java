package no.dravivio.client.gui.wfwizard;

// SKELETON (views)
public interface IActivityPage 
{
}
