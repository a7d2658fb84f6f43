package no.dravivio.client.gui.mdi;

// SKELETON (views)
public class DocumentListModel extends javax.swing.AbstractListModel
{
}
