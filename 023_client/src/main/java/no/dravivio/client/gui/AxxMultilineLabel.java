package no.dravivio.client.gui;

// SKELETON
public class AxxMultilineLabel extends javax.swing.JLabel
{
}
