package no.dravivio.client.gui;

// SKELETON
public class Close extends javax.swing.JButton
{
}
