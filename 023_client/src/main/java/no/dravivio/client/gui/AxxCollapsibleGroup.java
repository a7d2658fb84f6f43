package no.dravivio.client.gui;

// SKELETON
public class AxxCollapsibleGroup extends javax.swing.JPanel
{
}
