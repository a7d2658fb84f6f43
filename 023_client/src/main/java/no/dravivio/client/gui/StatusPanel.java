package no.dravivio.client.gui;

// SKELETON
public class StatusPanel extends javax.swing.JPanel
{
}
