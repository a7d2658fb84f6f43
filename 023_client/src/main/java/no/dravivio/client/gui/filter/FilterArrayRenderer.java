package no.dravivio.client.gui.filter;

// SKELETON (views)
public class FilterArrayRenderer extends javax.swing.table.DefaultTableCellRenderer
{
}
