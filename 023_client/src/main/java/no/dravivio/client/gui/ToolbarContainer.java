package no.dravivio.client.gui;

// SKELETON
public class ToolbarContainer extends javax.swing.JPanel
{
}
