package no.dravivio.client.gui.map;

// SKELETON (views)
public class MapLink extends com.loox.jloox.LxAbstractLink
{
}
