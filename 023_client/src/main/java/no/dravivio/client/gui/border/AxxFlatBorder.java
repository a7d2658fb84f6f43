package no.dravivio.client.gui.border;

// SKELETON (views)
public class AxxFlatBorder extends javax.swing.border.AbstractBorder
{
}
