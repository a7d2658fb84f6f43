package no.dravivio.client.gui;

// SKELETON
public class ThinBevelBorder extends javax.swing.border.BevelBorder
{
}
