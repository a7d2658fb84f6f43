package no.dravivio.client.gui;

// SKELETON
public class PopupMenuAdapter implements javax.swing.event.PopupMenuListener
{
}
