package no.dravivio.client.gui.map;

// SKELETON (views)
public class AxxPatternControl extends javax.swing.JComponent
{
}
