package no.dravivio.client.gui;

// SKELETON
public class StatusLabel extends javax.swing.JLabel
{
}
