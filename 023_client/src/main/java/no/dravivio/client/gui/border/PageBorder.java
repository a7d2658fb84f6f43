package no.dravivio.client.gui.border;

// SKELETON (views)
public class PageBorder extends javax.swing.border.AbstractBorder
{
}
