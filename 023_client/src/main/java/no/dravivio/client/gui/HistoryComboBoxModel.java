package no.dravivio.client.gui;

// SKELETON
public class HistoryComboBoxModel extends javax.swing.DefaultComboBoxModel
{
}
