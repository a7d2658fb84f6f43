package no.dravivio.client.gui;

// SKELETON
public class JListEditable extends javax.swing.JList
{
}
