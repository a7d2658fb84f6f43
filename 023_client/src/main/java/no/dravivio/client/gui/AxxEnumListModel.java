package no.dravivio.client.gui;

// SKELETON
public class AxxEnumListModel extends javax.swing.AbstractListModel
{
}
