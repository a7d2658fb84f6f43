package no.dravivio.client.gui;

// SKELETON
public class AxxBrowseTextfield extends javax.swing.JPanel
{
}
