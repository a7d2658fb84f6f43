package no.dravivio.client.gui;

// SKELETON
public class ExitButton extends javax.swing.JButton
{
}
