package no.dravivio.client.gui;

// SKELETON
public class AxxPaletteButton extends javax.swing.JToggleButton
{
}
