package no.dravivio.client.gui.map;

// SKELETON (views)
public class MapImage extends com.loox.jloox.LxAbstractImage
{
}
