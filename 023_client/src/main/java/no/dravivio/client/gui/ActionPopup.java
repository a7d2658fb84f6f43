package no.dravivio.client.gui;

// SKELETON
public class ActionPopup extends javax.swing.JPopupMenu
{
}
