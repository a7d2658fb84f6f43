package no.dravivio.client.gui.map.layer;

// SKELETON (views)
public class MapLayers 
{
}
