package no.dravivio.client.gui;

// SKELETON
public class AxxColorLabel extends javax.swing.JLabel
{
}
