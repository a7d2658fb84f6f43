package no.dravivio.client.gui.border;

// SKELETON (views)
public class AxxMenuBorder extends javax.swing.border.AbstractBorder
{
}
