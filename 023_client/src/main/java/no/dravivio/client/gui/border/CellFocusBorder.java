package no.dravivio.client.gui.border;

// SKELETON (views)
public class CellFocusBorder extends javax.swing.border.AbstractBorder
{
}
