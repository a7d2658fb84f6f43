package no.dravivio.client.gui;

// SKELETON
public class ResizeArea extends javax.swing.JComponent
{
}
