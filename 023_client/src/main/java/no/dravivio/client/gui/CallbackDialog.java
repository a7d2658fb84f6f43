package no.dravivio.client.gui;

// SKELETON
public class CallbackDialog extends javax.swing.JDialog
{
}
