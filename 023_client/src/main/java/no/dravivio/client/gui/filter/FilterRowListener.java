package no.dravivio.client.gui.filter;

// SKELETON (views)
public interface FilterRowListener extends java.util.EventListener
{
}
