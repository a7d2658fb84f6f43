package no.dravivio.client.gui;

// SKELETON
public class InfoDialog extends javax.swing.JDialog
{
}
