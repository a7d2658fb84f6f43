package no.dravivio.client.gui;

// SKELETON
public class ActionDialog extends javax.swing.JDialog
{
}
