package no.dravivio.client.gui;

// SKELETON
public class AxxValidationMessage extends javax.swing.JLabel
{
}
