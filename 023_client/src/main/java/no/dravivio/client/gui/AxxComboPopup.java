package no.dravivio.client.gui;

// SKELETON
public class AxxComboPopup extends javax.swing.JPopupMenu
{
}
