package no.dravivio.client.gui.map;

// SKELETON (views)
public interface IBehavior 
{
}
