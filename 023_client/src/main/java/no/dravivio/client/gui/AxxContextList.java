package no.dravivio.client.gui;

// SKELETON
public class AxxContextList extends javax.swing.JPanel
{
}
