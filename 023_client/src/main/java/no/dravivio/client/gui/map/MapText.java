package no.dravivio.client.gui.map;

// SKELETON (views)
public class MapText extends com.loox.jloox.LxAbstractTextArea
{
}
