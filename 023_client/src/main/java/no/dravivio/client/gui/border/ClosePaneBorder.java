package no.dravivio.client.gui.border;

// SKELETON (views)
public class ClosePaneBorder extends javax.swing.border.AbstractBorder
{
}
