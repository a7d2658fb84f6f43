package no.dravivio.client.gui.ne;

// SKELETON (views)
public class NeInfoPanel extends javax.swing.JPanel
{
}
