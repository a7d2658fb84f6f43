package no.dravivio.client.gui.map;

// SKELETON (views)
public class MapGroup extends com.loox.jloox.LxAbstractGroup
{
}
