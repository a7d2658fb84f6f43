package no.dravivio.client.gui;

// SKELETON
public class Statusbar extends javax.swing.JPanel
{
}
