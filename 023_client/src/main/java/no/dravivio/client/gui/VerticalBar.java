package no.dravivio.client.gui;

// SKELETON
public class VerticalBar extends javax.swing.JToolBar
{
}
