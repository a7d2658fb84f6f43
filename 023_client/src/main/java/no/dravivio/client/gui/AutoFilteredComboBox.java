package no.dravivio.client.gui;

// SKELETON
public class AutoFilteredComboBox extends javax.swing.JComboBox
{
}
