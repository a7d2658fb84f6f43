package no.dravivio.client.gui;

// SKELETON
public class AxxGroupLabel extends javax.swing.JLabel
{
}
