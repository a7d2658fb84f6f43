package no.dravivio.client.gui;

// SKELETON
public class AxxTextCombo extends javax.swing.JComponent
{
}
