package no.dravivio.client.gui;

// SKELETON
public class AxxTabScrollBar extends javax.swing.JScrollBar
{
}
