package no.dravivio.client.gui;

// SKELETON
public class AxxColorCombo extends javax.swing.JComboBox
{
}
