package no.dravivio.client.gui.border;

// SKELETON (views)
public class AxxBevelBorder extends javax.swing.border.AbstractBorder
{
}
