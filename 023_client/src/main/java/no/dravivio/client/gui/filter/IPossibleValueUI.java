package no.dravivio.client.gui.filter;

// SKELETON (views)
public interface IPossibleValueUI 
{
}
