package no.dravivio.client.gui.map;

// SKELETON (views)
public class MapStyle extends com.loox.jloox.LxAbstractStyle
{
}
