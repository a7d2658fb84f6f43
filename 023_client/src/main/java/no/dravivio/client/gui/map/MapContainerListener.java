package no.dravivio.client.gui.map;

// SKELETON (views)
public abstract class MapContainerListener implements com.loox.jloox.LxContainerListener
{
}
