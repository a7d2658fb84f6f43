package no.dravivio.client.gui;

// SKELETON
public class AxxFilterComboBox extends javax.swing.JComboBox
{
}
