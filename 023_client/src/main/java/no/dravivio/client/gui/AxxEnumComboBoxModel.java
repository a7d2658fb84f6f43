package no.dravivio.client.gui;

// SKELETON
public class AxxEnumComboBoxModel extends javax.swing.DefaultComboBoxModel
{
}
