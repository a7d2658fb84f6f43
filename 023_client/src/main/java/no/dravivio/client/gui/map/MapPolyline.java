package no.dravivio.client.gui.map;

// SKELETON (views)
public class MapPolyline extends com.loox.jloox.LxAbstractLine
{
}
