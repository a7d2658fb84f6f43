package no.dravivio.client.gui.toolbar;

// SKELETON (views)
public class ToggleToolbarButton extends javax.swing.JToggleButton
{
}
