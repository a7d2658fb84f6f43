package no.dravivio.client.gui;

// SKELETON
public class Toolbar extends javax.swing.JToolBar
{
}
