package no.dravivio.client.gui;

// SKELETON
public class AxxLabelSeparator extends javax.swing.JLabel
{
}
