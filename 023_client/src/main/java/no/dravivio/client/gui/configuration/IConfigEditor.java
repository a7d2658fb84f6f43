package no.dravivio.client.gui.configuration;

// SKELETON (views)
public interface IConfigEditor 
{
}
