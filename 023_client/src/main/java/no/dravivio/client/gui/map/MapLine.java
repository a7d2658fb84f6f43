package no.dravivio.client.gui.map;

// SKELETON (views)
public class MapLine extends com.loox.jloox.LxAbstractLine
{
}
