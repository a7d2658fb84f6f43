package no.dravivio.client.gui;

// SKELETON
public class BrandDialog extends javax.swing.JDialog
{
}
