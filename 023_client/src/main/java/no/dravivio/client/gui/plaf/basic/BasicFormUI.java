package no.dravivio.client.gui.plaf.basic;

// SKELETON (views)
public class BasicFormUI extends javax.swing.plaf.PanelUI
{
}
