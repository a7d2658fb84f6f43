package no.dravivio.client.gui.toolbar;

// SKELETON (views)
public class AxxBasicToolbar extends javax.swing.JToolBar
{
}
