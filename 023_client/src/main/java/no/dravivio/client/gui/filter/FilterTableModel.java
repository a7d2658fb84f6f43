package no.dravivio.client.gui.filter;

// SKELETON (views)
public class FilterTableModel extends javax.swing.table.AbstractTableModel
{
}
