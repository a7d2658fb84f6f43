package no.dravivio.client.gui.map.layer;

// SKELETON (views)
public interface MapLayerListener extends java.util.EventListener
{
}
