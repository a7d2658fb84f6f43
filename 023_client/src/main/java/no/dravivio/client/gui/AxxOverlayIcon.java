package no.dravivio.client.gui;

// SKELETON
public class AxxOverlayIcon extends javax.swing.ImageIcon
{
}
