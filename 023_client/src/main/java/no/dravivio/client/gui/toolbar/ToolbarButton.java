package no.dravivio.client.gui.toolbar;

// SKELETON (views)
public class ToolbarButton extends javax.swing.JButton
{
}
