package no.dravivio.client.gui;

// SKELETON
public class AxxScalableIconLabel extends javax.swing.JLabel
{
}
