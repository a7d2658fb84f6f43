package no.dravivio.client.gui;

// SKELETON
public class AxxContextBar extends javax.swing.JPanel
{
}
