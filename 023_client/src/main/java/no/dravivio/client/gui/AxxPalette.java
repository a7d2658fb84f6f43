package no.dravivio.client.gui;

// SKELETON
public class AxxPalette extends javax.swing.JPanel
{
}
