package no.dravivio.client.gui.ne;

// SKELETON (views)
public class ComboBoxRenderer extends javax.swing.DefaultListCellRenderer
{
}
