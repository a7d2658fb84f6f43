package no.dravivio.client.gui;

// SKELETON
public class DialogOptionWindow extends javax.swing.JDialog
{
}
