package no.dravivio.client.gui;

// SKELETON
public class Ruler extends javax.swing.JComponent
{
}
