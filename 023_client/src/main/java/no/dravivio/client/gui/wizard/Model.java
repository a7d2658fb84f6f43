package no.dravivio.client.gui.wizard;

// SKELETON (views)
public class Model extends javax.swing.DefaultListModel
{
}
