package no.dravivio.client.gui.map.layer;

// SKELETON (views)
public class MapLayerEvent extends java.util.EventObject
{
}
