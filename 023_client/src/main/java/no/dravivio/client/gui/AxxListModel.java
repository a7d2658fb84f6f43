package no.dravivio.client.gui;

// SKELETON
public class AxxListModel extends javax.swing.DefaultListModel
{
}
