package no.dravivio.client.gui;

// SKELETON
public class AxxSearchPanel extends javax.swing.JPanel
{
}
