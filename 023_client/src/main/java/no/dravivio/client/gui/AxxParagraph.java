package no.dravivio.client.gui;

// SKELETON
public class AxxParagraph extends javax.swing.JPanel
{
}
