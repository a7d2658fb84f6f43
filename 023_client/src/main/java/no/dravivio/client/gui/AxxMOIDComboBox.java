package no.dravivio.client.gui;

// SKELETON
public class AxxMOIDComboBox extends javax.swing.JComboBox
{
}
