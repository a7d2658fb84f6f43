package no.dravivio.client.gui;

// SKELETON
public class AxxStringEnumComboBoxModel extends javax.swing.DefaultComboBoxModel
{
}
