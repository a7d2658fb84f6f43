package no.dravivio.client.gui;

// SKELETON
public class AxxGenericCombo extends javax.swing.JComboBox
{
}
