package no.dravivio.client.gui.layout;

// SKELETON (views)
public class AxxSimpleLayout implements java.awt.LayoutManager2
{
}
