package no.dravivio.client.gui;

// SKELETON
public class AxxMultilineLabel2 extends javax.swing.JPanel
{
}
