package no.dravivio.client.gui.map;

// SKELETON (views)
public class AxxMap extends MapGraph
{
}
