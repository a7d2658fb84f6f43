package no.dravivio.client.gui;

// SKELETON
public class SideBarPanel extends javax.swing.JPanel
{
}
