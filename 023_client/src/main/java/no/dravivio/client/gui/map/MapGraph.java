package no.dravivio.client.gui.map;

// SKELETON (views)
public class MapGraph extends com.loox.jloox.LxAbstractGraph
{
}
